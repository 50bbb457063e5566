/*
 * Supplies the layout library's photo screen with this app's theme resource.
 */
package com.nordetix.rcfont.configUtil;

import com.nordetix.layoutlib.libinterface.PhotoShowInterface;
import com.nordetix.rcfont.R;

public class PhotoShowIm implements PhotoShowInterface {
    @Override
    public int getTheme() {
        return R.style.PhotoImTheme_fontlib;
    }
}
