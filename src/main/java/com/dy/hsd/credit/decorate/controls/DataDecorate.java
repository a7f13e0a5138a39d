/*
 * Declares one Retrofit form POST that sends the lng, lat, type and fuwufanwei fields and returns
 * an Rx Observable of ResponseDyContent with an untyped Object body.
 */
package com.dy.hsd.credit.decorate.controls;

import android.dy.common.ResponseDyContent;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DataDecorate {

	@FormUrlEncoded
	@POST("/index.php?m=HuizhuangApi&c=Gongzhang&a=near")
	Observable<ResponseDyContent<Object>> GzNear(@Field("lng") String matterid, @Field("lat") String strinfo, @Field("type") String jigouId,@Field("fuwufanwei") String page);
}
