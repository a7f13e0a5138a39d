/*
 * Holds the check_store reply: an int status code and a nested ContentBean with the review state
 * and the fee summary shown to the user. Both levels are plain mutable beans filled by field name,
 * so each field keeps the exact key spelling from the sample.
 */
package com.dy.hsd.credit.apply.control;

public class RespCheckStore {

    /**
     * code : 1
     * content : {"message":"等待后台审核","joinin_state":20,"joinin_year":"1","sg_name":"店铺等级","sg_price":"审核价格（元/年）","gc_name":"经营类目","bail_money":"保证金标准（元）","total_amount":"共计：1200"}
     */

    private int code;
    /**
     * Stays null when the reply has no content object, so check it before reading any ContentBean
     * value.
     */
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Only joinin_state is typed as int. Every other value here, including joinin_year and the
     * money texts, stays a String as sent.
     */
    public static class ContentBean {
        /**
         * message : 等待后台审核
         * joinin_state : 20
         * joinin_year : 1
         * sg_name : 店铺等级
         * sg_price : 审核价格（元/年）
         * gc_name : 经营类目
         * bail_money : 保证金标准（元）
         * total_amount : 共计：1200
         */

        private String message;
        /**
         * Primitive int, so a missing key reads as 0 rather than null; the sample value is 20.
         */
        private int joinin_state;
        private String joinin_year;
        private String sg_name;
        private String sg_price;
        private String gc_name;
        private String bail_money;
        /**
         * Display text with the sum embedded (the sample is 共计：1200), not a number field, so it
         * cannot be used in arithmetic as is.
         */
        private String total_amount;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getJoinin_state() {
            return joinin_state;
        }

        public void setJoinin_state(int joinin_state) {
            this.joinin_state = joinin_state;
        }

        public String getJoinin_year() {
            return joinin_year;
        }

        public void setJoinin_year(String joinin_year) {
            this.joinin_year = joinin_year;
        }

        public String getSg_name() {
            return sg_name;
        }

        public void setSg_name(String sg_name) {
            this.sg_name = sg_name;
        }

        public String getSg_price() {
            return sg_price;
        }

        public void setSg_price(String sg_price) {
            this.sg_price = sg_price;
        }

        public String getGc_name() {
            return gc_name;
        }

        public void setGc_name(String gc_name) {
            this.gc_name = gc_name;
        }

        public String getBail_money() {
            return bail_money;
        }

        public void setBail_money(String bail_money) {
            this.bail_money = bail_money;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }
}
