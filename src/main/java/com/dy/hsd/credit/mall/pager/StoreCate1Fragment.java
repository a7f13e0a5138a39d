/*
 * Shows a store category page built from one POST request that sends the category id and device
 * location. The response fills a banner, a headline marquee, "popular" and "new" store sections, a
 * row of top-level category tabs and a store list. The tab listener rebuilds the shared merchantL
 * and cateShuL lists from the parsed cateShiChangL beans, picking the bean by the index stored in
 * each tab's tag. Clicking a second-level category clears the store list and refills it from a
 * second GET request keyed by that category's id. Pull-to-refresh reruns the first request, and
 * the app bar offset decides when that gesture is allowed.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.dy.hsd.credit.main.entity.HomeStore;
import com.dy.hsd.credit.main.model.HomeItemBean;
import com.dy.hsd.credit.main.model.HomeModel;
import com.dy.hsd.credit.mall.adapter.MarketCateAdapter;
import com.dy.hsd.credit.mall.adapter.ShopAryAdapter;
import com.dy.hsd.credit.mall.adapter.ShopList1Adapter;
import com.dy.hsd.credit.mall.bean.MarketCategoryShopBean;
import com.dy.hsd.credit.mall.bean.MarketShopBean;
import com.dy.hsd.credit.util.OnAdapterClick;
import com.dy.hsd.credit.widget.StartActUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家一级分类页面：轮播图、快讯、人气商家、分类tab与商家列表
 */
public class StoreCate1Fragment extends DyBasePager {

    /**
     * dataName and dataCid come from the fragment arguments "tab" and "id". When dataCid is null
     * or empty, both request methods return without sending anything.
     */
    private String dataName, dataGcId, dataCid;
    private DyTitleText titleBar;
    private SwipeRefreshLayout swipeV4;
    private Banner mBanner;
    /**
     * Holds the banner image URLs. fromNetGetData reads an empty list as "page not loaded yet", so
     * a response with no banners causes a reload on the next call.
     */
    private List<String> listBanner = new ArrayList<>();

    /**
     * Headline marquee. Its resources are released in onDestroy.
     */
    private TextMarqueeVertical marqueeTextView;

    /**
     * 人气商家、新店上市
     **/
    private List<HomeModel> listData1 = new ArrayList<>();
    /**
     * Renders listData1, which holds zero, one or two HomeModel sections depending on which store
     * arrays in the response are non-empty.
     */
    private ShopAryAdapter adapter1;

    /**
     * 一级tab分类、二级分类
     **/
    private TabLayout tabLayout1;
    /**
     * Second-level categories of the selected tab. The tab listener refills cateShuL and the
     * category click handler marks one entry as selected.
     */
    private MarketCateAdapter cateShuA;
    private RecyclerView cateShuR;
    List<MarketShopBean> cateShuL = new ArrayList<>();

    /**
     * 商家列表
     **/
    private ShopList1Adapter merchantA;
    /**
     * Shared with merchantA. It is cleared on every tab change and category click, and appended to
     * by parseJSONBot and initNetDataStore.
     */
    private List<HomeStore> merchantL = new ArrayList<>();
    /**
     * Both values start at 1, so the first load-more check (1 < 1 is false) goes straight to the
     * THE_END footer.
     */
    private int mPageNo = 1, dataPage = 1;
    private IRecyclerView recyclerI;
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * 一级tab分类数据
     **/
    List<MarketCategoryShopBean> cateShiChangL = new ArrayList<>();

    /**
     * hyScroll is the running sum of the store list's vertical scroll deltas. For example, scrolls
     * of 30 and then -10 leave it at 20.
     */
    int hyHead, hyScroll;

