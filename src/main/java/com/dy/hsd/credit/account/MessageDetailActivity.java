/*
 * Shows one message detail page, chosen by the "tab" extra that MessageActivity sets. "notice"
 * gives the notice detail fragment and "car" the car detail fragment; each receives the full
 * intent extras, including "id". Any action a fragment reports is treated as a back press.
 */
package com.dy.hsd.credit.account;

import android.dy.base.DyBaseActivityVp;
import android.dy.base.DyBasePager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.account.message.CarDetailFragment;
import com.dy.hsd.credit.account.message.NoticeDetailFragment;

public class MessageDetailActivity extends DyBaseActivityVp {
    private String dataTab;
    private NoticeDetailFragment fmMsg;
    private CarDetailFragment fmCarH;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        DyBasePager page = null;
        if (TextUtils.equals("notice", dataTab)) {
            if (fmMsg == null) {
                fmMsg = new NoticeDetailFragment();
                fmMsg.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmMsg.setArguments(getIntent().getExtras());
                }
            }
            page = fmMsg;
        } else if (TextUtils.equals("car", dataTab)) {
            if (fmCarH == null) {
                fmCarH = new CarDetailFragment();
                fmCarH.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmCarH.setArguments(getIntent().getExtras());
                }
            }
            page = fmCarH;
        }

        // Null when the tab is neither "notice" nor "car".
        return page;
    }

    @Override
    public void operate(int instruct, String str0) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (bViewPager != null) {
            int pageCurrent = bViewPager.getCurrentItem();
            if (pageCurrent > 0) {
                // Back from a later page jumps to the first page without animation; on the first
                // page, or without a pager, the activity finishes.
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
