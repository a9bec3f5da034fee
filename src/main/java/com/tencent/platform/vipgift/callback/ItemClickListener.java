/*
 * Listener receiving a clicked entry's view and its position.
 */
package com.tencent.platform.vipgift.callback;

import android.view.View;

/**
 * 用户条目点击监听
 * 
 */
public interface ItemClickListener {
    
    void onItemClick(View view, int index);
    
}
