/*
 * Order-submission activity. dyPagesAddIndex shows the build or mall order page chosen by the
 * "tab" extra. When that page reports an order through orderInfo, a cashier fragment is added as a
 * further page. Back handling then moves between pages: from a later page it returns to page 0, or
 * shows a confirmation when the cashier reports "1", and from page 0 it finishes.
 */
package com.dy.hsd.credit.buy;

import android.dy.base.DyBaseActivityVp;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.buy.pager.CashierMallFragment;
import com.dy.hsd.credit.buy.pager.PostBuildFragment;
import com.dy.hsd.credit.buy.pager.PostMallFragment;
import com.dy.hsd.credit.buy.pager.PostMallPayListener;

import java.util.Map;

/**
 * 提交订单: tab "mall" or "build" picks the order page, which then pushes the cashier.
 */
public class PostOrderActivity extends DyBaseActivityVp implements PostMallPayListener {
    private PostMallFragment fmMall;
    private PostBuildFragment fmBuild;
    private CashierMallFragment fmCashier;
    private String dataTab;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Any tab value other than "build", including a missing extra, gives the mall order page.
        // The chosen page gets this activity both as its click listener and as its pay listener.
        if (TextUtils.equals("build", dataTab)) {
            if (fmBuild == null) {
                fmBuild = new PostBuildFragment();
                fmBuild.setPageClickListener(this);
                fmBuild.setPostPayListener(this);
                fmBuild.setArguments(getIntent().getExtras());
            }
            return fmBuild;
        } else {
            if (fmMall == null) {
                fmMall = new PostMallFragment();
                fmMall.setPageClickListener(this);
                fmMall.setPostPayListener(this);
                fmMall.setArguments(getIntent().getExtras());
            }
            return fmMall;
        }
    }

    @Override
    public void orderInfo(Map<String, Object> map, String sMsg, String sPayName) {
        // The cashier is created once and reused for every order reported later.
        if (fmCashier == null) {
            fmCashier = new CashierMallFragment();
            fmCashier.setPageClickListener(this);
        }
        super.dyPagesAddChild(fmCashier, "cashier");
        // Runs the pending fragment transaction right away, so the add is carried out before
        // setOrderInfo passes the order data to the cashier.
        getSupportFragmentManager().executePendingTransactions();
        fmCashier.setOrderInfo(map, sMsg, sPayName);
    }

    @Override
    public void operate(int instruct, String tag) {
        // Any page past the first jumps straight back to page 0 without animation. On page 0, or
        // with no pager, the activity closes.
        if (bViewPager != null && bViewPager.getCurrentItem() > 0) {
            bViewPager.setCurrentItem(0, false);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // This branch needs the cashier to exist. When getDataPost returns "1", the
        // back-confirmation dialog is shown instead of leaving the page. Otherwise the pager
        // returns to the order page.
        if (bViewPager != null && bViewPager.getCurrentItem() > 0 && fmCashier != null) {
            if (TextUtils.equals("1", fmCashier.getDataPost())) {
                fmCashier.showDialogHintBack(true);
            } else {
                bViewPager.setCurrentItem(0, false);
            }
        } else {
            finish();
        }
    }
}
