/*
 * Activity that picks one cashier fragment from the "tab" intent extra and sends back presses and
 * page clicks to that fragment's back-confirmation dialog. dyPagesAddIndex reads dataTab, which
 * getExtras sets. "payResult" and "build" each pick their own fragment, and any other value,
 * including a missing extra, falls back to the mall cashier.
 */
package com.dy.hsd.credit.buy;

import android.dy.base.DyBaseActivityVp;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.buy.pager.CashierDeskFragment;
import com.dy.hsd.credit.buy.pager.CashierOnlineFragment;
import com.dy.hsd.credit.buy.pager.CashierResultFragment;

/**
 * 收银台: tab "mall" pays a mall order, "build" a building/decoration order, "payResult" shows the result.
 */
public class CashierDeskActivity extends DyBaseActivityVp {
    private CashierDeskFragment fmMall;
    private CashierOnlineFragment fmOnline;
    private CashierResultFragment fmResult;
    private String dataTab;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        if (TextUtils.equals("payResult", dataTab)) {
            // Each fragment is created once and reused on later calls. It gets this activity as
            // its page-click listener and the whole intent extras bundle as its arguments.
            if (fmResult == null) {
                fmResult = new CashierResultFragment();
                fmResult.setPageClickListener(this);
                fmResult.setArguments(getIntent().getExtras());
            }
            return fmResult;
        } else if (TextUtils.equals("build", dataTab)) {
            if (fmOnline == null) {
                fmOnline = new CashierOnlineFragment();
                fmOnline.setPageClickListener(this);
                fmOnline.setArguments(getIntent().getExtras());
            }
            return fmOnline;
        } else {
            if (fmMall == null) {
                fmMall = new CashierDeskFragment();
                fmMall.setPageClickListener(this);
                fmMall.setArguments(getIntent().getExtras());
            }
            return fmMall;
        }
    }

    @Override
    public void operate(int instruct, String tag) {
        // Every page instruction, whatever its code or tag, is handled the same way as a back
        // press.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // dyPagesAddIndex creates only the fragment that matches dataTab, so this chain reaches
        // that fragment. If no fragment exists yet, the activity finishes at once.
        if (fmResult != null) {
            fmResult.showDialogHintBack(true);
        } else if (fmOnline != null) {
            fmOnline.showDialogHintBack(true);
        } else if (fmMall != null) {
            fmMall.showDialogHintBack(true);
        } else {
            finish();
        }
    }
}
