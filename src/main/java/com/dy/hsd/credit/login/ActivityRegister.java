/*
 * Hosts the register and find-password pages in a pager base activity, choosing the first page
 * from the "tab" intent extra. Pages report back through operate. Instruction 21 appends the
 * second find-password page and hands it data, while any other instruction acts as back. Back from
 * a later page jumps to the first page, and back from the first page closes the activity.
 */
package com.dy.hsd.credit.login;

import android.dy.base.DyBaseActivityVp;
import android.dy.base.DyBasePager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.login.pager.FindPw1Fragment;
import com.dy.hsd.credit.login.pager.FindPw2Fragment;
import com.dy.hsd.credit.login.pager.RegisterFragment;

/**
 * 注册ViewPager
 */
public class ActivityRegister extends DyBaseActivityVp {

    private RegisterFragment fmRegister;
    private FindPw1Fragment fmPw;
    private String dataTab;
    private FindPw2Fragment fmPw1;

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        DyBasePager fmRegister;

        // TextUtils.equals accepts null, so a missing "tab" extra falls to the last branch and
        // opens the find-password page.
        if (TextUtils.equals("register", dataTab)) {
            // Fragments are cached in fields, so repeated calls return the same instance with its
            // listener already set.
            if (this.fmRegister == null) {
                this.fmRegister = new RegisterFragment();
                this.fmRegister.setPageClickListener(this);
            }
            fmRegister = this.fmRegister;
        } else if (TextUtils.equals("findPw", dataTab)) {
            if (fmPw == null) {
                fmPw = new FindPw1Fragment();
                fmPw.setPageClickListener(this);
                // The find-password page receives every intent extra, including "tab".
                fmPw.setArguments(getIntent().getExtras());
            }
            fmRegister = fmPw;
        } else {
            if (fmPw == null) {
                fmPw = new FindPw1Fragment();
                fmPw.setPageClickListener(this);
                fmPw.setArguments(getIntent().getExtras());
            }
            fmRegister = fmPw;
        }
        return fmRegister;
    }


    @Override
    public void operate(int instruct, String data) {

        //增加一页
        if (instruct == 21) {
            if (fmPw1 == null) {
                fmPw1 = new FindPw2Fragment();
                fmPw1.setPageClickListener(this);
            }
            //加载下一页
            super.dyPagesAddChild(fmPw1, "findPw");
            // The data string from the first find-password page is forwarded to the second page
            // after it has been added.
            fmPw1.setSelectData(data);
        } else if (TextUtils.equals(data, "index")) {
            //页面指令操作
            onBackPressed();
        } else {
            onBackPressed();
        }

    }


    @Override
    public void onBackPressed() {
        //不在首页时返回首页
        if (bViewPager != null) {

            int pageCurrent = bViewPager.getCurrentItem();

            //关闭页面
            if (pageCurrent > 0) {
                // Passing false jumps without animation, and it goes straight to page 0 even from
                // page 2 or later.
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            // With no pager, the normal back handling runs and the activity is then closed
            // explicitly.
            super.onBackPressed();
            finish();
        }
    }
}
