/*
 * Shows a pack's reviews as a pull-to-refresh, single-column list. recyclerSet reads the pack id
 * from the arguments, wires the refresh and load-more listeners and binds an adapter to mList.
 * fromNetGetData then runs initDataSDHZ, which posts the id and parses the returned "list" array
 * into mList. The adapter keeps a reference to mList, so the callbacks change that list in place
 * and then call notifyDataSetChanged rather than building a new adapter.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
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
import com.dy.hsd.credit.decorate.adapter.PackEvaluateAdapter;
import com.dy.hsd.credit.decorate.bean.DetailEvaluateBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评价
 */

public class PackEvaluateFragment extends DyBaseRecyclerPager{

    /**
     * Handed to the adapter once, so this instance must never be replaced, only cleared and
     * refilled.
     */
    List<DetailEvaluateBean> mList=new ArrayList<>();
    private PackEvaluateAdapter mAdapter;
    /**
     * mPageNo is the page being shown and dataPage the last page; load-more compares the two to
     * decide whether another page exists.
     */
    private int mPageNo=1;
    private int dataPage=1;
    private LoadMoreFooterView loadMoreFooterView;
    private String dataId;

    @Override
    protected View headView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {

        // The id travels in the "packId" argument and is later posted as "id"; with no arguments
        // it stays null.
        if(getArguments()!=null){
            dataId=getArguments().getString("packId");
        }
        // A one-span grid lays rows out one per line, like a plain vertical list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1) );

        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        super.recyclerItemAnim();

        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // Resetting to page 1 makes onSuccess clear mList before refilling, so a refresh
                // replaces the reviews instead of appending.
                mPageNo=1;
                initDataSDHZ();
                // The spinner is stopped after a fixed 1000 ms, whether or not the request has
                // finished by then.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With pages left, the counter advances and the footer hides after one second;
                // otherwise the footer shows the end marker.
                if (mPageNo<dataPage) {
                    mPageNo++;
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });
        mAdapter =new PackEvaluateAdapter(mContext,mList);
        super.recyclerSetAnim(mAdapter,false);

        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        if(mList.isEmpty()){
            // Fetching only while mList is empty keeps a re-shown page from loading again and
            // duplicating rows.
            initDataSDHZ();// 获取当前数据
        }
    }

    private void initDataSDHZ() {
        String reqUrl= AppConfig.url1+"m=HuizhuangApi&c=Index&a=taocanEval";
        Map<String,Object> params=new HashMap<>();
        params.put("id",dataId);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {

                    // Clearing happens before the rtnMsg check, so a first page whose rtnMsg is
                    // not "1" leaves the list empty.
                    if(mPageNo==1){
                        mList.clear();
                    }

                    if(TextUtils.equals("1", rtnMsg)) {

                        // Each element of "list" is parsed by Gson separately; a malformed element
                        // throws and stops the loop with earlier rows kept.
                        JSONArray ary=new JSONObject(result).getJSONArray("list");
                         Gson gson=new Gson();
                        for (int i = 0; i <ary.length(); i++) {
                            JSONObject iObj=ary.getJSONObject(i);
                            DetailEvaluateBean bean = gson.fromJson(iObj.toString(),DetailEvaluateBean.class);
                            mList.add(bean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Through showPageEmpty this message appears only when mList ended up empty.
                    showPageEmpty("\n暂无评价内容网络故障e404");
                }
                // The refresh sits outside the try, so the list is redrawn after a parse failure
                // as well.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loading view is hidden first and shown again only for state 1; states 4 and
                // 5 route the error text to the empty view.
                showViewLoading(false);
                if(state==1){
                    showViewLoading(true);
                }else if(state==4||state==5){
                    showPageEmpty(strError);
                }
            }
        });
    }

    private void showPageEmpty(String info) {
        // Rows take priority over the message: with any item present the empty view is hidden
        // whatever info says.
        if(mList!=null&&mList.size()>0){
            showEmptyView(false);
        }else{
            showEmptyView(true,info);
        }
    }

}
