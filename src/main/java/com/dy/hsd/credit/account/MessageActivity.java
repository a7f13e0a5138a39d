/*
 * Hosts the message pages in a pager. The intent's "tab" extra picks the first page, and fragments
 * report clicks back through operate(). operate() either pushes a cached car/house or notice list
 * page, opens MessageDetailActivity with a "tab" of "car" or "notice" plus an id, or goes back.
 * Each fragment is created on first need and kept in its field, so later requests reuse the same
 * instance. Once created, the embedded web page also receives forwarded activity results, the
 * destroy call and back presses.
 */
package com.dy.hsd.credit.account;

import android.content.Intent;
import android.dy.base.DyBaseActivityVp;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.account.message.CarHouseFragment;
import com.dy.hsd.credit.account.message.MessageFragment;
import com.dy.hsd.credit.account.message.NoticeDetailFragment;
import com.dy.hsd.credit.account.message.NoticeFragment;
import com.dy.hsd.credit.apply.OldWebJoinFragment;
import com.dy.hsd.credit.widget.StartActUtil;

public class MessageActivity extends DyBaseActivityVp {
    private String dataTab;
    private MessageFragment fmMsg;
    private NoticeDetailFragment fmNoticeD;
    private NoticeFragment fmNotice;
    private CarHouseFragment fmCarHouse;
    private OldWebJoinFragment fmWeb;

    @Override
    protected void getExtras() {
        whereId = 2;
        // Read once here; dyPagesAddIndex compares against this string, and a null or unknown tab
        // falls through to the message list.
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        Fragment page;
        if (TextUtils.equals("webUrl", dataTab)) {
            if (fmWeb == null) {
                fmWeb = new OldWebJoinFragment();
                // The web page gets the whole extras bundle, so whatever the launcher put
                // alongside "tab" reaches it unchanged.
                fmWeb.setArguments(getIntent().getExtras());
            }
            page = fmWeb;
        } else if (TextUtils.equals("aboutUs", dataTab)) {
            if (fmMsg == null) {
                fmMsg = new MessageFragment();
                fmMsg.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmMsg.setArguments(getIntent().getExtras());
                }
            }
            page = fmMsg;
        } else {
            if (fmMsg == null) {
                fmMsg = new MessageFragment();
                fmMsg.setPageClickListener(this);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmMsg.setArguments(getIntent().getExtras());
                }
            }
            page = fmMsg;
        }
        return page;
    }

    @Override
    public void operate(int instruct, String value) {
        if (instruct == 11) {
            if (fmCarHouse == null) {
                fmCarHouse = new CarHouseFragment();
                fmCarHouse.setPageClickListener(this);
            }
            // The tag is passed with the cached instance, so a repeated instruct 11 hands over the
            // same fragment object again.
            super.dyPagesAddChild(fmCarHouse, "carHouse");
        } else if (instruct == 12) {
            Intent inDetail = new Intent(mContext, MessageDetailActivity.class);
            inDetail.putExtra("tab", "car");
            // The detail screen reads "tab" to pick its car page and receives the clicked item's
            // value as "id".
            inDetail.putExtra("id", value);
            startActivity(inDetail);
        } else if (instruct == 21) {
            if (fmNotice == null) {
                fmNotice = new NoticeFragment();
                fmNotice.setPageClickListener(this);
            }
            super.dyPagesAddChild(fmNotice, "notice");
        } else if (instruct == 23) {
            Bundle bundle = new Bundle();
            bundle.putString("tab", "notice");
            bundle.putString("id", value);
            StartActUtil.start(mContext, MessageDetailActivity.class, bundle);
        }else if (TextUtils.equals(value, "index")) {
            onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fmWeb != null) {
            // Results are forwarded by hand, and only to the web page.
            fmWeb.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (fmWeb != null) {
            fmWeb.onDestroyView();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (bViewPager != null) {
            if (fmWeb != null) {
                // While the web page exists, back is handed to it entirely; the pager is not moved
                // and the activity is not finished here.
                fmWeb.onBack();
            } else {
                int pageCurrent = bViewPager.getCurrentItem();
                if (pageCurrent > 0) {
                    // From any later page, back returns straight to the first one without
                    // animation; for example, on page 2 it lands on 0, not 1.
                    bViewPager.setCurrentItem(0, false);
                } else {
                    finish();
                }
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
