/*
 * Shows a paged, single-column list of decoration articles with category tabs above it.
 * fromNetGetData starts with the category passed as the "type" argument. initDataGoods posts the
 * category id and page number, and its callback fills mList1, builds the tabs from the first reply
 * for that starting category, and notifies mAdapter1. Refresh, load-more and tab selection each
 * change mPageNo or dataCid before calling initDataGoods, and the callback compares the values it
 * captured with the current ones to ignore replies that have gone stale. Tapping an item opens
 * NewsVideoActivity for that article.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.dy.hsd.credit.decorate.adapter.DescArticleAdapter;
import com.dy.hsd.credit.decorate.bean.DescArticleBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 装修攻略
 */
public class DescArticleFragment extends DyBaseRecyclerPager {

    /**
     * Items shown by mAdapter1. The adapter is built around this same list, so it is cleared or
     * appended in place and never replaced.
     */
    private List<DescArticleBean> mList1 = new ArrayList<>();

    /**
     * Page currently requested, starting at 1. Load-more raises it, and a failed load-more request
     * lowers it again.
     */
    private int mPageNo = 1;
    /**
     * Page count from the last accepted reply (pagecount). Load-more only requests another page
     * while mPageNo is below it.
     */
    private int dataPage = 1;

    private LoadMoreFooterView loadMoreFooterView;
    private DescArticleAdapter mAdapter1;
    private TabLayout mTabLayout;
    private String dataType;

    @Override
    protected View titleBarSet() {

        // dataType is the starting category id. fromNetGetData copies it into dataCid, and tabs
        // are only built from a reply for that category.
        if (getArguments() != null) {
            dataType = getArguments().getString("type");
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.build_sale_hot_title, null);
        DyTitleText titV = (DyTitleText) view.findViewById(R.id.title_txt);
        titV.setTxtTitleName("装修攻略");
        titV.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // Cleared so that the first successful reply for dataType fills the tab bar.
        isLoadTab = false;
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a tag are ignored; the tags are the category ids set when the tabs
                // are built in initDataGoods. Switching category restarts at page 1, and the page
                // 1 reply clears the old list.
                if (tab.getTag() != null) {
                    dataCid = tab.getTag().toString();
                    mPageNo = 1;
                    initDataGoods();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    @Override
    protected View headView(ViewGroup group) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {

        // A one-span GridLayoutManager gives a vertical single-column list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();

        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner is hidden after 700 ms whatever the request does; it is not tied to
                // the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 700);

                // Reset to page 1 before the request so that its reply clears the list. Any
                // load-more reply still in flight is then dropped by the stale check in
                // initDataGoods.
                mPageNo = 1;
                initDataGoods();
            }
        });

        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

                // Example: with dataPage 3 and mPageNo 2 this requests page 3, and once mPageNo
                // reaches 3 the footer shows THE_END. A reply without pagecount sets dataPage to
                // 0, which also ends paging.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataGoods();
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

