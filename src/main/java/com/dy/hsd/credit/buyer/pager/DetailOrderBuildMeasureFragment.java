/*
 * Shows the detail of one build or measurement appointment order and lets the user act on it. The
 * order number, QQ and phone come from the fragment arguments. The member id comes from shared
 * preferences when data is fetched. One POST loads the detail: Gson fills beanDetail, which
 * setDataUi uses to fill the views and choose the buttons, and the same response is parsed again
 * as raw JSON for the photos and the goods attribute rows. The buttons open the cashier, refund,
 * size-entry or log screens, or a shared dialog whose confirmation sends a cancel or receive
 * request that broadcasts and returns to the order list.
 */
package com.dy.hsd.credit.buyer.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.ConstantImg;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.buyer.ImgRecyclerAdapter;
import com.dy.hsd.credit.buyer.OrderDetailsActivity;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.buyer.SaleAfterActivity;
import com.dy.hsd.credit.buyer.adapter.OrderGoodsCustomAdapter;
import com.dy.hsd.credit.buyer.bean.BuildOrderDetail;
import com.dy.hsd.credit.buyer.bean.BuildOrderGoods;
import com.dy.hsd.credit.buyer.bean.BuildingCustomBean;
import com.dy.hsd.credit.buyer.util.WinDialogCallShop;
import com.dy.hsd.credit.fitment.GoodsCollocationsActivity;
import com.dy.hsd.credit.util.MyListView;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogInfos;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Host pager for the appointment detail. The argument fields are filled before the layout is
 * chosen, the views and adapters are bound next, and the network callbacks then write into those
 * views.
 */
public class DetailOrderBuildMeasureFragment extends DyBasePager {

    /**
     * Status, address, contact, store, price and order-info labels, bound in onCreateViewContent
     * and filled by setDataUi and the detail callback.
     */
    private TextView orderType, txtTimeMeasure, txtSend, txtSn, txtTime, txtPayName, txtMessage;
    private TextView txtUserAdr, txtUserName, txtStore, txtPriceDk, txtService;

    private TextView goodsName, goodsNum;
    private ImageView goodsImg;
    private MyListView mLvGoods;
    private TextView priceTxtCheap, priceTxtPay;
    /**
     * Two action buttons whose text, visibility and listener setDataUi resets on each call
     * according to the order state.
     */
    private Button btnOperate1, btnOperate2;

    /**
     * Null until the detail request parses. showState shows the empty view while it is null, and
     * fromNetGetData only requests while it is null.
     */
    private BuildOrderDetail beanDetail;

    private String mType;
    /**
     * Order number from the "order" argument; sent as "order" to the detail request and as
     * "order_sn" to the cancel and receive requests.
     */
    private String dataOrderSn;
    /**
     * QQ and phone come from the arguments and feed the contact dialog; dataMid is the "uId"
     * preference read in fromNetGetData.
     */
    private String dataQq, dataTell, dataMid;
    /**
     * Created on first use and reused, with its data reset before every show.
     */
    private WinDialogCallShop winCall;

