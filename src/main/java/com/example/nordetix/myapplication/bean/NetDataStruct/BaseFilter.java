package com.example.nordetix.myapplication.bean.NetDataStruct;

/** A store item's download state: 0 not downloaded, 1 downloading, 2 downloaded. */
public class BaseFilter {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
