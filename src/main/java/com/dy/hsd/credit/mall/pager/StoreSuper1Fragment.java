/*
 * Builds a supermarket screen from a single POST endpoint: a title bar, an image banner, a
 * vertical text marquee, a hot-goods block, a row of parent-category tabs with a horizontal
 * child-category strip, and a load-more goods list. initNetData is the only data path; each
 * success rebuilds the goods list, and only while dataCid is empty does it also rebuild the
 * banner, marquee, hot goods and category tree. Tab taps, child-category taps, swipe refresh and
 * the first load all reset mPageNo to 1 and call initNetData, so mPageNo, dataPage, dataCid and
 * the adapter-backed lists are state shared by every callback. onCreateViewContent must have
 * created the views and adapters before any request returns, because the success handler uses them
 * without null checks.
 */
package com.dy.hsd.credit.mall.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.view.TextMarqueeBean;
import android.dy.base.view.TextMarqueeListener;
import android.dy.base.view.TextMarqueeVertical;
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
 * <dl><dd>类的描述：超市页面-</dd></dl>
 */
public class StoreSuper1Fragment extends DyBasePager {
    private DyTitleText titleBar;
    private SwipeRefreshLayout swipeV4;

    private Banner mBanner;
    private TextMarqueeVertical marqueeTextView;
    private TabLayout tabLayout1;
    /**
     * Adapter for the horizontal child-category strip; it is created lazily by getAdapterC, and
     * the callbacks later use the field directly.
     */
    private CategoryListCAdapter adapterC;
    private GoodsAryAdapter adapter1;
    private GoodsList1Adapter mAdapter;
    private IRecyclerView recyclerI;

    /**
     * Banner image URLs; fromNetGetData treats an empty list as "nothing loaded yet".
     */
    private List<String> listBanner = new ArrayList<>();
    /**
     * Child categories currently shown in the strip; it holds the same bean objects as the
     * selected parent's child list, not copies.
     */
    private List<StoreCategoryCBean> listC = new ArrayList<>();
    /**
     * Parent categories, one per tab, in the same order as the tab indices stored in each tab's
     * tag.
     */
    private List<StoreCategoryPBean> listP = new ArrayList<>();

    /**
     * Sections for the hot-goods list; a successful response adds at most one section.
     */
    private List<GoodsAryBean> listData1 = new ArrayList<>();
    /**
     * Goods shown in the main list; page 1 replaces it and later pages append to it.
     */
    private List<GoodsList1Bean> mList = new ArrayList<>();
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Page currently loaded; 1 means the list is rebuilt from scratch on the next success.
     */
    private int mPageNo = 1;
    /**
     * Number of pages known to exist; load-more fetches only while mPageNo is below it.
     */
    private int dataPage = 1;
    /**
     * Category id sent as gc_id; while empty, the request also returns the banner, marquee, hot
     * goods and category tree.
     */
    private String dataCid;
    /**
     * Title text taken from the "tab" argument.
     */
    private String dataName;


    @Override
    protected View titleBarSet() {
        // The bar is built once and then reused; later calls return the same instance.
        if (titleBar == null) {
            titleBar = new DyTitleText(mContext);
            // dataName is set in onCreateViewId; if it is still empty when the bar is first built,
            // the app name is shown instead.
            if (!TextUtils.isEmpty(dataName)) {
                titleBar.setTxtTitleName(dataName);
            } else {
                titleBar.setTxtTitleName(getString(R.string.app_name));
            }
            titleBar.setClickTitleListener(new DyTitleClick() {
                @Override
                public void onClick(View btv) {
                    getActivity().finish();
                }
            });
        }
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        // Only "tab" is read from the arguments; without arguments, the title falls back to the
        // app name.
        if (getArguments() != null) {
            dataName = getArguments().getString("tab");
        }
        return R.layout.mall_store_cate_fragment;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // The swipe layout is configured first because the app-bar offset listener below enables
        // and disables it.
        swipeV4 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_v4refresh);
        swipeRefresh();
        mBanner = (Banner) view.findViewById(R.id.banner);
        marqueeTextView = (TextMarqueeVertical) view.findViewById(R.id.marqueeTv);

        // The hot-goods list uses a one-column grid, so it behaves as a vertical list of sections.
        adapter1 = new GoodsAryAdapter(mContext, listData1);
        RecyclerView recycler1 = (RecyclerView) view.findViewById(R.id.recycler_head);
        recycler1.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycler1.setAdapter(adapter1);

