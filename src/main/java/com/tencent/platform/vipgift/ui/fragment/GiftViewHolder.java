/*
 * Holds the views of one wish gift row, plus the owning adapter, so a row's views are looked up
 * only once.
 */
package com.tencent.platform.vipgift.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GiftViewHolder {
    final WishAdapter adapter;
    ImageView icon;
    TextView nameText;
    TextView wantCountText;
    TextView wantButton;
    TextView receiveButton;
    View splitView;

    GiftViewHolder(WishAdapter adapter) {
        this.adapter = adapter;
    }
}
