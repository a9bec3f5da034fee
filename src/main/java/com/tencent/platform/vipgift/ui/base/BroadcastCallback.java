/*
 * Single-method callback through which code handles an Intent that arrived with a broadcast.
 */
package com.tencent.platform.vipgift.ui.base;

import android.content.Intent;

/**
 * 对广播的具体数据处理过程中可能的变化可采取此方法
 */
public interface BroadcastCallback {
	void onReceive(Intent intent);
}