        // The child-category strip scrolls horizontally, and getAdapterC wires its item clicks to
        // a refetch.
        RecyclerView recyclerC = (RecyclerView) view.findViewById(R.id.recycler_c1);
        LinearLayoutManager lmC = new LinearLayoutManager(mContext);
        lmC.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerC.setLayoutManager(lmC);
        recyclerC.setAdapter(getAdapterC());

        // Neither embedded list takes focus, so on layout neither one can pull the scroll position
        // toward itself.
        recycler1.setFocusable(false);
        recycler1.setFocusableInTouchMode(false);
        recyclerC.setFocusable(false);
        recyclerC.setFocusableInTouchMode(false);

        //标签
        tabLayout1 = (TabLayout) view.findViewById(R.id.tab_layout);
        // Each tab's tag holds its index into listP, set when the tabs are built from
        // goods_class_list.
        tabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The loop marks only the tapped parent as selected, copies its children into
                // listC, and refetches page 1 filtered by that parent's id.
                if (tab.getTag() != null) {
                    int position = (int) tab.getTag();
                    for (int i = 0; i < listP.size(); i++) {
                        if (i == position) {
                            listP.get(i).setSelect(true);
                            listC.clear();
                            listC.addAll(listP.get(i).getChild());
                            // Both branches set select to false, so after a tab switch no child
                            // category is highlighted.
                            for (int j = 0; j < listC.size(); j++) {
                                if (j == 0) {
                                    listC.get(j).setSelect(false);
                                } else {
                                    listC.get(j).setSelect(false);
                                }
                            }
                            // Because dataCid is now non-empty, the refetch updates only the goods
                            // list and leaves the tabs and banner in place.
                            dataCid = listP.get(i).getId();
                            mPageNo = 1;
                            initNetData(mPageNo);
                            adapterC.notifyDataSetChanged();
                        } else {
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

        // Pull-to-refresh is allowed only when the app bar is almost fully expanded, so a downward
        // drag on collapsed content scrolls instead of refreshing.
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: at offset -11, a spinner that is showing is stopped and refresh is
                // disabled; at -5, refresh is disabled but the spinner is left alone; at -2,
                // refresh is enabled again.
                if (verticalOffset < -10) {
                    swipeV4.setRefreshing(false);
                }
                if (verticalOffset >= -3) {
                    swipeV4.setEnabled(true);
                } else {
                    swipeV4.setEnabled(false);
                }
            }
        });

