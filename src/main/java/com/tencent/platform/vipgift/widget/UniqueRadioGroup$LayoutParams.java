package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UniqueRadioGroup$LayoutParams extends  LinearLayout.LayoutParams {
	/**
     * Creates a new set of layout parameters with the specified width and height.
     *
     * @param dependentWidth the width, either {@link #FILL_PARENT},
     *        {@link #WRAP_CONTENT} or a fixed size in pixels
     * @param dependentHeight the height, either {@link #FILL_PARENT},
     *        {@link #WRAP_CONTENT} or a fixed size in pixels
     */
    public UniqueRadioGroup$LayoutParams(int dependentWidth, int dependentHeight) {
        super(dependentWidth, dependentHeight);
    }

    /**
     * {@inheritDoc}
     */
    public UniqueRadioGroup$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    @Override
    protected void setBaseAttributes(TypedArray a,
      int widthAttr, int heightAttr) {

        if (a.hasValue(widthAttr)) {
            width = a.getLayoutDimension(widthAttr, "layout_width");
        } else {
            width = WRAP_CONTENT;
        }

        if (a.hasValue(heightAttr)) {
            height = a.getLayoutDimension(heightAttr, "layout_height");
        } else {
            height = WRAP_CONTENT;
        }
    }
}
