/*
 * Lists stores either for a home section or for one category, chosen by the "cateId" and "type"
 * arguments. The type string is the title text and also selects between the "人气商家" and "新店上市"
 * data. Without a category id the request goes to a home endpoint and stores come back under
 * "list"; with one it goes to getMoreStoreList and they come back under store_list_new or
 * store_list_renqi. Both paths map the same fields into HomeStore items in mList and read
 * "pagenum" into dataPage, which sets how far load-more can go. Refresh and load-more use mPageNo
 * to decide whether a reply replaces or extends the list.
 */
package com.dy.hsd.credit.mall.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.BaiDuLocation;
import android.dy.util.ToastUtils;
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
import com.dy.hsd.credit.main.entity.HomeStore;
import com.dy.hsd.credit.mall.adapter.ShopList1Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多商家列表
 */
public class MoreShopFragment extends DyBaseRecyclerPager {

    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Package-private and built only once by titleBarSet; recyclerSet renames it afterwards.
     */
    DyTitleText title;
    private List<HomeStore> mList = new ArrayList<>();
    private ShopList1Adapter mAdapter;
    /**
     * A non-empty value switches requests to the category endpoint and adds it as scid.
     */
    private String dataId;// 分类ID
    /**
     * Used as the title text and as the key that picks the endpoint and the reply array.
     */
    private String dataType;
    private int mPageNo = 1;// 当前页
    /**
     * Set from the reply's pagenum after each successful request; until then load-more stops at
     * once because mPageNo is not below 1.
     */
    private int dataPage = 1;// 总页数

