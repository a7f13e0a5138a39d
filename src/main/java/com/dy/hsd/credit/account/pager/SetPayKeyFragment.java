/*
 * Lets a signed-in user set a payment password after confirming an SMS code sent to the phone
 * number stored in shared preferences under "userTell". Tapping the code label calls initDataCode.
 * It stores the code the server returns in dataCode and starts a 60-second countdown. Tapping the
 * confirm text runs checkInputEmpty, and only if that passes does initDataUserInfo post both
 * password entries. Both requests report progress through onLoadState, which toggles the base
 * pager's loading view. The timer is cancelled in onDestroyView so it stops updating the label
 * once the view is gone.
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
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置支付密码
 */

public class SetPayKeyFragment extends DyBasePager {
    TextView txtTrue;
    EditText edtPw, edtPw1;
    private EditText edtCode;
    private TextView edtPhone;
    private TextView txtCode;
    /**
     * dataCode holds the code parsed from the last successful sendSms reply and stays null until
     * then, which makes checkInputEmpty reject every attempt; dataTell0 is the number read from
     * preferences.
     */
    private String dataCode, dataTell0;


    /**
     * Runs 60 seconds with a tick each second; a tick with 42500 ms left shows "42秒" because
     * integer division drops the fraction. The label is re-enabled only in onFinish or when a send
     * fails, so it cannot be tapped while counting.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("设置支付密码");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // The back button forwards operate(0, "") to the host when a listener is set; with
                // no listener the tap does nothing.
                if (view.getId() == R.id.title_bar_back) {//返回按钮
                    if (pageClickListener != null)
                        pageClickListener.operate(0, "");
                }
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_set_pay_pw;
    }

    @Override
    protected void onCreateViewContent(View view) {
        dataTell0 = "";
        txtCode = (TextView) view.findViewById(R.id.txt_code_phone);
        edtPhone = (TextView) view.findViewById(R.id.edt_phone);
        edtCode = (EditText) view.findViewById(R.id.edt_code);
        edtPhone.setHint("当前手机号");

        dataTell0 = SharePreferenceUtil.getInstance(mContext).getString("userTell");
        // When the preference is empty the phone field stays editable, but the code button still
        // refuses to send, because it checks dataTell0 and not the field text.
        if (!TextUtils.isEmpty(dataTell0)) {
            edtPhone.setText(dataTell0);
            edtPhone.setEnabled(false);
        }

        edtPw = (EditText) view.findViewById(R.id.edt_pw);
        edtPw1 = (EditText) view.findViewById(R.id.edt_pw1);
        txtTrue = (TextView) view.findViewById(R.id.text_view);

        txtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code always goes to the stored number, never to anything shown in the field.
                if (TextUtils.isEmpty(dataTell0)){
                    ToastUtils.getInstance().msg("获取当前手机号失败");
                }else if(!StringCheckUtil.isMobileNO(dataTell0)){
                    ToastUtils.getInstance().msg("手机号码错误请核对");
                }else {
                    initDataCode(dataTell0);
                }
            }
        });

        txtTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInputEmpty()) {
                    initDataUserInfo();
                }
            }
        });


    }

    @Override
    protected void fromNetGetData() {

    }

    /**
     * Returns true only when every check passes; otherwise it shows one toast for the first
     * failing check. A missing dataCode (no code ever received) is reported before anything typed
     * is looked at. The entered code must equal dataCode exactly after trimming. Both password
     * fields must then be non-empty and equal after trimming, so "1234 " and "1234" pass.
     */
    private boolean checkInputEmpty() {
        String strPw1 = edtPw.getText().toString().trim();
        String strPw2 = edtPw1.getText().toString().trim();
        String sICode = edtCode.getText().toString().trim();
        if (TextUtils.isEmpty(dataCode)) {
            ToastUtils.getInstance().msg("请输入验证码");
        } else if (TextUtils.isEmpty(sICode)) {
            ToastUtils.getInstance().msg("请输入验证码");
        } else if (!TextUtils.equals(sICode, dataCode)) {
            ToastUtils.getInstance().msg("验证码错误，请核对");
        } else if (TextUtils.isEmpty(strPw1)) {
            ToastUtils.getInstance().msg("请输入支付密码");
        } else if (TextUtils.isEmpty(strPw2)) {
            ToastUtils.getInstance().msg("请再一次输入支付密码");
        } else if (TextUtils.equals(strPw2, strPw1)) {
            return true;
        } else {
            ToastUtils.getInstance().msg("两次密码不一样");
        }
        return false;
    }

    /**
     * Posts member_id from the "uId" preference with both password entries. When rtnMsg is "1",
     * the result is parsed as JSON, its "message" is shown and the hosting activity is finished.
     * Any other rtnMsg shows the raw result text, and a parse failure shows the generic network
     * toast.
     */
    private void initDataUserInfo() {
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        String  reqUrl = AppConfig.url1+ "m=MemberApi&c=User&a=MemberPaypass";
        Map<String, Object> param = new HashMap<>();
        param.put("member_id", uId);
        param.put("member_paypass", edtPw.getText().toString());
        param.put("member_conf_paypass", edtPw1.getText().toString());
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, param, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)){
                        JSONObject jObj=new JSONObject(result);
                        ToastUtils.getInstance().msg(""+jObj.optString("message"));
                        getActivity().finish();
                    }else
                        ToastUtils.getInstance().msg(result);

                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loading view is hidden on every state change and shown again only for state
                // 1; states 3 and 4 show strError.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }


    //发起请求短信验证码

    private void initDataCode(String phoneNo) {
        // The label is disabled before the request so repeated taps cannot send twice. It is
        // enabled again when uId is missing, when the reply is not "1", or on states 3 and 4.
        txtCode.setEnabled(false);
        String userId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (TextUtils.isEmpty(userId)) {
            txtCode.setEnabled(true);
            ToastUtils.getInstance().msg("用户信息丢失");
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
                            // getString throws when "code" is absent, which jumps to the catch
                            // before the timer starts.
                            dataCode = obj.getString("code");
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks that would otherwise keep writing to txtCode after the view is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
