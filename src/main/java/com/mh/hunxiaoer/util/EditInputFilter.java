/*
 * Checks every edit to an amount field against a money pattern, keeping the edit when it matches
 * and dropping it when it does not.
 */
package com.mh.hunxiaoer.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an amount field to a money amount: digits, then at most one decimal point and two decimals.
 * Input that would break this is dropped.
 */
public class EditInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Builds the text as it would read after the edit, so the check covers typing, pasting and
		// deleting alike.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// Returning null keeps the edit and "" drops it. "12.3" followed by "4" passes as "12.34";
		// "12.345" and a leading "." fail; empty text passes, so the field can be cleared.
		return result.matches("(\\d+(\\.\\d{0,2})?)?") ? null : "";
	}
}
