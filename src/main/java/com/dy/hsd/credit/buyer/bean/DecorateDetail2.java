/*
 * Holds one order record as a plain mutable bean: each field is private and has a public getter
 * and setter that read or assign it directly, with no validation, conversion or derived values.
 * Most fields are Strings, including amounts, times, states and ids, so any numeric or date
 * meaning is left to whoever reads them. Four fields hold nested objects: one DecorateOrderInfo
 * and three DecorateOrderPay instances, which are stored and returned by reference. Only Java's
 * implicit no-argument constructor exists, so every field starts null until its setter runs, and
 * setters may be called in any order.
 */
package com.dy.hsd.credit.buyer.bean;

public class DecorateDetail2 {
    /**
     * Time values such as this one are kept as raw Strings; no format is checked, so whatever text
     * a caller sets is returned unchanged.
     */
    private String add_time;
    private String buyer_email;
    private String buyer_id;
    private String buyer_name;
    /**
     * State fields are free-form Strings, not enums; any value, including null or empty, is
     * accepted, and this class never interprets it.
     */
    private String delete_state;
    private String evaluation_state;
    private String evaluation_time;
    private String finnshed_time;
    private String g_help;
    /**
     * Amounts are Strings, so arithmetic needs a parse first; for example "12.50" must be
     * converted before it can be added to another amount, and a null or non-numeric value fails at
     * that parse, not here.
     */
    private String goods_amount;
    private String hetong_imgs;
    private String house_area;
    private String invoice_info;
    private String is_jiaofang;
    private String is_taocan;
    private String lock_state;
    private String order_amount;
    private String order_id;
    /**
     * Nested object held by reference; it stays null until setOrder_infos is called, so readers of
     * its values must handle a missing instance.
     */
    private DecorateOrderInfo order_infos;
    private String order_message;
    private String order_sn;
    private String order_state;
    private String pay_sn;
    private String payment_code;
    /**
     * Three independent payment slots numbered 1 to 3; setting one leaves the others untouched,
     * and any of them may remain null.
     */
    private DecorateOrderPay payment_stage1;
    private DecorateOrderPay payment_stage2;
    private DecorateOrderPay payment_stage3;
    private String payment_time;
    private String pd_amount;
    /**
     * Ids are Strings as well, so "7" and "07" count as different values in any String comparison.
     */
    private String reciver_city_id;
    private String reciver_info;
    private String reciver_name;
    private String reciver_province_id;
    private String service_fengong;
    private String service_id;
    private String service_img;
    private String service_name;
    private String service_role;
    private String service_tel;
    private String shipping_code;
    private String shipping_time;
    private String taocanid;
    private String tel;
    private String xiaoqu;
    private String yuyue_time;
    private String zhuangxiu_type;

    /**
     * Returns the stored reference as is, so null comes back if setAdd_time was never called.
     */
    public String getAdd_time() {
        return this.add_time;
    }

    /**
     * Overwrites any earlier value; null is accepted and clears the field.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getBuyer_email() {
        return this.buyer_email;
    }

    public void setBuyer_email(String buyer_email) {
        this.buyer_email = buyer_email;
    }

    public String getBuyer_id() {
        return this.buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getBuyer_name() {
        return this.buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getDelete_state() {
        return this.delete_state;
    }

    public void setDelete_state(String delete_state) {
        this.delete_state = delete_state;
    }

    public String getEvaluation_state() {
        return this.evaluation_state;
    }

    public void setEvaluation_state(String evaluation_state) {
        this.evaluation_state = evaluation_state;
    }

    public String getEvaluation_time() {
        return this.evaluation_time;
    }

    public void setEvaluation_time(String evaluation_time) {
        this.evaluation_time = evaluation_time;
    }

    public String getFinnshed_time() {
        return this.finnshed_time;
    }

    public void setFinnshed_time(String finnshed_time) {
        this.finnshed_time = finnshed_time;
    }

    public String getG_help() {
        return this.g_help;
    }

    public void setG_help(String g_help) {
        this.g_help = g_help;
    }

    public String getGoods_amount() {
        return this.goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getHetong_imgs() {
        return this.hetong_imgs;
    }

    public void setHetong_imgs(String hetong_imgs) {
        this.hetong_imgs = hetong_imgs;
    }

    public String getHouse_area() {
        return this.house_area;
    }

    public void setHouse_area(String house_area) {
        this.house_area = house_area;
    }

    public String getInvoice_info() {
        return this.invoice_info;
    }

    public void setInvoice_info(String invoice_info) {
        this.invoice_info = invoice_info;
    }

    public String getIs_jiaofang() {
        return this.is_jiaofang;
    }

    public void setIs_jiaofang(String is_jiaofang) {
        this.is_jiaofang = is_jiaofang;
    }

    public String getIs_taocan() {
        return this.is_taocan;
    }

    public void setIs_taocan(String is_taocan) {
        this.is_taocan = is_taocan;
    }

    public String getLock_state() {
        return this.lock_state;
    }

    public void setLock_state(String lock_state) {
        this.lock_state = lock_state;
    }

    public String getOrder_amount() {
        return this.order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_id() {
        return this.order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns the same DecorateOrderInfo instance that was set, not a copy, so changes made
     * through its setters alter what this bean holds.
     */
    public DecorateOrderInfo getOrder_infos() {
        return this.order_infos;
    }

