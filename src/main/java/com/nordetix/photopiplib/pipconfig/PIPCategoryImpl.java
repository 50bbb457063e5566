/*
 * Supplies the layout library with a fixed list of picture-in-picture categories and a shared
 * theme. Each getCategoryList call builds a fresh list of six PipType entries, each pairing an
 * icon, a label and one of the integer ids below. Selecting a type is not handled here, because
 * onTypeSelected always returns false.
 */
package com.nordetix.photopiplib.pipconfig;

import android.content.Context;

import com.nordetix.layoutlib.bean.PipType;
import com.nordetix.layoutlib.libinterface.CategoryInterface;
import com.nordetix.photopiplib.R;

import java.util.ArrayList;
import java.util.List;

public class PIPCategoryImpl implements CategoryInterface {
    /**
     * Ids carried by each PipType; getList adds its entries in descending id order.
     */
    private final int THANKSGIVING = 8;
	private final int HALLOWEEN = 7;
	private final int MAGAZINE = 6;
	private final int GLASS = 5;
	private final int SCENE = 4;
	private final int SHAPE = 3;
	private final int LOVE = 2;

    private ArrayList<PipType> getList() {
        ArrayList<PipType> list = new ArrayList<PipType>();
        list.add(new PipType(R.mipmap.pip_type_halloween, "THANKSGIVING", THANKSGIVING, 0));
        list.add(new PipType(R.mipmap.pip_type_magazine, "MAGAZINE", MAGAZINE, 0));
        list.add(new PipType(R.mipmap.pip_type_glass, "GLASS", GLASS, 0));
        list.add(new PipType(R.mipmap.pip_type_scenes, "SCENE", SCENE, 0));
        list.add(new PipType(R.mipmap.pip_type_shape, "SHAPE", SHAPE, 0));
        list.add(new PipType(R.mipmap.pip_type_love, "LOVE", LOVE, 0));
        return list;
    }

    @Override
    public List<PipType> getCategoryList() {
        return getList();
    }

    @Override
    public boolean onTypeSelected(Context ctx, PipType type) {
        return false;
    }

	@Override
	public int getTheme() {
		return R.style.PIPAllImplTheme;
	}

}
