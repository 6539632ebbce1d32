package com.mh.hunxiaoer.util;

import android.text.InputFilter;
import android.text.Spanned;

public class EditInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return null;
	}
}