    private ImgRecyclerAdapter imgAdapter;
    private OrderGoodsCustomAdapter adapterAttr;
    /**
     * Backing lists shared with their adapters: listAttr holds the size, spec and accessory rows,
     * and imgList holds photo paths that the preview dialog also reads.
     */
    private List<BuildingCustomBean> listAttr = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();

    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("预约详情");
        titleTxt.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return titleTxt;
    }

    @Override
    protected int onCreateViewId() {

        if (getArguments() != null) {
            dataOrderSn = getArguments().getString("order");
            dataQq = getArguments().getString("qq");
            dataTell = getArguments().getString("phone");
        }

        return R.layout.buyer_activity_mesure_yuyue;
    }

    @Override
    protected void onCreateViewContent(View view) {

        orderType = (TextView) view.findViewById(R.id.txt_type);
        txtUserAdr = (TextView) view.findViewById(R.id.txt_user_adr);
        txtUserName = (TextView) view.findViewById(R.id.txt_user_name);
        txtTimeMeasure = (TextView) view.findViewById(R.id.txt_time);
        txtStore = (TextView) view.findViewById(R.id.text_shop_name);
        goodsImg = (ImageView) view.findViewById(R.id.img_goods);
        goodsName = (TextView) view.findViewById(R.id.goods_txt_name);
        goodsNum = (TextView) view.findViewById(R.id.goods_txt_num);
        mLvGoods = (MyListView) view.findViewById(R.id.list_goods);
        adapterAttr = new OrderGoodsCustomAdapter(mContext, listAttr);
        mLvGoods.setAdapter(adapterAttr);

        priceTxtCheap = (TextView) view.findViewById(R.id.order_price_cheap);
        priceTxtPay = (TextView) view.findViewById(R.id.order_price_pay);
        txtSend = (TextView) view.findViewById(R.id.text_set_way);
        txtSn = (TextView) view.findViewById(R.id.text_set_sn);
        txtTime = (TextView) view.findViewById(R.id.text_set_time);
        txtPayName = (TextView) view.findViewById(R.id.text_set_p);
        txtMessage = (TextView) view.findViewById(R.id.text_set_note);

        btnOperate1 = (Button) view.findViewById(R.id.btn_txt1);
        btnOperate2 = (Button) view.findViewById(R.id.btn_txt2);
        txtService = (TextView) view.findViewById(R.id.txt_service_price);
        txtPriceDk = (TextView) view.findViewById(R.id.txt_price_dk);

        // Contact button: opens the call/QQ dialog with the values from the arguments. Any
        // exception is printed and the tap does nothing.
        TextView btnOperate3 = (TextView) view.findViewById(R.id.btn_txt3);
        btnOperate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    winShowCall(dataQq, dataTell);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Log button: opens the order details screen on the "oderLog" tab with the order number
        // and status text. Before the detail loads, beanDetail is null, so the resulting exception
        // is caught and the tap does nothing.
        Button btnLog = (Button) view.findViewById(R.id.btn_log);
        btnLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "oderLog");
                    bundle.putString("order", beanDetail.getOrder_sn());
                    bundle.putString("state", beanDetail.getStatus_type());
                    StartActUtil.start(getActivity(), OrderDetailsActivity.class,
                            bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // 图片
        RecyclerView imgRecycler = (RecyclerView) view.findViewById(R.id.recycler_img);
        // Horizontal strip of order photos backed by imgList, which the detail callback refills.
        imgAdapter = new ImgRecyclerAdapter(mContext, imgList, 0);
        LinearLayoutManager popularManager = new LinearLayoutManager(mContext);
        popularManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecycler.setLayoutManager(popularManager);
        imgRecycler.setAdapter(imgAdapter);

        // Any thumbnail opens the preview with the whole photo list; the tapped position and path
        // are not passed on.
        imgAdapter.setAdapterClick(new OnAdapterListener() {
            @Override
            public void click(View v, int position, String path) {
                WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                winDialogPhoto.setDataPicture(imgList);
                winDialogPhoto.show(true);
            }
        });

    }

    @Override
    protected void fromNetGetData() {

        dataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");

        if (beanDetail == null) initDataOrderDetail();
    }

    // dialog 联系客服
    private void winShowCall(String dataQq, String dataTel) {

        if (winCall == null) winCall = new WinDialogCallShop(mContext);

        winCall.setDialogData(dataQq, dataTel);
        winCall.show();
    }

    // 正常订单详情
    private void initDataOrderDetail() {

        String reqUrl = AppConfig.url1 + "m=MemberApi&c=OrderBuild&a=detail";
        Map<String, Object> params = new HashMap<>();
        params.put("order", dataOrderSn);
        DyXUtilsUtil.getInstance(getActivity())
                .setLog(false)
                .requestPost(reqUrl, params, new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String rtnMsg) {

                        try {

                            // The success flag arrives as a string and is compared as text, so "1"
                            // is required exactly.
                            if (TextUtils.equals("1", rtnMsg)) {

                                Gson gson = new Gson();
                                // setDataUi runs before the raw JSON parsing. If Gson or setDataUi
                                // throws, the outer catch skips the photos and attributes; after a
                                // Gson failure beanDetail stays null and the empty view appears.
                                beanDetail = gson.fromJson(result, BuildOrderDetail.class);
                                setDataUi(beanDetail);

                                // 得到 img
                                JSONObject objA = new JSONObject(result);

                                // Photos are parsed in their own try so a missing or malformed
                                // "show_pic" does not stop the price and attribute parsing below.
                                try {

                                    JSONArray aryImg = objA.getJSONArray("show_pic");

                                    // Cleared first so a repeated response replaces the photos
                                    // instead of appending to them.
                                    imgList.clear();

                                    for (int i = 0; i < aryImg.length(); i++) {

                                        // optString yields an empty string when an entry has no
                                        // "pic", so such entries still take a slot in the strip.
                                        imgList.add(aryImg.getJSONObject(i).optString("pic"));
                                    }
                                    imgAdapter.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Price, service fee and attribute rows share one try. Rows
                                // appended before a failure stay in listAttr, but the notify call
                                // at the end is then skipped.
                                try {

                                    // 价格
                                    JSONArray aryG = objA.getJSONArray("extend_order_goods");
                                    // Only the first goods entry is read; an empty array throws
                                    // here and jumps to the catch.
                                    JSONObject gObj = aryG.getJSONObject(0);

                                    // 订单商品
                                    String goods_type;
                                    // g_type "2" prices the service per set. Any other value
                                    // prices it per square metre and adds an area row.
                                    if (TextUtils.equals("2", gObj.getString("g_type"))) {

                                        // 套
                                        goods_type = "每套";
                                    } else {

                                        // 平方
                                        goods_type = "每平米";

                                        // 商品价格
                                        BuildingCustomBean size = new BuildingCustomBean();
                                        size.setTag("size");
                                        size.setTitle("面积");
                                        String strPrice = "";
                                        // The area row takes its price from the bean's first goods
                                        // entry, with "-" when it is empty. Example:
                                        // goods_pay_price "" and acreage "12" give a row priced
                                        // "-" with quantity 12 ㎡.
                                        if (beanDetail.getExtend_order_goods() != null && beanDetail.getExtend_order_goods().size() > 0) {
                                            BuildOrderGoods sb = beanDetail.getExtend_order_goods().get(0);
                                            if (TextUtils.isEmpty(sb.getGoods_pay_price())) {
                                                strPrice = "-";
                                            } else {
                                                strPrice = sb.getGoods_pay_price();
                                            }
                                        }

                                        size.setPrice(strPrice);
                                        size.setType("㎡");
                                        size.setNum(beanDetail.getAcreage());
                                        listAttr.add(size);
                                    }
                                    // 真实价格 抵扣价
                                    String price1 = txtNull(gObj.getString("goods_costprice"));
                                    String price2 = txtNull(gObj.getString("goods_costprice_limit"));
                                    txtPriceDk.setText("享定金" + price1 + "抵扣总价" + price2 + "元优惠");

                                    // 服务费
                                    String priceSe = txtNull(objA.optString("service_price"), "0.00");

                                    txtService.setText("送装服务费 " + goods_type + priceSe);

                                    // 是否是预约量房
                                    boolean isYuYueMElse = false;
                                    // A null or non-numeric bulid_money throws (null or
                                    // number-format), is caught and leaves the flag false, so both
                                    // labels are hidden. A positive value shows both labels,
                                    // whatever the order state.
                                    try {
                                        if (Double.parseDouble(beanDetail.getBulid_money()) > 0) {

                                            // 成交订单 预约量房
                                            isYuYueMElse = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (isYuYueMElse) {

                                        if (TextUtils.equals(beanDetail.getOrder_state(), "20")) {

                                            txtPriceDk.setVisibility(View.VISIBLE);
                                            txtService.setVisibility(View.VISIBLE);
                                        } else {

                                            txtPriceDk.setVisibility(View.VISIBLE);
                                            txtService.setVisibility(View.VISIBLE);
                                        }

                                    } else {

                                        txtPriceDk.setVisibility(View.GONE);
                                        txtService.setVisibility(View.GONE);
                                    }

                                    // 规格
                                    JSONArray aryGp = gObj.getJSONArray("gcspid");
                                    for (int i = 0; i < aryGp.length(); i++) {

                                        BuildingCustomBean bean = new BuildingCustomBean();
                                        bean.setTag("guiGe");

                                        JSONObject iObj = aryGp.getJSONObject(i);
                                        bean.setTitle(iObj.getString("type"));
                                        bean.setPrice(iObj.getString("price"));
                                        bean.setType(iObj.getString("unit"));
                                        bean.setNum("");

                                        listAttr.add(bean);
                                    }

                                    // 配件
                                    JSONArray aryGc = gObj.getJSONArray("gaccss");
                                    for (int i = 0; i < aryGc.length(); i++) {

                                        BuildingCustomBean bean = new BuildingCustomBean();
                                        bean.setTag("peiShi");

                                        JSONObject iObj = aryGc.getJSONObject(i);
                                        bean.setTitle(iObj.getString("title"));
                                        bean.setPrice(iObj.getString("price"));
                                        bean.setType(iObj.getString("type"));
                                        bean.setNum(iObj.getString("num"));

                                        listAttr.add(bean);
                                    }


                                    // One refresh after all rows are appended. listAttr is not
                                    // cleared in this callback, so every successful response adds
                                    // its rows after the existing ones.
                                    adapterAttr.notifyDataSetChanged();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // 错误信息
                                ToastUtils.getInstance().msg(result);
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        // Runs after both success and failure, so the empty view matches whether
                        // beanDetail was set.
                        showState();
                    }

                    @Override
                    public void onLoadState(int state, String strError) {

                        showViewLoading(false);

                        switch (state) {
                            case 1:

                                showViewLoading(true);
                                break;
                            case 4:
                            case 5:

                                ToastUtils.getInstance().msg(strError);
                                showState();
                                break;
                        }
                    }
                });
    }

    // 判断是否显示空视图
    private void showState() {

        if (beanDetail != null) {

            showEmptyView(false);
        } else {
            showEmptyView(true, "暂无订单");
        }

    }

    /**
     * Does nothing for a null bean. Otherwise it hides both buttons, then sets the status label,
     * buttons and listeners from order_state, types, status and if_lock, and then fills the shared
     * fields.
     */
    private void setDataUi(BuildOrderDetail bean) {

        if (bean != null) {

            // Money label prefix. Only the finished-measurement branch changes it to 定金:, and it
            // is read again when the price line is built.
            String sMoneyFormat = "订单金额:";

            btnOperate1.setVisibility(View.GONE);
            btnOperate2.setVisibility(View.GONE);

            String orderState = bean.getOrder_state();
            // State "10" (unpaid): pay opens the cashier with order_amount, and cancel opens the
            // confirmation dialog as type 2.
            if (TextUtils.equals(orderState, "10")) {

                // 10未付款
                orderType.setText(bean.getStatus_type());
                btnOperate1.setVisibility(View.VISIBLE);
                btnOperate2.setVisibility(View.VISIBLE);
                btnOperate2.setText("取消订单");
                btnOperate1.setText("立即付款");

                btnOperate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "build");
                        bundle.putString("order", beanDetail.getOrder_sn());
                        bundle.putString("payment", "");
                        bundle.putString("type", "build");
                        bundle.putString("money", beanDetail.getOrder_amount());
                        StartActUtil.start(mContext, CashierDeskActivity.class, bundle);
                    }
                });
                btnOperate2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The cancel title maps to dialog type 2, whose confirmation calls
                        // initDataOrderCancel.
                        showAlertDialog("取消订单", 0);
                    }
                });

            } else if (TextUtils.equals(orderState, "20")) {

                // 20已付款
                if (TextUtils.equals("2", bean.getTypes())) {

                    // 预约测量

                    if (TextUtils.equals("0", bean.getStatus())) {

                        // 预约测量中
                        if (bean.isIf_lock()) {

                            orderType.setText(bean.getStatus_type());
                            btnOperate2.setVisibility(View.VISIBLE);
                            btnOperate2.setText("退款审核中");

                            btnOperate2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showAlertDialog("退款审核中", 1);
                                }
                            });
                        } else {

                            orderType.setText(bean.getStatus_type());
                            btnOperate2.setVisibility(View.VISIBLE);
                            btnOperate2.setText("申请退款");

                            // Unlocked: opens the after-sale screen on the "refund" tab with the
                            // order number and context "build". This listener captures the bean
                            // passed in, not the field.
                            btnOperate2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("tab", "refund");
                                    bundle.putString("orderSn", bean.getOrder_sn());
                                    bundle.putString("context", "build");
                                    StartActUtil.start(mContext, SaleAfterActivity.class, bundle);
                                }
                            });
                        }

                    } else {

                        // 测量完成
                        sMoneyFormat = "定金:";

                        orderType.setText(bean.getStatus_type());
                        btnOperate1.setVisibility(View.VISIBLE);
                        btnOperate1.setText("填写尺寸");

                        // Measurement done: opens the size-entry screen with the member id, store,
                        // goods id, order number and paid amount from beanDetail.
                        btnOperate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("tab", "MeasureSelf");
                                bundle.putString("memberId", dataMid);
                                bundle.putString("store", beanDetail.getStore_id());
                                bundle.putString("goodsId", beanDetail.getCar_id());
                                bundle.putString("orderSn", beanDetail.getOrder_sn());
                                bundle.putString("payPrice", beanDetail.getOrder_amount());
                                StartActUtil.start(mContext, GoodsCollocationsActivity.class, bundle);

                            }
                        });
                    }

                } else {

                    // Paid orders of any other type get the same refund-review or refund choice;
                    // the unlocked path passes the same keys as Intent extras directly.
                    if (bean.isIf_lock()) {

                        orderType.setText(bean.getStatus_type());
                        btnOperate2.setVisibility(View.VISIBLE);
                        btnOperate2.setText("退款审核中");

                        btnOperate2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showAlertDialog("退款审核中", 1);
                            }
                        });
                    } else {

                        orderType.setText(bean.getStatus_type());
                        btnOperate2.setVisibility(View.VISIBLE);
                        btnOperate2.setText("申请退款");

                        btnOperate2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent inServer = new Intent(mContext, SaleAfterActivity.class);
                                inServer.putExtra("tab", "refund");
                                inServer.putExtra("orderSn", bean.getOrder_sn());
                                inServer.putExtra("context", "build");
                                startActivity(inServer);
                            }
                        });

                    }

                }

            } else if (TextUtils.equals(orderState, "30")) {

                // State "30": a locked order shows the review notice. Otherwise the first button
                // is either balance payment or receipt confirmation.
                if (bean.isIf_lock()) {

                    orderType.setText(bean.getStatus_type());
                    btnOperate2.setVisibility(View.VISIBLE);
                    btnOperate2.setText("退款审核中");

                    btnOperate2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAlertDialog("退款审核中", 1);
                        }
                    });
                } else {

                    if (bean.isIf_lock()) {

                        // 审核中
                        orderType.setText(bean.getStatus_type());
                    } else {
                        orderType.setText(bean.getStatus_type());
                        btnOperate1.setVisibility(View.VISIBLE);
                        btnOperate2.setVisibility(View.GONE);
                        btnOperate2.setText("退款/退货");

                        // A missing or unparsable bulid_money stays 0 and leads to the receipt
                        // branch.
                        double moneyElse = 0;
                        try {
                            moneyElse = Double.parseDouble(bean.getBulid_money());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Balance is due when bulid_money is positive and is_bill_bulid_money is
                        // "0". Example: "300" and "0" open the cashier with 300 and typeBuile
                        // "yuPay3".
                        if (moneyElse > 0 && TextUtils.equals("0", bean.getIs_bill_bulid_money())) {

                            // 预约量房
                            btnOperate1.setText("尾款支付");
                            btnOperate1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tab", "build");
                                    bundle.putString("order", beanDetail.getOrder_sn());
                                    bundle.putString("payment", "");
                                    bundle.putString("type", "build");
                                    bundle.putString("typeBuile", "yuPay3");
                                    bundle.putString("money", beanDetail.getBulid_money());
                                    StartActUtil.start(mContext, CashierDeskActivity.class, bundle);
                                }
                            });

                        } else {
                            btnOperate1.setText("确认收货");
                            priceTxtPay.setText("订单金额：¥" + bean.getOrder_amount());
                            btnOperate1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The receipt title maps to dialog type 1, whose confirmation
                                    // calls initDataOrderGetGoods.
                                    showAlertDialog("确认收货", 0);
                                }
                            });
                        }


                        // Return/refund action: after-sale screen on the "noWant" tab for this
                        // order.
                        btnOperate2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(mContext, SaleAfterActivity.class);
                                intent.putExtra("tab", "noWant");
                                intent.putExtra("orderSn", beanDetail.getOrder_sn());
                                intent.putExtra("context", "build");
                                startActivity(intent);
                            }
                        });
                    }
                }

            } else if (TextUtils.equals(orderState, "40")) {

                // 40 已完成
                txtPayName.setVisibility(View.VISIBLE);
                orderType.setText(bean.getStatus_type());

                btnOperate1.setVisibility(View.GONE);

            } else if (TextUtils.equals(orderState, "0")) {

                orderType.setText(bean.getStatus_type());
            } else {

                // Unknown states get a blank label, and both buttons stay hidden.
                orderType.setText(" ");
            }

            // Assumes extend_store is present; a null store throws into the caller's catch after
            // beanDetail is already set.
            txtStore.setText(bean.getExtend_store().getStore_name());

            txtUserAdr.setText(bean.getAddress());
            // Name and phone are joined with two carriage returns.
            txtUserName.setText(bean.getReceive_name() + "\r" + "\r" + bean.getPhone());

            // The appointment-time row is hidden when no time is set.
            if (TextUtils.isEmpty(bean.getYy_time())) {

                txtTimeMeasure.setText("预约时间:");
                txtTimeMeasure.setVisibility(View.GONE);
            } else {
                txtTimeMeasure.setText("预约时间:" + bean.getYy_time());
            }

            // 商品
            if (bean.getExtend_order_goods() != null && bean.getExtend_order_goods().size() > 0) {

                BuildOrderGoods sb = bean.getExtend_order_goods().get(0);

                ConstantImg.loadImage(mContext, goodsImg, sb.getGoods_image(), R.mipmap.all);
                goodsName.setText(sb.getGoods_name());

                StringBuilder strSale = new StringBuilder();
                if (!TextUtils.isEmpty(txtNull(sb.getGoods_pay_price()))) strSale.append("¥").append(sb.getGoods_pay_price()).append("\r ");
                if (!TextUtils.isEmpty(txtNull(sb.getG_weight()))) strSale.append("重量:").append(sb.getG_weight()).append("kg\r ");
                if (!TextUtils.isEmpty(txtNull(sb.getGoods_num()))) strSale.append("数量:").append(sb.getGoods_num());

                goodsNum.setText(strSale.toString());
            }

            // 购买金额
            priceTxtCheap.setText("-¥ " + txtNull(bean.getCoupon(), "0.00"));

            if (TextUtils.equals("总价:", sMoneyFormat)) {

                priceTxtPay.setText(sMoneyFormat + "¥" + bean.getGoods_amount());
                txtSend.setVisibility(View.VISIBLE);
            } else {

                // 预约量房
                if (TextUtils.isEmpty(txtNull(bean.getYy_time()))) {

                    // With no appointment time, a positive bulid_money picks the label by state
                    // and billing flag; a zero, missing or bad value shows the plain order amount.
                    boolean isYuYueMElse = false;
                    try {
                        if (Double.parseDouble(bean.getBulid_money()) > 0) {

                            // 成交订单 预约量房
                            isYuYueMElse = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isYuYueMElse) {

                        // 订单金额: 40
                        if (TextUtils.equals(orderState, "40")) {

                            priceTxtPay.setText("订单金额：¥" + bean.getOrder_amount());
                        } else {

                            // Unbilled balance shows deposit and settlement together. Example:
                            // amount "100" and bulid_money "300" give 生产定金:¥100确认收货结算:¥300.
                            if (TextUtils.equals("0", bean.getIs_bill_bulid_money())) {

                                priceTxtPay.setText("生产定金:¥" + bean.getOrder_amount() + "确认收货结算:¥" + bean.getBulid_money());

                            } else {

                                priceTxtPay.setText(sMoneyFormat + "¥" + bean.getOrder_amount());
                            }
                        }

                    } else {

                        priceTxtPay.setText("订单金额：¥" + bean.getOrder_amount());
                    }

                } else {

                    // An order with an appointment time always shows its amount as a deposit.
                    priceTxtPay.setText("定金 ：¥" + bean.getOrder_amount());
                }


            }
            // 发货方式
            txtSend.setText(bean.getCarry_type());

            txtSn.setText(bean.getOrder_sn());
            txtTime.setText(bean.getAdd_time());


            // Both web and app codes for WeChat and Alipay map to display names; any other code is
            // shown as is, and a missing one as "".
            String payment = txtNull(bean.getPayment_name());
            if (TextUtils.equals("wechat", payment) || TextUtils.equals("app_wechat", payment)) {
                payment = "微信";
            }
            if (TextUtils.equals("alipay", payment) || TextUtils.equals("app_alipay", payment)) {
                payment = "支付宝";
            }
            txtPayName.setText(payment);


            // 组合 一串String
            String strAcreage = "";

            // The note row shows only the order message, or "" when there is none.
            if (!TextUtils.isEmpty(bean.getOrder_message())) {

                strAcreage = strAcreage + bean.getOrder_message();
            }

            txtMessage.setText(strAcreage);
        }
    }

    /**
     * Treats both empty text and the literal "null" that JSON can yield as missing, returning "".
     */
    private String txtNull(String info) {

        return TextUtils.isEmpty(info) || TextUtils.equals("null", info) ? "" : info;
    }

    /**
     * Same check, but returns the given default instead of "".
     */
    private String txtNull(String info, String def) {

        return TextUtils.isEmpty(info) || TextUtils.equals("null", info) ? def : info;
    }

    /**
     * Created once, with one listener, and reused for all three titles.
     */
    private WinDialogInfos mDialog;

    /**
     * Maps the title to dialog type 1 (receipt), 2 (cancel) or 3 (review notice); the listener
     * acts only on 1 and 2. Any other title leaves the previous content and shows it again.
     */
    public void showAlertDialog(String title, int position) {

        if (mDialog == null) {

            mDialog = new WinDialogInfos(mContext);
            mDialog.setSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int type, int position, String content) {

                    if (type == 2) initDataOrderCancel(position);      // 2 弹出窗，取消订单
                    else if (type == 1) initDataOrderGetGoods(position);    // 1 确认收货
                }
            });
        }

        if (TextUtils.equals("确认收货", title)) {

            mDialog.setContentInfo("确认收货吗？", 1, position);
        } else if (TextUtils.equals("取消订单", title)) {

            mDialog.setContentInfo("您真的要取消订单吗！", 2, position);
        } else if (TextUtils.equals("退款审核中", title)) {

            mDialog.setContentInfo("正在审核中，请稍后！", 3, position);
        }

        mDialog.show(true);
    }

    // 取消订单
    private void initDataOrderCancel(final int position) {

        if (TextUtils.isEmpty(dataMid)) {

            ToastUtils.getInstance().msg("用户信息丢失");
        } else {

            String reqUrl = AppConfig.url1 + "m=MemberApi&c=OrderBuild&a=order_cancel";
            Map<String, Object> params = new HashMap<>();
            params.put("member_id", dataMid);
            params.put("order_sn", dataOrderSn);
            DyXUtilsUtil.getInstance(getActivity())
                    .setLog(false)
                    .requestPost(reqUrl, params, new DyXUtilsListener() {
                        @Override
                        public void onSuccess(String result, String rtnMsg) {

                            try {

                                if (TextUtils.equals("1", rtnMsg)) {

                                    // On success the body carries a "message" that is shown before
                                    // leaving; getString throws if it is absent, and the catch
                                    // then skips the navigation.
                                    JSONObject obA = new JSONObject(result);
                                    String bbb = obA.getString("message");
                                    ToastUtils.getInstance().msg(bbb);

                                    // Sends a local "exitApp" broadcast with goWhere 2, then opens
                                    // the order list on the "build0" tab and finishes this
                                    // activity.
                                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                                    Intent intent = new Intent();
                                    intent.setAction("exitApp");
                                    intent.putExtra("goWhere", 2);
                                    lbm.sendBroadcast(intent);

                                    Intent inBuild = new Intent(mContext, OrderListActivity.class);
                                    inBuild.putExtra("tab", "build0");
                                    startActivity(inBuild);
                                    getActivity().finish();

                                } else {

                                    // 错误信息
                                    ToastUtils.getInstance().msg(result);
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            // beanDetail is unchanged here, so this keeps the loaded detail
                            // visible after a failure.
                            showState();
                        }

                        @Override
                        public void onLoadState(int state, String strError) {

                            showViewLoading(false);

                            switch (state) {
                                case 1:

                                    showViewLoading(true);
                                    break;
                                case 4:
                                case 5:

                                    ToastUtils.getInstance().msg(strError);
                                    showState();
                                    break;
                            }
                        }
                    });
        }
    }

    // 确认收货 1
    private void initDataOrderGetGoods(final int position) {

        String reqUrl = AppConfig.url1 + "m=MemberApi&c=OrderBuild&a=order_receive";
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", dataMid);
        params.put("order_sn", dataOrderSn);
        DyXUtilsUtil.getInstance(getActivity())
                .setLog(false)
                .requestPost(reqUrl, params, new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String rtnMsg) {

                        try {

                            if (TextUtils.equals("1", rtnMsg)) {

                                // Same exit sequence as a cancel: local broadcast, order list on
                                // "build0", then finish.
                                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                                Intent intent = new Intent();
                                intent.setAction("exitApp");
                                intent.putExtra("goWhere", 2);
                                lbm.sendBroadcast(intent);

                                Intent inBuild = new Intent(mContext, OrderListActivity.class);
                                inBuild.putExtra("tab", "build0");
                                startActivity(inBuild);
                                getActivity().finish();


                            } else {

                                // 错误信息
                                ToastUtils.getInstance().msg(result);
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        showState();
                    }

                    @Override
                    public void onLoadState(int state, String strError) {

                        showViewLoading(false);

                        switch (state) {
                            case 1:

                                showViewLoading(true);
                                break;
                            case 4:
                            case 5:

                                ToastUtils.getInstance().msg(strError);
                                showState();
                                break;
                        }
                    }
                });
    }

}
