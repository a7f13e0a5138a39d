/*
 * Asks the server where the signed-in user's application stands and reports the answer to the host
 * through pageClickListener.operate as an integer code plus a label. The "tab" argument picks one
 * of three checks: joinMall, joinCourier or joinEnter. onCreateViewId stores the tab, and
 * onCreateViewContent reads it, so the first must have run for any check to start. Each check
 * follows the same path: with no stored uId it opens ActivityEnter, otherwise it shows loading,
 * requests on an IO thread, and handles the reply on the main thread. Replies map into 1000s codes
 * for the store check, 2000s for the check_work check and 3000s for the check_foreman check.
 */
package com.dy.hsd.credit.apply;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.apply.control.DataApply;
import com.dy.hsd.credit.apply.control.RespCheckStore;
import com.dy.hsd.credit.apply.control.RespPsCheck;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.ActivityEnter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ApplyCheckFragment extends DyBasePager {
    /**
     * dataTab selects which check runs. dataUid is the stored "uId"; an empty value is treated as
     * not signed in.
     */
    String dataTab, dataUid;

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("入驻检测");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button is handled. With a listener, the host receives operate(0,
                // "finish") and decides what to do; without one, the activity is closed directly.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "finish");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        // Without arguments dataTab stays null, no branch in onCreateViewContent matches, and no
        // request is made.
        if (getArguments() != null)
            dataTab = getArguments().getString("tab");
        return R.layout.apply_check;
    }

    @Override
    protected void onCreateViewContent(View mContentView) {
        // The uid is re-read from preferences each time the content view is built, so a sign-in
        // since the last build is picked up.
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        // TextUtils.equals accepts a null dataTab. Any tab value other than the three listed
        // starts nothing and leaves the page empty.
        if (TextUtils.equals("joinMall", dataTab)) {
            initNetDataStore();
        } else if (TextUtils.equals("joinCourier", dataTab)) {
            initNetDataPs();
        } else if (TextUtils.equals("joinEnter", dataTab)) {
            initNetDataGz();
        }
    }

    /**
     * Left empty because every request starts from onCreateViewContent.
     */
    @Override
    protected void fromNetGetData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initNetDataStore() {
        // With no uid, the sign-in screen is opened instead of a request. This fragment stays
        // open, and loading is never shown.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            // The path is set on the shared RetrofitUtil instance before create is called, unlike
            // the other two checks, which pass the path to create.
            RetrofitUtil.getInstance().setUrlName("/MemberApi/StoreJoin/check_store");
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class);
            // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread)
            // lets the callbacks hide loading, toast and finish the activity safely.
            request.check_store(dataUid).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespCheckStore>() {
                        @Override
                        public void call(RespCheckStore resp) {
                            showViewLoading(false);
                            // A null reply or a code other than 1 only hides loading. No code is
                            // sent and the page stays open.
                            if (resp != null && resp.getCode() == 1) {
                                if (pageClickListener != null) {
                                    // Each known joinin_state becomes 1000 plus the state: 10
                                    // gives 1010, 11 gives 1011, 40 gives 1040. Any other state,
                                    // such as 0, falls to 1000 with "storeProtocol".
                                    if (resp.getContent().getJoinin_state() == 10) {
                                        pageClickListener.operate(1010, "待审核");
                                    } else if (resp.getContent().getJoinin_state() == 20) {
                                        pageClickListener.operate(1020, "待付款");
                                    } else if (resp.getContent().getJoinin_state() == 30) {
                                        pageClickListener.operate(1030, "审核失败");
                                    } else if (resp.getContent().getJoinin_state() == 11) {
                                        pageClickListener.operate(1011, "支付待审核");
                                    } else if (resp.getContent().getJoinin_state() == 31) {
                                        pageClickListener.operate(1031, "缴费审核失败");
                                    } else if (resp.getContent().getJoinin_state() == 40) {
                                        pageClickListener.operate(1040, "开店成功");
                                    } else {
                                        pageClickListener.operate(1000, "storeProtocol");
                                    }
                                } else {
                                    // With no listener, nothing can act on the code, so the user
                                    // is told and the activity is closed.
                                    ToastUtils.getInstance().msg("页面404");
                                    getActivity().finish();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showViewLoading(false);
                            // Any failure, whether network or parsing, hides loading, shows a
                            // toast and closes the activity, so the user never stays on a blank
                            // check page.
                            ToastUtils.getInstance().msg("检测失败");
                            getActivity().finish();
                        }
                    });
        }
    }

    private void initNetDataPs() {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            // Here the endpoint path goes straight to create, rather than through setUrlName.
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/check_work");
            request.psCheck(dataUid).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespPsCheck>() {
                        @Override
                        public void call(RespPsCheck resp) {
                            showViewLoading(false);
                            // As in the store check, a null reply or a code other than 1 ends with
                            // loading hidden and nothing sent.
                            if (resp != null && resp.getCode() == 1) {
                                if (pageClickListener != null) {
                                    // The status is compared as a string. "1" through "7" map to
                                    // 2001 through 2007; for example, "5" gives 2005. A null or
                                    // unlisted status such as "0" falls to 2000.
                                    if (TextUtils.equals("1", resp.getContent().getStatus())) {
                                        pageClickListener.operate(2001, "审核通过");
                                    } else if (TextUtils.equals("2", resp.getContent().getStatus())) {
                                        pageClickListener.operate(2002, "审核不通过");
                                    } else if (TextUtils.equals("3", resp.getContent().getStatus())) {
                                        pageClickListener.operate(2003, "支付待审核");
                                    } else if (TextUtils.equals("4", resp.getContent().getStatus())) {
                                        pageClickListener.operate(2004, "支付待审核失败");
                                    } else if (TextUtils.equals("5", resp.getContent().getStatus())) {
                                        pageClickListener.operate(2005, "正常状态");
                                    } else if (TextUtils.equals("6", resp.getContent().getStatus())) {
                                        pageClickListener.operate(2006, "禁止登陆");
                                    } else if (TextUtils.equals("7", resp.getContent().getStatus())) {
                                        pageClickListener.operate(2007, "未注册");
                                    } else {
                                        pageClickListener.operate(2000, "待审核");
                                    }
                                } else {
                                    ToastUtils.getInstance().msg("页面404");
                                    getActivity().finish();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showViewLoading(false);
                            ToastUtils.getInstance().msg("检测失败");
                            getActivity().finish();
                        }
                    });
        }
    }

    private void initNetDataGz() {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            // Same flow as the check_work check, but against check_foreman. It reuses RespPsCheck
            // as the reply type and reports codes in the 3000 range.
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/check_foreman");
            request.gzCheck(dataUid).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespPsCheck>() {
                        @Override
                        public void call(RespPsCheck resp) {
                            showViewLoading(false);
                            if (resp != null && resp.getCode() == 1) {
                                if (pageClickListener != null) {
                                    // The string status "1" through "7" maps to 3001 through 3007;
                                    // for example, "3" gives 3003. Anything else, null included,
                                    // gives 3000.
                                    if (TextUtils.equals("1", resp.getContent().getStatus())) {
                                        pageClickListener.operate(3001, "审核通过");
                                    } else if (TextUtils.equals("2", resp.getContent().getStatus())) {
                                        pageClickListener.operate(3002, "审核不通过");
                                    } else if (TextUtils.equals("3", resp.getContent().getStatus())) {
                                        pageClickListener.operate(3003, "支付待审核");
                                    } else if (TextUtils.equals("4", resp.getContent().getStatus())) {
                                        pageClickListener.operate(3004, "支付待审核失败");
                                    } else if (TextUtils.equals("5", resp.getContent().getStatus())) {
                                        pageClickListener.operate(3005, "正常状态");
                                    } else if (TextUtils.equals("6", resp.getContent().getStatus())) {
                                        pageClickListener.operate(3006, "禁止登陆");
                                    } else if (TextUtils.equals("7", resp.getContent().getStatus())) {
                                        pageClickListener.operate(3007, "未注册");
                                    } else {
                                        pageClickListener.operate(3000, "待审核");
                                    }
                                } else {
                                    ToastUtils.getInstance().msg("页面404");
                                    getActivity().finish();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failure handling matches the other two checks: loading off, toast,
                            // activity closed.
                            showViewLoading(false);
                            ToastUtils.getInstance().msg("检测失败");
                            getActivity().finish();
                        }
                    });
        }
    }
}
