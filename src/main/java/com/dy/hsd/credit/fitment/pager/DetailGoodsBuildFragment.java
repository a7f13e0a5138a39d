/*
 * Shows one goods item's detail page inside a pager and lets the user message the store, open the
 * store, add the item to the cart or buy it. Arguments read in onCreateViewId supply the goods id,
 * store id and store flag that onCreateViewContent and fromNetGetData use to build the detail web
 * URL and fire three requests: goods detail, evaluation list and store info. The goods detail
 * response fills the banner, texts and beanGoods, and beanGoods must be non-null before the buy,
 * cart and spec clicks do anything. Those clicks open one shared spec popup whose callback either
 * posts an add-to-cart request or starts the order page. Banner autoplay follows onStart/onStop,
 * and WebView loading stops in onPause.
 */
package com.dy.hsd.credit.fitment.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.base.widget.WinToastDialog;
import android.dy.base.widget.scroll.OnScrollPageChangeListener;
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
import com.dy.hsd.credit.buy.PostOrderActivity;
import com.dy.hsd.credit.fitment.StoreBuildActivity;
import com.dy.hsd.credit.fitment.bean.GoodsBean;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.mall.adapter.EvaluateG1Adapter;
import com.dy.hsd.credit.mall.bean.EvaluateGoodsBean;
import com.dy.hsd.credit.mall.bean.GoodsSpec;
import com.dy.hsd.credit.mall.bean.StoreInfoBean;
import com.dy.hsd.credit.mall.pager.WinGoodsInfoPopup;
import com.dy.hsd.credit.util.MyListView;
import com.dy.hsd.credit.util.OnItemString3Listener;
import com.dy.hsd.credit.widget.StartActUtil;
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

/**
 * 商品详情
 * */
public class DetailGoodsBuildFragment extends DyBasePager implements View.OnClickListener {
    /**
     * Receives the image URL list from initBanner once goods detail has loaded; autoplay is
     * started and stopped by the lifecycle methods below.
     */
    private Banner mBanner;
    private TextView mTxtName, mTxtNum, mTxtPrice, mTxtPrice1, mTxtNum1;
    private WebView mWebView;
    /**
     * dataGid is the goods id used by every request and the web detail URL; dataStoreId starts
     * from the arguments and is replaced by the store id in the goods detail response; dataIsShop
     * equal to "1" makes the shop tab just finish; dataShop is sent as the ShopName extra.
     */
    private String dataGid, dataShop, dataStoreId, dataIsShop;
    /**
     * dataQq comes from the store info response and must be numeric before the message tab tries
     * to open QQ; dataUid is re-read from preferences in fromNetGetData, and an empty value counts
     * as logged out.
     */
    public String dataQq, dataUid;
    /**
     * Stays null until the goods detail parse succeeds; fromNetGetData only requests data while it
     * is null, and the buy, cart and spec clicks are ignored until it is set.
     */
    private GoodsBean beanGoods;
    /**
     * The adapter holds this same list instance, so initDataEvaluate clears and refills it in
     * place rather than replacing it.
     */
    private List<EvaluateGoodsBean> listEvaluate = new ArrayList<>();
    private EvaluateG1Adapter adapterEvaluate;

    private TextView txtParam0, txtEvaluate;
    /**
     * Built lazily on the first showPopupAttr call and reused afterwards, so its select listener
     * is registered only once.
     */
    private WinGoodsCartPopup winParam;
    /**
     * tabCart is also the anchor view that both popups are shown against.
     */
    private Button tabCart, tabBuy;


    /**
     * Title bar whose click finishes the hosting activity.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("商品详情");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return titleBar;
    }

    /**
     * Reads the three arguments before the layout id is returned; with no arguments the ids stay
     * null, and the later empty checks turn that into "信息丢失" or "店铺信息丢失" toasts.
     */
    @Override
    protected int onCreateViewId() {

        if (getArguments() != null) {
            dataStoreId = getArguments().getString("storeId");
            dataIsShop = getArguments().getString("store");
            dataGid = getArguments().getString("goodsId");
        }
        return R.layout.mall_goods_detail;
    }

