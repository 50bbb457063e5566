/*
 * Lays out downloadable material in a RecyclerView as square cells sized from the screen width.
 * Each cell loads a preview image and overlays a "not downloaded" marker until the item is
 * downloaded. setRefreshFontData replaces the data. Taps go through MyViewHolder to the item-click
 * listener. That listener is handed over when a holder is created, so setItemClickListener must
 * run before holders exist.
 */
package com.nordetix.rcfont.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordetix.rcfont.R;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.rcfont.Util.ImageLoaderHelper;
import com.nordetix.rcfont.bean.MaterialBean;
import com.nordetix.rcfont.fragment.inf.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MaterialDownLoadAdapter extends
		RecyclerView.Adapter<MaterialDownLoadAdapter.MyViewHolder> {

	/**
	 * Replaced wholesale by setRefreshFontData. Positions index it directly, with no offset.
	 */
	private List<MaterialBean> mCates = new ArrayList<MaterialBean>();
	private Context mContext;
	private LayoutInflater mInflater;
	private final Resources mResources;
	/**
	 * Read only in onCreateViewHolder. Holders already built keep the listener, or null, they were
	 * given.
	 */
	private MyItemClickListener clickListener ;
	public MaterialDownLoadAdapter(Context mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		mResources = mContext.getResources();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View contaner = mInflater.inflate(R.layout.font_download_item,
				viewGroup, false);
		MyViewHolder videoHolder = new MyViewHolder(contaner,clickListener);
		return videoHolder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int i) {
		// The screen width minus four clearance gaps, split three ways. For example, 1080 px with
		// a 12 px clearance gives (1080 - 48) / 3 = 344 px per side.
		int width = getImageWidth();
		int widht = (int) ((width - 4 * mResources
				.getDimension(R.dimen.font_store_item_clearance)) / 3);
		ViewGroup.LayoutParams layoutParams = holder.rv.getLayoutParams();
		layoutParams.width = widht;
		layoutParams.height = widht;
		holder.rv.setLayoutParams(layoutParams);
		
		ViewGroup.LayoutParams layoutParamsIv = holder.imageView.getLayoutParams();
		// The preview is fixed at 66 dp square, whatever the cell size.
		layoutParamsIv.width=DensityUtil.dp2px(holder.imageView.getContext(),68-2);
		layoutParamsIv.height=layoutParamsIv.width;
		holder.imageView.setLayoutParams(layoutParamsIv);
		MaterialBean materialBean = mCates.get(i);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderHelper.getInstance().displayImage(
				materialBean.getPreviewUrl(), holder.imageView);
		// Both branches set the overlay so a recycled holder never keeps a stale marker.
		if (materialBean.isDownload()) {
			holder.unDownLoad.setVisibility(View.GONE);
		} else {
			holder.unDownLoad.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Casts mContext to Activity, so the adapter must be built with an Activity context, or this
	 * throws ClassCastException. Returns the full display width in pixels.
	 */
	public int getImageWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int w = dm.widthPixels;
		return w;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Takes the same position the click listener reports.
	 */
	public MaterialBean getMaterialBeen(int position) {
		return mCates.get(position);
	}

	@Override
	public int getItemCount() {
		return mCates.size();
	}

	/**
	 * Holders already created keep their old listener. Set this before the adapter is attached.
	 */
	public void setItemClickListener(MyItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Clears before adding, so the list shows exactly fontDatas. A null argument makes addAll
	 * throw.
	 */
	public void setRefreshFontData(List<MaterialBean> fontDatas) {
		this.mCates.clear();
		this.mCates.addAll(fontDatas);
		notifyDataSetChanged();
	}

	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView imageView;
		ImageView unDownLoad;
		RelativeLayout rv;
		private MyItemClickListener clickListener;

		public MyViewHolder(View view,MyItemClickListener clickListener) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.iv_download_item);
			unDownLoad = (ImageView) view.findViewById(R.id.iv_undownLoad);
			rv = (RelativeLayout) view.findViewById(R.id.item_rv);
			view.setOnClickListener(this);
			this.clickListener = clickListener;
		}

		@Override
		public void onClick(View view) {
			if (clickListener != null) {
				// getPosition reports this holder's current position. The tap is dropped when no
				// listener was set at creation.
				this.clickListener.OnItemClick(view, getPosition());
			}
		}
	}
}
