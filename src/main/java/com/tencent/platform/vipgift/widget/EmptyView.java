/*
 * Placeholder shown when a page has no data: showEmptyType fills the inflated title, subtitle,
 * action text and icon for one of three cases. The views are reused, so each call first makes all
 * three text views visible. It then hides whatever the chosen case does not use, and the action
 * too when no listener is given.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;

/**
 * @description 页面无任何数据的时候展示
 */
public class EmptyView extends LinearLayout
{
	private ImageView iconView;
	private TextView titleText, subtitleText;
	private TextView actionButton;

	public EmptyView(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.include_emptyview, this);
		initViews();
	}

	public EmptyView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.include_emptyview, this);
		initViews();
	}

	private void initViews()
	{
		titleText = (TextView) findViewById(R.id.empty_tv_1);
		subtitleText = (TextView) findViewById(R.id.empty_tv_2);
		actionButton = (TextView) findViewById(R.id.empty_tv_btn);
		iconView = (ImageView) findViewById(R.id.empty_iv);
	}

	public void showEmptyType(int emptyType, OnClickListener listener)
	{
		// 1、2 显示操作按钮，3 为无消息，只显示标题
		titleText.setVisibility(View.VISIBLE);
		subtitleText.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.VISIBLE);
		if (listener == null)
		{
			// A null listener hides the action even in cases 1 and 2, which otherwise show it.
			actionButton.setVisibility(View.GONE);
		}

		// Any type other than 1, 2 or 3 only resets visibility and leaves the texts and icon from
		// the previous call.
		switch (emptyType)
		{
			case 1:
				titleText.setText(R.string.hasnogift);
				subtitleText.setText(R.string.receivetip);
				actionButton.setText(R.string.toreceive);
				actionButton.setOnClickListener(listener);
				iconView.setImageResource(R.drawable.icon_cry);
				break;
			case 2:
				titleText.setText(R.string.hasnoconcer);
				subtitleText.setText(R.string.concertip);
				actionButton.setText(R.string.toconcer);
				actionButton.setOnClickListener(listener);
				iconView.setImageResource(R.drawable.icon_cry);
				break;
			case 3:
				titleText.setText(R.string.hasnomsg);
				// Case 3 hides the subtitle and the action whether or not a listener was passed.
				subtitleText.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				iconView.setImageResource(R.drawable.icon_scared);
				break;

		}
	}
}
