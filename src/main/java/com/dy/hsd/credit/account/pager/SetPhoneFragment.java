/*
 * Changes the bound phone number in two steps on one layout, with dataTell0 deciding the step.
 * While dataTell0 is empty, the confirm button, labelled "下一步", checks the current number against
 * an SMS code. On success it records that number in dataTell0, clears the inputs and countdown,
 * and relabels the button "确认修改" for the new number. In the second step the same check runs on the
 * new number, and initDataNet posts it to editPhone. initDataCode stores each sent code in
 * dataCode and the number it went to in dataCodePhone; checkInputInfo accepts only that pair, and
 * setData returns the page to the first step.
 */
package com.dy.hsd.credit.account.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机号
 */

public class SetPhoneFragment extends DyBasePager {
    private Button btnConfirm;
    private EditText edtPhone, edtCode;
    private TextView txtCode;
    private String dataCode, dataTell0;
    /**
     * Set only when a code arrives, so a code counts only for the number it was sent to.
     */
    private String dataCodePhone;

    /**
     * Same 60-second, one-second-tick countdown as the payment page; the label shows whole seconds
     * left and resets in onFinish.
     */
    CountDownTimer mTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long l) {
            txtCode.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            txtCode.setEnabled(true);
            txtCode.setText("获取验证码");
        }
    };

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }

        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("修改手机号码");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {//返回按钮
                    if (pageClickListener != null)
                        pageClickListener.operate(0, "");
                }
            }
        });

        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_set_phone_bind;
    }

    /**
     * Resets the page to step one. It empties dataTell0 so the button verifies again, and clears
     * the inputs and dataCode so an earlier code fails the check. It stops the countdown and
     * prefills the stored "userTell" number, locked against edits; if that is empty the field
     * stays editable. An exception anywhere in these steps only locks the phone field.
     */
    public void setData() {
        try {
            dataTell0 = "";
            btnConfirm.setText("下一步");

            edtPhone.setHint("请输入当前手机号");
            edtPhone.setText("");
            edtCode.setText("");
            dataCode = "";
            mTimer.cancel();
            txtCode.setEnabled(true);
            txtCode.setText("获取验证码");

            String mobile = SharePreferenceUtil.getInstance(mContext).getString("userTell");
            if (!TextUtils.isEmpty(mobile)) {
                edtPhone.setText(mobile);
                edtPhone.setEnabled(false);
            }

        } catch (Exception e) {
            edtPhone.setEnabled(false);

        }
    }

    @Override
    protected void onCreateViewContent(View view) {
        dataTell0 = "";
        txtCode = (TextView) view.findViewById(R.id.txt_code_phone);
        edtPhone = (EditText) view.findViewById(R.id.edt_phone);
        edtCode = (EditText) view.findViewById(R.id.edt_code);
        btnConfirm = (Button) view.findViewById(R.id.button);
        // Unlike setData, nothing is read from preferences here, so the phone field starts empty
        // and editable.
        btnConfirm.setText("下一步");

        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNo = edtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNo)) {
                    ToastUtils.getInstance().msg("请输入手机号");
                } else if (!StringCheckUtil.isMobileNO(phoneNo)) {
                    ToastUtils.getInstance().msg("手机号码错误请核对");
                } else {
                    initDataCode(phoneNo);
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty dataTell0 means the current number has not been verified yet; after
                // that, the same button submits the new number.
                if (TextUtils.isEmpty(dataTell0)) {//验证用户的
                    if(checkInputInfo(2)){
                        // Re-enabled because setData may have locked the field while it showed the
                        // stored number.
                        edtPhone.setEnabled(true);
                        // Keeping the verified number sends every later tap to the second branch
                        // until setData clears it.
                        dataTell0 = edtPhone.getText().toString();
                        btnConfirm.setText("确认修改");

                        edtPhone.setHint("请输入新的手机号");
                        edtPhone.setText("");
                        edtCode.setText("");
                        // Clearing dataCode and stopping the timer means the new number needs its
                        // own fresh code.
                        dataCode = "";
                        mTimer.cancel();
                        txtCode.setEnabled(true);
                        txtCode.setText("获取验证码");
                    }

                } else {
                    if (checkInputInfo(2)) {
                        initDataNet(edtPhone.getText().toString());
                    }
                }
            }
        });


    }

    @Override
    protected void fromNetGetData() {

    }

    /**
     * Validates the typed number's format first. With ck equal to 2 it also requires the entered
     * code to equal dataCode and the number to equal dataCodePhone. For example, if a code is sent
     * to number A and the user then types number B with that code, the check fails with "验证码错误".
     * Any other ck returns true after the format check alone.
     */
    private boolean checkInputInfo(int ck) {
        String phone = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().msg("请输入手机号");
        } else if (!StringCheckUtil.isMobileNO(phone)) {
            ToastUtils.getInstance().msg("手机号码有误，请核对");
        } else if (ck == 2) {
            if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
                ToastUtils.getInstance().msg("请输入验证码");
            } else {
                String sICode = edtCode.getText().toString().trim();
                if (TextUtils.isEmpty(dataCode)) {
                    ToastUtils.getInstance().msg("验证码格式错误");
                } else if (TextUtils.isEmpty(sICode)) {
                    ToastUtils.getInstance().msg("请输入验证码");
                } else if (TextUtils.equals(sICode, dataCode) && TextUtils.equals(phone, dataCodePhone)) {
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


    //发起请求短信验证码

    private void initDataCode(final String phoneNo) {
        // Disabled up front to block repeated sends. It is enabled again when uId is missing, when
        // the reply is not "1", or on states 3 and 4.
        txtCode.setEnabled(false);
        String userId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.getInstance().msg("用户信息丢失");
            txtCode.setEnabled(true);
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Common&a=sendSms";
            Map<String, Object> param = new HashMap<>();
            param.put("member_phone", phoneNo);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, param, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        if (TextUtils.equals("1", rtnMsg)) {
                            JSONObject obj = new JSONObject(result);
                            dataCode = obj.getString("code");
                            // phoneNo is final so this callback can capture it and bind the
                            // received code to the number it was requested for.
                            dataCodePhone = phoneNo;
                            mTimer.start();

                            txtCode.setEnabled(false);
                            ToastUtils.getInstance().msg("短信验证码已发送，请注意查收");
                        } else {
                            txtCode.setEnabled(true);
                            ToastUtils.getInstance().msg(result);
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障101");
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 3) {
                        txtCode.setEnabled(true);
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }


    /**
     * Posts the new phone with member_id from "uId". When rtnMsg is "1", the server's "message" is
     * shown and operate(0, null) hands control back to the host. Other replies show the raw
     * result, and a parse error shows the generic network toast.
     */
    private void initDataNet(String phone) {
        String userId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.getInstance().msg("用户信息丢失");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=User&a=editPhone";
            Map<String, Object> param = new HashMap<>();
            param.put("phone", phone);
            param.put("member_id", userId);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, param, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        if (TextUtils.equals("1", rtnMsg)){
                            JSONObject jObj=new JSONObject(result);
                            ToastUtils.getInstance().msg(""+jObj.optString("message"));
                            //发送给上个界面
                            if (pageClickListener != null)
                                pageClickListener.operate(0, null);
                        }else
                            ToastUtils.getInstance().msg(result);

                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障101");
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // The loading view is hidden first and shown again only for state 1; states 3
                    // and 4 show strError.
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 3) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its ticks no longer update txtCode after the view is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
