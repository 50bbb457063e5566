/*
 * Supplies a list of PipType categories and handles the choice of one, given a Context; it also
 * inherits getTheme from BaseLibInterface.
 */
package com.nordetix.layoutlib.libinterface;

import android.content.Context;

import com.nordetix.layoutlib.bean.PipType;

import java.util.List;

public interface CategoryInterface extends BaseLibInterface {
    /**
     * String constant holding the name of the getCategoryList method.
     */
    String GETCATEGORYLIST = "getCategoryList";

    List<PipType> getCategoryList();

    boolean onTypeSelected(Context context, PipType type);

}
