/*
 * Shows one status tab of the buyer's mall orders as a paged list, pulled to refresh and scrolled
 * to load more, and routes each row action to another screen, a dialog or a follow-up request. The
 * fragment arguments decide the tab: "type" sets the status filter and "mId" sets the member.
 * initDataOrder fetches one page and turns each order with parseDataOrder into a MallOrderBean in
 * the shared list, which the adapter draws. Cancel and confirm-receipt go through showAlertDialog,
 * then initDataNet, which drops the order from that same list when the server agrees.
 */
package com.dy.hsd.credit.buyer.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.util.MathDoubleUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.buyer.OrderDetailsActivity;
import com.dy.hsd.credit.buyer.SaleAfterActivity;
import com.dy.hsd.credit.buyer.adapter.ListMallOrderAdapter;
import com.dy.hsd.credit.buyer.bean.OrderGoodsBean;
import com.dy.hsd.credit.buyer.bean.OrderStoreBean;
import com.dy.hsd.credit.buyer.util.WinDialogCallShop;
import com.dy.hsd.credit.mall.bean.MallOrderBean;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogInfos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

public class ListMallOrderFragment extends DyBaseRecyclerPager {

    /**
     * dataType is the status filter from the "type" argument and dataMind is the member id from
     * the "mId" argument; when dataMind is empty, no request is ever sent.
     */
    private String dataType, dataMind;
    /**
     * Holds the rows on screen. The adapter is built on this same instance, so it must be changed
     * in place and never reassigned.
     */
    private List<MallOrderBean> list = new ArrayList<>();
    private ListMallOrderAdapter adapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * mPageNo is the last page asked for and dataPage is the server's "pagecount". Load-more only
     * goes further while mPageNo is below dataPage.
     */
    private int mPageNo = 1, dataPage = 1;
    /**
     * Both dialogs are created lazily on first use and then reused for later rows.
     */
    private WinDialogInfos mDialog;
    private WinDialogCallShop winCall;

    @Override
    protected View headView(ViewGroup group) {
        return null;
    }

