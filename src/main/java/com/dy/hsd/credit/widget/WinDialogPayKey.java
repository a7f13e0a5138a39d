/*
 * Asks for a payment password in a bottom dialog and checks it against data fetched when the
 * object is built. The constructor wires the buttons, builds the dialog and posts member_info for
 * the stored uId; a success response fills the balance, password hash and bank fields. show(price,
 * true) sets the amount to pay. Confirm then checks that the balance covers the amount and that
 * the MD5 of the entered text matches the fetched hash. It passes the hash, the raw text and the
 * amount to WinDateSelectListener.
 */
package com.dy.hsd.credit.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.AppConfig;
import android.dy.util.MD5Util;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class WinDialogPayKey {
    private Context mContext;
    Dialog mDialog;

    /**
     * Balance, password hash and bank from member_info. Each stays null until the request
     * succeeds, and dataBank is only stored.
     */
    private String dataMoney;
    private String dataPass;
    private String dataBank;
    /**
     * Amount to pay, overwritten by every show call.
     */
    private String dataMoneyPay;

    public interface WinDateSelectListener {
        /**
         * strPass is the MD5 of the trimmed input, strPassI is the input as typed, and strPrice is
         * the amount.
         */
        void onSelect(String strPass, String strPassI, String strPrice);
    }

    private WinDateSelectListener mSelectListener;

    public void setSelectListener(WinDateSelectListener selectListener) {
        this.mSelectListener = selectListener;
    }

    public WinDialogPayKey(Context context) {
        mContext = context;
        View vCon = LayoutInflater.from(context).inflate(R.layout.win_dialog_pay_key, null);
        EditText edtPw = (EditText) vCon.findViewById(R.id.edt_password);
        vCon.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks run in order: balance loaded, amount set, amount within balance, then
                    // password. Before the request completes dataMoney is null, so the first toast
                    // shows. Example: amount "30" with balance "25.5" stops at the balance check.
                    if (TextUtils.isEmpty(dataMoney)) {
                        ToastUtils.getInstance().msg("余额为空");
                    } else if (TextUtils.isEmpty(dataMoneyPay)) {
                        ToastUtils.getInstance().msg("支付金额错误");
                    } else {
                        double price1 = Double.parseDouble(dataMoneyPay);
                        double price2 = Double.parseDouble(dataMoney);
                        if (price1 <= price2) {
                            // The trimmed input is hashed and compared as a string with the
                            // fetched hash. A non-numeric amount or balance throws in parseDouble,
                            // and the exception is only printed.
                            String pay = MD5Util.Md5(edtPw.getText().toString().trim());
                            if (TextUtils.equals(pay, dataPass)) {
                                // On success the dialog stays open; the caller closes it through
                                // show(..., false).
                                if (mSelectListener != null){
                                    mSelectListener.onSelect(pay + "", edtPw.getText().toString(), dataMoneyPay);
                                }
                            } else {
                                ToastUtils.getInstance().msg("支付密码错误!");
                            }
                        }else{
                            ToastUtils.getInstance().msg("余额不足");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        vCon.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current amount back so dismissing does not clear it.
                show(dataMoneyPay,false);
            }
        });

        mDialog = new Dialog(context, R.style.Dialog_Dy_bottom);
        mDialog.setCancelable(true);
        mDialog.setContentView(vCon);
        mDialog.setCanceledOnTouchOutside(true);

        //加载余额密码数据
        initDataUserWallet();
    }

    /**
     * Stores the amount on every call, then shows or dismisses the dialog.
     */
    public void show(String price,boolean show) {
        dataMoneyPay = price;
        if (show) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }
    /**
     * 初始化数据
     */
    private void initDataUserWallet() {
        // Reads uId from shared preferences and posts it as member_id. The call returns at once,
        // and the fields fill only when onSuccess runs.
        SharePreferenceUtil util = SharePreferenceUtil.getInstance(mContext);
        String uId = util.getString("uId");
        String url = AppConfig.url1 + "m=MemberApi&c=User&a=member_info";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", uId);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String param, String rtnMsg) {
                try {
                    // rtnMsg "1" means success; any other value shows param as a toast. optString
                    // yields an empty string for missing keys, and a JSON parse failure shows the
                    // network toast.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jObj = new JSONObject(param);
                        //可用额度
                        dataMoney = jObj.optString("available_money");
                        dataPass = jObj.optString("member_paypass");
                        dataBank = jObj.optString("member_bank");
                    } else {
                        ToastUtils.getInstance().msg(param);
                    }
                } catch (Exception ex) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int i, String s) {
                // State 1 does nothing, states 3 and 4 show s as a toast, and other states are
                // ignored.
                if(i == 1){

                }else if(i == 4||i == 3){
                    ToastUtils.getInstance().msg(s);
                }
            }
        });
    }

}
