/*
 * Hosts one order-detail page, chosen by the "tab" intent extra, for mall orders, logistics,
 * building-material orders and measurement bookings, or decoration orders, contracts and
 * instalment payments. getExtras reads that key, and dyPagesAddIndex turns it into a fragment that
 * it hands to the base class. The activity then acts as that fragment's page click listener
 * through operate. Activity results are forwarded by hand to the fragments that use them.
 */
package com.dy.hsd.credit.buyer;

import android.content.Intent;
import android.dy.base.DyBaseActivityVp;
import android.dy.util.ToastUtils;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.buyer.pager.DetailOrderBuildFragment;
import com.dy.hsd.credit.buyer.pager.DetailOrderBuildMeasureFragment;
import com.dy.hsd.credit.buyer.pager.DetailOrderDecorateFragment;
import com.dy.hsd.credit.buyer.pager.DetailOrderDecoratePactFragment;
import com.dy.hsd.credit.buyer.pager.DetailOrderDecoratePayFragment;
import com.dy.hsd.credit.buyer.pager.DetailOrderMallFragment;
import com.dy.hsd.credit.buyer.pager.LogisticsGoodsFragment;
import com.dy.hsd.credit.buyer.pager.LogisticsHzFragment;

/**
 * 订单详情(根据类型判断类型)
 */
public class OrderDetailsActivity extends DyBaseActivityVp {
    /**
     * Key read from the "tab" extra; it alone decides which fragment is built and which fragments
     * receive activity results.
     */
    private String dataTab;
    private DetailOrderMallFragment fmDetailMall;
    private LogisticsGoodsFragment fmOrderLog;
    private LogisticsHzFragment fmTrack;
    private DetailOrderBuildFragment fmBuild;
    private DetailOrderBuildMeasureFragment fmBuildMeasure;
    private DetailOrderDecorateFragment fmDecorate;
    private DetailOrderDecoratePactFragment fmDecoratePact;
    private DetailOrderDecoratePayFragment fmDecoratePay;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    //返回tab
    @Override
    protected Fragment dyPagesAddIndex() {
        // Each branch builds its fragment only once and caches it in a field, so a repeated call
        // for the same key returns the same instance. The whole intent extras bundle, including
        // the "tab" key, becomes that fragment's arguments.
        Fragment dyBasePager;
        // TextUtils.equals accepts a null dataTab, which matches no branch and ends in the error
        // toast.
        if (TextUtils.equals("mall",dataTab)) {             //商城订单详情
            if (fmDetailMall == null) {
                fmDetailMall = new DetailOrderMallFragment();
                fmDetailMall.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmDetailMall.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmDetailMall;
        }else if (TextUtils.equals("oderLog",dataTab)) {     //商品物流
            if (fmOrderLog == null) {
                fmOrderLog = new LogisticsGoodsFragment();
                fmOrderLog.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmOrderLog.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmOrderLog;
        }else if (TextUtils.equals("build",dataTab)) {      //我的建材
            if (fmBuild == null) {
                fmBuild = new DetailOrderBuildFragment();
                fmBuild.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmBuild.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmBuild;
        }else if (TextUtils.equals("buildMeasure",dataTab)) { //建材预约测量
            if (fmBuildMeasure == null) {
                fmBuildMeasure = new DetailOrderBuildMeasureFragment();
                fmBuildMeasure.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmBuildMeasure.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmBuildMeasure;
        }else if (TextUtils.equals("decorate",dataTab)) {      //我的装修
            if (fmDecorate == null) {
                fmDecorate = new DetailOrderDecorateFragment();
                fmDecorate.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmDecorate.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmDecorate;
        }else if (TextUtils.equals("track",dataTab)) {      //惠装物流
            if (fmTrack == null) {
                fmTrack = new LogisticsHzFragment();
                fmTrack.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmTrack.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmTrack;
        }else if (TextUtils.equals("decoratePact",dataTab)) {      //装修合同（合同信息详情）
            if (fmDecoratePact == null) {
                fmDecoratePact = new DetailOrderDecoratePactFragment();
                fmDecoratePact.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmDecoratePact.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmDecoratePact;
        }else if (TextUtils.equals("decoratePay",dataTab)) {      //装修分期阶段付款跳转
            if (fmDecoratePay == null) {
                // Unlike the other branches, this fragment is not registered with
                // setPageClickListener.
                fmDecoratePay = new DetailOrderDecoratePayFragment();
                if (getIntent().getExtras() != null) {
                    fmDecoratePay.setArguments(getIntent().getExtras());
                }
            }
            dyBasePager = fmDecoratePay;
        } else {
            // An unknown or missing key shows an error toast and returns null to the base class.
            ToastUtils.getInstance().msg("信息有误");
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
        // Codes 21 and 22 are ignored here; every other code closes the page through
        // onBackPressed, whatever the string.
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
        // The mall fragment gets results only when mall is the current key, while the contract
        // fragment gets them whenever it has been created.
        if (TextUtils.equals("mall",dataTab) && fmDetailMall!= null) {
            fmDetailMall.onActivityResult(requestCode, resultCode, data);
        }
        if (fmDecoratePact !=null){
            fmDecoratePact.onActivityResult(requestCode, resultCode, data);
        }
    }

}
