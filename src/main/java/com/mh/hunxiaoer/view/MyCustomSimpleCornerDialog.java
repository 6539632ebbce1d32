package com.mh.hunxiaoer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyCustomSimpleCornerDialog extends Dialog {

	public MyCustomSimpleCornerDialog(Context context) {
		super(context);
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public Builder setTitle(String title) {
			return this;
		}

		public Builder setMessage(String message) {
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			return this;
		}

		public MyCustomSimpleCornerDialog creat() {
			return null;
		}
	}
}
