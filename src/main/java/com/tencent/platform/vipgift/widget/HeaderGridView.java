/*
 * A GridView that wraps its adapter in a HeaderAdapter whenever header entries exist, and keeps
 * that adapter's column count in step with the grid's. Child clipping is turned off once at
 * construction, and later setClipChildren calls do nothing. columnCount uses getNumColumns from
 * Honeycomb on, and on older platforms reads the private GridView field mNumColumns by reflection.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HeaderGridView extends GridView {
    /**
     * Header entries handed to HeaderAdapter; setAdapter wraps only if this list is non-empty at
     * the time of the call.
     */
    private ArrayList headerViewInfos;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.headerViewInfos = new ArrayList();
        initHeaderGridView();
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.headerViewInfos = new ArrayList();
        initHeaderGridView();
    }

    private void initHeaderGridView() {
        // Calls the superclass directly, because this class's own setClipChildren override ignores
        // every call.
        super.setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After each measure pass, the current column count is passed to the wrapping
        // HeaderAdapter; a plain adapter is left alone.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if(adapter != null && adapter instanceof HeaderAdapter) {
            ((HeaderAdapter)adapter).setNumColumns(columnCount());
        }

    }

    @Override
    public void setClipChildren(boolean clipChildren) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if(this.headerViewInfos.size() > 0) {
            HeaderAdapter headerAdapter = new HeaderAdapter(this.headerViewInfos, adapter);
            int maxColumns = this.columnCount();
            // The count is passed on only when it is above 1, so the -1 that columnCount returns
            // on failure never reaches the adapter here.
            if(maxColumns > 1) {
                headerAdapter.setNumColumns(maxColumns);
            }

            super.setAdapter(headerAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    @SuppressLint({"NewApi"})
    public int columnCount() {
        // Stays -1 when reflection fails; each failure prints its stack trace.
        int columns = -1;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            columns = this.getNumColumns();
        } else {
            try {
                Field field = GridView.class.getDeclaredField("mNumColumns");
                field.setAccessible(true);
                columns = field.getInt(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return columns;
    }
}
