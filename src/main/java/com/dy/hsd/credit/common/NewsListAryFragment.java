/*
 * Lists articles or videos passed in as a JSON array string in the "name" argument, with the
 * "type" argument giving the title and the tap behaviour. titleBarSet parses the array into
 * mList1, and recyclerSet hands that same list to the adapter. Tapping opens an article detail
 * page in NewsVideoActivity for type "快讯" and the player otherwise. Pull-to-refresh and load-more
 * fetch nothing: they only toggle footer and spinner states on a timer. Because dataPage stays 1,
 * load-more always shows the end footer.
 */
package com.dy.hsd.credit.common;

import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.view.TextMarqueeBean;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.common.adapter.NewsListAryAdapter;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常規公告列表
 */

public class NewsListAryFragment extends DyBaseRecyclerPager {

    /**
     * Sets the title and decides which JSON field becomes the item id and which screen a tap
     * opens.
     */
    private String dataType;
    /**
     * Shared by the JSON parsing and the adapter; each item's name is the title and its id is an
     * article id or a video URL.
     */
    private List<TextMarqueeBean> mList1 = new ArrayList<>();
    private NewsListAryAdapter mAdapter1;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Page counter, reset to 1 by refresh and by fromNetGetData when the list is empty; dataPage
     * is its upper bound and is never changed.
     */
    private int mPageNo = 1;
    private int dataPage = 1;

    @Override
    protected View titleBarSet() {
        if (getArguments() != null) {
            dataType = getArguments().getString("type");
            String dataData = getArguments().getString("name");
            try {
                // A missing or malformed string throws and is caught, leaving the list as it was.
                // If an element lacks a required key, getString throws mid-loop and keeps only the
                // items parsed before it.
                JSONArray aryNotice = new JSONArray(dataData);
                if (aryNotice.length() > 0){
                    mList1.clear();
                    for (int i = 0; i < aryNotice.length(); i++) {
                        JSONObject objI = aryNotice.getJSONObject(i);
                        TextMarqueeBean bean = new TextMarqueeBean();
                        // Type "快讯" stores article_id as the id; any other type stores the "movie"
                        // field, which the tap handler passes on as the video URL.
                        if (TextUtils.equals("快讯", dataType)){
                            bean.name = objI.getString("article_title");
                            bean.id = objI.getString("article_id");
                        } else {
                            bean.name = objI.getString("article_title");
                            bean.id = objI.getString("movie");
                        }
                        mList1.add(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DyTitleText titV = new DyTitleText(mContext);
        // With no type, dataType becomes "尚都快讯". That is not equal to "快讯", so taps then open the
        // player branch.
        if (TextUtils.isEmpty(dataType)){
            dataType = "尚都快讯";
        }
        titV.setTxtTitleName(dataType);
        titV.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return titV;
    }

    @Override
    protected View headView(ViewGroup group) {
        return null;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        // Refresh reloads nothing: it hides the footer, resets the page and stops the spinner
        // after 1000 ms.
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With mPageNo 1 and dataPage 1, the comparison is false, so the footer goes
                // straight to THE_END; the increment branch never runs.
                if (mPageNo < dataPage) {
                    mPageNo++;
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
        mAdapter1 = new NewsListAryAdapter(mContext, mList1);
        mAdapter1.setAdapterListener(new OnAdapterListener() {
            @Override
            public void click(View v, int position, String name) {
                // The position indexes mList1 directly, so the adapter must show the list in the
                // same order.
                if (TextUtils.equals("快讯", dataType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "detailVideo");
                    bundle.putString("article_title", mList1.get(position).name);
                    bundle.putString("articleId", mList1.get(position).id);
                    StartActUtil.start(mContext, NewsVideoActivity.class, bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", mList1.get(position).id);
                    bundle.putString("videoName", mList1.get(position).name);
                    StartActUtil.start(getActivity(), PlayerActivity.class, bundle);
                }
            }
        });
        super.recyclerSetAnim(mAdapter1, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Resets the page counter only when the list is empty and makes no request.
        if (mList1.isEmpty()) {
            mPageNo = 1;
        }
    }

}
