/*
 * Shows a mall product's detail page: the goods and store identifiers come from the fragment
 * arguments, the description page loads into a WebView, and fromNetGetData fires three POST
 * requests for the goods detail, its evaluations and the store info. The detail response fills
 * beanGoods, which the buy, cart and spec-label clicks check before opening the spec popup. That
 * popup reports back through an integer code that decides whether to add to cart, go to order
 * posting, warn, or relabel the spec row. The tag on txtParam0 is state shared by the popup
 * callback and the add-to-cart counter. Banner autoplay follows onStart/onStop, and the WebView
 * stops loading on pause.
 */
package com.dy.hsd.credit.mall.pager;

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
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.mall.ShopActivity;
import com.dy.hsd.credit.mall.adapter.EvaluateG1Adapter;
import com.dy.hsd.credit.mall.bean.EvaluateGoodsBean;
import com.dy.hsd.credit.mall.bean.GoodsDetailBean;
import com.dy.hsd.credit.mall.bean.GoodsSpName;
import com.dy.hsd.credit.mall.bean.GoodsSpec;
import com.dy.hsd.credit.mall.bean.StoreInfoBean;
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
 */
public class DetailGoodsMallFragment extends DyBasePager implements View.OnClickListener {
    /**
     * Spec popup, created on the first showPopupAttr call and then reused, so its select listener
     * is attached only once.
     */
    private WinAddCartPopup winParam;//属性
    private Banner mBanner;
    private TextView mTxtName,mTxtNum, mTxtNum1, mTxtPrice, mTxtPrice1;
    /**
     * dataIsShop equal to "1" makes the shop tab just close this screen. dataUid is re-read in
     * fromNetGetData, and an empty value means the user is not logged in.
     */
    private String dataGoods, dataShop,
            dataIsShop, dataUid, dataStoreId, dataGid;
    /**
     * Filled by the store-info response; the contact button accepts it only when it is non-empty
     * and numeric.
     */
    public String dataQq;
    /**
     * Written by both the store-info and the goods-detail responses, so the value from whichever
     * arrives last is kept.
     */
    private String mDataMin;
    private WebView mWebView;
    private Button tabMsg, tabCart,tabBuy, tabShop;//底部边框
    private EvaluateG1Adapter adapterEvaluate;
    private TextView txtEvaluate, txtParam0, txtParam1;
    /**
     * The adapter holds this same list instance, so responses refill it in place and then notify
     * the adapter.
     */
    private List<EvaluateGoodsBean> listEvaluate = new ArrayList<>();
    OnScrollPageChangeListener changeListener;
    //商品内容
    private GoodsDetailBean beanGoods;

    @Override
    protected View titleBarSet() {
        // Uses the goodsName argument as the title when present, otherwise the fixed detail title;
        // the back click finishes the host activity.
        DyTitleText titleBar = new DyTitleText(mContext);
        if (TextUtils.isEmpty(dataGoods)) {
            titleBar.setTxtTitleName("商品详情");
        } else {
            titleBar.setTxtTitleName(dataGoods);
        }
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mall_goods_detail;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Arguments are read before the views because the detail URL below needs dataGid.
        if (getArguments() != null) {
            dataGoods = getArguments().getString("goodsName");
            dataShop = getArguments().getString("storeName");
            dataStoreId = getArguments().getString("storeId");
            dataIsShop = getArguments().getString("store");
            dataGid = getArguments().getString("goodsId");
        }
        mBanner = view.findViewById(R.id.banner);
        mTxtName =  view.findViewById(R.id.txt_name);
        mTxtNum =  view.findViewById(R.id.txt_number);
        mTxtNum1 =  view.findViewById(R.id.txt_number_all);
        mTxtPrice= view.findViewById(R.id.text_view);
        mTxtPrice1=  view.findViewById(R.id.text_view1);
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through on the market price.
        mTxtPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//商品市场价钱画线

        txtParam0 = view.findViewById(R.id.txt_param_size);
        txtParam1 =  view.findViewById(R.id.txt_param_goods);

        txtEvaluate =  view.findViewById(R.id.txt_evaluate_null);
        // The "no evaluation" placeholder stays visible until an evaluation response contains at
        // least one item.
        txtEvaluate.setVisibility(View.VISIBLE);
        adapterEvaluate = new EvaluateG1Adapter(mContext, listEvaluate);
        MyListView listView =  view.findViewById(R.id.list_view);
        listView.setAdapter(adapterEvaluate);
        // The list is made non-focusable so it does not take focus from the surrounding page when
        // it fills.
        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);

