/*
 * Builds and submits an order-confirmation screen for goods from one or more stores, showing each
 * store's goods and letting the buyer pick delivery, coupon, invoice header, note and return
 * option per store. After a successful ConfirmOrder load, mListG holds a flat sequence per store:
 * a "shop" row, its "goods" rows, then one "order" row that holds every per-store choice. The
 * adapter reports taps through click(), which opens a popup or dialog; that popup writes into the
 * order row and then calls getOrderAmount() to recompute store and grand totals. Delivery fees
 * come from a separate request that needs both a chosen address (adrBean) and a chosen delivery
 * way. The pay button validates the form, folds all order rows into one parameter map and hands it
 * to PostMallPayListener.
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

//确认订单
public class PostMallFragment extends DyBasePager implements View.OnClickListener,OnAdapterListener {

    /**
     * Receives the final parameter map from jumpSubmitOrder; if it is never set, submission builds
     * the map and then drops it.
     */
    private PostMallPayListener postPayListener;

    private IRecyclerView mRecycler;
    private TextView mTxtMoney;
    private Button mTxtPay;

    /**
     * Read from shared preferences in fromNetGetData, not from the arguments, and sent as
     * member_id on every request.
     */
    private String dataUid;
    /**
     * Starts empty and is set first from the ConfirmOrder load (goods only) and then by each
     * getOrderAmount run; this is the total passed to the pay listener.
     */
    private String dataTotal = "";
    /**
     * When this equals "1", the delivery-fee, ConfirmOrder and submit requests also send gcspid,
     * goods_num and is_buy=1 from dataGGg and dataGNum.
     */
    private String dataIsShopping;
    /**
     * Sent as goods_ids on load and submit; checkSubmitOrder refuses to submit when it is empty.
     */
    private String dataGIds;
    private String dataGGg;
    private String dataGNum;

    /**
     * The same list instance is given to the adapter, so changing its rows and calling
     * notifyDataSetChanged redraws them; rows are typed "shop", "goods" or "order" by their
     * constructor argument, and only "order" rows take part in pricing and submission.
     */
    private List<PostMallBean> mListG = new ArrayList<>();
    private MallOrderInfoAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Filled both by the default-address load and by the address picker result, so both paths show
     * the address in the same format.
     */
    private TextView adrTxt0;
    private TextView adrTxt1;

    /**
     * Title bar with the caption and a back action that closes the host activity.
     */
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

    /**
     * Arguments are copied into fields before the layout id is returned; with no arguments the
     * fields stay null and submission later stops at the empty goods-ids check.
     */
    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataGIds = getArguments().getString("cartIds");
            dataIsShopping = getArguments().getString("is_shopping");
            dataGNum= getArguments().getString("gNum");
            dataGGg= getArguments().getString("gGg");
        }

        return R.layout.buy_post_order;
    }

    /**
     * The adapter must exist before initRecycler, which attaches it to the list; its tap listener
     * is this fragment, which routes actions to click().
     */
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
     * Bill and return-goods popups are created once and reused; their listeners use the row index
     * the popup hands back, so reuse across stores stays correct.
     */
    private WindowsBill winBill;
    private WinSendWayMall winCarry;
    private WindowsReturnGoods winReturnGoods;
    @Override
    public void click(View v, final int yPi, String go) {
        boolean isIndex;
        if (yPi > -1 && yPi < mListG.size()){
            isIndex = true;
        } else isIndex = false;

        if (isIndex){
            if (TextUtils.equals("note",go)) {
                // A new note dialog is made on each tap, and its listener keeps the final yPi;
                // only the "isOk" reply stores the text, which jumpSubmitOrder later sends as that
                // store's message.
                final WinEditTextDialog winEdt = new WinEditTextDialog(mContext, getActivity());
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

            }else if (TextUtils.equals("bill",go)) {
                // The listener reads pi, which is the index given to setData on each show, rather
                // than a captured index; the header is stored only when the reply id is "1".
                if (winBill == null){
                    winBill = new WindowsBill(mContext,getActivity());
                    winBill.setOnItemString2Listener(new OnItemString2Listener() {
                        @Override
                        public void operate(int pi, String id, String name) {
                            if (TextUtils.equals("1", id)) {
                                mListG.get(pi).setStore_bill_head(name);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                winBill.setData(yPi, mListG.get(yPi).getStore_bill_info(), mListG.get(yPi).getStore_bill());
                winBill.show();

            }else if (TextUtils.equals("coupon",go)) {
                // The coupon popup opens only when the row has at least one coupon; a row with no
                // coupons, or whose coupon list failed to parse, ignores the tap.
                if (mListG.get(yPi).getCoupons() != null && mListG.get(yPi).getCoupons().size() > 0) {
                    winCheap(yPi);
                }

            }else if (TextUtils.equals("send",go)) {
                // Delivery ways are cached on the row; the first tap fetches them and the fetch
                // callback opens the picker, while later taps reuse the list. An empty fetched
                // list causes a fetch again on the next tap.
                List<SendWayMallBean> sends = mListG.get(yPi).getSends();
                if (sends != null && sends.size() > 0){
                    winSendGetWay(yPi);
                }else {
                    initDataNetSendWay(mListG.get(yPi).getShopId(),yPi);
                }

            }else if (TextUtils.equals("distance", go)) {
                // Same address picker as the header; the chosen address comes back in
                // onActivityResult under request code 21.
                Intent inAdr = new Intent(mContext, UserCenterActivity.class);
                inAdr.putExtra("tab", "address");
                inAdr.putExtra("selectAdr", "1");
                startActivityForResult(inAdr, 21);

            }else if (TextUtils.equals("refund",go)) {
                if (winReturnGoods == null){
                    winReturnGoods = new WindowsReturnGoods(mContext,getActivity());
                    winReturnGoods.setOnItemString2Listener(new OnItemString2Listener() {
                        @Override
                        public void operate(int pi, String id, String state) {
                            // Sets the return choice and recomputes totals, because getOrderAmount
                            // adds store_return_price to the store total only when this value is
                            // "1".
                            mListG.get(pi).setStore_return_y(state);
                            mAdapter.notifyDataSetChanged();
                            getOrderAmount();

                        }
                    });
                }
                String sSelect = mListG.get(yPi).getStore_return_y();
                String sDesc = mListG.get(yPi).getStore_return_info();
                String sMoney = mListG.get(yPi).getStore_return_price();

                winReturnGoods.setData(yPi, sDesc, sSelect,sMoney);
                winReturnGoods.show();


            }
        }
    }

    /**
     * Chosen shipping address; null until the address load or picker returns one. Choosing a
     * delivery way and submitting both require it.
     */
    private UserAdrAdrBean adrBean;

    /**
     * Header row above the list; tapping its address area opens the address picker through
     * onClick.
     */
    private View headView(ViewGroup group) {
        View vHead = LayoutInflater.from(mContext).inflate(R.layout.buy_mall_order_adr, null);
        View adrView = vHead.findViewById(R.id.adr_layout);
        adrView.setOnClickListener(this);
        adrTxt0 = (TextView) vHead.findViewById(R.id.adr_txt0);
        adrTxt1 = (TextView) vHead.findViewById(R.id.adr_txt1);
        return vHead;
    }

    private void initRecycler(IRecyclerView bRecycler) {
        // A one-column grid, so the list lays out as a plain vertical list of rows.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        bRecycler.addHeaderView(headView(bRecycler.getHeaderContainer()));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setItemAnimator(new SlideInLeftAnimator());
        bRecycler.getItemAnimator().setAddDuration(500);
        bRecycler.getItemAnimator().setRemoveDuration(500);
        // The refresh callback loads nothing: it hides the footer and clears the spinner after
        // 1000 ms, and refresh is switched off further down.
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView
                        .setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // Load-more only marks the footer as at the end, since the whole order arrives in one
        // response.
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, getString(R.string.app_name));
            }
        });

        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(false);
    }

    /**
     * Each load runs only when its data is still missing: ConfirmOrder while the list is empty,
     * and the address request while no address is chosen, so a repeated call does not reload or
     * overwrite the buyer's choices.
     */
    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (mListG != null && mListG.size() < 1){
            initDataStoreConfirm(); //初始化数据
        }
        if (adrBean == null){
            initDataNetSendAdr();
        }
    }

    /**
     * Handles the two views that use this fragment as click listener: the header address area and
     * the pay button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adr_layout:
                Intent inAdr = new Intent(mContext, UserCenterActivity.class);
                inAdr.putExtra("tab", "address");
                inAdr.putExtra("selectAdr", "1");
                startActivityForResult(inAdr, 21);
                break;
            case R.id.tv_go_pay:
                boolean checkOk = checkSubmitOrder();
                if (checkOk) {
                    jumpSubmitOrder();
                }
                break;
        }
    }

    /**
     * Only request code 21 with result code 123 is handled; the returned address replaces adrBean,
     * and every order row that already has a delivery list gets its fee requested again for the
     * new address.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21 && resultCode == 123) {
            adrBean = (UserAdrAdrBean) data.getSerializableExtra("adrBean");
            adrTxt0.setText(adrBean.getCity_info() + "\r" + adrBean.getAddress());
            adrTxt1.setText(adrBean.getRealname() + "\r\r" + adrBean.getPhone());

            if (mListG != null) {
                for (int i = 0; i < mListG.size(); i++) {
                    if (mListG.get(i).getSends() != null) {
                        // The peisong_type code is picked from the row's chosen way name: 5, 4,
                        // 13, 1 or 10. A row with no chosen way, or with the self-pickup way,
                        // matches none, so no fee request is made and its current fee stays.
                        String peiSongCode = null;
                        String sendName1 = mListG.get(i).getSendName1();
                        if (TextUtils.equals("专车运输",sendName1)){
                            // For codes 5, 4 and 13 the old fee fields are cleared first; until
                            // the new fee arrives, delivery0 is empty and jumpSubmitOrder refuses
                            // that store.
                            mListG.get(i).setDelivery1("");
                            mListG.get(i).setDelivery0("");
                            peiSongCode = "5";
                        }else if (TextUtils.equals("极速配送",sendName1)){
                            mListG.get(i).setDelivery1("");
                            mListG.get(i).setDelivery0("");
                            peiSongCode = "4";
                        }else if (TextUtils.equals("尚都发货",sendName1)){
                            peiSongCode = "1";
                        }else if (TextUtils.equals("送装服务",sendName1)){
                            mListG.get(i).setDelivery1("");
                            mListG.get(i).setDelivery0("");
                            peiSongCode = "13";
                        }else if (TextUtils.equals("普通配送",sendName1)){
                            peiSongCode = "10";
                        }

                        if (adrBean != null && !TextUtils.isEmpty(peiSongCode )) {
                            initDataNetSendPay(peiSongCode, adrBean.getId(), i);
                        }
                    }
                }
            }
        }
    }

    //选择物流方式
    private void winSendGetWay(final int indexG) {
        // The picker is built once, but its listener is set again on every call, so the captured
        // indexG always points at the store that opened it.
        if (winCarry == null) winCarry = new WinSendWayMall(mContext, getActivity());
        winCarry.setSendListener(new SendWayListener() {
            @Override
            public void operate(int pi, int instruct, String psId,String name1,String name2,String desc,String desc2) {
                // A delivery choice is refused with a toast when there is no address or the
                // address has no latitude; nothing on the row changes in that case.
                if (adrBean == null || TextUtils.isEmpty(adrBean.getAreabaidu_lat())) {
                    ToastUtils.getInstance().msg("请选择收货地址");
                    return;
                }

                // instruct -1 with either of these two names stores the choice with empty fee
                // fields, then requests the fee with code 5 or code 4.
                if (instruct == -1 && ( TextUtils.equals("专车运输",name1) || TextUtils.equals("极速配送",name1))){
                    initShopPeiWay(indexG,pi,psId,name1,name2,desc,"","");

                    if (TextUtils.equals("专车运输",name1)){
                        initDataNetSendPay("5",adrBean.getId(),indexG);

                    }else if (TextUtils.equals("极速配送",name1)){
                        try{
                            // Shop hours are read at fixed character positions, so a value like
                            // "09:00-18:30" gives open 9:00 and close 18:30, with the current time
                            // read as "HH:mm". Any shorter or non-numeric value throws and falls
                            // to the catch below.
                            String time1 = mListG.get(indexG).getShopTime();
                            String time = DateUtil.init().format24HHmm(System.currentTimeMillis());
                            int timeNowH = Integer.parseInt(time.substring(0, 2));
                            int timeNowM = Integer.parseInt(time.substring(3, 5));
                            int timeYyH = Integer.parseInt(time1.substring(6, 8));
                            int timeYyM = Integer.parseInt(time1.substring(9, 11));
                            int timeYH1 = Integer.parseInt(time1.substring(0, 2));
                            int timeYM1 = Integer.parseInt(time1.substring(3, 5));

                            boolean  xiaBan = true;

                            // Counts as open when the current hour is strictly between the two
                            // hours, or equals the closing hour with minutes not past closing, or
                            // equals the opening hour with minutes at or past opening. For
                            // 09:00-18:30, 18:20 is open and 08:59 is not.
                            if (timeYH1 < timeNowH && timeNowH < timeYyH){
                                xiaBan = false;
                            }else if (timeNowH == timeYyH && timeYyM >= timeNowM){
                                xiaBan = false;
                            }else if (timeNowH == timeYH1 && timeYM1 <= timeNowM){
                                xiaBan = false;
                            }

                            // Outside hours, a hint dialog is shown and the fee for code 4 is
                            // requested only from the dialog's confirm callback.
                            if (xiaBan){
                                String hint = "对不起亲！现在属于下班时间，配送体系可能无法为您及时送达，如要继续下单，可明天发货！";
                                final WinDialogHint winDel = new WinDialogHint(mContext, hint);
                                winDel.setOnOperateListener(new OnAdapterListener() {
                                    @Override
                                    public void click(View v, int y, String b) {
                                        initDataNetSendPay("4",adrBean.getId(),indexG);
                                    }
                                });
                                winDel.show();
                            }else {
                                initDataNetSendPay("4",adrBean.getId(),indexG);
                            }

                        }catch (Exception e){
                            e.printStackTrace();

                            // Unreadable hours show a shorter hint but keep the same confirm path
                            // to the code-4 fee request.
                            final WinDialogHint winDel = new WinDialogHint(mContext, "店铺属于下班时间，配送体系可能无法为您及时送达");
                            winDel.setOnOperateListener(new OnAdapterListener() {
                                @Override
                                public void click(View v, int y, String b) {
                                    initDataNetSendPay("4",adrBean.getId(),indexG);
                                }
                            });
                            winDel.show();

                        }


                    }

                }else if (TextUtils.equals("网点自提",name1)){
                    // Self pickup stores "ziti" and fee "0" directly with no fee request;
                    // jumpSubmitOrder reads exactly that pair to send the store under the ziti
                    // parameter.
                    initShopPeiWay(indexG,pi,psId,name1,name2,desc,"ziti","0");
                    getOrderAmount();

                }else {

                    //各种配送
                    initShopPeiWay(indexG,pi,psId,name1,name2,desc,"","");
                    // A name outside these three keeps the stored way with empty fee fields and
                    // makes no request.
                    if (TextUtils.equals("送装服务",name1)){
                        initDataNetSendPay("13",adrBean.getId(),indexG);
                    }else if (TextUtils.equals("普通配送",name1)){
                        initDataNetSendPay("10",adrBean.getId(),indexG);
                    }else if (TextUtils.equals("尚都发货",name1)){
                        initDataNetSendPay("1",adrBean.getId(),indexG);
                    }
                }

            }
        });

        // The picker is filled with the row's cached delivery list and shown anchored to the total
        // text view.
        winCarry.setData(mListG.get(indexG).getSends());
        winCarry.show(mTxtMoney);
    }

    //配送方式
    private void initShopPeiWay(int px, int pxp, String psId,String name1,String name2,String desc,
                                String size,String money){
        // Writes the chosen way into order row px, marks only entry pxp of its delivery list as
        // selected, and sets delivery0 and delivery1 to the given size and money while clearing
        // the fee text. A missing delivery list or bad index throws and is swallowed, which can
        // leave the row half updated.
        try{
            mListG.get(px).setDeliveryId(psId);
            mListG.get(px).setSendName1(name1);
            mListG.get(px).setSendName2(name2);
            mListG.get(px).setSendDesc(desc);
            for (int i=0;i<mListG.get(px).getSends().size();i++){
                if (i == pxp){
                    mListG.get(px).getSends().get(i).getV().setSelect(true);
                }else {
                    mListG.get(px).getSends().get(i).getV().setSelect(false);
                }
            }

            mListG.get(px).setDelivery1(money);
            mListG.get(px).setDelivery0(size);
            mListG.get(px).setSendPay("");
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //订单总金额：
    private String getOrderAmount(){
        // Recomputes every order row's payable total and the grand total, and writes the per-row
        // result back into totalPay. Delivery fees are also summed on their own so the label can
        // show them.
        double orderMoney = 0;
        double sendOrderMoney = 0;
        for (int i = 0; i < mListG.size(); i++) {
            double shopMoney = 0;
            if (TextUtils.equals("order", mListG.get(i).getItemType())){

                try{
                    // Goods minus coupon, floored at zero. Each step has its own try, so an
                    // unparsable value only skips that step; for example, no coupon chosen leaves
                    // couponPrice unparsable and the goods total stands.
                    double price = Double.parseDouble(mListG.get(i).getTotalPayG());//货款
                    shopMoney = MathDoubleUtil.add(shopMoney, price);
                    price = Double.parseDouble(mListG.get(i).getCouponPrice());//优惠券
                    shopMoney = MathDoubleUtil.sub(shopMoney, price);
                    if (shopMoney < 0d){
                        shopMoney = 0;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    // The return price is added only when the buyer chose the return option ("1").
                    if (TextUtils.equals("1",mListG.get(i).getStore_return_y())){
                        String strRmoney = mListG.get(i).getStore_return_price();
                        double dRmoney = Double.parseDouble(strRmoney);
                        shopMoney = MathDoubleUtil.add(shopMoney,dRmoney);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    // The fee adds to both the store total and the separate fee sum; an empty fee,
                    // such as one still being fetched, is skipped.
                    String strMoneyS = mListG.get(i).getDelivery1();//配送费
                    double peiSong = Double.parseDouble(strMoneyS);
                    sendOrderMoney = MathDoubleUtil.add(sendOrderMoney,peiSong);
                    shopMoney = MathDoubleUtil.add(shopMoney,peiSong);

                }catch (Exception e){
                    e.printStackTrace();
                }

                if (shopMoney < 0d){
                    shopMoney = 0;
                }
                // Example: goods 100, coupon 20, return option on at 5, fee 12 gives 100 - 20 =
                // 80, then +5 = 85, then +12 = 97, so the grand total gains 97 and the fee sum
                // gains 12.
                orderMoney = MathDoubleUtil.add(shopMoney,orderMoney);

                mListG.get(i).setTotalPay(MathDoubleUtil.format(shopMoney));
            }
        }
        mAdapter.notifyDataSetChanged();

        // A zero or negative sum shows as "0.00", and the fee note is appended only when some
        // store has a positive fee.
        if (orderMoney > 0){
            dataTotal= MathDoubleUtil.format(orderMoney);
        }else dataTotal = "0.00";

        String strSend = "";
        if (sendOrderMoney > 0){
            strSend = "(含配送费"+MathDoubleUtil.format(sendOrderMoney)+")";
        }
        mTxtMoney.setText("¥ "+dataTotal+strSend);
        return dataTotal;
    }

    //领取优惠券
    private PopupCheapTicket winTicket;
    /**
     * Store index for the shared coupon listener, replaced on each winCheap call.
     */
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
                    // The chosen value b is used both as the coupon label and as the discount
                    // amount that getOrderAmount parses, and the id is later sent per store in
                    // coupon_str.
                    mListG.get(winTicketIndex).setCoupon("- ¥" + b);
                    mListG.get(winTicketIndex).setCouponPrice(b);
                    mListG.get(winTicketIndex).setCouponId(""+couponId);
                    mAdapter.notifyDataSetChanged();
                    getOrderAmount();

                }
            });
        }
        // The popup gets the row's current totalPay, which after any recalculation already
        // includes the return price and delivery fee.
        winTicket.setData(mListG.get(index).getCoupons(), mListG.get(index).getTotalPay(), 1);
        winTicket.show(mTxtPay);
    }

    //获取配送费
    private void initDataNetSendPay(final String peiCode,final String adrId,final int index0 ){
        // Asks the server for a store's delivery fee for the given way code and address; the
        // answer fills delivery0, delivery1 and the fee text on row index0, and then totals are
        // recomputed.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=DoOrder&a=getPeiSong";
        Map<String, Object> params = new HashMap<>();
        try{
            // A failed row lookup returns before any request is sent.
            params.put("member_id",dataUid);
            params.put("store_id",mListG.get(index0).getShopId());
            params.put("goods_ids",mListG.get(index0).getGoodsIds());
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        params.put("peisong_type",peiCode);
        params.put("address",adrId);
        params.put("order_type","");

        if (TextUtils.equals("1",dataIsShopping)){
            params.put("gcspid",dataGGg);
            params.put("goods_num",dataGNum);
            params.put("is_buy","1");
        }


        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject objA = new JSONObject(result0);

                        // Codes 4 and 5 also return a distance and unit, which together form
                        // delivery0 and appear in the fee text as "¥ price / distance".
                        if(TextUtils.equals("4",peiCode) || TextUtils.equals("5",peiCode)){
                            String strPay = objA.optString("peisongjiage");
                            String strSize = objA.optString("peisong");
                            String strFor = objA.optString("type");

                            mListG.get(index0).setDelivery0(strSize+strFor);
                            mListG.get(index0).setDelivery1(strPay);
                            mListG.get(index0).setSendPay("¥ "+strPay+" / "+strSize+strFor);
                        }else {
                            String strPay = objA.optString("peisongjiage");

                            // Other codes store "-" in delivery0 so the non-empty check in
                            // jumpSubmitOrder still passes for them.
                            mListG.get(index0).setDelivery0("-");
                            mListG.get(index0).setDelivery1(strPay);
                            mListG.get(index0).setSendPay("¥ "+strPay);
                        }


                        mAdapter.notifyDataSetChanged();
                        getOrderAmount();

                    } else {
                        // On a refused fee, the chosen way and deliveryId are cleared so
                        // submission blocks this store, and the server text is shown as a toast.
                        mListG.get(index0).setSendName1("");
                        mListG.get(index0).setSendName2("");
                        mListG.get(index0).setSendDesc("");
                        mListG.get(index0).setDeliveryId("");

                        mAdapter.notifyDataSetChanged();
                        getOrderAmount();
                        ToastUtils.getInstance().msg(result0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadState(int state, String strError) {
                // Same pattern in all four requests: loading is hidden first, shown again for
                // state 1, and states 3 and 4 report the error text.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });

    }


    //获取用户收货地址
    private void initDataNetSendAdr(){
        // Loads the member's saved addresses to preselect one, so an address appears before the
        // buyer opens the picker.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=DoOrder&a=address";
        Map<String, Object> params = new HashMap<>();
        params.put("member_id",dataUid);

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        JSONArray aryA = new JSONArray(result0);
                        for (int i = 0; i < aryA.length(); i++) {
                            JSONObject obj = aryA.getJSONObject(i);

                            // The first address is taken, then any later one marked is_default "1"
                            // replaces it, so the last default wins. Three addresses with the
                            // default at index 2 select index 2; with none marked, index 0. An
                            // empty array leaves adrBean null.
                            if (i == 0){
                                adrBean = gson.fromJson(obj.toString(), UserAdrAdrBean.class);
                            }else if (TextUtils.equals("1",obj.optString("is_default"))){
                                adrBean = gson.fromJson(obj.toString(), UserAdrAdrBean.class);
                            }
                        }

                        if (adrBean != null){
                            adrTxt0.setText(adrBean.getCity_info() + "\r" + adrBean.getAddress());
                            adrTxt1.setText(adrBean.getRealname() + "\r\r" + adrBean.getPhone());
                        }

                    }

                }catch (Exception e){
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

    //获取商圈的货运方式
    private void initDataNetSendWay(String itemSid, final int yPi){
        // Loads the delivery ways a store offers, caches them on row yPi and opens the picker on
        // success.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=DoOrder&a=dispatching";
        Map<String, Object> params = new HashMap<>();
        params.put("store_id",itemSid); //store_id

        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    List<SendWayMallBean> sends = new ArrayList<>();
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();

                        JSONArray ary1 = new JSONArray(result0);
                        for (int i = 0; i < ary1.length(); i++) {
                            JSONObject objI = ary1.getJSONObject(i);

                            SendWayMallBean iBean = gson.fromJson(objI.toString(), SendWayMallBean.class);
                            sends.add(iBean);
                        }

                        mListG.get(yPi).setSends(sends);
                        winSendGetWay(yPi);

                    }else {
                        // A refused request shows the server text, while a parse failure shows a
                        // fixed network message.
                        ToastUtils.getInstance().msg(result0);
                    }
                }catch (Exception e){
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

    //初始化商圈订单信息
    private void initDataStoreConfirm() {
        // Loads the order preview for the given goods and rebuilds mListG from it, one block of
        // shop, goods and order rows per store.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=DoOrder&a=ConfirmOrder";
        Map<String, Object> params = new HashMap<>();
        params.put("member_id",dataUid);
        params.put("goods_ids", dataGIds);

        if (TextUtils.equals("1",dataIsShopping)){
            params.put("gcspid",dataGGg);
            params.put("goods_num",dataGNum);
            params.put("is_buy","1");
        }


        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // A refused load keeps the current rows and shows the server text only if the
                    // list is empty.
                    if (!TextUtils.equals("1", rtnMsg)) {
                        showPageState(result0);
                        return;
                    }

                    mListG.clear();
                    double totalMoney = 0;

                    JSONArray aryA = new JSONArray(result0);
                    for (int i = 0; i < aryA.length(); i++) {
                        JSONObject objA = aryA.getJSONObject(i);
                        //店铺
                        PostMallBean beanA = new PostMallBean("shop");
                        beanA.setShopId(objA.optString("store_id"));
                        beanA.setShopName(objA.optString("store_name"));
                        beanA.setShopTime(objA.optString("store_workingtime"));
                        mListG.add(beanA);

                        double goodsAmount = 0;//店铺总金额
                        double goodsSong = 0;//店铺配送
                        String goodsIds = "";
                        // goodsNum counts cart lines, not units: two lines with quantities 3 and 1
                        // give 2.
                        int goodsNum = 0; //店铺总数量

                        //商品
                        try{
                            JSONArray aryG = objA.getJSONArray("car_info");
                            goodsNum = aryG.length();

                            for (int g = 0; g < aryG.length(); g++) {
                                JSONObject objG = aryG.getJSONObject(g);
                                PostMallBean beanG = new PostMallBean("goods");
                                beanG.setId(objG.optString("id"));
                                beanG.setMember_id(objG.optString("member_id"));
                                beanG.setMember_name(objG.optString("member_name"));
                                beanG.setGoods_id(objG.optString("goods_id"));
                                // Builds a comma-joined goods id list per store, for example ids
                                // 12 and 15 give "12,15"; this becomes goods_ids in that store's
                                // fee request.
                                if (TextUtils.isEmpty(goodsIds)){
                                    goodsIds += objG.optString("goods_id");
                                }else goodsIds += ","+objG.optString("goods_id");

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

                                try {
                                    // Service cost is price times quantity summed per store; a
                                    // missing or bad value skips only that line's addition.
                                    beanG.setTotalSongZ(objG.optString("service_price"));
                                    double price = Double.parseDouble(objG.optString("service_price")); //配送服务价
                                    double num = Double.parseDouble(objG.optString("goods_num"));
                                    price = MathDoubleUtil.mul(price,num);
                                    goodsSong = MathDoubleUtil.add(goodsSong,price);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    String price = objG.optString("goods_price");
                                    String count = objG.optString("goods_num");
                                    beanG.setGoods_price(price);
                                    double iC = Double.parseDouble(count);
                                    double iP = Double.parseDouble(price);
                                    // Goods total is price times quantity summed, for example 30 x
                                    // 2 plus 10 x 1 gives 70; a bad value leaves that line out of
                                    // the total but still adds the row.
                                    goodsAmount = MathDoubleUtil.add(goodsAmount, MathDoubleUtil.mul(iP, iC));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                mListG.add(beanG);
                            }
                        }catch (Exception e){
                            // A missing car_info sets the count to 0, but goods rows added before
                            // a mid-array failure stay in the list.
                            goodsNum = 0;
                            e.printStackTrace();
                        }


                        //备注类
                        try {
                            PostMallBean beanO = new PostMallBean("order");
                            beanO.setGoodsIds(goodsIds);
                            beanO.setTotalSongZ(MathDoubleUtil.format(goodsSong));
                            beanO.setShopId(objA.optString("store_id"));
                            beanO.setShopName(objA.optString("store_name"));
                            beanO.setShopTime(objA.optString("store_workingtime"));

                            beanO.setStore_bill(objA.optString("store_bill"));
                            beanO.setStore_return(objA.optString("store_return"));
                            beanO.setStore_return_price(objA.optString("store_return_price"));

                            beanO.setTotalNum(goodsNum+"");
                            beanO.setTotalPay(MathDoubleUtil.format(goodsAmount));
                            beanO.setTotalPayG(MathDoubleUtil.format(goodsAmount));

                            beanO.setStore_return_info(objA.optString("store_return_info"));
                            beanO.setStore_bill_info(objA.optString("store_bill_info"));

                            //优惠券
                            try {
                                // getString throws on any missing coupon field, which drops the
                                // whole coupon list for that store and leaves the coupon label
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

                                if (list.size() > 0){
                                    beanO.setCoupon(list.size()+"张可用");
                                }else {
                                    beanO.setCoupon("暂无可用");
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            mListG.add(beanO);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The initial total is the sum of goods only; coupons, return prices and
                        // fees are added later by getOrderAmount.
                        totalMoney = MathDoubleUtil.add(totalMoney, goodsAmount);
                    }

                    mAdapter.notifyDataSetChanged();
                    dataTotal = MathDoubleUtil.format(totalMoney);
                    mTxtMoney.setText("¥ " + dataTotal);

                    // With stores loaded, this only hides the empty view; the text is shown only
                    // when the response array was empty.
                    showPageState("售罄啦！");

                }catch (Exception e){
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

    /**
     * Shows the empty view with the given text only when there are no rows; otherwise it is
     * hidden.
     */
    private void showPageState(String info) {
       if (mListG != null && mListG.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true, info);
        }
    }

    /**
     * Must be called by the host before the pay button is used, or submission does nothing
     * visible.
     */
    public void setPostPayListener(PostMallPayListener postPayListener) {
        this.postPayListener = postPayListener;
    }

    /**
     * Checks in order: address, then goods ids, then user id, and shows a warning dialog for the
     * first one that fails.
     */
    private boolean checkSubmitOrder() {
        String hintInfo = null;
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

    //跳转到支付方式
    private void jumpSubmitOrder() {
        // Builds the submit parameters; per-store extras are joined as "shopId,value" entries
        // separated by "|", and any "|" typed by the user is swapped for the full-width bar so the
        // separator stays unambiguous.
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", dataUid);
        params.put("goods_ids", dataGIds);
        params.put("address", adrBean.getId());

        if (TextUtils.equals("1",dataIsShopping)){
            params.put("gcspid",dataGGg);
            params.put("goods_num",dataGNum);
            params.put("is_buy","1");
        }


        String strBill = null,strMessage = null,strReturn = null,strZiTi = null;
        String strCoupon = "";
        // Numbered delivery keys start at 1 and count only stores that are not self pickup.
        int indexG = 1;
        for (int i = 0; i < mListG.size(); i++) {
            if (TextUtils.equals("order",mListG.get(i).getItemType())){
                PostMallBean bean = mListG.get(i);

                if (!TextUtils.isEmpty(bean.getItemParam())){
                    if (TextUtils.isEmpty(strMessage)) {
                        strMessage = bean.getShopId() + "," + bean.getItemParam().replace("|", "｜");
                    } else {
                        strMessage += "|" + bean.getShopId() + "," + bean.getItemParam().replace("|", "｜");
                    }
                }

                if (!TextUtils.isEmpty(bean.getCouponId())){
                    if (TextUtils.isEmpty(strCoupon)) {
                        // Example: stores 7 and 9 with coupons 3 and 5 give "7,3|9,5".
                        strCoupon = bean.getShopId() + "," + bean.getCouponId();
                    } else {
                        strCoupon += "|" + bean.getShopId() + "," + bean.getCouponId();
                    }
                }

                if (TextUtils.equals("1",bean.getStore_bill()) && !TextUtils.isEmpty(bean.getStore_bill_head())){
                    if (TextUtils.isEmpty(strBill)) {
                        strBill = bean.getShopId() + "," + bean.getStore_bill_head().replace("|", "｜");
                    } else {
                        strBill += "|" + bean.getShopId() + "," + bean.getStore_bill_head().replace("|", "｜");
                    }
                }

                if (TextUtils.equals("1",bean.getStore_return()) && TextUtils.equals("1",bean.getStore_return_y())){
                    if (TextUtils.isEmpty(strReturn)) {
                        strReturn = bean.getShopId() + "," + bean.getStore_return_price();
                    } else {
                        strReturn += "|" + bean.getShopId() + "," + bean.getStore_return_price();
                    }
                }

                // Any store with no fetched delivery list, no chosen way or no fee size stops the
                // whole submission with a dialog naming that store.
                if (bean.getSends() == null || TextUtils.isEmpty(bean.getDeliveryId()) ||
                        TextUtils.isEmpty(bean.getDelivery0())){
                    WinToastDialog wToast = new WinToastDialog(mContext);
                    wToast.showHint(bean.getShopName() + "店铺商品\n" + "未选择配送方式\n",
                            R.mipmap.ic_result_war);
                    return;
                }

                String delivery2 = bean.getDeliveryId();
                String delivery0 = bean.getDelivery0();
                String delivery1 = bean.getDelivery1();

                // Self pickup is recognised only by the exact pair "ziti" and "0" that
                // winSendGetWay stores.
                if (TextUtils.equals("ziti",delivery0) && TextUtils.equals("0",delivery1)){
                    if (TextUtils.isEmpty(strZiTi)) {
                        strZiTi = bean.getShopId() + "," + delivery2;
                    } else {
                        strZiTi += "|" + bean.getShopId() + "," + delivery2;
                    }

                }else {
                    // For store 7 with delivery id 2 as the first delivered store this gives
                    // send1=2 and sub_store_1="sub_1_7,2", plus fee keys suffixed "1_7".
                    params.put("send"+indexG, delivery2);
                    params.put("order_peisongfei"+indexG+"_"+bean.getShopId(), delivery0);
                    params.put("order_peisongfeijiage"+indexG+"_"+bean.getShopId(), delivery1);
                    params.put("sub_store_"+indexG, "sub_"+indexG+"_"+bean.getShopId()+","+delivery2);
                    indexG++;
                }
            }
        }

        // Optional groups are added only when at least one store contributed, so stores with no
        // notes, coupons, bills or returns add no keys.
        if (!TextUtils.isEmpty(strZiTi)){
            params.put("type", "ziti");
            params.put("ziti", strZiTi);
        }
        if (!TextUtils.isEmpty(strBill)){
            params.put("order_bill", strBill);
        }
        if (!TextUtils.isEmpty(strMessage)){
            params.put("order_message", strMessage);
        }
        if (!TextUtils.isEmpty(strReturn)){
            params.put("order_return_price", strReturn);
        }
        if (!TextUtils.isEmpty(strCoupon)){
            params.put("coupon_str", strCoupon);
        }

        // The total sent is the last value set by the load or by getOrderAmount, tagged with the
        // order kind "mall".
        if (postPayListener != null) {
            postPayListener.orderInfo(params, dataTotal, "mall");
        }
    }

}
