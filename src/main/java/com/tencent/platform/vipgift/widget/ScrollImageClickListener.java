/*
 * Opens a banner's destination in GeneralWebActivity when the banner type is 1; a click on any
 * other type does nothing.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Intent;
import android.view.View;

import com.tencent.paltform.net.model.Banner;
import com.tencent.platform.vipgift.data.model.WebviewModel;
import com.tencent.platform.vipgift.ui.other.GeneralWebActivity;

class ScrollImageClickListener implements View.OnClickListener {
	
	final ScrollImage scrollImage;
	
	private final Banner info;
	
	ScrollImageClickListener(ScrollImage scrollImage, Banner info) 
	{
		this.info = info;
		this.scrollImage = scrollImage;
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (this.info.getType()) 
		{
		case 1:
			String url = this.info.getDestUrl();
			// An "@" marks a third-party link: everything from the first "@" is cut off, e.g.
			// "page@x" opens "page", and the model gets false as its last flag.
			boolean isThirdParty = (url.contains("@"));
			intent = new Intent(scrollImage.context,GeneralWebActivity.class);
			if(isThirdParty){
				url = url.substring(0, url.indexOf("@"));
			}
			String name = this.info.getTitle();
			WebviewModel model = new WebviewModel(url,name,"scrollimg","",!isThirdParty);
			// Pull is enabled unless the banner's pull value is exactly "1".
			model.setNeedPull(!this.info.getPull().equals("1"));
			intent.putExtra("info", model);
			break;
		default:
			break;

		}
		if(intent!=null){
			scrollImage.context.startActivity(intent);
		}
	}
}
