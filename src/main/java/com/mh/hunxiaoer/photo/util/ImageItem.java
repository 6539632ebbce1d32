package com.mh.hunxiaoer.photo.util;

/**
 * One picture of an ImageBucket. The project uses it only as a type, so it has no members yet.
 */
public class ImageItem {
}
