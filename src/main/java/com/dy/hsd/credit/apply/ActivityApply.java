/*
 * Hosts the join-application flow as a pager of fragments: dyPagesAddIndex supplies the first
 * page, and every page reports user actions back through operate with an instruct code and a
 * status string. operate maps each code to one cached fragment, creating it on first use and
 * adding it as a child page, so the same instance is reused when a code repeats. Fragment fields
 * stay null until their code arrives, which is why the permission and activity-result hooks
 * forward only to the ones already created. Back presses jump to page 1 instead of stepping
 * through each page.
 */
package com.dy.hsd.credit.apply;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBaseActivityVp;
import android.dy.base.DyPagerClickListener;
import android.dy.util.BarUtil;
import android.dy.util.SharePreferenceUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * 申请入驻
 */
public class ActivityApply extends DyBaseActivityVp implements DyPagerClickListener {

    /**
     * Value of the "tab" intent extra, read in getExtras before the index page is built.
     */
    private String dataTab;

    /**
     * Page fragments created lazily by operate and kept for the life of the activity; a null field
     * means that page was never requested.
     */
    private StoreProtocolFragment fmStoreProtocol;
    private StoreStep1Fragment fmStoreStep1;
    private StoreStep2Fragment fmStoreStep2;
    private StoreStep3Fragment fmStoreStep3;
    private StoreWaitFragment fmStoreWait;
    private StorePayAuditFragment fmStorePayAudit;
    private StorePayFragment fmStorePay;
    /**
     * Success page shared by the store, courier and foreman branches, so whichever branch runs
     * first creates it.
     */
    private JoinSuccessFragment fmOk;
    private PsInfoFragment fmPsInfo;
    private PsPayFragment fmPsPay;
    private GzInfoFragment fmGzInfo;
    private GzPayFragment fmGzPay;

