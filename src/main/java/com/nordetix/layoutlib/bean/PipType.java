package com.nordetix.layoutlib.bean;

import java.io.Serializable;

/** One category of a module's templates: its icon, name, the type the template server knows it by, its colour. */
public class PipType implements Serializable {

    private final int iconRes;
    private final String name;
    private final int requestType;
    private final int colorRes;

    /** colorRes is a colour resource, or 0 for none. */
    public PipType(int iconRes, String name, int requestType, int colorRes) {
        this.iconRes = iconRes;
        this.name = name;
        this.requestType = requestType;
        this.colorRes = colorRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getColorRes() {
        return colorRes;
    }
}
