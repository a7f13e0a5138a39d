/*
 * Wraps the StoreJoin dorecharge reply: an int code and a DoRechargeBean that, per the sample,
 * carries pay_sn, ps_status and message.
 */
package com.dy.hsd.credit.apply.control;

import com.dy.hsd.credit.apply.entity.DoRechargeBean;

public class RespDoRecharge {

    /**
     * code : 1
     * content : {"pay_sn":"1547452386415010","ps_status":"1/0/3","message":"审核信息提示"}
     */

    private int code;
    private DoRechargeBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DoRechargeBean getContent() {
        return content;
    }

    public void setContent(DoRechargeBean content) {
        this.content = content;
    }
}
