/*
 * Adds userId, token and sign headers to every Retrofit request. userId and token are static, so
 * values set through setUserId and setToken apply to all later requests on every adapter that uses
 * this interceptor. Before setUserId is called, the userId header is "0". The sign is an MD5
 * digest of the request's query and form fields plus a fixed salt.
 */
package com.pelbeza.library.http;

import com.pelbeza.library.tools.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestMethodInfo;

/**
 * 拦截器，加入验证码
 *
 */
public class HttpInterceptor implements RequestInterceptor {
	private static int userId;
	private static String token;
	private static final String SALT = "YOUR_SALT";

	@Override
	public void intercept(RequestFacade request) {
		request.addHeader("userId", ""+userId);		
		request.addHeader("token", token);
		request.addHeader("sign", getSign(request));
	}

	/**
	 * 生成验证码
	 * @param request
	 * @return
	 */
	private String getSign(RequestFacade request) {
		RestMethodInfo info = request.getRequest().getRestMethodInfo();
		RestMethodInfo.ParamUsage[] paramUsages = info.getRequestParamUsage();
		String[] names = info.getRequestParamNames();
		Object[] args = info.getArgs();
		Map<String, Object> map = new HashMap<>();
		// Only QUERY and FIELD parameters take part; path, header and body arguments are ignored.
		for (int i = 0; i < paramUsages.length; i++) {
			RestMethodInfo.ParamUsage paramUsage = paramUsages[i];
			if (RestMethodInfo.ParamUsage.QUERY.equals(paramUsage)
					|| RestMethodInfo.ParamUsage.FIELD.equals(paramUsage)) {
					map.put(names[i], args[i]);
			}
		}

		List<String> keys = new ArrayList<>(map.keySet());
		// Sorting makes the sign independent of declaration order: fields b=2 and a=1 both give
		// "a=1b=2", with no separator between pairs, followed by the salt.
		Collections.sort(keys);
		String paramSignString = "";
		for (String key : keys) {
			paramSignString += key + "=" + map.get(key);
		}

		return MD5.md5UTF8(paramSignString + SALT);
	}

	public static void setUserId(int userId) {
		HttpInterceptor.userId = userId;
	}
	
	public static void setToken(String token) {
		HttpInterceptor.token = token;
	}
}
