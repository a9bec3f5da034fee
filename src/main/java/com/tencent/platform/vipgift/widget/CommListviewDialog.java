/*
 * Dialog subclass whose protected constructor only passes the context to Dialog's default-theme
 * constructor.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

/**
 * @description dialog中显示listview
 */
@SuppressLint("InflateParams")
public class CommListviewDialog extends Dialog
{

	protected CommListviewDialog(Context context)
	{
		super(context);
	}

}
