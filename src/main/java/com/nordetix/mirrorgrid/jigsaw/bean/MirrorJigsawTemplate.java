/*
 * Mirrors one layout across all blocks. The constructor flips each non-empty block's matrix by a
 * flip read for that block from the template type. The gesture overrides copy every move, scale
 * and turn of the selected block to each non-empty block, signed by the flips so the images stay
 * mirrored, and do nothing while no image is selected.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.content.Context;
import android.graphics.Matrix;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 镜子拼图模板：每个拼图块显示同一张图片，按模板类型正放(normal)、左右翻转(reverse)、
 * 上下翻转(handstand)或两者(reversehandstand)，如 TemplateType.TWO_RECT_NORMAL_REVERSE。
 * 移动、缩放和旋转同时作用在所有拼图块上，镜像保持对称
 */
public class MirrorJigsawTemplate extends JigsawTemplate {
	private int[] mFlipX;
	private int[] mFlipY;

	public MirrorJigsawTemplate(Context context, AbsJigsawBlock[] blocks, String templateType) {
		super(blocks);
		List<String> flips = new ArrayList<String>();
		// Words are kept in order, one per block: "mg_hollow_normal_reverse_normal_reverse" gives
		// normal, reverse, normal, reverse, and blocks beyond the list stay normal.
		for (String word : templateType.split("_")) {
			if (word.equals("normal") || word.equals("narmal") || word.endsWith("reverse")
					|| word.endsWith("handstand")) {
				flips.add(word);
			}
		}
		mFlipX = new int[blocks.length];
		mFlipY = new int[blocks.length];
		for (int i = 0; i < blocks.length; i++) {
			String flip = i < flips.size() ? flips.get(i) : "normal";
			// reverse gives flipX -1, handstand gives flipY -1, and reversehandstand gives both.
			mFlipX[i] = flip.startsWith("reverse") ? -1 : 1;
			mFlipY[i] = flip.endsWith("handstand") ? -1 : 1;
			AbsJigsawBlock block = blocks[i];
			if (!block.isEmpty()) {
				Matrix matrix = new Matrix(block.getmMatrixHelper().getMatrix());
				matrix.postScale(mFlipX[i], mFlipY[i], block.blockRect.width() / 2f,
						block.blockRect.height() / 2f);
				block.getmMatrixHelper().setMatrix(matrix);
			}
		}
	}

	/**
	 * 模板类型取自XML的template元素的type属性，如 &lt;template type="mg_hollow_normal_reverse_normal_reverse"/&gt;
	 */
	public MirrorJigsawTemplate(Context context, AbsJigsawBlock[] blocks, XmlPullParser parser) {
		this(context, blocks, readTemplateType(parser));
	}

	private static String readTemplateType(XmlPullParser parser) {
		try {
			// Scans from the parser's current event to the first template tag; a missing tag, a
			// missing type or a parse error gives "", so every block stays normal.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "template".equals(parser.getName())) {
					String type = parser.getAttributeValue(null, "type");
					return type == null ? "" : type;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private int indexOfSelected() {
		for (int i = 0; i < mBlocks.length; i++) {
			if (mBlocks[i] == getSelectedJigsawBlock()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onMove(float dx, float dy) {
		int selected = indexOfSelected();
		if (selected >= 0 && !mBlocks[selected].isEmpty()) {
			for (int i = 0; i < mBlocks.length; i++) {
				if (!mBlocks[i].isEmpty()) {
					// With the selected block normal, a 10px drag to the right moves a reversed
					// block 10px to the left.
					mBlocks[i].onMove(dx * mFlipX[i] * mFlipX[selected], dy * mFlipY[i] * mFlipY[selected]);
				}
			}
		}
	}

	@Override
	public void onScale(float scale) {
		int selected = indexOfSelected();
		if (selected >= 0 && !mBlocks[selected].isEmpty()) {
			for (AbsJigsawBlock block : mBlocks) {
				if (!block.isEmpty()) {
					block.onScale(scale);
				}
			}
		}
	}

	@Override
	public void onRotate(float degrees) {
		int selected = indexOfSelected();
		if (selected >= 0 && !mBlocks[selected].isEmpty()) {
			// A difference on one axis flips the direction of the turn, while a block flipped on
			// both axes relative to the selected one turns the same way.
			for (int i = 0; i < mBlocks.length; i++) {
				if (!mBlocks[i].isEmpty()) {
					// 镜像的图片反向旋转
					mBlocks[i].getmMatrixHelper().rotate(-degrees * mFlipX[i] * mFlipY[i] * mFlipX[selected] * mFlipY[selected]);
				}
			}
		}
	}
}
