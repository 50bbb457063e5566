/*
 * Adapts the template store's BaseAdapter by passing each onBindHolder call straight to onBind.
 * The position onBind receives is the one BaseAdapter supplied, unchanged, so any offset has to be
 * handled in BaseAdapter.
 */
package com.nordetix.photopiplib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.nordetix.layoutlib.adapter.BaseAdapter;

import java.util.List;

/** The template store's list adapter, its items bound through onBind. */
public abstract class BaseRecyclerAdapter extends BaseAdapter {

    public BaseRecyclerAdapter(Context context, List datas) {
        super(context, datas);
    }

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, Object data);

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        onBind(holder, position, data);
    }
}
