/*
 * Shows a full-screen pager over the local images passed in by the launching Intent, with share
 * and delete actions for the image on screen. The base-class hooks each do one part of the setup:
 * findAllView binds the toolbar, pager and buttons; init styles the bars from a reflectively
 * created PhotoShowInterface and fills the adapter; setListener wires the page, share and delete
 * events. currentPosition and currentImageUri track the visible page, and every page change or
 * deletion updates both. localImages is the activity's list, while the adapter keeps its own copy
 * that initList refreshes.
 */
package com.nordetix.layoutlib.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.R;
import com.nordetix.apps.bean.MediaData;
import com.nordetix.layoutlib.libinterface.PhotoShowInterface;
import com.nordetix.layoutlib.manager.ReflectManager;
import com.nordetix.layoutlib.manager.ThemeManager;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.layoutlib.utils.ImageloadUtil;
import com.nordetix.layoutlib.utils.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoShowActivityLayoutlib extends BaseActivity{
    private Context context = this;
    private Toolbar toolbar;
    private ViewPager viewpager;
    /**
     * Read from the "imagedatalist" extra; deleting an image removes its entry from this list in
     * place.
     */
    private List<MediaData> localImages;
    private int currentPosition;//当前position
    /**
     * File path of the visible image, or empty when the position has no entry; sharing does
     * nothing while it is empty.
     */
    private String currentImageUri = "";
    private Adapter adapter;
    private ImageButton share;
    private ImageButton delete;
    /**
     * Window width in pixels, used for both sides of each page's decode target size.
     */
    private int windowWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed to the base class before its onCreate runs.
        setParentContentView(R.layout.activity_photoshow_layoutlib);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back navigation, including the toolbar home button, requests the back interstitial
        // before the activity closes.
        RcAdNew.getInstance(this).initBackInterstitial(106);
        Log.e("smaato","111RcAd.getInstance(BACKAD_PHOTO_BACK)");
        super.onBackPressed();
    }

    @Override
    protected void findAllView() {
        toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        viewpager = (ViewPager) findViewById(R.id.vp_photoshow_viewpager);
        share = (ImageButton) findViewById(R.id.iv_layoutlib_share);
        delete = (ImageButton) findViewById(R.id.iv_layoutlib_delete);
    }

    @Override
    protected void init() {
        initToolBar("Photo");
        // The layout manager names the implementation class, and reflection creates it; without an
        // instance the activity closes.
        String className = LAYOUT.getLayoutManager(this).getPhotoShowClassName();
        Object obj = ReflectManager.getObject(className);
        if(obj == null){
            finish();
        }else{
            PhotoShowInterface photoShowIm = (PhotoShowInterface) obj;
            // The attribute is resolved to a color resource under the interface's theme, then read
            // as a color for the toolbar.
            int color = ThemeManager.getThemeAttrId(this,photoShowIm.getTheme(), R.attr.LayoutLib_toolbarBg);
            toolbar.setBackgroundColor(getResources().getColor(color));
            int stateColor = ThemeManager.getThemeAttrId(this,photoShowIm.getTheme(), R.attr.LayoutLib_StatusBarBg);
            // The status bar helper receives the resolved id unchanged.
            StatusBarUtils.setStatusBarColor(this, stateColor);
            Intent intent = getIntent();
            localImages = (List) intent.getSerializableExtra("imagedatalist");
            // Falls back to the first image when the extra is absent.
            currentPosition = intent.getIntExtra("imageposition", 0);
            setCurrentImageUri(currentPosition);
            windowWidth = DensityUtil.getWindowWidth(this);
            adapter = new Adapter();
            viewpager.setAdapter(adapter);
            // Keeps two pages built on each side of the current one, so nearby images are already
            // decoded when the user swipes to them.
            viewpager.setOffscreenPageLimit(2);
            // The adapter is attached empty; initList then copies the list in and notifies the
            // pager, after which the start page can be selected.
            adapter.initList(localImages);
            // Passing false jumps straight to the page with no scroll animation.
            viewpager.setCurrentItem(currentPosition,false);
        }
    }

    @Override
    protected void setListener() {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the position and the path in step with the page the user settles on.
                currentPosition = position;
                setCurrentImageUri(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(currentImageUri))return;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The image goes out as a file Uri built from its path, through a chooser titled
                // with the activity title.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentImageUri)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(intent, getTitle()));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
    }

    private void setCurrentImageUri(int position){
        // Cleared first, so a negative or out-of-range position, or a null list, leaves it empty
        // rather than stale.
        currentImageUri = "";
        if(position >=0 && localImages != null && position < localImages.size()){
            currentImageUri = localImages.get(position).getPath();
        }
    }

    private void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.dialog_delete_message));
        builder.setPositiveButton(context.getString(R.string.dialog_delete_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String del_path = null;
                // Looks up the path of the image on screen; with no list or an index past the end,
                // nothing is deleted.
                if(localImages != null && currentPosition < localImages.size()){
                    del_path = localImages.get(currentPosition).getPath();
                }
                if(TextUtils.isEmpty(del_path))return;
                File del_file = new File(del_path);
                // Only an image whose file is still on disk is removed; otherwise the confirm
                // button does nothing.
                if(del_file.exists()){
                    // The entry is removed from the list and the adapter's copy is refilled, so
                    // the pager drops that page.
                    localImages.remove(currentPosition);
                    adapter.initList(localImages);
                    // Removes the MediaStore image row whose DATA column equals the path.
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{del_path});
                    // Clamps the position to the new last index: deleting index 2 of 3 images
                    // leaves 2, so the position becomes 1; deleting the only image gives -1, which
                    // clears the path just before the activity closes.
                    if(currentPosition >= localImages.size()){
                        currentPosition = localImages.size() - 1;
                    }
                    viewpager.setCurrentItem(currentPosition,false);
                    setCurrentImageUri(currentPosition);
                    //通知刷新图片列表
                    sendBroadcast(new Intent("photo_reflesh_action"));
                    if(localImages.size() <= 0)finish();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_delete_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Pager adapter over its own copy of the images; each page is an inflated view that also
     * serves as its key object.
     */
    class Adapter extends PagerAdapter {
        /**
         * Set to the page count on every notify and counted down by getItemPosition.
         */
        private int mChildCount = 0;

        public Adapter() {
        }


        ArrayList<MediaData> adapterList = new ArrayList<>();
        @Override
        public int getCount() {
            return adapterList.size();
        }

        public void initList(List<MediaData> mList){
            // A null list leaves the current pages untouched.
            if(mList != null){
                adapterList.clear();
                adapterList.addAll(mList);
                notifyDataSetChanged();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Reset just before the pager's refresh, which calls getItemPosition for each page it
            // holds.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, because instantiateItem returns the inflated
            // layout.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every call returns POSITION_NONE, so after a list change the pager destroys and
            // rebuilds each held page instead of keeping stale views at shifted positions; after
            // notifying three images, the count runs 3, 2, 1, 0.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            if (mChildCount != 0) {
                return super.getItemPosition(object);
            }
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = View.inflate(context, R.layout.item_pager_image, null);
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.iv_save_imageview);
            final ProgressBar bar = (ProgressBar) imageLayout.findViewById(R.id.pb_loading);
            MediaData mediaData = adapterList.get(position);

            // Decoded at a square target size equal to the window width, for example 1080 × 1080
            // on a screen 1080 pixels wide.
            ImageloadUtil.displayLocalImage(mediaData.getPath(), imageView,new ImageSize(windowWidth, windowWidth));

            container.addView(imageLayout);
            return imageLayout;
        }
    }
}
