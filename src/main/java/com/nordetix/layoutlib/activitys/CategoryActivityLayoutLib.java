/*
 * Lists a module's categories and routes a tapped one. init looks up the module's LayoutManager
 * and builds its CategoryInterface from a class name by reflection. It then colours the toolbar
 * and status bar from that interface's theme and fills the list. A tap logs the category's request
 * type, then offers it to the module; only when onTypeSelected returns false does the store open
 * MainActivityLayoutLib for that type and title.
 */
package com.nordetix.layoutlib.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.adapter.BaseAdapter;
import com.nordetix.layoutlib.bean.PipType;
import com.nordetix.layoutlib.libinterface.CategoryInterface;
import com.nordetix.layoutlib.manager.LayoutManager;
import com.nordetix.layoutlib.manager.ReflectManager;
import com.nordetix.layoutlib.manager.ThemeManager;
import com.nordetix.layoutlib.utils.EventUtilOld;
import com.nordetix.layoutlib.utils.StatusBarUtils;

import java.util.List;

/**
 * A module's first screen: its categories (CategoryInterface.getCategoryList()). A tapped one goes to the module
 * (onTypeSelected) or, when the module leaves it to the store, opens the templates of its type.
 */
public class CategoryActivityLayoutLib extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView rvCategory;
    private CategoryInterface categoryInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which inflates the layout stored here and then calls
        // findAllView, init and setListener.
        setParentContentView(R.layout.activity_category_layoutlib);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button goes back, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void findAllView() {
        toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        rvCategory = (RecyclerView) findViewById(R.id.rv_category);
    }

    @Override
    protected void init() {
        LayoutManager layoutManager = LAYOUT.getLayoutManager(this);
        initToolBar(layoutManager.getTitleName(getString(R.string.app_name)));
        // Null when the named class can't be found or created; the screen then closes with only
        // its toolbar title set.
        Object obj = ReflectManager.getObject(layoutManager.getCategoryClassName());
        if (obj == null) {
            finish();
            return;
        }
        categoryInterface = (CategoryInterface) obj;
        // The module's theme supplies both colours through the store's attributes; the toolbar's
        // is looked up as a colour resource.
        int color = ThemeManager.getThemeAttrId(this, categoryInterface.getTheme(), R.attr.LayoutLib_toolbarBg);
        toolbar.setBackgroundColor(getResources().getColor(color));
        int stateColor = ThemeManager.getThemeAttrId(this, categoryInterface.getTheme(), R.attr.LayoutLib_StatusBarBg);
        StatusBarUtils.setStatusBarColor(this, stateColor);
        CategoryAdapter adapter = new CategoryAdapter(categoryInterface.getCategoryList());
        // The row's data is cast back to the PipType it was built from.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                openCategory((PipType) data);
            }
        });
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.setAdapter(adapter);
    }

    /**
     * Nothing to do here: the list's click listener is set in init.
     */
    @Override
    protected void setListener() {
    }

    private void openCategory(PipType pipType) {
        // Logged before the module decides, so every tap is counted, whoever handles it.
        EventUtilOld.PIPCategory.Category(this, pipType.getRequestType());
        if (!categoryInterface.onTypeSelected(this, pipType)) {
            Intent intent = new Intent(this, MainActivityLayoutLib.class);
            intent.putExtra("requesttype", pipType.getRequestType());
            intent.putExtra("TITLENAME", pipType.getName());
            startActivity(intent);
        }
    }

    private class CategoryAdapter extends BaseAdapter {

        CategoryAdapter(List<PipType> categories) {
            super(CategoryActivityLayoutLib.this, categories);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_layoutlib, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, int position, Object data) {
            PipType pipType = (PipType) data;
            ((ImageView) holder.itemView.findViewById(R.id.iv_category_icon)).setImageResource(pipType.getIconRes());
            ((TextView) holder.itemView.findViewById(R.id.tv_category_name)).setText(pipType.getName());
            // A colorRes of 0 means none, so the row keeps its layout's background.
            if (pipType.getColorRes() != 0) {
                holder.itemView.setBackgroundColor(getResources().getColor(pipType.getColorRes()));
            }
        }
    }
}
