/*
 * Wraps the show_foreman and Reopen/show_work replies: an int code plus GzApplyInfoBean content.
 * Per the sample, year is empty for a new application and 2 for a repeat one, and pay_amount gives
 * the fee when payment applies.
 */
package com.dy.hsd.credit.apply.control;

import com.dy.hsd.credit.apply.entity.GzApplyInfoBean;

public class RespGzApplyInfo {

    /**
     * code : 1
     * content : {"id":"4","name":"","type":"工长类型","tel":"","idcard":"","congyejingli":"经历： 111； 工作年限：111；","tedian":"10㎡/天","jiguan":"籍贯","shen":"省级名称","city":"市级名称 ","shigongxiaoqu":"承揽施工小区名称","fuwufanwei":"服务范围名称","pic1":"因为接口说明没写 暂时不知道","year":"判断是否需要支付费用 空（新申请）2(已有过申请记录)","lng":"经度","lat":"纬度","idcard_pic":["身份证照片","身份证照片"],"pic":"图片完整路径","pay_amount":"如需支付费用 则显示费用值 不需要支付不用管"}
     */

    private int code;
    private GzApplyInfoBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GzApplyInfoBean getContent() {
        return content;
    }

    public void setContent(GzApplyInfoBean content) {
        this.content = content;
    }
}
