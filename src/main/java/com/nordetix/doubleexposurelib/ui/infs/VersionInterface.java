/*
 * Declares a callback that receives an integer version code.
 */
package com.nordetix.doubleexposurelib.ui.infs;

public interface VersionInterface {
    // 版本号接口，各个版本号的功能上面需要实现
    void onVersion(int version);
}
