/*
 * Keeps one static loading dialog for the whole app. show builds it from the first context it is
 * given and afterwards reuses it, changing only the text. dismiss closes it and clears the
 * reference, so the next show builds a new dialog with a fresh context.
 */
package com.tencent.platform.vipgift.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;

/**
 * 数据加载对话框
 * 
 */
@SuppressLint("InflateParams") 
public class LoadingDialog {

	private static Dialog dialog = null;

	private static ProgressBar progressBar = null;

	private static TextView textView = null;

	public static void show(Context context, String info, int resId) {
		try {
			if (dialog == null) {
				dialog = new Dialog(context, R.style.MyDialogStyle);

				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.loading_dialog, null);
				textView = (TextView) view.findViewById(R.id.dialog_text);
				progressBar = (ProgressBar) view.findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
				dialog.setContentView(view);
			}
			// info takes precedence; resId is used only when info is null.
			if (info == null) {
				textView.setText(resId);
			} else {
				textView.setText(info);
			}
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogCancelListener());
			dialog.show();
		} catch (OutOfMemoryError e) {
			// Out of memory only requests a garbage collection and skips showing, and other
			// exceptions are swallowed.
			System.gc();
		} catch (Exception e) {
			// 这里不做处理
		}
	}

	/**
	 * 关闭加载对话框
	 */
	public static void dismiss() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
