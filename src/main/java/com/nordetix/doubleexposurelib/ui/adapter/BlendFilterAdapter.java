/*
 * Backs a horizontal strip of double-exposure blend filters, showing each bean's preview icon and
 * name and a marker on the one selected item. Every icon shares the single click listener passed
 * in by the caller, so the icon's tag is the only way that listener can tell which item was
 * tapped. Selection is a single index, and changing it rebinds every row so that exactly one
 * marker, or none, is visible.
 */
package com.nordetix.doubleexposurelib.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.data.filter.DoubleExposureFilterBean;

import java.util.List;

public class BlendFilterAdapter extends RecyclerView.Adapter<BlendFilterAdapter.BlendFilterViewHolder> {

    private List<DoubleExposureFilterBean> mBlendFilterBeanList;
    /**
     * -1 means nothing is selected: positions start at 0, so no row shows its marker until
     * setSelectedPosition is called.
     */
    private int mSelectedPosition = -1;
    private View.OnClickListener mFilterOnClickListener;

    public BlendFilterAdapter(View.OnClickListener filterOnClickListener, List<DoubleExposureFilterBean> blendFilterBeanList) {
        mFilterOnClickListener = filterOnClickListener;
        mBlendFilterBeanList = blendFilterBeanList;
    }

    @Override
    public BlendFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's own layout params are not applied by
        // the RecyclerView.
        View v = View.inflate(parent.getContext(), R.layout.item_blend_filter, null);
        return new BlendFilterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BlendFilterViewHolder holder, int position) {
        DoubleExposureFilterBean bean = mBlendFilterBeanList.get(position);
        boolean selected = mSelectedPosition == position;
        int visibility = selected ? View.VISIBLE : View.GONE;
        holder.mSelected.setVisibility(visibility);
        holder.mName.setText(bean.getName());
        holder.mFilterIcon.setImageResource(bean.getPreviewRes());
        // Holders are reused across positions, so the tag is rewritten on every bind; a stale tag
        // would report the wrong filter on click.
        holder.mFilterIcon.setTag(position);
        holder.mFilterIcon.setOnClickListener(mFilterOnClickListener);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinding all rows is what hides the marker on the previously selected row and shows it
        // on the new one.
        notifyDataSetChanged();
    }

    public DoubleExposureFilterBean getBlendFilterBean(int pos) {
        // There is no bounds check, so pos must be a valid index into the list.
        return mBlendFilterBeanList.get(pos);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty strip rather than failing.
        return mBlendFilterBeanList == null ? 0 : mBlendFilterBeanList.size();
    }

    public static class BlendFilterViewHolder extends RecyclerView.ViewHolder {
        ImageView mFilterIcon;
        View mSelected;
        TextView mName;

        public BlendFilterViewHolder(View itemView) {
            super(itemView);
            mFilterIcon = (ImageView) itemView.findViewById(R.id.filter_icon);
            mSelected = itemView.findViewById(R.id.filter_selected);
            mName = (TextView) itemView.findViewById(R.id.filter_name);
        }
    }
}
