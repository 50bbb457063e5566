package com.nordetix.layoutlib.bean;

/** The template list request, posted to the template server as JSON. */
public class WPDataRequest {

    private int appId;
    private int type;
    private int minId;
    private int count;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMinId(int minId) {
        this.minId = minId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
