/*
 * Shows the detail screen for one build order. The order number comes from the fragment arguments,
 * and fromNetGetData posts it to the detail endpoint. The parsed BuildOrderDetail goes to
 * setDataUi, which fills the text views and goods list and uses the order state, types, status and
 * lock flag to pick which of the two action buttons appear. Button taps either open another
 * activity or open one shared confirmation dialog, whose listener calls the cancel or receive
 * endpoint. Both of those, on success, broadcast "exitApp", open the order list and finish the
 * host activity.
 */
package com.dy.hsd.credit.buyer.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.buyer.SaleAfterActivity;
import com.dy.hsd.credit.buyer.adapter.OrderGoodsBuildAdapter;
import com.dy.hsd.credit.buyer.bean.BuildOrderDetail;
import com.dy.hsd.credit.fitment.GoodsCollocationsActivity;
import com.dy.hsd.credit.util.MyListView;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogInfos;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DetailOrderBuildFragment extends DyBasePager {

    private TextView txtType, txtNo, txtOk, txtSend, txtSn, txtTime, txtPay, txtNote, txtUserAdr, txtUserName, txtStore;
    private TextView txtPrice0, txtPrice1, txtPrice2, txtPrice3;
    private MyListView mLvGoods;
    /**
     * dataOrderSn is the order number sent in every request. dataUid is reloaded from shared
     * preferences on each fromNetGetData call and is sent as member_id by the cancel and receive
     * calls.
     */
    private String dataOrderSn, dataUid, mType;
    /**
     * Stays null until a detail response parses. It is both the guard that stops a second detail
     * fetch and the switch showState reads to choose the empty view.
     */
    private BuildOrderDetail beanDetail;

    /**
     * Built lazily on the first showAlertDialog call and then reused, so its select listener is
     * attached only once.
     */
    private WinDialogInfos mDialog;

    @Override
    protected View titleBarSet() {
        // The title's back action finishes the whole host activity rather than only leaving this
        // pager.
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("订单详情");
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

        if (getArguments() != null) {
            dataOrderSn = getArguments().getString("order");
        }

        return R.layout.build_activity_order_detial;
    }

    @Override
    protected void onCreateViewContent(View view) {

        txtType = (TextView) view.findViewById(R.id.txt_type);
        txtUserAdr = (TextView) view.findViewById(R.id.txt_user_adr);
        txtUserName = (TextView) view.findViewById(R.id.txt_user_name);
        mLvGoods = (MyListView) view.findViewById(R.id.list_goods);
        txtStore = (TextView) view.findViewById(R.id.text_shop_name);
        txtPrice0 = (TextView) view.findViewById(R.id.order_price_send);
        txtPrice1 = (TextView) view.findViewById(R.id.order_price_cheap);
        txtPrice2 = (TextView) view.findViewById(R.id.order_total_price);
        txtPrice3 = (TextView) view.findViewById(R.id.order_price_pay);
        txtSend = (TextView) view.findViewById(R.id.text_set_way);
        txtSn = (TextView) view.findViewById(R.id.text_set_sn);
        txtTime = (TextView) view.findViewById(R.id.text_set_time);
        txtPay = (TextView) view.findViewById(R.id.text_set_p);
        txtNote = (TextView) view.findViewById(R.id.text_set_note);
        txtNo = (TextView) view.findViewById(R.id.item_txt_no);
        txtOk = (TextView) view.findViewById(R.id.item_txt_ok);
    }

    @Override
    protected void fromNetGetData() {

        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");

        // A detail that has already loaded is not requested again, so calling this a second time
        // only refreshes dataUid.
        if (beanDetail == null) {
            initDataOrderDetail();
        }

    }

    /**
     * Posts order_sn to the detail endpoint. When rtnMsg is "1", Gson parses the whole result into
     * BuildOrderDetail; otherwise the raw result text is toasted. If parsing throws, the
     * assignment never happens, so beanDetail keeps its earlier value and the exception is only
     * printed.
     */
    private void initDataOrderDetail() {


        String reqUrl = AppConfig.url1 + "m=MemberApi&c=OrderBuild&a=detail";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_sn", dataOrderSn);


        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        beanDetail = gson.fromJson(result, BuildOrderDetail.class);
                        setDataUi(beanDetail);
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after success, server refusal and caught exceptions alike, so the empty
                // view always reflects whether a detail has ever loaded.
                showState();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loader is hidden for every state first and then re-shown only for state 1,
                // so any other state leaves it hidden.
                showViewLoading(false);
                // 1: loading; 4 / 5: request failed
                if (state == 1) {

                    showViewLoading(true);
                } else if (state == 4 || state == 5) {

                    ToastUtils.getInstance().msg(strError);
                    showState();
                }
            }
        });
    }

    /**
     * For example, a failed first request leaves beanDetail null and shows "暂无订单". A later failure
     * after one success keeps the content visible.
     */
    private void showState() {
        if (beanDetail != null) {
            showEmptyView(false);
        } else {
            showEmptyView(true, "暂无订单");
        }
    }

    /**
     * Maps the order onto the views. Example: order_state "20", types "2", status "0" and if_lock
     * false leave only txtNo visible, labelled "申请退款", and it opens SaleAfterActivity with tab
     * "refund".
     */
    private void setDataUi(final BuildOrderDetail bean) {

        if (bean == null) {
            return;
        }

        // Both buttons are hidden first, so a branch that shows one or neither button never leaves
        // a button from an earlier call visible.
        txtOk.setVisibility(View.GONE);
        txtNo.setVisibility(View.GONE);

        String orderState = bean.getOrder_state();

        // State "10" shows both buttons: pay opens the cashier desk with the order amount, and
        // cancel opens the confirmation dialog.
        if (TextUtils.equals(orderState, "10")) {
            txtType.setText(bean.getStatus_type());

            txtOk.setVisibility(View.VISIBLE);

            txtNo.setVisibility(View.VISIBLE);
            txtNo.setText("取消订单");
            txtOk.setText("立即付款");
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "build");
                    // Reads the beanDetail field rather than the bean parameter. When called from
                    // initDataOrderDetail these are the same object.
                    bundle.putString("order", beanDetail.getOrder_sn());
                    bundle.putString("payment", "");
                    bundle.putString("type", "build");
                    bundle.putString("money", beanDetail.getOrder_amount());
                    StartActUtil.activityStart(mContext, CashierDeskActivity.class, bundle);
                }
            });
            txtNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title must equal one of the literals compared in showAlertDialog,
                    // because that string picks the dialog text and its type.
                    showAlertDialog("取消订单", 0);
                }
            });
        } else if (TextUtils.equals(orderState, "20")) {
            // Only when types is "2" does status matter. A status other than "0" replaces the
            // refund buttons with the single 填写尺寸 button.
            if (TextUtils.equals("2", bean.getTypes())) {
                if (TextUtils.equals("0", bean.getStatus())) {
                    if (bean.isIf_lock()) {
                        txtType.setText(bean.getStatus_type());

                        txtNo.setVisibility(View.VISIBLE);
                        txtNo.setText("退款审核中");
                        txtNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This opens a type 3 dialog. The dialog listener acts only on
                                // types 1 and 2, so confirming it triggers no request.
                                showAlertDialog("退款审核中", 1);
                            }
                        });
                    } else {
                        txtType.setText(bean.getStatus_type());

                        txtNo.setVisibility(View.VISIBLE);
                        txtNo.setText("申请退款");
                        txtNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent inServer = new Intent(mContext, SaleAfterActivity.class);
                                inServer.putExtra("tab", "refund");
                                inServer.putExtra("orderSn", bean.getOrder_sn());
                                inServer.putExtra("context", "build");
                                startActivity(inServer);
                            }
                        });
                    }
                } else {
                    txtType.setText(bean.getStatus_type());

                    txtOk.setVisibility(View.VISIBLE);
                    txtOk.setText("填写尺寸");
                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens GoodsCollocationsActivity on its "MeasureSelf" tab. It passes
                            // the store id, car_id as goodsId, the order number and the order
                            // amount as payPrice.
                            Intent intent = new Intent(mContext, GoodsCollocationsActivity.class);
                            intent.putExtra("tab", "MeasureSelf");
                            Bundle bundle = new Bundle();
                            bundle.putString("store", beanDetail.getStore_id());
                            bundle.putString("goodsId", beanDetail.getCar_id());
                            bundle.putString("orderSn", beanDetail.getOrder_sn());
                            bundle.putString("payPrice", beanDetail.getOrder_amount());
                            startActivity(intent.putExtras(bundle));
                        }
                    });
                }
            } else {
                // For any types value other than "2", the lock flag alone chooses between the
                // pending-review notice and the refund request.
                if (bean.isIf_lock()) {
                    txtType.setText(bean.getStatus_type());

                    txtNo.setVisibility(View.VISIBLE);
                    txtNo.setText("退款审核中");
                    txtNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAlertDialog("退款审核中", 1);
                        }
                    });
                } else {
                    txtType.setText(bean.getStatus_type());

                    txtNo.setVisibility(View.VISIBLE);
                    txtNo.setText("申请退款");
                    txtNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent inServer = new Intent(mContext, SaleAfterActivity.class);
                            inServer.putExtra("tab", "refund");
                            inServer.putExtra("orderSn", bean.getOrder_sn());
                            inServer.putExtra("context", "build");
                            startActivity(inServer);
                        }
                    });
                }
            }
        } else if (TextUtils.equals(orderState, "30")) {
            // In state "30", a locked order gets only the review notice. Otherwise it gets
            // confirm-receipt plus a return button.
            if (bean.isIf_lock()) {
                txtType.setText(bean.getStatus_type());

                txtNo.setVisibility(View.VISIBLE);
                txtNo.setText("退款审核中");
                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAlertDialog("退款审核中", 1);
                    }
                });
            } else {

                if (bean.isIf_lock()) {
                    txtType.setText(bean.getStatus_type());
                } else {
                    txtType.setText(bean.getStatus_type());

                    txtOk.setVisibility(View.VISIBLE);
                    txtNo.setVisibility(View.VISIBLE);
                    txtNo.setText("退款/退货");
                    txtOk.setText("确认收货");
                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAlertDialog("确认收货", 0);
                        }
                    });
                    txtNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, SaleAfterActivity.class);
                            // The return button uses the "noWant" tab, while the refund buttons in
                            // state "20" use "refund". Both pass "build" as context.
                            intent.putExtra("tab", "noWant");
                            intent.putExtra("orderSn", beanDetail.getOrder_sn());
                            intent.putExtra("context", "build");
                            startActivity(intent);
                        }
                    });
                }
            }
        } else if (TextUtils.equals(orderState, "40")) {
            // In state "40" only the evaluate button shows. It passes dataOrderSn from the
            // arguments rather than the order number in the bean.
            txtType.setText(bean.getStatus_type());

            txtOk.setVisibility(View.VISIBLE);
            txtOk.setText("立即评价");
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SaleAfterActivity.class);
                    intent.putExtra("tab", "evaluateGoods");
                    intent.putExtra("context", "build");
                    intent.putExtra("orderSn", dataOrderSn);
                    startActivity(intent);
                }
            });
        } else if (TextUtils.equals(orderState, "0")) {
            // State "0" shows just the status text with no buttons. Any unlisted state blanks the
            // label with a single space.
            txtType.setText(bean.getStatus_type());
        } else {
            txtType.setText(" ");
        }

        // The fields below are filled the same way for every order state.
        txtStore.setText(bean.getExtend_store().getStore_name());
        txtUserAdr.setText(bean.getAddress());
        // Two carriage returns separate the receiver name from the phone number on one line.
        txtUserName.setText(bean.getReceive_name() + "\r" + "\r" + bean.getPhone());
        mLvGoods.setAdapter(new OrderGoodsBuildAdapter(mContext, bean.getExtend_order_goods()));
        txtPrice0.setText("¥" + bean.getShipping_fee());
        // An empty or null coupon shows as a zero discount. For example, coupon "" gives "- ¥0.00"
        // and coupon "5.00" gives "- ¥5.00".
        String cheapPrice = "0.00";
        if (!TextUtils.isEmpty(bean.getCoupon())) {
            cheapPrice = bean.getCoupon();
        }
        txtPrice1.setText("- ¥" + cheapPrice);
        txtPrice2.setText("总计：¥" + bean.getGoods_amount());
        txtPrice3.setText("实付：¥" + bean.getOrder_amount());

        txtSend.setText(bean.getCarry_type());
        txtSn.setText(bean.getOrder_sn());
        txtTime.setText(bean.getAdd_time());
        txtPay.setText(bean.getPayment_name());
        txtNote.setText(bean.getOrder_message());

    }

    /**
     * Dialog types are 1 for confirm receipt, 2 for cancel and 3 for the review notice. The
     * listener runs initDataOrderCancel for type 2 and initDataOrderGetGoods for type 1. A title
     * matching none of the three literals skips setContentInfo and still calls show.
     */
    public void showAlertDialog(String title, final int position) {
        if (mDialog == null) {
            mDialog = new WinDialogInfos(mContext);
            mDialog.setSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int type, int pos, String content) {
                    if (type == 2) {
                        initDataOrderCancel(pos);
                    } else if (type == 1) {
                        initDataOrderGetGoods(pos);
                    }
                }
            });
        }
        if (TextUtils.equals("确认收货", title)) {
            mDialog.setContentInfo("确认收货吗？", 1, position);
        } else if (TextUtils.equals("取消订单", title)) {
            mDialog.setContentInfo("您真的要取消订单吗！", 2, position);
        } else if (TextUtils.equals("退款审核中", title)) {
            mDialog.setContentInfo("正在审核中，请稍后！", 3, position);
        }

        mDialog.show(true);
    }

    //取消订单
    private void initDataOrderCancel(int position) {

        if (TextUtils.isEmpty(dataUid)) {
            ToastUtils.getInstance().msg("用户信息丢失");
            return;
        }

        String reqUrl = AppConfig.url1 + "m=MemberApi&c=OrderBuild&a=order_cancel";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("member_id", dataUid);
        params.put("order_sn", dataOrderSn);

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {

                        // On success, the result must be JSON with a "message" key. If it is
                        // missing, the JSONException is caught, so neither the broadcast nor the
                        // navigation below happens.
                        String message = new JSONObject(result).getString("message");
                        ToastUtils.getInstance().msg(message);

                        // The local broadcast reaches only receivers in this process registered
                        // for "exitApp". The list activity then opens on its "build0" tab, and
                        // this activity finishes.
                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
                        Intent intent = new Intent();
                        intent.setAction("exitApp");
                        intent.putExtra("goWhere", 2);
                        broadcastManager.sendBroadcast(intent);


                        Intent inBuild = new Intent(mContext, OrderListActivity.class);
                        inBuild.putExtra("tab", "build0");
                        startActivity(inBuild);
                        getActivity().finish();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // beanDetail is not changed by this call, so showState keeps the detail content
                // visible even when the cancel fails.
                showState();
            }

            @Override
            public void onLoadState(int state, String strError) {

                showViewLoading(false);

                if (state == 1) {

                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                    showState();
                }
            }
        });
    }

    //确认收货
    private void initDataOrderGetGoods(int position) {

        String reqUrl = AppConfig.url1 + "m=MemberApi&c=OrderBuild&a=order_receive";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("member_id", dataUid);
        params.put("order_sn", dataOrderSn);

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
                        Intent intent = new Intent();
                        intent.setAction("exitApp");
                        intent.putExtra("goWhere", 2);
                        broadcastManager.sendBroadcast(intent);

                        Intent inBuild = new Intent(mContext, OrderListActivity.class);
                        inBuild.putExtra("tab", "build0");
                        startActivity(inBuild);
                        getActivity().finish();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showState();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Same loading handling as the other two requests: hide, re-show for state 1, and
                // toast the error for states 4 and 5.
                showViewLoading(false);

                if (state == 1) {

                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                    showState();
                }
            }
        });
    }
}
