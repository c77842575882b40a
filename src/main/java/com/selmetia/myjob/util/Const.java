/*
 * Holds one shared string constant, USER, set to "user".
 */
package com.selmetia.myjob.util;

public class Const {
	public static final String USER = "user";
}
