package com.nordetix.layoutlib.bean;

import android.support.v4.app.Fragment;

/** A tab of the templates screen: the fragment class it shows, made when the pager asks for it. */
public class TabInfo {

    private final Class<? extends Fragment> fragmentClass;
    public Fragment fragment;

    /** id and title are the tab's position and name; the pager's adapter gives both itself. */
    public TabInfo(int id, String title, Class<? extends Fragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Fragment createFragment() {
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return fragment;
    }

    public void destroyFragment() {
        fragment = null;
    }
}
