/*
 * Retrofit converter that turns a response body into an object by reading the whole stream as text
 * and parsing it with Jsons. In the other direction it turns a request object into either a file
 * part or a JSON string.
 */
package com.pelbeza.library.http;

import com.pelbeza.library.tools.InputStreamUtils;
import com.pelbeza.library.tools.Jsons;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

/**
 * json转换器
 * 
 */
public class JsonConvert implements Converter {

	/**
	 * 服务器返回->java对象
	 */
	@Override
	public Object fromBody(TypedInput body, Type type)
			throws ConversionException {
		// Asking for TypedInput returns the raw body without reading it.
		if (type == TypedInput.class)
			return body;
		try {
			String json = InputStreamUtils.inputStreamToString(body.in());
			return Jsons.fromJson(json, type);
		} catch (IOException e) {
			// Read failures reach Retrofit as a ConversionException.
			throw new ConversionException(e);
		}
	}

	/**
	 * java对象->提交到服务器
	 */
	@Override
	public TypedOutput toBody(Object object) {
		if (object instanceof File) {
			File f = (File) object;
			// Files are sent with a wildcard MIME type; every other object is serialized to JSON
			// text.
			return new TypedFile("*/*", f);
		} else
			return new TypedString(Jsons.toJson(object));
	}
}
