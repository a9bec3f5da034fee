/*
 * Handles taps on missions: status 1 opens the mission link, and other statuses up to 3 return the
 * mission id to the caller and close the screen. Statuses above 3 do nothing.
 */
package com.tencent.platform.vipgift.ui.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.paltform.net.model.Mission;
import com.tencent.platform.vipgift.util.VipGiftUtils;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

	final MyTaskActivity activity;

	TaskItemClickListener(MyTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = Integer.parseInt(id + "");
		if (index >= 0 && index <= activity.taskList.size() - 1) {
			Mission mi = (Mission) activity.taskList.get(index);
			// A status of 0 or any negative value also takes the else branch, which returns result
			// code 1011 with the id under "OtherStr1".
			if (mi.getStatus() <= 3) {
				if (mi.getStatus() == 1) {
					VipGiftUtils.handleSchemeUrl(mi.getLink(), activity);
				} else {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("OtherStr1", ((Mission) activity.taskList.get(index)).getId());
					activity.setResult(1011, returnIntent);
					activity.finish();
				}
			}
		}
	}
}
