/*
 * Shows a list of font preview icons and turns taps on them into callbacks. In download mode, an
 * extra slot at position 0 shows a download icon instead of a font. getCount, getItem, getView and
 * ItemListener all shift bean indexes by one for that slot. A tapped slot calls onDownloadMore,
 * and a tapped font calls onAddText with its config path.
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
import com.nordetix.rcfont.bean.EditMenuClickListener;
import com.nordetix.rcfont.bean.FontBean;

import java.util.ArrayList;

public class FontTextStickerAdapter extends BaseAdapter {

	private ArrayList<FontBean> mList = new ArrayList<FontBean>();
	/**
	 * When true, position 0 is the download slot, so the bean for position p is mList.get(p - 1).
	 */
	private boolean isFirstDownload;
	private LayoutInflater mInflater;
	private EditMenuClickListener mDownloadListener;

	public FontTextStickerAdapter(Context context, boolean isFirstDownload) {
		this.isFirstDownload = isFirstDownload;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same list shows each font twice.
	 * A null list is ignored and triggers no refresh.
	 */
	public void bindData(ArrayList<FontBean> list) {
		if (list != null) {
			mList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// For example, 5 beans in download mode give 6 rows.
		return isFirstDownload ? mList.size() + 1 : mList.size();
	}

	/**
	 * getView wires clicks only while a listener is set, so rows drawn before this call stay
	 * unclickable until they are drawn again.
	 */
	public void bindCallback(EditMenuClickListener downloadListener) {
		mDownloadListener = downloadListener;
	}

	@Override
	public Object getItem(int position) {
		// In download mode, position 0 yields null and position 3 yields mList.get(2).
		return isFirstDownload ? (position == 0 ? null : mList.get(position - 1))
				: mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.font_text_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iconCover = (ImageView) convertView
					.findViewById(R.id.text_icon);
			viewHolder.iconDownload = (ImageView) convertView
					.findViewById(R.id.tv_download);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both visibilities are reset first because a recycled view may still hold the other row
		// kind's state.
		viewHolder.iconDownload.setVisibility(View.INVISIBLE);
		viewHolder.iconCover.setVisibility(View.VISIBLE);
		if (isFirstDownload && position == 0) {
			viewHolder.iconDownload.setVisibility(View.VISIBLE);
			viewHolder.iconCover.setVisibility(View.INVISIBLE);
		} else {
			FontBean fb = (FontBean) getItem(position);
			// Local fonts find their preview drawable by the unzip name. Remote fonts load the
			// preview URL.
			if (fb.isLocal()) {
				ImageLoaderHelper.getInstance().displayLocalImage("",
						viewHolder.iconCover, new ImageSize(200, 200),
						getImageId(convertView.getContext(), fb.getUnZipName()));
			} else {
				ImageLoaderHelper.getInstance().displayImage(
						fb.getPreviewUrl(), viewHolder.iconCover);
			}

		}
		if (mDownloadListener != null) {
			viewHolder.iconDownload.setOnClickListener(new ItemListener(
					position));
			viewHolder.iconCover
					.setOnClickListener(new ItemListener(position));
		}
		return convertView;
	}

	/**
	 * getIdentifier returns 0 when the app package has no drawable with that name.
	 */
	private int getImageId(Context context, String iconName) {
		return context.getResources().getIdentifier(iconName, "drawable",
				context.getPackageName());
	}

	static class ViewHolder {
		ImageView iconCover;
		ImageView iconDownload;
	}

	/**
	 * Keeps the position from bind time and looks the bean up only on click, so the list must
	 * still hold that index then.
	 */
	class ItemListener implements View.OnClickListener {
		private int mPos;

		public ItemListener(int pos) {
			mPos = pos;
		}

		@Override
		public void onClick(View v) {
			if (isFirstDownload && mPos == 0) {
				mDownloadListener.onDownloadMore();
			} else {
				mDownloadListener.onAddText(((FontBean) getItem(mPos))
						.getConfigPath());
			}
		}
	}

}
