package com.mh.hunxiaoer.dao;

import android.content.ContentValues;

import com.mh.hunxiaoer.bean.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * 数据库接口
 */
public interface ChannelDaoInface {

	/**
	 * 添加一条数据
	 * 
	 * @param info
	 */
	abstract public boolean addCache(ChannelItem info);

	/**
	 * 删除指定数据,返回是否成功
	 * 
	 * @param fieldName
	 * @param feedId
	 */
	abstract public boolean deleteCache(String fieldName, String feedId[]);

	/**
	 * 更新数据
	 * 
	 * @param aVal
	 * @param fieldName
	 * @param feedId
	 */
	abstract public boolean updateCache(ContentValues aVal, String fieldName,
			String feedId[]);

	/**
	 * 查询一条数据
	 * 
	 * @param fieldName
	 * @param feedId
	 */
	abstract public Map<String, String> viewCache(String fieldName,
			String feedId[]);

	/**
	 * 查询所有数据
	 * 
	 * @param fieldName
	 * @param feedId
	 */
	abstract public List<Map<String, String>> listCache(String fieldName,
			String feedId[]);

	/**
	 * Takes no filter, unlike deleteCache and updateCache, which select rows by fieldName and the
	 * feedId values.
	 */
	public abstract void clearFeedTable();

}
