package com.pelbeza.library.http;

/**
 * 服务器返回的错误码
 * 
 */
public interface ErrorCode {
}
