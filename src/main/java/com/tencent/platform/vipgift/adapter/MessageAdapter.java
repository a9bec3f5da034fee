/*
 * Binds MessageModel items to message-center rows and recycles each row through a holder stored as
 * the view's tag. Each row shows the title, a month-day time and the info text, colored by read
 * state. The message type picks one of three icon and background pairs, with a faded background
 * for read messages. Colors and drawable ids are resolved once in the constructor and reused for
 * every row.
 */
package com.tencent.platform.vipgift.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.data.model.MessageModel;
import com.tencent.platform.vipgift.util.VipGiftUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List messages;

    /**
     * Read messages use one color for both title and info, while unread ones use separate title
     * and content colors.
     */
    private int readColor;
    private int unreadTitleColor;
    private int unreadContentColor;

    /**
     * The three arrays run in parallel: one style index picks the icon, the unread background and
     * the read background, so a new style needs an entry at the same index in each.
     */
    private int[] readBackgrounds;
    private int[] unreadBackgrounds;
    private int[] typeIcons;

    public MessageAdapter(Context ctx, List messages) {
        super();
        this.context = ctx;
        this.messages = messages;

        unreadTitleColor = this.context.getResources().getColor(R.color.black_app);
        unreadContentColor = this.context.getResources().getColor(R.color.c4);
        readColor = this.context.getResources().getColor(R.color.msgcenter);

        typeIcons = new int[]{
                R.drawable.mail_system,
                R.drawable.mail_warn,
                R.drawable.mail_wish
        };

        unreadBackgrounds = new int[]{
                R.drawable.btn_bg_blue,
                R.drawable.btn_bg_violet,
                R.drawable.btn_bg_yellow
        };

        readBackgrounds = new int[]{
                R.drawable.btn_bg_blue_hide,
                R.drawable.btn_bg_violet_hide,
                R.drawable.btn_bg_yellow_hide
        };
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the message.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup root) {

        MessageViewHolder holder = null;
        // Only a new row inflates the layout and looks up its four views; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new MessageViewHolder(this);

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_msgcenter, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_msg_iv);
            holder.title = (TextView) convertView
                    .findViewById(R.id.item_msg_title);
            holder.time = (TextView) convertView
                    .findViewById(R.id.item_msg_time);
            holder.info = (TextView) convertView
                    .findViewById(R.id.item_msg_info);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        if (position >= 0 && position <= messages.size() - 1) {
            final MessageModel model = (MessageModel) messages.get(position);
            if (model != null) {
                holder.title.setText(model.getTitle());
                holder.time.setText(VipGiftUtils.extractMonthDay(model.getTime()));
                holder.info.setText(model.getInfo());

                // A readstate of exactly 1 counts as read; any other value, including 0, styles
                // the row as unread.
                applyTypeStyle(holder.icon, model.getMsgType(), model.getReadstate() == 1);
                holder.title.setTextColor(model.getReadstate() == 1 ? readColor : unreadTitleColor);
                holder.info.setTextColor(model.getReadstate() == 1 ? readColor : unreadContentColor);
            }
        }

        return convertView;
    }

    /**
     * Maps a type to style index 0, 1 or 2: types 1, 2 and 5 give 1, type 6 gives 2, and any other
     * type stays at 0. For example, an unread type 5 message gets mail_warn on btn_bg_violet, and
     * once read the same icon on btn_bg_violet_hide.
     */
    private void applyTypeStyle(ImageView iconView, int msgType, boolean read) {
        int index = 0;
        switch (msgType) {
            case 1:
            case 2:
            case 5:
                index = 1;
                break;
            case 6:
                index = 2;
        }
        iconView.setImageResource(typeIcons[index]);
        iconView.setBackgroundResource(read ? readBackgrounds[index] : unreadBackgrounds[index]);
    }
}