    /**
     * Binds views, attaches the evaluation adapter, loads the detail web page and registers this
     * fragment as the click listener for every tab and spec view.
     */
    @Override
    protected void onCreateViewContent(View conentView) {
        mBanner = (Banner) conentView.findViewById(R.id.banner);
        mTxtName = (TextView) conentView.findViewById(R.id.txt_name);
        mTxtNum = (TextView) conentView.findViewById(R.id.txt_number);
        mTxtNum1 = (TextView) conentView.findViewById(R.id.txt_number_all);
        mTxtPrice = (TextView) conentView.findViewById(R.id.text_view);
        mTxtPrice1 = (TextView) conentView.findViewById(R.id.text_view1);
        // setFlags replaces the paint's existing flags with exactly these two, giving the
        // original-price text a strike-through line.
        mTxtPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰

        txtParam0 = (TextView) conentView.findViewById(R.id.txt_param_size);
        TextView txtParam1 = (TextView) conentView.findViewById(R.id.txt_param_goods);
        txtEvaluate = (TextView) conentView.findViewById(R.id.txt_evaluate_null);
        // The empty-evaluation hint starts visible and is hidden only when the evaluation request
        // returns at least one item.
        txtEvaluate.setVisibility(View.VISIBLE);


        //评价列表
        adapterEvaluate = new EvaluateG1Adapter(mContext, listEvaluate);
        MyListView listView = (MyListView) conentView.findViewById(R.id.list_view);
        listView.setAdapter(adapterEvaluate);
        listView.setFocusable(false);//让ListView失去焦点
        listView.setFocusableInTouchMode(false);

        Button btnEval = (Button) conentView.findViewById(R.id.btn_evaluate);
        btnEval.setOnClickListener(this);

        mWebView = (WebView) conentView.findViewById(R.id.web_view);

        Button tabMsg = (Button) conentView.findViewById(R.id.tab_btn_msg);
        Button tabShop = (Button) conentView.findViewById(R.id.tab_btn_shop);
        tabCart = (Button) conentView.findViewById(R.id.tab_btn_cart);
        tabBuy = (Button) conentView.findViewById(R.id.tab_btn_buy);

        //graphic details
        String aaa = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=goods_details&goods_id=" + dataGid;
        setDataWeb(aaa);

        //click
        tabMsg.setOnClickListener(this);
        tabShop.setOnClickListener(this);
        tabCart.setOnClickListener(this);
        tabBuy.setOnClickListener(this);
        txtParam0.setOnClickListener(this);
        txtParam1.setOnClickListener(this);
        // A non-null tag is what lets a successful add-to-cart update the counter text; because
        // "1" is a String rather than an Integer, the first success counts from 0 to 1 and shows
        // "加入购物车数量:1".
        txtParam0.setTag("1");


    }


