package com.tencent.platform.vipgift.callback;

/**
 * 事件处理接口
 * 
 */
public interface EventCallback {
    
    /**
     * 进行事件处理
     */
    void onEvent();
    
}
