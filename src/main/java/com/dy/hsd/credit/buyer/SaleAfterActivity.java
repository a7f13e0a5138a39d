/*
 * Hosts one after-sale page chosen by the "tab" extra: a refund request, a negotiated
 * cancellation, viewing a review, writing a review, or a return of goods or money. getExtras reads
 * the key. dyPagesAddIndex builds or reuses the matching fragment, with the intent's extras as its
 * arguments and this activity as its page click listener. operate lets that fragment close the
 * page. Activity results and permission results are forwarded by hand to the fragments that use
 * them.
 */
package com.dy.hsd.credit.buyer;

import android.content.Intent;
import android.dy.base.DyBaseActivityVp;
import android.dy.base.DyBasePager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.buyer.pager.EvaluateGoodsFragment;
import com.dy.hsd.credit.buyer.pager.EvaluateWriteFragment;
import com.dy.hsd.credit.buyer.pager.RefundFragment;
import com.dy.hsd.credit.buyer.pager.RefundReturnFragment;
import com.dy.hsd.credit.buyer.pager.ReturnGoodsFragment;

/**
 * 售后等(根据类型判断类型)
 */
public class SaleAfterActivity extends DyBaseActivityVp {
    /**
     * Key from the "tab" extra; only getExtras assigns it, and it picks both the page and the
     * result forwarding.
     */
    private String dataTab;
    private RefundFragment fmRefund; //申请退款
    private RefundReturnFragment fmR2;   //协商取消
    private ReturnGoodsFragment fmReturn;   //申请退货（退款）
    private EvaluateWriteFragment fmEvaluate;   //评价页面
    EvaluateGoodsFragment fmEvaluateGoods;  //评价

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    //返回tab
    @Override
    protected Fragment dyPagesAddIndex() {
        // Each fragment is created once and cached in its field, so a repeated call for the same
        // key returns the same instance. Every one of them must extend DyBasePager to fit this
        // variable.
        DyBasePager dyBasePager;
        if (TextUtils.equals("refund",dataTab)) {     //申请退款
            if (fmRefund == null) {
                fmRefund = new RefundFragment();
                fmRefund.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmRefund.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmRefund;
        }else if (TextUtils.equals("noWant",dataTab)) {     //协商取消
            if (fmR2 == null) {
                fmR2 = new RefundReturnFragment();
                fmR2.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmR2.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmR2;
        }else if (TextUtils.equals("evaluateGoods",dataTab)) {     //评价详情
            if (fmEvaluateGoods == null) {
                fmEvaluateGoods = new EvaluateGoodsFragment();
                fmEvaluateGoods.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmEvaluateGoods.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmEvaluateGoods;
        }else if (TextUtils.equals("evaluate",dataTab)) {     //写评价
            if (fmEvaluate == null) {
                fmEvaluate = new EvaluateWriteFragment();
                fmEvaluate.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmEvaluate.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmEvaluate;
        }else if (TextUtils.equals("退money",dataTab)||
                TextUtils.equals("退goods",dataTab)){ //申请退货(退款)
            if (fmReturn == null) {
                fmReturn = new ReturnGoodsFragment();
                fmReturn.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmReturn.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmReturn;
        } else {
            // An unknown or missing key returns null to the base class without any message.
            dyBasePager = null;
        }
        return dyBasePager;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void operate(int instcut, String str) {
        // Codes 21 and 22 are ignored; any other code closes the page, whatever the string.
        if(instcut!=21 && instcut!=22) {
            if (TextUtils.equals(str,"index")) {
                onBackPressed();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment for the current key, and only for refund, noWant and
        // evaluate; the review-view and return fragments get none here.
        if (TextUtils.equals("refund",dataTab)) {
            if(fmRefund != null){
                fmRefund.onActivityResult(requestCode, resultCode, data);
            }
        }else if (TextUtils.equals("noWant",dataTab)) {
            if(fmR2!= null){
                fmR2.onActivityResult(requestCode, resultCode, data);
            }
        }else if (TextUtils.equals("evaluate",dataTab)) {     //写评价
            if (fmEvaluate != null) {
                fmEvaluate.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the review-writing fragment whenever it exists, regardless of
        // the current key.
        if (fmEvaluate != null) {
            fmEvaluate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
