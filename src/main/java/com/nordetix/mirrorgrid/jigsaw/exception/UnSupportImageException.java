package com.nordetix.mirrorgrid.jigsaw.exception;

/**
 * a exception which will be thrown when select image is not supported,
 * e.g. when it can't be decoded.
 * 
 */
public class UnSupportImageException extends Exception {

	private static final long serialVersionUID = 1284535621100785802L;

}
