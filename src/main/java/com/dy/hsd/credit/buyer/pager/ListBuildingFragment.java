/*
 * Shows the signed-in member's quote-purchase ("build") orders as a paged, pull-to-refresh list
 * and handles the per-order actions. Fragment arguments supply the member id and an optional
 * status filter, and these feed every request. List requests go through initDataOrder, which fills
 * the shared list that the adapter displays. The adapter's action callbacks either open another
 * activity or show a confirm dialog. That dialog's reply triggers a cancel or receive request, and
 * on success the matching order is removed from the same list.
 */
package com.dy.hsd.credit.buyer.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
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
import com.dy.hsd.credit.buyer.SaleAfterActivity;
import com.dy.hsd.credit.buyer.adapter.ListBuildingAdapter;
import com.dy.hsd.credit.buyer.bean.BuildOrderBean;
import com.dy.hsd.credit.buyer.bean.BuildOrderGoods;
import com.dy.hsd.credit.buyer.util.WinDialogCallShop;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Pager fragment whose rows all live in the single list field, which the refresh, load-more,
 * cancel and receive paths each change before calling notifyDataSetChanged.
 */
public class ListBuildingFragment extends DyBaseRecyclerPager {
    private WinDialogInfos mDialog;
    private LoadMoreFooterView loadMoreFooterView;
    private WinDialogCallShop winCall;

    /**
     * Returning null means the pager gets no header view above the rows.
     */
    @Override
    protected View headView(ViewGroup LinearLayout) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        // The "url" argument is not a web address here; initDataOrder sends it as the "status"
        // filter, and "mId" becomes member_id. Without arguments both stay null, and the list then
        // shows the empty view.
        if (getArguments() != null) {
            dataUrl = getArguments().getString("url");
            dataUid = getArguments().getString("mId");
        }
        // A grid with span count 1 lays the rows out as a single column.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        recyclerItemAnim();

        //下拉刷新
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1. The spinner is stopped after a fixed 1000 ms
                // delay rather than when the reply arrives.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataOrder(mPageNo);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        //上拉加载
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // dataPage holds the last "pagecount" from the server, and mPageNo is advanced
                // before the request is made. For example, with pagecount 3 and mPageNo 3 the
                // footer switches to THE_END and nothing is fetched. If pagecount was missing,
                // optInt gives 0, so the end state shows at once.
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
                    // 显示加载到底的提示
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        // The adapter is given the same list instance, so later adds and removes show up after
        // notifyDataSetChanged without handing it a new list.
        mAdapter = new ListBuildingAdapter(mContext, list);
        mAdapter.setItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelect(int position, int index, String action) {
                // position is a row index into list. The action strings come from the adapter, and
                // any action not matched here is ignored.
                if (TextUtils.equals(action, "evaluate")) {//评价
                    jumpActivitySale("evaluateGoods", list.get(position).getOrder_sn());

                } else if (TextUtils.equals(action, "refund")) {//退款
                    jumpActivitySale("refund", list.get(position).getOrder_sn());

                } else if (TextUtils.equals(action, "server")) {//不想要了
                    jumpActivitySale("noWant", list.get(position).getOrder_sn());

                } else if (TextUtils.equals(action, "pay")) {//付款
                    // The cashier screen gets the order number and amount of the chosen row, with
                    // tab and type both set to "build".
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "build");
                    bundle.putString("order", list.get(position).getOrder_sn());
                    bundle.putString("payment", "");
                    bundle.putString("type", "build");
                    bundle.putString("money", list.get(position).getOrder_amount());

                    StartActUtil.start(mContext, CashierDeskActivity.class, bundle);

                } else if (TextUtils.equals(action, "getGoods")) {//确认收货
                    showAlertDialog("确认收货", position);

                } else if (TextUtils.equals(action, "cancel")) {//取消订单
                    showAlertDialog("取消订单", position);

                } else if (TextUtils.equals(action, "backIng")) {//退款审核中
                    showAlertDialog("退款审核中", position);

                } else if (TextUtils.equals(action, "talkQq")) {   //联系商家
                    // The try keeps an exception from the row lookup or the dialog from escaping
                    // the click callback.
                    try {
                        winShowCall(list.get(position).getStroe_qq(), list.get(position).getStore_phone());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // This must come after mAdapter is assigned, because the base class receives the adapter
        // here.
        super.recyclerSetAnim(mAdapter, false);

        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    private void winShowCall(String dataQq, String dataTel) {
        // A single contact dialog is created lazily and reused; each call only replaces its QQ and
        // phone data before showing it.
        if (winCall == null) {
            winCall = new WinDialogCallShop(mContext);
        }
        winCall.setDialogData(dataQq, dataTel);
        winCall.show();
    }

    /**
     * The after-sale screen is chosen by pageTab ("evaluateGoods", "refund" or "noWant"), and the
     * context "build" is always passed with it.
     */
    private void jumpActivitySale(String pageTab, String orderSn) {
        Bundle bunSale = new Bundle();
        bunSale.putString("tab", pageTab);
        bunSale.putString("orderSn", orderSn);
        bunSale.putString("context", "build");
        StartActUtil.start(mContext, SaleAfterActivity.class, bunSale);
    }

    @Override
    protected void fromNetGetData() {
        // Data is fetched only while the list is empty, so coming back to a filled page keeps its
        // rows without a new request.
        if (list.isEmpty()) {
            getData();
        }
    }

    /**
     * Shared by the adapter and by every request callback; all changes to it happen in those
     * callbacks before notifyDataSetChanged is called.
     */
    private List<BuildOrderBean> list = new ArrayList<>();
    private ListBuildingAdapter mAdapter;
    private int mPageNo = 1;
    /**
     * Total page count from the last successful list reply, read by the load-more listener.
     */
    private int dataPage = 1;
    private String dataUrl;
    private String dataUid;

    /**
     * 从网上获取数据
     */
    public void getData() {
        // mPageNo is reset so that a later load-more continues from page 2.
        mPageNo = 1;
        initDataOrder(mPageNo);
    }


    /**
     * 普通提示对话框
     *
     * @param title 对话框类型
     */
    public void showAlertDialog(String title, final int position) {
        // The dialog and its listener are built only once. The listener takes the row from its
        // index argument rather than from the captured position, so the same listener serves every
        // later call.
        if (mDialog == null) {
            mDialog = new WinDialogInfos(mContext);
            mDialog.setSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int type, int index, String action) {
                    // Type 2 comes from the cancel prompt and type 1 from the receive prompt. Type
                    // 3, the refund-review notice, has no branch here, so it starts no request.
                    if (type == 2) {
                        initDataOrderCancel(index);
                    } else if (type == 1) {
                        initDataOrderGetGoods(index);
                    }
                }
            });
        }

