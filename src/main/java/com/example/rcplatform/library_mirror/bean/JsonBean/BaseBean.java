/*
 * Plain mutable holder for two values shared by its subclasses: an integer config type and a
 * foreground file name, each with a getter and setter.
 */
package com.example.rcplatform.library_mirror.bean.JsonBean;

public class BaseBean {


    private int configType;
    private String foreGroundFile;


    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public String getForeGroundFile() {
        return foreGroundFile;
    }

    public void setForeGroundFile(String foreGroundFile) {
        this.foreGroundFile = foreGroundFile;
    }
}
