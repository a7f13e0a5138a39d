/*
 * Login screen. It binds the title bar, the username and password fields and three clickable
 * texts. It then either sends the credentials or opens ActivityRegister with a "tab" extra that
 * picks the register page or the find-password page. Login goes through DataLogin on an IO thread,
 * and the reply is handled on the main thread. On success the returned user is stored in
 * DyApplication.appUserBean and in SharedPreferences before the screen closes itself.
 */
package com.dy.hsd.credit.login;

import android.dy.base.DyBaseActivity;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.AutoClearEditText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dy.hsd.credit.AppUserBean;
import com.dy.hsd.credit.DyApplication;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.entity.RLogin;
import com.dy.hsd.credit.widget.StartActUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 登录页
 */
public class ActivityEnter extends DyBaseActivity {


    @BindView(R.id.dy_title_txt)
    DyTitleText title;
    @BindView(R.id.name)
    AutoClearEditText name;
    @BindView(R.id.pwd)
    AutoClearEditText pwd;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.text_register)
    TextView textRegister;
    @BindView(R.id.zh_pwd)
    TextView zhPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout; every annotated field is null until this runs.
        ButterKnife.bind(this);
        title.setTxtTitleName("登录");
        title.setTxtTitleBackIconLeft(R.mipmap.guan, "");
        // The title's left icon closes the screen without logging in.
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                finish();
            }
        });
    }


    /**
     * ButterKnife sends clicks on all three views to this one method, and the view id picks the
     * branch.
     */
    @OnClick({R.id.login, R.id.text_register, R.id.zh_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                //登录
                login();
                break;
            case R.id.text_register:
                //注册免费
                Bundle bunR = new Bundle();
                // ActivityRegister reads "tab" to choose its first page: "register" opens
                // RegisterFragment.
                bunR.putString("tab", "register");
                StartActUtil.start(this, ActivityRegister.class, bunR);
                break;
            case R.id.zh_pwd:
                //忘记密码
                Bundle bunPw = new Bundle();
                // "findPw" makes ActivityRegister start on the first find-password page.
                bunPw.putString("tab", "findPw");
                StartActUtil.start(this, ActivityRegister.class, bunPw);
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {

        // Both inputs are trimmed, so text made only of spaces counts as empty; for example "  "
        // is rejected as a missing username.
        String strName = name.getText().toString().trim();
        String strPass = pwd.getText().toString().trim();

        // Only the first missing field is reported, and no request is sent until both are filled.
        if (TextUtils.isEmpty(strName)) {
            ToastUtils.getInstance().msg("请输入用户名");
        } else if (TextUtils.isEmpty(pwd.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入密码");
        } else {

            ToastUtils.getInstance().msg("登录中...");

            DataLogin request = RetrofitUtil.getInstance().create(DataLogin.class, "登录中");
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // so the callbacks can show toasts and finish the activity.
            request.login(strName, strPass)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RLogin>() {
                        @Override
                        public void call(RLogin data) {
                            // Code 1 is the only success value; any other code, including the
                            // default 0 from a reply without a code, falls to the branches below.
                            if (data != null && data.getCode() == 1) {
                                DyApplication.appUserBean = data.getContent();
                                AppUserBean iB = data.getContent();
                                // The old uId, img and name entries are removed before the new
                                // account's values are written.
                                SharePreferenceUtil.getInstance().remove("uId");
                                SharePreferenceUtil.getInstance().remove("img");
                                SharePreferenceUtil.getInstance().remove("name");
                                //loginState
                                SharePreferenceUtil.getInstance().saveToSP("uId", iB.getMember_id());
                                SharePreferenceUtil.getInstance().saveToSP("img", iB.getMember_avatar());
                                SharePreferenceUtil.getInstance().saveToSP("name", iB.getMember_name());
                                // The phone number is stored under "userTell" through the instance
                                // that takes this activity's context.
                                SharePreferenceUtil.getInstance(ActivityEnter.this.mContext).saveToSP("userTell", iB.getMember_mobile());
                                ToastUtils.getInstance().msg("登录成功！");
                                ActivityEnter.this.finish();
                            } else if (data != null && data.getContent() != null) {
                                ToastUtils.getInstance().msg(data.getContent().getMessage());
                            }else{
                                ToastUtils.getInstance().msg("网络错误！！");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any error from the request or the parsing ends here; the screen
                            // stays open so the user can retry.
                            ToastUtils.getInstance().msg("网络连接错误！");
                        }
                    });
        }


    }


}
