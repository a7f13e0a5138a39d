/*
 * Shows building-material shops matching a search keyword as a paged list with pull-to-refresh and
 * pull-up loading. setSearchData stores the keyword, resets paging and calls initDataShopBusiness
 * for page 1. The refresh and load-more listeners set up in recyclerSet call it again with page 1
 * or the next page. Each response is read by Gson into a BuildMaterShopBean, whose shops are
 * appended to mListShop, the list given to BuildShopAdapter. Its pagecount caps how many pages
 * load-more will request, and showStateUI then switches the empty view to match the list.
 */
package com.dy.hsd.credit.main.fragment;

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
import com.dy.hsd.credit.fitment.bean.BuildMaterShopBean;
import com.dy.hsd.credit.fitment.bean.ShopsBean;
import com.dy.hsd.credit.main.presenter.BuildShopAdapter;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 搜索页面：按关键字分页显示店铺
 */
public class FindStoreFragment extends DyBaseRecyclerPager {
    private List<ShopsBean> mListShop = new ArrayList<>();
    private BuildShopAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;//Recycler控件底部视图
    private int mPageNo = 1; //当前取的页数
    private int dataPage; // 数据总页数
    private String keyWords;//搜索的关键字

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
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        recyclerItemAnim(); // 监听器设置
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner stops after a fixed 1000 ms, independent of when the request
                // finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                dataPage = 1;
                mPageNo = 1;
                // Refresh resends the stored keyWords with page 1, so the callback clears
                // mListShop before adding the new results.
                initDataShopBusiness(keyWords, mPageNo);
            }
        });

        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: after a first page reporting pagecount 3, two more pulls fetch pages 2
                // and 3; the next pull finds mPageNo equal to dataPage and only sets the footer to
                // THE_END.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataShopBusiness(keyWords, mPageNo);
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
        mAdapter = new BuildShopAdapter(getActivity(), mListShop);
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
        keyWords = search;
        dataPage = 1;
        mPageNo = 1;
        initDataShopBusiness(keyWords, mPageNo);
    }

    /**
     * 设置无数据等界面
     */
    private void showStateUI() {
        // The empty view is shown only when mListShop holds no shop, for example after page 1
        // returns none or fails after the list was cleared.
        if (mListShop != null && mListShop.size() > 0) {
            showEmptyView(false);
        } else
            showEmptyView(true);
    }


    /**
     * Passes the keyword as "search" and the page as "p" to the shopinfo action through
     * requestGet; it is public, so a host can also load any keyword and page directly.
     */
    public void initDataShopBusiness(String strSearch, final int pageNo) {
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=shopinfo");
        params.addBodyParameter("search", strSearch);
        params.addBodyParameter("p", "" + pageNo);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Page 1 clears before the rtnMsg check, so a failed first page leaves an
                    // empty list and the empty view.
                    if (pageNo == 1)
                        mListShop.clear();
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        // A JSON mismatch throws inside the try and shows the 网络故障01 toast, as
                        // does addAll if getInfo returns null; dataPage then keeps its old value.
                        BuildMaterShopBean beanBody = gson.fromJson(result, BuildMaterShopBean.class);
                        mListShop.addAll(beanBody.getInfo());
                        dataPage = beanBody.getPagecount();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障01");
                }
                // Runs after success and failure alike, so the empty view is updated on every
                // response.
                showStateUI();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // State 1 shows the loading overlay and any other state hides it; states 3 and 4
                // also toast strError and update the empty view.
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


}
