/*
 * Recycler adapter that shows previews as square tiles in two columns, either remote wallpaper
 * entries loaded by URL or local media files loaded by path. The constructor computes the tile
 * size once, and each bind applies that size and picks the loader from the item's type.
 */
package com.nordetix.layoutlib.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nordetix.layoutlib.R;
import com.nordetix.apps.bean.MediaData;
import com.nordetix.layoutlib.bean.WPDataResponse;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.layoutlib.utils.ImageloadUtil;

import java.util.List;

public class MianPreAdapter extends BaseAdapter{

    /**
     * Template holding the square tile size; each bind copies its width and height.
     */
    private RecyclerView.LayoutParams mChildParams;

    public MianPreAdapter(Context context, List mDatas) {
        super(context, mDatas);
        int spacingInPixels = context.getResources().getDimensionPixelSize(R.dimen.layout_mainfg_spacing);
        // Two tiles per row with three gaps, at the left, middle and right: on a 1080-pixel screen
        // with 12-pixel spacing, each side is (1080 - 36) / 2 = 522 pixels.
        int itemLengh = (DensityUtil.getWindowWidth(context) - spacingInPixels * 3)/2;
        mChildParams = new RecyclerView.LayoutParams(itemLengh, itemLengh);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new MyHolder(View.inflate(parent.getContext(), R.layout.item_mianpre_layoutlibnew,null));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        if(holder instanceof  MyHolder){
            MyHolder viewHolder = (MyHolder) holder;
            // Each root view gets a fresh params object, so no two views share one instance.
            viewHolder.mianpre_root.setLayoutParams(new RecyclerView.LayoutParams(mChildParams.width, mChildParams.height));
            // Remote entries load from their preview URL, and local media decode from the file
            // path at 512 × 512; any other data only gets the tile size.
            if(data instanceof WPDataResponse.WPDataDetail){
                WPDataResponse.WPDataDetail dataDetail = (WPDataResponse.WPDataDetail) data;
                Uri uri = Uri.parse(dataDetail.getPreviewUrl());
                loadPreview(viewHolder.mIvPreView,dataDetail.getPreviewUrl());
            }else if(data instanceof  MediaData){
                MediaData mediaData = (MediaData) data;
                loadLocalPreview(viewHolder.mIvPreView, mediaData.getPath());
            }
        }
    }

    private void loadPreview(ImageView previewIv,String previewUrl){
        ImageloadUtil.loadImage(previewUrl, previewIv);
    }

    private void loadLocalPreview(ImageView previewIv,String previewPath){
        ImageloadUtil.displayLocalImage(previewPath,previewIv,new ImageSize(512, 512));
    }

    /**
     * Holds the tile's root layout and its preview image.
     */
    class MyHolder extends BaseAdapter.Holder{

        ImageView mIvPreView ;
        LinearLayout mianpre_root ;

        public MyHolder(View itemView) {
            super(itemView);
            mIvPreView = (ImageView) itemView.findViewById(R.id.iv_mianpre_img);
            mianpre_root = (LinearLayout)itemView.findViewById(R.id.mianpre_root);
        }
    }
}
