/*
 * Callback that receives the tag of a clicked view, as passed on by TagClickListener.
 */
package com.tencent.platform.vipgift.widget;

public interface TagCallback {
	public void onTagClick(Object tag);
}
