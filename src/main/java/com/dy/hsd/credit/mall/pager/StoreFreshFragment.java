/*
 * Builds a fresh-goods store page. One POST request, initNetData, fills a paged goods list, and
 * when no category id is set it also fills a banner, a vertical marquee of article titles, a
 * hot-goods header row and a two-level category picker. Picking a top-level tab or a second-level
 * chip stores that category's id in dataCid and reloads page 1, so later requests carry gc_id and
 * update only the goods list. Pull-to-refresh belongs to swipeV4 and is enabled only while the
 * collapsing header is almost fully open; the inner IRecyclerView only handles load-more. The UI
 * listeners and the network callback share and rewrite mList, listP, listC, mPageNo, dataPage and
 * dataCid.
 */
package com.dy.hsd.credit.mall.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.view.TextMarqueeBean;
import android.dy.base.view.TextMarqueeListener;
import android.dy.base.view.TextMarqueeVertical;
import android.dy.util.BaiDuLocation;
import android.dy.util.GlideImageLoader;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.dy.hsd.credit.mall.adapter.CategoryListCAdapter;
import com.dy.hsd.credit.mall.adapter.GoodsAryAdapter;
import com.dy.hsd.credit.mall.adapter.GoodsList1Adapter;
import com.dy.hsd.credit.mall.bean.GoodsAryBean;
import com.dy.hsd.credit.mall.bean.GoodsList1Bean;
import com.dy.hsd.credit.mall.bean.StoreCategoryCBean;
import com.dy.hsd.credit.mall.bean.StoreCategoryPBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterClick;
import com.dy.hsd.credit.widget.StartActUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * DyBasePager calls these overridden hooks to get the layout id, the title bar, the view wiring
 * and the initial data load.
 */
public class StoreFreshFragment extends DyBasePager{
    //头部 轮播banner
    private Banner mBanner;
    /**
     * Holds the adv_pic URLs from banner_list. It also works as the first-load flag in
     * fromNetGetData: while it is empty, that hook requests data again.
     */
    private List<String> listBanner = new ArrayList<>();
    private DyTitleText titleBar;
    //二级分类列表
    private CategoryListCAdapter adapterC;
    /**
     * References the same StoreCategoryCBean objects as the selected parent's child list, so
     * setSelect on a chip here also changes the bean stored under listP.
     */
    private List<StoreCategoryCBean> listC = new ArrayList<>();
    //上拉加载 下拉刷新
    private IRecyclerView recyclerI;
    private SwipeRefreshLayout swipeV4;
    /**
     * Taken from the IRecyclerView itself; load-more switches it between LOADING, GONE and
     * THE_END.
     */
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Released in onDestroy.
     */
    private TextMarqueeVertical marqueeTextView;
    /**
     * Header adapter for listData1; after each non-empty hot_goodslist it holds exactly one group.
     */
    private GoodsAryAdapter adapter1;
    /**
     * Each tab's tag is its index in listP, and onTabSelected uses that tag to find the parent
     * category.
     */
    private TabLayout tabLayout1;
    private List<GoodsAryBean> listData1 = new ArrayList<>();
    //一级分类
    private List<StoreCategoryPBean> listP = new ArrayList<>();
    //商品列表数据
    private GoodsList1Adapter mAdapter;
    /**
     * Backs mAdapter; any response for page 1 clears it.
     */
    private List<GoodsList1Bean> mList = new ArrayList<>();
    /**
     * Current page. Refresh and any category change reset it to 1, and load-more raises it only
     * while it is below dataPage.
     */
    private int mPageNo = 1;
    //上一级传递过来的 name
    private String dataName, dataCid;
    /**
     * Every parsed goods_list sets this to 1, so with mPageNo at 1 or more the load-more check
     * falls through to THE_END.
     */
    private int dataPage = 1;

