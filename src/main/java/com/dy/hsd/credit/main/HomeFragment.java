/*
 * Builds a shop home screen on top of DyBaseRecyclerPager. It has a title bar with city, search
 * and message buttons, a header with an image banner, category tabs and a scrolling notice line,
 * and a list of goods and store sections. loadData fires two independent Rx requests, one for the
 * home index and one for notice titles, each subscribed on the IO scheduler and handled on the
 * main thread. The index response fills listModel, the same list instance HomeAdapter draws from,
 * and rebuilds the category tabs through dataParseCate. Tags on the city text and the banner act
 * as one-time flags, and picking a city reloads the index with the returned coordinates.
 */
package com.dy.hsd.credit.main;

import android.content.Intent;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.TextMarqueeListener;
import android.dy.base.view.TextMarqueeVertical;
import android.dy.util.BaiDuLocation;
import android.dy.util.GlideImageLoader;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.MessageActivity;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.dy.hsd.credit.common.SelectCityActivity;
import com.dy.hsd.credit.main.controls.DataMain;
import com.dy.hsd.credit.main.controls.RHomeAdv;
import com.dy.hsd.credit.main.controls.RespHomeIndex;
import com.dy.hsd.credit.main.entity.HomeBannerObj;
import com.dy.hsd.credit.main.entity.HomeGoods;
import com.dy.hsd.credit.main.entity.HomeStore;
import com.dy.hsd.credit.main.model.HomeItemBean;
import com.dy.hsd.credit.main.model.HomeModel;
import com.dy.hsd.credit.main.model.MainTabAryBean;
import com.dy.hsd.credit.main.model.MainTabBean;
import com.dy.hsd.credit.main.presenter.HomeAdapter;
import com.dy.hsd.credit.main.presenter.MainTabAdapter;
import com.dy.hsd.credit.main.presenter.MainTabGuideAdapter;
import com.dy.hsd.credit.widget.StartActUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.transformer.DepthPageTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends DyBaseRecyclerPager implements View.OnClickListener {
    /**
     * Adapter for the main list; it is built over listModel in recyclerSet, so each change to
     * listModel needs notifyDataSetChanged to appear.
     */
    private HomeAdapter mAdapter;
    /**
     * Rows of the main list in display order: four section rows, the nearby header on page 1, then
     * one row per nearby store. Only the index callback mutates it, on the main thread.
     */
    private List<HomeModel> listModel = new ArrayList<>();

    private TextView txtTCity;
    private ImageView mTitleImg2;
    private Banner mBanner;
    private TextMarqueeVertical marqueeTv;

    /**
     * mPageNo is the page shown and is reset to 1 on refresh; while it is 1 the next index
     * response clears listModel and adds the nearby header. dataPage is set to 1 after each
     * successful index load.
     */
    private int mPageNo = 1, dataPage = 1;

    /**
     * Banner autoplay runs from onStart or onResume until onPause, so it does not cycle while the
     * fragment is paused.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mBanner != null)
            mBanner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBanner != null)
            mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null)
            mBanner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        // Releases the marquee before the base class tears down the fragment; it is null if
        // headView never ran.
        if (marqueeTv != null) {
            marqueeTv.releaseResources();
        }
        super.onDestroy();
    }

    @Override
    protected View titleBarSet() {
        // Inflates the title bar and routes its three buttons to onClick; the city text starts
        // from the city last stored in BaiDuLocation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_home_layout, null);
        txtTCity = view.findViewById(R.id.home_txt0);
        TextView txtTFind = view.findViewById(R.id.home_img1);
        mTitleImg2 = view.findViewById(R.id.home_img2);
        txtTCity.setText(BaiDuLocation.localCity);
        txtTCity.setOnClickListener(this);
        txtTFind.setOnClickListener(this);
        mTitleImg2.setOnClickListener(this);
        return view;
    }

    private RecyclerView tabRecycler;

    LinearLayout tabIndicate;
    private MainTabAdapter tabAdapter;

    @Override
    protected View headView(ViewGroup parent) {
        // Only looks views up; the banner, tabs and marquee are filled later by the network
        // callbacks, which null-check mBanner and marqueeTv.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.main_home_head, null);
        mBanner = headView.findViewById(R.id.banner);
        tabRecycler = headView.findViewById(R.id.main_recycler);
        tabIndicate = headView.findViewById(R.id.home_points);
        marqueeTv = headView.findViewById(R.id.marqueeTv);
        return headView;
    }

    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        // A one-column grid, so every HomeModel row spans the full width.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting mPageNo back to 1 makes the next index response clear listModel instead
                // of appending a second copy of the sections.
                mPageNo = 1;
                loadData();
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner is stopped after a fixed second, not when the requests finish, so it
                // can disappear before the new data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Both counters stay at 1 in this class, so the else branch runs and the footer
                // shows the end text; this listener does not request any data itself.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "----已加载全部数据----");
                }
            }
        });
        // The adapter keeps the listModel instance, which is why loads mutate that list in place
        // rather than replacing it.
        mAdapter = new HomeAdapter(mContext, listModel);
        bRecycler.setIAdapter(mAdapter);
        // Before any load the footer sits in its end state, labelled with the app name.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, getString(R.string.app_name));
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // The city text's tag marks that the first load happened: the first call loads and sets
        // it, later calls do nothing, and a null txtTCity (title bar not built yet) skips loading.
        if (txtTCity != null && txtTCity.getTag() == null) {
            loadData();
            txtTCity.setTag(1);
        }
    }

    private void loadData() {
        // The two requests run independently and may complete in either order; the notice request
        // reads the BaiDuLocation coordinates directly.
        initNetData(BaiDuLocation.localLat, BaiDuLocation.localLnt);
        initNetDataAdvertising();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_txt0:
                // Request code 101 is matched in onActivityResult together with result code 121.
                StartActUtil.forResult(getActivity(), SelectCityActivity.class, 101);
                break;
            case R.id.home_img1:
                StartActUtil.start(getActivity(), SearchShopActivity.class);
                break;
            case R.id.home_img2:
                StartActUtil.start(getActivity(), MessageActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 请求首页信息
     */
    private void initNetData(String sLat, String sLng) {
        // The stored user id is sent along with the coordinates.
        String dataUid = SharePreferenceUtil.getInstance().getString("uId");
        String lat = sLat, lng = sLng;
        // 无定位信息时使用默认坐标
        if (TextUtils.isEmpty(sLat)) {
            lat = "36.70855";
            lng = "117.04235";
            ToastUtils.getInstance().msg("获取位置信息！！");
        }

        // Each of the two requests hides the loading view on its own completion, so with both in
        // flight the first one to finish hides it.
        showViewLoading(true);
        DataMain request = RetrofitUtil.getInstance().create(DataMain.class, "首页信息");
        request.homeIndex(dataUid, lat, lng).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RespHomeIndex>() {
                    @Override
                    public void call(RespHomeIndex data) {
                        showViewLoading(false);

                        // Any other response, such as a code other than 1, leaves the banner, tabs
                        // and list unchanged; only the loading view is hidden.
                        if (data != null && data.getCode() == 1 && data.getContent() != null) {
                            // Collects one picture URL per banner entry, in server order.
                            List<String> listBanner = new ArrayList<>();
                            HomeBannerObj dataBanner;
                            for (int i = 0; i < data.getContent().getBanner().size(); i++) {
                                dataBanner = data.getContent().getBanner().get(i);
                                listBanner.add(dataBanner.getAdv_content().getAdv_pic());
                            }

                            if (mBanner != null) {
                                // The banner tag marks first-time setup: the first response sets
                                // loader, animation, indicator and a 3300 ms autoplay and starts
                                // it, and later responses only swap the images.
                                if (mBanner.getTag() == null) {
                                    mBanner.setImageLoader(new GlideImageLoader())
                                            .setBannerAnimation(DepthPageTransformer.class)
                                            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                            .setIndicatorGravity(BannerConfig.CENTER)
                                            .setImages(listBanner)
                                            .isAutoPlay(true).setDelayTime(3300).start();
                                    mBanner.setTag(1);
                                } else {
                                    mBanner.update(listBanner);
                                }
                            }

                            // 类目解析
                            dataParseCate(data.getContent().getGoods_class());

                            // On page 1 the previous rows are dropped, so a refresh or a city
                            // change replaces the list rather than extending it.
                            if (mPageNo == 1) {
                                listModel.clear();
                            }

                            // newGoods turns each hot and custom goods entry into a HomeItemBean;
                            // a null entry still yields an empty bean, so the item count matches
                            // the server list.
                            List<HomeItemBean> hotGoods = new ArrayList<>();
                            for (int i = 0; i < data.getContent().getGoods_list_hot().size(); i++) {
                                HomeItemBean bean = newGoods(data.getContent().getGoods_list_hot().get(i));
                                hotGoods.add(bean);
                            }

                            List<HomeItemBean> listJc = new ArrayList<>();
                            for (int i = 0; i < data.getContent().getGoods_list_jiancai().size(); i++) {
                                HomeItemBean bean = newGoods(data.getContent().getGoods_list_jiancai().get(i));
                                listJc.add(bean);
                            }

                            // Section rows are added in a fixed order: hot goods, custom goods,
                            // popular stores, new stores. The second argument is the row type key
                            // handed to the adapter.
                            HomeModel modelA = new HomeModel("热卖商品", "goodsHot");
                            modelA.setList(hotGoods);
                            listModel.add(modelA);

                            HomeModel modelJc = new HomeModel("特价定制", "goodsCustom");
                            modelJc.setList(listJc);
                            listModel.add(modelJc);

                            List<HomeItemBean> listHot = new ArrayList<>();
                            // Popular and new stores keep only id, name and label image; the label
                            // goes into the bean's image field.
                            List<HomeStore> hots = data.getContent().getRenqistore();
                            for (int i = 0; i < hots.size(); i++) {
                                HomeItemBean iBean = new HomeItemBean();
                                iBean.setsId(hots.get(i).getStore_id());
                                iBean.setName(hots.get(i).getStore_name());
                                iBean.setImg(hots.get(i).getStore_label());
                                listHot.add(iBean);
                            }

                            HomeModel modelB = new HomeModel("人气商家", "storeHot");
                            modelB.setList(listHot);
                            listModel.add(modelB);

                            List<HomeItemBean> listNew = new ArrayList<>();
                            List<HomeStore> storeNew = data.getContent().getStorenew();
                            for (int i = 0; i < storeNew.size(); i++) {
                                HomeItemBean iBean = new HomeItemBean();
                                iBean.setsId(storeNew.get(i).getStore_id());
                                iBean.setName(storeNew.get(i).getStore_name());
                                iBean.setImg(storeNew.get(i).getStore_label());
                                listNew.add(iBean);
                            }

                            HomeModel modelC = new HomeModel("新店上市", "storeNew");
                            modelC.setList(listNew);
                            listModel.add(modelC);

                            // The nearby header row is added only on page 1, ahead of the store
                            // rows.
                            if (mPageNo == 1) {
                                HomeModel modelD = new HomeModel("附近商家", "cate");
                                listModel.add(modelD);
                            }

                            // Each nearby store becomes its own HomeModel row of type storeNear,
                            // carrying rating, sales, minimum order price and distance, unlike the
                            // grouped sections above.
                            List<HomeStore> listNear = data.getContent().getNear_store();
                            for (int i = 0; i < listNear.size(); i++) {
                                HomeStore store = listNear.get(i);
                                HomeModel bean = new HomeModel(store.getStore_name(), "storeNear");
                                bean.setStore_id(store.getStore_id());
                                bean.setStore_label(store.getStore_label());
                                bean.setXing(store.getXing());
                                bean.setStore_sales(store.getStore_sales());
                                bean.setStore_order_min_price(store.getStore_order_min_price());
                                bean.setDistance(store.getDistances());
                                listModel.add(bean);
                            }

                            // With one page recorded, load-more stays in its end state.
                            dataPage = 1;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure nothing is cleared; the list keeps its previous rows.
                        showViewLoading(false);
                    }
                });
    }

    /**
     * Fetches notice titles for the vertical marquee, passing the located coordinates as they are,
     * without the fallback applied in initNetData.
     */
    private void initNetDataAdvertising() {
        String dataUid = SharePreferenceUtil.getInstance().getString("uId");
        showViewLoading(true);
        DataMain request = RetrofitUtil.getInstance().create(DataMain.class, "首页公告");
        request.homeAdv(dataUid, BaiDuLocation.localLat, BaiDuLocation.localLnt).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RHomeAdv>() {
                    @Override
                    public void call(RHomeAdv data) {
                        showViewLoading(false);
                        if (data != null && data.getCode() == 1 && data.getContent() != null) {
                            try {
                                // Titles are copied into an array in server order; an empty
                                // content list gives an empty array.
                                String[] array = new String[data.getContent().size()];
                                for (int i = 0; i < data.getContent().size(); i++) {
                                    array[i] = data.getContent().get(i).getArticle_title();
                                }
                                if (marqueeTv != null) {
                                    // The click handler opens NewsVideoActivity only when the
                                    // clicked view has a tag, passing that tag as a string under
                                    // name together with a fixed tab value.
                                    marqueeTv.setTextArrays(array, true, new TextMarqueeListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (view != null && view.getTag() != null) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("tab", "main快讯");
                                                bundle.putString("name", view.getTag() + "");
                                                StartActUtil.start(getActivity(), NewsVideoActivity.class, bundle);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any exception while reading the titles or filling the marquee is
                                // printed and swallowed; the loading view is already hidden at
                                // this point.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                    }
                });
    }

    /**
     * Any positive count shows one icon, zero or a negative count the other. mTitleImg2 is
     * assigned in titleBarSet, so calls must come after the title bar is built.
     */
    public void setMessageInfo(int count) {
        if (count > 0) {
            mTitleImg2.setImageResource(R.mipmap.yxx);
        } else {
            mTitleImg2.setImageResource(R.mipmap.xixi);
        }
    }

    /**
     * The promotion price is stored through setType, so the adapter finds it in the type field.
     */
    private HomeItemBean newGoods(HomeGoods goods) {
        HomeItemBean bean = new HomeItemBean();
        if (goods != null) {
            bean.setId(goods.getGoods_id());
            bean.setsId(goods.getStore_id());
            bean.setName(goods.getGoods_name());
            bean.setImg(goods.getGoods_image());
            bean.setPrice(goods.getGoods_price());
            bean.setType(goods.getGoods_promotion_price());
        }
        return bean;
    }

    /**
     * Category entries from the latest response; cleared and refilled on each dataParseCate call,
     * and handed directly to MainTabGuideAdapter when there are ten or fewer.
     */
    List<MainTabBean> listTabs = new ArrayList<>();
    /**
     * Guards that install each layout manager once: isSetTabRecycler1 for the horizontal pager,
     * which also keeps the scroll listener from being added twice, and isSetTabRecycler for the
     * five-column grid.
     */
    private boolean isSetTabRecycler1 = false, isSetTabRecycler = false;
    /**
     * Running sum of horizontal scroll deltas since the scroll listener was added.
     */
    private int scrollDx;
    /**
     * One indicator dot per page of ten categories; replaced on each rebuild and read by the
     * scroll listener to highlight the current page.
     */
    private ImageView[] tabIndexAry;

    /**
     * More than ten categories become horizontal pages of ten with dots; ten or fewer become one
     * five-column grid. A null list makes addAll throw, which the catch below prints, so the
     * recycler keeps its current adapter.
     */
    private void dataParseCate(List<MainTabBean> cate) {
        try {
            listTabs.clear();
            listTabs.addAll(cate);
            if (listTabs.size() > 10) {
                if (!isSetTabRecycler1) {
                    LinearLayoutManager manager = new LinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    tabRecycler.setLayoutManager(manager);
                    // h holds the screen width in pixels and serves as the page width when working
                    // out which dot to highlight.
                    final DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    final int h = metrics.widthPixels;
                    tabRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            scrollDx += dx;
                            // scrollDx adds up every horizontal delta, so it tracks the absolute
                            // offset. With a width of 1080, h / 3 * 2 is 720. An offset of 800
                            // divides to dot 0 but is raised to dot 1, and an offset of 2200
                            // divides to dot 2 and stays 2.
                            int pageIndex = scrollDx / h;
                            if (scrollDx % h > h / 3 * 2) {
                                pageIndex++;
                            }

                            if (tabIndexAry != null) {
                                for (int i2 = 0; i2 < tabIndexAry.length; i2++) {
                                    if (i2 == pageIndex) {
                                        tabIndexAry[i2].setImageResource(R.drawable.point_red);
                                    } else {
                                        tabIndexAry[i2].setImageResource(R.drawable.point_grey);
                                    }
                                }
                            }
                        }
                    });
                    isSetTabRecycler1 = true;
                }

                List<MainTabAryBean> mTabList = new ArrayList<>();
                if (listTabs != null) {
                    // This local mPageNo is the page count and shadows the field, so the list's
                    // paging state is untouched. For 23 categories, ceil(2.3) gives 3 pages.
                    int mPageNo = (int) Math.ceil(listTabs.size() * 1.0 / 10);
                    // Old dots are removed before the new ones are added, so the dot count matches
                    // the current pages.
                    tabIndicate.removeAllViews();
                    tabIndexAry = new ImageView[mPageNo];
                    for (int i = 0; i < mPageNo; i++) {
                        tabIndexAry[i] = new ImageView(mContext);
                        if (i == 0) {
                            tabIndexAry[i].setImageResource(R.mipmap.point_ic_r0);
                        } else {
                            tabIndexAry[i].setImageResource(R.mipmap.point_ic_r1);
                        }
                        tabIndexAry[i].setPadding(8, 8, 8, 8);
                        tabIndicate.addView(tabIndexAry[i]);

                        // Page i starts at entry i * 10: with 23 categories page 0 holds entries 0
                        // to 9, page 1 holds 10 to 19 and page 2 holds the last three, 20 to 22.
                        int index = i * 10;
                        MainTabAryBean tabAry = new MainTabAryBean();
                        // Page numbers are stored as 1-based strings.
                        tabAry.setPageNumber((i + 1) + "");
                        List<MainTabBean> listI = new ArrayList<>();
                        if (index < listTabs.size()) {
                            if ((index + 10) >= listTabs.size()) {
                                for (int k = index; k < listTabs.size(); k++) {
                                    listI.add(listTabs.get(k));
                                }
                            } else {
                                for (int k = index; k < (index + 10); k++) {
                                    listI.add(listTabs.get(k));
                                }
                            }
                        }
                        tabAry.setTab(listI);
                        mTabList.add(tabAry);
                    }

                    // The adapter is built from the current page list on every call.
                    tabAdapter = new MainTabAdapter(mContext, mTabList);
                    tabRecycler.setAdapter(tabAdapter);

                    // The tab recycler is made non-focusable here and in the grid branch alike.
                    tabRecycler.setFocusable(false);
                    tabRecycler.setFocusableInTouchMode(false);

                    // The dots created above are reset to the red and grey drawables that the
                    // scroll listener uses, with the first page red.
                    if (tabIndexAry != null && tabIndexAry.length > 0) {
                        for (int i = 0; i < tabIndexAry.length; i++) {
                            if (i == 0) {
                                tabIndexAry[i].setImageResource(R.drawable.point_red);
                            } else {
                                tabIndexAry[i].setImageResource(R.drawable.point_grey);
                            }
                        }
                    }
                }
            } else {
                if (!isSetTabRecycler) {
                    // Five columns lay out up to ten categories in at most two rows.
                    GridLayoutManager manager = new GridLayoutManager(mContext, 5);
                    tabRecycler.setLayoutManager(manager);
                    isSetTabRecycler = true;
                    tabRecycler.setFocusable(false);
                    tabRecycler.setFocusableInTouchMode(false);
                }
                // This local adapter shadows the tabAdapter field, which keeps pointing at the
                // last paged adapter.
                MainTabGuideAdapter tabAdapter = new MainTabGuideAdapter(mContext, listTabs);
                tabRecycler.setAdapter(tabAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the city picker with result code 121 and non-null data is handled;
        // the city text changes only when a name is returned.
        if (requestCode == 101 && resultCode == 121 && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("city")) && txtTCity != null) {
                txtTCity.setText(data.getStringExtra("city"));
            }
            String lng = data.getStringExtra("longitude");
            String lat = data.getStringExtra("latitude");

            // Reloads only the index with the returned coordinates; an empty latitude falls back
            // to the fixed pair inside initNetData, and the notices are not reloaded.
            initNetData(lat, lng);
        }
    }
}
