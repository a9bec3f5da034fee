/*
 * Supplies the wheel's item count, item views and an empty-slot view, plus DataSetObserver
 * registration so a view can be told when data changes.
 */
package com.tencent.platform.vipgift.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {

    int getItemCount();

    View getView(int position, View convertView, ViewGroup parent);

    View getEmptyView(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