        Button btnEval =  view.findViewById(R.id.btn_evaluate);//查看全部评论
        btnEval.setOnClickListener(this);
        mWebView =  view.findViewById(R.id.web_view);

        tabMsg =  view.findViewById(R.id.tab_btn_msg);
        tabShop =  view.findViewById(R.id.tab_btn_shop);
        tabCart =  view.findViewById(R.id.tab_btn_cart);
        tabBuy =  view.findViewById(R.id.tab_btn_buy);
        // This URL begins with AppConfig.url1, and setDataWeb loads it with loadUrl only because
        // of its "http" prefix; any other prefix would be wrapped as HTML text instead.
        String detailUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=goods_details&goods_id=" +dataGid;
        setDataWeb(detailUrl);

        tabMsg.setOnClickListener(this);
        tabShop.setOnClickListener(this);
        tabCart.setOnClickListener(this);
        tabBuy.setOnClickListener(this);

        txtParam0.setOnClickListener(this);
        txtParam1.setOnClickListener(this);

        // A String tag is needed because add-to-cart counting runs only when the tag is non-null,
        // and a non-Integer tag makes the count start from 0.
        txtParam0.setTag("1");//初始标记
    }

    @Override
    protected void fromNetGetData() {
        // The user id is re-read on every call, so a login completed through ActivityEnter counts
        // on the next data load.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // All three requests run again only while the goods detail has not been parsed, so a
        // failed detail load retries everything on the next call.
        if (beanGoods == null) {
            initDataGoodsDetail(dataGid);
            initDataEvaluate();
            initDataNet1();//获取商店QQ;最小起送
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_buy://购买
                if (isUserLogin() && beanGoods != null) {
                    showPopupAttr(dataGid,"buy");
                }
                break;
            case R.id.tab_btn_msg://联系商家
                // The contact action needs a numeric QQ value; otherwise a warning dialog is shown
                // instead.
                if (TextUtils.isEmpty(dataQq)||!StringCheckUtil.isNumeric(dataQq)) {
                    new WinToastDialog(mContext).showHint("暂时联系不到商家！", R.mipmap.ic_result_war);
                } else {//跳转QQ
                    boolean isOpQq = CallPhoneUtils.openIsQQClientAvailable(mContext, dataQq);
                    // A false result from the helper means the QQ client could not be opened, so
                    // only a toast is shown.
                    if (!isOpQq) ToastUtils.getInstance().msg("未找到QQ!");
                }
                break;
            case R.id.tab_btn_cart://购物车
                if (isUserLogin() && beanGoods != null) {
                    showPopupAttr(dataGid, "cart");
                }
                break;
            // The spec row opens the same popup as the cart tab, with the "cart" tab value.
            case R.id.txt_param_size://下边框属性选择
                if (isUserLogin() && beanGoods != null) {
                    showPopupAttr(dataGid, "cart");
                }
                break;
                case R.id.txt_param_goods://商品服务
                    new WinGoodsInfoPopup(mContext, getActivity()).show(tabCart);
                break;
            case R.id.btn_evaluate://评论
                // Code 12 with "Evaluate" asks the host through pageClickListener to show the full
                // evaluation page.
                if (pageClickListener != null) pageClickListener.operate(12, "Evaluate");
                break;
            case R.id.tab_btn_shop://商店
                // "1" means the page was opened from the store, so finishing returns there;
                // otherwise ShopActivity opens with the store id and name, which the detail
                // response may have replaced, and this screen closes.
                if (TextUtils.equals("1", dataIsShop)) {
                    getActivity().finish();
                } else {
                    Intent merchantInt = new Intent(mContext, ShopActivity.class);
                    merchantInt.putExtra("ShopId", dataStoreId);
                    merchantInt.putExtra("ShopName", dataShop);
                    mContext.startActivity(merchantInt);
                    getActivity().finish();
                }
                break;
        }//S---- end-switch--
    }//S- end-onClick

    //显示商品规格
    private void showPopupAttr(final String goodsId,final String pageTab) {
        // Popup codes: 1 adds to cart, 3 opens order posting directly, 2 warns that the spec was
        // lost, 101 writes the chosen spec and quantity into the spec row.
        if (winParam == null) {
            winParam = new WinAddCartPopup(mContext, getActivity());
            winParam.setOnSelectListener(new OnItemString3Listener() {
                @Override
                public void operate(int pos, int inst, String num, String goodsId, String attrId) {
                    if (inst == 1) {
                        // Passes "cart" as the jump type, so a successful response shows a toast
                        // instead of opening the order page.
                        initDataAddCart(goodsId, attrId, num, "cart");//商品添加到购物车
                    } else if (inst == 3) {
                        Bundle bunPo = new Bundle();
                        bunPo.putString("tab", "mall");
                        // cartIds carries the goods id reported by the popup, with quantity and
                        // spec sent separately under gNum and gGg.
                        bunPo.putString("cartIds", goodsId);
                        bunPo.putString("gNum", num);
                        bunPo.putString("gGg", attrId);//格式
                        bunPo.putString("is_shopping", "1");
                        StartActUtil.start(getActivity(), PostOrderActivity.class, bunPo);
                    } else if (inst == 2) {
                        ToastUtils.getInstance().msg("丢失规格请重新选择");
                    } else if (inst == 101) {
                        // The tag becomes a String here, so a later single-spec add-to-cart
                        // success counts from 0 again; e.g. after this, one success sets the tag
                        // to 1.
                        txtParam0.setTag(attrId + "\r数量:" + num);
                        // Spec and quantity are joined with a carriage return, e.g. spec "Red" and
                        // quantity 2 give "已选:Red\r数量:2".
                        txtParam0.setText("已选:" + attrId + "\r数量:" + num);//增加按钮文字
                    }
                }
            });
        }
        // Goods with spec names open the popup with that list; goods without them open it with a
        // null list, as a single-spec item.
        if (beanGoods.getSp_name() != null && beanGoods.getSp_name().size() > 0) {
            List<GoodsSpName> list = beanGoods.getSp_name();
            String gId = beanGoods.getGoods_id();
            if (list != null && list.size() > 0) {
                winParam.initDataGoods(0, beanGoods, list,goodsId);
                winParam.show(tabCart);
            } else {
                initDataGoodsSpec(gId, pageTab);//获取商品属性并弹出
            }
        } else {
            winParam.initDataGoods(0, beanGoods, null,goodsId);
            winParam.show(tabCart);
        }
    }

    /**
     * On an empty user id this opens the login screen and returns false, so the caller skips its
     * action; the id is only refreshed in fromNetGetData.
     */
    private boolean isUserLogin() {
        if (TextUtils.isEmpty(dataUid)) {
            Intent login = new Intent(mContext, ActivityEnter.class);
            startActivity(login);
            return false;
        }
        return true;
    }

    //获取店铺qq  获取最小起送
    private void initDataNet1() {
        // Uses dataStoreId as it is at call time, which is the argument value unless a detail
        // response has already replaced it.
        if (TextUtils.isEmpty(dataStoreId)) {
            ToastUtils.getInstance().msg("店铺信息丢失");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=StoreInfo";
            Map<String, Object> params = new HashMap<>();
            params.put("sid", dataStoreId);
            DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        // rtnMsg "1" marks success; only then is result parsed as StoreInfoBean,
                        // and a parse failure shows a fixed error toast.
                        if (TextUtils.equals("1", rtnMsg)) {
                            Gson gson = new Gson();
                            StoreInfoBean beanStore = gson.fromJson(result, StoreInfoBean.class);//解析
                            if (beanStore != null) {
                                dataQq = beanStore.getStore_qq();
                                mDataMin = beanStore.getStore_order_min_price();
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障p2");
                    }
                }
                @Override
                public void onLoadState(int state, String strError) {
                    // Only states 4 and 5 carry error text to show; this request never touches the
                    // loading indicator.
                    if (state == 4 || state == 5) ToastUtils.getInstance().msg(strError);
                }
            });
        }
    }//End

    // 评论
    private void initDataEvaluate() {
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=pl_list";
        Map<String, Object> params = new HashMap<>();
        params.put("goods_id", dataGid);
        DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        JSONArray aryA = new JSONArray(result);
                        // The list is cleared only when the response has items, so an empty
                        // response keeps the earlier items and just shows the placeholder.
                        if (aryA.length() > 0) {
                            listEvaluate.clear();
                            txtEvaluate.setVisibility(View.GONE);
                            for (int i = 0; i < aryA.length(); i++) {
                                JSONObject itemObj = aryA.getJSONObject(i);
                                // Each array element is turned back into a JSON string and parsed
                                // by Gson into its own bean.
                                EvaluateGoodsBean itemBean = gson.fromJson(itemObj.toString(), EvaluateGoodsBean.class);
                                listEvaluate.add(itemBean);
                            }
                        } else txtEvaluate.setVisibility(View.VISIBLE);
                    }
                    // The adapter is notified even when rtnMsg is not "1", so the list just
                    // redraws its current contents.
                    adapterEvaluate.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int state, String strError) {
                // Every state first hides the shared loading view and only state 1 shows it again;
                // the detail and evaluation requests share it, so whichever reports last decides
                // what is shown.
                showViewLoading(false);
                if (state == 1) showViewLoading(true);
                else if (state == 4 || state == 5) ToastUtils.getInstance().msg(strError);
            }
        });
    }//E- end-initDataEvaluate

    //商品详情
    private void initDataGoodsDetail(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtils.getInstance().msg("信息丢失");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=index";
            Map<String, Object> params = new HashMap<>();
            params.put("gid", goodsId);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false)
                    .requestPost(reqUrl, params, new DyXUtilsListener() {
                        @Override
                        public void onSuccess(String result, String rtnMsg) {
                            try {
                                if (TextUtils.equals("1", rtnMsg)) {
                                    // The goods fields sit under the "goods_info" object of the
                                    // result, not at its top level.
                                    JSONObject objInfo = new JSONObject(result)
                                            .getJSONObject("goods_info");
                                    Gson gson = new Gson();
                                    beanGoods = gson.fromJson(objInfo.toString(), GoodsDetailBean.class);
                                    // Store name, id and minimum price from the detail replace the
                                    // argument values, so the shop tab then uses the detail's
                                    // store.
                                    dataShop=beanGoods.getStore_name();
                                    dataStoreId=beanGoods.getStore_id();
                                    mDataMin=beanGoods.getStore_order_min_price();
                                    if(beanGoods!=null){
                                        // Collects one URL per goods image for the banner; with no
                                        // images the banner gets an empty list.
                                        List<String> list=new ArrayList<>();
                                        if(beanGoods.getGoods_images()!=null)
                                        for (int i = 0; i <beanGoods.getGoods_images().size() ; i++) {
                                            list.add(beanGoods.getGoods_images().get(i).getGoods_image());
                                        }
                                        initBanner(list);//设置轮播图
                                        mTxtName.setText(beanGoods.getGoods_name());

                                        // Sales and stock are wrapped with fixed text, e.g. a sale
                                        // count of 12 shows "月售12件".
                                        mTxtNum.setText("月售"+beanGoods.getGoods_salenum()+"件");
                                        mTxtNum1.setText("库存"+beanGoods.getGoods_storage()+"件");

                                        mTxtPrice.setText(beanGoods.getGoods_promotion_price());
                                        mTxtPrice1.setText("¥"+beanGoods.getGoods_marketprice());

                                        // Goods with spec names get a prompt on the spec row;
                                        // single-spec goods hide the row, though its text still
                                        // changes when items are added.
                                        if (beanGoods.getSp_name() != null && beanGoods.getSp_name().size() > 0) {
                                            txtParam0.setText("选择商品规格");
                                        } else {//单规格
                                            txtParam0.setVisibility(View.GONE);
                                            txtParam0.setText("单规格添加购物车");
                                        }
                                    }
                                } else {
                                    // On failure the result text itself is shown as the message.
                                    ToastUtils.getInstance().msg(result);
                                }
                            } catch (Exception e) {
                                ToastUtils.getInstance().msg("网络故障101");
                            }
                        }

                        @Override
                        public void onLoadState(int state, String strError) {
                            showViewLoading(false);
                            if (state == 1) showViewLoading(true);
                            else if (state == 4 || state == 5) ToastUtils.getInstance().msg(strError);
                        }
                    });
        }
    }//E- end-initDataGoodsDetail

    /**
     * 获取商品规格，成功后弹出规格窗口
     *
     * @param goodsId 商品id
     */
    private void initDataGoodsSpec(String goodsId, final String pageTab) {
        // Requires beanGoods to be set, since the response writes its spec names into it.
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtils.getInstance().msg("信息丢失");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=getspec";
            Map<String, Object> params = new HashMap<>();
            params.put("gid", goodsId);//商品id
            DyXUtilsUtil.getInstance(getActivity()).setLog(false)
                    .requestPost(reqUrl, params, new DyXUtilsListener() {
                        @Override
                        public void onSuccess(String result, String rtnMsg) {
                            try {
                                if (TextUtils.equals("1", rtnMsg)) {
                                    Gson gson = new Gson();
                                    GoodsSpec bean = gson.fromJson(result, GoodsSpec.class);//解析
                                    if (bean != null) {
                                        beanGoods.setSp_name(bean.getSp_name());
                                        // Re-entering showPopupAttr with sp_name set opens the
                                        // popup with the fetched list; an empty fetched list opens
                                        // it as single spec instead of requesting again.
                                        showPopupAttr(goodsId, pageTab);//商品属性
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
                        public void onLoadState(int state, String strError) {
                            showViewLoading(false);
                            if (state == 1) showViewLoading(true);
                            else if (state == 4 || state == 5) ToastUtils.getInstance().msg(strError);
                        }
                    });
        }
    }//E- end- 商品规格

    /**
     * 商品添加购物车
     * member_id【用户id】
     * goods_num【商品数量】
     * gid【商品ID|规格id】
     * 立即购买时传 is_shopping=1 和 is_buy=1
     *
     * @param goodsId
     * @param attrId
     * @param number
     */
    private void initDataAddCart(final String goodsId, String attrId, String number, final String jumpType) {
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtils.getInstance().msg("信息丢失");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=doaddcar";
            Map<String, Object> params = new HashMap<>();
            // The server expects gid as "goodsId|specId", with 0 when there is no spec; e.g. goods
            // 25 with spec 7 sends "25|7", and goods 25 alone sends "25|0".
            params.put("member_id", dataUid);//用户
            params.put("goods_num", number);//数量
            if (TextUtils.isEmpty(attrId)) {
                params.put("gid", goodsId + "|0");//商品id
            } else {
                params.put("gid", goodsId + "|" + attrId);//商品id
            }
            // Buy mode adds both is_shopping and is_buy set to "1"; cart mode sends neither.
            if (TextUtils.equals("buy", jumpType)) {//立即购买
                params.put("is_shopping", "1");
                params.put("is_buy", "1");
            }
            DyXUtilsUtil.getInstance(getActivity()).setLog(false)
                    .requestPost(reqUrl, params, new DyXUtilsListener() {
                        @Override
                        public void onSuccess(String result, String rtnMsg) {
                            try {
                                if (TextUtils.equals("1", rtnMsg)) {
                                    try {
                                        //更新下边框数量-----------------------------------------------------------
                                        if (beanGoods != null) {
                                            // The counter only runs for goods without spec names,
                                            // whose spec row is hidden.
                                            if (beanGoods.getSp_name() == null || beanGoods.getSp_name().size() <= 0) {
                                                if (txtParam0.getTag() != null) {
                                                    // An Integer tag is incremented; any other tag (the
                                                    // initial "1" or a popup label) counts from 0. E.g.
                                                    // first success gives 1 and "加入购物车数量:1", the next
                                                    // gives 2.
                                                    int count = txtParam0.getTag() instanceof Integer ? (Integer) txtParam0.getTag() : 0;
                                                    txtParam0.setTag(++count);
                                                    String info = "加入购物车";
                                                    if (count > 0) {
                                                        info=info+"数量:"+count;
                                                    }
                                                    txtParam0.setText(info);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // In buy mode a success opens the order page with the goods id
                                    // as cartIds instead of showing a toast.
                                    if (TextUtils.equals("buy", jumpType)) {//立即购买
                                        Bundle bPost = new Bundle();
                                        bPost.putString("tab", "mall");
                                        bPost.putString("cartIds", goodsId);
                                        bPost.putString("is_shopping", "1");
                                        StartActUtil.start(mContext, PostOrderActivity.class, bPost);
                                    } else {
                                        // In cart mode the result is parsed as JSON and its
                                        // "message" shown, with a fixed text when that is empty.
                                        JSONObject objInfo = new JSONObject(result);
                                        String resInfoMsg = objInfo.optString("message");
                                        if (TextUtils.isEmpty(resInfoMsg)) {
                                            resInfoMsg = "已加入购物车！";
                                        }
                                        ToastUtils.getInstance().msg(resInfoMsg);
                                    }
                                } else {//失败
                                    // On failure the result text is shown, with a retry hint when
                                    // it is empty.
                                    String resInfoMsg = result;
                                    if (TextUtils.isEmpty(resInfoMsg)) {
                                        resInfoMsg = "请重试！";
                                    }
                                    ToastUtils.getInstance().msg(resInfoMsg);
                                }
                            } catch (Exception e) {
                                ToastUtils.getInstance().msg("网络故障101");
                            }
                        }

                        @Override
                        public void onLoadState(int state, String strError) {
                            // Same indicator handling as the other requests: hidden on every
                            // state, shown again only for state 1.
                            showViewLoading(false);
                            if (state == 1) showViewLoading(true);
                            else if (state == 4) ToastUtils.getInstance().msg(strError);
                            else if (state == 5) ToastUtils.getInstance().msg(strError);
                        }
                    });
        }
    }//E- end-加入购物车

    public void setChangePageListener(OnScrollPageChangeListener changePageListener) {
        // Stores the listener in changeListener for later use.
        this.changeListener = changePageListener;
    }


    /**
     * 设置图片内容
     * @param listUrl
     */
    private void setDataWebView(List<String> listUrl) {
        // The first entry is appended as raw HTML and each later entry becomes a full-width img
        // tag; e.g. ["<b>x</b>", "a.jpg"] gives "<p><b>x</b><img … src='a.jpg' /></p>". A null
        // list loads the fallback page.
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
        } else setDataWeb(null);
    }

    private void setDataWeb(String goodsDesc) {
        // The settings are reapplied on every call; the layout algorithm chosen earlier is
        // replaced below by TEXT_AUTOSIZING on API 19 and later, or NORMAL before that.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Null or empty content loads the bundled fallback page from the app assets.
        if (TextUtils.isEmpty(goodsDesc)) {
            mWebView.loadUrl("file:///android_asset/html5/webview404.html");
        } else {
            // Anything starting with "http", which includes "https", loads as a URL; any other
            // text is treated as an HTML body fragment.
            if (goodsDesc.startsWith("http")) {
                mWebView.loadUrl(goodsDesc);
            } else {
                // The charset is given as the encoding so non-ASCII text decodes as UTF-8.
                mWebView.loadDataWithBaseURL(null, getHtmlData(goodsDesc), "text/html", "utf-8", null);
            }
        }
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport fixes the page to device width with user scaling off, and the img rule
        // keeps images inside that width at their own aspect ratio.
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, "
                + "initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";//禁用缩放功能
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    private void initBanner(final List<String> listStr) {
        // Clicking any slide opens a preview of the whole image list; slides auto-advance every
        // 3500 ms.
        mBanner.setImageLoader(new GlideImageLoader())
                .setBannerAnimation(AccordionTransformer.class)
                .setBannerStyle(1)
                .setIndicatorGravity(7)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        WinPreviewPhoto winDialogPhoto=new WinPreviewPhoto(mContext,getActivity());
                        winDialogPhoto.setDataPicture(listStr);
                        winDialogPhoto.show(true);
                    }
                })
                .setImages(listStr)
                .isAutoPlay(true)
                .setDelayTime(3500)
                .start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBanner is only assigned in onCreateViewContent, so the check guards this call when the
        // view does not exist yet.
        if(mBanner!=null)
        mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any page still loading while the fragment is paused; nothing here resumes it.
        if(mWebView!=null)
            mWebView.stopLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops banner autoplay, pairing with the restart in onStart.
        if(mBanner!=null)
        mBanner.stopAutoPlay();
    }
}
