/*
 * Retrofit service for the login, registration and password-reset requests. Each method posts
 * form-encoded fields and returns an RxJava Observable, and the request runs only when that
 * Observable is subscribed, as ActivityEnter does for login. ActivityEnter obtains an
 * implementation through RetrofitUtil.create.
 */
package com.dy.hsd.credit.login;

import android.dy.common.ResponseCodeMsg;
import android.dy.common.ResponseDyContent;

import com.dy.hsd.credit.login.entity.RLogin;
import com.dy.hsd.credit.login.entity.RSendMsg;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 登录注册忘记密码，都用这个操作
 */
public interface DataLogin {

    @FormUrlEncoded
    @POST("/index.php?m=MemberApi&c=Common&a=actlogin")
    Observable<RLogin> login(@Field("member_name") String put5, @Field("password") String put6);

    @FormUrlEncoded
    @POST("/index.php?m=Mem")
    Observable<ResponseDyContent<Object>> xxxx( @Field("member_name") String put5, @Field("password") String put6);

    /**
     * Sends a verification SMS to the given phone, using a different path from sendForget.
     */
    @FormUrlEncoded
    @POST("/MemberApi/Common/sendSms")
    Observable<RSendMsg> sendSms(@Field("member_phone") String put5);

    @FormUrlEncoded
    @POST("/MemberApi/Common/forgetpass_sendSms")
    Observable<RSendMsg> sendForget(@Field("member_phone") String put5);

    /**
     * Sends the phone number with the new password twice, as password and repass.
     */
    @FormUrlEncoded
    @POST("/index.php?m=MemberApi&c=Common&a=forgetpass")
    Observable<ResponseCodeMsg> forgetPw(@Field("member_phone") String put5, @Field("password") String put6, @Field("repass") String put7);

    /**
     * Registration posts the name, password, invite code, phone number and SMS code as five form
     * fields.
     */
    @FormUrlEncoded
    @POST("/index.php?m=MemberApi&c=Common&a=register")
    Observable<ResponseCodeMsg> register( @Field("member_name") String put5, @Field("password") String put6, @Field("invite_code") String put7, @Field("member_phone") String put8, @Field("phone_code") String put9);
}
