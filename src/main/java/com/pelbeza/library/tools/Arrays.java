/*
 * Null-safe emptiness check for lists: null and size zero both count as empty.
 */
package com.pelbeza.library.tools;

import java.util.List;

/**
 *安卓数组操作工具类
 */
public class Arrays {
	
	/**
	 * 集合是否为空
	 */
	public static boolean isEmpty(List<?> list){
		return list == null || list.size() == 0;
	}
}
