/*
 * Gives a ListView its full height: onMeasure passes a very large AT_MOST height, so the list
 * grows to fit all its rows instead of scrolling inside a fixed height.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListview extends ListView{

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
    
    public MyListview(Context context) {
        super(context);
    }
    
    //改变onMeasure方法 起到不滚动作用
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit
        // in the remaining 30.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
