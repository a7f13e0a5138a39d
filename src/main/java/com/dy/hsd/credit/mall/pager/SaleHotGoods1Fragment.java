/*
 * Shows a pull-to-refresh, paged, single-column list of goods fetched by POST, with category tabs
 * built from the server's reply. The base pager calls titleBarSet, recyclerSet and fromNetGetData.
 * Refresh, load-more and tab selection each set mPageNo and then call initDataGoods. Its callback
 * rebuilds the tabs and listC only while no category id is chosen, appends the parsed goods to
 * mList1 and stores the total page count in dataPage. It then refreshes the adapter and the empty
 * view. The tab listener, the load-more guard and the response parser all share mPageNo, dataPage,
 * dataCid and listC.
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
import com.dy.hsd.credit.mall.adapter.GoodsList1Adapter;
import com.dy.hsd.credit.mall.bean.GoodsList1Bean;
import com.dy.hsd.credit.mall.bean.StoreCategoryCBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 类的功能描述：商品
 */
public class SaleHotGoods1Fragment extends DyBaseRecyclerPager{
    /**设置适配器**/
    private GoodsList1Adapter mAdapter;
    /**
     * Captured in recyclerSet so that the refresh and load-more listeners can switch its status.
     */
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Found in titleBarSet; initDataGoods clears its tabs and re-adds them from class_list.
     */
    private TabLayout mTabLayout;
    /**
     * mPageNo is the page requested next and also the one last loaded. dataPage is the total page
     * count from the last reply's pagenum. It starts at 1, so a load-more before any reply shows
     * the end state.
     */
    private int mPageNo = 1,dataPage = 1;
    /**
     * Id of the selected category. While it is null or empty, no class_id is sent and each
     * successful reply rebuilds the tabs.
     */
    private String dataCid;
    /**
     * Backing list handed to the adapter; it is cleared only when a page-1 reply arrives and is
     * appended to otherwise.
     */
    private List<GoodsList1Bean> mList1 = new ArrayList<>();
    /**
     * Categories in tab order, so a tab's index tag picks its bean here.
     */
    private List<StoreCategoryCBean> listC = new ArrayList<>();

