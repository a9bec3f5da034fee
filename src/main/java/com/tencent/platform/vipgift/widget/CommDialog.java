/*
 * Dialog that inflates one content layout in its constructor and reuses it for every show call.
 * Each show method resets the icon, button visibility, texts, gravity and click listeners on those
 * shared views, then installs the layout as the window content at full width and shows it. The
 * leftHidden flag is read only by showDialogFull, where it switches the dialog to a single
 * non-cancelable button.
 */
package com.tencent.platform.vipgift.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.platform.vipgift.R;

/**
 * @description 通用dialog
 */
@SuppressLint({ "InflateParams", "RtlHardcoded" })
public class CommDialog extends Dialog
{

	public CommDialog(Context context)
	{
		super(context, R.style.MyDialogStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's size is applied later through
		// getWindow().setLayout when a show method runs.
		contentView = (ViewGroup) inflater.inflate(R.layout.include_comm_dialog, null);

		leftButton = (Button) contentView.findViewById(R.id.btn_dialog1);
		rightButton = (Button) contentView.findViewById(R.id.btn_dialog2);

		titleText = (TextView) contentView.findViewById(R.id.dialog_text);
		contentText = (TextView) contentView.findViewById(R.id.content_text);
		iconView = (ImageView) contentView.findViewById(R.id.dialog_img);

		dividerLine = contentView.findViewById(R.id.devide_line);

		leftHidden = false;
		// 点击外部可取消
		setCanceledOnTouchOutside(true);

	}

	boolean leftHidden;

	public void showDialogGravity(View.OnClickListener listener, String title, String content, String rightText, View.OnClickListener leftListener, int type, boolean centerModel)
	{
		// Same as showDialog except that the caller chooses between centered and left-aligned
		// content.
		showDialogFull(listener, title, content, rightText, leftListener, null, type, centerModel);

	}

	public void showDialog(View.OnClickListener listener, String title, String content, String rightText, View.OnClickListener leftListener, int type)
	{
		showDialogFull(listener, title, content, rightText, leftListener, null, type, true);

	}

	public void showDialogFull(View.OnClickListener listener, String title, String content, String rightText, View.OnClickListener leftListener, String leftText, int type, boolean centerModal)
	{

		// type 1 selects the failure icon, 0 the success icon, and any other value the normal
		// icon.
		iconView.setImageResource(type == 1 ? R.drawable.window_failure : type == 0 ? R.drawable.window_success : R.drawable.window_normal);
		// Visibility is restored first because an earlier call on the same instance may have
		// hidden these views.
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		dividerLine.setVisibility(View.VISIBLE);

		if (leftText == null)
		{
			leftButton.setText(R.string.cancel);
		} else
		{
			leftButton.setText(leftText);
		}

		if (leftHidden)
		{
			dividerLine.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
			// With the left button gone, the dialog cannot be cancelled by the back key or by a
			// touch outside it.
			setCancelable(false);
			rightButton.setBackgroundResource(R.drawable.btn_dialog_comm);
		} else
		{
			dividerLine.setVisibility(View.VISIBLE);
			setCancelable(true);
			rightButton.setBackgroundResource(R.drawable.btn_dialog_comm_right);
		}
		leftButton.setBackgroundResource(R.drawable.btn_dialog_comm_left);
		rightButton.setOnClickListener(listener);

		// A null title hides the title view, and a title shows it again.
		if (title == null)
		{
			titleText.setVisibility(View.GONE);
		} else
		{
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}

		if (centerModal)
		{
			contentText.setGravity(Gravity.CENTER);
		} else
		{
			contentText.setGravity(Gravity.LEFT);
		}
		contentText.setText(content);
		rightButton.setText(rightText);

		if (leftListener != null)
		{
			leftButton.setOnClickListener(leftListener);
		} else
		{
			// Without a left listener the left button falls back to defaultListener.
			leftButton.setOnClickListener(defaultListener);
		}
		this.getWindow().setContentView(contentView);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.show();

	}

	// Single-button form: the left button is always hidden, and the right button shows the confirm
	// string unless rightText is given. A null listener falls back to defaultListener. The
	// argument order differs from showDialog, with content first.
	public void showSimpleDialog(String content, String rightText, String title, View.OnClickListener listener, int type, boolean centerModel)
	{
		iconView.setImageResource(type == 1 ? R.drawable.window_failure : type == 0 ? R.drawable.window_success : R.drawable.window_normal);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		dividerLine.setVisibility(View.VISIBLE);
		leftButton.setText(R.string.cancel);
		rightButton.setText(R.string.confirm);
		setCancelable(true);

		if (centerModel)
		{
			contentText.setGravity(Gravity.CENTER);
		} else
		{
			contentText.setGravity(Gravity.LEFT);
		}

		contentText.setText(content);
		if (rightText != null)
		{
			rightButton.setText(rightText);
		}
		if (title != null)
		{
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		} else
		{
			titleText.setVisibility(View.GONE);
		}
		rightButton.setBackgroundResource(R.drawable.btn_dialog_comm);
		if (listener != null)
		{
			rightButton.setOnClickListener(listener);
		} else
		{
			rightButton.setOnClickListener(defaultListener);
		}

		this.getWindow().setContentView(contentView);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.show();

	}

	// Field initializers run right after super() and before the constructor body, so this null is
	// set before the constructor assigns the inflated layout.
	private ViewGroup contentView = null;

	Button leftButton;
	Button rightButton;

	TextView titleText;

	TextView contentText;

	ImageView iconView;

	View dividerLine;

	Context context;

	// Built during field initialization with a reference to this dialog, and used whenever a
	// caller passes no listener for a button.
	View.OnClickListener defaultListener = new CommDialogClickListener(this);

}