    /**
     * Reads the fragment arguments before the adapter is built, because the adapter takes dataType
     * at construction.
     */
    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        if (getArguments() != null) {
            dataType = getArguments().getString("type");
            dataMind = getArguments().getString("mId");
        }
        // A grid with one column, so it lays out as a plain vertical list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        super.recyclerItemAnim();

        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and onSuccess clears the list when page 1 comes
                // back.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataOrder(mPageNo);
                // The refresh spinner is hidden after one second by a timer, not when the request
                // finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with pagecount 3, loading more asks for pages 2 and 3, and the next
                // load-more after that only shows THE_END. mPageNo is raised before the response
                // arrives, so a failed page is not asked for again.
                if (mPageNo < dataPage) {
                    mPageNo += 1;
                    initDataOrder(mPageNo);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        adapter = new ListMallOrderAdapter(mContext, list, dataType);
        // data names the action tapped in the row; position indexes into list. sonPosition is not
        // used here.
        adapter.setItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelect(int position, int sonPosition, String data) {
                if (TextUtils.equals(data, "detail")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "mall");
                    // The whole order bean is sent to the detail screen, which depends on
                    // MallOrderBean being Serializable.
                    bundle.putSerializable("order", (Serializable) list.get(position));
                    StartActUtil.start(mContext, OrderDetailsActivity.class, bundle);
                } else if (TextUtils.equals(data, "evaluate")) {
                    // The adapter's action names map onto SaleAfterActivity tabs: "evaluate" opens
                    // "evaluateGoods" and "server" opens "noWant".
                    jumpSaleAfter("evaluateGoods", list.get(position).getOrder_sn());
                } else if (TextUtils.equals(data, "refund")) {
                    jumpSaleAfter("refund", list.get(position).getOrder_sn());
                } else if (TextUtils.equals(data, "server")) {
                    jumpSaleAfter("noWant", list.get(position).getOrder_sn());
                } else if (TextUtils.equals(data, "退money")) {
                    jumpSaleAfter("退money", list.get(position).getOrder_sn());
                } else if (TextUtils.equals(data, "退goods")) {
                    jumpSaleAfter("退goods", list.get(position).getOrder_sn());
                } else if (TextUtils.equals(data, "pay")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "mall");
                    bundle.putString("orderSn", list.get(position).getOrder_sn());
                    bundle.putString("context", "mall");
                    bundle.putString("payment", "");
                    bundle.putString("money", list.get(position).getOrder_amount());
                    StartActUtil.start(mContext, CashierDeskActivity.class, bundle);
                } else if (TextUtils.equals(data, "getGoods")) {
                    showAlertDialog("确认收货", position);
                } else if (TextUtils.equals(data, "cancel")) {
                    showAlertDialog("取消订单", position);
                }else if (TextUtils.equals(data, "talkQq")) {
                    // getExtend_store() is unset when parseDataOrder failed to read
                    // "extend_store", and the catch keeps that case from reaching the user.
                    try {
                        String dataQq=list.get(position).getExtend_store().getStore_qq();
                        String strTell=list.get(position).getExtend_store().getStore_phone();
                        winShowCall(dataQq,strTell);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The adapter is attached only after its listener is set, and loading more and refreshing
        // are then both switched on.
        bRecycler.setIAdapter(adapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    /**
     * Every after-sale screen opened from here gets context "mall" together with the order number.
     */
    private void jumpSaleAfter(String tab, String sn) {
        Bundle bunSafe = new Bundle();
        bunSafe.putString("tab", tab);
        bunSafe.putString("orderSn", sn);
        bunSafe.putString("context", "mall");
        StartActUtil.start(mContext, SaleAfterActivity.class, bunSafe);
    }

    /**
     * Reuses one call dialog and refills it with each store's QQ and phone before showing it.
     */
    private void winShowCall(String dataQq, String dataTel) {
        if (winCall == null) {
            winCall = new WinDialogCallShop(mContext);
        }
        winCall.setDialogData(dataQq,dataTel);
        winCall.show();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Loads only while the list is empty, so showing the pager again keeps the rows and the page
     * already loaded.
     */
    @Override
    protected void fromNetGetData() {
        if (list.isEmpty()) {
            getData();
        }
    }

    /**
     * Public reload that resets paging to page 1.
     */
    public void getData() {
        mPageNo = 1;
        initDataOrder(1);
    }

    /**
     * POSTs a page request for the member. onSuccess then replaces the list on page 1 or appends
     * on later pages, and redraws.
     */
    private void initDataOrder(final int page) {
        if (!TextUtils.isEmpty(dataMind)) {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Order&a=index";
            Map<String, Object> params = new HashMap<>();
            params.put("member_id", dataMind);
            // For the "all" tab no "status" is sent, so the server returns every state.
            if (!TextUtils.equals(dataType, "all")) {
                params.put("status", dataType);
            }
            params.put("p", page);
            DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        // Clearing happens before rtnMsg is checked, so a refresh that comes back
                        // with a non-"1" rtnMsg leaves the list empty.
                        if (page == 1) {
                            list.clear();
                        }
                        // Only rtnMsg "1" counts as success; "info" holds the orders and
                        // "pagecount" sets the load-more limit.
                        if (TextUtils.equals("1", rtnMsg)) {
                            JSONObject obj = new JSONObject(result);
                            dataPage = obj.optInt("pagecount");
                            JSONArray array = obj.getJSONArray("info");
                            if (array != null) {
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject objA = array.getJSONObject(i);
                                        MallOrderBean bean = parseDataOrder(objA);
                                        if (bean != null) {
                                            list.add(bean);
                                        }
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                    }
                    // Runs even when parsing threw, so the view always matches whatever the list
                    // holds at that point.
                    adapter.notifyDataSetChanged();
                    showState();
                }

                @Override
                public void onLoadState(int state, String msg) {
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 5) {
                        showState();
                    }
                }
            });
        }
    }

    /**
     * 解析订单对象
     */
    private MallOrderBean parseDataOrder(JSONObject obj) {
        // Fills the bean in three separate try blocks, so a failure in the store, order or goods
        // section leaves only that section unset and the bean is still returned.
        MallOrderBean bean = new MallOrderBean();
        // The store block uses getString, so one missing key leaves extend_store unset for the
        // whole order.
        try {
            JSONObject objA = obj.getJSONObject("extend_store");
            OrderStoreBean store = new OrderStoreBean();
            store.setStore_name(objA.getString("store_name"));
            store.setStore_qq(objA.getString("store_qq"));
            store.setStore_id(objA.getString("store_id"));
            store.setStore_phone(objA.getString("store_phone"));
            bean.setExtend_store(store);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Most fields use optString and optBoolean, which give "" or false for missing keys rather
        // than throwing.
        try {
            bean.setOrder_id(obj.optString("order_id"));
            bean.setOrder_sn(obj.optString("order_sn"));
            bean.setPay_sn(obj.optString("pay_sn"));
            bean.setStore_id(obj.optString("store_id"));
            bean.setStore_name(obj.optString("store_name"));
            bean.setBuyer_id(obj.optString("buyer_id"));
            bean.setBuyer_name(obj.optString("buyer_name"));
            bean.setBuyer_email(obj.optString("buyer_email"));
            bean.setAdd_time(obj.optString("add_time"));
            bean.setPayment_code(obj.optString("payment_code"));
            bean.setPayment_time(obj.optString("payment_time"));
            bean.setShipping_time(obj.getString("shipping_time"));
            bean.setFinnshed_time(obj.getString("finnshed_time"));
            bean.setGoods_amount(obj.optString("goods_amount"));
            bean.setOrder_amount(obj.optString("order_amount"));
            bean.setPd_amount(obj.optString("pd_amount"));
            bean.setShipping_fee(obj.optString("shipping_fee"));
            bean.setOrder_state(obj.optString("order_state"));
            bean.setRefund_type(obj.optString("refund_type"));
            bean.setRefund_state(obj.optString("refund_state"));
            bean.setEvaluation_state(obj.optString("evaluation_state"));
            bean.setEvaluation_time(obj.optString("evaluation_time"));
            bean.setLock_state(obj.optString("lock_state"));
            bean.setDelete_state(obj.optString("delete_state"));
            bean.setRefund_amount(obj.optString("refund_amount"));
            bean.setShipping_code(obj.optString("shipping_code"));
            bean.setOrder_message(obj.optString("order_message"));
            bean.setReciver_name(obj.optString("reciver_name"));
            bean.setReciver_info(obj.optString("reciver_info"));
            bean.setReciver_province_id(obj.optString("reciver_province_id"));
            bean.setReciver_city_id(obj.optString("reciver_city_id"));
            bean.setOrder_type(obj.optString("order_type"));
            bean.setQuota_amount(obj.optString("quota_amount"));
            bean.setApi_pay_state(obj.optString("api_pay_state"));
            bean.setCarry_type(obj.optString("carry_type"));
            bean.setReduce_price(obj.optString("reduce_price"));
            bean.setChain_id(obj.optString("chain_id"));
            bean.setTypes(obj.optString("types"));
            bean.setType_jc(obj.optString("type_jc"));
            bean.setState_desc(obj.optString("state_desc"));
            bean.setPayment_name(obj.optString("payment_name"));
            bean.setStatus_type(obj.optString("status_type"));
            bean.setZixcost(obj.optString("zixcost"));
            bean.setStatus(obj.optString("status"));
            bean.setProof_show(obj.optString("proof_show"));
            bean.setPeisong_fee_money(obj.optString("peisong_fee_money"));
            bean.setOrder_message1(obj.optString("order_message1"));
            bean.setOrder_bill(obj.optString("order_bill"));
            bean.setOrder_return_price(obj.optString("order_return_price"));
            bean.setService_price(obj.optString("service_price"));
            bean.setIf_cancel(obj.optBoolean("if_cancel"));
            bean.setIf_refund_cancel(obj.optBoolean("if_refund_cancel"));
            bean.setIf_complain(obj.optBoolean("if_complain"));
            bean.setIf_receive(obj.optBoolean("if_receive"));
            bean.setIf_lock(obj.optBoolean("if_lock"));
            bean.setIf_deliver(obj.optBoolean("if_deliver"));
            bean.setIf_evaluation(obj.optBoolean("if_evaluation"));
            bean.setIf_delete(obj.optBoolean("if_delete"));
            bean.setIf_drop(obj.optBoolean("if_drop"));
            bean.setIf_restore(obj.optBoolean("if_restore"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the goods list and adds up the order's total price and item count from it.
        try {
            //订单中的商品
            JSONArray aryG = obj.getJSONArray("extend_order_goods");
            List<OrderGoodsBean> list = new ArrayList<>();
            double beanTotalP = 0;
            int goodsCount = 0;
            // goodsCount is the number of goods lines, not the sum of goods_num. Two lines with
            // quantities 3 and 2 give a count of 2.
            goodsCount = aryG.length();
            for (int k = 0; k < aryG.length(); k++) {
                JSONObject objG = aryG.getJSONObject(k);
                OrderGoodsBean beanG = new OrderGoodsBean();
                beanG.setRec_id(objG.getString("rec_id"));
                beanG.setOrder_id(objG.getString("order_id"));
                beanG.setGoods_id(objG.getString("goods_id"));
                beanG.setGoods_name(objG.getString("goods_name"));
                beanG.setGoods_image(objG.getString("goods_image"));
                beanG.setGoods_pay_price(objG.getString("goods_pay_price"));
                beanG.setGcspid(objG.getString("gcspid"));
                beanG.setStore_id(objG.getString("store_id"));
                beanG.setBuyer_id(objG.getString("buyer_id"));
                beanG.setGoods_type(objG.getString("goods_type"));
                beanG.setCommis_rate(objG.getString("commis_rate"));
                beanG.setGc_id(objG.getString("gc_id"));
                beanG.setGaccss(objG.getString("gaccss"));
                beanG.setG_weight(objG.getString("g_weight"));
                beanG.setGcspname(objG.getString("gcspname"));
                // Defaults for when the quantity or price can't be read: one unit at zero, so that
                // line adds nothing to the total.
                int goodsNum = 1;
                double goodsPrice = 0;
                try {
                    beanG.setGoods_price(objG.getString("goods_price"));
                    beanG.setGoods_num(objG.getString("goods_num"));
                    // The quantity and price are stored on beanG as strings first and parsed
                    // afterwards, so a parse failure keeps the raw text but leaves that line out
                    // of the total.
                    goodsNum = Integer.parseInt(objG.getString("goods_num"));
                    if (!TextUtils.isEmpty(objG.getString("goods_price"))) {
                        goodsPrice = Double.parseDouble(objG.getString("goods_price"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each line is rounded on its own before it is added. Example: 3 × 19.99 builds a
                // BigDecimal from the binary double product, and half-up rounding to two places
                // gives 59.97.
                BigDecimal b = new BigDecimal(goodsNum * goodsPrice);
                double price = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                beanTotalP = MathDoubleUtil.add(beanTotalP, price);
                list.add(beanG);
            }
            // The line totals are summed with MathDoubleUtil.add and stored through
            // MathDoubleUtil.format, along with the count and goods list.
            bean.setTotalPrice(MathDoubleUtil.format(beanTotalP));
            bean.setTotalCount(goodsCount);
            bean.setExtend_order_goods(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    private void showState() {

    }

    /***
     * 提示框
     */
    public void showAlertDialog(final String type, final int position) {
        // The dialog and its listener are made once. The listener gets the code passed to
        // setContentInfo as position and the row index as sonPosition, so the row always comes
        // from the latest call.
        if (mDialog == null) {
            mDialog = new WinDialogInfos(mContext);
            mDialog.setSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int position, int sonPosition, String data) {
                    // Code 2 is what the cancel branch below passes and code 1 is what the
                    // confirm-receipt branch passes. The two must stay paired with setContentInfo.
                    if (position == 2) {
                        initDataNet("取消订单", sonPosition);
                    } else if (position == 1) {
                        initDataNet("确认收货", sonPosition);
                    }
                }
            });
        }
        // Any type other than these two shows the dialog with whatever content it held before.
        if (TextUtils.equals("确认收货", type)) {
            mDialog.setContentInfo("确认收货吗？", 1, position);
        } else if (TextUtils.equals("取消订单", type)) {
            mDialog.setContentInfo("您真的要取消订单吗！", 2, position);
        }
        mDialog.show(true);
    }

    /**
     * 操作订单
     */
    private void initDataNet(final String type, final int position) {
        // Chooses the endpoint, HTTP method and parameters by type. Cancel is a GET to
        // order_cancel; confirm-receipt is a POST to change_state with state_type "order_receive".
        if (!TextUtils.isEmpty(dataMind)) {
            String reqUrl;
            HttpMethod method;
            HashMap<String, Object> params = new HashMap<>();
            if (TextUtils.equals("取消订单", type)) {
                reqUrl = AppConfig.url1 + "m=MemberApi&c=Order&a=order_cancel";
                method = HttpMethod.GET;
                params.put("member_id", dataMind);
                params.put("order_sn", list.get(position).getOrder_sn());
            } else if (TextUtils.equals("确认收货", type)) {
                reqUrl = AppConfig.url1 + "m=MemberApi&c=Order&a=change_state";
                method = HttpMethod.POST;
                params.put("member_id", dataMind);
                params.put("order_sn", list.get(position).getOrder_sn());
                params.put("state_type", "order_receive");
            } else {
                return;
            }
            // Keeps the bean itself rather than the index, so the order that gets removed is the
            // one that was tapped, even if the list changed while the request was in flight.
            final MallOrderBean order = list.get(position);
            DyXUtilsUtil.getInstance(mContext).setLog(false).request(reqUrl, method, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        // With either action the order leaves this status tab on success. On
                        // failure the raw result text is shown as a toast.
                        if (TextUtils.equals("1", rtnMsg)) {
                            if (TextUtils.equals("取消订单", type)) {
                                list.remove(order);
                                adapter.notifyDataSetChanged();
                            } else if (TextUtils.equals("确认收货", type)) {
                                list.remove(order);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            ToastUtils.getInstance().msg(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showState();
                }

                @Override
                public void onLoadState(int state, String msg) {
                    // Same loading handling as the list request, except that states 4 and 5 also
                    // show the message as a toast.
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 5) {
                        ToastUtils.getInstance().msg(msg);
                        showState();
                    }
                }
            });
        }
    }

}
