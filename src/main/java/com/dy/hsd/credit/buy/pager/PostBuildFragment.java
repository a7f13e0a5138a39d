/*
 * Runs an order-confirmation page: it fetches the stores and goods in the order, shows them as a
 * flat list of rows, and lets the user set the address, delivery way, coupon, note, bill title and
 * return option for each store. For each store, the list holds a "shop" header row, one "goods"
 * row per item and a closing "order" row. Only the "order" rows carry the per-store choices and
 * money. Each change that affects money calls getOrderAmount, which recomputes every "order" row's
 * total and the grand total. Submitting checks the choices, packs them into a request map and
 * hands it to postPayListener; this class never sends the order itself.
 */
package com.dy.hsd.credit.buy.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.DateUtil;
import android.dy.util.MathDoubleUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.UserCenterActivity;
import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.animators.SlideInLeftAnimator;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.buy.adapter.MallOrderInfoAdapter;
import com.dy.hsd.credit.buy.bean.PostMallBean;
import com.dy.hsd.credit.buy.bean.SendWayMallBean;
import com.dy.hsd.credit.buy.util.PopupCheapTicket;
import com.dy.hsd.credit.fitment.bean.CouponTicket;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.util.OnItemString2Listener;
import com.dy.hsd.credit.widget.WinDialogHint;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the page and as the adapter's row-click listener. The adapter reports taps on "order"
 * rows through click, which opens the matching dialog or popup for that row's store.
 */
public class PostBuildFragment extends DyBasePager implements View.OnClickListener, OnAdapterListener {

    /**
     * Filled from the fragment arguments in onCreateViewId. When dataIsShopping is "1", dataGGg
     * and dataGNum are added as gcspid and goods_num, with is_buy "1", to the confirm,
     * delivery-fee and submit requests.
     */
    private String dataGIds, dataGNum, dataGGg, dataIsShopping;
    private String dataUid;
    private IRecyclerView mRecycler;
    private TextView adrTxt0, adrTxt1, mTxtMoney;

    private LoadMoreFooterView loadMoreFooterView;

    /**
     * One flat list shared with the adapter. Its indexes are the row positions that click, the
     * dialog listeners and the network callbacks use, so rebuilding it in initDataStoreConfirm
     * makes older indexes stale.
     */
    private List<PostMallBean> mListG = new ArrayList<>();
    private MallOrderInfoAdapter mAdapter;
    private UserAdrAdrBean adrBean;
    /**
     * Receives the finished request map from jumpSubmitOrder. If it is never set, submitting does
     * nothing visible.
     */
    private PostMallPayListener postPayListener;

    private Button mTxtPay;

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("提交订单");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {

                getActivity().finish();
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        // Arguments are read before the layout id is returned, so the ids and counts are ready by
        // the time fromNetGetData builds the first request.
        if (getArguments() != null) {
            dataGIds = getArguments().getString("cartIds");
            dataIsShopping = getArguments().getString("is_shopping");
            dataGNum = getArguments().getString("gNum");
            dataGGg = getArguments().getString("gGg");
        }
        return R.layout.buy_post_order;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mRecycler = (IRecyclerView) view.findViewById(R.id.i_recycler);
        mAdapter = new MallOrderInfoAdapter(mContext, mListG);
        initRecycler(mRecycler);

        mTxtMoney = (TextView) view.findViewById(R.id.tv_money);
        mTxtPay = (Button) view.findViewById(R.id.tv_go_pay);
        mTxtPay.setOnClickListener(this);

        mAdapter.setAdapterListener(this);
    }


    /**
     * Holds the formatted grand total. It is first set from goods prices in initDataStoreConfirm,
     * then replaced by getOrderAmount, and passed on by jumpSubmitOrder. Until then it is an empty
     * string.
     */
    private String dataTotal = "";

