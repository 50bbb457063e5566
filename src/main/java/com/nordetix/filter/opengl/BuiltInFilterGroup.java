package com.nordetix.filter.opengl;

/** The filter groups that FilterUtils builds in. */
public enum BuiltInFilterGroup {
    BOX_BLUR, GAUSSIAN_BLUR, UNSHARPEN
}
