package com.mh.hunxiaoer.bean;

/**
 * A cached channel row for ChannelDaoInface.addCache. The project uses it only as a type, so it
 * has no members yet.
 */
public class ChannelItem {
}
