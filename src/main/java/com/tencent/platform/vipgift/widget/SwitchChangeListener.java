package com.tencent.platform.vipgift.widget;

/**
 * 开关状态监听器
 */
public interface SwitchChangeListener {
	
	/**
	 * 开关状态发生变化
	 */
	void onSwitchChanged(SwitchButton switchButton, boolean checked);
	
}
