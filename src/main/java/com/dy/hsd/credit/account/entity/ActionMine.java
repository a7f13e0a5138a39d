/*
 * Declares a Retrofit multipart POST that uploads a file part together with a member_id text part,
 * and returns the parsed RespCodeMsg as an RxJava Observable.
 */
package com.dy.hsd.credit.account.entity;

import com.dy.hsd.credit.apply.control.RespCodeMsg;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ActionMine {

    @Multipart
    @POST("/index.php?m=MemberApi&c=User&a=setHead")
    Observable<RespCodeMsg> setHead(@Part MultipartBody.Part file, @Part("member_id")
            RequestBody pic);

}