        // An unknown title sets no new content, but the dialog is still shown with whatever it
        // held before.
        if (TextUtils.equals("确认收货", title)) {
            mDialog.setContentInfo("确认收货吗？", 1, position);
        } else if (TextUtils.equals("取消订单", title)) {
            mDialog.setContentInfo("您真的要取消订单吗！", 2, position);
        } else if (TextUtils.equals("退款审核中", title)) {
            mDialog.setContentInfo("正在审核中，请稍后！", 3, position);
        }
        mDialog.show(true);
    }

    /**
     * 开始交易-取消订单
     */
    private void initDataOrderCancel(final int position) {
        // Without a member id no cancel request is sent and the list stays unchanged.
        if (!TextUtils.isEmpty(dataUid)) {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Order&a=order_cancel";

            Map<String, Object> params = new HashMap<>();
            params.put("member_id", dataUid);
            params.put("order_sn", list.get(position).getOrder_sn());
            // The bean is taken before the request is sent, so the reply acts on this order even
            // if the list is reloaded or shifted meanwhile.
            final BuildOrderBean order = list.get(position);
            DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        // rtnMsg "1" marks success. Any other value shows result as a toast and
                        // leaves the order in place.
                        if (TextUtils.equals("1", rtnMsg)) {
                            // The order captured before the request is removed, not the index.
                            list.remove(order);
                        } else {
                            ToastUtils.getInstance().msg(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The list is redrawn whether or not the remove happened.
                    mAdapter.notifyDataSetChanged();
                    showState();
                }

                @Override
                public void onLoadState(int type, String strError) {
                    // Every state first hides the loader; type 1 turns it back on, and types 4 and
                    // 5 show strError as a toast.
                    showViewLoading(false);
                    if (type == 1) {
                        showViewLoading(true);
                    } else if (type == 4 || type == 5) {
                        ToastUtils.getInstance().msg(strError);
                        showState();
                    }

                }
            });
        }
    }

    /**
     * 开始交易-确认收货
     */
    private void initDataOrderGetGoods(final int position) {
        // Unlike cancel, this path does not check dataUid before building the request, and it uses
        // the RequestParams-based NetRequestXUtil helper.
        String url = AppConfig.url1 + "m=MemberApi&c=OrderBuild&a=order_receive";

        RequestParams params = new RequestParams(url);

        params.addBodyParameter("member_id", dataUid);
        params.addBodyParameter("order_sn", list.get(position).getOrder_sn());
        // As with cancel, the captured bean, not the index, is what gets removed when rtnMsg is
        // "1".
        final BuildOrderBean order = list.get(position);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        list.remove(order);
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mAdapter.notifyDataSetChanged();
                showState();
            }

            @Override
            public void onLoadState(int type, String strError) {
                showViewLoading(false);
                if (type == 1) {
                    showViewLoading(true);
                } else if (type == 4 || type == 5) {
                    ToastUtils.getInstance().msg(strError);
                    showState();
                }
            }
        });
    }


    /**
     * 开始交易-获取报价购订单列表信息
     */
    private void initDataOrder(final int page) {
        // With no member id, no request is made and the empty message is shown right away.
        if (TextUtils.isEmpty(dataUid)) {
            showEmptyView(true, "暂无订单信息");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=OrderBuild&a=index";

            Map<String, Object> params = new HashMap<>();
            // The status filter is sent only when present, so a missing "url" argument asks for
            // orders of every status.
            if (!TextUtils.isEmpty(dataUrl)) {
                params.put("status", dataUrl);
            }
            params.put("member_id", dataUid);
            params.put("p", page);

            DyXUtilsUtil.getInstance(mContext).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        if (TextUtils.equals("1", rtnMsg)) {
                            // The list is cleared only after a successful page-1 reply. A failed
                            // refresh therefore keeps the old rows, while later pages are
                            // appended.
                            if (page == 1) {
                                list.clear();
                            }
                            //解析数据
                            JSONObject obj0 = new JSONObject(result);
                            // If "info" is missing or is not an array, getJSONArray throws. The
                            // catch then skips the rest, and a page-1 reply leaves the list
                            // cleared but empty.
                            dataPage = obj0.optInt("pagecount");
                            JSONArray array = obj0.getJSONArray("info");

                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject objA = array.getJSONObject(i);
                                    BuildOrderBean bean = parseDataOrder(objA);
                                    // parseDataOrder never returns null, so each array element
                                    // becomes one row.
                                    if (bean != null) {
                                        list.add(bean);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    mAdapter.notifyDataSetChanged();
                    showState();
                }

                @Override
                public void onLoadState(int type, String strError) {
                    showViewLoading(false);
                    if (type == 1) {
                        showViewLoading(true);
                    } else if (type == 4 || type == 5) {
                        ToastUtils.getInstance().msg(strError);
                        showState();
                    }

                }
            });
        }
    }

    /**
     * 解析报价购订单列表信息中的元素
     */
    private BuildOrderBean parseDataOrder(JSONObject objA) {

        // Every scalar field uses opt* calls. A missing key gives "" for strings, 0 for count and
        // false for the flags, rather than throwing.
        BuildOrderBean bean = new BuildOrderBean();
        try {
            bean.setOrder_id(objA.optString("order_id"));
            bean.setOrder_sn(objA.optString("order_sn"));
            bean.setOrder_state(objA.optString("order_state"));
            bean.setStatus_type(objA.optString("status_type"));
            bean.setCount(objA.optInt("count"));
            bean.setStatus(objA.optString("status"));
            bean.setIf_lock(objA.optBoolean("if_lock"));
            bean.setIf_evaluation(objA.optBoolean("if_evaluation"));
            bean.setTypes(objA.optString("types"));
            bean.setCar_id(objA.optString("car_id"));
            bean.setRefund_state(objA.optString("refund_state"));
            bean.setEvaluation_state(objA.optString("evaluation_state"));
            bean.setStore_id(objA.optString("store_id"));
            bean.setOrder_amount(objA.optString("order_amount"));
            bean.setStroe_qq(objA.optString("stroe_qq"));
            bean.setStore_phone(objA.optString("store_phone"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This block has its own try, so a missing "extend_store" object leaves store_name
            // unset without stopping the goods parsing below.
            JSONObject objS = objA.getJSONObject("extend_store");
            bean.setStore_name(objS.optString("store_name"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<BuildOrderGoods> listGoods = new ArrayList<>();
        try {
            // If an element fails partway through, the goods already parsed are kept, because the
            // list is assigned after the catch.
            JSONArray aryG = objA.getJSONArray("extend_order_goods");
            for (int i = 0; i < aryG.length(); i++) {
                JSONObject objG = aryG.getJSONObject(i);

                BuildOrderGoods bG = new BuildOrderGoods();
                bG.setGoods_name(objG.optString("goods_name"));
                bG.setGoods_num(objG.optString("goods_num"));
                bG.setGoods_pay_price(objG.optString("goods_pay_price"));
                bG.setGoods_image(objG.optString("goods_image"));
                bG.setG_weight(objG.optString("g_weight"));

                listGoods.add(bG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each bean gets a goods list, which is empty when "extend_order_goods" is missing.
        bean.setGoods(listGoods);

        return bean;
    }

    private void showState() {
    }
}
