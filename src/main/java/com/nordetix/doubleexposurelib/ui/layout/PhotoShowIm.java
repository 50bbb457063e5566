/*
 * Gives the layout library's photo display the style resource to use as its theme.
 */
package com.nordetix.doubleexposurelib.ui.layout;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.layoutlib.libinterface.PhotoShowInterface;

public class PhotoShowIm implements PhotoShowInterface {
    @Override
    public int getTheme() {
        return R.style.PhotoImTheme;
    }
}
