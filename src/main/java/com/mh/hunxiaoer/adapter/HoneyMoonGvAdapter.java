package com.mh.hunxiaoer.adapter;

/**
 * The adapter of a honeymoon detail grid; HoneyMoonDetailActivity declares a field of it and never
 * fills one, so it has no members.
 */
public class HoneyMoonGvAdapter {
}
