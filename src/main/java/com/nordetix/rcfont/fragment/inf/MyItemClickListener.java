package com.nordetix.rcfont.fragment.inf;

import android.view.View;

/** A tap on an item of a store's list. */
public interface MyItemClickListener {
	void OnItemClick(View view, int position);
}
