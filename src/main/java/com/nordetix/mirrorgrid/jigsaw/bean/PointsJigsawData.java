/*
 * Holds the outline points of every block in a layout, plus per-block options, and turns them into
 * collage templates. getBlocks builds one PointsJigsawBlock per point list from a shared source
 * bitmap. It pushes the shade, minimum scale, fixed image, outline and rounding settings onto each
 * block. The two bitmap-based createJigsawTemplate overloads wrap those blocks in a
 * MirrorJigsawTemplate, while the path-based overload gives each block its own image path instead.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.example.rcplatform.library_mirror.R;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 基本拼图数据
 * 
 * 
 */
public class PointsJigsawData extends AbsJigsawData {
	private static final long serialVersionUID = 1L;

	/**
	 * One outline per block. The blocks keep these Point objects and overwrite their coordinates
	 * when scaled.
	 */
	private List<List<Point>> pointList;

	private Bitmap[] shadeBitmaps;

	private Bitmap fixedBitmap;

	private boolean isNeedFixedPic = false;
	private int fixedPosition = -1;

	private Bitmap[] shadeInBlockBitmaps;

	private boolean needRound = false;
	/**
	 * Indexed by block, so it needs at least as many entries as pointList.
	 */
	private float[] minScales;
	
	public PointsJigsawData(int id, List<List<Point>> pointList,
			float[] minScales) {
		super(id);
		this.pointList = pointList;
		this.minScales = minScales;
		// Starts with one empty slot per block, so getBlocks can index it even before
		// setShadeBitmaps is called.
		shadeBitmaps = new Bitmap[pointList.size()];

	}

	/**
	 * The fixed image reaches only the block whose index equals fixedPosition, and only while the
	 * flag is set.
	 */
	public void setIsNeedFixedPic(boolean isNeedFixedPic, int fixedPosition,
			Bitmap fixedBitmap) {
		this.isNeedFixedPic = isNeedFixedPic;
		this.fixedPosition = fixedPosition;
		this.fixedBitmap = fixedBitmap;
	}

	public void setNeedRound(boolean needRound) {
		this.needRound = needRound;
	}

	@Override
	public Drawable getPreviewDrawable(Context context) {
		return context.getResources().getDrawable(
				R.drawable.com_nordetix_jigsaw_ic_jigsaw_preview);
	}

	public void setShadeBitmaps(Bitmap[] shadeBitmaps) {
		this.shadeBitmaps = shadeBitmaps;
	}

	public void setShadeInBlockBitmaps(Bitmap[] shadeInBlockBitmaps) {
		this.shadeInBlockBitmaps = shadeInBlockBitmaps;
	}

	@Override
	public JigsawTemplate createJigsawTemplate(Context context,
			List<String> imagePathList) {
		Log.e("....", "....createJigsawTemplate");
		AbsJigsawBlock[] jigsawBlocks = new AbsJigsawBlock[pointList.size()];
		// Blocks beyond the supplied paths get a null image path.
		for (int i = 0; i < pointList.size(); i++) {
			String imagePath = null;
			if (i < imagePathList.size()) {
				imagePath = imagePathList.get(i);
			}
			jigsawBlocks[i] = new PointsJigsawBlock(context,
					pointList.get(i), imagePath);
			jigsawBlocks[i].setMinScale(minScales[i]);
		}
		JigsawTemplate jigsawTemplate = new JigsawTemplate(jigsawBlocks);

		return jigsawTemplate;
	}

	@Override
	public int getImageCount() {
		return pointList.size();
	}

	private boolean isHasBoarder = false;

	public void setHasBoarder(boolean isHasBoarder) {
		this.isHasBoarder = isHasBoarder;
	}

	public JigsawTemplate createJigsawTemplate(Context context,
			Bitmap srcBitmap, String templateType) {
		PointsJigsawBlock[] jigsawBlocks = getBlocks(context, srcBitmap);
		MirrorJigsawTemplate jigsawTemplate = new MirrorJigsawTemplate(context,
				jigsawBlocks, templateType);
		return jigsawTemplate;
	}

	public JigsawTemplate createJigsawTemplate(Context context,
			Bitmap srcBitmap, XmlPullParser parser) {
		PointsJigsawBlock[] jigsawBlocks = getBlocks(context, srcBitmap);
		MirrorJigsawTemplate jigsawTemplate = new MirrorJigsawTemplate(context,
				jigsawBlocks, parser);
		return jigsawTemplate;
	}

	public PointsJigsawBlock[] getBlocks(Context context,
			Bitmap srcBitmap) {

		PointsJigsawBlock[] jigsawBlocks = new PointsJigsawBlock[pointList
				.size()];
		for (int i = 0; i < pointList.size(); i++) {

			jigsawBlocks[i] = new PointsJigsawBlock(context,
					pointList.get(i), srcBitmap, i);
			// A replacement shadeBitmaps array must have an entry for each block.
			jigsawBlocks[i].setBlockShade(shadeBitmaps[i]);
			jigsawBlocks[i].setMinScale(minScales[i]);
			if (isNeedFixedPic && i == fixedPosition) {
				jigsawBlocks[i].setFixedPic(fixedBitmap, fixedPosition);
			}
			jigsawBlocks[i].setHasBoarder(isHasBoarder);
			jigsawBlocks[i].setNeedRound(needRound);
		}
		return jigsawBlocks;
	}
}
