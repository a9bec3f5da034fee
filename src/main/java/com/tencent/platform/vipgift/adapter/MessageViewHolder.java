/*
 * Holds the icon and three text views of one message row, kept as that row's tag.
 */
package com.tencent.platform.vipgift.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    ImageView icon;
    TextView title, time, info;
    final MessageAdapter adapter;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
