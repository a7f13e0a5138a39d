/*
 * A DyBasePager page that only supplies the mine_join_account layout; its view-setup and
 * data-loading hooks are empty.
 */
package com.dy.hsd.credit.apply;

import android.dy.base.DyBasePager;
import android.view.View;

import com.dy.hsd.credit.R;

/**
 * 申请加盟
 */

public class JoinPayFragment extends DyBasePager {

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_join_account;
    }

    @Override
    protected void onCreateViewContent(View v) {

    }

    @Override
    protected void fromNetGetData() {

    }
}
