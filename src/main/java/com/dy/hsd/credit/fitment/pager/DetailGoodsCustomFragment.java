/*
 * Shows one goods item of a building shop. Arguments supply the goods id, store id and a store
 * flag, and the view is built around a banner, price and stock texts, an evaluation list, a web
 * view and four bottom tabs. fromNetGetData starts three POST requests (goods detail, evaluations,
 * store info) whose callbacks fill the views and set the shared fields dataShop, dataStoreId,
 * dataQq and mDataMin that the tab clicks later read. Lifecycle hooks start and stop banner
 * autoplay and web loading.
 */
package com.dy.hsd.credit.fitment.pager;

import android.annotation.SuppressLint;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.CallPhoneUtils;
import android.dy.util.GlideImageLoader;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.fitment.GoodsCollocationsActivity;
import com.dy.hsd.credit.fitment.StoreBuildActivity;
import com.dy.hsd.credit.mall.adapter.EvaluateG1Adapter;
import com.dy.hsd.credit.mall.bean.EvaluateGoodsBean;
import com.dy.hsd.credit.mall.bean.GoodsDetailBean;
import com.dy.hsd.credit.mall.bean.StoreInfoBean;
import com.dy.hsd.credit.util.MyListView;
import com.dy.hsd.credit.widget.StartActUtil;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailGoodsCustomFragment extends DyBasePager implements View.OnClickListener {

    /**
     * The adapter keeps this same list instance, so the evaluation callback clears and refills it
     * in place and then calls notifyDataSetChanged instead of building a new adapter.
     */
    private List<EvaluateGoodsBean> listEvaluate = new ArrayList();
    private EvaluateG1Adapter adapterEvaluate;

    /**
     * Stays null until a goods detail response parses; fromNetGetData re-requests all data while
     * it is null.
     */
    private GoodsDetailBean beanGoods;
    /**
     * dataIsShop holds the "store" argument; the value "1" makes the shop tab just close the
     * activity. dataStoreId starts from the argument and is overwritten by the goods detail
     * response.
     */
    private String dataGid, dataUid, dataStoreId, dataGoods, dataShop, dataIsShop;

    /**
     * Filled by the store info response; the message tab requires it to be non-empty and numeric
     * before trying to open QQ.
     */
    public String dataQq; // 商家QQ

    /**
     * Written by both the store info and the goods detail responses, so whichever arrives last
     * holds the value.
     */
    private String mDataMin;

    private Banner mBanner;
    private WebView mWebView;
    private TextView txtEvaluate, txtParam0, txtParam1, mTxtPrice, mTxtPrice1, mTxtName, mTxtNum, mTxtNum1;
    private Button tabMsg, tabShop, tabCart, tabBuy;


    public DetailGoodsCustomFragment() {

    }


    @Override
    protected View titleBarSet() {
        // Falls back to the fixed title text whenever dataGoods is null or empty.
        DyTitleText titleBar = new DyTitleText(mContext);
        if (TextUtils.isEmpty(dataGoods)) {
            titleBar.setTxtTitleName("商品详情");
        } else {
            titleBar.setTxtTitleName(dataGoods);
        }
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        // getArguments() can be null when the page is created without a Bundle; the three ids then
        // stay null, and initDataGoodsDetail reports the missing goods id with a toast.
        if (getArguments() != null) {
            dataStoreId = getArguments().getString("storeId");
            dataIsShop = getArguments().getString("store");
            dataGid = getArguments().getString("goodsId");
        }
        return R.layout.mall_goods_detail;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mBanner = view.findViewById(R.id.banner);

        mTxtName = view.findViewById(R.id.txt_name);
        mTxtNum = view.findViewById(R.id.txt_number);
        mTxtNum1 = view.findViewById(R.id.txt_number_all);
        mTxtPrice = view.findViewById(R.id.text_view);
        mTxtPrice1 = view.findViewById(R.id.text_view1);
        // Draws the market price with a strike-through line so it reads as the old price next to
        // the promotion price.
        mTxtPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        txtParam0 = view.findViewById(R.id.txt_param_size);
        // Hidden here; the goods detail callback still sets its label to "选择商品规格" or "加入购物车"
        // depending on whether spec names exist.
        txtParam0.setVisibility(View.GONE);
        txtParam1 = view.findViewById(R.id.txt_param_goods);

        txtEvaluate = view.findViewById(R.id.txt_evaluate_null);
        // The empty-evaluation hint shows by default and is hidden only when a non-empty
        // evaluation array arrives.
        txtEvaluate.setVisibility(View.VISIBLE);
        adapterEvaluate = new EvaluateG1Adapter(mContext, listEvaluate);
        MyListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(adapterEvaluate);
        // The list is made non-focusable so it cannot take focus from the surrounding layout.
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);

        Button btnEval = view.findViewById(R.id.btn_evaluate);
        btnEval.setOnClickListener(this);

        mWebView = view.findViewById(R.id.web_view);

        // Tab
        tabMsg = view.findViewById(R.id.tab_btn_msg);
        tabShop = view.findViewById(R.id.tab_btn_shop);
        tabCart = view.findViewById(R.id.tab_btn_cart);
        // The cart and buy tabs get new labels and both lead to jumpActivity, so they open the
        // same collocations screen.
        tabCart.setText("搭配详情");
        tabBuy = view.findViewById(R.id.tab_btn_buy);
        tabBuy.setText("自由搭配");

        //3.获取数据
        String aaa = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=goods_details&goods_id=" + dataGid;
        // setDataWeb calls loadUrl directly only if this string starts with "http"; otherwise it
        // is wrapped as the body of an HTML page.
        setDataWeb(aaa);

        // 事件
        tabMsg.setOnClickListener(this);
        tabShop.setOnClickListener(this);
        tabCart.setOnClickListener(this);
        tabBuy.setOnClickListener(this);
        txtParam0.setOnClickListener(this);
        txtParam1.setOnClickListener(this);
        txtParam0.setTag("1");
    }

    @Override
    protected void fromNetGetData() {
        // Reads the user id again on every call, before the guard, so it is refreshed even when no
        // request is sent.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Guards all three requests: once a detail bean has parsed, later calls send nothing.
        if (beanGoods == null) {
            initDataGoodsDetail(dataGid);
            initDataEvaluate();
            // Runs at once, before the detail response can overwrite dataStoreId, so it uses the
            // store id taken from the arguments and is skipped if that was empty.
            initDataNet1();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_buy:
                jumpActivity();
                break;
            case R.id.tab_btn_msg:// 让QQ来搞定
                // A missing or non-numeric QQ number shows a warning dialog. A number that passes,
                // but for which openIsQQClientAvailable returns false, shows a toast instead.
                if (TextUtils.isEmpty(dataQq) || !StringCheckUtil.isNumeric(dataQq)) {
                    new WinToastDialog(mContext).showHint("暂时联系不到商家！", R.mipmap.ic_result_war);
                } else if (!CallPhoneUtils.openIsQQClientAvailable(mContext, dataQq)) {
                    ToastUtils.getInstance().msg("未找到QQ!");
                }
                break;
            case R.id.tab_btn_cart:
                jumpActivity();
                break;
            case R.id.tab_btn_shop: {
                // With the store flag "1" the activity simply closes. Otherwise it opens the store
                // screen with the store id and name from the detail response, then closes this
                // one.
                if (TextUtils.equals("1", dataIsShop)) {
                    getActivity().finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ShopId", dataStoreId);
                    bundle.putString("ShopName", dataShop);
                    StartActUtil.activityStart(mContext, StoreBuildActivity.class, bundle);
                    getActivity().finish();
                }
            }
            break;
            case R.id.btn_evaluate: // 查看评价
                // Evaluation viewing is handed to the page click listener (code 12), and the
                // button does nothing if no listener is set.
                if (pageClickListener != null) {
                    pageClickListener.operate(12, "Evaluate");
                }
                break;
        }
    }


    private void jumpActivity() {
        // The "tab" value "collocations" and the goods id are passed to GoodsCollocationsActivity.
        Bundle bundle = new Bundle();
        bundle.putString("tab", "collocations");
        bundle.putString("goodsId", dataGid);
        StartActUtil.activityStart(mContext, GoodsCollocationsActivity.class, bundle);
    }


    // ---------------initData-----------------------------------------------------------------


    /* 请求联系方式 */
    private void initDataNet1() {
        // An empty store id skips the request, which leaves dataQq null, so the message tab then
        // reports the seller as unreachable.
        if (!TextUtils.isEmpty(dataStoreId)) {
            final String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=StoreInfo";
            Map<String, Object> params = new HashMap();
            params.put("sid", dataStoreId);
            DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        // A rtnMsg of "1" marks success; any other value is dropped without a
                        // message.
                        if (TextUtils.equals("1", rtnMsg)) {
                            Gson gson = new Gson();
                            StoreInfoBean beanStore = gson.fromJson(result, StoreInfoBean.class);
                            if (beanStore != null) {
                                dataQq = beanStore.getStore_qq();//商家QQ
                                mDataMin = beanStore.getStore_order_min_price();
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are reported with the "p2" code so they can be told apart
                        // from the detail request's "101".
                        ToastUtils.getInstance().msg("网络故障p2");
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // States 4 and 5 carry an error text that is shown as a toast; other states
                    // are ignored here.
                    if (state == 4 || state == 5) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }


    /* 请求评价数据 */
    private void initDataEvaluate() {
        final String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=pl_list";
        Map<String, Object> params = new HashMap();
        params.put("goods_id", dataGid);
        DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // A non-success rtnMsg changes nothing in the list, but notifyDataSetChanged
                    // below still runs.
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        JSONArray array = new JSONArray(result);
                        // The old list is cleared only when new items arrive. An empty array keeps
                        // any earlier items and shows the empty hint, so one item followed by an
                        // empty response leaves that item shown.
                        if (array.length() > 0) {
                            listEvaluate.clear();
                            txtEvaluate.setVisibility(View.GONE);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.getJSONObject(i);
                                // Each JSON object is serialised back to a string so Gson can map
                                // it to a bean.
                                EvaluateGoodsBean bean = gson.fromJson(item.toString(), EvaluateGoodsBean.class);
                                listEvaluate.add(bean);
                            }
                        } else {
                            txtEvaluate.setVisibility(View.VISIBLE);
                        }
                    }
                    adapterEvaluate.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Hides the loading view first, then shows it again only for state 1, so any other
                // state ends the loading display.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }


    /* 请求商品详情数据 */
    private void initDataGoodsDetail(String gid) {
        // A null or empty goods id shows "信息丢失" and sends no request.
        if (TextUtils.isEmpty(gid)) {
            ToastUtils.getInstance().msg("信息丢失");
        } else {
            final String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=index";
            Map<String, Object> params = new HashMap();
            params.put("gid", gid);

            // Uses the activity as context, where the other two requests use mContext.
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        if (TextUtils.equals("1", rtnMsg)) {
                            // The goods fields sit under the "goods_info" key of the result
                            // object; a missing key throws and lands in the "网络故障101" catch.
                            JSONObject objInfo = new JSONObject(result).getJSONObject("goods_info");
                            Gson gson = new Gson();
                            beanGoods = gson.fromJson(objInfo.toString(), GoodsDetailBean.class);
                            // Saves the store name and id for the shop tab. The id replaces the
                            // one from the arguments for later clicks.
                            dataShop = beanGoods.getStore_name();
                            dataStoreId = beanGoods.getStore_id();
                            mDataMin = beanGoods.getStore_order_min_price();

                            if (beanGoods != null) {
                                List<String> list = new ArrayList();
                                // Collects one image URL per goods image entry; with no images the
                                // banner gets an empty list.
                                if (beanGoods.getGoods_images() != null) {
                                    for (int i = 0; i < beanGoods.getGoods_images().size(); i++) {
                                        list.add(beanGoods.getGoods_images().get(i).getGoods_image());
                                    }
                                }
                                //1.set Banner
                                initBanner(list);

                                //2.set info
                                mTxtName.setText(beanGoods.getGoods_name());
                                // Sale count and stock are shown as counts in pieces, e.g. a sale
                                // number of 12 reads "月售12件".
                                mTxtNum.setText("月售" + beanGoods.getGoods_salenum() + "件");
                                mTxtNum1.setText("库存" + beanGoods.getGoods_storage() + "件");
                                mTxtPrice.setText(beanGoods.getGoods_promotion_price());
                                mTxtPrice1.setText("¥" + beanGoods.getGoods_marketprice());

                                // Any spec name at all switches the label to choosing a spec; a
                                // null or empty list shows the add-to-cart label.
                                if (beanGoods.getSp_name() != null && beanGoods.getSp_name().size() > 0) {
                                    txtParam0.setText("选择商品规格");
                                } else {
                                    txtParam0.setText("加入购物车");
                                }
                            }
                        } else {
                            // On failure the raw result text is shown as the toast message.
                            ToastUtils.getInstance().msg(result);
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障101");
                    }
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
    }


    // WebView  设置Web显示源码
    private void setDataWebView(List<String> listUrl) {
        if (listUrl != null) {
            String strImgAttr = "<img style='width:100%;'  alt=\"\" width='901' height='782' src='";
            StringBuilder buildImgH = new StringBuilder();
            buildImgH.append("<p>");
            for (int i = 0; i < listUrl.size(); i++) {
                if (i == 0) {
                    buildImgH.append(listUrl.get(i));
                } else {
                    buildImgH.append(strImgAttr + listUrl.get(i) + "' />");
                }
            }
            buildImgH.append("</p>");
            setDataWeb(buildImgH.toString());
        } else {
            setDataWeb(null);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setDataWeb(String goodsDesc) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // This choice is replaced a few lines below by TEXT_AUTOSIZING on KitKat and later or
        // NORMAL before it, so SINGLE_COLUMN never stays in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        //设置默认为屏幕宽度缩放
        webSettings.setLoadWithOverviewMode(true);
        //设置使webview支持解析charset的编码问题
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Three cases: empty input loads the bundled 404 asset, a string starting with "http" is
        // loaded as a URL, and anything else is treated as HTML body text.
        if (TextUtils.isEmpty(goodsDesc)) {
            mWebView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (goodsDesc.startsWith("http")) {
            mWebView.loadUrl(goodsDesc);
        } else {
            // With a null base URL, relative links in the markup have no base to resolve against.
            mWebView.loadDataWithBaseURL(null, getHtmlData(goodsDesc), "text/html", "utf-8", null);
        }

    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta matches the page to device width and disables user scaling, and the
        // img rule caps images at the screen width. For example, body "<p>x</p>" becomes
        // "<html><head>…</head><body><p>x</p></body></html>".
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }


    // Banner ---------------------------------------------------------- Banner
    private void initBanner(final List<String> listStr) {
        // The banner cycles through the image URLs every 3500 ms. A click at any position opens a
        // preview of the whole list, not only the tapped image.
        mBanner.setImageLoader(new GlideImageLoader())//设置图片加载器
                .setBannerAnimation(AccordionTransformer.class)//设置轮播动画
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//设置轮播样式
                .setIndicatorGravity(BannerConfig.RIGHT)//设置指示器位置
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                        winDialogPhoto.setDataPicture(listStr);
                        winDialogPhoto.show(true);
                    }
                })//设置Banner点击事件
                .setImages(listStr)
                .isAutoPlay(true)//轮播开启
                .setDelayTime(3500)//轮播间隔
                .start();
    }

    //---------------------------------------------------------------------------------------------------------


    @Override
    public void onStart() {
        super.onStart();
        // Null-checked because onStart can run before the view fields are set; paired with
        // stopAutoPlay in onStop.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Stops any page still loading when the page is paused; the load is not restarted in
            // onStart.
            mWebView.stopLoading();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }


}
