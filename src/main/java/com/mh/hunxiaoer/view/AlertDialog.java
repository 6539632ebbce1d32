/*
 * Wraps a Dialog around the view_alertdialog layout. builder() must run first: it inflates the
 * layout, finds the title, message and button views and creates the Dialog that every setter and
 * show() use. Each setter changes one view and returns this, so the calls can be chained; the two
 * button setters share setButton().
 */
package com.mh.hunxiaoer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mh.hunxiaoer.R;

/**
 * A confirm dialog with a title, a message and up to two buttons, built in a chain:
 * new AlertDialog(ctx).builder().setTitle(..).setMsg(..).setPositiveButton(..).show().
 * A button runs its listener and closes the dialog.
 */
public class AlertDialog {

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before any setter or show(), since they all use the views and the Dialog
	 * created here; calling it again starts a new dialog.
	 */
	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(btn_pos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(btn_neg, text, listener);
	}

	/**
	 * Makes the button visible, so a button that is never set is not turned visible here.
	 */
	private AlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs first and the dialog closes after it, so the listener can
				// still read the dialog's views.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Shows whatever the setters have put in place so far.
	 */
	public void show() {
		dialog.show();
	}
}
