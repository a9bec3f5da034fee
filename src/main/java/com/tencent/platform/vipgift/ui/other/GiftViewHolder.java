/*
 * Holds the child views of one gift list row; they are found once at inflation and reused through
 * the row's tag, so recycled rows skip view lookups.
 */
package com.tencent.platform.vipgift.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.platform.vipgift.widget.HotNumView;

class GiftViewHolder {
    final GiftAdapter adapter;

    ImageView icon;
    TextView nameText;
    TextView assistText;
    HotNumView hotNumView;
    View splitView;
    View jumpView;

    GiftViewHolder(GiftAdapter adapter) {
        this.adapter = adapter;
    }
}
