/*
 * Declares the HTTP calls as a Retrofit interface; PicApi turns it into a client whose endpoint
 * prefixes every path here. @Query arguments are appended to the URL, @Field arguments form a
 * form-encoded body under @FormUrlEncoded, and @Header sets a request header, as Sign does for
 * getPayPicList. Methods whose last parameter is a callback return void and deliver their result
 * to it asynchronously. deviceLogin declares a return type instead, so it blocks the calling
 * thread until the response arrives. PictureListFragment calls getJobList with city, position,
 * page size, a 1-based page and a timestamp string.
 */
package com.selmetia.myjob.http;

import com.pelbeza.library.http.ResponseBody;
import com.pelbeza.library.http.RestCallback;
import com.pelbeza.library.http.RestOkCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The two POST methods carry data differently: levelChange sends its values as query parameters,
 * while bindPhoneNumber sends them as form fields.
 */
public interface RestClientV1 {

    /**
     * The query string is fixed in the path, so this overload always sends the same request; the
     * overload below takes those values as parameters instead.
     */
    @GET("/data/imgs?col=%E7%BE%8E%E5%A5%B3&tag=%E5%86%85%E8%A1%A3&sort=0&tag3=&pn=0&rn=60&p=channel&from=1")
    void getPicList(RestCallback callback);

    /*
    col:分类,tag:标签,p:channel
     */
    @GET("/data/imgs")
    void getPicList(@Query("col")String col,
                    @Query("tag")String tag,
                    @Query("p")String p,
                    @Query("rn")int rn,
                    @Query("pn")int pn,
                    @Query("from")int from,
                    RestCallback callback);
    /**
     取得分类下的缩略图集合
     @param categoryId 分类ID
     @param page 页码
     @param level 图片质量，数字越小质量越差
     */
    @GET("/image/thumbnail/list")
    void getThumbnailList(@Query("categoryId") int categoryId,
                          @Query("page") int page,
                          @Query("size") int size,
                          @Query("level") int level,
                          RestCallback callback);

    /**
     获取缩略图下的图片
     @param thumbnailId 缩略图ID
     */
    @GET("/image/item/list")
    void getItemList(@Query("thumbnailId") int thumbnailId, RestCallback callback);

    /**
     切换缩略图的质量
     @param thumbnailId 缩略图ID
     @param level 图片质量，数字越高质量越高
     */
    @POST("/image/thumbnail/level/change")
    void levelChange(@Query("thumbnailId") int thumbnailId,
                     @Query("level") int level,
                     RestCallback callback);





    /**
     取得进行中的奖品列表
     */
    @GET("/prize/list/inProgress")
    void listPrizeInProgress(RestOkCallback restCallback);

    /**
     使用手机号码登录
     */
    @GET("/user/phoneNumber/login")
    void phoneNumberLogin(@Query("phoneNumber") String phoneNumber,
                          @Query("password") String password,
                          RestOkCallback restCallback);

    /**
     使用设备ID登录
     @param uuid 设备ID
     */
    @GET("/user/device/login")
    ResponseBody deviceLogin(@Query("uuid") String uuid);

    /**
     手机绑定
     @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("/user/phoneNumber/bind")
    void bindPhoneNumber(@Field("userId") int userId, @Field("phoneNumber") String phoneNumber,
                         @Field("password") String password, @Field("code") String code, RestOkCallback callback);

    /**
     获取手机号码验证码
     */
    @GET("/user/phoneNumber/verification/code")
    void phoneVerifyCode(@Query("phoneNumber") String phoneNumber, RestOkCallback restCallback);

    /*
        获取已支付的图片列表
    */
    @GET("/v1/image/list")
    void getPayPicList(@Header("Sign") String sign,
                       @Query("createdTime") long time,
                       @Query("pageSize") int pageSize,
                       RestCallback callback);

    //获取工作列表
    @GET("/api/v1/client/list")
    void getJobList(@Query("citydomain") String citydomain ,
                    @Query("lat") String lat ,
                    @Query("lng") String lng ,
                    @Query("pageSize") int pageSize,
                    @Query("page") int page ,
                    @Query("ts") String ts ,
                    RestCallback restCallback);

}
