/*
 * Builds an Intent that asks an installed crop activity to crop a picture to a square; the caller
 * starts it for a result.
 */
package com.mh.hunxiaoer.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Image helpers. cropImageUri builds the system crop request for a square picture of outputX x
 * outputY: with returnData the cropped bitmap comes back in the result's "data" extra, without it
 * the crop is written over the picture at uri.
 */
public class ImageUtil {

	public static Intent cropImageUri(Uri uri, int outputX, int outputY, boolean returnData) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect ratio keeps the crop frame square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// Asks the crop activity to scale the selection to outputX by outputY.
		intent.putExtra("scale", true);
		intent.putExtra("return-data", returnData);
		// With no return data the result is written back to the input uri, so the original picture
		// is replaced by the crop.
		if (!returnData) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		// The crop is saved as JPEG.
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		return intent;
	}
}
