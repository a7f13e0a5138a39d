/*
 * Shows a member's booking records in a single-column refreshable list. The member id comes from
 * the arguments, and every fetch posts it to the records endpoint. The response array is parsed
 * with Gson into ForemanMiss beans that fill the list shared with ForemanMissAdapter.
 * Pull-to-refresh and load-more both go through initDataSDHZ, and mPageNo decides whether a
 * response replaces or extends the list. initState switches the empty view after each response or
 * failure.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.decorate.adapter.ForemanMissAdapter;
import com.dy.hsd.credit.decorate.bean.ForemanMiss;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

public class ReserveRecordFragment extends DyBaseRecyclerPager {
    private LoadMoreFooterView loadMoreFooterView;

    private ForemanMissAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    List<ForemanMiss> list = new ArrayList<>();
    private String mDataMid;
    private String mDataType;

    /**
     * mPageNo is the page being loaded, and load-more advances it only while it is below dataPage.
     */
    private int mPageNo = 1;
    private int dataPage = 1;

    @Override
    protected View headView(ViewGroup container) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        if (getArguments() != null) {
            mDataMid = getArguments().getString("member_id");
            mDataType = getArguments().getString("type");
        }
        // A GridLayoutManager with one span lays items out as a plain vertical list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh hides the footer and resets to page 1, so the next response clears the
                // list before adding items.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataSDHZ();
                // The refresh indicator is hidden after a fixed 1000 ms, whether or not the
                // request has finished.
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
                // If mPageNo has reached dataPage, no request is made and the footer shows the end
                // state.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataSDHZ();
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

        mAdapter = new ForemanMissAdapter(mContext, list);
        super.recyclerSetAnim(mAdapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Fetches only while the list is empty, so reopening the page with records already loaded
        // does not fetch again.
        if (list.isEmpty()) {
            initDataSDHZ();
        }
    }

    //网络请求
    private void initDataSDHZ() {
        String url = AppConfig.url1 + "m=HuizhuangApi&c=Gongzhang&a=yuyuejilu";
        RequestParams params = new RequestParams(url);
        params.addParameter("member_id", mDataMid);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray array = new JSONArray(result);
                        // Only a page-1 response clears the list; later pages append to it.
                        if (mPageNo == 1) {
                            list.clear();
                        }
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            String aa = array.getJSONObject(i).toString();
                            ForemanMiss bean = gson.fromJson(aa, ForemanMiss.class);
                            // Objects that Gson parses to null are skipped. A parse exception is
                            // swallowed, but the adapter is still notified and the empty view is
                            // still updated below.
                            if (bean != null) {
                                list.add(bean);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                mAdapter.notifyDataSetChanged();
                initState();
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                // State 1 shows the loading view; states 4 and 5 toast the error and re-evaluate
                // the empty view.
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                    initState();
                }
            }
        });
    }


    private void initState() {
        // The empty view is shown when the list is null or has no items and hidden otherwise.
        if (list == null || list.isEmpty()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
    }
}
