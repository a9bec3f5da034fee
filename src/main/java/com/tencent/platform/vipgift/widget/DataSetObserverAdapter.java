/*
 * Passes adapter events to a HorizontialListView: a change only flags needsReset and asks for
 * layout, while an invalidation resets the list at once.
 */
package com.tencent.platform.vipgift.widget;

import android.database.DataSetObserver;

class DataSetObserverAdapter extends DataSetObserver {
	final HorizontialListView list;

	DataSetObserverAdapter(HorizontialListView list) {
		this.list = list;
	}

	@Override
	public void onChanged() {
		// Locks the same list monitor that GestureListener holds while it changes currentX.
		synchronized (list) {
			list.needsReset = true;
		}
		list.invalidate();
		list.requestLayout();
	}

	@Override
	public void onInvalidated() {
		list.resetList();
		list.invalidate();
	}
}
