/*
 * Inflates a gift row layout into itself and fills it from a ShopGift: the icon loaded through an
 * ImageLoader, the title, the price with a currency suffix, and markers chosen by the gift's
 * state. setItemHeight fixes the height of the inner row layout. bind returns at once when the
 * entity or the loader is null, leaving the previous content in place.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.paltform.net.image.ImageLoader;
import com.tencent.paltform.net.model.ShopGift;
import com.tencent.platform.vipgift.R;

public class PropItemRelative extends RelativeLayout {
    private View itemLayout;
    private TextView assistView, titleView;
    private ImageView icon;
    private View nervousView, hideIcon;

    public PropItemRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PropItemRelative(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Shared by both constructors; the child views are looked up once after inflating and kept for
     * bind.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.include_listitem_prop, this);
        icon = (ImageView) findViewById(R.id.propitem_iv);
        nervousView = findViewById(R.id.propitem_nervous);
        hideIcon = findViewById(R.id.propitem_iv_hide);
        titleView = (TextView) findViewById(R.id.propitem_title);
        assistView = (TextView) findViewById(R.id.propitem_assist);
        itemLayout = findViewById(R.id.propitem_rl);
    }
    
    /**
     * Replaces the inner layout's params with LinearLayout params of full width and the given
     * height in px, so any margins or weight on the old params are lost.
     */
    public void setItemHeight(int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        itemLayout.setLayoutParams(params);
    }
    
    public void bind(ShopGift entity, ImageLoader imageLoader, int defaultColor, int selectColor) {
        if (entity == null || imageLoader == null) {
            return;
        }
        // The placeholder drawable shows until the icon finishes loading.
        imageLoader.display(entity.getIcon(), icon, R.drawable.nomal_bg_90_90);
        titleView.setText(entity.getTitle());
        assistView.setText(entity.getPrice() + "福币");
        // State 2 shows hideIcon, hides the nervous marker and colors the price with selectColor;
        // state 1 shows the nervous marker with defaultColor; any other state hides both. Each
        // branch sets both views, so a reused row loses markers from its previous gift.
        if (entity.getState() == 2) {
            hideIcon.setVisibility(View.VISIBLE);
            nervousView.setVisibility(View.GONE);
            assistView.setTextColor(selectColor);
        } else {
            assistView.setTextColor(defaultColor);
            hideIcon.setVisibility(View.GONE);
            nervousView.setVisibility(entity.getState() == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