    @Override
    protected void getExtras() {
        // whereId is inherited from the base activity; it is assigned here before any page is
        // added.
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");

        // Status-bar text colour is only changed on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            BarUtil.setStatusTextColor(false, this);
        }
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        Fragment fragment;
        ApplyCheckFragment fmIndex;
        if (TextUtils.equals("joinMall", dataTab)) {
            fmIndex = new ApplyCheckFragment();
            fragment = fmIndex;
        } else {
            fmIndex = new ApplyCheckFragment();
            fragment = fmIndex;
        }
        // The index page gets this activity as its listener so its actions reach operate, and it
        // gets the full intent extras as arguments.
        fmIndex.setPageClickListener(this);
        fmIndex.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public void operate(int instruct, String status) {
        // Several codes share one page, for example 1010, 1020 and 1030 all show the wait page,
        // and the status string then tells that page which state to display.
        switch (instruct) {
            // 入驻 店铺
            case 1000:
                if (fmStoreProtocol == null) {
                    fmStoreProtocol = new StoreProtocolFragment();
                    fmStoreProtocol.setPageClickListener(this);
                    fmStoreProtocol.setArguments(getIntent().getExtras());
                }
                // The child is added under a fixed tag on every call, even when the fragment was
                // created earlier.
                super.dyPagesAddChild(fmStoreProtocol, "storeProtocol");
                break;
            case 1003:
                if (fmStoreStep1 == null) {
                    fmStoreStep1 = new StoreStep1Fragment();
                    fmStoreStep1.setPageClickListener(this);
                    fmStoreStep1.setArguments(getIntent().getExtras());
                }
                super.dyPagesAddChild(fmStoreStep1, "storeStep1");
                break;
            case 1004:
                if (fmStoreStep2 == null) {
                    fmStoreStep2 = new StoreStep2Fragment();
                    fmStoreStep2.setPageClickListener(this);
                    fmStoreStep2.setArguments(getIntent().getExtras());
                }
                super.dyPagesAddChild(fmStoreStep2, "storeStep2");
                break;
            case 1005:
                if (fmStoreStep3 == null) {
                    fmStoreStep3 = new StoreStep3Fragment();
                    fmStoreStep3.setPageClickListener(this);
                    fmStoreStep3.setArguments(getIntent().getExtras());
                }
                super.dyPagesAddChild(fmStoreStep3, "storeStep3");
                break;
            case 1010:
            case 1020:
            case 1030:
                if (fmStoreWait == null) {
                    fmStoreWait = new StoreWaitFragment();
                    fmStoreWait.setPageClickListener(this);
                    fmStoreWait.setArguments(getIntent().getExtras());
                }
                super.dyPagesAddChild(fmStoreWait, "storeWait");
                // setStatus runs after the page is added, so it applies to the cached instance
                // each time the code repeats.
                fmStoreWait.setStatus(status);
                break;
            case 1011:
            case 1031:
                if (fmStorePayAudit == null) {
                    fmStorePayAudit = new StorePayAuditFragment();
                    fmStorePayAudit.setPageClickListener(this);
                    fmStorePayAudit.setArguments(getIntent().getExtras());
                }
                super.dyPagesAddChild(fmStorePayAudit, "storePayAudit");
                fmStorePayAudit.setStatus(status);
                break;
            case 1021:
                if (fmStorePay == null) {
                    fmStorePay = new StorePayFragment();
                    fmStorePay.setPageClickListener(this);
                    fmStorePay.setArguments(getIntent().getExtras());
                }
                super.dyPagesAddChild(fmStorePay, "storePay");
                fmStorePay.setStatus(status);
                break;
            case 1040:
                if (fmOk == null) {
                    fmOk = new JoinSuccessFragment();
                    fmOk.setPageClickListener(this);
                }
                // Unlike the courier and foreman branches, this one builds a fresh bundle on every
                // call, labelled "店铺", with the download URL and the name stored in shared
                // preferences.
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.downBus);
                bundle.putString("type", "店铺");
                bundle.putString("name", SharePreferenceUtil.getInstance().getString("name"));
                fmOk.setArguments(bundle);
                super.dyPagesAddChild(fmOk, "storeSuccess");
                break;
            // 入驻 配送员
            case 2000:
            case 2001:
            case 2002:
            case 2007:
                // Codes 2000, 2001, 2002 and 2007 all land on the courier info page; unlike the
                // store pages, these fragments receive no intent extras.
                if (fmPsInfo == null) {
                    fmPsInfo = new PsInfoFragment();
                    fmPsInfo.setPageClickListener(this);
                }
                super.dyPagesAddChild(fmPsInfo, "psInfo");
                fmPsInfo.setStatus(status);
                break;
            case 2003:
            case 2004:
                if (fmPsPay == null) {
                    fmPsPay = new PsPayFragment();
                    fmPsPay.setPageClickListener(this);
                }
                super.dyPagesAddChild(fmPsPay, "psPay");
                fmPsPay.setStatus(status);
                break;
            case 2005:
            case 2006:
                // The success arguments are set only when fmOk is first created here, so an fmOk
                // left over from another branch keeps the arguments it already had.
                if (fmOk == null) {
                    fmOk = new JoinSuccessFragment();
                    fmOk.setPageClickListener(this);
                    bundle = new Bundle();
                    bundle.putString("url", AppConfig.downBus);
                    bundle.putString("type", "配送员");
                    bundle.putString("name", SharePreferenceUtil.getInstance().getString("name"));
                    fmOk.setArguments(bundle);
                }
                super.dyPagesAddChild(fmOk, "courierSuccess");
                break;
            // 入驻 工长
            case 3000:
            case 3001:
            case 3002:
            case 3007:
                if (fmGzInfo == null) {
                    fmGzInfo = new GzInfoFragment();
                    fmGzInfo.setPageClickListener(this);
                }
                super.dyPagesAddChild(fmGzInfo, "gzInfo");
                fmGzInfo.setStatus(status);
                break;
            case 3003:
            case 3004:
                if (fmGzPay == null) {
                    fmGzPay = new GzPayFragment();
                    fmGzPay.setPageClickListener(this);
                }
                super.dyPagesAddChild(fmGzPay, "gzPaying");
                fmGzPay.setStatus(status);
                break;
            case 3005:
            case 3006:
                if (fmOk == null) {
                    fmOk = new JoinSuccessFragment();
                    fmOk.setPageClickListener(this);
                    bundle = new Bundle();
                    bundle.putString("url", AppConfig.downBus);
                    bundle.putString("type", "装修");
                    bundle.putString("name", SharePreferenceUtil.getInstance().getString("name"));
                    fmOk.setArguments(bundle);
                }
                super.dyPagesAddChild(fmOk, "foremanSuccess");
                break;
            // Any code not listed is handled as a back press, which may close the activity.
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a pager, any page beyond index 1 jumps straight back to page 1 without animation:
        // from page 3 the user lands on page 1, and from page 1 or 0 the activity finishes.
        if (bViewPager != null) {
            int pageCurrent = bViewPager.getCurrentItem();
            if (pageCurrent > 1) {
                bViewPager.setCurrentItem(1, false);
            } else {
                finish();
            }
        } else {
            // Without a pager, the default back handling runs and finish is called as well.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each result goes to every listed fragment that has been created, whichever of them made
        // the request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (fmStoreStep1 != null)
            fmStoreStep1.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (fmStorePay != null)
            fmStorePay.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (fmGzInfo != null)
            fmGzInfo.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (fmGzPay != null)
            fmGzPay.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (fmPsInfo != null)
            fmPsInfo.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (fmPsPay != null)
            fmPsPay.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results fan out the same way as permission results, to whichever of the six fragments
        // exist.
        super.onActivityResult(requestCode, resultCode, data);

        if (fmStoreStep1 != null)
            fmStoreStep1.onActivityResult(requestCode, resultCode, data);

        if (fmStorePay != null)
            fmStorePay.onActivityResult(requestCode, resultCode, data);

        if (fmGzInfo != null)
            fmGzInfo.onActivityResult(requestCode, resultCode, data);

        if (fmGzPay != null)
            fmGzPay.onActivityResult(requestCode, resultCode, data);

        if (fmPsInfo != null)
            fmPsInfo.onActivityResult(requestCode, resultCode, data);

        if (fmPsPay != null)
            fmPsPay.onActivityResult(requestCode, resultCode, data);
    }
}
