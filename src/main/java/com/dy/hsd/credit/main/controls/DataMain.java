/*
 * Declares the Retrofit service for the member API as form-encoded POST calls, each returning an
 * RxJava Observable of the parsed reply. Position is always sent as lat and lng strings. storeNear
 * adds member_id and a page number p, which NearbyFragment uses for paging.
 */
package com.dy.hsd.credit.main.controls;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DataMain {

    /**
     * A single call returns every home section at once, parsed into RespHomeIndex.
     */
    @POST("/index.php/MemberApi/Home/index")
    @FormUrlEncoded
    Observable<RespHomeIndex> homeIndex(@Field("member_id") String mId,
                                        @Field("lat") String mLat, @Field("lng") String mLnt);

    /**
     * Filters stores by the scid value together with the position.
     */
    @POST("/index.php?m=MemberApi&c=Store&a=getMoreStoreList")
    @FormUrlEncoded
    Observable<RMoreStoreList> storeList(@Field("scid") String scId,
                                         @Field("lat") String mLat, @Field("lng") String mLnt);

    /**
     * p is the 1-based page number, which the caller sends as a string.
     */
    @FormUrlEncoded
    @POST("/index.php?m=MemberApi&c=Store&a=getMoreStoreLists")
    Observable<RMoreStoreList> storeNear(@Field("member_id") String member_id,
                                         @Field("lat") String lat,
                                         @Field("lng") String lng,
                                         @Field("p") String p);

    //首页广告
    @FormUrlEncoded
    @POST("/index.php?m=MemberApi&c=Home&a=adv")
    Observable<RHomeAdv> homeAdv(@Field("member_id") String member_id,
                                         @Field("lat") String lat,
                                         @Field("lng") String lng);
}
