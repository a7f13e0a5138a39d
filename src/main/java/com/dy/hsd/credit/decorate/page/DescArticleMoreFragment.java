/*
 * Shows a single-column article list built from an IndexModel handed over in the fragment
 * arguments, under a title taken from the "type" argument. titleBarSet converts each
 * IndexModelItem into a DescArticleBean in mList1, and recyclerSet wraps that same list in a
 * DescArticleAdapter. Tapping an item opens NewsVideoActivity, with the article type chosen by
 * matching the title text. Refresh and load-more here change only mPageNo, the footer and the
 * spinner; neither callback sends a request.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.ToastUtils;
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
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.dy.hsd.credit.decorate.adapter.DescArticleAdapter;
import com.dy.hsd.credit.decorate.bean.DescArticleBean;
import com.dy.hsd.credit.decorate.bean.IndexModel;
import com.dy.hsd.credit.decorate.bean.IndexModelItem;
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
 * Article list filled from the passed-in index model.
 */
public class DescArticleMoreFragment extends DyBaseRecyclerPager {

    /**
     * Items shown by mAdapter1. The list is filled from the arguments in titleBarSet, and
     * recyclerSet builds the adapter around this same list.
     */
    private List<DescArticleBean> mList1 = new ArrayList<>();

    private int mPageNo = 1;
    /**
     * Only assigned here, so load-more compares mPageNo against 1.
     */
    private int dataPage = 1;

    private LoadMoreFooterView loadMoreFooterView;
    private DescArticleAdapter mAdapter1;
    private String dataType;

    @Override
    protected View titleBarSet() {
        // Without arguments the list stays empty and the title falls back to the default.
        if (getArguments() != null) {
            dataType = getArguments().getString("type");
            IndexModel dataBean = (IndexModel) getArguments().getSerializable("list");
            // Any exception, such as a missing "list" entry, is printed, and the beans added so
            // far are kept.
            try {
                List<IndexModelItem> list = dataBean.getArticle();
                mList1.clear();
                for (int i = 0; i < list.size(); i++) {
                    DescArticleBean bean = new DescArticleBean();
                    // The article id fills both ac_id and article_id, and the title fills content,
                    // desc and title. The click count is left empty.
                    bean.setAc_id(list.get(i).getArticle_id());
                    bean.setArticle_content(list.get(i).getArticle_title());
                    bean.setArticle_id(list.get(i).getArticle_id());
                    bean.setArticle_limit_pic(list.get(i).getArticle_limit_pic());
                    bean.setClick_num("");
                    bean.setDesc(list.get(i).getArticle_title());
                    bean.setArticle_title(list.get(i).getArticle_title());
                    mList1.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DyTitleText titV = new DyTitleText(mContext);
        // A missing or empty type gives the default title. dataType keeps that value, and the
        // click handler later compares against it.
        if (TextUtils.isEmpty(dataType)) {
            dataType = "更多";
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
    protected void recyclerSet(IRecyclerView bRecycler) {

        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();

        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                // No request follows. The spinner is hidden 700 ms later and the list keeps its
                // items.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 700);
            }
        });

        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

                // With dataPage fixed at 1 and mPageNo at 1, this check fails and the footer goes
                // to THE_END. If it passed, only the counter and the footer would change.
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

        mAdapter1 = new DescArticleAdapter(mContext, mList1);
        mAdapter1.setAdapterListener(new OnAdapterListener() {
            @Override
            public void click(View view, int position, String artId) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", "detail");
                // The detail type depends on the title: one title maps to diary and two others to
                // picture. Any other title sends only the tab key, with no article id or type.
                if (TextUtils.equals("装修日记", dataType)) {
                    bundle.putString("articleId", artId);
                    bundle.putString("articleType", "diary");
                } else if (TextUtils.equals("精选美图", dataType)) {
                    bundle.putString("articleId", artId);
                    bundle.putString("articleType", "picture");
                } else if (TextUtils.equals("尚都案例", dataType)) {
                    bundle.putString("articleId", artId);
                    bundle.putString("articleType", "picture");
                }


                StartActUtil.start(getActivity(), NewsVideoActivity.class, bundle);

            }
        });

        super.recyclerSetAnim(mAdapter1, false);

        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {

        // Only resets the page counter when the list is empty; the list itself comes from the
        // arguments.
        if (mList1.isEmpty()) {
            mPageNo = 1;
        }
    }

    private String dataCid;
    private String dataTab;

    /**
     * Posts the current dataCid as ac_id and mPageNo as page, with the cache max age set to 1.
     */
    private void initDataGoods() {
        String url = AppConfig.url1 + "m=HuizhuangApi&c=Index&a=gonglue_list";
        RequestParams params = new RequestParams(url);
        params.addParameter("ac_id", dataCid);
        params.addParameter("page", "" + mPageNo);

        params.setCacheMaxAge(1);   // 缓存时间

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.POST, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Page 1 clears mList1 before the reply is examined, whatever rtnMsg holds.
                    if (mPageNo == 1) {
                        mList1.clear();
                    }
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject object = new JSONObject(result);

                        try {
                            JSONArray aryC = object.getJSONArray("article_class");
                            if (TextUtils.equals(dataCid, dataType)) {
                                aryC.length();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showPager();
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                // Loading shows for state 1 and is hidden for every other state. States 3 and 4
                // also show strError in a toast.
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                    showPager();
                }
            }
        });

    }

    private void showPager() {
    }
}
