package com.nordetix.layoutlib.bean;

import java.io.Serializable;

/** The template server's replies. */
public class BaseResponse implements Serializable {
}
