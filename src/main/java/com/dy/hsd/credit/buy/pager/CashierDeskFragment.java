/*
 * Checkout screen that loads payment methods, lets the user pick one and pays the order through a
 * POST request. The arguments read in onCreateViewId (preset payment code, order number, source
 * and price) drive the rest. fromNetGetData fills listWay, which is shared with PaymentAdapter,
 * and the adapter's listener records the chosen code and name. The pay button routes through
 * initDataPay, which checks those fields before calling initDataOrderPay. A successful payment, or
 * leaving through the exit dialog, ends in jumpActivity, which opens the order list on a tab
 * picked from the source and finishes the host activity.
 */
package com.dy.hsd.credit.buy.pager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.ToastUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buy.adapter.PaymentAdapter;
import com.dy.hsd.credit.buy.bean.PaymentBean;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemString2Listener;
import com.dy.hsd.credit.widget.WinDialogPayKey;
import com.dy.hsd.credit.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 收银台
 */

public class CashierDeskFragment extends DyBasePager implements View.OnClickListener {
//支付方式代码 dataPayCode，支付方式名称 dataPayName，订单 dataOrderSn，来源 dataFrom：mall商城/decorate装修
    private String dataPayCode, dataPayName, dataOrderSn, dataFrom, dataPrice;
    /**
     * Built on first use by showDialogHintBack and reused afterwards.
     */
    private Dialog mDialogExit = null;
    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PaymentBean> listWay = new ArrayList<>();
    private PaymentAdapter adapterWay;
    private TextView mTvPrice, mBtnPay;

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("收银台");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // The title click asks for confirmation instead of leaving directly.
                showDialogHintBack(true);
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        // Without arguments every data field stays null, and initDataPay then stops at the missing
        // order number.
        if (null != getArguments()) {
            dataPayCode = getArguments().getString("payment");
            dataOrderSn = getArguments().getString("orderSn");
            dataFrom = getArguments().getString("context");//mall/decorate
            dataPrice = getArguments().getString("money");//元
        }
        return R.layout.buy_pay_select_way;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void onCreateViewContent(View view) {
        mTvPrice = view.findViewById(R.id.pay_tv_price);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        adapterWay = new PaymentAdapter(mContext, listWay);
        recyclerView.setAdapter(adapterWay);
        mBtnPay = view.findViewById(R.id.pay_btn_go);
        mBtnPay.setVisibility(View.VISIBLE);
        String strPrice = mContext.getResources().getString(R.string.money_format_price);
        mTvPrice.setText(String.format(strPrice, dataPrice + "元"));
        adapterWay.setAdapterListener(new OnItemString2Listener() {
            @Override
            public void operate(int pi, String id, String name) {
                dataPayCode = id;
                dataPayName = name;
                // Single selection: the tapped index gets select = 1 and every other entry gets 0,
                // so tapping index 2 of 3 gives 0, 0, 1.
                for (int i = 0; i < listWay.size(); i++) {
                    if (i == pi)
                        listWay.get(i).select = 1;
                    else
                        listWay.get(i).select = 0;
                }
                adapterWay.notifyDataSetChanged();
            }
        });
        mBtnPay.setOnClickListener(this);
        WXPayEntryActivity.pageContent = 1;
    }

