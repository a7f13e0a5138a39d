/*
 * Shows one shop's goods in a single-column list that can be refreshed and paged, with a coupon
 * header above it. It fetches goods pages and the shop's coupon list from the server, lets the
 * user claim a coupon, and opens a spec popup to add an item to the cart or buy it. It can also
 * open the shop's more-goods page. Most of this runs on shared fields: mListG is filled in place
 * by the goods request, mPageNo/dataPage drive paging, listCoupon backs the coupon popup, and
 * dataUid gates login. recyclerSet must read the shop id from the arguments before any goods
 * request can do anything; otherwise initDataGoodsShop only toasts.
 */
package com.dy.hsd.credit.mall.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.adapters.AnimationAdapter;
import com.dy.hsd.credit.base.recycler.adapters.SlideInLeftAnimationAdapter;
import com.dy.hsd.credit.base.recycler.animators.SlideInLeftAnimator;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.buy.PostOrderActivity;
import com.dy.hsd.credit.buy.util.PopupCheapTicket;
import com.dy.hsd.credit.fitment.bean.CouponTicket;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.mall.ShopMoreActivity;
import com.dy.hsd.credit.mall.adapter.GoodsList2Adapter;
import com.dy.hsd.credit.mall.bean.GoodsDetailBean;
import com.dy.hsd.credit.mall.bean.GoodsSpec;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.util.OnItemString3Listener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ShopGoodsNewFragment extends DyBaseRecyclerPager implements View.OnClickListener {


    /**
     * Wraps mListG itself, so the goods request changes that list in place and then calls
     * notifyDataSetChanged rather than handing over a new list.
     */
    private GoodsList2Adapter mAdapterG;
    private LoadMoreFooterView loadMoreFooterView;
    private View couponV, couponGet;
    private TextView couponTxt0, couponTxt1;
    /**
     * dataUid starts empty, so isUserLogin treats the user as logged out until fromNetGetData
     * reads the stored uId. dataMinOrder is set from outside through setMinOrderSendPrice and
     * passed on refresh and load-more.
     */
    private String dataSid, dataUid = "", dataMinOrder, dataName;
    /**
     * Created lazily in showPopupAttr. initDataGoodsSpec also uses it, which works only because
     * that method is reached from showPopupAttr after the popup exists.
     */
    private WinAddCartPopup winParam;
    private PopupCheapTicket winTicket;
    /**
     * Filled from the store coupon list; the coupon popup's selection index points into this list.
     */
    private List<CouponTicket> listCoupon = new ArrayList<>();
    private List<GoodsDetailBean> mListG = new ArrayList<>();
    /**
     * mPageNo is the 1-based page most recently requested, and dataPage is the server's total page
     * count. For example, with dataPage 3, load-more asks for pages 2 and 3, then shows THE_END.
     */
    private int mPageNo = 1;
    private int dataPage = 1;

    @Override
    protected View headView(ViewGroup parent) {
        // The header is inflated without a parent. The send-info text and the coupon row start
        // hidden; the coupon row appears only after a non-empty coupon list arrives. couponTxt1 is
        // also the anchor view for every popup here.
        View head = LayoutInflater.from(mContext).inflate(R.layout.mall_store_goods_coupon, null);
        couponTxt0 = head.findViewById(R.id.text_send_info);
        couponTxt1 = head.findViewById(R.id.coupon_txt0);
        couponV = head.findViewById(R.id.coupon_view);
        couponGet = head.findViewById(R.id.coupon_txt1);
        couponTxt0.setVisibility(View.GONE);
        couponV.setVisibility(View.GONE);
        couponGet.setOnClickListener(this);
        return head;
    }

    @Override
    protected void recyclerSet(IRecyclerView mRecycler) {
        // dataSid and dataName come from the "ShopId" and "ShopName" arguments. If there is no
        // shop id, initDataGoodsShop toasts and sends no request.
        if (getArguments() != null) {
            dataSid = getArguments().getString("ShopId");
            dataName = getArguments().getString("ShopName");
        }
        // A grid with span 1 lays the goods out as a plain single-column list.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        mRecycler.setItemAnimator(new SlideInLeftAnimator());
        mRecycler.getItemAnimator().setAddDuration(500);
        mRecycler.getItemAnimator().setRemoveDuration(500);
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1, and the page-1 response clears mListG before adding
                // items. The spinner is stopped after a fixed second, whether or not the response
                // has arrived.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataGoodsShop(dataSid, dataMinOrder);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShopGoodsNewFragment.this.mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        //加载更多
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Load-more advances only while pages remain. For example, with mPageNo 2 and
                // dataPage 2, no request is sent and the footer shows the end state.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataGoodsShop(dataSid, dataMinOrder);
                    // The loading footer is hidden on a fixed one-second timer, not when the page
                    // response arrives.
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
        mAdapterG = new GoodsList2Adapter(getActivity(), mListG);
        mAdapterG.setAdapterListener(new OnAdapterListener() {
            @Override
            public void click(View v, int position, String type) {
                // Types "1" and "2" behave the same: both need a login and then open the spec
                // popup with "cart". Type "3" opens the more-goods page without a login check.
                if (TextUtils.equals("1", type)) {//添加
                    if (isUserLogin()) {
                        if (mListG.get(position) != null) {
                            showPopupAttr(position, mListG.get(position).getGoods_id(), "cart");
                        }
                    }
                } else if (TextUtils.equals("2", type)) {  //购买
                    if (isUserLogin()) {
                        if (mListG.get(position) != null) {
                            showPopupAttr(position, mListG.get(position).getGoods_id(), "cart");
                        }
                    }
                } else if (TextUtils.equals("3", type)) {
                    // Passes the goods id and name plus this shop's id and name, so the next page
                    // can show the item within the same store.
                    Bundle bunD = new Bundle();
                    bunD.putString("tab", "goods");
                    bunD.putString("goodsId", mListG.get(position).getGoods_id());
                    bunD.putString("goodsName", mListG.get(position).getGoods_name());
                    bunD.putString("store", "1");
                    bunD.putString("storeName", dataName);
                    bunD.putString("storeId", dataSid);
                    StartActUtil.start(mContext, ShopMoreActivity.class, bunD);
                }
            }
        });
        // The adapter is wrapped in a slide-in animation adapter. With setFirstOnly(false), items
        // animate every time they bind, not only when they first appear.
        AnimationAdapter faddIn = new SlideInLeftAnimationAdapter(mAdapterG);
        faddIn.setFirstOnly(false);
        faddIn.setDuration(500);
        faddIn.setInterpolator(new OvershootInterpolator(.5f));
        mRecycler.setIAdapter(faddIn);
        mRecycler.setLoadMoreEnabled(true);
        mRecycler.setRefreshEnabled(true);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // uId is re-read on every call, so a login finished on the login screen counts from the
        // next call onward. Goods load only while the list is empty, but the coupon list is
        // fetched each time.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (mListG != null && mListG.isEmpty()) {
            initDataGoodsShop(dataSid, "");
        }
        initDataCoupon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_txt1:
                winCouponTicket();
                break;
        }
    }

    /**
     * 优惠券列表弹框
     */
    private void winCouponTicket() {
        // The popup and its listener are built once. The list is passed in again on each show, and
        // a selection claims the coupon found at that index in listCoupon.
        if (winTicket == null) {
            winTicket = new PopupCheapTicket(mContext, getActivity());
            winTicket.setOnSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int pi, int inst, String value) {
                    if (isUserLogin()) {
                        initDataCoupon(listCoupon.get(pi).getCoupon_id());
                    }
                }
            });
        }
        winTicket.setData(listCoupon, "", 0);
        winTicket.show(couponTxt1);
    }

    private boolean isUserLogin() {
        // An empty uid opens the login screen and returns false, and callers then drop the action
        // without queuing it.
        if (TextUtils.isEmpty(dataUid)) {
            startActivity(new Intent(mContext, ActivityEnter.class));
            return false;
        }
        return true;
    }

    /**
     * 领取优惠券
     */
    private void initDataCoupon(String couponId) {
        // Claims one coupon for the current member, identified by coupon_id and member_id.
        final String url = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=ajaxCoupon";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("coupon_id", couponId);
        params.addBodyParameter("member_id", dataUid);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    String resInfoMsg;
                    int resInfoDrw;
                    // An rtnMsg of "1" means success, and result is then a JSON object whose
                    // message is shown with the OK icon. Otherwise result itself is shown as the
                    // warning text.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject objInfo = new JSONObject(result);
                        resInfoMsg = objInfo.optString("message");
                        resInfoDrw = R.mipmap.ic_result_true_ok;
                    } else {
                        resInfoMsg = result;
                        resInfoDrw = R.mipmap.ic_result_war;
                    }
                    WinToastDialog winToast = new WinToastDialog(mContext);
                    winToast.show(resInfoMsg, resInfoDrw);
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障p1");
                }
            }

            @Override
            public void onLoadState(int loadState, String msg) {
                // Any state clears the loading view first. State 1 shows it again, and states 3
                // and 4 show the listener's message as a toast.
                showViewLoading(false);
                if (loadState == 1) {
                    showViewLoading(true);
                } else if (loadState == 4 || loadState == 3) {
                    ToastUtils.getInstance().msg(msg);
                }
            }
        });
    }

    /**
     * 优惠券列表
     */
    private void initDataCoupon() {
        // Fetches every coupon for this store. Any rtnMsg other than "1" leaves listCoupon and the
        // header unchanged.
        final String url = AppConfig.url1 + "m=MemberApi&c=User&a=store_coupons";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("store_id", dataSid);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray jArray = new JSONArray(result);
                        // A non-empty array replaces listCoupon and sets the header count; three
                        // coupons, for example, produce "3张优惠券可领取". An empty array hides the
                        // coupon row and shows the no-coupon text.
                        if (jArray != null && jArray.length() > 0) {
                            Gson gson = new Gson();
                            listCoupon.clear();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject obj = jArray.getJSONObject(i);
                                CouponTicket bean = gson.fromJson(obj.toString(), CouponTicket.class);
                                listCoupon.add(bean);
                            }
                            couponV.setVisibility(View.VISIBLE);
                            couponTxt1.setText(jArray.length() + "张优惠券可领取");
                        } else {
                            couponV.setVisibility(View.GONE);
                            couponTxt1.setText("暂无优惠券");
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障p1");
                }
            }

            @Override
            public void onLoadState(int loadState, String msg) {
                showViewLoading(false);
                if (loadState == 1) {
                    showViewLoading(true);
                } else if (loadState == 4 || loadState == 3) {
                    ToastUtils.getInstance().msg(msg);
                }
            }
        });
    }

    public void setMinOrderSendPrice(String minPrice) {
        // This value is the second argument to initDataGoodsShop on refresh and load-more; the
        // first load passes "" instead.
        dataMinOrder = minPrice;
    }

    /**
     * 商城商品详情属性
     */
    private void initDataGoodsSpec(String goodsId, int piIndex, String _v) {
        // Fetches the spec names for one goods item. piIndex must still point at that item in
        // mListG when the response arrives.
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtils.getInstance().msg("信息丢失");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=getspec";
            Map<String, Object> params = new HashMap<>();
            params.put("gid", goodsId);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        if (TextUtils.equals("1", rtnMsg)) {
                            Gson gson = new Gson();
                            GoodsSpec bean = gson.fromJson(result, GoodsSpec.class);
                            if (bean != null) {
                                // The spec names are cached on the bean before re-entering
                                // showPopupAttr. That call then finds sp_name set and opens the
                                // popup without asking the server again.
                                if (bean.getSp_name() != null && bean.getSp_name().size() > 0) {
                                    mListG.get(piIndex).setSp_name(bean.getSp_name());
                                    showPopupAttr(piIndex, goodsId, _v);
                                } else {
                                    // With no spec names, the popup opens with a null spec list,
                                    // like a goods item marked single-spec.
                                    winParam.initDataGoods(0, mListG.get(piIndex), null, goodsId);
                                    winParam.show(couponTxt1);
                                }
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
                public void onLoadState(int loadState, String msg) {
                    showViewLoading(false);
                    if (loadState == 1) {
                        showViewLoading(true);
                    } else if (loadState == 4 || loadState == 5) {
                        ToastUtils.getInstance().msg(msg);
                    }
                }
            });
        }
    }

    private void showPopupAttr(int _pi, String _v, String pageFrom) {
        // _v is the goods id; pageFrom is only passed through to initDataGoodsSpec.
        GoodsDetailBean iBean = mListG.get(_pi);
        if (winParam == null) {
            winParam = new WinAddCartPopup(mContext, getActivity());
            winParam.setOnSelectListener(new OnItemString3Listener() {
                @Override
                public void operate(int type, int inst, String value, String p2, String p3) {
                    // In the popup callback, p2 carries the goods or cart id, p3 the chosen spec
                    // and value the quantity. inst 1 adds to the cart, and inst 3 opens the order
                    // page directly with those values.
                    if (inst == 1) {//加入购物车
                        initDataAddCart(p2, p3, value, "cart");
                    } else if (inst == 3) {//立即购买
                        Bundle bunPo = new Bundle();
                        bunPo.putString("tab", "mall");
                        bunPo.putString("cartIds", p2);
                        bunPo.putString("gNum", value);
                        bunPo.putString("gGg", p3);
                        bunPo.putString("is_shopping", "1");
                        StartActUtil.start(getActivity(), PostOrderActivity.class, bunPo);
                    } else if (inst == 2) {
                        ToastUtils.getInstance().msg("丢失规格请重新选择");
                    }
                }
            });
        }
        // An isMoreSpec of "0" means no spec choice, so the popup opens at once. Otherwise it uses
        // cached spec names, or fetches them first and comes back here.
        if (TextUtils.equals("0", iBean.getIsMoreSpec())) {
            winParam.initDataGoods(0, mListG.get(_pi), null, _v);
            winParam.show(couponTxt1);
        } else {
            if (iBean.getSp_name() != null && iBean.getSp_name().size() > 0) {
                winParam.initDataGoods(0, mListG.get(_pi), iBean.getSp_name(), _v);
                winParam.show(couponTxt1);
            } else {
                initDataGoodsSpec(_v, _pi, pageFrom);
            }
        }
    }


    /**
     * 添加购物车
     */
    private void initDataAddCart(String goodsId, String g2, String gNumber, String _v) {
        // Sends the current member, the quantity and a combined gid to add goods to the cart.
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtils.getInstance().msg("信息丢失");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=doaddcar";
            Map<String, Object> params = new HashMap<>();
            params.put("member_id", dataUid);
            params.put("goods_num", gNumber);
            // gid joins the goods id and spec with "|", using "0" when there is no spec. For
            // example, goods "12" with spec "" becomes "12|0", and with spec "5" becomes "12|5".
            if (TextUtils.isEmpty(g2)) {
                params.put("gid", goodsId + "|0");
            } else {
                params.put("gid", goodsId + "|" + g2);
            }
            // "buy" adds purchase flags, and on success it opens the order page instead of showing
            // a toast. The popup calls this with "cart".
            if (TextUtils.equals("buy", _v)) {
                params.put("is_shopping", "1");
                params.put("is_buy", "1");
            }
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        if (TextUtils.equals("1", rtnMsg)) {
                            if (TextUtils.equals("buy", _v)) {
                                Intent inF = new Intent(mContext, PostOrderActivity.class);
                                inF.putExtra("tab", "mall");
                                inF.putExtra("cartIds", goodsId);
                                inF.putExtra("is_shopping", "1");
                                startActivity(inF);
                            } else {
                                JSONObject objInfo = null;
                                objInfo = new JSONObject(result);
                                String resInfoMsg = objInfo.optString("message");
                                // If the server's success message is empty, a default "added to
                                // cart" text is shown instead.
                                if (TextUtils.isEmpty(resInfoMsg)) {
                                    resInfoMsg = "已加入购物车！";
                                }
                                ToastUtils.getInstance().msg(resInfoMsg);
                            }
                        } else {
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
                public void onLoadState(int loadState, String msg) {
                    showViewLoading(false);
                    if (loadState == 1) {
                        showViewLoading(true);
                    } else if (loadState == 4) {
                        ToastUtils.getInstance().msg(msg);
                    } else if (loadState == 5) {
                        ToastUtils.getInstance().msg(msg);
                    }
                }
            });
        }
    }

    /**
     * 店铺商品列表
     *
     * @param shopId 店铺id
     */
    private void initDataGoodsShop(String shopId, String sortNumber) {
        if (TextUtils.isEmpty(shopId)) {
            ToastUtils.getInstance().msg("店铺信息丢失");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=getNewGoods";
            Map<String, Object> params = new HashMap<>();
            params.put("storeid", shopId);
            // The page number is captured when the request is sent, so the callbacks can compare
            // it with mPageNo after it has moved on.
            final int reqPage = mPageNo;
            params.put("p", reqPage);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    // Drops replies for a page past the current one. For example, if page 3 is
                    // still pending when a refresh resets mPageNo to 1, the page-3 reply is
                    // ignored and is not appended after the new page 1.
                    if (reqPage > mPageNo) {
                        return;
                    }
                    try {
                        // A page-1 reply clears the list before its status is checked, so a failed
                        // refresh leaves the list empty with the hint text.
                        if (reqPage == 1) {
                            mListG.clear();
                        }
                        if (TextUtils.equals("1", rtnMsg)) {
                            JSONObject contentObject = new JSONObject(result);
                            JSONArray array = contentObject.getJSONArray("list");
                            // The total page count is updated from pagenum on every successful
                            // page, and load-more checks against it.
                            dataPage = contentObject.getInt("pagenum");
                            Gson gson = new Gson();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                GoodsDetailBean bean = gson.fromJson(obj.toString(), GoodsDetailBean.class);
                                // The raw "spec" field is copied into isMoreSpec, which
                                // showPopupAttr reads to decide whether spec names are needed.
                                bean.setIsMoreSpec(obj.optString("spec"));
                                mListG.add(bean);
                            }
                            mAdapterG.setHintInfo("暂无信息");
                        } else {
                            mAdapterG.setHintInfo(result);
                        }
                    } catch (Exception e) {
                        mAdapterG.setHintInfo("网络故障，请稍后");
                    }
                    // The adapter is notified on success, failure and parse errors alike, so the
                    // list and hint stay in step with mListG.
                    mAdapterG.notifyDataSetChanged();
                }

                @Override
                public void onLoadState(int loadState, String msg) {
                    showViewLoading(false);
                    if (loadState == 1) {
                        showViewLoading(true);
                    } else if (loadState == 4 || loadState == 3) {
                        // A failed page after the first moves mPageNo back so the next load-more
                        // asks for it again. For example, if page 3 fails, mPageNo drops to 2 and
                        // the next load-more requests page 3.
                        if (reqPage > 1 && reqPage == mPageNo) {
                            mPageNo--;
                        }
                        ToastUtils.getInstance().msg(msg);
                    }
                }
            });
        }
    }

}
