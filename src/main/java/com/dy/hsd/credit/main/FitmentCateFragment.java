/*
 * Builds a page that lists markets as tabs, the categories of the selected market, and the shops
 * that match. Location is read from BaiDuLocation when the layout is created, and the city picker
 * can replace it later. initDataCategory sends a GET for the markets, and parseData turns the
 * response into marketL beans and tabs. Each tab tag holds the bean's index. Selecting a tab
 * rebuilds cateShuL and merchantL from that bean. Clicking a category calls initDataShop, which
 * POSTs for that category's shops and replaces merchantL. marketL, cateShuL and merchantL are
 * shared with the adapters, so every change is followed by notifyDataSetChanged.
 */
package com.dy.hsd.credit.main;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.swipe.OnLoadMoreListener;
import android.dy.base.swipe.OnRefreshListener;
import android.dy.base.swipe.widget.SwipeLayout;
import android.dy.util.BaiDuLocation;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.MessageActivity;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.common.SelectCityActivity;
import com.dy.hsd.credit.fitment.bean.BuildMaterCateBean;
import com.dy.hsd.credit.fitment.bean.BuildMaterChildBean;
import com.dy.hsd.credit.fitment.bean.ShopsBean;
import com.dy.hsd.credit.main.presenter.BuildCateAdapter;
import com.dy.hsd.credit.main.presenter.BuildShopAdapter;
import com.dy.hsd.credit.util.OnAdapterClick;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 装修，市场专用页面
 */
public class FitmentCateFragment extends DyBasePager {

    private ImageView imgMsg;
    private IRecyclerView merchantRey;
    private SwipeLayout swipeLayout;
    private LoadMoreFooterView loadMoreFooterView;
    private RecyclerView cateShuR;

    private BuildShopAdapter merchantA;
    private TabLayout marketTab;//市场数据
    /**
     * Holds one bean per tab, in tab order, so a tab's tag indexes straight into this list.
     */
    List<BuildMaterCateBean> marketL = new ArrayList<>();//市场数据

    private BuildCateAdapter cateShuA;//分类
    /**
     * Backs cateShuA. It is refilled from the selected market's child list on each tab selection.
     */
    List<BuildMaterChildBean> cateShuL = new ArrayList<>();//分类

    /**
     * Backs merchantA. It is filled from the cached shops of a market, or from the get_more_store
     * response for a category.
     */
    List<ShopsBean> merchantL = new ArrayList<>();//商家

    /**
     * Location and city used by both requests. They start from BaiDuLocation and are replaced
     * after a city is picked.
     */
    private String dataCity, dataLat, dataLng;
    /**
     * dataGcId is the category whose shops were last requested. Late responses are checked against
     * it.
     */
    private String dataGcId, dataGcName;
    private TextView txtTCity;

    /**
     * Page counter for the shop list. Load more only advances while it is below pageData.
     */
    private int mPageNo = 1;
    private int pageData = 1;

    /**
     * Returns null, so no title bar view is supplied to the base pager.
     */
    @Override
    protected View titleBarSet() {
        return null;
    }

    //根据未读消息设置消息icon
    public void setMessageInfo(int count){
        if(count > 0){
            imgMsg.setImageResource(R.mipmap.yxx);
        }else{
            imgMsg.setImageResource(R.mipmap.xixi);
        }
    }

    /**
     * Copies the located city and coordinates before the layout id is returned. This makes them
     * ready for the title text and the first category request in onCreateViewContent.
     */
    @Override
    protected int onCreateViewId() {
        dataCity = BaiDuLocation.localCity;
        dataLat = BaiDuLocation.localLat;
        dataLng = BaiDuLocation.localLnt;
        return R.layout.main_fitment_cate;
    }

