/*
 * Second step of password recovery: it collects a new password twice and sends it to the server
 * together with the phone number passed in through setSelectData. A tap on text_bc runs initData.
 * initData sends forgetPw only when both fields are non-empty and equal. On a success code it
 * shows the server's message and closes the hosting activity. The request subscription is released
 * in onDestroyView, before the views are unbound.
 */
package com.dy.hsd.credit.login.pager;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.AutoClearEditText;
import android.dy.common.ResponseCodeMsg;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.DataLogin;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FindPw2Fragment extends DyBasePager {
    @BindView(R.id.pwd)
    AutoClearEditText pwd;
    @BindView(R.id.new_pwd)
    AutoClearEditText newPwd;
    @BindView(R.id.text_bc)
    TextView textBc;

    /**
     * Phone number from the previous step; it must be set through setSelectData before submitting,
     * because it is passed straight to forgetPw.
     */
    String dataTell;
    Unbinder unbinder;
    Subscription subscription;

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("找回密码");
        title.setTxtTitleBackIconLeft(R.mipmap.guan, "");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return title;
    }

    /**
     * Called by the host to hand over the phone number that the previous step verified.
     */
    public void setSelectData(String phone){
        dataTell = phone;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.login_activity_retrieve_pwd2;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an in-flight submit so its callback does not run against released views.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.text_bc)
    public void onViewClicked() {
        initData();
    }

    @Override
    protected void fromNetGetData() {
    }

    /**
     * The checks run in order: first password present, then confirmation present, then the two
     * equal. The first failure shows a toast and nothing is sent. For example, "abc" and "abd" are
     * both non-empty but differ, so only the mismatch toast appears.
     */
    public void initData() {

        String strP1 = pwd.getText().toString().trim();
        String strP2 = newPwd.getText().toString().trim();
        if (TextUtils.isEmpty(strP1)) {
            ToastUtils.getInstance().msg("请输入新密码");
        } else if (TextUtils.isEmpty(strP2)) {
            ToastUtils.getInstance().msg("请再一次输入新密码");
        } else if (!TextUtils.equals(strP2, strP1)) {
            ToastUtils.getInstance().msg("两次密码不一样");
        } else {
            // The loading view is shown here and hidden in both the success and error callbacks.
            showViewLoading(true);
            DataLogin request = RetrofitUtil.getInstance().create(DataLogin.class, "忘记密码");
            // strP2 is passed for both password arguments; at this point it equals strP1.
            subscription = request.forgetPw(dataTell, strP2, strP2)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ResponseCodeMsg>() {
                        @Override
                        public void call(ResponseCodeMsg data) {
                            showViewLoading(false);
                            // Code 1 means success. On failure the server's message is shown if
                            // the response has content; otherwise a generic network error is
                            // shown.
                            if (data != null && data.getCode() == 1) {
                                ToastUtils.getInstance().msg(data.getContent().getMessage());
                                getActivity().finish();
                            } else {
                                if (data != null && data.getContent() != null) {
                                    ToastUtils.getInstance().msg(data.getContent().getMessage());
                                } else {
                                    ToastUtils.getInstance().msg("网络错误！！");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a transport error the loading view is hidden, and the user stays
                            // on the form to retry.
                            showViewLoading(false);
                            ToastUtils.getInstance().msg("网络连接错误！");
                        }
                    });
        }
    }
}