    /**
     * Keeps the caller's instance itself; later changes the caller makes to that object are
     * visible through this bean.
     */
    public void setOrder_infos(DecorateOrderInfo order_infos) {
        this.order_infos = order_infos;
    }

    public String getOrder_message() {
        return this.order_message;
    }

    public void setOrder_message(String order_message) {
        this.order_message = order_message;
    }

    public String getOrder_sn() {
        return this.order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_state() {
        return this.order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getPay_sn() {
        return this.pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getPayment_code() {
        return this.payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    /**
     * Like the other nested getters, this hands out the stored instance itself, so two callers
     * share one object.
     */
    public DecorateOrderPay getPayment_stage1() {
        return this.payment_stage1;
    }

    /**
     * Replacing this slot does not affect payment_stage2 or payment_stage3.
     */
    public void setPayment_stage1(DecorateOrderPay payment_stage1) {
        this.payment_stage1 = payment_stage1;
    }

    /**
     * Returns null when only stage 1 has been set, because each stage is filled separately.
     */
    public DecorateOrderPay getPayment_stage2() {
        return this.payment_stage2;
    }

    public void setPayment_stage2(DecorateOrderPay payment_stage2) {
        this.payment_stage2 = payment_stage2;
    }

    /**
     * Same shared-reference behaviour as the other stage getters; callers check for null before
     * reading its values.
     */
    public DecorateOrderPay getPayment_stage3() {
        return this.payment_stage3;
    }

    /**
     * Passing null removes the stored stage 3 object without touching the other stages.
     */
    public void setPayment_stage3(DecorateOrderPay payment_stage3) {
        this.payment_stage3 = payment_stage3;
    }

    /**
     * Returned as text; any comparison with other time fields depends on how callers parse it.
     */
    public String getPayment_time() {
        return this.payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    /**
     * A String like the other amounts, so an empty or null value reaches callers unchanged.
     */
    public String getPd_amount() {
        return this.pd_amount;
    }

    public void setPd_amount(String pd_amount) {
        this.pd_amount = pd_amount;
    }

    /**
     * The province and city ids are stored separately and never cross-checked, so any combination
     * can be set.
     */
    public String getReciver_city_id() {
        return this.reciver_city_id;
    }

    public void setReciver_city_id(String reciver_city_id) {
        this.reciver_city_id = reciver_city_id;
    }

    public String getReciver_info() {
        return this.reciver_info;
    }

    public void setReciver_info(String reciver_info) {
        this.reciver_info = reciver_info;
    }

    public String getReciver_name() {
        return this.reciver_name;
    }

    public void setReciver_name(String reciver_name) {
        this.reciver_name = reciver_name;
    }

    /**
     * Kept apart from reciver_city_id; setting one does not clear or check the other.
     */
    public String getReciver_province_id() {
        return this.reciver_province_id;
    }

    public void setReciver_province_id(String reciver_province_id) {
        this.reciver_province_id = reciver_province_id;
    }

    public String getService_fengong() {
        return this.service_fengong;
    }

    public void setService_fengong(String service_fengong) {
        this.service_fengong = service_fengong;
    }

    public String getService_id() {
        return this.service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_img() {
        return this.service_img;
    }

    public void setService_img(String service_img) {
        this.service_img = service_img;
    }

    public String getService_name() {
        return this.service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_role() {
        return this.service_role;
    }

    public void setService_role(String service_role) {
        this.service_role = service_role;
    }

    public String getService_tel() {
        return this.service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    /**
     * Stored as given; nothing here ties it to shipping_time, so either may be set without the
     * other.
     */
    public String getShipping_code() {
        return this.shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getShipping_time() {
        return this.shipping_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    /**
     * No link to is_taocan is enforced; a value can be set here whatever is_taocan holds.
     */
    public String getTaocanid() {
        return this.taocanid;
    }

    public void setTaocanid(String taocanid) {
        this.taocanid = taocanid;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getXiaoqu() {
        return this.xiaoqu;
    }

    public void setXiaoqu(String xiaoqu) {
        this.xiaoqu = xiaoqu;
    }

    /**
     * Time kept as text like the other time fields; no ordering against add_time or payment_time
     * is checked.
     */
    public String getYuyue_time() {
        return this.yuyue_time;
    }

    public void setYuyue_time(String yuyue_time) {
        this.yuyue_time = yuyue_time;
    }

    /**
     * Last plain accessor pair; it follows the same rule as the rest, returning null until set.
     */
    public String getZhuangxiu_type() {
        return this.zhuangxiu_type;
    }

    /**
     * Any String is accepted, including empty, and replaces the previous value.
     */
    public void setZhuangxiu_type(String zhuangxiu_type) {
        this.zhuangxiu_type = zhuangxiu_type;
    }
}
