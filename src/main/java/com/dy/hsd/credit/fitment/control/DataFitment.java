/*
 * Retrofit service interface declaring three endpoints, each returning an RxJava Observable of
 * ResponseDyContent<Object>: two GET calls that send their arguments as query parameters, and one
 * form-encoded POST that sends store_id, lat and lng as form fields.
 */
package com.dy.hsd.credit.fitment.control;

import android.dy.common.ResponseDyContent;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DataFitment {
    /**
     * Each entry of the condition map becomes its own query parameter, added alongside the m, c
     * and a parameters already fixed in the path.
     */
    @GET("/index.php?m=MemberApi&c=BuildingDoOrder&a=yuycelReser")
    Observable<ResponseDyContent<Object>> orderMeasure(@QueryMap Map<String,String> condition);
    @GET("/index.php?m=MemberApi&c=User&a=yuycel")
    Observable<ResponseDyContent<Object>> orderDj(@Query("store_id") String storeId,@Query("id") String id);

    /** 验证服务区域*/
    @FormUrlEncoded
    @POST("/MemberApi/Home/not_peisong")
    Observable<ResponseDyContent<Object>> serverArea(@Field("store_id") String storeId, @Field("lat") String lat, @Field("lng") String lng);
}
