/*
 * Forwards adapter data-set events to the WheelView: a change rebuilds items with false and an
 * invalidation with true.
 */
package com.tencent.platform.vipgift.widget.wheelview;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {

    final WheelView wheelView;

    WheelDataObserver(final WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged() {
        this.wheelView.rebuildItems(false);
    }

    @Override
    public void onInvalidated() {
        this.wheelView.rebuildItems(true);
    }
}
