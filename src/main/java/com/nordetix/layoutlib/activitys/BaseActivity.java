package com.nordetix.layoutlib.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.nordetix.layoutlib.R;

/**
 * The template store's screens: a subclass names its layout with setParentContentView before super.onCreate, then
 * finds its views, sets itself up and sets its listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private int layoutResId;

    protected void setParentContentView(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        findAllView();
        init();
        setListener();
    }

    protected abstract void findAllView();

    protected abstract void init();

    protected abstract void setListener();

    /** Makes the layout's tb_toolbar the action bar, with the title and the up button. */
    protected void initToolBar(String title) {
        setSupportActionBar((Toolbar) findViewById(R.id.tb_toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
