/*
 * Renders one day of the daily sign-in strip from a DialyData. A signed day gets a red background
 * with a check icon, and an unsigned day a gray background without it. Each day has a day label
 * and a reward, shown either as a remote image or as a local coin icon with a count.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.paltform.net.image.ImageLoader;
import com.tencent.paltform.net.model.DialyData;
import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/**
 * @description 每日签到的一天
 */
public class DialyItemView extends RelativeLayout
{

	private TextView dayText, rewardText;
	private LinearLayout dayContainer;
	private ImageView iconView;
	private ImageLoader imageLoader;
	private ImageView selectIcon;

	public DialyItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);

	}

	public DialyItemView(Context context)
	{
		super(context);
		initViews(context);
	}

	private void initViews(Context context)
	{
		imageLoader = ImageLoader.getInstance(context);
		LayoutInflater.from(context).inflate(R.layout.item_dialy, this);
		dayText = (TextView) findViewById(R.id.item_dialy_tv_day);
		dayContainer = (LinearLayout) findViewById(R.id.item_dialy_ll);
		iconView = (ImageView) findViewById(R.id.item_dialy_iv_icon);
		rewardText = (TextView) findViewById(R.id.item_dialy_tv_num);
		selectIcon = (ImageView) findViewById(R.id.item_dialy_iv_select);

	}

	public void bindData(DialyData data)
	{
		// 已签到为红色背景，未签到为灰色背景
		if (data != null)
		{
			// A null data leaves the cell as it was. The cell is rebound in place, so each branch
			// sets both states of the views it touches.
			if (data.isHasSign())
			{
				dayContainer.setBackgroundResource(R.drawable.dialy_sign_red_bg);
				selectIcon.setVisibility(View.VISIBLE);
			} else
			{
				dayContainer.setBackgroundResource(R.drawable.dialy_sign_gray_bg);
				selectIcon.setVisibility(View.GONE);
			}
			// A todayNum of 3 gives the label 第3天.
			dayText.setText("第" + data.getTodayNum() + "天");

			if (VipGiftUtils.isValidString(data.getIcon()))
			{
				// A valid icon string is loaded through the shared ImageLoader with a placeholder
				// drawable, and the count text is hidden.
				imageLoader.display(data.getIcon(), iconView, R.drawable.nomal_bg_90_90);
				rewardText.setVisibility(View.GONE);
			} else
			{
				iconView.setImageResource(R.drawable.dialy_sign_fubi);
				// A reward of 5 shows as x5 next to the local coin icon.
				rewardText.setText("x" + data.getReward());
				rewardText.setVisibility(View.VISIBLE);
			}
		}
	}

}
