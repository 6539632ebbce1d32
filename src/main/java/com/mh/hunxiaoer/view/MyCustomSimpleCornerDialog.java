/*
 * Builds a rounded dialog from the values a Builder has collected. Each Builder setter only stores
 * a value; creat() inflates dialog_custom_layout, fills the title, message and both button labels,
 * and routes each tap to its listener together with the dialog.
 */
package com.mh.hunxiaoer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mh.hunxiaoer.R;

/**
 * 圆角提示框：标题、内容和两个按钮（确认、取消），由 Builder 组装
 */
public class MyCustomSimpleCornerDialog extends Dialog {

	public MyCustomSimpleCornerDialog(Context context) {
		super(context);
	}

	/**
	 * Holds the values until creat() runs, so the setters can be called in any order and the last
	 * call for each value wins.
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Builds a new dialog on every call from the values held at that moment; it does not show
		 * the dialog.
		 */
		public MyCustomSimpleCornerDialog creat() {
			final MyCustomSimpleCornerDialog dialog = new MyCustomSimpleCornerDialog(context);
			// Must come before setContentView, since a window feature cannot be requested once
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_layout, null);
			((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(message);
			TextView confirm = (TextView) layout.findViewById(R.id.tv_dialog_confirm);
			TextView cancel = (TextView) layout.findViewById(R.id.tv_dialog_cancel);
			// A button whose text was never set shows an empty label.
			confirm.setText(positiveText);
			cancel.setText(negativeText);
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap does not close the dialog by itself; the listener gets the dialog
					// and must dismiss it. With no listener set, the tap does nothing.
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes BUTTON_NEGATIVE, so one listener could tell the two buttons apart.
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
