/*
 * Feeds a RecyclerView with preview tiles inflated from item_mianpre. Each tile gets a height
 * worked out once in the constructor from the window width. The base adapter calls onCreate and
 * onBind. onBind resizes every tile, and only WPDataResponse.WPDataDetail items go on to the
 * preview step.
 */
package com.nordetix.photopiplib.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordetix.photopiplib.R;
import com.nordetix.photopiplib.bean.WPDataResponse;
import com.nordetix.layoutlib.utils.DensityUtil;

import java.util.List;

public class MianPreAdapter extends BaseRecyclerAdapter {

    private RecyclerView.LayoutParams mChildParams;

    public MianPreAdapter(Context context, List mDatas) {
        super(context, mDatas);

        int filter_spacing = context.getResources().getDimensionPixelSize(R.dimen.main_filter_spacing);
        // Tile height is half the window width left after removing two filter spacings. For a 1080
        // px window and 20 px spacing that is (1080 - 40) / 2 = 520 px, and integer division drops
        // any odd pixel.
        int real_spacing = (DensityUtil.getWindowWidth(context) - filter_spacing * 2) / 2;
        int main_spacing = context.getResources().getDimensionPixelSize(R.dimen.main_spacing);

        // This is a template only: the width fills the parent, the height is the value above, and
        // main_spacing is the margin on every side.
        mChildParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,real_spacing);
        mChildParams.setMargins(main_spacing,main_spacing,main_spacing,main_spacing);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's own layout attributes are not
        // applied; onBind sets its size instead.
        return new MyHolder(View.inflate(parent.getContext(),R.layout.item_mianpre,null));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Object data) {
        if(viewHolder instanceof MyHolder){
            MyHolder holder = (MyHolder)viewHolder;
            // Each bind copies the template into a new params object, so no two item views share
            // one; RecyclerView.LayoutParams carries per-view state.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mChildParams.width, mChildParams.height);
            params.setMargins(mChildParams.leftMargin, mChildParams.topMargin, mChildParams.rightMargin, mChildParams.bottomMargin);
            holder.mianpre_root.setLayoutParams(params);
            if(data instanceof WPDataResponse.WPDataDetail){
                WPDataResponse.WPDataDetail dataDetail = (WPDataResponse.WPDataDetail)data;
                Uri previewUri =  Uri.parse(dataDetail.getPreviewUrl());
                loadPreview(holder.mIvPreView,RealPosition);
            }

        }
    }

    private void loadPreview(ImageView previewIv,int pos){
    }

    class MyHolder extends Holder{

        ImageView mIvPreView;
        LinearLayout mianpre_root;

        public MyHolder(View itemView) {
            super(itemView);
            mIvPreView = (ImageView) itemView.findViewById(R.id.iv_mianpre_img);
            mianpre_root = (LinearLayout) itemView.findViewById(R.id.mianpre_root);
        }
    }

}
