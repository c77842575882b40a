/*
 * Fluent wrapper around a HashMap, used to build request parameters. The static factories create
 * an instance, put chains further entries, and params renders the entries as a URL-encoded query
 * string. map() returns the live internal map, so later put or clear calls change it.
 */
package com.pelbeza.library.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 链式HashMap
 * 
 */
public class ChainMap {	
	private HashMap<String, Object> map;

	private ChainMap(String key, Object value) {
		this();
		// Unlike put, this stores the value even when it is null.
		map.put(key, value);
	}

	private ChainMap() {
		super();
		map = new HashMap<>();
	}

	/**
	 * 添加到map中，如果value为空不添加
	 */
	public ChainMap put(String key, Object value) {
		// Null values are skipped, so map("a", null) yields an empty map.
		if (value != null)
			map.put(key, value);
		return this;
	}

	/**
	 * 返回HashMap
	 */
	public HashMap<String, Object> map() {
		return map;
	}

	/** 清空内容 */
	public void clear() {
		map.clear();
	}

	/***
	 * 转为提交格式
	 */
	public String params() {
		// Order follows HashMap iteration, not insertion: put("a", 1).put("b", "x y") renders as
		// a=1&b=x+y, with the pairs in either order.
		List<NameValuePair> pairs = new ArrayList<>();
		for (String key : map.keySet()) {
			String value = null;
			// Null values, which only create(key, null) can store, are left out of the output.
			if (map.get(key) != null) {
				value = map.get(key).toString();
				pairs.add(new BasicNameValuePair(key, value));
			}
		}
		/**
		 * Converts the list of name-value pairs into a sequence of HTTP
		 * parameters, using default parameter separator '&amp;' and 'UTF-8'
		 * charset encoding scheme.
		 */
		String param = URLEncodedUtils.format(pairs, "utf-8");
		return param;
	}

	/**
	 * 创建ChainMap,默认添加一条key value
	 */
	public static ChainMap create(String key, Object value) {
		return new ChainMap(key, value);
	}

	/**
	 * 创建ChainMap
	 */
	public static ChainMap create() {
		return new ChainMap();
	}
	
	public static ChainMap map(String key,Object value) {
		return new ChainMap().put(key, value);
	}
	
	public static ChainMap map(String key1,Object value1,String key2,Object value2) {
		return new ChainMap().put(key1, value1).put(key2, value2);
	}
	public static ChainMap map(String key1,Object value1,String key2,Object value2,String key3,Object value3) {
		return new ChainMap().put(key1, value1).put(key2, value2).put(key3, value3);
	}
}
