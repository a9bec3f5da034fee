/*
 * Shows a number badge inflated from a layout: setNum hides it for counts below 1, otherwise shows
 * the count over a background chosen by its number of digits, capping the shown value at 99.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;

public class HotNumView extends RelativeLayout{

    private TextView numText;
    private ImageView numBackground;
    
    public HotNumView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_hotnum, this);
        initViews();
    }
    
    public HotNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_hotnum, this);
        initViews();
    }
    
    /**
     * setNum(0) runs once the child views are found, so the badge starts hidden.
     */
    private void initViews() {
        numText = (TextView) findViewById(R.id.widget_tv_num);
        numBackground = (ImageView) findViewById(R.id.widget_iv_bg);
        setNum(0);
    }
    
    /**
     * Examples: 0 or -3 hide the view; 5 uses red2; 42 uses red3; 150 shows "99" over red3.
     */
    public void setNum(int num) {
        if (num < 1) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (num > 99) {
            num = 99;
            numBackground.setImageResource(R.drawable.red3);
        } else if (num > 9) {
            numBackground.setImageResource(R.drawable.red3);
        } else {
            numBackground.setImageResource(R.drawable.red2);
        }
        // num + "" turns the int into its decimal text.
        numText.setText(num + "");
    }

}