    /**
     * The user id is refreshed on every call, so a login made through the redirect is seen next
     * time; the three requests are sent only while beanGoods is still null, so a failed detail
     * load is retried on the next call.
     */
    @Override
    protected void fromNetGetData() {

        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (beanGoods == null) {
            initDataGoodsDetail(dataGid);
            initDataEvaluate();

            initDataNet1();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_msg://QQ
                // Requires a non-empty, numeric store QQ; otherwise a hint dialog is shown instead
                // of trying to open the client.
                if (!TextUtils.isEmpty(dataQq)
                        && StringCheckUtil.isNumeric(dataQq)) {
                    boolean isOpen = CallPhoneUtils.openIsQQClientAvailable(mContext, dataQq);
                    if (!isOpen) {
                        ToastUtils.getInstance().msg("未找到QQ!");
                    }
                } else {
                    new WinToastDialog(mContext).showHint("暂时联系不到商家！", R.mipmap.ic_result_war);
                }
                break;
            case R.id.tab_btn_shop: {
                // When opened with store flag "1" this page just closes; otherwise it opens the
                // store page with dataStoreId and also finishes itself.
                if (TextUtils.equals("1", dataIsShop)) {
                    getActivity().finish();
                } else {
                    //店铺
                    Intent merchantInt = new Intent(mContext, StoreBuildActivity.class);
                    merchantInt.putExtra("ShopId", dataStoreId);
                    merchantInt.putExtra("ShopName", dataShop);
                    mContext.startActivity(merchantInt);
                    getActivity().finish();
                }
            }
            break;
            case R.id.tab_btn_buy://购买
                // isUserLogin runs first and opens the login screen when no user id is set, even
                // if the goods detail has not loaded yet.
                if (isUserLogin() && beanGoods != null) {
                    showPopupAttr(dataGid, "buy");
                }
                break;
            case R.id.tab_btn_cart://加入购物车
                if (isUserLogin() && beanGoods != null) {
                    showPopupAttr(dataGid, "cart");
                }
                break;
            case R.id.txt_param_size:
                //验证登陆成功之后
                if (isUserLogin() && beanGoods != null) {
                    showPopupAttr(dataGid, "cart");
                }
                break;
            case R.id.txt_param_goods: {
                // A new info popup is made on each click, unlike the reused spec popup.
                WinGoodsInfoPopup winGoodsInfo = new WinGoodsInfoPopup(mContext, getActivity());
                winGoodsInfo.show(tabCart);
            }
            break;
            case R.id.btn_evaluate://跳全部评论
                //将数据返回父级
                if (pageClickListener != null) {
                    pageClickListener.operate(12, "Evaluate");
                }
                break;
            default://跳过
                break;
        }
    }

    /**
     * 加入购物车，直接购买
     */
    private void showPopupAttr(String goodsId, final String pageTab) {
        if (winParam == null) {
            winParam = new WinGoodsCartPopup(mContext, getActivity());
            winParam.setOnSelectListener(new OnItemString3Listener() {
                @Override
                public void operate(int pi, int instance, String goodsNum, String goodsId, String attId) {
                    //instance 1:加入购物车 3:立即购买 2:规格丢失 101:显示已选规格
                    //goodsNum 数量   ---goodsId:商品ID ---attId:属性数据
                    if (instance == 1) {//加入购物车
                        // Passes type "cart", so the request carries no is_shopping or is_buy
                        // flags and the result is shown in a dialog.
                        initDataAddCart(goodsId, attId, goodsNum, "cart");
                    } else if (instance == 3) { //购买
                        // Buying goes straight to the order page with the id, quantity and
                        // attribute string in a bundle; no cart request is made here.
                        Bundle bunPo = new Bundle();
                        bunPo.putString("tab", "build");
                        bunPo.putString("cartIds", goodsId);
                        bunPo.putString("gNum", goodsNum);
                        bunPo.putString("gGg", attId);
                        bunPo.putString("is_shopping", "1");
                        StartActUtil.start(getActivity(), PostOrderActivity.class, bunPo);
                    } else if (instance == 2) {
                        ToastUtils.getInstance().msg("丢失规格请重新选择");
                    } else if (instance == 101) {
                        //101显示选择的产品属性
                        txtParam0.setTag(attId + "\r数量:" + goodsNum);
                        txtParam0.setText("已选:" + attId + "\r数量:" + goodsNum);
                    }
                }
            });
        }
        if (beanGoods.getAttr() != null && beanGoods.getAttr().size() > 0) {
            winParam.initDataGoods(0, beanGoods, beanGoods.getAttr(), goodsId);
            winParam.show(tabCart);
        } else {
            winParam.initDataGoods(0, beanGoods, null, goodsId);
            winParam.show(tabCart);
        }
    }

