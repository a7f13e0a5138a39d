/*
 * Runs a checkout screen that shows the order amount, loads the payment methods from the server
 * and, when the pay button is pressed, submits the order with the chosen method. The field
 * dataPost tracks progress: "!" before a successful submit and "1" after, when the server's order
 * number is held in dataOsn. In that second state the pay button pays the existing order instead
 * of submitting again, and the back button asks for confirmation instead of leaving. setOrderInfo
 * supplies the order map, amount and type, and needs the view to exist first because it writes to
 * mTvPrice.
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
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.buy.adapter.PaymentAdapter;
import com.dy.hsd.credit.buy.bean.PaymentBean;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.util.OnItemString2Listener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogPayKey;
import com.dy.hsd.credit.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标题：收银台
 */

public class CashierMallFragment extends DyBasePager implements View.OnClickListener {
    /**
     * Backs the adapter directly, so changing a bean's select flag and calling
     * notifyDataSetChanged redraws the list without copying it.
     */
    private List<PaymentBean> listWay = new ArrayList<>();
    private PaymentAdapter adapterWay;

    private TextView mTvPrice;
    private TextView mBtnPay;
    /**
     * dataPayCode and dataPayName come from the tapped row; dataOsn is the order number from a
     * successful submit; dataPost is "1" only after that submit.
     */
    private String dataPrice, dataOsn, dataPayCode, dataPost, dataType, dataPayName;

