/*
 * Shows the details of one mall order and offers the actions that fit its state. The order bean in
 * the fragment arguments supplies the order number, which fromNetGetData sends once to the order
 * detail endpoint. parseDataOrder turns the JSON reply into a fresh MallOrderBean that replaces
 * beanDetail, and setDataUi fills the views from it. setDataUi also uses order_state and
 * refund_state to choose which bottom buttons are visible, and attaches a clickItem listener to
 * them. Those listeners open the after-sale screen, the cashier desk or a confirmation dialog.
 * Confirming a cancel or a receipt runs the second initDataNet overload, which on success
 * broadcasts "exitApp", opens the order list and closes this screen.
 */
package com.dy.hsd.credit.buyer.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.MathDoubleUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.buyer.OrderDetailsActivity;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.buyer.SaleAfterActivity;
import com.dy.hsd.credit.buyer.adapter.OrderGoodsAdapter;
import com.dy.hsd.credit.buyer.bean.OrderGoodsBean;
import com.dy.hsd.credit.buyer.bean.OrderStoreBean;
import com.dy.hsd.credit.buyer.util.WinDialogCallShop;
import com.dy.hsd.credit.mall.bean.MallOrderBean;
import com.dy.hsd.credit.mall.bean.MallOrderSendBean;
import com.dy.hsd.credit.util.MyListView;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogInfos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * @function 商城订单详情
 */
public class DetailOrderMallFragment extends DyBasePager {
    /**
     * The order being shown: first the serialized bean from the arguments, then the bean parsed
     * from the detail reply. The logistics link, the contact button, the pay action and the cancel
     * and confirm requests all read their order number, store data or amount from it.
     */
    private MallOrderBean beanDetail;
    /**
     * Order number taken from the argument bean. It is the "order" parameter of the detail request
     * and is passed as the type value to most clickItem listeners.
     */
    private String dataSn;
    /**
     * Member id read from shared preferences under "uId". When it is empty, the cancel and
     * confirm-receipt requests are not sent at all.
     */
    private String mDataMid;
    private TextView txtPay, txtSend, txtSn, txtTime, txtNote, txtBill, txtType, txtUserAdr, txtUserName;
    private TextView txtPrice0, txtPrice1, txtPrice2, txtPriceG, txtPriceO, txtStore;
    private MyListView mLvGoods;
    private Button btnNo, btnOk;
    /**
     * Created on first use, and its select listener is attached only then. Later calls just change
     * its text and type code before showing it.
     */
    private WinDialogInfos mDialog;
    /**
     * Built on the first tap with the QQ and phone values of that moment. Later taps reuse the
     * same dialog without passing new values.
     */
    private WinDialogCallShop winCall;
    /**
     * The title bar's click finishes the hosting activity.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName( "订单详情" );
        titleTxt.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return titleTxt;
    }
    /**
     * Runs before the views exist, so the member id, the argument bean and its order number are
     * ready before any network call. The argument under "order" is cast to MallOrderBean, so
     * another type stored there would throw a ClassCastException.
     */
    @Override
    protected int onCreateViewId() {
        if(getArguments()!=null){
            mDataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");
            // getOrder_sn is called on this value right away, so the arguments must hold a
            // non-null bean under "order".
            beanDetail = (MallOrderBean) getArguments().getSerializable("order");
            dataSn = beanDetail.getOrder_sn();
        }
        return R.layout.buyer_detail_order_mall;
    }

