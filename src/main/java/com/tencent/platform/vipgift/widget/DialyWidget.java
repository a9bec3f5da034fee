/*
 * Holds seven DialyItemView cells that initItems inflates on its first call. setItems binds the
 * first seven entries of a list to those cells in order. setItems relies on initItems having run,
 * because itemViews is still null before that.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.paltform.net.model.DialyData;
import com.tencent.platform.vipgift.R;

import java.util.List;

/**
 * @description 每日签到
 */
public class DialyWidget extends RelativeLayout
{

	private Context context;
	private boolean initialized;
	private DialyItemView[] itemViews;

	public DialyWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public DialyWidget(Context context)
	{
		super(context);
		this.context = context;
	}

	public void initItems(int signLength)
	{

		// The flag keeps repeated calls from inflating the layout into this view a second time.
		if (!initialized)
		{
			LayoutInflater.from(context).inflate(R.layout.widget_daily, this);
			itemViews = new DialyItemView[7];
			int[] ids = { R.id.daily_1, R.id.daily_2, R.id.daily_3, R.id.daily_4, R.id.daily_5, R.id.daily_6, R.id.daily_7 };

			for (int i = 0; i < 7; i++)
			{
				itemViews[i] = (DialyItemView) findViewById(ids[i]);
			}
			initialized = true;
		}

	}

	public void setItems(@SuppressWarnings("rawtypes") List dialyDatas)
	{
		// A null list, or one with fewer than seven entries, changes nothing. Entries past the
		// seventh are ignored.
		if (dialyDatas != null && dialyDatas.size() >= 7)
		{
			for (int i = 0; i < 7; i++)
			{
				DialyItemView itemView = itemViews[i];
				DialyData data = (DialyData) dialyDatas.get(i);
				itemView.bindData(data);
			}
		}

	}

}
