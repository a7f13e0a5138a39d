/*
 * Shows the case list for one member in a single-column list. The member id comes from the
 * "member_id" argument read in recyclerSet, and initDataSDHZ posts it. Each successful reply
 * replaces the whole list, then initState notifies the adapter and toggles the empty view.
 * fromNetGetData loads only while the list is empty, and pull-to-refresh reloads it.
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
import com.dy.hsd.credit.decorate.adapter.ForemanCaseAdapter;
import com.dy.hsd.credit.decorate.bean.ForemanCase;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 工长案例
 */
public class ForemanCaseFragment extends DyBaseRecyclerPager {

    /**
     * Items shown by mAdapter. The adapter holds this same list, so it is cleared and refilled in
     * place.
     */
    private List<ForemanCase> list = new ArrayList<>();

    private int mPageNo = 1;
    /**
     * Only assigned here, so load-more compares mPageNo against 1.
     */
    private int dataPage = 1;

    private String mDataMid;
    private String mDataType;

    private LoadMoreFooterView loadMoreFooterView;
    private ForemanCaseAdapter mAdapter;

    @Override
    protected View headView(ViewGroup group) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {


        // Arguments are read here; mDataMid is the value initDataSDHZ sends.
        if (getArguments() != null) {
            mDataMid = getArguments().getString("member_id");
            mDataType = getArguments().getString("type");
        }


        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();

        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);


                // mPageNo is reset but not sent, so the request always fetches the member's full
                // list.
                mPageNo = 1;
                initDataSDHZ();

                // The spinner is hidden 1000 ms later, whether or not the reply has arrived.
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

                // With dataPage fixed at 1, this goes straight to THE_END. If it passed,
                // initDataSDHZ would reload the same full list.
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

        mAdapter= new ForemanCaseAdapter(mContext, list);

        super.recyclerSetAnim(mAdapter, false);
        // 分页
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Only loads when nothing is shown yet, so revisiting keeps the current cases.
        if(list.isEmpty()){
            initDataSDHZ();
        }
    }

    /**
     * 工长案例
     */
    private void initDataSDHZ() {
        String url = AppConfig.url1 + "m=HuizhuangApi&c=Gongzhang&a=anli";

        RequestParams params = new RequestParams(url);
        params.addParameter("member_id", mDataMid);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // The reply body is read as a top-level JSON array. The list is cleared only
                    // for rtnMsg "1", so any other code keeps the old items.
                    if (TextUtils.equals("1", rtnMsg)) {
                        list.clear();

                        JSONArray array = new JSONArray(result);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject iObj = array.getJSONObject(i);

                            ForemanCase bean = new ForemanCase();
                            // optString gives a value even for a missing key, so incomplete items
                            // are still added. Only a non-object entry or bad JSON stops the loop,
                            // and items added before it are kept.
                            bean.setId(iObj.optString("id"));
                            bean.setTitle(iObj.optString("title"));
                            bean.setLimit_pic(iObj.optString("limit_pic"));
                            bean.setInfo(iObj.optString("info"));
                            bean.setIs_show(iObj.optString("is_show"));
                            bean.setMember_id(iObj.optString("member_id"));

                            if (bean != null) {
                                list.add(bean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // initState notifies the adapter again and decides between the list and the empty
                // view.
                mAdapter.notifyDataSetChanged();
                initState();
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                // State 1 shows loading; every state hides it first. States 4 and 5 show strError
                // in a toast and refresh the empty view.
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                    initState();
                }
            }
        });

    }

    /**
     * Refreshes the adapter and shows the empty view when the list has no items.
     */
    private void initState(){
        mAdapter.notifyDataSetChanged();
        if (list != null && !list.isEmpty()) {
            //not empty
            showEmptyView(false);
        } else {
            //not data
            showEmptyView(true);
        }
    }
}
