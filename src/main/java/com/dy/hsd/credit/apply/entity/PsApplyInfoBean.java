/*
 * Mutable bean for one work applicant record as read from show_work, holding identity, contact,
 * location, bank and review data plus three lists. Values are kept exactly as the reply sends
 * them; nothing is parsed, checked or decrypted here. Any key missing from the reply leaves its
 * field null. Each getter returns the stored reference itself, so a list taken from the bean and
 * then modified changes the bean too.
 */
package com.dy.hsd.credit.apply.entity;

import java.util.List;

public class PsApplyInfoBean {
    /**
     * id : 服务商id（自增）
     * work_name : 服务商名称
     * work_pwd : 登陆密码（已加密）
     * work_realname : 服务商真实姓名
     * work_tel : 手机号
     * work_qq : qq号码
     * work_status : 1
     * work_avatar : 头像
     * work_addres : 服务商所在城市位置
     * member_id : 会员id
     * send_id : 搬运方式（class表里1是企业 2是个人）
     * fuwushangjia : 服务商家列表
     * pic1 : 图片信息
     * work_money : 保证金 数字类型
     * work_time : 报名时间
     * car_info : 车辆信息描述
     * enc_bank_no : 银行账户(已加密)
     * enc_true_name : 银行户名(已加密)
     * bank_code : 银行代码(不加密)
     * account_name : 开户行信息(不加密)
     * lng : 经度
     * lat : 纬度
     * work_message : 审核信息（如果拒绝则显示 审核拒绝说明）
     * work_seller_id : ["服务商店铺分类id","服务商店铺分类id"]
     * idcard_pic : ["身份证图片","身份证图片"]
     */

    private String id;
    private String work_name;
    /**
     * Arrives already encrypted per the sample; the bean only carries it.
     */
    private String work_pwd;
    private String work_realname;
    private String work_tel;
    private String work_qq;
    /**
     * Stored as a String, not an int (the sample value is "1"), so compare it as text or parse it
     * first.
     */
    private String work_status;
    private String work_avatar;
    /**
     * The misspelled name matches the reply key and the work_addres form field that rePsJoin
     * posts, so it must stay as is.
     */
    private String work_addres;
    private String member_id;
    /**
     * Held as a list of strings, whereas rePsJoin posts send_id as a single String.
     */
    private List<String> send_id;
    private String fuwushangjia;
    private String pic1;
    /**
     * Deposit kept as a String although the sample calls it numeric; parse it before comparing or
     * summing, and allow for null.
     */
    private String work_money;
    private String work_time;
    private String car_info;
    /**
     * Encrypted as delivered, like enc_true_name. The bank_code and account_name fields below come
     * in plain text.
     */
    private String enc_bank_no;
    private String enc_true_name;
    private String bank_code;
    private String account_name;
    /**
     * Coordinates are kept as strings, matching the lng and lat form fields that the submit calls
     * send.
     */
    private String lng;
    private String lat;
    /**
     * Per the sample, holds the review text, including the refusal reason when the application is
     * rejected.
     */
    private String work_message;
    /**
     * List of store category ids, while rePsJoin takes work_seller_id as one String.
     */
    private List<String> work_seller_id;
    /**
     * The sample holds two ID-card image entries, but the list may be null or shorter, so check
     * its size before indexing.
     */
    private List<String> idcard_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getWork_pwd() {
        return work_pwd;
    }

    public void setWork_pwd(String work_pwd) {
        this.work_pwd = work_pwd;
    }

    public String getWork_realname() {
        return work_realname;
    }

    public void setWork_realname(String work_realname) {
        this.work_realname = work_realname;
    }

    public String getWork_tel() {
        return work_tel;
    }

    public void setWork_tel(String work_tel) {
        this.work_tel = work_tel;
    }

    public String getWork_qq() {
        return work_qq;
    }

    public void setWork_qq(String work_qq) {
        this.work_qq = work_qq;
    }

    public String getWork_status() {
        return work_status;
    }

    public void setWork_status(String work_status) {
        this.work_status = work_status;
    }

    public String getWork_avatar() {
        return work_avatar;
    }

    public void setWork_avatar(String work_avatar) {
        this.work_avatar = work_avatar;
    }

    public String getWork_addres() {
        return work_addres;
    }

    public void setWork_addres(String work_addres) {
        this.work_addres = work_addres;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public List<String> getSend_id() {
        return send_id;
    }

    public void setSend_id(List<String> send_id) {
        this.send_id = send_id;
    }

    public String getFuwushangjia() {
        return fuwushangjia;
    }

    public void setFuwushangjia(String fuwushangjia) {
        this.fuwushangjia = fuwushangjia;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getWork_money() {
        return work_money;
    }

    public void setWork_money(String work_money) {
        this.work_money = work_money;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }

    public String getCar_info() {
        return car_info;
    }

    public void setCar_info(String car_info) {
        this.car_info = car_info;
    }

    public String getEnc_bank_no() {
        return enc_bank_no;
    }

    public void setEnc_bank_no(String enc_bank_no) {
        this.enc_bank_no = enc_bank_no;
    }

    public String getEnc_true_name() {
        return enc_true_name;
    }

    public void setEnc_true_name(String enc_true_name) {
        this.enc_true_name = enc_true_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getWork_message() {
        return work_message;
    }

    public void setWork_message(String work_message) {
        this.work_message = work_message;
    }

    /**
     * Returns the bean's own list, not a copy.
     */
    public List<String> getWork_seller_id() {
        return work_seller_id;
    }

    public void setWork_seller_id(List<String> work_seller_id) {
        this.work_seller_id = work_seller_id;
    }

    /**
     * Same live-reference rule as getWork_sell_id: edits to the returned list show up in the bean.
     */
    public List<String> getIdcard_pic() {
        return idcard_pic;
    }

    public void setIdcard_pic(List<String> idcard_pic) {
        this.idcard_pic = idcard_pic;
    }
}
