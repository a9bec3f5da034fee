/*
 * Callback through which a tab switch reports the chosen tab index.
 */
package com.tencent.platform.vipgift.callback;

/**
 * 切换tab标签用
 * 
 */
public interface IndexCallback {
    
    void onIndexSelected(int index);
    
}
