/*
 * Retrofit interface for one fixed GET whose result reaches a String-typed Callback.
 */
package com.selmetia.myjob.http;

import retrofit.Callback;
import retrofit.http.GET;

public interface TestV1 {
    @GET("/channel/listjson?pn=0&rn=30&tag1=明星&tag2=全部&ie=utf8")
    void test(Callback<String> callback);
}