    @Override
    protected View titleBarSet() {
        // The title bar is built once and reused on later calls. Its title is dataName, or the app
        // name when dataName is null or empty.
        if (titleBar == null) {
            titleBar = new DyTitleText(mContext);
            if (!TextUtils.isEmpty(dataName)) {
                titleBar.setTxtTitleName(dataName);
            } else {
                titleBar.setTxtTitleName(getString(R.string.app_name));
            }
            titleBar.setClickTitleListener(new DyTitleClick() {
                @Override
                public void onClick(View btv) {
                    // Tapping the title closes the host activity, so the title acts as a back
                    // button.
                    getActivity().finish();
                }
            });
        }
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        // Arguments may be absent. In that case dataCid stays null and no request is ever sent.
        if (getArguments() != null) {
            dataName = getArguments().getString("tab");
            dataCid = getArguments().getString("id");
        }
        return R.layout.mall_store_cate_3;
    }

    @Override
    protected void onCreateViewContent(View view) {

        swipeV4 = view.findViewById(R.id.swipe_v4refresh);
        // Needs swipeV4 to be assigned first, because swipeRefresh configures it directly.
        swipeRefresh();

        mBanner = view.findViewById(R.id.banner);//轮播图

        marqueeTextView = view.findViewById(R.id.marqueeTv);//快讯

        adapter1 = new ShopAryAdapter(mContext, listData1);//人气商家、新店上市列表
        RecyclerView recycler1 = view.findViewById(R.id.recycler_head);
        recycler1.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycler1.setAdapter(adapter1);
        recycler1.setFocusable(false);//取消焦点
        recycler1.setFocusableInTouchMode(false);

        tabLayout1 = view.findViewById(R.id.tab_layout);//一级分类
        // Each tab's tag is its index in cateShiChangL, set when parseJSONBot adds the tab. A tab
        // without a tag only clears both lists.
        tabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Both shared lists are emptied before refilling, so switching tabs never
                    // mixes stores or categories from two tabs.
                    merchantL.clear();

                    cateShuL.clear();
                    if (tab.getTag() != null) {
                        // Example: with three categories and the tab tagged 2, bean 2 is marked
                        // selected and beans 0 and 1 are unselected.
                        final int pi = (int) tab.getTag();
                        for (int i = 0; i < cateShiChangL.size(); i++) {
                            if (i == pi) {
                                cateShiChangL.get(i).setSelect(true);
                                MarketCategoryShopBean beanSelectSc = cateShiChangL.get(i);

                                // The first tab never offers second-level categories and only
                                // shows its stored shops. parseJSONBot does not attach child beans
                                // to it.
                                if (pi == 0) {
                                    if (beanSelectSc.getShop() != null && beanSelectSc.getShop().size() > 0) {
                                        merchantL.addAll(beanSelectSc.getShop());
                                    }
                                } else {
                                    // Each child's selection is reset, so no category appears
                                    // highlighted when the tab opens again.
                                    List<MarketShopBean> child = beanSelectSc.getChild();
                                    if (child != null) {
                                        for (int p = 0; p < child.size(); p++) {
                                            MarketShopBean cateShu = child.get(p);
                                            cateShu.setSelect(false);
                                            cateShuL.add(cateShu);
                                        }
                                    }
                                    if (beanSelectSc.getShop() != null && beanSelectSc.getShop().size() > 0) {
                                        merchantL.addAll(beanSelectSc.getShop());
                                    }
                                }
                            } else {
                                cateShiChangL.get(i).setSelect(false);
                            }
                        }
                    }
                    // The second-level row is shown only when the chosen tab has at least one
                    // child category.
                    if (cateShuL.isEmpty()) {
                        cateShuR.setVisibility(View.GONE);
                    } else {
                        cateShuR.setVisibility(View.VISIBLE);
                    }
                    // Both adapters must be notified after the lists change. Otherwise the
                    // RecyclerViews keep drawing the old items.
                    cateShuA.notifyDataSetChanged();
                    merchantA.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting runs the same rebuild. Tapping the current tab again clears any
                // highlighted category and restores that tab's parsed shops after a category click
                // has replaced them.
                try {
                    merchantL.clear();

                    cateShuL.clear();
                    if (tab.getTag() != null) {
                        final int pi = (int) tab.getTag();
                        for (int i = 0; i < cateShiChangL.size(); i++) {
                            if (i == pi) {
                                cateShiChangL.get(i).setSelect(true);
                                MarketCategoryShopBean beanSelectSc = cateShiChangL.get(i);

                                if (pi == 0) {
                                    if (beanSelectSc.getShop() != null && beanSelectSc.getShop().size() > 0) {
                                        merchantL.addAll(beanSelectSc.getShop());
                                    }
                                } else {
                                    List<MarketShopBean> child = beanSelectSc.getChild();
                                    if (child != null) {
                                        for (int p = 0; p < child.size(); p++) {
                                            MarketShopBean cateShu = child.get(p);
                                            cateShu.setSelect(false);
                                            cateShuL.add(cateShu);
                                        }
                                    }
                                    if (beanSelectSc.getShop() != null && beanSelectSc.getShop().size() > 0) {
                                        merchantL.addAll(beanSelectSc.getShop());
                                    }
                                }
                            } else {
                                cateShiChangL.get(i).setSelect(false);
                            }
                        }
                    }
                    if (cateShuL.isEmpty()) {
                        cateShuR.setVisibility(View.GONE);
                    } else {
                        cateShuR.setVisibility(View.VISIBLE);
                    }
                    cateShuA.notifyDataSetChanged();
                    merchantA.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AppBarLayout appBarLayout = view.findViewById(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the app bar is fully expanded and grows negative as it
                // collapses. At -5, pull-to-refresh is disabled but a running spinner keeps
                // spinning. Below -10, the spinner is also stopped.
                if (verticalOffset < -10) {
                    swipeV4.setRefreshing(false);
                }
                // Allowing refresh only near the top keeps the pull gesture from competing with
                // collapsing the app bar.
                if (verticalOffset >= -3) {
                    swipeV4.setEnabled(true);
                } else {
                    swipeV4.setEnabled(false);
                }
            }
        });
        cateShuA = new MarketCateAdapter(mContext, cateShuL);//二级分类
        cateShuR = view.findViewById(R.id.recycler_c1);
        cateShuR.setLayoutManager(new GridLayoutManager(mContext, 1));
        cateShuR.setAdapter(cateShuA);
        cateShuR.setFocusable(false);//取消焦点
        cateShuR.setFocusableInTouchMode(false);
        // Stays hidden until a tab with child categories is selected.
        cateShuR.setVisibility(View.GONE);