        recyclerI = (IRecyclerView) view.findViewById(R.id.i_recycler);
        recyclerSet(recyclerI);
    }

    /**
     * Sets three spinner colours from the theme and makes a pull reload page 1 with the current
     * dataCid.
     */
    private void swipeRefresh() {
        // 刷新时，指示器旋转后变化的颜色
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary)
                , getActivity().getResources().getColor(R.color.colorPrimaryDark)
                , getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after a fixed 700 ms, whether or not the request has
                // finished by then.
                mPageNo = 1;
                initNetData(mPageNo);
                // 延时后设置为不刷新状态，将下拉进度收起来
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeV4.setRefreshing(false);
                    }
                }, 700);
            }
        });
    }

    /**
     * Creates the child-category adapter on first use and returns the same instance afterwards.
     */
    private CategoryListCAdapter getAdapterC() {
        if (adapterC == null) {
            adapterC = new CategoryListCAdapter(mContext, listC);
            adapterC.setOnAdapterClick(new OnAdapterClick() {
                @Override
                public void onClick(View v) {
                    // The view tag is the tapped child's index in listC; that child alone becomes
                    // selected, its id replaces dataCid, and page 1 is refetched.
                    if (v.getTag() != null) {
                        int position = (int) v.getTag();
                        for (int i = 0; i < listC.size(); i++) {
                            if (i == position) {
                                listC.get(i).setSelect(true);
                                // A child id overrides any parent id in dataCid, so the request is
                                // then filtered by the child category.
                                dataCid = listC.get(i).getId();
                                mPageNo = 1;
                                initNetData(mPageNo);
                            } else {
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
     * Sets up the main goods list: pull-refresh off, load-more on, with the footer view driven by
     * onLoadMore.
     */
    private void recyclerSet(IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The footer is kept in a field so that the load-more callbacks and delayed runnables can
        // change its status later.
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        // With refresh disabled below, this listener only clears the footer if a refresh fires
        // anyway.
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        });
        //监听加载更多事件
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after any successful response, dataPage is 1, so with mPageNo at 1 the
                // check fails and the footer switches to THE_END straight away.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // When another page exists, the page number is advanced before the request, and
                // the footer is hidden after a fixed second.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initNetData(mPageNo);
                    //延时收起加载更多
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    //没有更多数据
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        // The adapter is bound to mList, so every change to mList must be followed by a notify
        // call on this adapter.
        mAdapter = new GoodsList1Adapter(mContext, mList);
        bRecycler.setIAdapter(mAdapter);

        // 是否显示加载更多View
        bRecycler.setLoadMoreEnabled(true);
        // 是否显示下拉刷新View
        bRecycler.setRefreshEnabled(false);

        // The scroll listener only forwards to the superclass and adds no behaviour.
        bRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Fetches page 1 only while no banner images are held; if the server sends no banner_list,
     * every call fetches again.
     */
    @Override
    protected void fromNetGetData() {
        // listBanner fills only from an unfiltered response with at least one banner, so a
        // filtered response never stops this reload.
        if (listBanner.isEmpty()) {
            mPageNo = 1;
            initNetData(mPageNo);
        }
    }

    /**
     * The marquee is released here because it keeps running after the view is gone unless told
     * otherwise.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (marqueeTextView != null) {
            marqueeTextView.releaseResources();
        }
    }

    /**
     * Posts to the supermarket endpoint and parses the reply into every list on the screen; the
     * request carries only gc_id, and pageNo decides only whether the goods list is cleared first.
     */
    private void initNetData(final int pageNo) {
        String url = AppConfig.url1 + "m=MemberApi&c=Store&a=supermarket";
        RequestParams params = new RequestParams(url);
        // With no category chosen, gc_id is left out, and the response is expected to include the
        // banner, video, hot goods and category tree.
        if (!TextUtils.isEmpty(dataCid)) {
            params.addParameter("gc_id", dataCid);
        }
        // Results come back through onSuccess for parsed data and onLoadState for progress and
        // errors.
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.POST, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // On page 1, the goods list is emptied before rtnMsg is checked, so a rejected
                    // page-1 request also leaves the list empty.
                    if (pageNo == 1) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // Only an rtnMsg of "1" is parsed; any other value shows result0 as a toast.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject objA = new JSONObject(result0);
                        try {
                            JSONArray aryHotG = objA.getJSONArray("goods_list");
                            if (aryHotG.length() > 0) {
                                // This check reads the field mPageNo, not the pageNo parameter, so
                                // a newer page-1 request that has started in the meantime also
                                // causes a clear here.
                                if (mPageNo == 1) {
                                    mList.clear();
                                }
                                for (int i = 0; i < aryHotG.length(); i++) {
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
                            // dataPage is always set back to 1 here, and nothing else in the shown
                            // code raises it.
                            dataPage = 1;
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each block below has its own try, so a missing or malformed section is
                        // logged and skipped without stopping the sections after it.
                        if (TextUtils.isEmpty(dataCid)) {
                            try {
                                JSONArray aryB = objA.getJSONArray("banner_list");
                                if (aryB.length() > 0) {
                                    listBanner.clear();
                                    JSONObject objI;
                                    for (int i = 0; i < aryB.length(); i++) {
                                        objI = aryB.getJSONObject(i);
                                        JSONObject objItem = objI.getJSONObject("adv_content");
                                        listBanner.add(objItem.getString("adv_pic"));
                                    }

                                }
                                // The banner tag marks a banner that has already been started: the
                                // first time, the loader, animation, 4000 ms autoplay and images
                                // are configured; afterwards, only the images are swapped.
                                if (mBanner.getTag() == null) {
                                    //设置样式
                                    mBanner.setBannerStyle(1)
                                            //设置图片加载器
                                            .setImageLoader(new GlideImageLoader())
                                            .setBannerAnimation(Transformer.DepthPage);
                                    mBanner.setImages(listBanner)
                                            .isAutoPlay(true)
                                            .setDelayTime(4000)
                                            .start();
                                    // The tag is set only after start succeeds, so an exception in
                                    // setup leaves the banner to be configured again on the next
                                    // response.
                                    mBanner.setTag(1);
                                } else {
                                    mBanner.update(listBanner);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Each video item becomes a marquee entry holding the article
                                // title as its text and the movie value as its id.
                                final JSONArray aryNotice = objA.getJSONArray("video");
                                if (aryNotice.length() > 0) {
                                    List<TextMarqueeBean> listBean = new ArrayList<>();
                                    JSONObject objI;
                                    TextMarqueeBean bean;
                                    for (int i = 0; i < aryNotice.length(); i++) {
                                        objI = aryNotice.getJSONObject(i);
                                        bean = new TextMarqueeBean();
                                        bean.name = objI.optString("article_title");
                                        bean.id = objI.optString("movie");
                                        listBean.add(bean);
                                    }
                                    // The whole marquee is replaced only when the array has items;
                                    // an empty array leaves the earlier entries showing.
                                    marqueeTextView.setTextArrays(listBean, true, new TextMarqueeListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Any tapped entry with a tag opens the same screen,
                                            // which receives the whole video array rather than
                                            // only the tapped item.
                                            if (view != null && view.getTag() != null) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("tab", "快讯SuperCate");
                                                bundle.putString("type", "超市快讯");
                                                // The full JSON array is passed as a string under
                                                // "name", so the opened activity must parse it
                                                // itself.
                                                bundle.putString("name", aryNotice.toString());
                                                StartActUtil.start(getActivity(), NewsVideoActivity.class, bundle);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Hot goods are wrapped in one section with a fixed heading and
                                // the key "hotSuper".
                                JSONArray aryHotG = objA.getJSONArray("hot_goodslist");
                                if (aryHotG.length() > 0) {
                                    // The sections are cleared only when new items arrive, so an
                                    // empty hot_goodslist keeps the previous section on screen.
                                    listData1.clear();
                                    GoodsAryBean model;
                                    model = new GoodsAryBean("热卖商品", "hotSuper");
                                    List<GoodsList1Bean> listBean = new ArrayList<>();
                                    for (int i = 0; i < aryHotG.length(); i++) {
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
                                    // The section owns its own goods list, separate from mList.
                                    model.setList(listBean);
                                    listData1.add(model);
                                }
                                adapter1.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The tab row and listP are rebuilt from scratch; listC receives
                                // the first parent's children, which matches the tab selected
                                // while building.
                                JSONArray aryCate = objA.getJSONArray("goods_class_list");
                                if (aryCate.length() > 0) {
                                    StoreCategoryPBean bean;
                                    listP.clear();
                                    listC.clear();
                                    tabLayout1.removeAllTabs();
                                    // Example: six categories give scrollable, fill-gravity tabs,
                                    // while four or fewer give fixed, centred tabs.
                                    if (aryCate.length() > 4) {
                                        tabLayout1.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        tabLayout1.setTabGravity(TabLayout.GRAVITY_FILL);
                                    } else {
                                        tabLayout1.setTabMode(TabLayout.MODE_FIXED);
                                        tabLayout1.setTabGravity(TabLayout.GRAVITY_CENTER);
                                    }
                                    for (int i = 0; i < aryCate.length(); i++) {
                                        JSONObject objP = aryCate.getJSONObject(i);
                                        bean = new StoreCategoryPBean();
                                        String id = objP.getString("gc_id");
                                        String name = objP.getString("gc_name");
                                        bean.setName(name);
                                        bean.setId(id);
                                        // Only the first tab is added selected and its bean
                                        // flagged, so the tab row and listP agree on the selected
                                        // index.
                                        if (i == 0) {
                                            tabLayout1.addTab(tabLayout1.newTab().setText(name).setTag(i), true);
                                            bean.setSelect(true);
                                        } else {
                                            tabLayout1.addTab(tabLayout1.newTab().setText(name).setTag(i), false);
                                        }
                                        // A category without gc_son makes getJSONArray throw,
                                        // which ends the loop at that category through the catch
                                        // below, so later categories are not added.
                                        JSONArray arySon = objP.getJSONArray("gc_son");

                                        List<StoreCategoryCBean> listChild = new ArrayList<>();
                                        StoreCategoryCBean beanC;
                                        if (arySon != null && arySon.length() > 0) {
                                            JSONObject objCateS;
                                            for (int j = 0; j < arySon.length(); j++) {
                                                beanC = new StoreCategoryCBean();
                                                objCateS = arySon.getJSONObject(j);
                                                beanC.setName(objCateS.getString("gc_name"));
                                                beanC.setId(objCateS.getString("gc_id"));
                                                // The first parent's children are put into listC and
                                                // into its own child list as the same objects, so a
                                                // selection flag set in the strip also shows in
                                                // listP.
                                                if (i == 0) {
                                                    listC.add(beanC);
                                                }
                                                listChild.add(beanC);
                                            }
                                        }
                                        bean.setChild(listChild);
                                        listP.add(bean);
                                    }
                                }
                                adapterC.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // When rtnMsg is not "1", result0 holds a message rather than JSON, and it
                        // is shown as is.
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    // Any exception outside the per-section try blocks, for example invalid JSON
                    // in result0, ends in this fixed toast.
                    ToastUtils.getInstance().msg("网络故障p1");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loading view is always hidden first and then shown again only when state is
                // 1, so each state change leaves at most one indicator visible.
                showViewLoading(false);
                // States 3 and 4 carry an error text, which is shown to the user; other states
                // only hide the loading view.
                if (state == 1) {//开始请求
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

}