    @Override
    protected void onCreateViewContent(View view) {
        TextView titleV = (TextView) view.findViewById(R.id.title_edt);
        imgMsg = (ImageView) view.findViewById(R.id.img_msg);


        txtTCity = (TextView) view.findViewById(R.id.home_txt0);
        txtTCity.setText(dataCity);

        txtTCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is matched in onActivityResult, together with result code 121,
                // to apply the picked city.
                StartActUtil.forResult(mContext, SelectCityActivity.class, 101);
            }
        });

        titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActUtil.start(mContext, SearchShopActivity.class);
            }
        });
        imgMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActUtil.start(mContext, MessageActivity.class);
            }
        });

        //<editor-fold desc="RecyclerVIew">
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_layout);

        marketTab = (TabLayout) view.findViewById(R.id.tab_layout);

        // The selection listener is registered before cateShuR and the adapters are assigned. The
        // first request is only sent at the end of this method, after they exist.
        marketTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Both lists are emptied first, so a tab without child categories or cached
                    // shops shows empty lists.
                    merchantL.clear();
                    cateShuL.clear();
                    if(tab.getTag() != null){
                        // The tag is the index set in parseData. It marks that bean selected and
                        // clears the selected flag on every other bean.
                        int pi = (int) tab.getTag();
                        for(int i = 0;i < marketL.size();i++){
                            if(i == pi){
                                marketL.get(i).setSelect(true);
                                BuildMaterCateBean beanSelectSc = marketL.get(i);

                                // Index 0 only carries shops, and no category row is shown for it.
                                if(pi == 0){//专门处理我的社区数据
                                    if(beanSelectSc.getShop() != null && beanSelectSc.getShop().size() > 0){
                                        merchantL.addAll(beanSelectSc.getShop());
                                    }
                                }else{
                                    List<BuildMaterChildBean> child = beanSelectSc.getChild();

                                    if(child != null){
                                        for(int p = 0;p < child.size();p++){
                                            BuildMaterChildBean cateShu = child.get(p);
                                            // Children are reset to unselected, so no category
                                            // stays highlighted from an earlier visit to this tab.
                                            cateShu.setSelect(false);
                                            cateShuL.add(cateShu);
                                        }
                                    }

                                    if(beanSelectSc.getShop() != null && beanSelectSc.getShop().size() > 0){
                                        merchantL.addAll(beanSelectSc.getShop());
                                    }
                                }
                            }else{
                                marketL.get(i).setSelect(false);
                            }
                        }
                    }
                    // The category list is hidden when the selected market has no children. For
                    // example, picking index 0 always hides it.
                    if(cateShuL.isEmpty()){
                        cateShuR.setVisibility(View.GONE);
                    }else{
                        cateShuR.setVisibility(View.VISIBLE);
                    }
                    cateShuA.notifyDataSetChanged();
                    merchantA.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                try {
                    merchantL.clear();
                    cateShuL.clear();
                    if(tab.getTag() != null){
                        int pi = (int) tab.getTag();
                        for(int i = 0;i < marketL.size();i++){
                            if(i == pi){
                                marketL.get(i).setSelect(true);
                                BuildMaterCateBean beanSelectSc = marketL.get(i);

                                if(pi == 0){//专门处理我的社区数据
                                    if(beanSelectSc.getShop() != null && beanSelectSc.getShop().size() > 0){
                                        merchantL.addAll(beanSelectSc.getShop());
                                    }
                                }else{
                                    List<BuildMaterChildBean> child = beanSelectSc.getChild();

                                    if(child != null){
                                        for(int p = 0;p < child.size();p++){
                                            BuildMaterChildBean cateShu = child.get(p);
                                            cateShu.setSelect(false);
                                            cateShuL.add(cateShu);
                                        }
                                    }

                                    if(beanSelectSc.getShop() != null && beanSelectSc.getShop().size() > 0){
                                        merchantL.addAll(beanSelectSc.getShop());
                                    }
                                }
                            }else{
                                marketL.get(i).setSelect(false);
                            }
                        }
                    }
                    if(cateShuL.isEmpty()){
                        cateShuR.setVisibility(View.GONE);
                    }else{
                        cateShuR.setVisibility(View.VISIBLE);
                    }
                    cateShuA.notifyDataSetChanged();
                    merchantA.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //初始化tab cate 列表
        cateShuR = (RecyclerView) view.findViewById(R.id.recycler_view2);
        // A one-column grid, so the categories are laid out as a single vertical list.
        cateShuR.setLayoutManager(new GridLayoutManager(mContext, 1));
        cateShuA = new BuildCateAdapter(mContext, cateShuL);
        cateShuR.setAdapter(cateShuA);
        cateShuA.setOnAdapterClick(new OnAdapterClick() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag carries the row position. Clicks without a tag are
                // dropped before the shop list is cleared.
                if(v.getTag() == null){
                    return;
                }
                // The shop list is cleared at once, so old shops are not shown while the new
                // request is pending.
                merchantL.clear();
                merchantA.notifyDataSetChanged();
                try{
                    int position = (int) v.getTag();
                    // Marks only the clicked row selected and requests its shops once, when the
                    // loop reaches that position.
                    for(int i = 0;i < cateShuL.size();i++){
                        if(cateShuL.get(position) != null){
                            if(i == position){
                                cateShuL.get(position).setSelect(true);
                                initDataShop(cateShuL.get(position).getGc_id());
                            }else{
                                cateShuL.get(i).setSelect(false);
                            }
                        }
                    }
                    cateShuA.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //商家列表的recyclerView
        merchantRey = (IRecyclerView) view.findViewById(R.id.i_recycler);
        // Sets up the shop list, and also creates merchantA, before the refresh and app bar
        // listeners that can use it.
        recyclerSet(merchantRey);



        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh resets paging and reloads the markets. The spinner is stopped
                // after 1000 ms, whether or not the response has arrived.
                mPageNo = 1;
                initDataCategory();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endLoadEverything();
                    }
                }, 1000);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more on the outer layout only ends the indicator after 1000 ms. It is
                // disabled just below anyway.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endLoadEverything();
                    }
                }, 1000);
            }
        });
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(true);

        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.bar_layout);
        // Refresh stays enabled only while the app bar is almost fully expanded. An offset of -5
        // disables refresh without ending it. Below -10, for example -20, a running refresh is
        // also ended.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset < -10) {
                    swipeLayout.endRefresh();
                }
                if (verticalOffset >= -3) {
                    swipeLayout.setRefreshEnabled(true);
                } else {
                    swipeLayout.setRefreshEnabled(false);
                }
            }
        });
        //</editor-fold>
        initDataCategory();
    }

    /**
     * 简单列表设置
     */
    private void recyclerSet(IRecyclerView bRecycler) {
        // getActivity() is used here instead of mContext for the layout manager. The adapter below
        // still uses mContext.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        // The inner list's own pull to refresh is switched off below, so this listener does
        // nothing.
        bRecycler.setOnRefreshListener(new com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        bRecycler.setOnLoadMoreListener(new com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With both counters at 1, as set at start and on refresh, the footer goes
                // straight to THE_END. Otherwise the page number advances and the footer is hidden
                // after 1000 ms.
                if (mPageNo < pageData) {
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
        merchantA = new BuildShopAdapter(mContext, merchantL);
        bRecycler.setIAdapter(merchantA);

        // Only load more is active on the inner list. Pull to refresh is left to swipeLayout.
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(false);
    }

    /**
     * Reports whether the category list cannot scroll further up. Before the view exists it
     * reports true.
     */
    public boolean isRecyclerTop() {
        if(cateShuR == null){
            return true;
        }
        return !cateShuR.canScrollVertically(-1);
    }

    /**
     * Ends whichever indicator is active, so the same runnable serves both the refresh and load
     * more delays.
     */
    private void endLoadEverything() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.endRefresh();
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.endLoadMore();
        }
    }

    /**
     * 显示网络错误的空页面
     */
    @Override
    protected void fromNetGetData() {
        // Shows the base pager's empty view with a network error message.
        showEmptyView(false, "网络错误！\n请检查网络连接");
    }

    private void initDataCategory() {
        // The market list only depends on coordinates. The city text is not sent.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=index";
        Map<String, Object> params = new HashMap<>();
        params.put("lng", dataLng);
        params.put("lat", dataLat);

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // An rtnMsg of "1" means the response is parsed into tabs. Any other value
                    // clears the tabs and shops and shows the no-market hint.
                    if (TextUtils.equals("1", rtnMsg)) {
                        parseData(result, 1);
                    } else {
                        try {
                            marketTab.removeAllTabs();
                            cateShuR.setVisibility(View.GONE);
                            merchantL.clear();
                            merchantA.setDataHint("当前位置暂无市场，请选择其他位置");
                            merchantA.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The generic empty hint is set only after a response with rtnMsg "1", so the
                // no-market hint stays otherwise.
                if (TextUtils.equals("1", rtnMsg)) {
                    showPageEmpty();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Loading is hidden first, then shown again only for state 1. States 4 and 5 set
                // the generic empty hint.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    showPageEmpty();
                }
            }
        });
    }

    /**
     * Only the adapter's hint text changes. When it is shown is decided by BuildShopAdapter.
     */
    private void showPageEmpty() {
        merchantA.setDataHint("\n本地区暂无信息！");
    }

    private void parseData(String json, int netCache) {
        try {
            // The selected category is reset, so a category request still in flight finds dataGcId
            // changed and is ignored.
            marketL.clear(); dataGcId = ""; dataGcName = "";
            JSONArray aryA = new JSONObject(json).getJSONArray("list");
            marketTab.removeAllTabs();
            // Five or more markets make the tabs scrollable. For example, 5 entries gives
            // MODE_SCROLLABLE, and 4 keeps them fixed in one row.
            if(aryA.length() > 4){
                marketTab.setTabMode(TabLayout.MODE_SCROLLABLE);
                marketTab.setTabGravity(TabLayout.GRAVITY_FILL);
            }else{
                marketTab.setTabMode(TabLayout.MODE_FIXED);
                marketTab.setTabGravity(TabLayout.GRAVITY_FILL);
            }
            for(int i = 0;i < aryA.length();i++){
                JSONObject objP = aryA.getJSONObject(i);
                BuildMaterCateBean beanP = new BuildMaterCateBean();
                String name = objP.getString("gc_name");
                beanP.setGc_name(name);

                // The first entry gets the fixed id "sq" and is added as the selected tab. Its
                // bean is only appended to marketL at the end of this pass.
                if(i == 0){
                    beanP.setGc_id("sq");
                    beanP.setSelect(true);
                    marketTab.addTab(marketTab.newTab().setText(name). setTag(i), true);
                }else{
                    beanP.setGc_id(objP.getString("gc_id"));
                    beanP.setSelect(false);
                    marketTab.addTab(marketTab.newTab().setText(name). setTag(i), false);
                }

                // Markets are detected here by name. The tab listener instead treats index 0 as
                // the market that only has shops.
                if(TextUtils.equals("我的社区", name)){//专门处理我的社区数据
                    try {
                        // This market's shops are both cached on the bean and pushed straight into
                        // merchantL, so they show without a tab event.
                        List<ShopsBean> listShop = getListStore(objP.getJSONArray("store"));
                        beanP.setShop(listShop);
                        if(listShop != null && listShop.size() > 0){
                            merchantL.addAll(listShop);
                            merchantA.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{//解析子集及商家列表
                    List<BuildMaterChildBean> list2 = new ArrayList<>();
                    try{
                        // Categories use optString, so a missing name or id becomes an empty
                        // string. An id like that makes initDataShop only clear the shop list.
                        JSONArray ary2cate = objP.getJSONArray("cate");
                        for(int k = 0;k < ary2cate.length();k++){
                            JSONObject objAryStore = ary2cate.getJSONObject(k);
                            BuildMaterChildBean beanC = new BuildMaterChildBean();
                            beanC.setGc_name(objAryStore.optString("gc_name"));
                            beanC.setGc_id(objAryStore.optString("gc_id"));
                            list2.add(beanC);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    beanP.setChild(list2);
                    try {
                        // Shops for the other markets are only cached on the bean. They appear
                        // when their tab is selected.
                        beanP.setShop(getListStore(objP.getJSONArray("store")));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                marketL.add(beanP);
            }
            // Categories start hidden after a reload, until a tab selection with children shows
            // them.
            cateShuR.setVisibility(View.GONE);
        }catch (Exception e){

        }
    }

    /**
     * 商家列表数据解析
     */
    private List<ShopsBean> getListStore(JSONArray aryS) {
        // An empty or missing array gives null, not an empty list. Callers check for null before
        // use.
        if(aryS == null || aryS.length() <= 0){
            return null;
        }
        try {
            List<ShopsBean> list = new ArrayList<>();
            for(int k = 0;k < aryS.length();k++){
                JSONObject objI = aryS.getJSONObject(k);
                ShopsBean shops = new ShopsBean();
                // store_id, store_name, store_label and distances are required. One entry missing
                // any of them makes the whole array return null.
                shops.setStore_id(objI.getString("store_id"));
                shops.setStore_name(objI.getString("store_name"));
                shops.setStore_label(objI.getString("store_label"));
                // The score comes from "xing" with optInt, so a missing value becomes 0. The sales
                // field is filled from "member_id".
                shops.setScore(objI.optInt("xing"));
                shops.setStore_sales(objI.optString("member_id"));
                shops.setDistances(objI.getString("distances"));
                list.add(shops);
            }
            return list;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Records the requested id before sending, so only the response for the latest category is
     * used.
     */
    private void initDataShop(String gcId) {
        dataGcId = gcId;
        final String reqGcId = gcId;
        // An empty id does not send a request. It only empties the shop list.
        if(TextUtils.isEmpty(dataGcId)){
            merchantL.clear();
            merchantA.notifyDataSetChanged();
        }else{
            Map<String, Object> params;
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=get_more_store";
            params = new HashMap<>();
            params.put("lat", dataLat);
            params.put("lng", dataLng);
            params.put("gc_id", dataGcId);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    // A response for a category that is no longer chosen is ignored.
                    if(!TextUtils.equals(reqGcId, dataGcId)){
                        return;
                    }
                    try{
                        merchantL.clear();
                        // The response body is a bare JSON array of stores, parsed by
                        // getListStore.
                        merchantL.addAll(getListStore(new JSONArray(result)));
                        merchantA.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // The same loading rules as the market request, except that states 4 and 5
                    // show the error text as a toast.
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 5) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts on the picker result started with code 101 and returned with 121. Without data
        // nothing changes.
        if (requestCode == 101 && resultCode == 121) {
            if (data != null) {
                // The city text is kept when no city comes back. The coordinates are always
                // replaced and then used to reload the markets.
                if (!TextUtils.isEmpty(data.getStringExtra("city"))) {
                    txtTCity.setText(data.getStringExtra("city"));
                }
                dataLat = data.getStringExtra("latitude");
                dataLng = data.getStringExtra("longitude");
                initDataCategory();
            }
        }
    }
}
