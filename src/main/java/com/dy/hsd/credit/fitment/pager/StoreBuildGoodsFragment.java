/*
 * Shows one store's goods page: a banner, a coupon strip, a grid of package goods, a row of
 * category tabs with a horizontal sub-category list, and a paged goods list that loads more as it
 * scrolls. Data arrives in two steps. The goodsinfo request fills the coupons, the packages and
 * the category tree, then resets the category to "0" and calls the getGoods request, which fills
 * listGoods one page at a time. Tab clicks, sub-category clicks, swipe-refresh and load-more all
 * work by changing mPageNo and dataCate before calling initDataGoodsShop again. Cart, coupon and
 * attribute actions need a logged-in user, checked through dataUid.
 */
package com.dy.hsd.credit.fitment.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.CallPhoneUtils;
import android.dy.util.GlideImageLoader;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.buy.util.PopupCheapTicket;
import com.dy.hsd.credit.fitment.GoodsDetailActivity;
import com.dy.hsd.credit.fitment.adapter.GoodsList1Adapter;
import com.dy.hsd.credit.fitment.adapter.GoodsList2Adapter;
import com.dy.hsd.credit.fitment.adapter.OnItemClickListener;
import com.dy.hsd.credit.fitment.bean.CommodityCate;
import com.dy.hsd.credit.fitment.bean.CommodityCategory;
import com.dy.hsd.credit.fitment.bean.CommodityContentBean;
import com.dy.hsd.credit.fitment.bean.CommodityGoods;
import com.dy.hsd.credit.fitment.bean.CouponTicket;
import com.dy.hsd.credit.fitment.bean.GoodsBean;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttrs;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.mall.adapter.CategoryListCAdapter;
import com.dy.hsd.credit.mall.bean.StoreCategoryCBean;
import com.dy.hsd.credit.mall.bean.StoreCategoryPBean;
import com.dy.hsd.credit.util.OnAdapterClick;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogAttr;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//所有商品
public class StoreBuildGoodsFragment extends DyBasePager implements View.OnClickListener {

    //data
    private String dataSid, dataUid, dataQq;
    /**
     * Coupons from the last goodsinfo response; the coupon popup selects by index into this list,
     * so its order must match what the popup shows.
     */
    private List<CouponTicket> listCoupon = new ArrayList<>();
    /**
     * Backing list of adapterGoods. It is cleared only when a page-1 response arrives, and later
     * pages are appended.
     */
    private List<GoodsBean> listGoods = new ArrayList<>();
    private GoodsList1Adapter adapterGoods;
    /**
     * Page number sent with the next getGoods request. It starts at 1 and is reset to 1 on any
     * category change or refresh.
     */
    private int mPageNo = 1;
    /**
     * Total page count from the last getGoods "pagenum". Load-more fetches another page only while
     * mPageNo is below it.
     */
    private int dataPage = 1;
    /**
     * Category id sent as "cid". "0" stands for the all-categories entry that initDataGoodsParts
     * builds; when the value is empty, the parameter is left out.
     */
    private String dataCate;

    /**
     * Sub-categories of the selected tab. The same list instance is handed to adapterC, so it is
     * changed in place and the adapter is then notified.
     */
    private List<StoreCategoryCBean> listCate2 = new ArrayList<>();
    /**
     * One entry per tab, in tab order. Index 0 is the all-categories entry, so a tab's tag equals
     * its index here.
     */
    private List<StoreCategoryPBean> listP = new ArrayList<>();
    private CategoryListCAdapter adapterC;

    /**
     * Coupon popup, created on first use and reused after that.
     */
    private PopupCheapTicket winTicket;
    /**
     * Attribute popup, created on first use. Its listener is registered only once.
     */
    private WinDialogAttr winAttr;

    //view
    private SwipeRefreshLayout swipeV4;
    private Banner mBanner;
    private TextView couponTxt1;
    private View couponV, couponGet;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Adapter for the package grid in the header. It is built in headView with the store id, which
     * onCreateViewId must already have read.
     */
    private GoodsList2Adapter adapterCustom;
    private List<CommodityGoods> listCustom = new ArrayList<>();

