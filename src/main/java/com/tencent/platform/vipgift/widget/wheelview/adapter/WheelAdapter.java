package com.tencent.platform.vipgift.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Data source for the wheel. Observers registered here get DataSetObserver callbacks when the data
 * changes.
 */
public abstract interface WheelAdapter {

    public abstract int getItemCount();

    public abstract View getView(final int position, final View convertView, final ViewGroup parent);

    public abstract View getEmptyView(final View convertView, final ViewGroup parent);

    public abstract void registerDataSetObserver(final DataSetObserver observer);

    public abstract void unregisterDataSetObserver(final DataSetObserver observer);
}