        mAdapter1 = new DescArticleAdapter(mContext, mList1);
        // Each tapped article opens in NewsVideoActivity as a detail of type picture, identified
        // by the id the adapter passes back.
        mAdapter1.setAdapterListener(new OnAdapterListener() {
            @Override
            public void click(View view, int position, String artId) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", "detail");
                bundle.putString("articleId", artId);
                bundle.putString("articleType", "picture");
                bundle.putString("context", "详情");
                StartActUtil.start(getActivity(), NewsVideoActivity.class, bundle);
            }
        });

        super.recyclerSetAnim(mAdapter1, false);

        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {

        // Loads only when nothing is shown yet, so returning to the page keeps the list and tabs.
        // Loading starts from the category given in the arguments.
        if (mList1.isEmpty()) {
            mPageNo = 1;
            dataCid = dataType;

            initDataGoods();
        }
    }

    /**
     * Category id sent as ac_id: dataType at first, then the tag of the selected tab.
     */
    private String dataCid;
    private String dataTab;

    /**
     * Becomes true once the tab bar has been filled, and stays true until titleBarSet runs again.
     */
    boolean isLoadTab;

    private void initDataGoods() {
        String url = AppConfig.url1 + "m=HuizhuangApi&c=Index&a=gonglue_list";
        RequestParams params = new RequestParams(url);
        params.addParameter("ac_id", dataCid);
        params.addParameter("page", "" + mPageNo);
        // reqPage and reqCid record what this request asked for, so the callbacks can tell whether
        // mPageNo or dataCid has moved on in the meantime.
        final int reqPage = mPageNo;
        final String reqCid = dataCid;

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.POST, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                // A reply is dropped if it was for a later page but a refresh or tab change has
                // reset paging to 1, or if the category has changed. Example: page 3 is pending
                // and the user refreshes; the page 3 reply sees mPageNo 1 and returns without
                // touching the list.
                if ((reqPage > 1 && mPageNo == 1) || !TextUtils.equals(reqCid, dataCid)) {
                    return;
                }
                try {
                    // Page 1 replaces the list. This happens even when rtnMsg is not "1", which
                    // leaves the list empty.
                    if (mPageNo == 1) {
                        mList1.clear();
                    }
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject obj = new JSONObject(result);
                        dataPage = obj.optInt("pagecount");

                        // Tab parsing and article parsing are caught separately, so a missing
                        // article_class does not stop the articles from being read.
                        try {
                            JSONArray aryC = obj.getJSONArray("article_class");

                            if (!isLoadTab && TextUtils.equals(dataCid, dataType)) {
                                if (aryC.length() > 0) {
                                    isLoadTab = true;
                                    mTabLayout.removeAllTabs();

                                    // Up to four categories fit as fixed, centred tabs; five or
                                    // more become a scrollable strip.
                                    if (aryC.length() > 4) {
                                        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                    } else {
                                        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                                        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                                    }

                                    for (int i = 0; i < aryC.length(); i++) {
                                        JSONObject objC = aryC.getJSONObject(i);
                                        String id = objC.getString("ac_id");
                                        String name = objC.getString("ac_name");
                                        // Adding the first tab as selected runs the tab listener
                                        // from titleBarSet. That listener sets dataCid to this
                                        // tab's id and requests its page 1, and that reply then
                                        // clears the list filled below.
                                        if (i == 0) {
                                            mTabLayout.addTab(mTabLayout.newTab().setText(name).setTag(id), true);
                                        } else {
                                            mTabLayout.addTab(mTabLayout.newTab().setText(name).setTag(id), false);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray aryG = obj.getJSONArray("article_list");
                            if (aryG.length() > 0) {
                                // Each field is read with getString, so an item missing any key
                                // throws. Items added before it stay, and the rest of this page is
                                // skipped.
                                for (int i = 0; i < aryG.length(); i++) {
                                    JSONObject og = aryG.getJSONObject(i);
                                    DescArticleBean bean = new DescArticleBean();
                                    bean.setAc_id(og.getString("ac_id"));
                                    bean.setArticle_title(og.getString("article_title"));
                                    bean.setArticle_url(og.getString("article_url"));
                                    bean.setArticle_id(og.getString("article_id"));
                                    bean.setArticle_show(og.getString("article_show"));
                                    bean.setArticle_sort(og.getString("article_sort"));
                                    bean.setArticle_content(og.getString("article_content"));

                                    bean.setArticle_time(og.getString("article_time"));
                                    bean.setArticle_limit_pic(og.getString("article_limit_pic"));
                                    bean.setDesc(og.getString("desc"));
                                    bean.setClick_num(og.getString("click_num"));
                                    mList1.add(bean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The adapter is refreshed after every accepted reply, including one that only
                    // cleared the list.
                    mAdapter1.notifyDataSetChanged();

                } catch (Exception e) {
                    // Reached if the body is not a JSON object or another step throws. mAdapter1
                    // is not notified on this path.
                    ToastUtils.getInstance().msg("网络故障p1");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                // Loading is shown only for state 1; every state hides it first.
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    // Only a load-more request that is still current gives its page back. Example:
                    // load-more moves mPageNo from 2 to 3 and the request fails; mPageNo returns
                    // to 2, so the next load-more asks for page 3 again.
                    if (reqPage > 1 && reqPage == mPageNo && TextUtils.equals(reqCid, dataCid)) {
                        mPageNo--;
                    }
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }
}
