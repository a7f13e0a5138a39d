/*
 * Wraps the show_store reply: an int code and a StoreApplyInfoBean whose keys match the form
 * fields storeStep1 posts. That lets a saved application fill the same form again.
 */
package com.dy.hsd.credit.apply.control;

import com.dy.hsd.credit.apply.entity.StoreApplyInfoBean;

public class RespStoreApplyInfo {

    /**
     * code : 1
     * content : {"username":"企业店铺拥有者名称","member_neme":"店铺名称","company_name":"公司名称","company_address":"","company_address_detail":"","company_phone":"","company_employee_count":"","company_registered_capital":"","contacts_name":"","contacts_phone":"","contacts_email":"","business_licence_number":"会员等级","business_licence_address":"","business_licence_start":"","business_sphere":"经营类目","business_licence_number_electronic":"","account_code":"","account_name":"","bank_code":"","settlement_bank_account_name":"","store_name":"","settlement_bank_account_number":"","sg_id":"","store_class_ids":"","joinin_year":"入驻年份","joinin_state":"审核中 返回 文字说明"}
     */

    private int code;
    /**
     * Per the sample, joinin_state here is a text explanation rather than the int state that
     * RespCheckStore exposes, so the two cannot be compared directly.
     */
    private StoreApplyInfoBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public StoreApplyInfoBean getContent() {
        return content;
    }

    public void setContent(StoreApplyInfoBean content) {
        this.content = content;
    }
}
