/*
 * Forwards the clicked view's tag to the owning PageIndicator's tagCallback; clicks are ignored
 * while no callback is set.
 */
package com.tencent.platform.vipgift.widget;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	
	final PageIndicator owner;
	
	TagClickListener(PageIndicator owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(owner.tagCallback != null){
			owner.tagCallback.onTagClick(v.getTag());
		}
	}
	
}
