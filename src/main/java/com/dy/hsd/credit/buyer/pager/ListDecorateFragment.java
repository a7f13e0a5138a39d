/*
 * Shows a list of orders fetched from a server and lets the user evaluate, complete or cancel
 * them. Arguments set the request path and member id; the recycler setup wires pull-to-refresh,
 * load-more and per-item actions, and the first network load runs only while the list is empty.
 * Completing or cancelling goes through one shared confirm dialog whose callback posts the
 * matching request. A completed order reloads page one, while a cancelled order is removed from
 * the list. Every handler edits the same list the adapter shows, then refreshes the empty view.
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

import com.dy.hsd.credit.account.bean.FitmentForemanBean;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.buyer.SaleAfterActivity;
import com.dy.hsd.credit.buyer.adapter.ListDecorateAdapter;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogInfos;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ListDecorateFragment extends DyBaseRecyclerPager {
    /**
     * Backing list handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<FitmentForemanBean> list = new ArrayList<>();
    private ListDecorateAdapter adapter;
    private String dataUrl;
    private String dataType;
    private String dataMid;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Current page; page-one loads clear the list before adding results, later pages append.
     * Load-more only advances it while it is below dataPage.
     */
    private int mPageNo = 1;
    /**
     * Created on the first confirm request and reused afterwards, so its listener is registered
     * once.
     */
    private WinDialogInfos mDialog;
    private int dataPage = 1;

    @Override
    protected View headView(ViewGroup bRecyclerView) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        // "url" is appended to AppConfig.url1 for the list request, and "mId" is posted as "mid"
        // and also given to the adapter.
        if (getArguments() != null) {
            dataUrl = getArguments().getString("url");
            dataType = getArguments().getString("type");
            dataMid = getArguments().getString("mId");
        }
        // One-column grid, which lays out like a vertical list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        //列表动画
        recyclerItemAnim();
        // 设置下拉刷新监听器
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page one makes the next successful response clear the list instead
                // of appending to it.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataOrder();

                // The spinner is closed after a fixed second, whether or not the request has
                // returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 加载完数据设置为不刷新状态，将下拉进度收起来
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        // 设置加载更多监听器
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With mPageNo at 1 and dataPage at 1 this branch is skipped and the footer shows
                // the end state.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataOrder();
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
        adapter = new ListDecorateAdapter(mContext, list, dataMid);
        adapter.setItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelect(int pi, int kind, String type) {
                // "evaluate" opens the after-sale screen for the tapped order. "finish" and
                // "cancel" only open a confirm dialog, and nothing is posted until it is
                // confirmed.
                if (TextUtils.equals(type, "evaluate")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "evaluate");
                    bundle.putString("context", "decorate");
                    bundle.putString("orderSn", list.get(pi).getOrder_sn());
                    StartActUtil.activityStart(mContext, SaleAfterActivity.class, bundle);
                } else if (TextUtils.equals(type, "finish")) {
                    showAlertDialog("订单完成", pi);

                } else if (TextUtils.equals(type, "cancel")) {
                    // Only kinds 1 and 2 have a cancel title; any other kind does nothing.
                    if (kind == 1) {
                        showAlertDialog("取消预约", pi);
                    } else if (kind == 2) {
                        showAlertDialog("取消订单", pi);
                    }
                }
            }
        });
        super.recyclerSetAnim(adapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // A non-empty list means data is already loaded, so the page is not fetched again.
        if (list.isEmpty()) {
            mPageNo = 1;
            initDataOrder();
        }
    }

    private void initDataOrder() {
        final RequestParams params = new RequestParams(AppConfig.url1 + dataUrl);
        params.addParameter("mid", dataMid);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // The list is cleared on page one even if rtnMsg is not "1", which leaves it
                    // empty and shows the empty view.
                    if (mPageNo == 1) {
                        list.clear();
                    }
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray array = new JSONArray(result);
                        Gson gson = new Gson();
                        FitmentForemanBean bean;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objI = array.getJSONObject(i);
                            bean = gson.fromJson(objI.toString(), FitmentForemanBean.class);
                            String info = objI.optString("order_infos");
                            // An order_infos value longer than five characters marks an agreement:
                            // "abc" gives false, "{\"a\":1}" (7 chars) gives true. A missing key
                            // gives "" from optString and so false.
                            if (!TextUtils.isEmpty(info) && info.length() > 5) {
                                bean.setDecorateAgreement(true);
                            } else {
                                bean.setDecorateAgreement(false);
                            }
                            list.add(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                showState();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Loading is hidden first, so any state other than 1 leaves it off.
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

    private void showState() {
        // Shows "暂无订单" (no orders) when nothing is loaded, otherwise hides the empty view.
        if (list == null || list.isEmpty()) {
            showEmptyView(true, "暂无订单");
        } else {
            showEmptyView(false);
        }
    }

    public void showAlertDialog(String title, int pi) {
        // The listener reads the position from its own pi argument, not from this call, so the
        // reused dialog acts on the row last passed to setContentInfo.
        if (mDialog == null) {
            mDialog = new WinDialogInfos(mContext);
            mDialog.setSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int kind, int pi, String s) {
                    // Kinds 2 and 3 both post the same cancel request; the kind only changes the
                    // prompt text.
                    if (kind == 2) {//取消订单
                        initDataOrderCancel(pi);
                    } else if (kind == 1) {//收货
                        initDataOrderGetGoods(pi);
                    } else if (kind == 3) {//取消预约
                        initDataOrderCancel(pi);
                    }
                }
            });
        }
        // Each title maps to a prompt and a kind: "订单完成" gives 1, "取消订单" gives 2 and "取消预约" gives
        // 3. These kinds are what the listener above dispatches on.
        if (TextUtils.equals("订单完成", title)) {
            mDialog.setContentInfo("确认收货吗？", 1, pi);
        } else if (TextUtils.equals("取消订单", title)) {
            mDialog.setContentInfo("您真的要取消订单吗！", 2, pi);
        } else if (TextUtils.equals("取消预约", title)) {
            mDialog.setContentInfo("您真的要取消预约吗！", 3, pi);
        }
        mDialog.show(true);
    }

    private void initDataOrderGetGoods(int pi) {
        String url = AppConfig.url1+"m=HuizhuangApi&c=HzOrder&a=wancheng";
        RequestParams params = new RequestParams(url);
        // pi must still be a valid index here; list.get throws outside 0..size-1, and the call is
        // not wrapped in a try.
        params.addBodyParameter("order_sn", list.get(pi).getOrder_sn());
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                // On success the whole first page is reloaded rather than editing one row, so the
                // completed order shows its new server state.
                if (TextUtils.equals("1", rtnMsg)) {
                    mPageNo = 1;
                    initDataOrder();
                } else {
                    // On failure the raw result text is shown as the message.
                    ToastUtils.getInstance().msg(result);
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }

        });
    }

    private void initDataOrderCancel(final int  pi) {
        String url = AppConfig.url1+"m=HuizhuangApi&c=HzOrder&a=quxiao";
        RequestParams params = new RequestParams(url);
        // The order_sn is read before the request so the response handler does not depend on pi,
        // which may point elsewhere once the list changes.
        final String orderSn = list.get(pi).getOrder_sn();
        params.addBodyParameter("order_sn", orderSn);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        // The order is found by the order_sn sent in the request. The list is
                        // changed only after the server returns "1".
                        for (int i = 0; i < list.size(); i++) {
                            if (TextUtils.equals(orderSn, list.get(i).getOrder_sn())) {
                                list.remove(i);
                                break;
                            }
                        }
                        // Only the first entry with that order_sn is removed; if none matches, the
                        // list stays as it was.
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on both success and failure, so removing the last order switches to the
                // empty view.
                showState();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Same state handling as the list request: 1 shows loading, and 4 or 5 show
                // strError and recheck the empty view.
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
