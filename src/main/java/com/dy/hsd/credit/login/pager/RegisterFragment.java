/*
 * Registration screen: it checks the user name, password, phone number and SMS code, requests the
 * code from the server, and then submits the registration. A tap on tvCode runs checkInputInfo(1)
 * and then initDataCode. On success that call stores dataCode and the number it was sent to
 * (dataTel2) and starts a 60-second countdown. A tap on tvRegister runs checkInputInfo(2) and then
 * register. register sends the name, password, invite text, dataTel2 and the typed code, and
 * closes the activity on success. Both subscriptions are released in onDestroyView and the timer
 * is cancelled in onDestroy.
 */
package com.dy.hsd.credit.login.pager;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.common.ResponseCodeMsg;
import android.dy.jpush.ExampleUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.DataLogin;
import com.dy.hsd.credit.login.entity.RSendMsg;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterFragment extends DyBasePager {
    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.edtPw)
    EditText edtPw;
    @BindView(R.id.edtInvite)
    EditText edtInvite;
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.edtCode)
    EditText edtCode;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    Unbinder unbinder;

    /**
     * Phone number as last read from edtPhone by checkInputInfo; it is used as the target of the
     * SMS request.
     */
    private String dataTell;
    /**
     * Code taken from the server's successful send response; checkInputInfo(2) compares the typed
     * code against it.
     */
    private String dataCode;

    /**
     * Number the code was sent to, set only on a successful send. register submits this value
     * rather than the current edtPhone text.
     */
    private String dataTel2;

    /**
     * The two requests are kept in separate fields so that onDestroyView can cancel each one on
     * its own.
     */
    private Subscription mSmsSubscription;
    private Subscription mRegisterSubscription;

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("注册");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions are cancelled before unbind so that no callback reaches a released
        // view.
        if (mSmsSubscription != null) {
            mSmsSubscription.unsubscribe();
        }
        if (mRegisterSubscription != null) {
            mRegisterSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @OnClick({R.id.tvCode, R.id.tvRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCode:
                if (checkInputInfo(1)){
                    initDataCode(dataTell);
                }
                break;
            case R.id.tvRegister:
                if (checkInputInfo(2)) {// 验证
                    register();
                }
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
    }


    /**
     * ck 1 checks the name, password and phone number; ck 2 also checks the code. The checks run
     * in order, the first failure shows its toast, and everything that falls through returns
     * false. So even requesting a code needs a valid name and password.
     */
    private boolean checkInputInfo(int ck) {
        dataTell = edtPhone.getText().toString().trim();

        if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入用户名");
        } else if (!ExampleUtil.isValidTagAndAlias(edtName.getText().toString())) {
            ToastUtils.getInstance().msg("用户名为数字,英文字母和中文");
        } else if (TextUtils.isEmpty(edtPw.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入密码");
        } else if (TextUtils.isEmpty(dataTell)) {
            ToastUtils.getInstance().msg("请输入手机号");
        } else if (!StringCheckUtil.isMobileNO(dataTell)) {
            ToastUtils.getInstance().msg("手机号码有误，请核对");
        } else if (ck == 2) {//验证数据
            if (TextUtils.isEmpty(edtCode.getText().toString().trim())){
                ToastUtils.getInstance().msg("请输入验证码");
            } else {
                String sICode = edtCode.getText().toString().trim();
                // dataCode and dataTel2 stay empty until a send succeeds, so these two branches
                // catch a user who never obtained a code.
                if (TextUtils.isEmpty(dataCode)) {
                    ToastUtils.getInstance().msg("验证码格式错误");
                } else if(TextUtils.isEmpty(dataTel2)){
                    ToastUtils.getInstance().msg("手机号码有误");
                } else if (TextUtils.isEmpty(sICode)) {
                    ToastUtils.getInstance().msg("请输入验证码");
                } else if (TextUtils.equals(sICode, dataCode)) {
                    return true;
                } else {
                    ToastUtils.getInstance().msg("验证码错误，请核对");
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends the raw, untrimmed text of the name, password and invite fields. The invite field is
     * not validated, so it may be empty.
     */
    private void register() {
        showViewLoading(true);
        DataLogin request = RetrofitUtil.getInstance().create(DataLogin.class, "注册");
        mRegisterSubscription = request.register(edtName.getText().toString(), edtPw.getText().toString(),
                edtInvite.getText().toString(), dataTel2, edtCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseCodeMsg>() {
                    @Override
                    public void call(ResponseCodeMsg data) {
                        showViewLoading(false);
                        // Code 1 means the registration succeeded, and the activity closes.
                        // Otherwise the server's message is shown if the response has content, or
                        // a generic network error if not.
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
                        showViewLoading(false);
                        ToastUtils.getInstance().msg("网络连接错误！");
                    }
                });
    }

    /**
     * Counts 60 000 ms in 1 000 ms ticks, so tvCode shows the whole seconds left; for example, 42
     * 300 ms left shows 42. onFinish enables the button again and restores its label.
     */
    CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            tvCode.setEnabled(true);
            tvCode.setText("获取验证码");
        }
    };


    /**
     * 获取验证码
     */
    private void initDataCode(String phoneNo) {
        // The button is disabled before the request to block repeat taps; it is enabled again on
        // failure or when the countdown ends.
        tvCode.setEnabled(false);
        showViewLoading(true);
        DataLogin request = RetrofitUtil.getInstance().create(DataLogin.class, "注册发送短息");
        // The request runs on the IO scheduler, and the callbacks come back on the main thread
        // because they change views.
        mSmsSubscription = request.sendSms(phoneNo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RSendMsg>() {
                    @Override
                    public void call(RSendMsg data) {
                        showViewLoading(false);
                        if (data != null && data.getCode() == 1) {
                            dataCode = data.getContent().getCode();

                            // dataTel2 is stored only on success, which ties the code to the
                            // number it was actually sent to.
                            dataTel2 = dataTell;
                            mTimer.start();
                            tvCode.setEnabled(false);

                            ToastUtils.getInstance().msg("短信验证码已发送，请注意查收");
                        } else {
                            if (data != null && data.getContent() != null) {
                                ToastUtils.getInstance().msg(data.getContent().getMessage());
                            } else {
                                ToastUtils.getInstance().msg("网络错误！！");
                            }
                            // No countdown was started on this path, so the button is enabled
                            // right away to allow a retry.
                            tvCode.setEnabled(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        tvCode.setEnabled(true);
                        ToastUtils.getInstance().msg("网络连接错误！");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending ticks so the countdown does not keep running after the fragment is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