        recyclerI = view.findViewById(R.id.i_recycler);
        // recyclerSet creates merchantA. The tab and category listeners depend on it, and no tabs
        // exist until parseJSONBot runs, so nothing calls them earlier.
        recyclerSet(recyclerI);

        cateShuA.setOnAdapterClick(new OnAdapterClick() {
            @Override
            public void onClick(View v) {
                // The view tag holds the clicked category's position in cateShuL. A bad position
                // throws inside the try and is only logged.
                if (v.getTag() != null) {
                    // The list is cleared at once, and initNetDataStore then appends the new shops
                    // when its response arrives.
                    merchantL.clear();
                    merchantA.notifyDataSetChanged();
                    try {
                        int position = (int) v.getTag();
                        for (int i = 0; i < cateShuL.size(); i++) {
                            if (cateShuL.get(position) != null) {

                                // Exactly one entry is marked selected, and only that entry's id
                                // is requested. Example: clicking position 1 of three sends a
                                // single request for cateShuL.get(1).getId().
                                if (i == position) {
                                    cateShuL.get(position).setSelect(true);
                                    initNetDataStore(cateShuL.get(position).getId());
                                } else {
                                    cateShuL.get(i).setSelect(false);
                                }
                            }
                        }
                        cateShuA.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void swipeRefresh() {
        // Gives the refresh spinner the theme's primary, primary-dark and accent colors.
        swipeV4.setColorSchemeColors(
                getActivity().getResources().getColor(R.color.colorPrimary)
                , getActivity().getResources().getColor(R.color.colorPrimaryDark)
                , getActivity().getResources().getColor(R.color.colorAccent)
        );
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the page and reruns the full page request. This rebuilds banners,
                // sections, tabs and the store list.
                mPageNo = 1;
                initNetDataInfo();

                // The spinner is hidden after 700 ms whatever the state of the request.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeV4.setRefreshing(false);
                    }
                }, 700);
            }
        });
    }

    private void recyclerSet(IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Keeps the footer so the load-more callbacks can switch it between LOADING, GONE and
        // THE_END.
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 0;//刷新重置
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Paging only advances mPageNo and hides the footer after 1 s. No page request is
                // sent from this listener.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    //the end
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        merchantA = new ShopList1Adapter(mContext, merchantL);
        bRecycler.setIAdapter(merchantA);

        // Only load-more is active on this list. Page refresh is handled by swipeV4 instead.
        bRecycler.setLoadMoreEnabled(true);//开启加载更多
        bRecycler.setRefreshEnabled(false);//关闭刷新
        bRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hyScroll += dy;
                if (hyHead > hyScroll) {

                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // Loads only while no banners are held, which acts as the "already loaded" flag.
        if (listBanner.isEmpty()) {
            mPageNo = 1;
            initNetDataInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (marqueeTextView != null) {
            // Null-checked because the view may never have been created.
            marqueeTextView.releaseResources();//资源销毁
        }
    }

    private void initNetDataInfo() {
        if (!TextUtils.isEmpty(dataCid)) {
            // Posts lat, lng and scid to the store-list endpoint. The location comes from
            // BaiDuLocation's shared static fields.
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=getMoreStoreList";
            Map<String, Object> params = new HashMap<>();
            params.put("lat", BaiDuLocation.localLat);
            params.put("lng", BaiDuLocation.localLnt);
            params.put("scid", dataCid);

            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        // An rtnMsg of "1" marks success. The three parsers then run in page
                        // order, and each catches its own errors, so one bad section does not stop
                        // the others.
                        if (TextUtils.equals("1", rtnMsg)) {
                            JSONObject objA = new JSONObject(result);
                            parseJSONTop(objA);
                            parseJSONShopAry(objA);
                            parseJSONBot(objA);

                            showEmptyView(false);//没有错误
                        } else {
                            // On any other rtnMsg, the result text is passed to the empty view.
                            showEmptyView(true, result);
                        }
                    } catch (Exception e) {
                        // A JSON parse failure shows a toast instead of the empty view.
                        ToastUtils.getInstance().msg("网络故障p1");
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // Any state first hides the loader. State 1 shows it again, and states 3 and 4
                    // show the error text as a toast.
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 3) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }

    // 商家列表 更多商家接口
    private void initNetDataStore(String gcId) {
        if (!TextUtils.isEmpty(dataCid)) {
            // Sends gc_id in addition to the page's scid, over GET rather than POST.
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=get_more_store";
            Map<String, Object> params = new HashMap<>();
            params.put("lat", BaiDuLocation.localLat);
            params.put("lng", BaiDuLocation.localLnt);
            params.put("scid", dataCid);
            params.put("gc_id", gcId);

            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        if (TextUtils.equals("1", rtnMsg)) {
                            // The result string itself must be a JSON array of shops. getListStore
                            // returns null for an empty or malformed array, and the null check
                            // skips it.
                            List<HomeStore> listShop = getListStore(new JSONArray(result));
                            if (listShop != null) {
                                merchantL.addAll(listShop);
                            }
                            // A non-"1" rtnMsg leaves the list empty, as the click handler cleared
                            // it, and shows no message.
                            merchantA.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障p1");
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 3) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }

    private void parseJSONTop(JSONObject objA) {
        try {
            JSONArray aryB = objA.getJSONArray("banner");
            // The old images are cleared only when new ones arrive, so an empty "banner" array
            // keeps the previous banners.
            if (aryB.length() > 0) {
                listBanner.clear();
                for (int i = 0; i < aryB.length(); i++) {
                    // Each banner item must contain an adv_content object with adv_pic. One
                    // missing key aborts the loop, and the banner setup below is skipped.
                    JSONObject objItem = aryB.getJSONObject(i).getJSONObject("adv_content");
                    listBanner.add(objItem.getString("adv_pic"));
                }//轮播图
            }
            // A null tag means the banner was never started. The first call configures the
            // indicator, loader, animation and a 4 s autoplay, and sets the tag so later calls
            // only update the images.
            if (mBanner.getTag() == null) {
                mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//设置指示器样式
                        .setImageLoader(new GlideImageLoader())
                        .setBannerAnimation(Transformer.DepthPage);
                mBanner.setImages(listBanner).isAutoPlay(true).setDelayTime(4000).start();
                mBanner.setTag(1);
            } else {
                mBanner.update(listBanner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray aryNotice = objA.getJSONArray("video");
            // The marquee is replaced only when "video" has items. Otherwise the previous
            // headlines stay.
            if (aryNotice.length() > 0) {
                List<TextMarqueeBean> listBean = new ArrayList<>();
                for (int i = 0; i < aryNotice.length(); i++) {
                    JSONObject objI = aryNotice.getJSONObject(i);
                    TextMarqueeBean bean = new TextMarqueeBean();
                    bean.name = objI.getString("article_title");
                    bean.id = objI.getString("article_id");
                    listBean.add(bean);
                }
                //实现数据设置
                marqueeTextView.setTextArrays(listBean, false, new TextMarqueeListener() {
                    @Override
                    public void onClick(View view) {
                        // Only clicks on a tagged view open the news screen.
                        if (view != null && view.getTag() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tab", "快讯SuperCate");
                            bundle.putString("type", "快讯");
                            // The whole "video" array is passed as a JSON string under "name", not
                            // only the clicked item.
                            bundle.putString("name", aryNotice.toString());
                            StartActUtil.start(getActivity(), NewsVideoActivity.class, bundle);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseJSONShopAry(JSONObject objA) {//解析商家 02
        try {
            // Cleared first, so a refresh replaces the sections instead of appending to them.
            listData1.clear();
            JSONArray aryHotG = objA.getJSONArray("store_list_renqi");
            if (aryHotG.length() > 0) {
                // Built only when the popular array is non-empty, and keyed by the current
                // category id.
                HomeModel model = new HomeModel("人气商家", dataCid);
                List<HomeItemBean> listBean = new ArrayList<>();
                for (int i = 0; i < aryHotG.length(); i++) {
                    JSONObject og = aryHotG.getJSONObject(i);
                    HomeItemBean bean = new HomeItemBean();

                    // store_id is written to both sId and id. The other store fields map onto
                    // limit, img, price and type, and the adapter reads them through those
                    // setters.
                    bean.setsId(og.getString("store_id"));
                    bean.setLimit(og.getString("store_workingtime"));
                    bean.setImg(og.getString("store_label"));
                    bean.setPrice(og.getString("store_qq"));
                    bean.setType(og.getString("store_keywords"));
                    bean.setName(og.getString("store_name"));
                    bean.setId(og.getString("store_id"));
                    listBean.add(bean);
                }
                model.setList(listBean);
                listData1.add(model);
            }
            // Notified after each section, so the popular section appears even when parsing the
            // new-store array then fails.
            adapter1.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs even when the first block threw. The result can therefore hold only the "new"
            // section.
            JSONArray aryHotG = objA.getJSONArray("store_list_new");
            if (aryHotG.length() > 0) {
                HomeModel model = new HomeModel("新店上市", dataCid);
                List<HomeItemBean> listBean = new ArrayList<>();

                for (int i = 0; i < aryHotG.length(); i++) {
                    JSONObject og = aryHotG.getJSONObject(i);
                    HomeItemBean bean = new HomeItemBean();

                    bean.setsId(og.getString("store_id"));
                    bean.setLimit(og.getString("store_workingtime"));
                    bean.setImg(og.getString("store_label"));
                    bean.setPrice(og.getString("store_qq"));
                    bean.setType(og.getString("store_keywords"));
                    bean.setName(og.getString("store_name"));
                    bean.setId(og.getString("store_id"));
                    listBean.add(bean);
                }
                model.setList(listBean);
                listData1.add(model);
            }
            adapter1.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseJSONBot(JSONObject objA) {//一级分类 03
        try {
            JSONArray ary1 = objA.getJSONArray("list");
            // The three lists and the tabs are reset together so tab indices keep matching
            // cateShiChangL positions.
            cateShiChangL.clear();
            cateShuL.clear();
            tabLayout1.removeAllTabs();
            // More than four categories makes the tabs scrollable. For example, 5 gives
            // MODE_SCROLLABLE and 4 gives MODE_FIXED.
            if (ary1.length() > 4) {
                tabLayout1.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout1.setTabGravity(TabLayout.GRAVITY_FILL);
            } else {
                tabLayout1.setTabMode(TabLayout.MODE_FIXED);
                tabLayout1.setTabGravity(TabLayout.GRAVITY_FILL);
            }

            for (int i = 0; i < ary1.length(); i++) {

                JSONObject objP = ary1.getJSONObject(i);
                MarketCategoryShopBean beanP = new MarketCategoryShopBean();

                String name = objP.getString("gc_name");
                beanP.setName(name);

                // The first category gets the fixed id "sq" instead of its gc_id and starts
                // selected.
                if (i == 0) {
                    beanP.setId("sq");
                    beanP.setSelect(true);
                    // Adding a tab as selected runs the tab listener while this bean is not yet in
                    // cateShiChangL. That pass only clears merchantL and cateShuL and hides the
                    // second-level row.
                    tabLayout1.addTab(tabLayout1.newTab().setText(name).setTag(i), true);
                } else {
                    beanP.setId(objP.getString("gc_id"));
                    beanP.setSelect(false);
                    tabLayout1.addTab(tabLayout1.newTab().setText(name).setTag(i), false);
                }

                // Only a category with this exact name puts its shops into merchantL during
                // parsing. For the other categories, shops are kept in the bean until their tab is
                // chosen.
                if (TextUtils.equals("我的社区", name)) {
                    try {//解析 店铺列表
                        List<HomeStore> listShop = getListStore(objP.getJSONArray("store"));
                        beanP.setShop(listShop);
                        if (listShop != null && listShop.size() > 0) {
                            merchantL.addAll(listShop);
                            merchantA.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    // optString yields an empty string for a missing gc_name or gc_id, so
                    // incomplete child entries are still added.
                    List<MarketShopBean> list2 = new ArrayList<>();
                    try {//解析 二级分类
                        JSONArray ary2cate = objP.getJSONArray("cate");
                        for (int k = 0; k < ary2cate.length(); k++) {
                            JSONObject objAryStore = ary2cate.getJSONObject(k);
                            MarketShopBean beanC = new MarketShopBean();
                            beanC.setName(objAryStore.optString("gc_name"));
                            beanC.setId(objAryStore.optString("gc_id"));
                            list2.add(beanC);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set even when parsing failed partway, so the bean keeps the children read
                    // before the error.
                    beanP.setChild(list2);//二级分类

                    try {//解析 店铺列表
                        List<HomeStore> listShop = getListStore(objP.getJSONArray("store"));
                        // A missing "store" key leaves the shop list unset. The tab listener
                        // checks for null before using it.
                        beanP.setShop(listShop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cateShiChangL.add(beanP);
            }
            // Hidden here because the first tab, selected by default, has no second-level
            // categories.
            cateShuR.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<HomeStore> getListStore(JSONArray aryS) {//解析 店铺列表

        // Returns null for a null or empty array. It also returns null when any item lacks a
        // required key, which discards the whole list, not just that item.
        if (null != aryS && aryS.length() > 0) {
            try {
                List<HomeStore> list = new ArrayList<>();
                for (int k = 0; k < aryS.length(); k++) {
                    JSONObject iObj = aryS.getJSONObject(k);
                    HomeStore iBean = new HomeStore();
                    iBean.setStore_label(iObj.getString("store_label"));
                    // Every store gets a rating of 5 and a sales value of "0". Only label,
                    // distance, id and name are read from the JSON.
                    int score = 5;
                    String sale = "0";
                    String distance = iObj.getString("distances");
                    iBean.setXing(score);
                    iBean.setStore_sales(sale);
                    iBean.setDistances(distance);
                    iBean.setStore_id(iObj.getString("store_id"));
                    iBean.setStore_name(iObj.getString("store_name"));
                    list.add(iBean);
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