    private Button btnMsg;
    private TabLayout tabLayout1;

    public StoreBuildGoodsFragment() {
    }

    /**
     * Reads the store id from the arguments before the layout is inflated, so that headView can
     * pass it to adapterCustom.
     */
    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataSid = getArguments().getString("ShopId");
            getArguments().getString("ShopName");
        }
        return R.layout.build_store_goods_ir;
    }

    /**
     * Wires the views in a fixed order. swipeRefresh runs before headView, and headView builds
     * adapterC and the tabs that the data callbacks later use.
     */
    @Override
    protected void onCreateViewContent(View view) {
        swipeV4 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_v4refresh);
        swipeRefresh();
        headView(view);
        IRecyclerView recyclerI = (IRecyclerView) view.findViewById(R.id.i_recycler);
        recyclerSet(recyclerI);

        btnMsg = (Button) view.findViewById(R.id.tab_btn_msg);
        Button btnCart = (Button) view.findViewById(R.id.tab_btn_cart);
        btnMsg.setOnClickListener(this);
        btnCart.setOnClickListener(this);

        //滑动时偏移量
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.bar_layout);
        // Lets swipe-refresh start only when the app bar is within 3 px of fully expanded. Once
        // the bar has scrolled past 10 px, any refresh spinner is hidden, so a pull-down gesture
        // does not fight the scrolling content.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //刷新的时候禁止滑动问题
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

    }

    /**
     * The coupon link, the message button and the cart button all route here. The coupon case is
     * bound to couponGet in headView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_txt1:
                winCouponTicket();
                break;
            case R.id.tab_btn_msg:
                // dataQq is set only by initBanner. It must be non-empty and numeric before a QQ
                // chat is attempted; otherwise a "cannot reach the merchant" hint is shown.
                if (!TextUtils.isEmpty(dataQq) && StringCheckUtil.isNumeric(dataQq)) {
                    if (!CallPhoneUtils.openIsQQClientAvailable(mContext, dataQq)) {
                        ToastUtils.getInstance().msg("未找到QQ!");
                    }
                } else {
                    new WinToastDialog(mContext).showHint("暂时联系不到商家！", R.mipmap.ic_result_war);
                }
                break;
            // A logged-in user is sent to the cart by broadcasting action "mainPage" with goWhere
            // 3, and then the host activity is closed. A user who is not logged in is sent to the
            // login screen by isUserLogin.
            case R.id.tab_btn_cart:
                if (isUserLogin()) {
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                    Intent intent = new Intent();
                    intent.setAction("mainPage");
                    intent.putExtra("goWhere", 3);
                    lbm.sendBroadcast(intent);//调用广播  获取
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Creates the sub-category adapter lazily and returns the same instance on every call. Its
     * click listener reads the clicked position from the view tag, marks only that item as
     * selected, and reloads page 1 of goods for that category.
     */
    private CategoryListCAdapter getAdapterC() {
        if (adapterC == null) {
            adapterC = new CategoryListCAdapter(mContext, listCate2);
            adapterC.setOnAdapterClick(new OnAdapterClick() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        int position = (Integer) v.getTag();
                        // Exactly one request is made per click, inside the branch where i equals
                        // the tag. A tag that is out of range selects nothing and makes no
                        // request.
                        for (int i = 0; i < listCate2.size(); i++) {
                            if (i == position) {
                                listCate2.get(i).setSelect(true);
                                dataCate = listCate2.get(i).getId();
                                mPageNo = 1;
                                initDataGoodsShop();
                            } else {
                                listCate2.get(i).setSelect(false);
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
     * Pull-to-refresh reloads the whole page through initDataGoodsParts, which in turn reloads
     * goods for category "0". The spinner is hidden after a fixed 700 ms, whether or not the
     * response has arrived.
     */
    public void swipeRefresh() {
        swipeV4.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary),
                getActivity().getResources().getColor(R.color.colorPrimaryDark),
                getActivity().getResources().getColor(R.color.colorAccent));
        swipeV4.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset must come before the request: initDataGoodsParts clears the package
                // list only when mPageNo is 1.
                mPageNo = 1;
                initDataGoodsParts(dataSid);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeV4.setRefreshing(false);
                    }
                }, 700);
            }
        });
    }

    //头部
    private View headView(View viewH) {
        // Builds the header. The coupon strip starts hidden and becomes visible only when
        // goodsinfo returns at least one coupon.
        mBanner = (Banner) viewH.findViewById(R.id.banner);
        mBanner.setVisibility(View.VISIBLE);
        TextView couponTxt0 = (TextView) viewH.findViewById(R.id.text_send_info);
        couponTxt1 = (TextView) viewH.findViewById(R.id.coupon_txt0);
        couponV = viewH.findViewById(R.id.coupon_view);
        couponGet = viewH.findViewById(R.id.coupon_txt1);
        couponTxt0.setVisibility(View.GONE);
        couponV.setVisibility(View.GONE);
        couponGet.setOnClickListener(this);

        //定制套餐
        adapterCustom = new GoodsList2Adapter(mContext, listCustom);
        adapterCustom.setStoreInfo("1", dataSid);
        RecyclerView recycler1 = (RecyclerView) viewH.findViewById(R.id.recycler_shop);
        recycler1.setLayoutManager(new GridLayoutManager(mContext, 2));
        recycler1.setAdapter(adapterCustom);

        tabLayout1 = (TabLayout) viewH.findViewById(R.id.tab_layout);
        // A tab's tag is its index into listP. Selecting a tab marks that entry, copies its
        // children into listCate2, and loads page 1 of goods. With children present, the first
        // child becomes the category; without children, the tab's own id is used. For example, tag
        // 2 picks listP.get(2), the second category from the server.
        tabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    int position = (Integer) tab.getTag();
                    for (int i = 0; i < listP.size(); i++) {
                        if (i == position) {
                            listP.get(i).setSelect(true);

                            // Cleared before refilling so that a tab without children leaves the
                            // sub-category row empty.
                            listCate2.clear();
                            List<StoreCategoryCBean> listCs = listP.get(i).getChild();
                            if (listCs != null && listCs.size() > 0) {
                                listCate2.addAll(listCs);

                                for (int j = 0; j < listCate2.size(); j++) {
                                    if (j == 0) {
                                        listCate2.get(j).setSelect(true);
                                        dataCate = listCate2.get(j).getId();
                                        mPageNo = 1;
                                        initDataGoodsShop();
                                    } else {
                                        listCate2.get(j).setSelect(false);
                                    }
                                }
                            } else {
                                dataCate = listP.get(i).getId();
                                mPageNo = 1;
                                initDataGoodsShop();
                            }
                            // adapterC is always non-null here, because headView creates it
                            // through getAdapterC after registering this listener and before any
                            // data arrives.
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

        RecyclerView recyclerC = (RecyclerView) viewH.findViewById(R.id.recycler_c1);
        LinearLayoutManager lmC = new LinearLayoutManager(mContext);
        lmC.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerC.setLayoutManager(lmC);
        recyclerC.setAdapter(getAdapterC());

        // The nested lists do not take focus, so they do not pull the enclosing scroll position
        // toward themselves when they are laid out.
        recycler1.setFocusable(false);
        recycler1.setFocusableInTouchMode(false);
        recyclerC.setFocusable(false);
        recyclerC.setFocusableInTouchMode(false);

        return viewH;
    }

    /**
     * Sets up the main goods list as a single-column grid with load-more on and the list's own
     * pull-refresh off; the outer SwipeRefreshLayout handles refresh instead.
     */
    private void recyclerSet(IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        });
        // Load-more moves to the next page only while pages remain. For example, with pagenum 3 it
        // fetches page 2 and then page 3, and the next attempt shows the end footer. The footer is
        // reset on a timer rather than when the response arrives.
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataGoodsShop();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 700);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                        }
                    }, 500);
                }
            }
        });

        adapterGoods = new GoodsList1Adapter(mContext, listGoods);
        // The item callback passes an action code in id. "1" adds the goods to the cart at once.
        // "2" opens attribute selection when the goods carry attributes and otherwise requests its
        // spec. "3" opens the detail page in store mode with this store's id.
        adapterGoods.setGoodsInstruct(new OnItemClickListener() {
            @Override
            public void clickItem(int position, String name, String id) {
                if (TextUtils.equals("1", id)) {
                    if (isUserLogin()) {
                        // The empty attribute string makes initDataAddCart send "goodsId.1." with
                        // nothing after the last dot.
                        initDataAddCart(listGoods.get(position).getGoods_id(), "0", "");
                    }
                } else if (TextUtils.equals("2", id)) {
                    if (isUserLogin()) {
                        List<GoodsCustomAttrs> list = listGoods.get(position).getGoods_attr();
                        String gId = listGoods.get(position).getGoods_id();
                        String sPri = listGoods.get(position).getGoods_price();
                        if (list != null && list.size() > 0) {
                            showPopupAttr(gId, list, sPri);
                        } else {
                            initDataGoodsSpec(gId, position);
                        }
                    }
                } else if (TextUtils.equals("3", id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "goodsDetailBuild");
                    bundle.putString("goodsId", listGoods.get(position).getGoods_id());
                    bundle.putString("store", "1");
                    bundle.putString("storeId", dataSid);
                    StartActUtil.activityStart(mContext, GoodsDetailActivity.class, bundle);
                }
            }
        });
        bRecycler.setIAdapter(adapterGoods);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(false);
    }

    //输入点，一次刷新
    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (listGoods.isEmpty()) {
            initDataGoodsParts(dataSid);
        }
    }

    /**
     * Called from outside to fill the banner and to store the QQ number that the message button
     * uses. dataQq is stored even when the banner view does not exist yet, but the images are then
     * skipped.
     */
    public void initBanner(List<String> listStr, String shopQ) {
        dataQq = shopQ;
        if (mBanner != null) {
            mBanner.setImageLoader(new GlideImageLoader())
                    .setBannerAnimation(AccordionTransformer.class)
                    .setBannerStyle(1).setIndicatorGravity(6)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                        }
                    }).setImages(listStr).isAutoPlay(true).setDelayTime(3500).start();
        }
    }

    /**
     * Login is inferred from a non-empty dataUid. When it is empty, the login screen is started
     * and false is returned, so each caller simply stops.
     */
    private boolean isUserLogin() {
        boolean isLogin = true ;
        if (TextUtils.isEmpty(dataUid)) {
            isLogin = false ;
            startActivity(new Intent(mContext, ActivityEnter.class));
        }
        return isLogin;
    }

    /**
     * The popup and its listener are built once. Each call reloads the popup's attribute list,
     * goods id and price, and then shows it anchored to btnMsg. A callback with code 6 adds the
     * goods with the chosen attribute id.
     */
    private void showPopupAttr(String goodsId, List<GoodsCustomAttrs> list, String price) {
        if (list != null && list.size() > 0) {
            if (winAttr == null) {
                winAttr = new WinDialogAttr(mContext, getActivity());
                winAttr.setAttributeListener(new WinDialogAttr.AttributeListener() {
                    @Override
                    public void instruct(int code, String goodsId, String attrId) {
                        if (code == 6) {
                            initDataAddCart(goodsId, "0", attrId);
                        }
                    }
                });
            }
            winAttr.initAutoFlowLayout(list, goodsId, price);
            winAttr.show(btnMsg);
        }
    }

    /**
     * The listener maps the picked index pi back into listCoupon, so the list passed to setData
     * just below must be the one that was current when the user picked.
     */
    private void winCouponTicket() {
        //优惠券选择
        if (winTicket == null) {
            winTicket = new PopupCheapTicket(mContext, getActivity());
            winTicket.setOnSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int pi, int type, String value) {
                    initDataCoupon(listCoupon.get(pi).getCoupon_id());
                }
            });
        }
        winTicket.setData(listCoupon, "", 0);
        winTicket.show(btnMsg);
    }

    /**
     * Claims one coupon for the current member. The result message is read from the JSON when
     * rtnMsg is "1"; otherwise the raw result is shown as a warning.
     */
    private void initDataCoupon(String couponId) {
        if (!isUserLogin()) {
            return;
        }
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=ajaxCoupon";
        Map<String, Object> params = new HashMap<>();
        params.put("coupon_id", couponId);
        params.put("member_id", dataUid);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    String resInfoMsg;
                    int resInfoDrw;
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject objP = new JSONObject(result0);
                        resInfoMsg = objP.optString("message");
                        resInfoDrw = R.mipmap.ic_result_true_ok;
                    } else {
                        resInfoMsg = result0;
                        resInfoDrw = R.mipmap.ic_result_war;
                    }
                    WinToastDialog winToast = new WinToastDialog(mContext);
                    winToast.show(resInfoMsg, resInfoDrw);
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

    /**
     * The "str" field is goods id, quantity 1, and an optional attribute id, joined with dots. For
     * example, goods "25" with attribute "7" gives "25.1.7", and without an attribute it gives
     * "25.1.".
     */
    private void initDataAddCart(String gId, String type, String attr) {
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=online_car";
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", dataUid);
        String strG = gId + "." + "1" + ".";
        if (!TextUtils.isEmpty(attr)) {
            strG += attr;
        }
        params.put("str", strG);
        params.put("type", type);

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    String resInfoMsg;
                    int resInfoDrw;
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject objP = new JSONObject(result0);
                        resInfoMsg = objP.optString("message");
                        resInfoDrw = R.mipmap.ic_result_true_ok;
                    } else {
                        resInfoMsg = result0;
                        resInfoDrw = R.mipmap.ic_result_war;
                    }
                    WinToastDialog winToast = new WinToastDialog(mContext);
                    winToast.show(resInfoMsg, resInfoDrw);
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4) {
                    ToastUtils.getInstance().msg(strError);
                } else if (state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    //套餐与分类
    private void initDataGoodsParts(String sId) {
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=goodsinfo";
        Map<String, Object> params = new HashMap<>();
        params.put("store_id", sId);

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // Cleared before the rtnMsg check, so a failed response also leaves no coupons
                    // for the popup.
                    listCoupon.clear();
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        CommodityContentBean bean = gson.fromJson(result0, CommodityContentBean.class);
                        //优惠券
                        if (bean.getCoupon() != null && bean.getCoupon().size() > 0) {
                            listCoupon.addAll(bean.getCoupon());
                            couponV.setVisibility(View.VISIBLE);
                            // For example, three coupons produce the text "3张优惠券可领取".
                            String couponDesc = bean.getCoupon().size() + "张优惠券可领取";
                            couponTxt1.setText(couponDesc);
                        } else {
                            couponV.setVisibility(View.GONE);
                            couponTxt1.setText("暂无优惠券");
                        }
                        try {
                            if (bean.getGoods_class() != null) {
                                listP.clear();
                                listCate2.clear();

                                List<CommodityCategory> list1 = bean.getGoods_class();
                                tabLayout1.removeAllTabs();
                                //判断当前显示模式
                                if (list1.size() > 4) {
                                    tabLayout1.setTabMode(TabLayout.MODE_SCROLLABLE);
                                    tabLayout1.setTabGravity(TabLayout.GRAVITY_FILL);
                                } else {
                                    tabLayout1.setTabMode(TabLayout.MODE_FIXED);
                                    tabLayout1.setTabGravity(TabLayout.GRAVITY_CENTER);
                                }
                                //全部分类
                                boolean isSelect = false;
                                // The all-categories tab is added selected, before its listP entry
                                // exists. listP was just cleared, so any selection handling at
                                // this moment finds no entries, and the goods load comes from the
                                // explicit call further down.
                                tabLayout1.addTab(tabLayout1.newTab().setText("全部分类").setTag(0), !isSelect);
                                StoreCategoryPBean defAll = new StoreCategoryPBean();
                                defAll.setId("0");
                                defAll.setName("全部分类");
                                listP.add(defAll);
                                for (int i = 0; i < list1.size(); i++) {
                                    StoreCategoryPBean bean1 = new StoreCategoryPBean();
                                    String id = list1.get(i).getStc_id();
                                    String name = list1.get(i).getStc_name();
                                    bean1.setId(id);
                                    bean1.setName(name);

                                    // The tag is shifted by one because listP[0] holds the
                                    // all-categories entry, so server category i sits at listP
                                    // index i+1.
                                    int index = i + 1;
                                    if (i == 0) {
                                        tabLayout1.addTab(tabLayout1.newTab().setText(name).setTag(index), isSelect);
                                    } else {
                                        tabLayout1.addTab(tabLayout1.newTab().setText(name).setTag(index), isSelect);
                                    }

                                    List<CommodityCate> list2 = list1.get(i).getChild();
                                    List<StoreCategoryCBean> list3 = new ArrayList<>();
                                    if (list2 != null) {
                                        for (int j = 0; j < list2.size(); j++) {
                                            StoreCategoryCBean bean2 = new StoreCategoryCBean();
                                            bean2.setId(list2.get(j).getStc_id());
                                            bean2.setName(list2.get(j).getStc_name());
                                            // Only the first server category is marked selected,
                                            // and only when it has at least one child, since the
                                            // mark is set inside the child loop.
                                            if (i == 0) {
                                                bean1.setSelect(true);
                                            }
                                            list3.add(bean2);
                                        }
                                    }
                                    bean1.setChild(list3);
                                    listP.add(bean1);
                                }
                            }
                            // Runs whether or not goods_class was present, so after every
                            // successful goodsinfo the list reloads with category "0" at the
                            // current mPageNo. Pull-refresh has already set that page to 1.
                            dataCate = "0";
                            initDataGoodsShop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //定制套餐
                        if (bean.getGoods() != null) {
                            // Packages are replaced on page 1 and appended otherwise, following
                            // the shared mPageNo.
                            if (mPageNo == 1) {
                                listCustom.clear();
                            }
                            listCustom.addAll(bean.getGoods());
                            adapterCustom.notifyDataSetChanged();
                        }
                    } else {
                        showPager(result0);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障01");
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

    private void initDataGoodsSpec(String goodsId, int position) {
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=getspec";
        Map<String, Object> params = new HashMap<>();
        params.put("gid", goodsId);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * 获取店铺商品列表
     */
    private void initDataGoodsShop() {
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=getGoods";
        Map<String, Object> params = new HashMap<>();
        params.put("storeid", dataSid);
        if (!TextUtils.isEmpty(dataCate)) {
            params.put("cid", dataCate);
        }
        params.put("page", mPageNo);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // The page-1 clear happens before rtnMsg is checked, so a page-1 response that
                    // is not "1" leaves the list empty.
                    if (mPageNo == 1) {
                        listGoods.clear();
                    }
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject objA = new JSONObject(result0);
                        dataPage = objA.optInt("pagenum");
                        JSONArray array = objA.getJSONArray("list");
                        for (int i1 = 0; i1 < array.length(); i1++) {
                            JSONObject objB = array.getJSONObject(i1);
                            GoodsBean bean = new GoodsBean();
                            bean.setGoods_id(objB.getString("goods_id"));
                            bean.setGoods_name(objB.getString("goods_name"));
                            bean.setGoods_price(objB.getString("goods_price"));
                            bean.setGoods_salenum(objB.getString("goods_salenum"));
                            bean.setGoods_storage(objB.getString("goods_storage"));
                            bean.setGoods_name(objB.getString("goods_name"));
                            bean.setStore_id(objB.getString("store_id"));
                            bean.setGoods_image(objB.getString("goods_image"));
                            bean.setGoods_costprice(objB.getString("spec"));
                            bean.setG_weight(objB.getString("g_weight"));
                            listGoods.add(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapterGoods.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    // A failed page is undone so that the next load-more asks for the same page
                    // again. For example, if page 3 fails, mPageNo goes back to 2, and the next
                    // scroll requests 3 again. Page 1 is never reduced below 1.
                    if (mPageNo > 1) {
                        mPageNo--;
                    }
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * The empty view is shown only when there are no package goods, whatever the state of the
     * goods list; info is the message shown with it.
     */
    private void showPager(String info) {
        if (listCustom != null && listCustom.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true, info);
        }
    }

}