    @Override
    protected View titleBarSet() {
        // Inflated with a null parent; the view is returned to the base pager as the title bar.
        View view = LayoutInflater.from(mContext).inflate(R.layout.build_sale_hot_title,null);
        DyTitleText titV = (DyTitleText) view.findViewById(R.id.title_txt);
        titV.setTxtTitleName("热卖商品");
        titV.setClickTitleListener(new DyTitleClick(){
			@Override
			public void onClick(View arg0) {
				// A click on the title closes the hosting activity.
				getActivity().finish();
			}
        });
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tag holds the tab's index in listC
                if(tab.getTag() != null){
                    // Only the bean at the matching index is marked selected and has its id copied
                    // to dataCid; every other bean is unselected. Resetting mPageNo to 1 before
                    // loading makes the reply clear mList1 instead of appending to it.
                    int position = (int) tab.getTag() ;
                    for (int i = 0 ;i<listC.size();i++) {
                        if(i == position){
                            listC.get(i).setSelect(true);
                            dataCid = listC.get(i).getId();
                            mPageNo = 1 ;
                            initDataGoods();
                        }else{
                            listC.get(i).setSelect(false);
                        }
                    }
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
        // A grid with one span lays items out as a single column.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh hides the footer and reloads from page 1, so the list is cleared when
                // the reply arrives.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataGoods();
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Loads more only if a further page exists. Example: with pagenum 3 and mPageNo 1,
                // pulls load page 2, then page 3, and the next pull shows THE_END. If pagenum is
                // missing, optInt gives 0 and the end state shows at once.
                if(mPageNo < dataPage){
                    mPageNo ++ ;
                    initDataGoods();
                    // The footer is hidden after a fixed 1000 ms, not when the request finishes.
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
        mAdapter = new GoodsList1Adapter(mContext, mList1);
        // Hands the adapter to the base pager; refresh and load-more are enabled only after that.
        super.recyclerSetAnim(mAdapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Loads only when nothing is held yet, so goods already shown are kept if the base pager
        // calls this again.
        if(mList1.isEmpty()){
            mPageNo = 1 ;
            initDataGoods();
        }
    }


    private void initDataGoods(){
        // The same endpoint serves every page; the category and page number go as POST parameters.
        final String url = AppConfig.url1 + "m=&&m=MemberApi&c=Home&a=hot_goodslist";
        RequestParams params = new RequestParams(url);
        if (!TextUtils.isEmpty(dataCid)) {
            params.addParameter("class_id", dataCid);
        }
        params.addParameter("page", "" + mPageNo);
        // A cache max age of 1 ms makes any cached reply stale almost at once.
        params.setCacheMaxAge(1l);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.POST, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try{
                    // Page 1 clears the list before rtnMsg is checked, so a failed or non-"1"
                    // page-1 reply leaves the list empty.
                    if(mPageNo == 1){
                        mList1.clear();
                    }
                    if(TextUtils.equals("1",rtnMsg)){
                        JSONObject obj = new JSONObject(result);

                        //一级分类
                        JSONArray classArray = obj.getJSONArray("class_list");
                        // Tabs are rebuilt only while no category is chosen, so later tab switches
                        // keep the existing strip. More than four categories make the strip
                        // scroll; four or fewer are fixed and centred.
                        if(classArray.length() > 0 && TextUtils.isEmpty(dataCid)){
                            listC.clear();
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
                                // The first tab is added as selected. Each tag is its index i, the
                                // same position its bean takes in listC.
                                if(i == 0){
                                    mTabLayout.addTab(mTabLayout.newTab().setText(name).setTag(i), true);
                                }else{
                                    mTabLayout.addTab(mTabLayout.newTab().setText(name).setTag(i), false);
                                }
                                StoreCategoryCBean bean = new StoreCategoryCBean();
                                bean.setName(name);
                                bean.setId(id);
                                listC.add(bean);
                            }
                        }

                        JSONArray goodsArray = obj.getJSONArray("goods_list");
                        // Total page count checked by the load-more listener.
                        dataPage = obj.optInt("pagenum");
                        if(goodsArray.length() > 0){
                            for (int i = 0 ; i < goodsArray.length(); i++){
                                JSONObject goodsObj = goodsArray.getJSONObject(i);
                                GoodsList1Bean bean = new GoodsList1Bean();
                                bean.setGoods_id(goodsObj.getString("goods_id"));
                                bean.setStore_id(goodsObj.getString("store_id"));
                                bean.setGoods_name(goodsObj.getString("goods_name"));
                                bean.setGoods_price(goodsObj.getString("goods_price"));
                                bean.setGoods_promotion_price(goodsObj.getString("goods_promotion_price"));
                                bean.setGoods_image(goodsObj.getString("goods_image"));
                                bean.setGoods_storage(goodsObj.getString("goods_storage"));
                                mList1.add(bean);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    // Any JSON error, such as a missing class_list or goods_list key, lands here.
                    // Goods parsed before the error stay in mList1.
                    ToastUtils.getInstance().msg("网络故障p1");
                }
                // Runs on every success callback, whether or not rtnMsg was "1" or parsing failed,
                // so the list and empty view follow mList1.
                mAdapter.notifyDataSetChanged();
                showPager();
            }
            @Override
            public void onLoadState(int state, String strError) {
                // State 1 shows the loading view. States 3 and 4 show strError and update the
                // empty view. Any other state only hides loading.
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
        // Shows the empty view with a message when no goods are held, and hides it otherwise.
        if (mList1 != null && mList1.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true, " \n未找到相关商品\n");
        }
    }
}
