/*
 * Declares the Retrofit HTTP interface for the membership application flows: store joining, the
 * work_join applicant flow, the foreman flow and their Reopen variants, recharge payments, and
 * shared lookups such as areas, banks, store grades and goods classes. Every method is a POST
 * whose arguments become form fields or multipart parts. Each one returns an RxJava 1 Observable
 * of a Resp* class that the JSON converter fills from the reply. A Retrofit instance builds the
 * implementation, and with the RxJava call adapter no request goes out until the Observable is
 * subscribed.
 */
package com.dy.hsd.credit.apply.control;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface DataApply {
    /**
     * Reads the saved store application for member_id; the reply's content is bound to
     * StoreApplyInfoBean through RespStoreApplyInfo.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/show_store")
    Observable<RespStoreApplyInfo> storeApplyInfo(@Field("member_id") String member_id);

    /**
     * Same single-field pattern as storeApplyInfo, but for show_foreman; the reply is parsed with
     * the RespGzApplyInfo shape.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/show_foreman")
    Observable<RespGzApplyInfo> gzApplyInfo(@Field("member_id") String member_id);

    /**
     * The reply type RespCheckStore carries joinin_state as an int, plus display strings for
     * grade, price, deposit and total.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/check_store")
    Observable<RespCheckStore> check_store(@Field("member_id") String member_id);

    /**
     * Lives under the Reopen prefix rather than StoreJoin; gzCheck is the StoreJoin call and
     * returns the same RespPsCheck type.
     */
    @FormUrlEncoded
    @POST("/MemberApi/Reopen/check_foreman")
    Observable<RespPsCheck> check_foreman(@Field("member_id") String member_id);

    /**
     * Every map entry becomes one form field. Retrofit throws IllegalArgumentException for a null
     * map, key or value, so empty inputs must be dropped or replaced with "" before the call.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/work_join")
    Observable<RespCodeMsg> psJoin(@FieldMap HashMap<String, String> map);

    /**
     * Posts to the same work_join path as psJoin, but with only member_id and pic1.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/work_join")
    Observable<RespCodeMsg> psJoinPay(@Field("member_id") String member_id, @Field("pic1") String pic1);

    /**
     * Reopen variant of work_join with a fixed field list, where each argument maps to the form
     * key in its annotation. Passing null for an argument removes that key from the body entirely.
     */
    @FormUrlEncoded
    @POST("/MemberApi/Reopen/work_join")
    Observable<RespCodeMsg> rePsJoin(@Field("member_id") String member_id,
                                     @Field("work_name") String work_name,
                                     @Field("work_realname") String work_realname,
                                     @Field("work_seller_id") String work_seller_id,
                                     @Field("work_tel") String work_tel,
                                     @Field("work_qq") String work_qq,
                                     @Field("work_addres") String work_addres,
                                     @Field("lng") String lng,
                                     @Field("lat") String lat,
                                     @Field("send_id") String send_id,
                                     @Field("car_info") String car_info,
                                     @Field("idcard_pic") String idcard_pic,
                                     @Field("pic1") String pic1,
                                     @Field("year") String year);

    /**
     * Argument order matters here: shen comes before type, while gzSubmit takes type before shen.
     * Positional arguments therefore cannot be moved between the two calls unchanged.
     */
    @FormUrlEncoded
    @POST("/MemberApi/Reopen/join_foreman")
    Observable<RespPsCheck> reGzJoin(@Field("member_id") String member_id,
                                     @Field("name") String name,
                                     @Field("tel") String tel,
                                     @Field("idcard") String idcard,
                                     @Field("shen") String shen,
                                     @Field("type") String type,
                                     @Field("city") String city,
                                     @Field("lng") String lng,
                                     @Field("lat") String lat,
                                     @Field("idcard_pic") String idcard_pic,
                                     @Field("congyejingli") String congyejingli,
                                     @Field("tedian") String tedian,
                                     @Field("jiguan") String jiguan,
                                     @Field("shigongxiaoqu") String shigongxiaoqu,
                                     @Field("fuwufanwei") String fuwufanwei,
                                     @Field("year") String year,
                                     @Field("pic1") String pic1);

    /**
     * Reopen payment call; type and payment_code are posted exactly as given, and the reply is
     * read as RespPsCheck.
     */
    @FormUrlEncoded
    @POST("/MemberApi/Reopen/dorecharge")
    Observable<RespPsCheck> reDoRecharge(@Field("member_id") String member_id,
                                         @Field("type") String type,
                                         @Field("payment_code") String payment_code);

    /**
     * Shares the join_foreman path with gzSubmit, but sends only member_id and pic1.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/join_foreman")
    Observable<RespCodeMsg> gzSubmitPay(@Field("member_id") String member_id, @Field("pic1") String pic1);

    /**
     * Full StoreJoin foreman submission with the same form keys as reGzJoin; only the Java order
     * of type and shen differs.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/join_foreman")
    Observable<RespCodeMsg> gzSubmit(@Field("member_id") String member_id,
                                     @Field("name") String name,
                                     @Field("tel") String tel,
                                     @Field("idcard") String idcard,
                                     @Field("type") String type,
                                     @Field("shen") String shen,
                                     @Field("city") String city,
                                     @Field("lng") String lng,
                                     @Field("lat") String lat,
                                     @Field("idcard_pic") String idcard_pic,
                                     @Field("congyejingli") String congyejingli,
                                     @Field("tedian") String tedian,
                                     @Field("jiguan") String jiguan,
                                     @Field("shigongxiaoqu") String shigongxiaoqu,
                                     @Field("fuwufanwei") String fuwufanwei,
                                     @Field("year") String year,
                                     @Field("pic1") String pic1);

    /**
     * Store recharge under the AppShop prefix, not MemberApi. It sends an amount instead of a
     * type, and the reply is read as RespPsCheck.
     */
    @FormUrlEncoded
    @POST("/AppShop/StoreNav/dorecharge")
    Observable<RespPsCheck> storeDoRecharge(@Field("member_id") String member_id,
                                            @Field("amount") String amount,
                                            @Field("payment_code") String payment_code);

    /**
     * Of the three dorecharge calls, only this one returns RespDoRecharge, whose content is a
     * DoRechargeBean.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/dorecharge")
    Observable<RespDoRecharge> doRecharge(@Field("member_id") String member_id,
                                          @Field("type") String type,
                                          @Field("payment_code") String payment_code);

    /**
     * Reads the StoreJoin work application; the content binds to PsApplyInfoBean.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/show_work")
    Observable<RespPsApplyInfo> psApplyInfo(@Field("member_id") String member_id);

    /**
     * Reads Reopen/show_work into the RespGzApplyInfo shape. rePsApplyInfo posts to the same path
     * but parses into RespPsApplyInfo, so the method chosen decides which fields get bound.
     */
    @FormUrlEncoded
    @POST("/MemberApi/Reopen/show_work")
    Observable<RespGzApplyInfo> reGzApplyInfo(@Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("/MemberApi/Reopen/show_work")
    Observable<RespPsApplyInfo> rePsApplyInfo(@Field("member_id") String member_id);

    /**
     * Lookup keyed only by member_id; the reply type is RespPsWay.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/carry_type")
    Observable<RespPsWay> psCarry(@Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/store_info")
    Observable<RespPsStore> psStore(@Field("member_id") String member_id);

    /**
     * StoreJoin status check for the work application; rePsCheck is the Reopen counterpart with
     * the same reply type.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/check_work")
    Observable<RespPsCheck> psCheck(@Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/check_foreman")
    Observable<RespPsCheck> gzCheck(@Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("/MemberApi/Reopen/check_work")
    Observable<RespPsCheck> rePsCheck(@Field("member_id") String member_id);

    /**
     * Sends area_id next to member_id; a null area_id leaves that key out of the body.
     */
    @FormUrlEncoded
    @POST("/MemberApi/Share/get_area")
    Observable<RespArea> get_area(@Field("member_id") String member_id,
                                  @Field("area_id") String area_id);

    /**
     * Lookup calls under the Share prefix, such as this one and store_grade, take only member_id.
     */
    @FormUrlEncoded
    @POST("/MemberApi/Share/bank_code")
    Observable<RespBank> bank_code(@Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("/MemberApi/Share/store_grade")
    Observable<RespStoreGrade> store_grade(@Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/xieyi")
    Observable<RespProtocol> storeProtocol(@Field("member_id") String member_id);

    /**
     * First store application step: 25 form fields posted in one body. Keys such as member_neme
     * must keep their exact spelling because they are the names the server receives.
     */
    @FormUrlEncoded
    @POST("/MemberApi/StoreJoin/step1")
    Observable<RespCodeMsg> storeStep1(@Field("member_id") String member_id,
                                       @Field("member_neme") String member_neme,
                                       @Field("company_name") String company_name,
                                       @Field("company_address") String company_address,
                                       @Field("company_address_detail") String company_address_detail,
                                       @Field("company_phone") String company_phone,
                                       @Field("company_employee_count") String company_employee_count,
                                       @Field("company_registered_capital") String company_registered_capital,
                                       @Field("contacts_name") String contacts_name,
                                       @Field("contacts_phone") String contacts_phone,
                                       @Field("contacts_email") String contacts_email,
                                       @Field("business_licence_number") String business_licence_number,
                                       @Field("business_licence_address") String business_licence_address,
                                       @Field("business_licence_start") String business_licence_start,
                                       @Field("business_sphere") String business_sphere,
                                       @Field("business_licence_number_electronic") String business_licence_number_electronic,
                                       @Field("account_code") String account_code,
                                       @Field("account_name") String account_name,
                                       @Field("bank_code") String bank_code,
                                       @Field("settlement_bank_account_name") String settlement_bank_account_name,
                                       @Field("store_name") String store_name,
                                       @Field("settlement_bank_account_number") String settlement_bank_account_number,
                                       @Field("sg_id") String sg_id,
                                       @Field("store_class_ids") String store_class_ids,
                                       @Field("joinin_year") String joinin_year);

    /**
     * Share lookup returning RespGoodsClass; like the other Share calls it needs only member_id.
     */
    @FormUrlEncoded
    @POST("/MemberApi/Share/goodsclass")
    Observable<RespGoodsClass> goodsClass(@Field("member_id") String member_id);

    /**
     * Multipart upload. param is a prebuilt part that carries its own name and filename headers.
     * The RequestBody argument called name is sent as the part "member_id", with the media type it
     * was created with.
     */
    @Multipart
    @POST("/MemberApi/StoreJoin/paying_info")
    Observable<RespCodeMsg> storePay(@Part MultipartBody.Part param,
                                     @Part("member_id") RequestBody name);

    /**
     * Same two-part multipart layout as storePay, but posted to User/get_pic.
     */
    @Multipart
    @POST("/MemberApi/User/get_pic")
    Observable<RespCodeMsg> getPic(@Part MultipartBody.Part param,
                                   @Part("member_id") RequestBody name);
}
