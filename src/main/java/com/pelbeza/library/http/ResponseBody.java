/*
 * Envelope of a server reply: an integer code, a message and a data payload kept as a JSON string.
 * Callers check isOk first and then parse data on demand with one of the getters, either as a
 * whole, as an array, or through a child key.
 */
package com.pelbeza.library.http;

import com.pelbeza.library.tools.Jsons;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBody {
	/**
	 * 返回码小于等于99，表示正常请求
	 */
	private static final int STATUS_OK_MAX = 99;
	private int code;
	private String msg;
	private String data;

	public boolean isOk() {
		// Codes up to 99 succeed: 0 or 99 is ok and 100 is a failure. Negative codes also count as
		// ok.
		return code <= STATUS_OK_MAX;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 将返回对象转换为指定结构对象
	 */
	public <T> T getContentAs(Class<T> clazz) {
		return Jsons.fromJson(data, clazz);
	}
	
	public JSONObject getDataAsObject(){
		JSONObject mJsonObject = null;		
		try {
			// Returns null when data is not a JSON object.
			mJsonObject = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJsonObject;
	}

	/**
	 * 解析data中为Array
	 * 
	 * @param clazz
	 *            Json数组中的实体类型
	 */
	public <T> List<T> getDataAsList(Class<T> clazz) {
		return Jsons.fromJsons(data, clazz);
	}
	/**
	 * 根据结构子Key解析Data对象为实体
	 * 
	 * @param key
	 *            data中的子Key
	 */
	public <T> T getDataChildAs(String key, Class<T> clazz) {
		T t = null;
		try {
			// getString yields the child's JSON text, which Jsons then parses; a missing key or
			// any parse error returns null.
			String jsonString = new JSONObject(data).getString(key);
			t = Jsons.fromJson(jsonString, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;
	}

	/**
	 * 根据结构子Key解析Data中为Array
	 * 
	 * @param key
	 *            data中的子Key
	 * @param clazz
	 *            Json数组中的实体类型
	 */
	public <T> List<T> getDataChildsAs(String key, Class<T> clazz) {
		List<T> t = null;
		try {
			String jsonString = new JSONObject(data).getString(key);
			t = Jsons.fromJsons(jsonString, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * 解析data为Array
	 * 
	 * @param clazz
	 *            待解析的Java类
	 */
	public <T> List<T> getDataChildsAs(Class<T> clazz) {
		return Jsons.fromJsons(this.data, clazz);
	}
}
