/*
 * Shows a paged, pull-to-refresh, single-column goods list from a second endpoint, with category
 * tabs taken from the reply. Each tab carries its category id as its tag, so selecting one needs
 * no parallel list. Refresh, load-more and tab selection set mPageNo and call initDataGoods. Its
 * callback rebuilds the tabs only while dataCid is empty, appends the goods to mList1, records
 * pagenum in dataPage and updates the adapter and empty view.
 */
package com.dy.hsd.credit.mall.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.ToastUtils;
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
import com.dy.hsd.credit.fitment.adapter.GoodsList2Adapter;
import com.dy.hsd.credit.fitment.bean.CommodityGoods;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 类的功能描述：特价定制
 */
public class SaleHotGoods2Fragment extends DyBaseRecyclerPager{
    /**设置适配器**/
    private GoodsList2Adapter mAdapter;
    /**
     * Footer status is switched by the refresh and load-more listeners.
     */
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Rebuilt from class_list in initDataGoods while no category is chosen.
     */
    private TabLayout mTabLayout;
    /**
     * mPageNo is the page last requested; dataPage is the reply's pagenum. Its starting value of 1
     * stops load-more before the first reply.
     */
    private int mPageNo = 1,dataPage = 1;
    /**
     * Category id sent as class_id. Once a tab sets it, later replies leave the tabs as they are.
     */
    private String dataCid;
    /**
     * Backing list of the adapter; a page-1 reply clears it and later pages append.
     */
    private List<CommodityGoods> mList1 = new ArrayList<>();

    @Override
    protected View titleBarSet() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.build_sale_hot_title,null);
        DyTitleText titV = (DyTitleText) view.findViewById(R.id.title_txt);
        titV.setTxtTitleName("特价定制");
        titV.setClickTitleListener(new DyTitleClick(){
			@Override
			public void onClick(View arg0) {
				// A click on the title finishes the hosting activity.
				getActivity().finish();
			}
        });
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tag holds the category id
                if(tab.getTag() != null){
                    // Page is reset to 1 so the reply replaces the list instead of extending it.
                    dataCid = tab.getTag().toString();
                    mPageNo = 1 ;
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
        return  view;
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        // One span gives a single column.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh hides the footer and reloads page 1.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataGoods();
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: pagenum 2 allows one load-more to page 2, and the next pull shows
                // THE_END. A reply without pagenum sets dataPage to 0, so the end state shows
                // immediately.
                if(mPageNo < dataPage){
                    mPageNo ++ ;
                    initDataGoods();
                    // The footer is hidden after 1000 ms whether or not the request has finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                }else{
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });
        mAdapter = new GoodsList2Adapter(mContext, mList1);
        // The base pager receives the adapter before refresh and load-more are enabled.
        super.recyclerSetAnim(mAdapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Skips loading when goods are already held.
        if(mList1.isEmpty()){
            mPageNo = 1 ;
            initDataGoods();
        }
    }


    private void initDataGoods(){
        final String url = AppConfig.url1 + "m=&&m=MemberApi&c=Home&a=hot_goodslist_jiancai";
        RequestParams params = new RequestParams(url);
        if (!TextUtils.isEmpty(dataCid)) {
            params.addParameter("class_id", dataCid);
        }
        params.addParameter("page", "" + mPageNo);
        // A 1 ms cache max age makes a cached reply stale almost at once.
        params.setCacheMaxAge(1l);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.POST, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try{
                    // Clearing happens before rtnMsg is checked, so a page-1 failure empties the
                    // list.
                    if(mPageNo == 1){
                        mList1.clear();
                    }
                    if(TextUtils.equals("1",rtnMsg)){
                        JSONObject obj = new JSONObject(result);
                        //一级分类
                        JSONArray classArray = obj.getJSONArray("class_list");
                        // Scrolling mode is used above four categories; otherwise the tabs are
                        // fixed and centred.
                        if(classArray.length() > 0 && TextUtils.isEmpty(dataCid)){
                            mTabLayout.removeAllTabs();
                            if (classArray.length() > 4) {
                                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                            } else {
                                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                                mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                            }
                            for (int i = 0; i< classArray.length(); i++) {
                                JSONObject classObj = classArray.getJSONObject(i);
                                String id = classObj.getString("id");
                                String name = classObj.getString("name");
                                // The first tab is added selected, and each tab's tag is the
                                // category id string.
                                if(i == 0){
                                    mTabLayout.addTab(mTabLayout.newTab().setText(name).setTag(id), true);
                                }else{
                                    mTabLayout.addTab(mTabLayout.newTab().setText(name).setTag(id), false);
                                }
                            }
                        }

                        JSONArray goodsArray = obj.getJSONArray("goods_list");
                        // Total page count checked by load-more.
                        dataPage = obj.optInt("pagenum");
                        if(goodsArray.length() > 0){
                            for (int i = 0 ; i < goodsArray.length(); i++){
                                JSONObject goodsObj = goodsArray.getJSONObject(i);
                                CommodityGoods bean = new CommodityGoods();
                                bean.setGoods_id(goodsObj.getString("goods_id"));
                                bean.setStoreId(goodsObj.getString("store_id"));
                                bean.setGoods_name(goodsObj.getString("goods_name"));
                                bean.setGoods_price(goodsObj.getString("goods_price"));
                                bean.setPrice_promotion(goodsObj.getString("goods_promotion_price"));
                                bean.setGoods_image(goodsObj.getString("goods_image"));
                                bean.setGoods_storage(goodsObj.getString("goods_storage"));
                                mList1.add(bean);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    // Any JSON error, such as a missing key, lands here; goods already added
                    // remain.
                    ToastUtils.getInstance().msg("网络故障p1");
                }
                // Runs after every success callback, even when rtnMsg is not "1".
                mAdapter.notifyDataSetChanged();
                showPager();
            }
            @Override
            public void onLoadState(int state, String strError) {
                // Loading is shown only for state 1; states 3 and 4 show strError and update the
                // empty view.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                    showPager();
                }
            }
        });
    }


    /** 显示分页：加载后显示 **/
    private void showPager() {
        // The empty view and its message appear only when no goods are held.
        if (mList1 != null && mList1.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true, " \n未找到相关商品\n");
        }
    }
}