    /**
     * The caller's map is stored by reference, so the paytype and order_type entries added on
     * submit end up in the caller's map.
     */
    private Map<String, Object> mapOrder;

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("收银台");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // Once an order exists, the back tap opens the leave dialog; otherwise it forwards
                // (1, "index") to the inherited page listener when one is set.
                if (TextUtils.equals("1", dataPost)) {
                    showDialogHintBack(true);
                } else if (pageClickListener != null) {
                    pageClickListener.operate(1, "index");
                }
            }
        });
        return title;
    }

    public void setOrderInfo(Map<String, Object> params, String amount, String orderType) {
        dataPrice = amount;
        mapOrder = params;
        dataType = orderType;

        // Needs onCreateViewContent to have run first, because mTvPrice is null until then.
        String strPrice = mContext.getResources().getString(R.string.money_format_price);
        mTvPrice.setText(String.format(strPrice,amount+"元"));
    }

    @Override
    protected int onCreateViewId() {
        // Each time the view is created the state goes back to "no order submitted", so the first
        // pay press always submits.
        dataPost="!";
        return R.layout.buy_pay_select_way;
    }

    public String getDataPost() {
        return dataPost;
    }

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
        // Shows again the price kept from an earlier setOrderInfo, so the label is right when the
        // view is rebuilt.
        mTvPrice.setText(String.format(strPrice,dataPrice+"元"));

        adapterWay.setAdapterListener(new OnItemString2Listener() {
            @Override
            public void operate(int pi, String id,String name) {
                dataPayCode = id;
                dataPayName = name;
                // Only the tapped row is marked; tapping row 1 of three leaves the select values
                // 0, 1, 0.
                for (int i = 0; i < listWay.size(); i++) {
                    if (i == pi) {
                        listWay.get(i).select = 1;
                    } else {
                        listWay.get(i).select = 0;
                    }
                }
                adapterWay.notifyDataSetChanged();
            }
        });

        mBtnPay.setOnClickListener(this);
        // Sets a static field of WXPayEntryActivity, so the value is shared by every instance
        // rather than held by this page.
        WXPayEntryActivity.pageContent = 1;
    }

    @Override
    protected void fromNetGetData() {
        // The methods are fetched only while the list is empty, so a failed or unsuccessful fetch
        // is retried on the next call.
        if (listWay.isEmpty()) {
            initDataPayment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn_go: {
                // A method must be chosen first; with no tap yet, dataPayCode is null and only the
                // toast appears.
                if (TextUtils.isEmpty(dataPayCode)) {
                    ToastUtils.getInstance().msg("请选择支付方式");
                } else if(TextUtils.equals("1", dataPost)) {
                    initDataPay(dataOsn);
                }else{
                    initDataSubmit();
                }
            }
            break;
            default:
                break;
        }
    }
    //提交订单
    private void initDataSubmit() {
        if (mapOrder != null) {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=DoOrder&a=submit";
            mapOrder.put("paytype", dataPayCode);
            // Only the "build" order type adds order_type; for any other type the map is sent with
            // just paytype added.
            if (TextUtils.equals(dataType, "build")) {
                mapOrder.put("order_type", "build");
            }

            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, mapOrder, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        // The code treats rtnMsg "1" as a created order, "-1" as its own outcome,
                        // and any other value as a failure.
                        if (TextUtils.equals("1", rtnMsg)) {
                            dataPost = "1";
                            // The "message" field of the reply holds the order number, which both
                            // this callback and later pay presses pass to initDataPay.
                            dataOsn = new JSONObject(result).getString("message");
                            //使用余额支付
                            if (TextUtils.equals("balance", dataPayCode)) {
                                WinDialogPayKey winPayKey = new WinDialogPayKey(mContext);
                                winPayKey.setSelectListener(new WinDialogPayKey.WinDateSelectListener() {
                                    @Override
                                    public void onSelect(String year, String month, String day) {
                                        initDataPay(dataOsn);
                                    }
                                });
                                winPayKey.show(dataPrice, true);
                            } else {
                                initDataPay(dataOsn);
                            }
                        } else if(TextUtils.equals("-1", rtnMsg)){
                            if(TextUtils.equals("余额支付", dataPayName)){
                                Bundle bundle=new Bundle();
                                bundle.putString("tab", "payResult");
                                bundle.putString("page", "mall");
                                bundle.putString("state","余额支付成功");
                                bundle.putInt("stateCode",2);
                                bundle.putString("info",result);
                                StartActUtil.activityStart(mContext, CashierDeskActivity.class,bundle);
                            }else {
                                ToastUtils.getInstance().msg(result);
                                jumpActivity(2);
                            }
                        } else {
                            // Going back to "!" means the next pay press submits again and back
                            // leaves without the dialog.
                            dataPost = "!";
                            if(TextUtils.equals("余额支付", dataPayName)){
                                Bundle bundle=new Bundle();
                                bundle.putString("tab", "payResult");
                                bundle.putString("page", "mall");
                                bundle.putString("state","支付失败");
                                bundle.putInt("stateCode",1);
                                bundle.putString("info",result);
                                StartActUtil.activityStart(mContext, CashierDeskActivity.class,bundle);
                            }else {
                                ToastUtils.getInstance().msg(result);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onLoadState(int state, String strError) {
                    // The indicator is hidden first and shown again only for state 1; states 3 and
                    // 4 toast the error text, and other states just leave it hidden.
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

    //提交支付
    private void initDataPay(String orderSn) {
        // An empty or null order number stops here with a toast, whichever method is chosen.
        if (TextUtils.isEmpty(orderSn)) {
            ToastUtils.getInstance().msg("订单数据缺失");
        } else if (TextUtils.equals("支付宝", dataPayName)) {
            ToastUtils.getInstance().msg("尚未开放！");
        } else if (TextUtils.equals("微信支付", dataPayName)) {
            ToastUtils.getInstance().msg("尚未开放！");
        } else if (TextUtils.equals("余额支付", dataPayName)) {
            ToastUtils.getInstance().msg("支付成功！");
            getActivity().finish();
        }
    }

    //支付方式
    private void initDataPayment() {
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingDoOrder&a=payment";
        Map<String, Object> params = new HashMap<>();
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Clearing first means a reply that is not "1" leaves an empty list, so
                    // fromNetGetData fetches again next time.
                    listWay.clear();
                    if (TextUtils.equals("1", rtnMsg)) {
                        // Each element of "payment" becomes one bean. A missing key throws into
                        // the catch, which keeps the beans already added but skips the adapter
                        // refresh.
                        JSONArray aryP = new JSONObject(result).getJSONArray("payment");
                        for (int i = 0; i < aryP.length(); i++) {
                            JSONObject iObj = aryP.getJSONObject(i);
                            PaymentBean bean = new PaymentBean();
                            bean.payment_code = iObj.getString("payment_code");
                            bean.payment_name = iObj.getString("payment_name");
                            listWay.add(bean);
                        }
                        adapterWay.notifyDataSetChanged();
                    } else {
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
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * Opens the order list on tab "goods" plus the number, sends the local exit broadcast and then
     * closes this screen's activity.
     */
    private void jumpActivity(int pageTab) {
        Intent inOrderMall = new Intent(mContext, OrderListActivity.class);
        // The tab extra is "goods" plus the number, so 2 becomes "goods2" and 1 becomes "goods1".
        inOrderMall.putExtra("tab", "goods" + pageTab);
        startActivity(inOrderMall);

        // The broadcast stays inside this process and goes to any receiver registered for action
        // "exitApp", with goWhere set to 2.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        Intent intent1 = new Intent();
        intent1.setAction("exitApp");
        intent1.putExtra("goWhere", 2);
        lbm.sendBroadcast(intent1);
        getActivity().finish();
    }

    private Dialog mDialogExit = null;

    public void showDialogHintBack(boolean isShow) {
        // With no submitted order, the activity finishes whatever isShow is, so no dialog is
        // built.
        if(!TextUtils.equals("1",dataPost)) {
            getActivity().finish();
        }else {
            // The dialog is built once and reused, so its two button listeners are set only on the
            // first call.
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
                        mDialogExit.dismiss();
                    }
                });
                text3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogExit.dismiss();
                        // Leaving with an unpaid order opens order tab "goods1".
                        jumpActivity(1);
                    }
                });
                mDialogExit = new Dialog(mContext, R.style.Dialog_Dy_bottom);
                mDialogExit.setCancelable(false);
                mDialogExit.setContentView(mViewExit);
                mDialogExit.setCanceledOnTouchOutside(true);
            }
            // Passing false hides a dialog built earlier; on the first call it builds the dialog
            // without showing it.
            if (isShow) {
                mDialogExit.show();
            } else {
                mDialogExit.dismiss();
            }
        }
    }

    protected EditText etPwdInput;
    String dataPw;
    /**
     * Returns true only when the trimmed input has six or more characters; empty or shorter input
     * shows a toast and returns false.
     */
    private boolean checkoutPwd() {
        boolean z=false;
        dataPw = etPwdInput.getText().toString().trim();
        if (dataPw.isEmpty()) {
            ToastUtils.getInstance().msg("");
        } else if (dataPw.length() < 6) {
            ToastUtils.getInstance().msg("");
        } else {
            z=true;
        }
        return z;
    }

    protected void pwdConfirm() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("userid", "00000000000");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies for request code 0 are handled; all other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Only a "cancle" extra of 2 passes both tests; the host activity then returns
                    // RESULT_OK with intentStatus 2 and closes.
                    if (data.getIntExtra("cancle", 0) != 1 && data.getIntExtra("cancle", 0) == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("intentStatus", 2);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
