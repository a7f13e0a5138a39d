/*
 * Wraps the StoreJoin and Reopen show_work replies as an int code and a PsApplyInfoBean.
 */
package com.dy.hsd.credit.apply.control;

import com.dy.hsd.credit.apply.entity.PsApplyInfoBean;

public class RespPsApplyInfo {

    /**
     * code : 1
     * content : {"id":"服务商id（自增）","work_name":"服务商名称","work_pwd":"登陆密码（已加密）","work_realname":"服务商真实姓名","work_tel":"手机号","work_qq":"qq号码","work_status":"1","work_avatar":"头像","work_addres":"服务商所在城市位置","member_id":"会员id","send_id":"搬运方式（class表里1是企业 2是个人）","fuwushangjia":"服务商家列表","pic1":"图片信息","work_money":"保证金 数字类型","work_time":"报名时间","car_info":"车辆信息描述","enc_bank_no":"银行账户(已加密)","enc_true_name":"银行户名(已加密)","bank_code":"银行代码(不加密)","account_name":"开户行信息(不加密)","lng":"经度","lat":"纬度","work_message":"审核信息（如果拒绝则显示 审核拒绝说明）","work_seller_id":["服务商店铺分类id","服务商店铺分类id"],"idcard_pic":["身份证图片","身份证图片"]}
     */

    private int code;
    /**
     * Null when content is absent. Because code is a primitive int, a missing key reads as 0, so
     * test code before trusting this object.
     */
    private PsApplyInfoBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PsApplyInfoBean getContent() {
        return content;
    }

    public void setContent(PsApplyInfoBean content) {
        this.content = content;
    }
}