    @Override
    protected View titleBarSet() {
        // Built once and reused on later calls; without a usable dataName the app name is shown
        // instead.
        if (titleBar == null) {
            titleBar = new DyTitleText(mContext);
            if (!TextUtils.isEmpty(dataName)){
                titleBar.setTxtTitleName(dataName);
            }else {
                titleBar.setTxtTitleName(getString(R.string.app_name));
            }

            titleBar.setClickTitleListener(new DyTitleClick() {
                @Override
                public void onClick(View btv) {
                    // The title click closes the whole host activity, not just this page.
                    getActivity().finish();
                }
            });
        }
        return titleBar;
    }

    /**
     * dataName must be set before titleBarSet first builds the title, because later calls return
     * the cached bar unchanged.
     */
    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataName = getArguments().getString("tab");
        }
        return R.layout.mall_store_cate_fragment;
    }

    @Override
    protected void onCreateViewContent(View view) {
        swipeV4 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_v4refresh);
        // swipeRefresh dereferences swipeV4, so this call must come after the findViewById above.
        swipeRefresh();
        mBanner = (Banner) view.findViewById(R.id.banner);
        marqueeTextView = (TextMarqueeVertical) view.findViewById(R.id.marqueeTv);

        adapter1 = new GoodsAryAdapter(mContext, listData1);
        RecyclerView recycler1 = (RecyclerView) view.findViewById(R.id.recycler_head);
        // A one-span GridLayoutManager lays items out as a single vertical column.
        recycler1.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycler1.setAdapter(adapter1);

        RecyclerView recyclerC = (RecyclerView) view.findViewById(R.id.recycler_c1);
        LinearLayoutManager lmC = new LinearLayoutManager(mContext);
        lmC.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerC.setLayoutManager(lmC);
        // Creates adapterC here, which has to happen before any response arrives, because the
        // network callback calls adapterC.notifyDataSetChanged without a null check.
        recyclerC.setAdapter(getAdapterC());
        // Keeping the nested lists unfocusable stops them from taking focus when they fill, which
        // would otherwise make the enclosing scroll jump to them.
        recycler1.setFocusable(false);
        recycler1.setFocusableInTouchMode(false);
        recyclerC.setFocusable(false);
        recyclerC.setFocusableInTouchMode(false);

        tabLayout1 = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Marks only the tapped parent as selected, copies its children into the chip
                // strip, and reloads page 1 filtered by the parent id. For example, with tabs A,
                // B, C, tapping tag 1 selects B, clears A and C, fills listC with B's children and
                // sets dataCid to B's gc_id.
                if (tab.getTag() != null){
                    int position = (int) tab.getTag();
                    for (int i=0; i<listP.size(); i++){
                        if (i == position){
                            listP.get(i).setSelect(true);
                            //选中 设置二级数据
                            listC.clear();
                            listC.addAll(listP.get(i).getChild());
                            // Every child ends up unselected, so no chip is highlighted right
                            // after switching parent.
                            for (int j=0; j<listC.size(); j++){
                                if (j == 0){
                                    listC.get(j).setSelect(false);
                                }else {
                                    listC.get(j).setSelect(false);
                                }
                            }
                            dataCid = listP.get(i).getId();
                            mPageNo = 1;
                            initNetData(mPageNo);
                            adapterC.notifyDataSetChanged();
                        }else {
                            listP.get(i).setSelect(false);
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
        // verticalOffset is 0 when the header is fully open and grows more negative as it
        // collapses.
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //头部折叠时停止下拉刷新
                if (verticalOffset < -10){
                    swipeV4.setRefreshing(false);
                }
                //仅在头部完全展开时允许下拉刷新
                if (verticalOffset >= -3){
                    swipeV4.setEnabled(true);
                }else {
                    swipeV4.setEnabled(false);
                }
            }
        });
        recyclerI = (IRecyclerView) view.findViewById(R.id.i_recycler);
        recyclerSet(recyclerI);
    }

    /**
     * Tints the spinner with the three theme colours. A pull reloads page 1 with the current
     * dataCid.
     */
    private void swipeRefresh() {
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary),
                getActivity().getResources().getColor(R.color.colorPrimaryDark),
                getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                initNetData(mPageNo);
                // The spinner is hidden on a fixed 700 ms timer, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //停止刷新
                        swipeV4.setRefreshing(false);
                    }
                }, 700);
            }
        });
    }

    /**
     * Created lazily and cached; onCreateViewContent calls it once when wiring the strip.
     */
    private CategoryListCAdapter getAdapterC() {
        if (adapterC == null) {
            adapterC = new CategoryListCAdapter(mContext, listC);
            adapterC.setOnAdapterClick(new OnAdapterClick() {
                @Override
                public void onClick(View v) {
                    // The chip's tag is its index in listC. Tapping index 2 of four chips selects
                    // only that chip, sets dataCid to its id and reloads page 1, while the parent
                    // tab stays as it is.
                    if (v.getTag() != null) {
                        int position = (int) v.getTag();
                        for (int i=0; i<listC.size(); i++){
                            if (i == position){
                                listC.get(i).setSelect(true);
                                //选中 设置数据
                                dataCid = listC.get(i).getId();
                                mPageNo = 1;
                                initNetData(mPageNo);

                            }else {
                                listC.get(i).setSelect(false);
                            }
                        }
                        adapterC.notifyDataSetChanged();
                    }
                }
            });
        }
        return adapterC;
    }

    /**
     * Sets up the main goods list: load-more is handled here, and pull-to-refresh is left to the
     * outer swipeV4.
     */
    private void recyclerSet(IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This list's own refresh is switched off below, so this listener only hides the
                // footer.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // LOADING is shown first, then replaced. For example, with mPageNo 1 and dataPage
                // 1 the footer goes straight to THE_END; with mPageNo 1 and dataPage 3 page 2 is
                // requested and the footer hides after 1 s.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                //判断是否还有更多数据
                if (mPageNo < dataPage) {
                    mPageNo = mPageNo + 1;
                    initNetData(mPageNo);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //延时隐藏加载底栏
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }

            }
        });
        // mAdapter has to exist before any response, since the callback calls notifyDataSetChanged
        // on it directly.
        mAdapter = new GoodsList1Adapter(mContext, mList);
        //设置适配器
        bRecycler.setIAdapter(mAdapter);
        //设置加载更多是否可用
        bRecycler.setLoadMoreEnabled(true);
        //设置刷新是否可用
        bRecycler.setRefreshEnabled(false);

        bRecycler.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    @Override
    protected void fromNetGetData() {
        // A response without banner_list items leaves listBanner empty, so the next call to this
        // hook requests data again.
        if (listBanner.isEmpty()){
            mPageNo = 1;
            initNetData(mPageNo);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a page whose view was never created.
        if (marqueeTextView != null) {
            marqueeTextView.releaseResources();
        }
    }

    /**
     * pageNo only decides whether mList is cleared before parsing. The request itself carries the
     * location and, when set, gc_id.
     */
    private void initNetData(final int pageNo){
        // Location comes from the static localLnt and localLat fields, which are sent as they are.
        String url = AppConfig.url1+"m=MemberApi&c=Store&a=freshmarket";
        RequestParams params = new RequestParams(url);
        params.addParameter("lng", BaiDuLocation.localLnt);
        params.addParameter("lat", BaiDuLocation.localLat);
        if (!TextUtils.isEmpty(dataCid)) {
            params.addParameter("gc_id", dataCid);
        }
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.POST, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try{
                    // Page 1 is cleared before the status check, so a failed first-page response
                    // leaves the list empty.
                    if (pageNo == 1) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // rtnMsg "1" means success. Any other value shows result as a toast instead.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject objA = new JSONObject(result);

                        //商品列表
                        try {
                            JSONArray aryHotG = objA.getJSONArray("goods_list");
                            if (aryHotG.length() > 0){
                                if (mPageNo == 1){
                                    mList.clear();
                                }
                                for (int i=0; i<aryHotG.length(); i++){
                                    JSONObject og = aryHotG.getJSONObject(i);
                                    GoodsList1Bean bean = new GoodsList1Bean();
                                    bean.setGoods_id(og.getString("goods_id"));
                                    bean.setStore_id(og.getString("store_id"));
                                    bean.setGoods_name(og.getString("goods_name"));
                                    bean.setGoods_price(og.getString("goods_price"));
                                    bean.setGoods_image(og.getString("goods_image"));
                                    bean.setGoods_storage(og.getString("goods_storage"));
                                    mList.add(bean);
                                }
                            }
                            // Fixes the page count at 1 for every parsed response.
                            dataPage = 1;
                            mAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Only unfiltered responses rebuild the header sections; a
                        // category-filtered response updates only the goods list.
                        if (TextUtils.isEmpty(dataCid)){
                            //轮播
                            try {
                                JSONArray aryB = objA.getJSONArray("banner_list");
                                // An empty banner_list keeps the previous images.
                                if (aryB.length() > 0){
                                    listBanner.clear();
                                    for (int i=0; i<aryB.length(); i++){
                                        JSONObject objI = aryB.getJSONObject(i);
                                        JSONObject objItem = objI.getJSONObject("adv_content");
                                        listBanner.add(objItem.getString("adv_pic"));
                                    }
                                }
                                // The banner's tag marks that it has been configured. The first
                                // time sets the style, loader and animation and starts autoplay
                                // every 4000 ms; later responses only swap the images with update.
                                if (mBanner.getTag() == null) {
                                    mBanner.setBannerStyle(1)
                                            .setImageLoader(new GlideImageLoader())
                                            .setBannerAnimation(Transformer.DepthPage);
                                    mBanner.setImages(listBanner).isAutoPlay(true).setDelayTime(4000).start();
                                    mBanner.setTag(1);
                                } else {
                                    mBanner.update(listBanner);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            //快讯
                            try {
                                // Each video entry becomes one marquee item holding its
                                // article_title and article_id.
                                final JSONArray aryNotice = objA.getJSONArray("video");
                                if (aryNotice.length() > 0){
                                    List<TextMarqueeBean> listBean = new ArrayList<>();
                                    for (int i=0; i<aryNotice.length(); i++){
                                        JSONObject objI = aryNotice.getJSONObject(i);
                                        TextMarqueeBean bean = new TextMarqueeBean();
                                        bean.name = objI.getString("article_title");
                                        bean.id = objI.getString("article_id");
                                        listBean.add(bean);
                                    }
                                    marqueeTextView.setTextArrays(listBean, false, new TextMarqueeListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Clicks on views without a tag are ignored. Whichever
                                            // item is tapped, the bundle carries the whole video
                                            // array as its "name" string.
                                            if (view != null && view.getTag() != null){
                                                Bundle bundle = new Bundle();
                                                bundle.putString("tab","快讯SuperCate");
                                                bundle.putString("type","生鲜快讯");
                                                bundle.putString("name", aryNotice.toString());
                                                StartActUtil.start(getActivity(), NewsVideoActivity.class, bundle);
                                            }
                                        }
                                    });
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            //banner 下面
                            try {
                                // Builds one "hot goods" group from hot_goodslist, using the same
                                // fields as the main list. An empty array leaves the previous
                                // group in place, but the adapter is still notified.
                                JSONArray aryHotG = objA.getJSONArray("hot_goodslist");
                                if (aryHotG.length() > 0){
                                    listData1.clear();
                                    GoodsAryBean model = new GoodsAryBean("热卖商品", "hotFresh");
                                    List<GoodsList1Bean> listBean = new ArrayList<>();
                                    for (int i=0; i<aryHotG.length(); i++){
                                        JSONObject og = aryHotG.getJSONObject(i);
                                        GoodsList1Bean bean = new GoodsList1Bean();
                                        bean.setGoods_id(og.getString("goods_id"));
                                        bean.setStore_id(og.getString("store_id"));
                                        bean.setGoods_name(og.getString("goods_name"));
                                        bean.setGoods_price(og.getString("goods_price"));
                                        bean.setGoods_image(og.getString("goods_image"));
                                        bean.setGoods_storage(og.getString("goods_storage"));
                                        listBean.add(bean);
                                    }
                                    model.setList(listBean);
                                    listData1.add(model);
                                }
                                adapter1.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            //分类
                            try {
                                // With more than 4 categories the tabs scroll and fill; with 4 or
                                // fewer they are fixed and centred. For example, 3 categories give
                                // centred fixed tabs and 6 give a scrollable row.
                                JSONArray aryCate = objA.getJSONArray("goods_class_list");
                                if (aryCate.length() > 0){
                                    // Parents, chips and tabs are all rebuilt from scratch, so the
                                    // tab tags stay equal to listP indices.
                                    listP.clear();
                                    listC.clear();
                                    tabLayout1.removeAllTabs();
                                    if (aryCate.length() > 4){
                                        tabLayout1.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        tabLayout1.setTabGravity(TabLayout.GRAVITY_FILL);
                                    }else {
                                        tabLayout1.setTabMode(TabLayout.MODE_FIXED);
                                        tabLayout1.setTabGravity(TabLayout.GRAVITY_CENTER);
                                    }
                                    for (int i=0; i<aryCate.length(); i++){
                                        JSONObject objP = aryCate.getJSONObject(i);
                                        StoreCategoryPBean bean = new StoreCategoryPBean();
                                        String id = objP.getString("gc_id");
                                        String name = objP.getString("gc_name");
                                        bean.setName(name);
                                        bean.setId(id);
                                        if (i==0){
                                            // If TabLayout reports this initial selection while
                                            // the tabs are being built, listP is still empty at
                                            // that moment, so onTabSelected changes nothing and no
                                            // extra request starts.
                                            tabLayout1.addTab(tabLayout1.newTab().setText(name).setTag(i), true);
                                            bean.setSelect(true);
                                        }else {
                                            tabLayout1.addTab(tabLayout1.newTab().setText(name).setTag(i), false);
                                        }
                                        // A category without gc_son gets an empty child list.
                                        JSONArray arySon = objP.optJSONArray("gc_son");
                                        List<StoreCategoryCBean> listChild = new ArrayList<>();
                                        if (arySon != null && arySon.length() > 0){
                                            for (int j=0; j<arySon.length(); j++){
                                                StoreCategoryCBean beanC = new StoreCategoryCBean();
                                                JSONObject objCateC = arySon.getJSONObject(j);
                                                beanC.setName(objCateC.getString("gc_name"));
                                                beanC.setId(objCateC.getString("gc_id"));
                                                // Only the first parent's children are shown in the
                                                // strip at once; they are the same objects that go
                                                // into its child list.
                                                if (i == 0){
                                                    listC.add(beanC);
                                                }
                                                listChild.add(beanC);
                                            }
                                        }
                                        bean.setChild(listChild);
                                        listP.add(bean);
                                    }
                                }
                                // Runs even when goods_class_list is empty, which just redraws the
                                // existing chips.
                                adapterC.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    }else {
                        ToastUtils.getInstance().msg(result);
                    }
                }catch (Exception e){
                    // Reached when result is not valid JSON, or when mList or its adapter fails;
                    // the underlying error is not shown.
                    ToastUtils.getInstance().msg("网络故障p1");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The indicator is hidden first and shown again only for state 1. States 3 and 4
                // also toast strError, and any other state just leaves the indicator hidden.
                showViewLoading(false);
                if (state == 1){
                    showViewLoading(true);
                }else if (state == 4){
                    ToastUtils.getInstance().msg(strError);
                }else if (state == 3){
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * Shows the empty view with info only when mList has no items, and hides it otherwise.
     */
    private void showPager(String info){
        if (mList != null && mList.size() > 0){
            showEmptyView(false);
        }else {
            showEmptyView(true, info);
        }
    }
}
