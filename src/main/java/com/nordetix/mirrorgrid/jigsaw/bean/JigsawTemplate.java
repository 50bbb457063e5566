/*
 * Holds the blocks of a collage and at most one selected block. draw paints the blocks in array
 * order, a tap picks the block under it, and move, scale and rotate gestures reach only the
 * selected block, and only while it holds an image. The border, corner and state setters apply to
 * every block.
 */
package com.nordetix.mirrorgrid.jigsaw.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 拼图模板：一组拼图块，其中至多一块被选中，手势作用在选中的拼图块上
 */
public class JigsawTemplate {
	protected AbsJigsawBlock[] mBlocks;
	private AbsJigsawBlock mSelectedBlock;

	public JigsawTemplate(AbsJigsawBlock[] blocks) {
		this.mBlocks = blocks;
	}

	public void draw(Canvas canvas, Paint paint) {
		for (AbsJigsawBlock block : mBlocks) {
			AbsJigsawBlock.BlockState state = block.blockState;
			// A NORMAL block with no image is drawn in its EMPTY state; blocks in other states are
			// drawn as set.
			if (state == AbsJigsawBlock.BlockState.NORMAL && block.isEmpty()) {
				state = AbsJigsawBlock.BlockState.EMPTY;
			}
			block.onDraw(state, canvas, paint);
		}
	}

	public AbsJigsawBlock getTouchedBlock(MotionEvent event) {
		// When blocks overlap, the first one in array order is returned.
		for (AbsJigsawBlock block : mBlocks) {
			if (block.contains(event.getX(), event.getY())) {
				return block;
			}
		}
		return null;
	}

	/**
	 * 是否点中了某个拼图块
	 * 
	 * @param select 为true时选中点中的拼图块
	 */
	public boolean isTouchedBlock(MotionEvent event, boolean select) {
		AbsJigsawBlock block = getTouchedBlock(event);
		if (select) {
			// The old selection is cleared even when nothing was hit, so a tap on empty space
			// deselects.
			clearSelectedJigsawBlock();
			mSelectedBlock = block;
			if (block != null) {
				block.setSelected(true);
			}
		}
		return block != null;
	}

	public AbsJigsawBlock getSelectedJigsawBlock() {
		return mSelectedBlock;
	}

	public void clearSelectedJigsawBlock() {
		if (mSelectedBlock != null) {
			mSelectedBlock.setSelected(false);
			mSelectedBlock = null;
		}
	}

	/** 交换两个拼图块的图片 */
	public void switchJigsawImage(AbsJigsawBlock first, AbsJigsawBlock second) {
		// Only the bitmaps and paths trade places; buildMatrix then runs on each block with its
		// new bitmap.
		Bitmap bitmap = first.mBitmap;
		String path = first.imagePath;
		first.mBitmap = second.mBitmap;
		first.imagePath = second.imagePath;
		second.mBitmap = bitmap;
		second.imagePath = path;
		first.buildMatrix();
		second.buildMatrix();
	}

	private boolean hasSelectedImage() {
		return mSelectedBlock != null && !mSelectedBlock.isEmpty();
	}

	public void onMove(float dx, float dy) {
		// Gestures are ignored when nothing is selected or the selected block is empty.
		if (hasSelectedImage()) {
			mSelectedBlock.onMove(dx, dy);
		}
	}

	public void onScale(float scale) {
		if (hasSelectedImage()) {
			mSelectedBlock.onScale(scale);
		}
	}

	/** degrees 为逆时针为正的转角 (RotateGestureDetector.getRotationDegreesDelta)，矩阵的转角顺时针为正 */
	public void onRotate(float degrees) {
		if (hasSelectedImage()) {
			mSelectedBlock.getmMatrixHelper().rotate(-degrees);
		}
	}

	public void scaleBlocks(float scale) {
		for (AbsJigsawBlock block : mBlocks) {
			block.scaleBlock(scale);
		}
	}

	public void setRectJigsawBoarderRoundSize(float round) {
		for (AbsJigsawBlock block : mBlocks) {
			block.setRectRound(round);
		}
	}

	public void setJigsawBoarderWidth(int width) {
		for (AbsJigsawBlock block : mBlocks) {
			block.setBoarderWidth(width);
		}
	}

	public void setJigsawBoarderColor(int color) {
		for (AbsJigsawBlock block : mBlocks) {
			block.setBoarderColor(color);
		}
	}

	public void setBlockState(AbsJigsawBlock.BlockState state) {
		for (AbsJigsawBlock block : mBlocks) {
			block.setBlockState(state);
		}
	}

	/** 选中的拼图块换成另一张图片 */
	public void setSelectedJigsawImage(String imagePath) {
		if (mSelectedBlock != null) {
			mSelectedBlock.setJigsawBitmap(imagePath);
		}
	}

	/** 只换选中拼图块的图片，保留它的位置和缩放 */
	public void setSelectedJigsawBlockBitmapOnly(Bitmap bitmap) {
		if (mSelectedBlock != null) {
			// The bitmap is set directly, and buildMatrix runs only when the block has no matrix
			// yet, so an existing matrix carries over to the new picture.
			mSelectedBlock.mBitmap = bitmap;
			if (mSelectedBlock.mMatrixHelper == null) {
				mSelectedBlock.buildMatrix();
			}
		}
	}

	public Bitmap getSelectedJigsawBlockBitmap() {
		// Both getters return null when nothing is selected.
		return mSelectedBlock == null ? null : mSelectedBlock.getImageBitmap();
	}

	public String getSelectedJigsawBlockImagePath() {
		return mSelectedBlock == null ? null : mSelectedBlock.imagePath;
	}
}
