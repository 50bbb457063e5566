/*
 * Lays a flat list out as a grid in a one-column AdapterView, where each adapter row is a
 * horizontal LinearLayout of mCols item views. getCount rounds the item count up to whole rows.
 * getItemsAtRow slices one row and pads a short last row with nulls. getView reuses or builds the
 * container, then passes each non-null cell to the subclass's fillView with its flat list index.
 */
package com.nordetix.rcfont.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("hiding")
public abstract class BaseLoadListAdapter<T> extends BaseAdapter
{
	
	public static final int	DEFAULT_COL	= 1;
	protected int	mCols	= DEFAULT_COL;
	protected List<T>			mData;
	protected Context			mContext;

	private int					mListItemRes;
	/**
	 * Zero or below leaves the row's minimum height unset.
	 */
	protected int	mItemMinHeight	= -1;
	/**
	 * Every cell shares this one params object: full width with weight 1, so the cells in a row
	 * split its width equally.
	 */
	protected LinearLayout.LayoutParams mChildParams;

	protected int getItemPadding()
	{
		return 0;
	}

	public BaseLoadListAdapter(Context context, List<T> data, int col)
	{
		mContext = context;
		mData = data;
		// This runs inside the superclass constructor, so a subclass override still sees its own
		// fields unset.
		mListItemRes = getItemLayoutRes();
		mCols = col;
		mChildParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	}

	public BaseLoadListAdapter(Context context, List<T> data)
	{
		this(context, data, DEFAULT_COL);
	}

	protected abstract int getItemLayoutRes();

	protected abstract void fillView(View view, T data, int position);

	public void setItemMinHeight(int height)
	{
		mItemMinHeight = height;
	}

	protected int getMinHeight()
	{
		return mItemMinHeight;
	}
	
	protected void resetChildParams(ViewGroup.LayoutParams params){}

	/**
	 * Neither setter notifies observers, so call notifyDataSetChanged afterwards; addData also
	 * needs a non-null, mutable list.
	 */
	public void setData(List<T> data)
	{
		mData = data;
	}

	public void addData(List<T> data)
	{
		mData.addAll(data);
	}

	public void setColumn(int col)
	{
		// Guards the division in getCount against zero columns.
		if (col < 1)
		{
			throw new IllegalArgumentException("列数不能小于1");
		}
		mCols = col;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		if (mData != null)
		{
			int itemCount = mData.size();
			// Rounds up to whole rows: 7 items in 3 columns give 2 + 1 = 3 rows.
			return (itemCount / mCols) + ((itemCount % mCols == 0) ? 0 : 1);
		}
		else
		{
			return 0;
		}
	}

	@Override
	public T getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		List<T> listData = getItemsAtRow(position);
		int itemSize = listData.size();
		LinearLayout container = null;
		// a row built for another column count (setColumn) is not reused
		if (convertView == null || ((ViewGroup) convertView).getChildCount() != itemSize)
		{
			container = new LinearLayout(mContext);
			container.setOrientation(LinearLayout.HORIZONTAL);
			int minHeight = getMinHeight();
			if (minHeight > 0)
			{
				container.setMinimumHeight(minHeight);
			}
			resetChildParams(mChildParams);
			for (int i = 0; i < itemSize; i++)
			{
				View child = View.inflate(mContext, mListItemRes, null);
				container.addView(child, mChildParams);
			}
		}
		else
		{
			container = (LinearLayout) convertView;
		}
		for (int i = 0; i < itemSize; i++)
		{
			T data = listData.get(i);
			View child = container.getChildAt(i);
			// Null marks a slot past the end of the list; INVISIBLE keeps the cell's space so the
			// last row's columns stay aligned.
			if (data == null)
			{
				child.setVisibility(View.INVISIBLE);
			}
			else
			{
				child.setVisibility(View.VISIBLE);
				int p = position * mCols + i;
				int padding = getItemPadding();
				int halfPad = padding/2;
				// Outer edges get full padding and inner edges half, so neighbouring cells sit one
				// padding apart; with one column the first branch applies.
				if(i==0){
					child.setPadding(padding, padding, halfPad, 0);
				}else if(i==itemSize-1){
					child.setPadding(halfPad,padding, padding, 0);
				}else{
					child.setPadding(halfPad,padding,halfPad, 0);
				}
				fillView(child, data, p);
			}
		}
		return container;
	}

	private List<T> getItemsAtRow(int position)
	{
		// Row 2 with 3 columns over 7 items yields [item 6, null, null], and fillView receives
		// flat index 6 for the first cell.
		int startPositon = position * mCols;
		List<T> listData = new ArrayList<T>();
		for (int i = 0; i < mCols; i++)
		{
			if ((startPositon + i) < mData.size())
			{
				listData.add(mData.get(startPositon + i));
			}
			else
			{
				listData.add(null);
			}
		}
		return listData;
	}
}
