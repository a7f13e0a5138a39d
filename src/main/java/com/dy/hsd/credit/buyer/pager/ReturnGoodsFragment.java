/*
 * Shows the refund or return screen for one order and, for returns, lets the buyer send the
 * courier name and tracking number. The title and the first request depend on the "tab" argument,
 * and the "orderSn" argument supplies the order number. On load, the return tab asks the server
 * for the return status. The OK button checks both inputs and then submits them. Both requests go
 * through initDataNet, which picks the URL and parameters from a keyword, and one callback handles
 * both replies using that same keyword.
 */
package com.dy.hsd.credit.buyer.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buyer.OrderListActivity;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;

/**
 * 退款退換貨
 */
public class ReturnGoodsFragment extends DyBasePager implements View.OnClickListener {
    /**
     * Compared with "退money" and "退goods" to choose the title, the status text and whether a
     * status query runs on load.
     */
    private String dataTab;
    private String dataSn, dataFrom;
    private TextView txtState, txtOrderSn, btnOk;
    private EditText edtName, edtCourier;


    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        if (TextUtils.equals("退money", dataTab)) {
            titleTxt.setTxtTitleName("退款");
        } else if (TextUtils.equals("退goods", dataTab)) {
            titleTxt.setTxtTitleName("退货");
        } else {
            titleTxt.setTxtTitleName("售后");
        }
        titleTxt.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return titleTxt;
    }

    @Override
    protected int onCreateViewId() {
        // Without arguments, all three fields stay null, so the title falls back to after-sales
        // and initDataNet sends nothing because dataSn is empty.
        if (getArguments() != null) {
            dataTab = getArguments().getString("tab");
            dataSn = getArguments().getString("orderSn");
            dataFrom = getArguments().getString("context");
        }
        return R.layout.buyer_return_goods;
    }

    @Override
    protected void onCreateViewContent(View view) {
        txtState = (TextView) view.findViewById(R.id.txt_state);
        txtOrderSn = (TextView) view.findViewById(R.id.txt_no);
        edtName = (EditText) view.findViewById(R.id.edt_name);
        edtCourier = (EditText) view.findViewById(R.id.edt_express);
        btnOk = (TextView) view.findViewById(R.id.txt_ok);
        txtOrderSn.setText(dataSn);
        btnOk.setOnClickListener(this);
        txtState.setText("请稍后，正在审核中");
        if (TextUtils.equals("退money", dataTab)) {
            txtState.setText("请稍后，正在审核中");
        } else if (TextUtils.equals("退goods", dataTab)) {
        }
    }

    @Override
    protected void fromNetGetData() {
        // Only the return tab queries status on load; other tabs keep the fixed waiting text set
        // in onCreateViewContent.
        if (TextUtils.equals("退goods", dataTab)) {
            initDataNet("退货状态");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_ok:
                // Inputs are trimmed only for this emptiness check; the request sends the
                // untrimmed text. The courier name is checked first, so with both fields empty
                // only its toast appears.
                if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
                        ToastUtils.getInstance().msg("请输入物流名称");
                } else if (TextUtils.isEmpty(edtCourier.getText().toString().trim())) {
                        ToastUtils.getInstance().msg("请输入单号");
                } else {
                    initDataNet("退货提交");
                }
                break;
        }
    }

    /**
     * reqW picks the endpoint: "退货提交" submits the return and "退货状态" queries it. Any other keyword,
     * or an empty order number, returns without a request.
     */
    private void initDataNet(final String reqW) {
        if (!TextUtils.isEmpty(dataSn)){
            String reqUrl;
            HttpMethod method;
            HashMap<String, Object> params = new HashMap<>();
            if (TextUtils.equals("退货提交", reqW)) {
                reqUrl = AppConfig.url1 + "m=MemberApi&c=Order&a=save_order_refund";
                method = HttpMethod.POST;
                params.put("order", dataSn);
                params.put("refund_type", "2");
                params.put("express_name", edtName.getText().toString());
                params.put("invoice_no", edtCourier.getText().toString());
            } else if (TextUtils.equals("退货状态", reqW)) {
                reqUrl = AppConfig.url2 + "Order/order_returns";
                method = HttpMethod.POST;
                // The member id comes from the "uId" key in shared preferences.
                params.put("member_id", SharePreferenceUtil.getInstance(mContext).getString("uId"));
                params.put("order", dataSn);
            } else {
                return;
            }
            DyXUtilsUtil.getInstance(mContext).setLog(false).request(reqUrl, method,  params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        // Success means rtnMsg is "1"; on any other value the raw result string is
                        // shown as a toast.
                        if (TextUtils.equals("1", rtnMsg)) {
                            if (TextUtils.equals("退货提交", reqW)) {
                                // After a successful submit, sends a local "exitApp" broadcast
                                // with goWhere 2, opens the order list with tab "g0" and finishes
                                // this screen.
                                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                                Intent intent = new Intent();
                                intent.setAction("exitApp");
                                intent.putExtra("goWhere", 2);
                                lbm.sendBroadcast(intent);
                                Intent inOrderMall = new Intent(mContext, OrderListActivity.class);
                                inOrderMall.putExtra("tab", "g0");
                                startActivity(inOrderMall);
                                getActivity().finish();
                            } else if (TextUtils.equals("退货状态", reqW)) {
                                // Reads the "liucheng" field of the reply and maps values "1" to
                                // "6" to status text. Any other value leaves the text unchanged.
                                // Bad JSON or a missing field throws and is caught below.
                                String status  = new JSONObject(result).getString("liucheng");
                                if (TextUtils.equals("1", status)){
                                    txtState.setText("请稍后，店铺正在审核中!");
                                    txtState.setVisibility(View.GONE);
                                } else if (TextUtils.equals("2", status)){
                                    txtState.setText("请稍后，店铺正在审核中");
                                } else if (TextUtils.equals("3", status)){
                                    txtState.setText("请稍后，卖家同意");
                                    txtState.setVisibility(View.GONE);
                                } else if (TextUtils.equals("4", status)){
                                    txtState.setText("请稍后，商家等待收货");
                                } else if (TextUtils.equals("5", status)){
                                    txtState.setText("请稍后，正在审核中");
                                } else if (TextUtils.equals("6", status)){
                                    txtState.setText("请稍后，商家拒绝退货申请");
                                }
                            }
                        }else {
                            ToastUtils.getInstance().msg(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // Hides the loader on every state change and shows it again only for state 1,
                    // so any other state ends loading. States 4 and 5 also toast the error text.
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 5) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }
}