    @Override
    protected View titleBarSet() {
        if (title == null) {
            title = new DyTitleText(mContext);
            title.setTxtTitleName("更多商家");

            title.setClickTitleListener(new DyTitleClick() {
                @Override
                public void onClick(View btv) {// 返回
                    getActivity().finish();
                }
            });
        }
        return title;
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {

        if (this.getArguments() != null) {
            dataId = getArguments().getString("cateId");
            dataType = getArguments().getString("type");
        }

        // The title becomes the raw type string, and only if the bar has already been built.
        if (title != null) { title.setTxtTitleName(dataType); }

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        bRecycler.setLayoutManager(layoutManager);
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();


        // 刷新监听
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the next reply clears the list before adding.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataNet();
                // The refresh spinner is turned off through mRecycler after a fixed 1 second, not
                // when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // 加载更多监听
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: after a reply with pagenum 3, mPageNo goes 1 to 2 to 3, each step
                // appending one page; at 3 the footer shows THE_END.
                if (mPageNo < dataPage) {// 当前页 < 总页数
                    mPageNo = mPageNo + 1;
                    initDataNet();
                    // The footer is hidden after 1 second whether or not the request has finished.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        mAdapter = new ShopList1Adapter(mContext, mList);
        // Unlike the other lists in this package, the adapter goes through the base class's
        // animated setup.
        super.recyclerSetAnim(mAdapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }


    @Override
    protected void fromNetGetData() {// 从网络获取数据
        // Only loads when nothing has been shown yet; refresh is the path to reload.
        if (mList.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    // 获取网络数据
    private void initDataNet() {

        String reqUrl = "";
        Map<String, Object> params = new HashMap<String, Object>();

        // Home-section path: the type string alone picks between the popular-store and new-store
        // endpoints.
        if (TextUtils.isEmpty(dataId)) {// dataId空

            if (TextUtils.equals("人气商家", dataType)) {
                reqUrl = AppConfig.url1 + "m=MemberApi&c=Home&a=renqistore";
            } else if (TextUtils.equals("新店上市", dataType)) {
                reqUrl = AppConfig.url1 + "m=MemberApi&c=Home&a=storenew";
            }

            params.put("lng", BaiDuLocation.localLnt);// 经度
            params.put("lat", BaiDuLocation.localLat);// 纬度
            // The page number is always sent here, including page 1.
            params.put("page", mPageNo);// 当前页
        } else if (!TextUtils.isEmpty(dataId)) {// 分类ID有值

            reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=getMoreStoreList";

            // Page 1 is requested with no page parameter; only later pages send one.
            if (mPageNo > 1) { params.put("page", mPageNo); }// 当前页

            // Every type other than "新店上市" sends limit_renqi.
            if (TextUtils.equals("新店上市", dataType)) {
                params.put("limit_new", "all");
            } else {
                params.put("limit_renqi", "all");
            }
            params.put("lng", BaiDuLocation.localLnt);// 经度
            params.put("lat", BaiDuLocation.localLat);// 纬度
            // The category id goes in as scid for this endpoint.
            params.put("scid", dataId);// 分类ID
        } else {
            getActivity().finish();
        }

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {

                try {
                    // The list is cleared before rtnMsg is checked, so a failed first-page reply
                    // empties the list and shows the empty view.
                    if (mPageNo == 1) {
                        mList.clear();
                    }
                    if (TextUtils.equals("1", rtnMsg)) {// 获取成功
                        JSONObject objR = new JSONObject(result0);

                        try {
                            // The same dataId test as the request decides which array key to read,
                            // keeping request and parsing in step.
                            if (TextUtils.isEmpty(dataId)) {
                                JSONArray shopArray = objR.getJSONArray("list");
                                if (shopArray.length() > 0) {
                                    for (int i = 0; i < shopArray.length(); i++) {
                                        JSONObject iObj = shopArray.getJSONObject(i);

                                        HomeStore iBean = new HomeStore();
                                        // optString returns an empty string for a missing key, so
                                        // an entry with missing fields still becomes an item.
                                        iBean.setStore_id(iObj.optString("store_id"));
                                        iBean.setStore_name(iObj.optString("store_name"));
                                        iBean.setStore_label(iObj.optString("store_label"));
                                        // store_credit is read twice: as text for the delivery
                                        // credit and as an int for xing, where optInt gives 0 if
                                        // it is missing or not numeric.
                                        iBean.setStore_deliverycredit(iObj.optString("store_credit"));
                                        iBean.setStore_sales(iObj.optString("store_sales"));
                                        iBean.setStore_order_min_price(iObj.optString("store_order_min_price"));
                                        iBean.setDistance(iObj.optString("distance"));
                                        iBean.setDistances(iObj.optString("distances"));
                                        iBean.setXing(iObj.optInt("store_credit"));

                                        mList.add(iBean);
                                    }
                                }
                            } else {
                                JSONArray ary = null;

                                // With a category id and a type that matches neither name, ary
                                // stays null and no stores are added, though pagenum is still
                                // read.
                                if (TextUtils.equals("新店上市", dataType)) {
                                    ary = objR.getJSONArray("store_list_new");
                                } else if (TextUtils.equals("人气商家", dataType)) {
                                    ary = objR.getJSONArray("store_list_renqi");
                                }

                                if (ary != null) {

                                    for (int i = 0; i < ary.length(); i++) {
                                        JSONObject iObj = ary.getJSONObject(i);

                                        HomeStore iBean = new HomeStore();
                                        iBean.setStore_id(iObj.optString("store_id"));
                                        iBean.setStore_name(iObj.optString("store_name"));
                                        iBean.setStore_label(iObj.optString("store_label"));
                                        iBean.setStore_deliverycredit(iObj.optString("store_credit"));
                                        iBean.setStore_sales(iObj.optString("store_sales"));
                                        iBean.setStore_order_min_price(iObj.optString("store_order_min_price"));
                                        iBean.setDistance(iObj.optString("distance"));
                                        iBean.setDistances(iObj.optString("distances"));
                                        iBean.setXing(iObj.optInt("store_credit"));

                                        mList.add(iBean);
                                    }
                                }
                            }
                        } catch (Exception e) { e.printStackTrace(); }

                        // getInt throws if pagenum is missing or not a number, which jumps to the
                        // outer catch; items already added stay in mList.
                        dataPage = objR.getInt("pagenum");// 总页数
                    } else {
                        // On a non-success code result0 is shown as the message text.
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    // Also reached when result0 is not a JSON object.
                    ToastUtils.getInstance().msg("网络故障p1");
                }

                mAdapter.notifyDataSetChanged();
                showPager();
            }

            @Override
            public void onLoadState(int stateCode, final String strError) {
                showViewLoading(false);
                if (stateCode == 1) {
                    showViewLoading(true);
                } else if (stateCode == 4 || stateCode == 3) {
                    showPager();
                }
            }
        });
    }


    private void showPager() {// 判断页面
        if (mList != null && mList.size() > 0) {
            showEmptyView(false);
        } else {
            // The empty view is shown without custom text.
            showEmptyView(true);
        }
    }
}