    /**
     * 网络请求数据
     */
    @Override
    protected void fromNetGetData() {
        // Fetches only while the list is empty, so repeated calls do not reload methods already
        // shown.
        if (listWay.isEmpty()) {
            initDataPayment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn_go:
                // The code "balance" first opens the WinDialogPayKey dialog, and the payment runs
                // only from its onSelect callback, whose three arguments are ignored. Any other
                // code pays directly.
                if(TextUtils.equals("balance",dataPayCode)){
                    final WinDialogPayKey winPayKey=new WinDialogPayKey(mContext);
                    winPayKey.setSelectListener(new WinDialogPayKey.WinDateSelectListener() {
                        @Override
                        public void onSelect(String year, String month, String day) {
                            initDataPay();
                        }
                    });
                    winPayKey.show(dataPrice,true);
                }else initDataPay();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first match: order number, then payment code, then
     * payment name. Only the name 余额支付 sends the request; the Alipay and WeChat names show a
     * not-open message, and any other name, including null, does nothing.
     */
    private void initDataPay() {
        if (TextUtils.isEmpty(dataOrderSn))
            ToastUtils.getInstance().msg("订单数据缺失");
        else if (TextUtils.isEmpty(dataPayCode))
            ToastUtils.getInstance().msg("请选择支付方式");
        else if (TextUtils.equals("支付宝", dataPayName))
            ToastUtils.getInstance().msg("尚未开放！");
        else if (TextUtils.equals("微信支付", dataPayName))
            ToastUtils.getInstance().msg("尚未开放！");
        else if (TextUtils.equals("余额支付", dataPayName))
            initDataOrderPay();
    }

    /**
     * GETs the payment methods and rebuilds listWay from the response's payment array.
     */
    private void initDataPayment() {
        String url = AppConfig.url1 + "m=MemberApi&c=BuildingDoOrder&a=payment";
        RequestParams params = new RequestParams(url);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // Cleared before the result is checked, so a repeated response never
                    // duplicates entries and a non-success response leaves the list empty.
                    listWay.clear();
                    // rtnMsg "1" marks success; otherwise result0 is shown as the error text.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray aryP = new JSONObject(result0).getJSONArray("payment");
                        for (int i = 0; i < aryP.length(); i++) {
                            JSONObject iObj = aryP.getJSONObject(i);
                            PaymentBean bean = new PaymentBean();
                            bean.payment_code = iObj.getString("payment_code");
                            bean.payment_name = iObj.getString("payment_name");
                            // With no preset code every method is listed unselected. With a preset
                            // code only the matching method is kept and marked selected, and if
                            // none matches the list stays empty.
                            if(TextUtils.isEmpty(dataPayCode))
                                listWay.add(bean);
                            else { //已指定支付方式时只显示该方式
                                if (TextUtils.equals(bean.payment_code, dataPayCode)) {
                                    bean.select = 1;
                                    listWay.add(bean);
                                }
                            }
                        }
                        adapterWay.notifyDataSetChanged();
                    } else
                        ToastUtils.getInstance().msg(result0);
                } catch (Exception e) {
                    // Any JSON error, such as a missing payment_code key, lands here and shows a
                    // fixed toast.
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Loading is hidden on every state and shown again only for state 1; states 3 and
                // 4 also toast strError.
                showViewLoading(false);
                if (state == 1)
                    showViewLoading(true);
                else if (state == 4 || state == 3)
                    ToastUtils.getInstance().msg(strError);
            }
        });
    }

    /**
     * mall opens tab "goods" plus pageTab, e.g. 1 gives "goods1". decorate always opens "decorate0". Any
     * other source only finishes the activity, with no broadcast.
     */
    private void jumpActivity(int pageTab) {
        Intent inOrder = new Intent(mContext, OrderListActivity.class);
        if (TextUtils.equals("mall", dataFrom))
            inOrder.putExtra("tab", "goods" + pageTab);
        else if (TextUtils.equals("decorate", dataFrom))
            inOrder.putExtra("tab", "decorate" + 0);
        else {
            getActivity().finish();
            return;
        }
        startActivity(inOrder);
        // After the order list opens, a local "exitApp" broadcast with goWhere 2 goes to any
        // registered receivers before this activity finishes.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        Intent intent = new Intent();
        intent.setAction("exitApp");
        intent.putExtra("goWhere", 2);
        lbm.sendBroadcast(intent);
        getActivity().finish();
    }

    /**
     * isShow true shows the dialog and false dismisses it; the dialog is built once, on the first
     * call, either way.
     */
    public void showDialogHintBack(boolean isShow) {
        if (mDialogExit == null) {
            View mViewExit = LayoutInflater.from(mContext).inflate(R.layout.pay_cashier_back, null);
            TextView textView0 = mViewExit.findViewById(R.id.text_view_name);
            TextView textView1 = mViewExit.findViewById(R.id.text_view_content);
            TextView text2 = mViewExit.findViewById(R.id.text_view);
            TextView text3 = mViewExit.findViewById(R.id.text_view1);
            textView0.setText("确定要离开收银台？");
            textView1.setText("尚未支付，确定离开吗");

            text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stay button only closes the dialog.
                    mDialogExit.dismiss();
                }
            });

            text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogExit.dismiss();
                    // Leaving opens the order list, on tab "goods1" for mall orders.
                    jumpActivity(1);
                }
            });

            mDialogExit = new Dialog(mContext, R.style.Dialog_Dy_bottom);
            mDialogExit.setCancelable(false);
            mDialogExit.setContentView(mViewExit);
            // Dialog.setCanceledOnTouchOutside(true) also makes a non-cancelable dialog
            // cancelable, so after this call the back key and outside taps both dismiss it.
            mDialogExit.setCanceledOnTouchOutside(true);
        }

        if (isShow)
            mDialogExit.show();
        else
            mDialogExit.dismiss();
    }

    protected EditText etPwdInput;
    String dataPw;

    /**
     * Stores the trimmed input in dataPw and returns true only when it has at least 6 characters;
     * " 12345 " trims to 5 and fails.
     */
    private boolean checkoutPwd() {
        dataPw = etPwdInput.getText().toString().trim();
        boolean valid = false;
        if (dataPw.isEmpty()) {
            ToastUtils.getInstance().msg("");
        } else if (dataPw.length() < 6) {
            ToastUtils.getInstance().msg("");
        } else {
            valid = true;
        }
        return valid;
    }

    protected void pwdConfirm() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", "00000000000");// 用户Id

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 0 is handled. A "cancle" extra of 2 passes intentStatus
        // 2 back as the host activity's result and finishes it; 1, or a missing extra (read as 0),
        // changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data.getIntExtra("cancle", 0) == 1) {

                    } else if (data.getIntExtra("cancle", 0) == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("intentStatus", 2);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                    break;
            }
        }
    }

    /**
     * POSTs the order number; when the server answers success with code 0, it opens the order list
     * with pageTab 2 ("goods2" for mall orders).
     */
    private void initDataOrderPay() {
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=Pay&a=order");
        params.addBodyParameter("order", dataOrderSn);
        Log.i("SDH", "getTypes 立即支付=/");
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                Log.i("SDH", "getTypes mid=" + result0);
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        // The body is read as a generic map: code is compared by its string form,
                        // and content is cast to a map holding message.
                        Map<String, Object> data = gson.fromJson(result0, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        Map<String, String> map = (Map<String, String>) data.get("content");
                        // Gson reads numbers in a Map<String, Object> as Double, so a code of 0
                        // prints as "0.0". Both branches show the message; code 0 (paid) then
                        // opens the order list on the paid orders.
                        if ("0.0".equals(data.get("code").toString())) {
                            ToastUtils.getInstance().msg(map.get("message").toString());
                            jumpActivity(2);
                        } else {
                            ToastUtils.getInstance().msg(map.get("message").toString());
                        }
                    } else
                        ToastUtils.getInstance().msg(result0);
                } catch (Exception e) {
                    // Parse or cast failures are only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Same loading handling as the payment list, except the error toast is shown for
                // states 4 and 5.
                showViewLoading(false);
                if (state == 1)
                    showViewLoading(true);
                else if (state == 4 || state == 5)
                    ToastUtils.getInstance().msg(strError);
            }
        });
    }
}
