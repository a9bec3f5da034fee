/*
 * Observer that CollectionWidget registers with its adapter and also calls after each finished
 * slide. It rebuilds the page indicator for the current position and refreshes the front card.
 */
package com.tencent.platform.vipgift.widget.rotates;

import android.database.DataSetObserver;
import android.graphics.Color;

import com.tencent.platform.vipgift.widget.PageIndicator;

class CollectionDataObserver extends DataSetObserver {
    final CollectionWidget owner;

    CollectionDataObserver(CollectionWidget collectionWidget) {
        owner = collectionWidget;
    }

    @Override
    public void onChanged() {
        // With fewer than four items nothing is rebuilt, which matches the limit in refreshItem.
        if (owner.adapter != null && owner.adapter.getCount() >= 4) {
            owner.indicator = new PageIndicator(owner.context, owner.adapter.getCount(), Color.WHITE,
                    owner.indicatorMode);
            owner.indicator.setTagCallback(owner);
            owner.indicatorContainer.removeAllViews();
            owner.indicatorContainer.addView(owner.indicator);

            // Wraps position into 0 to count - 1: position -1 with 5 items gives (-1 + 5) % 5 = 4.
            int from =
                    (owner.position % owner.adapter.getCount() + owner.adapter.getCount())
                            % owner.adapter.getCount();

            owner.indicator.setCurrentItem(from);

            owner.refreshItem(owner.position);
        }
    }

}
