/*
 * Runs the recharge form: it loads the payment methods once, takes an amount, and starts an Alipay
 * or WeChat payment for it. The submit button checks the amount and opens a payment dialog filled
 * from listWay. The chosen method's name is stored in dataPayName and decides both the
 * payment_code sent to the recharge endpoint and how the reply is handled. An Alipay reply's
 * message goes to PayWayAliPayV1, whose result opens CashierDeskActivity with a payResult tab,
 * while a WeChat reply's fields are packed into a map for PayWayWeChat.
 */
package com.dy.hsd.credit.account.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.EditCashierInputFilter;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.pay.PayStatusListener;
import com.dy.hsd.credit.base.pay.PayWayAliPayV1;
import com.dy.hsd.credit.base.pay.PayWayWeChat;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.buy.bean.PaymentBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemString2Listener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogPayment;
import com.dy.hsd.credit.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class WalletSetFragment extends DyBasePager {
    private EditText mEdtPrice;
    private TextView mTxtPrice;
    private Button mBtnSubmit;
    private String mDataMoney;
    private String mDataUid;

    /**
     * Payment methods for the dialog, filled by initDataPayment; the list is empty until that
     * reply arrives.
     */
    private List<PaymentBean> listWay = new ArrayList<>();
    private String dataPayName;
    private String dataPayCode;

    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("充值");
        titleTxt.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return titleTxt;
    }

    @Override
    protected int onCreateViewId() {
        // Arguments are optional; without them the member id and the balance stay null.
        if (getArguments() != null) {
            mDataUid = getArguments().getString("useId");
            mDataMoney = getArguments().getString("money");
        }

        return R.layout.mine_wallet_set;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mTxtPrice = (TextView) view.findViewById(R.id.txt_price);
        mEdtPrice = (EditText) view.findViewById(R.id.edt_txt);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        InputFilter[] filters = {new EditCashierInputFilter()};
        mEdtPrice.setFilters(filters);
        mTxtPrice.setText("¥" + mDataMoney);

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = mEdtPrice.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.getInstance().msg("请输入充值金额");
                } else {
                    WinDialogPayment winPayment = new WinDialogPayment(mContext);
                    winPayment.setOnItemString2Listener(new OnItemString2Listener() {
                        @Override
                        public void operate(int pi, String id, String name) {
                            dataPayName = name;
                            dataPayCode = id;
                            WXPayEntryActivity.pageContent = 3;
                            // The amount is read again from the field when a method is chosen,
                            // without the trim used for the empty check.
                            initData(mEdtPrice.getText().toString());
                        }
                    });
                    winPayment.show(listWay, true);
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // Methods are fetched only while the list is empty, so a failed load, which leaves the
        // list empty, is tried again on the next call.
        if (listWay.isEmpty())
            initDataPayment();
    }

    private void initData(String price) {
        String sUrl = AppConfig.url1 + "m=MemberApi&c=Recharge&a=dorecharge";
        RequestParams params = new RequestParams(sUrl);
        params.addBodyParameter("member_id", mDataUid);
        params.addBodyParameter("money", price);
        // The payment_code comes from the display name: "支付宝" maps to app_alipay and "微信支付" to
        // app_wechat. Any other name stops here with a toast, before a request is sent.
        if (TextUtils.equals("支付宝", dataPayName))
            params.addBodyParameter("payment_code", "app_alipay");
        else if (TextUtils.equals("微信支付", dataPayName))
            params.addBodyParameter("payment_code", "app_wechat");
        else {
            ToastUtils.getInstance().msg("支付方式错误请重试！");
            return;
        }

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        if (TextUtils.equals("支付宝", dataPayName)) {
                            JSONObject obj = new JSONObject(result);

                            PayWayAliPayV1 payAli = new PayWayAliPayV1(mContext, "");
                            // For Alipay the reply's message field is the payment information
                            // passed to the payment wrapper.
                            payAli.fromNetPayInfo(obj.getString("message"));
                            payAli.setListener(new PayStatusListener() {
                                @Override
                                public void onSuccess(String info, String data) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tab", "payResult");
                                    bundle.putString("page", "充值");

                                    // Only a result of "9000" counts as success (stateCode 2);
                                    // every other result is reported as a failure with stateCode
                                    // 1, and both cases open the cashier result page.
                                    if (TextUtils.equals("9000", data)) {
                                        bundle.putString("state", "支付成功");
                                        bundle.putInt("stateCode", 2);
                                        bundle.putString("info", "充值成功！");
                                    } else {
                                        bundle.putString("state", "支付失败");
                                        bundle.putInt("stateCode", 1);
                                        bundle.putString("info", "");
                                    }
                                    StartActUtil.start(mContext, CashierDeskActivity.class, bundle);
                                }
                            });
                        } else if (TextUtils.equals("微信支付", dataPayName)) {
                            JSONObject obj = new JSONObject(result);
                            PayWayWeChat payWayWeChat = new PayWayWeChat(mContext);
                            HashMap<String, String> mapParam = new HashMap<>();
                            // optString gives an empty string for a missing key, but sign uses
                            // getString, which throws when the key is missing and is caught below,
                            // so the payment is not started.
                            mapParam.put("appid", obj.optString("appid"));
                            mapParam.put("noncestr", obj.optString("noncestr"));
                            mapParam.put("package", obj.optString("package"));
                            mapParam.put("partnerid", obj.optString("partnerid"));
                            mapParam.put("prepayid", obj.optString("prepayid"));
                            mapParam.put("timestamp", obj.optString("timestamp"));
                            mapParam.put("sign", obj.getString("sign"));
                            payWayWeChat.fromNetPayInfo(mapParam);
                        } else
                            ToastUtils.getInstance().msg(result);
                    } else
                        ToastUtils.getInstance().msg(result);
                } catch (Exception e) {
                    // Parse errors are only logged; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    //订单支付方式列表
    private void initDataPayment() {
        String url = AppConfig.url1 + "m=MemberApi&c=BuildingDoOrder&a=payment";
        RequestParams params = new RequestParams(url);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // The list is cleared before the success check, so a failed reply leaves it
                    // empty and fromNetGetData loads it again.
                    listWay.clear();
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject obj = new JSONObject(result);
                        JSONArray aryP = obj.getJSONArray("payment");

                        JSONObject iObj;
                        PaymentBean bean;
                        for (int i = 0; i < aryP.length(); i++) {
                            iObj = aryP.getJSONObject(i);

                            bean = new PaymentBean();
                            // getString throws on a missing field, which ends the loop; methods
                            // added before that stay in the list.
                            bean.payment_code = iObj.getString("payment_code");
                            bean.payment_name = iObj.getString("payment_name");

                            // Methods with an empty name and the balance-payment entry "余额支付" are
                            // left out, since a recharge is paid from outside the wallet.
                            if (!TextUtils.isEmpty(bean.payment_name)
                                    && !TextUtils.equals(bean.payment_name, "余额支付"))
                                listWay.add(bean);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Unlike the other requests here, states 3 and 4 only hide the loading view and
                // show no error toast.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                }
            }
        });
    }
}
