/*
 * Wraps a HeaderGridView's ListAdapter and keeps its positions: count, item, id and view come
 * straight from the wrapped adapter. An observer is registered both here and on the wrapped
 * adapter. It therefore hears changes the wrapped adapter reports and the notify that
 * setNumColumns sends.
 */
package com.tencent.platform.vipgift.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Wraps a HeaderGridView's adapter; it hands every call on to the wrapped adapter.
 */
class HeaderAdapter extends BaseAdapter implements WrapperListAdapter {
	private final ArrayList headerViewInfos;
	private final ListAdapter adapter;
	private int numColumns = 1;

	HeaderAdapter(ArrayList headerViewInfos, ListAdapter adapter) {
		this.headerViewInfos = headerViewInfos;
		this.adapter = adapter;
	}

	void setNumColumns(int numColumns) {
		// Ignores values below 1 and the current value: going from 1 to 3 notifies once, and a
		// second call with 3 does nothing.
		if (numColumns >= 1 && this.numColumns != numColumns) {
			this.numColumns = numColumns;
			notifyDataSetChanged();
		}
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public int getCount() {
		// A null wrapped adapter counts as empty, so the grid then shows no items.
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Registering on super as well lets notifyDataSetChanged from setNumColumns reach the
		// observer, which the wrapped adapter would never report.
		super.registerDataSetObserver(observer);
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Removed from both sides, matching the registration above.
		super.unregisterDataSetObserver(observer);
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
