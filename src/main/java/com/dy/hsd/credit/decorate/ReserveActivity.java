/*
 * Hosts the booking flow, whose first page is a ReserveFragment built from the launching intent's
 * extras that reports back through operate. Instruct 21 or 22 pushes a status page marked success
 * or fail that carries the page's text, and any other instruct leaves the screen.
 */
package com.dy.hsd.credit.decorate;

import android.content.Intent;
import android.dy.base.DyBaseActivityVp;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.decorate.page.ReserveFragment;
import com.dy.hsd.credit.decorate.page.ReserveStateFragment;

public class ReserveActivity extends DyBaseActivityVp {

    private ReserveFragment fmReserve;
    private ReserveStateFragment fmState;
    private String dataTab;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Created once, with this activity as its click listener, so the page's outcomes arrive in
        // operate.
        if (fmReserve == null) {
            fmReserve = new ReserveFragment();
            fmReserve.setPageClickListener(this);
            if (getIntent().getExtras() != null) {
                fmReserve.setArguments(getIntent().getExtras());
            }
        }
        return fmReserve;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the base back handling, so back closes the whole activity rather than
        // stopping on an earlier page.
        finish();
    }

    @Override
    public void operate(int instruct, String text) {
        if (instruct == 21) {
            //预约成功
            Bundle bundle = new Bundle();
            bundle.putString("reserve", "success");
            bundle.putString("information", text);
            fmState = new ReserveStateFragment();
            fmState.setArguments(bundle);
            super.dyPagesAddChild(fmState, "state");
        } else if (instruct == 22) {
            //预约失败
            Bundle bundle = new Bundle();
            bundle.putString("reserve", "fail");
            bundle.putString("information", text);
            fmState = new ReserveStateFragment();
            fmState.setArguments(bundle);
            super.dyPagesAddChild(fmState, "state");
        } else {
            // Both branches go back, so any instruct other than 21 or 22 leaves the screen
            // whatever the text is.
            if (TextUtils.equals(text, "index")) {
                onBackPressed();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the booking page only once it exists; before dyPagesAddIndex has run there
        // is nothing to forward to.
        if (fmReserve != null) {
            fmReserve.onActivityResult(requestCode, resultCode, data);
        }
    }
}
