package com.tencent.platform.vipgift.callback;

/**
 * 完成接口
 * 
 */
public interface DoneCallback {
    
    /**
     * 完成回调函数
     */
    void onDone();
    
}
