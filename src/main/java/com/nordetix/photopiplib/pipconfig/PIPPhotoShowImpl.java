/*
 * Supplies the photo-show screen with the theme shared by this package's other config
 * implementations.
 */
package com.nordetix.photopiplib.pipconfig;

import com.nordetix.layoutlib.libinterface.PhotoShowInterface;
import com.nordetix.photopiplib.R;

public class PIPPhotoShowImpl implements PhotoShowInterface {

	@Override
	public int getTheme() {
		return R.style.PIPAllImplTheme;
	}

}
