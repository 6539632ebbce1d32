/*
 * Holds one album's name, its list of image items and an image count.
 */
package com.mh.hunxiaoer.photo.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;//图片的数量
	public String bucketName;//相册名 
	public List<ImageItem> imageList;//图片列表
}
