/*
 * Inflates a layout holding three TextViews into this LinearLayout, keeps them in order, and lets
 * setTexts fill all three at once.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;

/**
 * @description 多色title
 */
public class ColorTextView extends LinearLayout
{

	private Context context;
	// 三段文字的展示
	private TextView[] textViews;

	public ColorTextView(Context context)
	{
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widget_colortv, this);
		initViews();
	}

	public ColorTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widget_colortv, this);
		initViews();
	}

	private void initViews()
	{
		textViews = new TextView[3];
		int[] resIds = { R.id.color_tv1, R.id.color_tv2, R.id.color_tv3 };
		for (int i = 0; i < 3; i++)
		{
			textViews[i] = (TextView) findViewById(resIds[i]);
		}
	}

	/**
	 * part1 to part3 go to color_tv1 to color_tv3 in that order. Each of those ids must exist in
	 * widget_colortv, because a view that is not found is stored as null and setText would then
	 * fail.
	 */
	public void setTexts(String part1, String part2, String part3)
	{
		String[] texts = { part1, part2, part3 };
		for (int i = 0; i < 3; i++)
		{
			textViews[i].setText(texts[i]);
		}
	}

}