    /**
     * 判断用户是否登陆
     */
    private boolean isUserLogin() {
        boolean isLogin = true;
        if (TextUtils.isEmpty(dataUid)) {
            isLogin = false;
            startActivity(new Intent(mContext, ActivityEnter.class));
        }
        return isLogin;
    }


    //===============================================================================================


    /**
     * 商户信息
     */
    private void initDataNet1() {
        if (TextUtils.isEmpty(dataStoreId)) {
            ToastUtils.getInstance().msg("店铺信息丢失");
        } else {
            //请求地址
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=StoreInfo";
            Map<String, Object> params = new HashMap<>();//请求参数
            params.put("sid", dataStoreId);//商户id
            DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String strType) {
                    try {
                        if (TextUtils.equals("1", strType)) {
                            Gson gson = new Gson();
                            StoreInfoBean beanStore = gson.fromJson(result, StoreInfoBean.class);
                            if (beanStore != null) {
                                dataQq = beanStore.getStore_qq();
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障p2");
                    }
                }

                @Override
                public void onLoadState(int strState, String strMsg) {
                    // Only states 4 and 5 show their message; other states are ignored here.
                    if (strState == 4 || strState == 5) {
                        ToastUtils.getInstance().msg(strMsg);
                    }
                }
            });
        }
    }

    /**
     * 商品评价列表
     */
    private void initDataEvaluate() {
        //请求地址
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=pl_list";
        Map<String, Object> params = new HashMap<>();//请求参数
        params.put("goods_id", dataGid);//商品id
        DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String strType) {
                try {
                    if (TextUtils.equals("1", strType)) {
                        Gson gson = new Gson();
                        JSONArray aryA = new JSONArray(result);
                        if (aryA.length() > 0) {
                            listEvaluate.clear();
                            txtEvaluate.setVisibility(View.GONE);
                            // Each array element is re-serialised to a string and parsed by Gson
                            // into its own bean.
                            for (int i = 0; i < aryA.length(); i++) {
                                JSONObject iObj = aryA.getJSONObject(i);
                                EvaluateGoodsBean iB = gson.fromJson(iObj.toString(), EvaluateGoodsBean.class);
                                listEvaluate.add(iB);
                            }
                        } else {
                            txtEvaluate.setVisibility(View.VISIBLE);
                        }
                    }
                    adapterEvaluate.notifyDataSetChanged();//刷新
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int strState, String strMsg) {
                // The loading view is hidden for every state and shown again only for state 1.
                showViewLoading(false);
                if (strState == 1) {
                    showViewLoading(true);
                } else if (strState == 4 || strState == 5) {
                    ToastUtils.getInstance().msg(strMsg);
                }
            }
        });
    }

    /**
     * 商品详情
     */
    private void initDataGoodsDetail(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtils.getInstance().msg("信息丢失");
        } else {
            //请求地址
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=goods_detail";
            Map<String, Object> params = new HashMap<>();//    商品id
            params.put("goods_id", dataGid);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String strType) {
                    try {
                        if (TextUtils.equals("1", strType)) {
                            Gson gson = new Gson();
                            // beanGoods is assigned before the view updates, so if any later line
                            // throws (for example a null banner list), the goods still count as
                            // loaded and the catch only shows a toast.
                            beanGoods = gson.fromJson(result, GoodsBean.class);
                            if (beanGoods != null) {
                                //商品轮播数据
                                List<String> listBanner = new ArrayList<>();
                                for (int i = 0; i < beanGoods.getBanner_images().size(); i++) {
                                    listBanner.add(beanGoods.getBanner_images().get(i).getGoods_image());
                                }
                                // A non-empty attribute list makes the spec row a selection
                                // prompt; otherwise the row is hidden. If both attribute getters
                                // return null, the row keeps its layout text and stays visible.
                                if (beanGoods.getAttr() != null || beanGoods.getGoods_attr() != null
                                        ) {
                                    if (beanGoods.getAttr() != null && beanGoods.getAttr().size() > 0) {
                                        txtParam0.setText("选择商品规格");
                                    } else {
                                        txtParam0.setVisibility(View.GONE);
                                        txtParam0.setText("单规格添加购物车");
                                    }
                                }
                                //轮播图
                                initBanner(listBanner);
                                mTxtName.setText(beanGoods.getGoods_name());
                                mTxtNum1.setText("库存" + beanGoods.getGoods_storage() + "件");
                                mTxtNum.setText("月售:" + beanGoods.getGoods_salenum() + "件");
                                mTxtPrice.setText(beanGoods.getGoods_price());
                                // Both price views get the same price, the second with a currency
                                // sign and the strike-through set earlier.
                                mTxtPrice1.setText("¥" + beanGoods.getGoods_price());

                                dataShop = beanGoods.getGoods_name();
                                // From here on the shop tab and any later store request use the
                                // store id from the detail response instead of the argument.
                                dataStoreId = beanGoods.getStore_id();
                            }
                        } else {
                            ToastUtils.getInstance().msg(result);
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障101");
                    }
                }

                @Override
                public void onLoadState(int strState, String strMsg) {
                    showViewLoading(false);
                    if (strState == 1) {
                        showViewLoading(true);
                    } else if (strState == 4 || strState == 5) {
                        ToastUtils.getInstance().msg(strMsg);
                    }
                }
            });
        }
    }

    /**
     * 商品属性
     */
    private void initDataGoodsSpec(String goodsId, final String pageTab) {
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtils.getInstance().msg("信息丢失");
        } else {
            //请求地址
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=getspec";
            Map<String, Object> params = new HashMap<>();//请求参数
            params.put("gid", goodsId);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String strType) {
                    try {
                        if (TextUtils.equals("1", strType)) {
                            Gson gson = new Gson();
                            GoodsSpec bean = gson.fromJson(result, GoodsSpec.class);
                            if (bean != null) {
                                //属性展示
                                showPopupAttr(goodsId, pageTab);
                            }
                        } else {
                            ToastUtils.getInstance().msg(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().msg("网络故障101");
                    }
                }

                @Override
                public void onLoadState(int strState, String strMsg) {
                    showViewLoading(false);
                    if (strState == 1) {
                        showViewLoading(true);
                    } else if (strState == 4 || strState == 5) {
                        ToastUtils.getInstance().msg(strMsg);
                    }
                }
            });
        }
    }


    /**
     * 点击加入购物车
     */
    private void initDataAddCart(String goodsId, String goodsAtt, String goodsNum, final String type) {
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtils.getInstance().msg("信息丢失");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=online_car";
            Map<String, Object> params = new HashMap<>();//    商品id
            params.put("member_id", dataUid);//用户id
            params.put("goods_num", goodsNum);//商品数量
            String strG = goodsId + "." + goodsNum + ".";
            if (!TextUtils.isEmpty(goodsAtt)) {
                strG = strG + goodsAtt;
            }
            params.put("str", strG);//商品id.数量.属性

            params.put("type", "0");
            // A "buy" type adds both purchase flags and, on success, opens the order page instead
            // of showing the result dialog.
            if (TextUtils.equals("buy", type)) {
                params.put("is_shopping", "1");
                params.put("is_buy", "1");
            }
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String strType) {
                    try {
                        String resInfo = "";
                        int resInfoDrw = 0;
                        if (TextUtils.equals("1", strType)) {
                            resInfoDrw = R.mipmap.ic_result_true_ok;
                            try {
                                // Runs only for single-spec goods: an Integer tag is incremented,
                                // so a tag of 1 becomes 2 and the text reads "加入购物车数量:2"; a
                                // non-Integer tag restarts at 1.
                                if (beanGoods != null
                                        && (beanGoods.getAttr() == null
                                        || beanGoods.getAttr().size() <= 0)) {
                                    if (txtParam0.getTag() != null) {
                                        int count = txtParam0.getTag() instanceof Integer ? (Integer) txtParam0.getTag() : 0;
                                        ++count;
                                        txtParam0.setTag(count);
                                        String info = "加入购物车";
                                        if (count > 0) {
                                            info = info + "数量:" + count;
                                        }
                                        txtParam0.setText(info);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //成功之后
                            if (TextUtils.equals("buy", type)) {
                                Intent inPost = new Intent(mContext, PostOrderActivity.class);
                                inPost.putExtra("tab", "build");
                                inPost.putExtra("cartIds", goodsId);
                                startActivity(inPost);
                                return;
                            } else {
                                //购物车提醒
                                resInfo = new JSONObject(result).optString("message");
                            }
                        } else {
                            // On failure the raw response text is shown with the warning icon.
                            resInfo = result;
                            resInfoDrw = R.mipmap.ic_result_war;
                        }
                        WinToastDialog winToast = new WinToastDialog(mContext);
                        winToast.show(resInfo, resInfoDrw);
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障101");
                    }
                }

                @Override
                public void onLoadState(int strState, String strMsg) {
                    showViewLoading(false);
                    if (strState == 1) {
                        showViewLoading(true);
                    } else if (strState == 4) {
                        ToastUtils.getInstance().msg(strMsg);
                    } else if (strState == 5) {
                        ToastUtils.getInstance().msg(strMsg);
                    }
                }
            });
        }
    }


    /**
     * Holds the listener passed through setChangePageListener.
     */
    OnScrollPageChangeListener changeListener;

    public void setChangePageListener(OnScrollPageChangeListener changePageListener) {
        changeListener = changePageListener;
    }

    /**
     * 设置图文详情
     */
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

    /**
     * webView加载数据
     */
    private void setDataWeb(String goodsDesc) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置此属性，页面的大小随着WebView的大小改变而改变
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 排版适应屏幕
        // 缩放按钮显示
        webSettings.setDisplayZoomControls(false);//不显示缩放按钮
        webSettings.setJavaScriptEnabled(true); // 支持Js脚本
        webSettings.setAllowFileAccess(true); // 允许file协议
        webSettings.setBuiltInZoomControls(true); // 是否启用内置的缩放机制
        webSettings.setSupportZoom(false); // 不支持大小缩放
        webSettings.setLoadWithOverviewMode(true);


        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置自适应屏幕，两者合用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }


        // Empty input shows the bundled asset page, input starting with "http" is loaded as a URL,
        // and anything else is wrapped by getHtmlData and loaded as inline HTML.
        if (TextUtils.isEmpty(goodsDesc)) {
            mWebView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (goodsDesc.startsWith("http")) {
            //链接地址
            mWebView.loadUrl(goodsDesc);
        } else {
            mWebView.loadDataWithBaseURL(null, getHtmlData(goodsDesc), "text/html", "utf-8", null);
        }
    }

    /**
     * Wraps a body fragment in a page whose viewport fits the device width and disables user
     * scaling, and whose CSS caps image width at 100% so wide images shrink to the screen.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        String strData = "<html>" + head + "<body>" + bodyHTML + "</body></html>";
        return strData;
    }

    /**
     * Configures and starts the banner with a 3500 ms autoplay delay; tapping any slide opens a
     * photo preview of the whole list, not just the tapped image.
     */
    private void initBanner(final List<String> listStr) {

        //设置banner样式
        mBanner.setImageLoader(new GlideImageLoader())
                .setBannerAnimation(AccordionTransformer.class)
                .setBannerStyle(1)
                .setIndicatorGravity(7)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                        winDialogPhoto.setDataPicture(listStr);
                        winDialogPhoto.show(true);
                    }
                })
                .setImages(listStr)
                .isAutoPlay(true)
                .setDelayTime(3500)
                .start();
    }

    /**
     * mBanner is null until onCreateViewContent has run, so the check avoids starting autoplay
     * before the view exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    /**
     * Stops any page load in progress while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }


    /**
     * Pairs with onStart so the banner does not keep auto-scrolling while the page is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }
}
