package com.mh.hunxiaoer.util;

import android.content.Intent;
import android.net.Uri;

public class ImageUtil {

	public static Intent cropImageUri(Uri uri, int outputX, int outputY, boolean returnData) {
		return null;
	}
}
