/*
 * Callback signalling readiness and answering whether back navigation is allowed.
 */
package com.tencent.platform.vipgift.callback;

/**
 * 准备接口
 * 
 */
public interface ReadyCallback {
    
    void onReady();

    /**
     * 是否允许返回
     */
    boolean canNavigateBack();
}
