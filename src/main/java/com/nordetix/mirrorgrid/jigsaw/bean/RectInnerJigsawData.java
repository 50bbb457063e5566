/*
 * Turns a flat integer array of coordinates, four per slot, into a jigsaw template: each group
 * becomes a Rect, which is wrapped with the matching image path and minimum scale in a
 * RectJigsawBlock, and the blocks form a JigsawTemplate. getImageCount gives the same slot count.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.example.rcplatform.library_mirror.R;

import java.util.List;

public class RectInnerJigsawData extends AbsJigsawData {

	private static final long serialVersionUID = 1L;
	private int[] rectDatas;
	private float[] minScales;

	public RectInnerJigsawData(int templateId, int[] rectDatas,
			float[] minScales) {
		super(templateId);
		this.rectDatas = rectDatas;
		this.minScales = minScales;
	}

	@Override
	public Drawable getPreviewDrawable(Context context) {
		return context.getResources().getDrawable(
				R.drawable.com_nordetix_jigsaw_ic_jigsaw_preview);
	}

	@Override
	public JigsawTemplate createJigsawTemplate(Context context, List<String> paths) {

		Rect[] jigsawRectDatas = new Rect[rectDatas.length / 4];
		for (int i = 0; i < jigsawRectDatas.length; i++) {
			// The shift multiplies by four, so slot 2 reads entries 8 to 11 as left, top, right
			// and bottom.
			int j = (i << 2);
			Rect rect = new Rect(rectDatas[j], rectDatas[j + 1],
					rectDatas[j + 2], rectDatas[j + 3]);
			jigsawRectDatas[i] = rect;
		}

		AbsJigsawBlock[] mJigsawBlock = new AbsJigsawBlock[jigsawRectDatas.length];

		for (int i = 0; i < jigsawRectDatas.length; i++) {
			Rect rect = jigsawRectDatas[i];
			String path = null;
			// Slots beyond the supplied paths get a null path instead of failing.
			if (i < paths.size()) {
				path = paths.get(i);
			}
			mJigsawBlock[i] = new RectJigsawBlock(context, path, rect);
			// minScales needs an entry for each slot, or this index goes out of bounds.
			mJigsawBlock[i].setMinScale(minScales[i]);
		}

		JigsawTemplate jigsawTemplate = new JigsawTemplate(mJigsawBlock);
		return jigsawTemplate;
	}

	@Override
	public int getImageCount() {
		return (rectDatas.length / 4);
	}
}
