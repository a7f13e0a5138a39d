/*
 * Shows store search results for one keyword as a paged, single-column list with pull-to-refresh
 * and pull-up loading. A caller passes the keyword to setSearchData, which resets paging and
 * requests page 1. The refresh and load-more listeners set up in recyclerSet call the same request
 * with page 1 or the next page. Each response is parsed into MerchantList entries in listStore,
 * the list the adapter was built on. mPageNo and dataPage are shared by the listeners and the
 * callback, and dataPage, taken from the server's page count, caps how far load-more goes.
 */
package com.dy.hsd.credit.main.fragment;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.mall.adapter.SearchFindAdapter;
import com.dy.hsd.credit.mall.bean.MerchantList;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 搜索结果页面：按关键字分页显示店铺
 */
public class FindResultMFragment extends DyBaseRecyclerPager {
    /**
     * Kept as a field so setSearchData can replace the title text with the keyword after
     * titleBarSet has built the bar.
     */
    DyTitleText titleText;
    private List<MerchantList> listStore = new ArrayList<>();
    private SearchFindAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;//Recycler控件底部视图
    private int mPageNo = 1; //当前取的页数
    private int dataPage; // 数据总页数
    private String keyWords;//搜索的关键字

    @Override
    protected View titleBarSet() {
        titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("搜索结果");
        titleText.setShowIcon(true, true, false);//左右都显示
        titleText.setTitleEdtName("取消");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // A title-bar tap goes to the host's page listener with code 13 and "index" when
                // one is set; with no listener the whole activity is finished.
                if (pageClickListener != null) {
                    pageClickListener.operate(13, "index");
                } else
                    getActivity().finish();
            }
        });
        return titleText;
    }

    /**
     * 实现抽象方法：在父类中复用的控件，在此设置
     */
    @Override
    protected View headView(ViewGroup parent) {
        View view = null;
        return view;
    }

    /**
     * 实现抽象方法：在父类中复用的控件，在此设置
     */
    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        if (getArguments() != null) {//可以用此传递数据
        }
        // A one-column GridLayoutManager lays the results out as a plain vertical list.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerItemAnim(); // 监听器设置
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is stopped after a fixed 1000 ms, independent of when the
                // request returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Resetting both counters makes a refresh ask for page 1, which makes the callback
                // clear listStore before adding; dataPage stays 1 until the response supplies the
                // real page count.
                dataPage = 1;
                mPageNo = 1;
                initDataStore(mPageNo);
            }
        });

        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Load-more only requests while pages remain: with mPageNo 2 and dataPage 3 it
                // asks for page 3, and once mPageNo reaches 3 the footer shows THE_END instead.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataStore(mPageNo);
                    // The footer is hidden on a 1000 ms timer rather than when the response
                    // arrives.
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
        // 数据填充
        mAdapter = new SearchFindAdapter(getActivity(), listStore);
        super.recyclerSetAnim(mAdapter, false);
        //false 不加动画 true 加动画
        bRecycler.setLoadMoreEnabled(true);//上拉加载开关
        bRecycler.setRefreshEnabled(true);//下拉刷新开关
    }

    /**
     * 实现抽象方法：从网络获取数据
     */
    @Override
    protected void fromNetGetData() {

    }

    /**
     * 设置关键字
     */
    public void setSearchData(String search, boolean isNew) {
        // The title update is wrapped so that an exception there, such as titleText not yet being
        // built, is only logged and the page 1 request still goes out.
        keyWords = search;
        dataPage = 1;
        mPageNo = 1;
        try {
            titleText.setTxtTitleName(keyWords);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initDataStore(mPageNo);
    }

    /**
     * 更新店铺数据
     */
    private void initDataStore(final int pageNo) {
        // Posts the keyword as the "word" field and the page number as the "page" field to the
        // seach action; results arrive asynchronously through the listener below.
        String url = AppConfig.url1 + "m=MemberApi&c=Home&a=seach";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("word", keyWords);
        params.addBodyParameter("page", pageNo + "");
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                Log.i("ShoppingBuy", "homeSearch=" + result);
                try {
                    // Page 1 replaces the list and later pages append to it; the clear happens
                    // even when the server reports failure for page 1.
                    if (pageNo == 1)
                        listStore.clear();
                    // rtnMsg "1" marks success; any other value shows the raw result text as a
                    // toast and leaves the list as it is after the clear above.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject obj = new JSONObject(result);
                        JSONArray shopArray = obj.getJSONArray("list");
                        for (int i = 0; i < shopArray.length(); i++) {
                            JSONObject shopObject = shopArray.getJSONObject(i);
                            String id = shopObject.getString("store_id");
                            String name = shopObject.getString("store_name");
                            String img = shopObject.getString("store_avatar");
                            // store_credit is read with optInt, so a missing or non-numeric score
                            // becomes 0, while every other field uses getString, and a missing one
                            // throws and ends the loop with the entries added so far.
                            int score = shopObject.optInt("store_credit");
                            String sale = shopObject.getString("store_sales");
                            String min = shopObject.getString("store_order_min_price");
                            listStore.add(new MerchantList(id, name, img, score, sale, min));
                        }
                        // pagenum becomes the load-more limit; it is read after the loop, so a
                        // parse error in any item leaves dataPage at its previous value.
                        dataPage = obj.getInt("pagenum");
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                }
                // Notifying outside the try redraws the list even after a failed parse.
                mAdapter.notifyDataSetChanged();
                showStateUI();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The overlay is hidden first and shown again only for state 1; states 3 and 4
                // also toast strError and update the empty-state view.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                    showStateUI();
                }
            }
        });

    }

    /**
     * 设置无数据等界面
     */
    private void showStateUI() {
        if (listStore != null && listStore.size() > 0) {
            showEmptyView(false);
        } else
            showEmptyView(false);
    }
}