    @Override
    public void click(View v, final int yPi, String go) {
        // Every branch below indexes mListG with yPi, so out-of-range positions from the adapter
        // are ignored instead of throwing.
        final boolean isIndex = yPi > -1 && yPi < mListG.size();
        if (isIndex) {
            // The note dialog reports its confirm button with id "isOk". The text becomes the
            // row's itemParam, which jumpSubmitOrder sends as order_message.
            if (TextUtils.equals("note", go)) {
                WinEditTextDialog winEdt = new WinEditTextDialog(mContext, getActivity());
                winEdt.setOnItemString2Listener(new OnItemString2Listener() {
                    @Override
                    public void operate(int pi, String id, String name) {
                        if (TextUtils.equals("isOk", id)) {
                            mListG.get(yPi).setItemParam(name);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
                winEdt.show();
            } else if (TextUtils.equals("bill", go)) {
                if (winBill == null) {
                    winBill = new WindowsBill(mContext, getActivity());
                    winBill.setOnItemString2Listener(new OnItemString2Listener() {
                        @Override
                        public void operate(int pi, String id, String name) {
                            // Only id "1" stores the bill title. jumpSubmitOrder sends that title
                            // only for stores whose store_bill is also "1".
                            if (TextUtils.equals("1", id)) {
                                mListG.get(pi).setStore_bill_head(name);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }


                // The window is refilled on every tap, so it always shows the tapped store's
                // current bill info and flag.
                winBill.setData(yPi, mListG.get(yPi).getStore_bill_info(), mListG.get(yPi).getStore_bill());
                winBill.show();
            } else if (TextUtils.equals("coupon", go)) {
                // With no coupons, or a null list because the coupon parsing in
                // initDataStoreConfirm failed, the tap does nothing.
                if (mListG.get(yPi).getCoupons() != null && mListG.get(yPi).getCoupons().size() > 0) {
                    winCheap(yPi);
                }
            } else if (TextUtils.equals("send", go)) {
                // The delivery ways are fetched once per store and cached on its "order" row.
                // Later taps open the chooser straight away; a null or empty list triggers a new
                // fetch.
                List<SendWayMallBean> sends = mListG.get(yPi).getSends();
                if (sends != null && sends.size() > 0) {
                    winSendGetWay(yPi);
                } else {
                    initDataNetSendWay(mListG.get(yPi).getShopId(), yPi);
                }
            } else if (TextUtils.equals("distance", go)) {
                // Request code 21 matches the check in onActivityResult, which only accepts result
                // code 123.
                Intent inAdr = new Intent(mContext, UserCenterActivity.class);
                inAdr.putExtra("tab", "address");
                inAdr.putExtra("selectAdr", "1");
                startActivityForResult(inAdr, 21);
            } else if (TextUtils.equals("refund", go)) {
                // Like the bill window, this window is built once. Its listener writes the
                // returned state to row pi and recomputes totals, because a state of "1" adds the
                // store's return price in getOrderAmount.
                if (winReturnGoods == null) {
                    winReturnGoods = new WindowsReturnGoods(mContext, getActivity());
                    winReturnGoods.setOnItemString2Listener(new OnItemString2Listener() {
                        @Override
                        public void operate(int pi, String id, String state) {
                            mListG.get(pi).setStore_return_y(state);
                            mAdapter.notifyDataSetChanged();

                            getOrderAmount();
                        }
                    });
                }

                // The window gets the current choice, description and price, so reopening it shows
                // what was picked before.
                String sSelect = mListG.get(yPi).getStore_return_y();
                String sDesc = mListG.get(yPi).getStore_return_info();
                String sMoney = mListG.get(yPi).getStore_return_price();
                winReturnGoods.setData(yPi, sDesc, sSelect, sMoney);
                winReturnGoods.show();
            }
        }
    }

    private View headView(ViewGroup group) {
        // Inflated without a parent; the recycler's addHeaderView attaches it. The address text
        // views are kept in fields so the address loader and onActivityResult can update them.
        View vHead = LayoutInflater.from(mContext).inflate(R.layout.buy_mall_order_adr, null);
        View adrView = vHead.findViewById(R.id.adr_layout);
        adrView.setOnClickListener(this);
        adrTxt0 = (TextView) vHead.findViewById(R.id.adr_txt0);
        adrTxt1 = (TextView) vHead.findViewById(R.id.adr_txt1);
        return vHead;
    }

    private void initRecycler(IRecyclerView bRecycler) {
        // A one-column grid lays the rows out as a plain vertical list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        bRecycler.addHeaderView(headView(bRecycler.getHeaderContainer()));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setItemAnimator(new SlideInLeftAnimator());
        bRecycler.getItemAnimator().setAddDuration(500);
        bRecycler.getItemAnimator().setRemoveDuration(500);

        // Refresh is turned off below, but if the listener ever runs it hides the footer and ends
        // the spinner after one second without reloading anything.
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        // There are no more pages, so a load-more request only shows the end state, labelled with
        // the app name.
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, getString(R.string.app_name));
            }
        });
        bRecycler.setIAdapter(mAdapter);
        // Load-more stays enabled only so the footer can show its end state; refresh is disabled.
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(false);
    }


    @Override
    protected void fromNetGetData() {
        // The user id is read on every call, so a login change between calls is picked up by the
        // next request.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");

        // The order and the address are each loaded only while still missing, so repeated calls do
        // not refetch or wipe choices already made.
        if (mListG != null && mListG.size() < 1) {
            initDataStoreConfirm();
        }
        // A null address means none has been loaded or picked yet. Once set, the server default is
        // not fetched again.
        if (adrBean == null) {
            initDataNetSendAdr();
        }
    }

    @Override
    public void onClick(View v) {
        // The header's address area and the pay button share this handler; taps from adapter rows
        // arrive through click instead.
        switch (v.getId()) {
            case R.id.adr_layout:
                Intent inAdr = new Intent(mContext, UserCenterActivity.class);
                inAdr.putExtra("tab", "address");
                inAdr.putExtra("selectAdr", "1");
                startActivityForResult(inAdr, 21);
                break;
            // checkSubmitOrder checks the page-wide data first; jumpSubmitOrder then checks each
            // store's delivery choice.
            case R.id.tv_go_pay:
                if (checkSubmitOrder()) {
                    jumpSubmitOrder();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker's request code 21 with result 123 is handled. Any other result
        // leaves the current address unchanged.
        if (requestCode == 21 && resultCode == 123) {
            adrBean = (UserAdrAdrBean) data.getSerializableExtra("adrBean");
            adrTxt0.setText(adrBean.getCity_info() + "\r" + adrBean.getAddress());
            adrTxt1.setText(adrBean.getRealname() + "\r\r" + adrBean.getPhone());

            // A new address changes delivery fees, so each store that already has a delivery-way
            // list gets its fee fetched again for the way it has chosen.
            if (mListG != null) {
                for (int i = 0; i < mListG.size(); i++) {
                    if (mListG.get(i).getSends() != null) {
                        String peiSongCode = null;
                        String sendName1 = mListG.get(i).getSendName1();
                        // The way name selects the fee code, matching the code comment above
                        // initDataNetSendPay. For codes 5, 4 and 13 the old fee fields are cleared
                        // first, so jumpSubmitOrder blocks submission until the new fee arrives.
                        if (TextUtils.equals("专车运输", sendName1)) {
                            mListG.get(i).setDelivery1("");
                            mListG.get(i).setDelivery0("");
                            peiSongCode = "5";
                        } else if (TextUtils.equals("极速配送", sendName1)) {
                            mListG.get(i).setDelivery1("");
                            mListG.get(i).setDelivery0("");
                            peiSongCode = "4";
                        } else if (TextUtils.equals("尚都发货", sendName1)) {
                            peiSongCode = "1";
                        } else if (TextUtils.equals("送装服务", sendName1)) {
                            mListG.get(i).setDelivery1("");
                            mListG.get(i).setDelivery0("");
                            peiSongCode = "13";
                        } else if (TextUtils.equals("普通配送", sendName1)) {
                            peiSongCode = "10";
                        }
                        // A store whose way is 网点自提, or has no way chosen, gets no code and keeps
                        // its current fee fields.
                        if (adrBean != null && !TextUtils.isEmpty(peiSongCode)) {
                            initDataNetSendPay(peiSongCode, adrBean.getId(), i);
                        }
                    }
                }
            }
        }
    }

    /**
     * The three dialogs are created lazily on first use and then reused.
     */
    private WinSendWayMall winCarry;
    private WindowsBill winBill;
    private WindowsReturnGoods winReturnGoods;

    private void winSendGetWay(final int indexG) {
        // The chooser window is reused, but its listener is replaced on every call so that it
        // captures this call's indexG.
        if (winCarry == null) {
            winCarry = new WinSendWayMall(mContext, getActivity());
        }
        // The choices are reported as the row index pi within the ways list, an instruct flag, the
        // way id, two names and a description.
        winCarry.setSendListener(new SendWayListener() {
            @Override
            public void operate(int pi, int instruct, String psId, String name1, String name2, String desc, String desc2) {
                // No way can be applied without an address that has a non-empty Areabaidu_lat.
                // Otherwise the user only gets the prompt in the else branch.
                if (adrBean != null && !TextUtils.isEmpty(adrBean.getAreabaidu_lat())) {
                    // This branch runs only when instruct is -1 and the way is 专车运输 or 极速配送. It
                    // saves the choice with empty fee fields, then fetches the fee with code 5 or
                    // 4.
                    if (instruct == -1 && (TextUtils.equals("专车运输", name1) || TextUtils.equals("极速配送", name1))) {
                        initShopPeiWay(indexG, pi, psId, name1, name2, desc, "", "");
                        if (TextUtils.equals("专车运输", name1)) {
                            initDataNetSendPay("5", adrBean.getId(), indexG);
                        } else if (TextUtils.equals("极速配送", name1)) {
                            // Code 4 first checks the store's hours. getShopTime is read as
                            // "HH:mm" at positions 0–4 and a second "HH:mm" at positions 6–10,
                            // against the current 24-hour "HH:mm" time.
                            try {
                                String time1 = mListG.get(indexG).getShopTime();
                                String time = DateUtil.init().format24HHmm(System.currentTimeMillis());
                                int timeNowH = Integer.parseInt(time.substring(0, 2));
                                int timeNowM = Integer.parseInt(time.substring(3, 5));

                                // With a store time of "09:00-18:00", timeYH1 is 9, timeYM1 is 0,
                                // timeYyH is 18 and timeYyM is 0.
                                int timeYyH = Integer.parseInt(time1.substring(6, 8));
                                int timeYyM = Integer.parseInt(time1.substring(9, 11));
                                int timeYH1 = Integer.parseInt(time1.substring(0, 2));
                                int timeYM1 = Integer.parseInt(time1.substring(3, 5));

                                // xiaBan starts true and is cleared in three cases: the hour lies
                                // strictly between the two hours, or it equals the second hour
                                // with minutes not past timeYyM, or it equals the first hour with
                                // minutes not before timeYM1. At 14:30 with "09:00-18:00" the
                                // first case holds; at 18:10 none holds.
                                boolean xiaBan = true;
                                if (timeYH1 < timeNowH && timeNowH < timeYyH) {
                                    xiaBan = false;
                                } else if (timeNowH == timeYyH && timeYyM >= timeNowM) {
                                    xiaBan = false;
                                } else if (timeNowH == timeYH1 && timeYM1 <= timeNowM) {
                                    xiaBan = false;
                                }

                                // When xiaBan stays true, a hint dialog is shown and the fee is
                                // requested only from its button callback. Otherwise the request
                                // goes out at once.
                                if (xiaBan) {
                                    String hint = "对不起亲！现在属于下班时间，配送体系可能无法为您及时送达，如要继续下单，可明天发货！";
                                    WinDialogHint winDel = new WinDialogHint(mContext, hint);
                                    winDel.setOnOperateListener(new OnAdapterListener() {
                                        @Override
                                        public void click(View v, int y, String b) {
                                            initDataNetSendPay("4", adrBean.getId(), indexG);
                                        }
                                    });
                                    winDel.show();
                                } else {
                                    initDataNetSendPay("4", adrBean.getId(), indexG);
                                }

                            } catch (Exception e) {
                                // Any parsing failure, such as a short or empty store time, shows
                                // a shorter hint whose button still requests the code 4 fee.
                                e.printStackTrace();
                                WinDialogHint winDel = new WinDialogHint(mContext, "店铺属于下班时间，配送体系可能无法为您及时送达");
                                winDel.setOnOperateListener(new OnAdapterListener() {
                                    @Override
                                    public void click(View v, int y, String b) {
                                        initDataNetSendPay("4", adrBean.getId(), indexG);
                                    }
                                });
                                winDel.show();
                            }
                        }
                    } else if (TextUtils.equals("网点自提", name1)) {
                        // Picking up in person stores "ziti" and fee "0", which jumpSubmitOrder
                        // treats as a pickup rather than a shipping line. No fee request is
                        // needed, so totals are recomputed directly.
                        initShopPeiWay(indexG, pi, psId, name1, name2, desc, "ziti", "0");
                        getOrderAmount();
                    } else {
                        // The other ways save the choice with empty fee fields. Only the three
                        // names below trigger a fee request; any other name leaves delivery0
                        // empty, so submission stays blocked.
                        initShopPeiWay(indexG, pi, psId, name1, name2, desc, "", "");
                        if (TextUtils.equals("送装服务", name1)) {
                            initDataNetSendPay("13", adrBean.getId(), indexG);
                        } else if (TextUtils.equals("普通配送", name1)) {
                            initDataNetSendPay("10", adrBean.getId(), indexG);
                        } else if (TextUtils.equals("尚都发货", name1)) {
                            initDataNetSendPay("1", adrBean.getId(), indexG);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // This prompt is the only response when no usable address is set; the chosen
                    // way is not stored.
                    ToastUtils.getInstance().msg("请选择收货地址");
                }

            }
        });
        winCarry.setData(mListG.get(indexG).getSends());
        winCarry.show(mTxtMoney);
    }

    private void initShopPeiWay(int px, int pxp, String psId, String name1, String name2, String desc, String size, String money) {
        // The whole update is guarded, so an out-of-range px or a null ways list only logs the
        // exception and leaves the row partly changed.
        try {
            mListG.get(px).setDeliveryId(psId);
            mListG.get(px).setSendName1(name1);
            mListG.get(px).setSendName2(name2);
            mListG.get(px).setSendDesc(desc);
            // Exactly one way, the one at pxp, is marked selected; all others are cleared. A pxp
            // outside the list clears every mark.
            for (int i = 0; i < mListG.get(px).getSends().size(); i++) {
                if (i == pxp) {
                    mListG.get(px).getSends().get(i).getV().setSelect(true);
                } else {
                    mListG.get(px).getSends().get(i).getV().setSelect(false);
                }
            }
            // Callers pass "" for both fee fields except for pickup, so a fee shown from an
            // earlier choice never outlives a change of way. The fee text is always reset to an
            // empty string here.
            mListG.get(px).setDelivery1(money);
            mListG.get(px).setDelivery0(size);
            mListG.get(px).setSendPay("");
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getOrderAmount() {
        // Only "order" rows add to the totals; "shop" and "goods" rows are skipped. sendOrderMoney
        // sums delivery fees alone, for the "(含配送费…)" suffix.
        double sendOrderMoney = 0, orderMoney = 0;
        for (int i = 0; i < mListG.size(); i++) {
            double shopMoney = 0;
            // For one store: totalPayG "100", couponPrice "20", store_return_y "1" with price "5",
            // and delivery1 "12" give 100 − 20 + 5 + 12 = 97. That 97 is the store's total, and 12
            // is added to the fee sum.
            if (TextUtils.equals("order", mListG.get(i).getItemType())) {
                try {
                    double temp = Double.parseDouble(mListG.get(i).getTotalPayG());
                    shopMoney = MathDoubleUtil.add(shopMoney, temp);
                    // A missing or non-numeric coupon price throws here after totalPayG was
                    // already added, so the store keeps its full goods amount. A coupon larger
                    // than the goods amount is floored at 0.
                    temp = Double.parseDouble(mListG.get(i).getCouponPrice());
                    shopMoney = MathDoubleUtil.sub(shopMoney, temp);
                    if (shopMoney < 0) shopMoney = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The return price is added only when the option is "1". A parse failure skips
                    // it and leaves the sum unchanged.
                    if (TextUtils.equals("1", mListG.get(i).getStore_return_y())) {
                        shopMoney = MathDoubleUtil.add(shopMoney, Double.parseDouble(mListG.get(i).getStore_return_price()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // An empty delivery1, left by initShopPeiWay until a fee arrives, fails to
                    // parse, so no fee is counted for that store yet.
                    double peiSong = Double.parseDouble(mListG.get(i).getDelivery1());
                    sendOrderMoney = MathDoubleUtil.add(sendOrderMoney, peiSong);
                    shopMoney = MathDoubleUtil.add(shopMoney, peiSong);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A store total never goes below 0. Each formatted store total is written back to
                // its row for display.
                if (shopMoney < 0) shopMoney = 0;
                orderMoney = MathDoubleUtil.add(shopMoney, orderMoney);
                mListG.get(i).setTotalPay(MathDoubleUtil.format(shopMoney));
            }
        }

        mAdapter.notifyDataSetChanged();
        // A zero or negative grand total is shown as "0.00"; otherwise it is formatted through
        // MathDoubleUtil.
        if (orderMoney > 0) dataTotal = MathDoubleUtil.format(orderMoney);
        else dataTotal = "0.00";

        String strSend = "";
        // The fee suffix appears only when at least one store has a positive fee.
        if (sendOrderMoney > 0) {
            strSend = "(含配送费" + MathDoubleUtil.format(sendOrderMoney) + ")";
        }
        mTxtMoney.setText("¥ " + dataTotal + strSend);
        return dataTotal;
    }

    private PopupCheapTicket winTicket;
    private int winTicketIndex;

    private void winCheap(final int index) {
        // The popup and its listener are built once, so the listener reads the store index
        // given on each call.
        winTicketIndex = index;
        if (winTicket == null) {
            winTicket = new PopupCheapTicket(mContext, getActivity());
            winTicket.setOnSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int pi, int couponId, String b) {
                    mListG.get(winTicketIndex).setCoupon("- ¥" + b);
                    mListG.get(winTicketIndex).setCouponPrice(b);
                    mListG.get(winTicketIndex).setCouponId(couponId + "");
                    mAdapter.notifyDataSetChanged();
                    getOrderAmount();
                }
            });
        }
        // The popup is refilled on each call with the tapped store's coupons and its current
        // total, so the coupon list reflects the latest amount.
        winTicket.setData(mListG.get(index).getCoupons(), mListG.get(index).getTotalPay(), 1);
        winTicket.show(mTxtPay);
    }


    //配送接口：送装服务：13；极速：4；普通发货：10；尚都发货：1；专车运输：5
    private void initDataNetSendPay(final String peiCode, String adrId, final int index0) {
        // Fetches the fee for one store's chosen way. The result goes into that store's delivery0
        // (fee description), delivery1 (amount) and sendPay (display text).
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=DoOrder&a=getPeiSong";
        Map<String, Object> params = new HashMap<>();
        // If index0 is stale or out of range, the exception is caught and no request is sent.
        try {
            params.put("member_id", dataUid);
            params.put("store_id", mListG.get(index0).getShopId());
            params.put("goods_ids", mListG.get(index0).getGoodsIds());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // adrId is the chosen address's id, so the fee depends on both the way code and the
        // address.
        params.put("peisong_type", peiCode);
        params.put("address", adrId);
        params.put("order_type", "build");
        // The same extra fields as the confirm request are sent, so the fee is worked out for the
        // same goods and quantities.
        if (TextUtils.equals("1", dataIsShopping)) {
            params.put("gcspid", dataGGg);
            params.put("goods_num", dataGNum);
            params.put("is_buy", "1");
        }

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // rtnMsg "1" marks success, and result0 is then a JSON object; any other value
                    // means result0 holds an error text.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject objA = new JSONObject(result0);
                        // For codes other than 4 and 5, delivery0 gets the placeholder "-". That
                        // is enough to pass the non-empty check in jumpSubmitOrder. For 4 and 5 it
                        // gets peisong plus type instead.
                        if (!TextUtils.equals("4", peiCode) && !TextUtils.equals("5", peiCode)) {
                            String strPay = objA.optString("peisongjiage");
                            mListG.get(index0).setDelivery0("-");
                            mListG.get(index0).setDelivery1(strPay);
                            mListG.get(index0).setSendPay(" ¥ " + strPay);
                        } else {
                            String strPay = objA.optString("peisongjiage");
                            String strSize = objA.optString("peisong");
                            String strFor = objA.optString("type");
                            mListG.get(index0).setDelivery0(strSize + strFor);
                            mListG.get(index0).setDelivery1(strPay);
                            mListG.get(index0).setSendPay("¥ " + strPay + " / " + strSize + strFor);
                        }
                        mAdapter.notifyDataSetChanged();

                        getOrderAmount();
                    } else {
                        // On failure the chosen way and its id are cleared, so jumpSubmitOrder
                        // will ask the user to choose again. The totals are recomputed with
                        // whatever fee fields remain.
                        mListG.get(index0).setSendName1("");
                        mListG.get(index0).setSendName2("");
                        mListG.get(index0).setSendDesc("");
                        mListG.get(index0).setDeliveryId("");
                        mAdapter.notifyDataSetChanged();

                        getOrderAmount();

                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                // Each state first hides the loader. State 1 shows it again, while states 3 and 4
                // show strError as a toast.
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });

    }

    private void initDataNetSendAdr() {
        // Loads the saved addresses to fill adrBean when none is set.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=DoOrder&a=address";
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", dataUid);

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        // The first address is always taken, then replaced by any later one whose
                        // is_default is "1". With [A, B default, C default] the result is C; with
                        // only A default, A stays.
                        JSONArray aryA = new JSONArray(result0);
                        for (int i = 0; i < aryA.length(); i++) {
                            JSONObject obj = aryA.getJSONObject(i);
                            if (i == 0) {
                                adrBean = gson.fromJson(obj.toString(), UserAdrAdrBean.class);
                            } else {
                                if (TextUtils.equals("1", obj.optString("is_default"))) {
                                    adrBean = gson.fromJson(obj.toString(), UserAdrAdrBean.class);
                                }
                            }
                        }
                        // An empty array leaves adrBean null and the header blank, so
                        // checkSubmitOrder will ask for an address.
                        if (adrBean != null) {
                            adrTxt0.setText(adrBean.getCity_info() + "\r" + adrBean.getAddress());
                            adrTxt1.setText(adrBean.getRealname() + "\r\r" + adrBean.getPhone());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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


    private void initDataNetSendWay(String itemSid, final int yPi) {
        // Loads a store's delivery ways on demand when the cached list on its "order" row is
        // empty.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=DoOrder&a=dispatching";
        Map<String, Object> params = new HashMap<>();
        params.put("store_id", itemSid);

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // A fresh list replaces any earlier one. An empty array still stores an empty
                    // list and opens the chooser, and the next tap fetches again.
                    List<SendWayMallBean> sends = new ArrayList<>();

                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        JSONArray ary1 = new JSONArray(result0);
                        for (int i = 0; i < ary1.length(); i++) {
                            JSONObject objI = ary1.getJSONObject(i);
                            SendWayMallBean iBean = gson.fromJson(objI.toString(), SendWayMallBean.class);
                            sends.add(iBean);
                        }
                        // yPi is the tapped "order" row, so the ways are cached where click and
                        // winSendGetWay read them.
                        mListG.get(yPi).setSends(sends);
                        winSendGetWay(yPi);
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().msg("网络故障");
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


    private void initDataStoreConfirm() {
        // Builds the whole row list. Each store becomes a "shop" row, its goods as "goods" rows,
        // and an "order" row with totals and options.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=DoOrder&a=ConfirmOrder";
        Map<String, Object> params = new HashMap<>();

        params.put("member_id", dataUid);
        params.put("goods_ids", dataGIds);
        params.put("type", "bulid");
        if (TextUtils.equals("1", dataIsShopping)) {
            params.put("gcspid", dataGGg);
            params.put("goods_num", dataGNum);
            params.put("is_buy", "1");
        }

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        // The list is cleared before being refilled, which resets every choice
                        // already made.
                        mListG.clear();
                        JSONArray aryA = new JSONArray(result0);
                        double totalMoney = 0;
                        for (int i = 0; i < aryA.length(); i++) {
                            JSONObject objA = aryA.getJSONObject(i);

                            // The header row repeats the store id, name and hours that the "order"
                            // row also gets.
                            PostMallBean beanA = new PostMallBean("shop");
                            beanA.setShopId(objA.optString("store_id"));
                            beanA.setShopName(objA.optString("store_name"));
                            beanA.setShopTime(objA.optString("store_workingtime"));
                            mListG.add(beanA);

                            double goodsAmount = 0;
                            double goodsSong = 0;

                            String goodsIds = "";
                            int goodsNum = 0;
                            try {
                                JSONArray aryG = objA.getJSONArray("car_info");
                                goodsNum = aryG.length();
                                for (int g = 0; g < aryG.length(); g++) {
                                    JSONObject objG = aryG.getJSONObject(g);
                                    PostMallBean beanG = new PostMallBean("goods");
                                    beanG.setId(objG.optString("id"));
                                    beanG.setMember_id(objG.optString("member_id"));
                                    beanG.setMember_name(objG.optString("member_name"));
                                    beanG.setGoods_id(objG.optString("goods_id"));
                                    // The goods ids are joined with commas in server order, e.g.
                                    // "3,8". initDataNetSendPay sends this string as goods_ids for
                                    // the store.
                                    if (TextUtils.isEmpty(goodsIds)) {
                                        goodsIds += objG.optString("goods_id");
                                    } else {
                                        goodsIds += "," + objG.optString("goods_id");
                                    }

                                    beanG.setGoods_name(objG.optString("goods_name"));
                                    beanG.setGoods_img(objG.optString("goods_img"));
                                    beanG.setGoods_num(objG.optString("goods_num"));
                                    beanG.setGoods_amount(objG.optString("goods_amount"));
                                    beanG.setAdd_time(objG.optString("add_time"));
                                    beanG.setGcspid(objG.optString("gcspid"));
                                    beanG.setType(objG.optString("type"));
                                    beanG.setShopId(objG.optString("store_id"));
                                    beanG.setShopName(objG.optString("store_name"));
                                    beanG.setG_weight(objG.optString("g_weight"));
                                    beanG.setGcspname(objG.optString("gcspname"));
                                    // The service total adds service_price × goods_num per item.
                                    // An item where either value fails to parse adds nothing,
                                    // though its raw service_price is still stored.
                                    try {
                                        beanG.setTotalSongZ(objG.optString("service_price"));
                                        double orderCount = Double.parseDouble(objG.optString("service_price"));
                                        double orderCount2 = Double.parseDouble(objG.optString("goods_num"));
                                        orderCount = MathDoubleUtil.mul(orderCount, orderCount2);
                                        goodsSong = MathDoubleUtil.add(goodsSong, orderCount);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The goods amount adds price × quantity per item. With items
                                    // at 10 × 2 and 5 × 1, goodsAmount is 25. A parse failure
                                    // skips only that item.
                                    try {
                                        String price = objG.optString("goods_price");
                                        String count = objG.optString("goods_num");
                                        beanG.setGoods_price(price);
                                        double iC = Double.parseDouble(count);
                                        double iP = Double.parseDouble(price);
                                        goodsAmount = MathDoubleUtil.add(goodsAmount, MathDoubleUtil.mul(iP, iC));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    mListG.add(beanG);
                                }
                            } catch (Exception e) {
                                // If car_info is missing or fails part-way, the store's count is
                                // reset to 0. Its "order" row is still added, with whatever ids
                                // and sums were gathered before the failure.
                                goodsNum = 0;
                                e.printStackTrace();
                            }


                            try {
                                // totalPay and totalPayG start equal. getOrderAmount later
                                // rebuilds totalPay from totalPayG, so totalPayG keeps the amount
                                // before coupon, return and delivery.
                                PostMallBean beanO = new PostMallBean("order");
                                beanO.setGoodsIds(goodsIds);
                                beanO.setTotalSongZ(MathDoubleUtil.format(goodsSong));
                                beanO.setShopId(objA.optString("store_id"));
                                beanO.setShopName(objA.optString("store_name"));
                                beanO.setShopTime(objA.optString("store_workingtime"));
                                beanO.setStore_bill(objA.optString("store_bill"));
                                beanO.setStore_return(objA.optString("store_return"));
                                beanO.setStore_return_price(objA.optString("store_return_price"));
                                beanO.setTotalNum(goodsNum + "");
                                beanO.setTotalPay(MathDoubleUtil.format(goodsAmount));
                                beanO.setTotalPayG(MathDoubleUtil.format(goodsAmount));
                                beanO.setStore_return_info(objA.optString("store_return_info"));
                                beanO.setStore_bill_info(objA.optString("store_bill_info"));
                                try {
                                    // The getString calls throw on any missing key. In that case
                                    // no coupons are set on the row and its coupon text stays
                                    // unset.
                                    JSONArray aryG = objA.getJSONArray("coupon_list");
                                    List<CouponTicket> list = new ArrayList<>();
                                    for (int k = 0; k < aryG.length(); k++) {
                                        CouponTicket bean = new CouponTicket();
                                        JSONObject iObj = aryG.getJSONObject(k);
                                        bean.setId(iObj.getString("id"));
                                        bean.setMoney(iObj.getString("money"));
                                        bean.setMin_money(iObj.getString("min_money"));
                                        bean.setInfo(iObj.getString("info"));
                                        list.add(bean);
                                    }
                                    beanO.setCoupons(list);
                                    if (list.size() > 0)
                                        beanO.setCoupon(list.size() + "张可用");
                                    else beanO.setCoupon("暂无可用");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mListG.add(beanO);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The first grand total counts goods only. Fees, coupons and return
                            // prices come in once getOrderAmount runs.
                            totalMoney = MathDoubleUtil.add(totalMoney, goodsAmount);
                        }

                        mAdapter.notifyDataSetChanged();
                        // getOrderAmount replaces this first total on its first run.
                        dataTotal = MathDoubleUtil.format(totalMoney);
                        mTxtMoney.setText("¥ " + dataTotal);

                        // On success the text given here is shown only when no rows were built.
                        showPageState("售罄啦！");
                    } else {
                        showPageState(result0);
                    }
                } catch (Exception e) {
                    showPageState("没有商品了！！！");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    showPageState(strError);
                }
            }
        });
    }

    private void showPageState(String info) {
        // The empty view is driven by the row count alone, so any rows at all hide it.
        if (mListG != null && mListG.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true, info);
        }
    }


    /**
     * Must be set before the pay button is used, or the gathered order data is dropped.
     */
    public void setPostPayListener(PostMallPayListener postPayListener) {
        this.postPayListener = postPayListener;
    }

    //提交订单

    private boolean checkSubmitOrder() {
        String hintInfo;
        // Checks run in a fixed order, and only the first failing one is shown. The address comes
        // first, then order ids and the list, then the user id.
        if (adrBean == null) {
            hintInfo = "请选择收货地址";
        } else if (TextUtils.isEmpty(dataGIds) || mListG == null) {
            hintInfo = "订单信息丢失了";
        } else if (TextUtils.isEmpty(dataUid)) {
            hintInfo = "用户信息丢失了";
        } else {
            return true;
        }
        new WinToastDialog(mContext).showHint(hintInfo, R.mipmap.ic_result_war);
        return false;
    }

    private void jumpSubmitOrder() {

        // The base fields match the confirm request. Per-store fields are added in the loop below.
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", dataUid);
        params.put("goods_ids", dataGIds);
        params.put("address", adrBean.getId());
        if (TextUtils.equals("1", dataIsShopping)) {
            params.put("gcspid", dataGGg);
            params.put("goods_num", dataGNum);
            params.put("is_buy", "1");
        }

        // indexG numbers only the stores that are shipped, starting at 1. Pickup stores get no
        // numbered keys.
        int indexG = 1;
        String strBill = null, strMessage = null, strReturn = null, strZiTi = null;
        String strCoupon = "";
        for (int i = 0; i < mListG.size(); i++) {
            if (TextUtils.equals("order", mListG.get(i).getItemType())) {
                PostMallBean bean = mListG.get(i);
                // Each multi-store value is "shopId,value" pairs joined by "|". Any "|" in user
                // text becomes the full-width "｜" so it cannot split a pair.
                if (!TextUtils.isEmpty(bean.getItemParam())) {
                    if (TextUtils.isEmpty(strMessage))
                        strMessage = bean.getShopId() + "," + bean.getItemParam().replace("|", "｜");
                    else
                        strMessage += ("|" + bean.getShopId() + "," + bean.getItemParam().replace("|", "｜"));
                }
                if (!TextUtils.isEmpty(bean.getCouponId())) {
                    if (TextUtils.isEmpty(strCoupon))
                        strCoupon = bean.getShopId() + "," + bean.getCouponId();
                    else strCoupon += ("|" + bean.getShopId() + "," + bean.getCouponId());
                }
                // A bill title is sent only when the store offers bills (store_bill "1") and a
                // title was entered.
                if (TextUtils.equals("1", bean.getStore_bill()) && !TextUtils.isEmpty(bean.getStore_bill_head())) {
                    if (TextUtils.isEmpty(strBill))
                        strBill = bean.getShopId() + "," + bean.getStore_bill_head().replace("|", "｜");
                    else
                        strBill += ("|" + bean.getShopId() + "," + bean.getStore_bill_head().replace("|", "｜"));
                }

                // A return price is sent only when the store offers returns and the user turned
                // the option on, the same "1" check getOrderAmount uses.
                if (TextUtils.equals("1", bean.getStore_return()) && TextUtils.equals("1", bean.getStore_return_y())) {
                    if (TextUtils.isEmpty(strReturn))
                        strReturn = bean.getShopId() + "," + bean.getStore_return_price();
                    else
                        strReturn += ("|" + bean.getShopId() + "," + bean.getStore_return_price());
                }

                // Any "order" row without a ways list, a way id or a fee description stops the
                // whole submission. The hint names that store, and nothing reaches the listener.
                if (bean.getSends() == null || TextUtils.isEmpty(bean.getDeliveryId())
                        || TextUtils.isEmpty(bean.getDelivery0())) {
                    WinToastDialog wToast = new WinToastDialog(mContext);
                    wToast.showHint(bean.getShopName() + "店铺商品\n未选择配送方式\n", R.mipmap.ic_result_war);
                    return;
                }
                String delivery2 = bean.getDeliveryId();
                String delivery0 = bean.getDelivery0();
                String delivery1 = bean.getDelivery1();
                // Pickup is recognised by the exact values initShopPeiWay stores. With store 7
                // shipped and store 9 picked up, this gives send1 and sub_store_1 = "sub_1_7,<way
                // id>", plus ziti = "9,<way id>".
                if (TextUtils.equals("ziti", delivery0) && TextUtils.equals("0", delivery1)) {
                    if (TextUtils.isEmpty(strZiTi))
                        strZiTi = bean.getShopId() + "," + delivery2;
                    else
                        strZiTi += ("|" + bean.getShopId() + "," + delivery2);
                } else {
                    // The fee keys combine the running number with the store id, e.g.
                    // order_peisongfei1_7 and order_peisongfeijiage1_7, so each shipped store has
                    // its own pair.
                    params.put("send" + indexG, delivery2);
                    params.put("order_peisongfei" + indexG + "_" + bean.getShopId(), delivery0);
                    params.put("order_peisongfeijiage" + indexG + "_" + bean.getShopId(), delivery1);
                    params.put("sub_store_" + indexG, "sub_" + indexG + "_" + bean.getShopId() + "," + delivery2);
                    ++indexG;
                }
            }
        }

        // type is set to "ziti" only when at least one store is picked up. Empty joined strings
        // are left out of the map.
        if (!TextUtils.isEmpty(strZiTi)) {
            params.put("type", "ziti");
            params.put("ziti", strZiTi);
        }
        if (!TextUtils.isEmpty(strBill))
            params.put("order_bill", strBill);
        if (!TextUtils.isEmpty(strMessage))
            params.put("order_message", strMessage);
        if (!TextUtils.isEmpty(strReturn))
            params.put("order_return_price", strReturn);
        if (!TextUtils.isEmpty(strCoupon))
            params.put("coupon_str", strCoupon);

        // The map and the current grand total go to the listener with order type "build"; sending
        // the order is left to it.
        if (postPayListener != null) {
            postPayListener.orderInfo(params, dataTotal, "build");
        }
    }
}
