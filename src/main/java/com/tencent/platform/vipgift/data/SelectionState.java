package com.tencent.platform.vipgift.data;

/**
 * tab选择记录
 * 
 */
public class SelectionState {
    
    /**
     * -1 means no tab is selected.
     */
    public static int selectedIndex = -1;
    
}
