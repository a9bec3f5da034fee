/*
 * Shows a horizontal row of small face icons, red for the rating and gray for the rest, and
 * rebuilds the row on each setRating call.
 */
package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.platform.vipgift.R;
import com.tencent.platform.vipgift.util.VipGiftUtils;

/**
 * @description 表情图标的展示
 */
public class FaceWidget extends LinearLayout
{

	private Context context;
	LayoutParams itemParams;

	public FaceWidget(Context context)
	{
		super(context);
		this.context = context;
		initLayout();
	}

	public FaceWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	private void initLayout()
	{
		setOrientation(HORIZONTAL);
		int widthHeight = VipGiftUtils.dpToPx(context, 13.0F);
		// This single params object, 13 dp square with a 6 dp right margin, is set on every icon.
		itemParams = new LayoutParams(widthHeight, widthHeight);
		itemParams.rightMargin = VipGiftUtils.dpToPx(context, 6.0F);
	}

	// 最多显示10个图标，最大值超过10时按比例缩放
	public void setRating(int rating, int max)
	{
		// Invalid input returns before removeAllViews, so the previous row stays on screen.
		if (max < 1 || rating < 0 || rating > max)
		{
			return;
		}
		removeAllViews();
		if (max > 10)
		{
			// Integer scaling: rating 7 of max 20 gives 70/20 = 3 red icons and 7 gray ones.
			rating = (rating * 10 / max);
			max = 10;
		}
		for (int i = 0; i < rating; i++)
		{
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.face_red);
			iv.setLayoutParams(itemParams);
			addView(iv);
		}

		for (int i = rating; i < max; i++)
		{
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.face_gray);
			iv.setLayoutParams(itemParams);
			addView(iv);
		}
	}

}
