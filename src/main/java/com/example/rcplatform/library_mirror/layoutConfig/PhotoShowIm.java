/*
 * Gives the layout library's photo display the same StandardTheme style that CategoryIm returns.
 */
package com.example.rcplatform.library_mirror.layoutConfig;

import com.example.rcplatform.library_mirror.R;
import com.nordetix.layoutlib.libinterface.PhotoShowInterface;

public class PhotoShowIm implements PhotoShowInterface {
    @Override
    public int getTheme() {
        return R.style.StandardTheme;
    }

}
