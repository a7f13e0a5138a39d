/*
 * Runs the search flow as pages of a view pager: a keyword page first, then a results page that is
 * added on the first search. Child pages report through operate: instruct 0 means show results for
 * key, and any other value means go back. A local broadcast receiver, registered while the first
 * page is built, lets another screen close this activity. onDestroy unregisters that receiver.
 */
package com.dy.hsd.credit.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dy.base.DyBaseActivityVp;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dy.hsd.credit.main.fragment.Find1Fragment;
import com.dy.hsd.credit.main.fragment.FindResult3Fragment;

/**
 * 搜索入口
 */
public class SearchShopActivity extends DyBaseActivityVp {

    Find1Fragment fmHint;
    FindResult3Fragment fmFind;
    private BroadcastReceiver mainPageReceiver;

    @Override
    protected void getExtras() {
    }

    @Override
    protected Fragment dyPagesAddIndex() {

        // Closes the activity when a "mainPage" broadcast carries goWhere 3; other values are
        // ignored. The receiver is kept in a field so that onDestroy can unregister it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mainPageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "mainPage")) {
                    int iGo = intent.getIntExtra("goWhere", 0);
                    if (iGo == 3) {
                        try{
                            finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new IntentFilter("mainPage"));

        fmHint = new Find1Fragment();
        fmHint.setPageClickListener(this);
        return fmHint;
    }

    @Override
    public void operate(int instruct, String key) {
        if (instruct == 0) {
            // The results fragment is created only once, and its arguments hold the first key;
            // later searches reach it only through setDataKey.
            if (fmFind == null) {
                fmFind = new FindResult3Fragment();
                fmFind.setPageClickListener(this);
                Bundle bundle = new Bundle();
                bundle.putString("findKey", key);
                fmFind.setArguments(bundle);
            }

            super.dyPagesAddChild(fmFind, "find3");
            // Passing the key after the page is added lets an existing results fragment reload
            // with the new keyword.
            fmFind.setDataKey(key);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (bViewPager != null) {
            int pageCurrent = bViewPager.getCurrentItem();
            // On the results page, back returns to page 0 and empties the search box; on page 0 it
            // closes the activity.
            if (pageCurrent > 0) {
                bViewPager.setCurrentItem(0, false);

                if(fmHint != null){
                    fmHint.clearSearchKey();
                }
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mainPageReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mainPageReceiver);
            mainPageReceiver = null;
        }
        super.onDestroy();
    }
}
