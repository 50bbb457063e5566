/*
 * Integer codes for flash modes; the default equals automatic flash (1).
 */
package com.example.nordetix.myapplication.bean;

public class FlashLightMode {
    public static final int DEFAULT_MODE = 1;//自动
    public static final int FLASH_AUTO = 1;//自动
    public static final int FLASH_OFF = 2;//关闭
    public  static final int FLASH_ON = 3;//开启
}
