/*
 * Holds one booking order: number, order and evaluation states, booking and customer details, and
 * the service fields. Every field except decorateAgreement is a String, set only from outside by
 * reflection since only getters exist. States and times stay raw text, so comparing or converting
 * them depends on the exact strings supplied.
 */
package com.dy.hsd.credit.account.bean;

/** A decoration (foreman) booking order of the member. */
public class FitmentForemanBean {

    private String order_sn;
    /**
     * States are strings, so checks compare text with equals rather than numbers or ==.
     */
    private String order_state;
    private String evaluation_state;
    private String add_time;
    private String buyer_name;
    private String tel;
    private String xiaoqu;
    private String house_area;
    private String yuyue_time;
    private String g_help;
    private String service_name;
    private String service_role;
    private String service_tel;
    private String service_img;
    private String service_fengong;
    /**
     * The only boolean and the only writable field; missing data leaves it false, and code can
     * change it after loading.
     */
    private boolean decorateAgreement;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getEvaluation_state() {
        return evaluation_state;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getTel() {
        return tel;
    }

    public String getXiaoqu() {
        return xiaoqu;
    }

    public String getHouse_area() {
        return house_area;
    }

    public String getYuyue_time() {
        return yuyue_time;
    }

    public String getG_help() {
        return g_help;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_role() {
        return service_role;
    }

    public String getService_tel() {
        return service_tel;
    }

    public String getService_img() {
        return service_img;
    }

    public String getService_fengong() {
        return service_fengong;
    }

    public boolean isDecorateAgreement() {
        return decorateAgreement;
    }

    public void setDecorateAgreement(boolean decorateAgreement) {
        this.decorateAgreement = decorateAgreement;
    }
}
