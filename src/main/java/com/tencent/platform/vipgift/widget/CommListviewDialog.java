package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;

/**
 * @description dialog中显示listview
 */
@SuppressLint("InflateParams")
public class CommListviewDialog extends Dialog
{

	protected CommListviewDialog()
	{
		// Passes a null context to Dialog.
		super(null);
	}

}
