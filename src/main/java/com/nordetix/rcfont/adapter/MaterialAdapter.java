/*
 * Position 0 is always the store tile and holds no sticker. Every other position p shows mList
 * entry p - 1, so an empty list gives a grid of just the tile.
 */
package com.nordetix.rcfont.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.Util.ImageLoaderHelper;
import com.nordetix.rcfont.bean.MaterialBean;

import java.util.ArrayList;

/** The sticker grid: first the tile that opens the sticker store, then the built-in and the downloaded stickers. */
public class MaterialAdapter extends BaseAdapter {

	private ArrayList<MaterialBean> mList = new ArrayList<MaterialBean>();
	private LayoutInflater mInflater;

	public MaterialAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces, so binding the same list twice shows each sticker twice. A
	 * null list is ignored.
	 */
	public void bindData(ArrayList<MaterialBean> list) {
		if (list != null) {
			mList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// For example, position 3 gives mList index 2.
		return position == 0 ? null : mList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.font_text_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.text_icon);
		ImageView download = (ImageView) convertView.findViewById(R.id.tv_download);
		// Both visibilities are set on every call because a recycled view may have been the store
		// tile, or a sticker, last time.
		download.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		icon.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		if (position > 0) {
			MaterialBean mb = (MaterialBean) getItem(position);
			// Built-in stickers are looked up by drawable name; a name with no drawable gives id
			// 0.
			if (mb.isLocal()) {
				icon.setImageResource(convertView.getResources().getIdentifier(mb.getLocalResName(), "drawable",
						convertView.getContext().getPackageName()));
			} else {
				// Downloaded stickers load from their file at 200 by 200, with a loading picture
				// until then.
				ImageLoaderHelper.getInstance().displayLocalImage(mb.getLocalPath(), icon, new ImageSize(200, 200),
						R.drawable.ic_loading);
			}
		}
		return convertView;
	}
}
