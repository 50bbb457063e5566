/*
 * Hosts the three-tab main screen. init() reads requesttype and TITLENAME from the intent, stores
 * requesttype in preferences, and loads a MainInterface implementation by reflection, finishing
 * the activity if none is found. That interface supplies the theme colors for the toolbar, status
 * bar and tabs, and the tab titles. MyAdapter builds one fragment per TabInfo, TabLayout is bound
 * to the ViewPager, and permissions are checked last; an interstitial is requested right after
 * super.onCreate.
 */
package com.nordetix.layoutlib.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.bean.TabInfo;
import com.nordetix.layoutlib.fragment.DownloadFragmentLayoutLib;
import com.nordetix.layoutlib.fragment.MainFragmentLayoutLib;
import com.nordetix.layoutlib.fragment.PhotoFragmentLayoutlib;
import com.nordetix.layoutlib.libinterface.MainInterface;
import com.nordetix.layoutlib.manager.PermissionsManager;
import com.nordetix.layoutlib.manager.ReflectManager;
import com.nordetix.layoutlib.manager.ThemeManager;
import com.nordetix.layoutlib.utils.SharePrefUtil;
import com.nordetix.layoutlib.utils.StatusBarUtils;

import java.util.ArrayList;

public class MainActivityLayoutLib extends BaseActivity {
	private Context context = this;
	private Toolbar toolbar;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	/**
	 * These values are both the tab ids and the list positions used when the tabs are added.
	 */
	public static final int FRAGMENT_ONE=0;
	public static final int FRAGMENT_TWO=1;
	public static final int FRAGMENT_THREE=2;
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// Calls initBackInterstitial(110) before the default back handling.
		RcAdNew.getInstance(this).initBackInterstitial(110);
		Log.e("smaato", "111RcAd.getInstance(BACKAD_SELECTED_CATEGORY_BACK)");
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setParentContentView(R.layout.activity_main_layoutlib);
		super.onCreate(savedInstanceState);
		initEnterAd();
	}
	
	
	private void initEnterAd(){
		RcAdNew.getInstance(this).initHomeInterstitial();
		Log.e("smaato", "111RcAd.getInstance(Select Category Enter)");
	}

	@Override
	protected void findAllView() {
		toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		viewPager = (ViewPager) findViewById(R.id.vp_main_viewpager);
		tabLayout = (TabLayout) findViewById(R.id.tl_main_tablayout);

	}



	@Override
	protected void init() {
		Intent intent=getIntent();
		// Defaults to 0 when the intent has no requesttype, and is stored in preferences under the
		// same key.
		int requesttype=intent.getIntExtra("requesttype", 0);
		intent.getIntExtra("TITLECOLOR",0);
		String titleName=intent.getStringExtra("TITLENAME");
		SharePrefUtil.setInt(this, "requesttype", requesttype);
		//初始化标题栏
		initToolBar(titleName);
		//通过反射机制动态加载类
		String className=LAYOUT.getLayoutManager(this).getMianClassName();
		Object obj= ReflectManager.getObject(className);
		if(obj==null){
			finish();
		}else{
			MainInterface mainInterface=(MainInterface)obj;
			int color=ThemeManager.getThemeAttrId(this,mainInterface.getTheme(), R.attr.LayoutLib_toolbarBg);
			toolbar.setBackgroundColor(getResources().getColor(color));
			int stateColor=ThemeManager.getThemeAttrId(this, mainInterface.getTheme(), R.attr.LayoutLib_StatusBarBg);
			StatusBarUtils.setStatusBarColor(this, stateColor);
			int indicatorColor=ThemeManager.getThemeAttrId(this,mainInterface.getTheme(), R.attr.LayoutLib_TabIndicatorColor);
			tabLayout.setSelectedTabIndicatorColor(getResources().getColor(indicatorColor));
			int tabBgColor=ThemeManager.getThemeAttrId(this, mainInterface.getTheme(), R.attr.LayoutLib_TabLayoutColor);
			tabLayout.setBackgroundColor(getResources().getColor(tabBgColor));
			ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
			// add(index, item) needs the indices to arrive in order 0, 1, 2; adding a higher index
			// first would throw IndexOutOfBoundsException.
			tabs.add(FRAGMENT_ONE, new TabInfo(FRAGMENT_ONE, "",
					MainFragmentLayoutLib.class));
			tabs.add(FRAGMENT_TWO, new TabInfo(FRAGMENT_TWO, "",
					DownloadFragmentLayoutLib.class));
			tabs.add(FRAGMENT_THREE, new TabInfo(FRAGMENT_THREE, "",
					PhotoFragmentLayoutlib.class));
			// getPageTitle indexes the titles array by position, so getTileArray must return at
			// least as many titles as there are tabs.
			MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(),tabs,mainInterface.getTileArray());
			viewPager.setAdapter(myAdapter);
			// setupWithViewPager builds the tabs from the adapter, and takes their labels from
			// getPageTitle.
			tabLayout.setupWithViewPager(viewPager);
			tabLayout.setTabMode(TabLayout.MODE_FIXED);
			PermissionsManager permissionsManager = new PermissionsManager(this);
			permissionsManager.checkPermission();
		}
		
	};
	@Override
	protected void setListener() {
		
	}

	/**
	 * Keeps each page's live fragment in its TabInfo: instantiateItem stores it there, and
	 * destroyItem calls destroyFragment before the base class removes the page.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		ArrayList<TabInfo> tabs = null;
		String titles[] = null;

		public MyAdapter(FragmentManager fm, ArrayList<TabInfo> tabs,
				String[] titles) {
			super(fm);
			this.tabs = tabs;
			this.titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int pos) {
			Fragment fragment = null;
			// A position outside the tab list returns a null fragment.
			if (tabs != null && pos < tabs.size()) {
				TabInfo tab = tabs.get(pos);
				fragment = tab.createFragment();
			}
			return fragment;
		}

		/**
		 * 返回 POSITION_NONE，使 ViewPager 每次刷新时重建所有页面
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;// 为复原所有内容 的表示
		}

		@Override
		public int getCount() {
			// A null or empty tab list reports zero pages.
			return tabs != null && tabs.size() > 0 ? tabs.size() : 0;

		}

		/*
		 * 销毁页面时释放对应的 Fragment
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			TabInfo tab = tabs.get(position);
			tab.destroyFragment();
			super.destroyItem(container, position, object);
		}

		/*
		 * 销毁页面 后会调用instantiateItem，这个函数的作用就是重建位置为position的Fragment
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super
					.instantiateItem(container, position);
			TabInfo tab = tabs.get(position);
			// This reference is what destroyItem later releases through destroyFragment.
			tab.fragment = fragment; // 要会清理
			return fragment;
		}
	}

}
