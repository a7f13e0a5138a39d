/*
 * Cashier screen that lists payment methods fetched from the server and lets the user pick one.
 * For a balance payment it posts the order to the pay endpoint. Arguments are read in
 * onCreateViewId, before onCreateViewContent wires the list, the pay button and the price, and
 * fromNetGetData then loads the methods once. When the type is "deposit" the screen only picks a
 * method and returns it to the caller with result code 12 instead of paying. It also sets the
 * shared static WXPayEntryActivity.pageContent to 2 for build orders and 4 for decorate orders,
 * and leaving through the back dialog opens the order list, broadcasts "exitApp" and finishes the
 * activity.
 */
package com.dy.hsd.credit.buy.pager;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buy.adapter.PaymentAdapter;
import com.dy.hsd.credit.buy.bean.PaymentBean;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.util.OnItemString2Listener;
import com.dy.hsd.credit.widget.WinDialogPayKey;
import com.dy.hsd.credit.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashierOnlineFragment extends DyBasePager implements View.OnClickListener {
    // 前一个页面传递过来的数据
    private String dataOrderSn, dataType, dataPrice, dataPayNo, dataPayName, dataBuildType;
    /**
     * Installment count, sent as "qishu" only for "decorate" orders; it stays 0 when the argument
     * is absent.
     */
    private int dataQiShu;

    /**
     * Payment methods backing adapterWay; initDataPayment and the item listener change this list
     * in place, so the adapter is notified after each change.
     */
    private List<PaymentBean> listWay = new ArrayList<>();
    //提示退出对话框
    private Dialog mDialogExit = null;

    //目标值
    private TextView mTvPrice, mBtnPay;
    private PaymentAdapter adapterWay;

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        // The title bar click goes through the same leave path as the back dialog, so deposit
        // flows finish at once and other flows ask first.
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                showDialogHintBack(true);
            }
        });
        title.setTxtTitleName("收银台");
        return title;
    }

    @Override
    protected int onCreateViewId() {
        // Missing arguments leave the string fields null and dataQiShu 0; the later TextUtils
        // checks treat null like an empty or non-matching value.
        if (getArguments() != null) {
            dataOrderSn = getArguments().getString("order");
            dataType = getArguments().getString("type");
            dataPrice = getArguments().getString("money");
            dataPayNo = getArguments().getString("payment");
            dataPayName = getArguments().getString("payName");
            dataBuildType = getArguments().getString("typeBuile");
            dataQiShu = getArguments().getInt("hzQiShu");
        }
        return R.layout.buy_pay_select_way;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // 目标值
        mTvPrice = (TextView) view.findViewById(R.id.pay_tv_price);
        //更换支付方式
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A one-column grid lays the methods out as a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        adapterWay = new PaymentAdapter(mContext, listWay);
        recyclerView.setAdapter(adapterWay);
        // 去支付
        mBtnPay = (TextView) view.findViewById(R.id.pay_btn_go);
        //判读用户是充值还是消费
        if (TextUtils.equals(dataType, "deposit")) mBtnPay.setVisibility(View.GONE);
        else mBtnPay.setVisibility(View.VISIBLE);
        //目标值
        String strPrice = mContext.getResources().getString(R.string.money_format_price);
        String pricePay = dataPrice;
        // With no price the label shows zero, so null gives "0.00元"; a price of "12.5" is inserted
        // as "12.5元" into the money_format_price template.
        if (TextUtils.isEmpty(dataPrice)) pricePay = "0.00";
        mTvPrice.setText(String.format(strPrice, pricePay + "元"));

        // Tapping a method makes it the current choice and marks only that row as selected; for a
        // deposit the choice is returned to the calling activity at once and the cashier closes.
        adapterWay.setAdapterListener(new OnItemString2Listener() {
            @Override
            public void operate(int position, String id, String name) {
                dataPayNo = id;
                dataPayName = name;
                for (int i = 0; i < listWay.size(); i++) {
                    if (i == position) listWay.get(i).select = 1;
                    else listWay.get(i).select = 0;
                }
                adapterWay.notifyDataSetChanged();
                if (TextUtils.equals(dataType, "deposit")) {
                    Intent intent = new Intent();
                    intent.putExtra("payCode", dataPayNo);
                    intent.putExtra("payName", dataPayName);
                    // Result code 12 with the extras payCode and payName is what the caller
                    // receives for a deposit pick.
                    getActivity().setResult(12, intent);
                    getActivity().finish();
                }
            }
        });
        mBtnPay.setOnClickListener(this);

        //用于支付完成后竟用于跳转页面的代码 pageContent
        if (TextUtils.equals(dataType, "build")) WXPayEntryActivity.pageContent = 2;
        else if (TextUtils.equals(dataType, "decorate")) WXPayEntryActivity.pageContent = 4;
    }

    @Override
    protected void fromNetGetData() {
        // Loads methods only while the list is empty, so returning to the page neither refetches
        // nor resets the selection.
        if (listWay.isEmpty()) initDataPayment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn_go:
                // The method with code "balance" first asks for the pay key in WinDialogPayKey and
                // pays only once that dialog reports a selection; other methods go straight to
                // initDataPay.
                if (TextUtils.equals("balance", dataPayNo)) {
                    final WinDialogPayKey winPayKey = new WinDialogPayKey(mContext);
                    winPayKey.setSelectListener(new WinDialogPayKey.WinDateSelectListener() {
                        @Override
                        public void onSelect(String year, String month, String day) {
                            initDataPay();
                        }
                    });
                    winPayKey.show(dataPrice, true);
                } else {
                    initDataPay();
                }
                break;
        }
    }

    // 支付
    private void initDataPay() {
        // Checks run in order: order number, chosen method code, then the method's display name.
        // Only the name "余额支付" reaches the server call, the names "支付宝" and "微信支付" only show a
        // not-open toast, and any other name does nothing.
        if (TextUtils.isEmpty(dataOrderSn)) {
            ToastUtils.getInstance().msg("订单数据缺失");
        } else if (TextUtils.isEmpty(dataPayNo)) {
            ToastUtils.getInstance().msg("请选择支付方式");
        } else if (TextUtils.equals("支付宝", dataPayName)) {
            ToastUtils.getInstance().msg("尚未开放！");
        } else if (TextUtils.equals("微信支付", dataPayName)) {
            ToastUtils.getInstance().msg("尚未开放！");
        } else if (TextUtils.equals("余额支付", dataPayName)) {
            initDataOrderPay();
        }
    }

    //余额支付：装修订单带上所付的期数
    private void initDataOrderPay() {
        // Posts the order number to the pay endpoint; decorate orders add the installment count as
        // "qishu".
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Pay&a=order";
        Map<String, Object> params = new HashMap<>();
        params.put("order", dataOrderSn);
        if (TextUtils.equals(dataType, "decorate")) params.put("qishu", dataQiShu);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // rtnMsg "1" means success: the text under content.message is shown and the
                    // activity closes. Any other value shows the raw response, and a parse failure
                    // shows a generic network-fault toast.
                    if (TextUtils.equals("1", rtnMsg)) {
                        ToastUtils.getInstance().msg(new JSONObject(result0).getJSONObject("content").getString("message"));
                        getActivity().finish();
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loading view is hidden first and then shown again only for state 1; states 3
                // and 4 show strError as a toast.
                showViewLoading(false);
                if (state == 1) showViewLoading(true);
                else if (state == 4 || state == 3)
                    ToastUtils.getInstance().msg(strError);
            }
        });
    }

    //获取支付方式
    private void initDataPayment() {
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingDoOrder&a=payment";
        Map<String, Object> params = new HashMap<>();
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // The list is cleared before parsing, so a failed or non-success response
                    // leaves it empty; the adapter is notified after the try in every case.
                    listWay.clear();
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject obj = new JSONObject(result0);
                        JSONArray aryP = obj.getJSONArray("payment");
                        for (int i = 0; i < aryP.length(); i++) {
                            JSONObject iObj = (JSONObject) aryP.getJSONObject(i);
                            PaymentBean bean = new PaymentBean();
                            bean.payment_code = iObj.getString("payment_code");
                            bean.payment_name = iObj.getString("payment_name");
                            // The method whose name matches the payName argument starts out
                            // selected, so the caller's choice is shown; every entry is added
                            // either way.
                            if (TextUtils.equals(bean.payment_name, dataPayName)) {
                                bean.select = 1;
                                listWay.add(bean);
                            } else {
                                listWay.add(bean);
                            }
                        }
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
                adapterWay.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if (state == 1) showViewLoading(true);
                else if (state == 4 || state == 3)
                    ToastUtils.getInstance().msg(strError);
            }
        });
    }

    //跳转Activity
    private void jumpActivity(int tabB) {
        // Builds the order-list tab from the type: "build" plus tabB (the back dialog passes 1,
        // giving "build1"), a fixed "decorate0" for decorate orders, and no tab extra for other
        // types.
        Intent inOrder = new Intent(mContext, OrderListActivity.class);
        if (TextUtils.equals(dataType, "build"))
            inOrder.putExtra("tab", "build" + tabB);
        else if (TextUtils.equals(dataType, "decorate"))
            inOrder.putExtra("tab", "decorate0");
        startActivity(inOrder);
        //广播finish掉前面的Activity
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        // The "exitApp" local broadcast with goWhere 2 is sent after the order list is started, so
        // receivers can close the earlier screens while the new one opens.
        Intent intent = new Intent();
        intent.setAction("exitApp");
        intent.putExtra("goWhere", 2);
        lbm.sendBroadcast(intent);
        getActivity().finish();
    }

    //是否打开返回弹出框
    public void showDialogHintBack(boolean isShow) {
        // A deposit leaves without asking. Otherwise the confirm dialog is built on first use and
        // reused afterwards, and isShow chooses between show and dismiss.
        if (TextUtils.equals(dataType, "deposit")) {
            getActivity().finish();
        } else {
            if (mDialogExit == null) {
                View mViewExit = LayoutInflater.from(mContext).inflate(R.layout.pay_cashier_back, null);
                TextView textView0 = (TextView) mViewExit.findViewById(R.id.text_view_name);
                TextView textView1 = (TextView) mViewExit.findViewById(R.id.text_view_content);
                TextView text2 = (TextView) mViewExit.findViewById(R.id.text_view);
                TextView text3 = (TextView) mViewExit.findViewById(R.id.text_view1);

                textView0.setText("确定要离开收银台？");
                textView1.setText("尚未支付，确定离开吗");

                text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // text_view only closes the dialog and keeps the user on the cashier.
                        mDialogExit.dismiss();
                    }
                });
                text3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogExit.dismiss();
                        // text_view1 leaves for the order list and passes 1, so build orders open
                        // tab "build1".
                        jumpActivity(1);
                    }
                });

                mDialogExit = new Dialog(mContext, R.style.Dialog_Dy_bottom);
                mDialogExit.setCancelable(false);
                mDialogExit.setContentView(mViewExit);
                mDialogExit.setCanceledOnTouchOutside(true);
            }
            if (isShow) mDialogExit.show();
            else mDialogExit.dismiss();
        }
    }

}