    /**
     * Only finds the views and wires the two buttons whose actions never change. The bottom btnNo
     * and btnOk get their text, visibility and listeners later in setDataUi, once the order state
     * is known.
     */
    @Override
    protected void onCreateViewContent(View view) {
        txtType = (TextView) view.findViewById(R.id.txt_type);
        txtUserAdr = (TextView) view.findViewById(R.id.txt_user_adr);
        txtUserName = (TextView) view.findViewById(R.id.txt_user_name);
        mLvGoods = (MyListView) view.findViewById(R.id.list_goods);
        //店铺名称
        txtStore = (TextView) view.findViewById(R.id.text_shop_name);
        //商品价格
        txtPrice0 = (TextView) view.findViewById(R.id.txtPrice0);
        txtPrice1 = (TextView) view.findViewById(R.id.txtPrice1);
        txtPrice2 = (TextView) view.findViewById(R.id.txtPrice2);
        txtPriceG = (TextView) view.findViewById(R.id.txtPriceG);
        txtPriceO = (TextView) view.findViewById(R.id.txtPriceO);
        //订单信息
        txtSend = (TextView) view.findViewById(R.id.text_set_way);
        txtSn = (TextView) view.findViewById(R.id.text_set_sn);
        txtTime = (TextView) view.findViewById(R.id.text_set_time);
        txtPay = (TextView) view.findViewById(R.id.text_set_p);
        txtNote = (TextView) view.findViewById(R.id.text_set_note);
        txtBill = (TextView) view.findViewById(R.id.text_bill);
        //底部按钮
        btnNo = (Button) view.findViewById(R.id.item_txt_no);
        btnOk = (Button) view.findViewById(R.id.item_txt_ok);
        //查看物流
        Button btnLog = (Button) view.findViewById(R.id.btn_log);
        // Opens the order details screen on its "oderLog" tab with the current bean's order number
        // and state text. Any exception, such as one from a null bean, is caught and printed, so
        // the tap then does nothing.
        btnLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "oderLog");
                    bundle.putString("order", beanDetail.getOrder_sn());
                    bundle.putString("state", beanDetail.getState_desc());
                    StartActUtil.start(mContext, OrderDetailsActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //联系小店
        Button txtBtn3 = (Button) view.findViewById(R.id.item_txt_btn3);
            // Reads QQ and phone from the store block of the current bean. If the bean has no
            // store block, the resulting exception is caught and printed and no dialog appears.
            txtBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String dataQq = beanDetail.getExtend_store().getStore_qq();
                        String strTell = beanDetail.getExtend_store().getStore_phone();
                        winShowCall(dataQq,strTell);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }
    private void winShowCall(String dataQq,String dataTel){
        if(winCall==null){
            winCall = new WinDialogCallShop(mContext);
            winCall.setDialogData(dataQq,dataTel);
        }
        winCall.show();
    }
    /**
     * The tag on txtType serves as a loaded flag: the first call starts the detail request and
     * sets the tag, so later calls on the same view do not reload. The tag is set right after the
     * request starts, not when it succeeds, so a failed load is not retried from here.
     */
    @Override
    protected void fromNetGetData() {
            if(txtType.getTag()==null){
                initDataNet();
                txtType.setTag(1);
            }
    }
    /**
     * Fetches the order detail for dataSn with a GET request. A "1" return message means the JSON
     * is parsed and shown; any other message shows the raw result as a toast. showState runs in
     * both cases, and also after a parse exception, so the empty view matches whether beanDetail
     * is set.
     */
    private void initDataNet() {
        RequestParams params = new RequestParams(AppConfig.url1 +"m=MemberApi&c=Order&a=detail");
        params.addBodyParameter("order", dataSn);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if(TextUtils.equals( "1",rtnMsg )){
                        JSONObject objA = new JSONObject(result);
                        // parseDataOrder always returns a new bean, even when parts of the JSON
                        // fail. After this line beanDetail is non-null, and showState hides the
                        // empty view.
                        beanDetail = parseDataOrder(objA);
                        setDataUi(beanDetail);
                    }else {
                        ToastUtils.getInstance().msg( result );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showState();
            }
            // Loading is hidden first and shown again only for state 1, so any other state ends
            // the spinner. States 4 and 5 also show the error text as a toast and refresh the
            // empty view.
            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if(state==1){
                    showViewLoading(true);
                }else if(state==4||state==5){
                    ToastUtils.getInstance().msg( strError );
                    showState();
                }
            }
        });
    }

    /**
     * Builds a MallOrderBean from the detail JSON in four independent try blocks: store, common
     * delivery data, order fields and goods. A failure in one block leaves that part unset while
     * the others still fill. getString throws on a missing key and optString does not, and that
     * decides how far each block gets.
     */
    private MallOrderBean parseDataOrder(JSONObject obj) {
        MallOrderBean bean = new MallOrderBean();
        try {
            // All four store keys use getString, so one missing key aborts the block before
            // setExtend_store and the bean has no store data.
            JSONObject objA = obj.getJSONObject("extend_store");
            OrderStoreBean store = new OrderStoreBean();
            store.setStore_name( objA.getString( "store_name" ) );
            store.setStore_qq( objA.getString("store_qq") );
            store.setStore_id( objA.getString( "store_id" ) );
            store.setStore_phone( objA.getString( "store_phone" ) );
            bean.setExtend_store( store );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject objL = obj.getJSONObject("extend_order_common");
            MallOrderSendBean bean1 = new MallOrderSendBean();
            bean1.setDaddress_id( objL.optString("order_id") );
            bean1.setStore_id( objL.optString("store_id") );
            bean1.setShipping_time( objL.optString("shipping_time") );
            bean1.setShipping_express_id( objL.optString("shipping_express_id") );
            bean1.setEvaluation_time( objL.optString("evaluation_time") );
            bean1.setEvalseller_state( objL.optString("evalseller_state") );
            bean1.setEvalseller_time( objL.optString("evalseller_time") );
            bean1.setOrder_message( objL.optString("order_message") );
            bean1.setOrder_pointscount( objL.optString("order_pointscount") );
            bean1.setVoucher_price( objL.optString("voucher_price") );
            bean1.setVoucher_code( objL.optString("voucher_code") );
            bean1.setDeliver_explain( objL.optString("deliver_explain") );
            bean1.setDaddress_id( objL.optString("daddress_id") );
            bean1.setReciver_name( objL.optString("reciver_name") );

            try {
                // optJSONObject returns null when reciver_info is missing or is not an object. The
                // next optString call then throws, the inner catch skips only the address, and the
                // remaining common fields are still read.
                JSONObject objAdr = objL.optJSONObject("reciver_info");
                UserAdrAdrBean adrB = new UserAdrAdrBean();
                adrB.setId( objAdr.optString("id") );
                adrB.setMember_id( objAdr.optString("member_id") );
                adrB.setRealname( objAdr.optString("realname") );
                adrB.setPhone( objAdr.optString("phone") );
                adrB.setProvince_id( objAdr.optString("province_id") );
                adrB.setCity_id( objAdr.optString("city_id") );
                adrB.setCounty_id( objAdr.optString("county_id") );
                adrB.setZhen_id( objAdr.optString("zhen_id") );
                adrB.setCity_info( objAdr.optString("city_info") );
                adrB.setAddress( objAdr.optString("address") );
                adrB.setAdd_time( objAdr.optString("add_time") );
                adrB.setAdd_ip( objAdr.optString("add_ip") );
                adrB.setDlyp_id( objAdr.optString("dlyp_id") );
                adrB.setAreabaidu( objAdr.optString("areabaidu") );
                adrB.setAreabaidu_lng( objAdr.optString("areabaidu_lng") );
                adrB.setAreabaidu_lat( objAdr.optString("areabaidu_lat") );
                bean1.setReciver_info( adrB );
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean1.setReciver_province_id( objL.optString("reciver_province_id") );
            bean1.setReciver_city_id( objL.optString("reciver_city_id") );
            bean1.setPromotion_info( objL.optString("promotion_info") );
            bean1.setReciver_county_id( objL.optString("reciver_county_id") );
            bean1.setReciver_zhen_id( objL.optString("reciver_zhen_id") );
            bean1.setPeisongfei( objL.optString("peisongfei") );
            bean1.setPeisongjuli( objL.optString("peisongjuli") );
            bean1.setSend( objL.optString("send") );
            bean1.setGoods_aweight_amount( objL.optString("goods_aweight_amount") );
            bean1.setGoods_aweight( objL.optString("goods_aweight") );

            // The optString calls above do not throw on missing keys, so reaching this line
            // depends mainly on extend_order_common being present as an object.
            bean.setOrderAddress( bean1 );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bean.setOrder_id( obj.optString("order_id") );
            bean.setOrder_sn( obj.optString("order_sn") );
            bean.setPay_sn( obj.optString("pay_sn") );
            bean.setStore_id( obj.optString("store_id") );
            bean.setStore_name( obj.optString("store_name") );
            bean.setBuyer_id( obj.optString("buyer_id") );
            bean.setBuyer_name( obj.optString("buyer_name") );
            bean.setBuyer_email( obj.optString("buyer_email") );
            bean.setAdd_time( obj.optString("add_time") );
            bean.setPayment_code( obj.optString("payment_code") );
            bean.setPayment_time( obj.optString("payment_time") );
            // shipping_time and finnshed_time use getString. If either key is missing, the rest of
            // this block is skipped, so every field below, including the if_ flags, is left unset.
            bean.setShipping_time( obj.getString("shipping_time") );
            bean.setFinnshed_time( obj.getString("finnshed_time") );
            bean.setGoods_amount( obj.optString("goods_amount") );
            bean.setOrder_amount( obj.optString("order_amount") );
            bean.setPd_amount( obj.optString("pd_amount") );
            bean.setShipping_fee( obj.optString("shipping_fee") );
            bean.setOrder_state( obj.optString("order_state") );
            bean.setRefund_type( obj.optString("refund_type") );
            bean.setRefund_state( obj.optString("refund_state") );
            bean.setEvaluation_state( obj.optString("evaluation_state") );
            bean.setEvaluation_time( obj.optString("evaluation_time") );
            bean.setLock_state( obj.optString("lock_state") );
            bean.setDelete_state( obj.optString("delete_state") );
            bean.setRefund_amount( obj.optString("refund_amount") );
            bean.setShipping_code( obj.optString("shipping_code") );
            bean.setOrder_message( obj.optString("order_message") );
            bean.setReciver_name( obj.optString("reciver_name") );
            bean.setReciver_info( obj.optString("reciver_info") );
            bean.setReciver_province_id( obj.optString("reciver_province_id") );
            bean.setReciver_city_id( obj.optString("reciver_city_id") );
            bean.setOrder_type( obj.optString("order_type") );
            bean.setQuota_amount( obj.optString("quota_amount") );
            bean.setApi_pay_state( obj.optString("api_pay_state") );
            bean.setCoupon_money( obj.optString("coupon_money") );
            bean.setCarry_type( obj.optString("carry_type") );
            bean.setReduce_price( obj.optString("reduce_price") );
            bean.setChain_id( obj.optString("chain_id") );
            bean.setTypes( obj.optString("types") );
            bean.setType_jc( obj.optString("type_jc") );
            bean.setState_desc( obj.optString("state_desc") );
            bean.setPayment_name( obj.optString("payment_name") );
            bean.setStatus_type( obj.optString("status_type") );
            bean.setZixcost( obj.optString("zixcost") );
            bean.setStatus( obj.optString("status") );
            bean.setProof_show( obj.optString("proof_show") );
            bean.setPeisong_fee_money( obj.optString("peisong_fee_money") );
            bean.setOrder_message1( obj.optString("order_message1") );
            bean.setOrder_bill( obj.optString("order_bill") );
            bean.setOrder_return_price( obj.optString("order_return_price") );
            bean.setService_price( obj.optString("service_price") );

            // optBoolean gives false for a missing key. An absent flag therefore keeps the
            // refund-cancel button hidden and treats the order as unlocked in setDataUi.
            bean.setIf_cancel( obj.optBoolean("if_cancel") );
            bean.setIf_refund_cancel( obj.optBoolean("if_refund_cancel") );
            bean.setIf_complain( obj.optBoolean("if_complain") );
            bean.setIf_receive( obj.optBoolean("if_receive") );
            bean.setIf_lock( obj.optBoolean("if_lock") );
            bean.setIf_deliver( obj.optBoolean("if_deliver") );
            bean.setIf_evaluation( obj.optBoolean("if_evaluation") );
            bean.setIf_delete( obj.optBoolean("if_delete") );
            bean.setIf_drop( obj.optBoolean("if_drop") );
            bean.setIf_restore( obj.optBoolean("if_restore") );

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //  goods
            JSONArray aryG = obj.getJSONArray("extend_order_goods");
            List<OrderGoodsBean> list = new ArrayList<>();

            double beanTotalP = 0;
            int size1 = aryG.length();

            for (int i = 0; i < size1; i++) {
                JSONObject objG = aryG.getJSONObject(i);
                OrderGoodsBean beanG = new OrderGoodsBean();
                beanG.setRec_id( objG.getString("rec_id") );
                beanG.setOrder_id( objG.getString("order_id") );
                beanG.setGoods_id( objG.getString("goods_id") );
                beanG.setGoods_name( objG.getString("goods_name") );
                beanG.setGoods_image( objG.getString("goods_image") );
                beanG.setGoods_pay_price( objG.getString("goods_pay_price") );
                beanG.setGcspid( objG.getString("gcspid") );
                beanG.setStore_id( objG.getString("store_id") );
                beanG.setBuyer_id( objG.getString("buyer_id") );
                beanG.setGoods_type( objG.getString("goods_type") );
                beanG.setCommis_rate( objG.getString("commis_rate") );
                beanG.setGc_id( objG.getString("gc_id") );
                beanG.setGaccss( objG.getString("gaccss") );
                beanG.setG_weight( objG.getString("g_weight") );
                try {
                    //商品属性
                    JSONArray aryGp = objG.getJSONArray("gcspid");
                    String strAttr = "";
                    // Each entry adds its type, price and unit with no separator, and entries are
                    // joined by " , ". For example, entries {type "Red", price "5", unit "pc"} and
                    // {type "Blue", price "6", unit "pc"} give "Red5pc , Blue6pc".
                    for (int j = 0; j < aryGp.length(); j++) {
                        JSONObject iObj = aryGp.getJSONObject( j );
                        if(j>0){
                            strAttr = strAttr+" , ";
                        }
                        strAttr = strAttr + iObj.getString("type");
                        strAttr = strAttr + iObj.getString("price");
                        strAttr = strAttr + iObj.getString("unit");
                    }
                    beanG.setGoodsAttr( strAttr );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    //商品附加属性
                    JSONArray aryGc = objG.getJSONArray("gaccss");
                    String strAttr = "";
                    for (int j = 0; j < aryGc.length(); j++) {
                        JSONObject iObj = aryGc.getJSONObject( j );
                        if(j>0){
                            strAttr = strAttr+" , ";
                        }
                        strAttr = strAttr + iObj.getString("title");
                        strAttr = strAttr + iObj.getString("num");
                        strAttr = strAttr + iObj.getString("price");
                        strAttr = strAttr + iObj.getString("type");
                    }
                    beanG.setGoodsAdd( strAttr );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //商品价格
                int nums = 1;
                double pricePieces = 0;
                try {
                    beanG.setGoods_price( objG.getString("goods_price") );
                    beanG.setGoods_num( objG.getString("goods_num") );
                    //价格
                    nums = Integer.parseInt(objG.getString("goods_num"));
                    if(!TextUtils.isEmpty(objG.getString("goods_price")))
                        pricePieces = Double.parseDouble(objG.getString("goods_price"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The line total is rounded half-up to two decimals before it is added. For
                // example, goods_num "3" and goods_price "19.99" give the double 3 * 19.99, which
                // BigDecimal takes at its exact binary value and rounds to 59.97.
                BigDecimal b = new BigDecimal(nums * pricePieces);
                double priceTotal = b.setScale( 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                beanTotalP = MathDoubleUtil.add( beanTotalP,priceTotal );

                list.add( beanG );
            }
            // totalCount is the number of goods records, not the sum of their quantities. The
            // summed line totals go through MathDoubleUtil.format before being stored.
            bean.setTotalPrice(MathDoubleUtil.format( beanTotalP ));
            bean.setTotalCount(size1);
            bean.setExtend_order_goods( list );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    /**
     * Hides the empty view when an order bean is present and shows it with 暂无订单 (no order)
     * otherwise. Every request outcome calls this.
     */
    private void showState() {
        if (beanDetail != null) {
            showEmptyView( false );
        } else {
            showEmptyView( true, "暂无订单" );
        }
    }

    /**
     * Both bottom buttons are first hidden and their listeners cleared, so each branch below only
     * turns on what its state needs and nothing carries over from an earlier render. order_state
     * picks the main case and refund_state the sub-case. The server's status_type text replaces
     * the built-in label whenever it is non-empty and not "null" or "(null)".
     */
    private void setDataUi(MallOrderBean bean) {
        if(bean!=null){
            btnOk.setVisibility( View.GONE );
            btnNo.setVisibility( View.GONE );
            btnOk.setOnClickListener( null );
            btnNo.setOnClickListener( null );
            //按钮
            String strStatusType = bean.getStatus_type();
            String orderState = bean.getOrder_state();
            // State "10", labelled 待付款 (awaiting payment): both buttons show, pay opens the
            // cashier desk with dataSn, and cancel asks for confirmation. The payment row is
            // hidden here, and setDataUi never makes it visible again.
            if(TextUtils.equals(orderState,"10")){
                //待付款状态
                txtPay.setVisibility( View.GONE );
                txtType.setText( txtNull(strStatusType,"待付款") );
                btnOk.setVisibility( View.VISIBLE );
                btnNo.setVisibility( View.VISIBLE );
                btnNo.setText("取消订单");
                btnOk.setText("立即付款");
                btnOk.setOnClickListener( new clickItem(dataSn,"立即付款") );
                // The cancel listener gets "1" as its type. The cancel request takes the order
                // number from beanDetail instead, so this value is never sent.
                btnNo.setOnClickListener( new clickItem("1","取消订单") );
            }else if(TextUtils.equals(orderState,"20")){
                // State "20" defaults to the label 待发货 (awaiting shipment). refund_state "1" shows
                // the review label and "2" a refunded label. In the sub-cases that touch btnNo, it
                // becomes visible only when if_refund_cancel is true, but its text and any
                // listener are set either way.
                if(TextUtils.equals("1",bean.getRefund_state())){
                    txtType.setText( txtNull(strStatusType,"退款审核中") );
                    if(bean.isIf_refund_cancel())
                        btnNo.setVisibility( View.VISIBLE );
                    btnNo.setText("退款审核中");
                    btnNo.setOnClickListener( new clickItem(dataSn,"退money") );
                }else if(TextUtils.equals("2",bean.getRefund_state())){
                    txtType.setText( "已退款" );
                }else {
                    txtType.setText( txtNull(strStatusType,"待发货") );
                    // A locked order keeps the review text on btnNo but gets no listener, so the
                    // button does nothing even when visible. An unlocked order gets a button that
                    // opens the refund screen.
                    if(bean.isIf_lock()){
                        if(bean.isIf_refund_cancel())
                            btnNo.setVisibility( View.VISIBLE );
                        btnNo.setText("退款审核中");
                    }else {
                        if(bean.isIf_refund_cancel())
                            btnNo.setVisibility( View.VISIBLE );
                        btnNo.setText("申请退款");
                        btnNo.setOnClickListener( new clickItem(dataSn,"refund") );
                    }
                }
            }else if(TextUtils.equals(orderState,"30")){
                // State "30" defaults to 待收货 (awaiting receipt). refund_state "1" and "2" both
                // send btnNo to the after-sale screen with tab 退goods, and "3" only changes the
                // label. Otherwise an unlocked order gets a confirm-receipt button and a
                // refund/return button, which opens the after-sale screen with tab noWant.
                if(TextUtils.equals("1",bean.getRefund_state())){
                    txtType.setText( txtNull(strStatusType,"退款中") );
                    if(bean.isIf_refund_cancel())
                        btnNo.setVisibility( View.VISIBLE );
                    btnNo.setText("退款审核中");
                    //申请退款商品
                    btnNo.setOnClickListener( new clickItem(dataSn,"退goods") );
                }else if(TextUtils.equals("2",bean.getRefund_state())){
                    txtType.setText( txtNull(strStatusType,"退货中")  );
                    if(bean.isIf_refund_cancel())
                        btnNo.setVisibility( View.VISIBLE );
                    btnNo.setText("申请退货");
                    //申请退货
                    btnNo.setOnClickListener( new clickItem(dataSn,"退goods") );
                }else if(TextUtils.equals("3",bean.getRefund_state())){
                    txtType.setText( txtNull(strStatusType,"已退款")  );
                }else {
                    txtType.setText( txtNull(strStatusType,"待收货") );
                    if(bean.isIf_lock()){
                        if(bean.isIf_refund_cancel())
                            btnNo.setVisibility( View.VISIBLE );
                        btnNo.setText("退款审核中");
                    }else {
                        btnOk.setVisibility( View.VISIBLE );
                        btnNo.setVisibility( View.VISIBLE );
                        btnNo.setText("退款/退货");
                        btnOk.setText("确认收货");
                        btnOk.setOnClickListener( new clickItem(dataSn,"确认收货") );
                        btnNo.setOnClickListener( new clickItem(dataSn,"server") );
                    }
                }
            }else if(TextUtils.equals(orderState,"40")){
                // State "40": refund_state "1" and "2" set fixed labels that ignore status_type.
                // Otherwise evaluation_state "0" offers the evaluate button, and any other value
                // only shows the evaluated label.
                if(TextUtils.equals("1",bean.getRefund_state())){
                    txtType.setText( "退款"  );
                }else if(TextUtils.equals("2",bean.getRefund_state())){
                    txtType.setText( "退 款"  );
                }else if(TextUtils.equals("3",bean.getRefund_state())){
                    txtType.setText( txtNull(strStatusType,"已退款")   );
                }else {
                    if(TextUtils.equals("0",bean.getEvaluation_state())){
                        txtType.setText( txtNull(strStatusType,"待评价") );
                        btnOk.setVisibility( View.VISIBLE );
                        btnOk.setText("立即评价");
                        btnOk.setOnClickListener( new clickItem(dataSn,"evaluate") );
                    }else {
                        txtType.setText( txtNull(strStatusType,"已评价") );
                    }
                }
            }else if(TextUtils.equals(orderState,"0")){
                //订单状态
                txtType.setText( txtNull(strStatusType,"已取消") );
            }else {
                //订单状态
                txtType.setText( txtNull(strStatusType," ") );
            }
            //订单商品
            txtStore.setText( bean.getStore_name() );
            // The receiver block exists only if extend_order_common parsed. city_info and address
            // are joined without a space, and name and phone are separated by two carriage
            // returns. Without reciver_info, both views get empty text.
            if(bean.getOrderAddress()!=null){
                UserAdrAdrBean adrB = bean.getOrderAddress().getReciver_info();
                String adr = "";
                String adrUser = "";
                if(adrB!=null){
                    adr = txtNull( adrB.getCity_info() ) + txtNull( adrB.getAddress() );
                    adrUser = txtNull( adrB.getRealname() )+ "\r\r" +txtNull( adrB.getPhone() );
                }
                txtUserAdr.setText( txtNull(adr) );
                txtUserName.setText( adrUser );
            }

            // The adapter gets whatever list the parse produced, which stays unset when the goods
            // block failed.
            mLvGoods.setAdapter( new OrderGoodsAdapter( mContext, bean.getExtend_order_goods() ) );
            //价格
            txtPrice0.setText( "¥" + txtNull(bean.getPeisong_fee_money(),"0.00") );
            txtPrice1.setText( "- ¥" + txtNull(bean.getCoupon_money(),"0.00") );
            txtPrice2.setText( "¥" + txtNull(bean.getOrder_return_price(),"0.00") );
            txtPriceG.setText( "商品总计：¥" + txtNull( bean.getGoods_amount(),"0.00") );
            txtPriceO.setText( "订单金额：¥" + txtNull( bean.getOrder_amount(),"0.00") );
            //详情
            setTextStyle( txtSend, "配送方式："+txtNull( bean.getCarry_type()),"配送方式：".length() );
            txtSn.setText( txtNull( bean.getOrder_sn() ) );
            setTextStyle( txtTime, "下单时间："+txtNull( bean.getAdd_time()),"下单时间：".length() );
            String payment = txtNull( bean.getPayment_name());
            // Known payment codes become display names: wechat and app_wechat become 微信, alipay
            // and app_alipay become 支付宝. Any other code is shown as received.
            if(TextUtils.equals( "wechat",payment )||TextUtils.equals( "app_wechat",payment )){
                payment = "微信";
            }
            if(TextUtils.equals( "alipay",payment )||TextUtils.equals( "app_alipay",payment )){
                payment = "支付宝";
            }
            setTextStyle( txtPay, "支付方式："+payment,"支付方式：".length() );
            // The invoice row is shown only when order_bill has real text, meaning not empty and
            // not "null".
            if(TextUtils.isEmpty( txtNull( bean.getOrder_bill() ) )){
                txtBill.setVisibility( View.GONE );
            }else {
                txtBill.setVisibility( View.VISIBLE );
                setTextStyle( txtBill,"发票抬头："+txtNull( bean.getOrder_bill()),"发票抬头：".length() );
            }
            txtNote.setText( txtNull( bean.getOrder_message() ) );
        }
    }
    /**
     * Opens the after-sale screen with the given tab and the order number under "orderSn"; the
     * context key is always "mall".
     */
    private void jumpSaleAfter(String tab,String sn){
        Bundle bunSafe = new Bundle();
        bunSafe.putString("tab", tab);
        bunSafe.putString("orderSn", sn);
        bunSafe.putString("context", "mall");
        StartActUtil.start(mContext,SaleAfterActivity.class,bunSafe);
    }
    //设置拼接字体颜色
    private void setTextStyle(TextView txt,String info,int size){
        // Styles the first size characters as the gray label and the rest as black content. For
        // "配送方式：" plus a value, size is 5, so characters 0 to 4 are gray and everything from index
        // 5 on is black. size must not exceed info.length(). The second span is
        // exclusive-inclusive, so text later inserted at its end would also be black.
        SpannableString styledText = new SpannableString( info );
        styledText.setSpan(
                new TextAppearanceSpan( mContext, R.style.style_text_gray13 ),
                0,size,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        styledText.setSpan(
                new TextAppearanceSpan( mContext, R.style.style_text_black14 ),
                size,
                info.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        txt.setText( styledText );
    }
    //判断字段非空
    private String txtNull(String inf) {
        // Maps null, empty and the literal text "null" to an empty string, so a JSON null that
        // arrives as the text "null" is not displayed.
        return TextUtils.isEmpty(inf) || TextUtils.equals( "null", inf ) ? "" : inf;
    }

    /**
     * Runs the same check and also treats "(null)" as missing, but returns the given default
     * instead of an empty string. For example, txtNull("null", "0.00") gives "0.00".
     */
    private String txtNull(String inf, String def) {
        return TextUtils.isEmpty(inf) || TextUtils.equals( "null", inf ) || TextUtils.equals( "(null)", inf ) ? def : inf;
    }
    /**
     * function 提示框
     */
    public void showAlertDialog(String stateText,int pos) {
        // Type codes tie the dialog to the listener: 1 confirms receipt and 2 cancels, each by
        // calling initDataNet with the matching label. onSelect has no branch for code 3, the
        // review notice. A stateText outside the three labels leaves the previous content and
        // still shows the dialog.
        if (mDialog == null) {
            mDialog = new WinDialogInfos(mContext);
            mDialog.setSelectListener( new OnItemSelectListener() {
                @Override
                public void onSelect(int type, int index, String text) {
                    if (type == 2) {
                        initDataNet("取消订单");
                    } else if (type == 1) {
                        initDataNet("确认收货");
                    }
                }
            } );
        }
        if(TextUtils.equals( "确认收货",stateText )){
            mDialog.setContentInfo( "确认收货吗？", 1,pos );
        }else if(TextUtils.equals( "取消订单",stateText )){
            mDialog.setContentInfo( "您真的要取消订单吗！", 2,pos );
        }else if(TextUtils.equals( "退款审核中",stateText )){
            mDialog.setContentInfo( "正在审核中，请稍后！", 3,pos );
        }
        mDialog.show( true );
    }
    /**
     * Sends either the cancel request (GET order_cancel) or the confirm-receipt request (POST
     * change_state with state_type order_receive) for beanDetail's order. Any other type returns
     * early, and nothing is sent when the member id is empty.
     */
    private void initDataNet(String type) {
        if(!TextUtils.isEmpty(mDataMid)){
            HashMap<String, Object> params = new HashMap<String, Object>();
            String reqUrl;
            HttpMethod method;
            if(TextUtils.equals("取消订单",type)){   //取消订单
                reqUrl = AppConfig.url1 +"m=MemberApi&c=Order&a=order_cancel";
                method = HttpMethod.GET;
                params.put("member_id", mDataMid);
                params.put("order_sn",beanDetail.getOrder_sn());
            }else {//确认收货
                if(!TextUtils.equals("确认收货",type)){
                    return;
                }
                reqUrl = AppConfig.url1 +"m=MemberApi&c=Order&a=change_state";
                method = HttpMethod.POST;
                params.put("member_id", mDataMid);
                params.put("order_sn",beanDetail.getOrder_sn());
                params.put("state_type","order_receive");
            }
            DyXUtilsUtil.getInstance(mContext).setLog(false).request( reqUrl, method, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        // On a "1" return message both actions do the same thing. They send a
                        // local broadcast with action "exitApp" and goWhere 2, open the order list
                        // on tab "g0", and finish this activity. Other messages show the raw
                        // result as a toast.
                        if(TextUtils.equals( "1",rtnMsg )){
                            if(TextUtils.equals("取消订单",type)){   //取消订单
                                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                                Intent intent = new Intent();
                                intent.setAction("exitApp");
                                intent.putExtra("goWhere", 2);
                                lbm.sendBroadcast(intent);
                                Intent inOrderMall = new Intent(mContext,OrderListActivity.class);
                                inOrderMall.putExtra("tab", "g0");
                                startActivity(inOrderMall);
                                getActivity().finish();
                            }else {//确认收货
                                if(TextUtils.equals("确认收货",type)){
                                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                                    Intent intent = new Intent();
                                    intent.setAction("exitApp");
                                    intent.putExtra("goWhere", 2);
                                    lbm.sendBroadcast(intent);
                                    Intent inOrderMall = new Intent(mContext,OrderListActivity.class);
                                    inOrderMall.putExtra("tab", "g0");
                                    startActivity(inOrderMall);
                                    getActivity().finish();
                                }
                            }
                        }else {
                            ToastUtils.getInstance().msg( result );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // showState runs after every success callback, even right after the activity
                    // has been told to finish.
                    showState();
                }
                // Handles loading the same way as the detail request: the spinner shows only for
                // state 1, and states 4 and 5 show the error as a toast.
                @Override
                public void onLoadState(int state, String strError) {
                    showViewLoading(false);
                    if(state==1){
                        showViewLoading(true);
                    }else if(state==4||state==5){
                        ToastUtils.getInstance().msg( strError );
                        showState();
                    }
                }
            } );
        }
    }
    //按钮监听
    class clickItem implements View.OnClickListener {
        /**
         * type usually holds the order number, though the cancel button passes "1". tab names the
         * action that onClick dispatches on.
         */
        String type, tab;
        clickItem(String type, String tab) {
            this.type = type;
            this.tab = tab;
        }
        /**
         * Dispatches on tab. evaluate, refund, server, 退goods and 退money open the after-sale
         * screen with the matching tab and type as the order number. Confirm receipt and cancel
         * open the confirmation dialog, and pay opens the cashier desk.
         */
        @Override
        public void onClick(View v) {
            if (TextUtils.equals( tab, "evaluate")) {
                jumpSaleAfter("evaluateGoods",type);
            } else if (TextUtils.equals(tab, "refund")) {
                // "申请退款";
                jumpSaleAfter("refund",type);
            }else if (TextUtils.equals(tab, "server")) {
                // "申请售后";
                jumpSaleAfter("noWant",type);
            }else if (TextUtils.equals(tab, "退goods")) {
                // 申请退货
                jumpSaleAfter("退goods",type);
            }else if (TextUtils.equals(tab, "退money")) {
                //申请退款
                jumpSaleAfter("退money",type);
            } else if (TextUtils.equals(tab, "确认收货")) {
                showAlertDialog(tab,0);
            } else if (TextUtils.equals(tab, "取消订单")) {
                //取消订单
                showAlertDialog(tab,0);
            } else if (TextUtils.equals(tab, "立即付款")) {
                //支付
                Bundle bundle = new Bundle();
                // The cashier desk gets the order number from type, the amount from beanDetail's
                // order_amount, and an empty payment value.
                bundle.putString("tab", "mall" );
                bundle.putString("orderSn", type );
                bundle.putString("context", "mall" );
                bundle.putString("payment","");
                bundle.putString("money",beanDetail.getOrder_amount() );
                StartActUtil.start(mContext, CashierDeskActivity.class,bundle);
            }
        }
    }
}
