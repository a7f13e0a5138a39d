/*
 * Shows a buyer's decoration appointment detail with its three payment stages. The order number
 * comes from the fragment arguments. On first view creation the fragment POSTs that number, parses
 * the JSON reply into beanDetail and fills a read-only form through setDataUi; a view rebuilt
 * after a successful load redraws the cached detail without a new request. setDataUi formats
 * timestamps, splits the agreement image string into the list behind the image adapter, and
 * enables a pay button only for the earliest unpaid stage, which opens the cashier through
 * initDataPay. Finished orders not yet reviewed get a button that opens the after-sale evaluation
 * screen.
 */
package com.dy.hsd.credit.buyer.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.DateUtil;
import android.dy.util.MathDoubleUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.buyer.ImgRecyclerAdapter;
import com.dy.hsd.credit.buyer.SaleAfterActivity;
import com.dy.hsd.credit.buyer.bean.DecorateDetail2;
import com.dy.hsd.credit.buyer.bean.DecorateOrderPay;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Widget fields stay null until onCreateViewContent binds them, and only setDataUi writes data
 * into them.
 */
public class DetailOrderDecoratePayFragment extends DyBasePager {

    private View agreementView;
    private View payItemView;
    private TextView txtServerHelp;
    private TextView txtType;
    private TextView txtUserAdr;
    private TextView txtUserInfo;
    private TextView txtTime0;
    private TextView txtFomemanName;
    private TextView txtFomemanTel;
    private TextView txtOsn;
    private TextView txtTime1;

    private RecyclerView imgRecycler;
    private ImgRecyclerAdapter imgAdapter;
    /**
     * setDataUi clears and refills this same list in place, then calls notifyDataSetChanged on
     * imgAdapter, which was built with it.
     */
    private List<String> imgList = new ArrayList<>();

    private EditText edtInfo0;
    private EditText edtInfo1;
    /**
     * Bound as a TextView, unlike its neighbours, and receives the formatted construction end
     * date.
     */
    private TextView edtInfo2;
    private EditText edtInfo3;
    private EditText edtInfo4;

    /**
     * Read-only pairs per stage: edtPay0/1 hold stage 1 rate and amount, edtPay2/3 stage 2,
     * edtPay4/5 stage 3.
     */
    private EditText edtPay0;
    private EditText edtPay1;
    private EditText edtPay2;
    private EditText edtPay3;
    private EditText edtPay4;
    private EditText edtPay5;

    /**
     * Pay buttons for stages 1, 2 and 3, enabled by setDataUi only for the one stage that may be
     * paid.
     */
    private TextView txtPay0,txtPay1,txtPay2;

    private Button txtNo;
    /**
     * Hidden on every redraw and shown only as the evaluate button for finished, unreviewed
     * orders.
     */
    private Button txtOk;
    /***********************************************************************************************
     *************************************基础框架和配置区域*
     ***********************************************************************************************
     */
    private String mType;
    private String mDataMid;
    /**
     * Order number from the "order" argument; it is the only key sent when requesting the detail.
     */
    private String dataOrderSn;

    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("预约详情");
        titleTxt.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Tapping the title closes the hosting activity.
                getActivity().finish();
            }
        });
        return titleTxt;
    }

    @Override
    protected int onCreateViewId() {
        //设置tab
        if (getArguments() != null) {
            // Without arguments all three fields stay null.
            mType = getArguments().getString("tab");
            mDataMid = getArguments().getString("userId");
            dataOrderSn = getArguments().getString("order");
        }
        //布局设置
        return R.layout.buyer_detail_appointment;
    }

    @Override
    protected void onCreateViewContent(View view) {
        agreementView = view.findViewById(R.id.decorate_view_agreement);
        payItemView = view.findViewById(R.id.pay_info);
        txtServerHelp = (TextView) view.findViewById(R.id.decorate_info_txt);
        // These sections stay hidden until setDataUi receives data, which hides the help text
        // again and shows the agreement and payment sections.
        txtServerHelp.setVisibility(View.GONE);
        agreementView.setVisibility(View.GONE);
        payItemView.setVisibility(View.GONE);
        txtType = (TextView) view.findViewById(R.id.txt_type);
        txtUserAdr = (TextView) view.findViewById(R.id.txt_user_adr);
        txtUserInfo = (TextView) view.findViewById(R.id.txt_user_info);
        txtTime0 = (TextView) view.findViewById(R.id.txt_time0);
        txtFomemanName = (TextView) view.findViewById(R.id.text_foreman_na);
        txtFomemanTel = (TextView) view.findViewById(R.id.text_foreman_tel);
        txtOsn = (TextView) view.findViewById(R.id.text_set_sn);
        txtTime1 = (TextView) view.findViewById(R.id.text_set_time);
        imgRecycler = (RecyclerView) view.findViewById(R.id.recycler_img);
        imgAdapter = new ImgRecyclerAdapter(mContext, imgList, 0);
        imgRecycler.setAdapter(imgAdapter);

        edtInfo0 = (EditText) view.findViewById(R.id.edt_txt_6);
        edtInfo1 = (EditText) view.findViewById(R.id.edt_txt_7);
        edtInfo2 = (TextView) view.findViewById(R.id.edt_txt_8);
        edtInfo3 = (EditText) view.findViewById(R.id.edt_txt_9);
        edtInfo4 = (EditText) view.findViewById(R.id.edt_txt_10);

        edtPay0 = (EditText) view.findViewById(R.id.edt_txt_0);
        edtPay1 = (EditText) view.findViewById(R.id.edt_txt_1);
        edtPay2 = (EditText) view.findViewById(R.id.edt_txt_2);
        edtPay3 = (EditText) view.findViewById(R.id.edt_txt_3);
        edtPay4 = (EditText) view.findViewById(R.id.edt_txt_4);
        edtPay5 = (EditText) view.findViewById(R.id.edt_txt_5);

        txtPay0 = (TextView) view.findViewById(R.id.txt_pay0);
        txtPay1 = (TextView) view.findViewById(R.id.txt_pay1);
        txtPay2 = (TextView) view.findViewById(R.id.txt_pay2);

        txtNo = (Button) view.findViewById(R.id.item_txt_no);
        txtOk = (Button)view.findViewById(R.id.item_txt_ok);

        // On first creation beanDetail is null, so this call does nothing and the request below
        // runs; after a successful load a recreated view is filled from the cached bean instead.
        setDataUi(beanDetail);

        if (beanDetail == null) {
            initDataOrderDetail();
        }
    }

    /**
     * Empty: loading is started from onCreateViewContent instead.
     */
    @Override
    protected void fromNetGetData() {
    }
    /***********************************************************************************************
     *************************************具体内容区域*
     ***********************************************************************************************
     */
    private DecorateDetail2 beanDetail;
    /**
     * POSTs order_sn to the yuyueinfo2 endpoint under AppConfig.url1. A return code of "1" means
     * result holds the detail JSON; any other code means result holds a message that is toasted.
     * Parse or display exceptions show a fixed network-fault toast. onLoadState is ignored, so no
     * loading state is shown.
     */
    private void initDataOrderDetail() {
        String url = AppConfig.url1 + "m=HuizhuangApi&c=HzOrder&a=yuyueinfo2";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("order_sn", dataOrderSn);
        NetRequestXUtil req = new NetRequestXUtil(getActivity());
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        // beanDetail must be assigned before setDataUi, because that method reads
                        // beanDetail, not just its parameter, for images, amounts, stages and
                        // click handlers.
                        beanDetail = gson.fromJson(result, DecorateDetail2.class);
                        setDataUi(beanDetail);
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
            }
        });
    }

    /**
     * Does nothing for a null bean. Otherwise it rewrites every section on each call, so calling
     * it again after new data replaces the earlier state.
     */
    private void setDataUi(DecorateDetail2 bean) {
        if (bean != null) {
            // Placeholder used when the area is empty; an area of "89" gives "面积:89㎡".
            String size = "面积:-㎡";
            if (!TextUtils.isEmpty(bean.getHouse_area())) {
                 size = "面积:" + bean.getHouse_area() + "㎡";
            }
            txtUserAdr.setText(bean.getXiaoqu());
            // String concatenation turns a null name or phone into the text "null".
            txtUserInfo.setText("" + bean.getBuyer_name() + "\r\r" + bean.getTel() + "\r\r" + size);
            String sTime = bean.getYuyue_time();
            try {
                // A value longer than nine characters is treated as Unix seconds and scaled to
                // milliseconds, so "1500000000" becomes 1500000000000. Shorter values are shown
                // unchanged. A null or non-numeric value throws and is caught, leaving an empty
                // time.
                if (sTime.length() > 9) {
                    long time = Long.parseLong(sTime);
                    sTime = DateUtil.init().format24d(time * 1000);
                }
            }catch (Exception e){
                sTime = "";
            }
            txtTime0.setText("预约时间:\r"+sTime);

            String sName = "";
            // Role "1" gets the foreman label, "3" the decoration company label, and any other
            // value, null included, the worker label.
            if(TextUtils.equals("1",bean.getService_role())){
                sName = "工长姓名:\r";
            }else if(TextUtils.equals("3",bean.getService_role())){
                sName = sName + "装修公司:\r";
            }else{
                sName = sName + "工人姓名:\r";
            }

            // An empty service name leaves only the label.
            txtFomemanName.setText(sName+(TextUtils.isEmpty(bean.getService_name())?"":bean.getService_name()));
            txtFomemanTel.setText(bean.getService_tel());
            txtOsn.setText(bean.getOrder_sn());
            String time2 = bean.getAdd_time();
            try {
                // Same seconds rule as the appointment time, but formatted with format24 instead
                // of format24d.
                if (time2.length() > 9) {
                    long time = Long.parseLong(time2);
                    time2 = DateUtil.init().format24(time * 1000);
                }
            }catch (Exception e){
                time2 = "";
            }
            txtTime1.setText(""+time2);

            txtServerHelp.setVisibility(View.GONE);
            agreementView.setVisibility(View.VISIBLE);
            payItemView.setVisibility(View.VISIBLE);

            String sOrderStatu = bean.getOrder_state();

            // Resets both buttons and txtOk's listener on every call, so a redraw never keeps an
            // evaluate button left from earlier data.
            txtOk.setVisibility(View.GONE);
            txtNo.setVisibility(View.GONE);
            txtOk.setOnClickListener(null);

            // Every field is disabled, so the form only displays values.
            edtInfo0.setEnabled(false);
            edtInfo1.setEnabled(false);
            edtInfo2.setEnabled(false);
            edtInfo3.setEnabled(false);
            edtInfo4.setEnabled(false);

            edtPay0.setEnabled(false);
            edtPay1.setEnabled(false);
            edtPay2.setEnabled(false);
            edtPay3.setEnabled(false);
            edtPay4.setEnabled(false);
            edtPay5.setEnabled(false);

            try {
                // Reads beanDetail rather than bean; both callers pass beanDetail, so they refer
                // to the same object.
                String agreementImg = beanDetail.getHetong_imgs();
                // Cleared first so a repeated call does not append duplicates.
                imgList.clear();
                if (!TextUtils.isEmpty(agreementImg)) {
                    String stImgs = agreementImg;

                    // image paths are separated by "|", at most five are read
                    for (int index = 0; index < 5; index++) {
                        int separatorIndex = stImgs.indexOf("|");
                        // Trace for "a.jpg|b.jpg|c.jpg": "a.jpg" is added and the rest becomes
                        // "b.jpg|c.jpg". Then "b.jpg" is added and the rest becomes "c.jpg", which
                        // has no separator, so it is added whole and the loop stops. After five
                        // passes any further paths are left unread.
                        if (separatorIndex > 0) {
                            String imgPath1 = stImgs.substring(0, separatorIndex);
                            imgList.add(imgPath1);
                            // Moves past the path and its separator only when more than three
                            // characters follow the path. Otherwise reading stops here.
                            if (stImgs.length() > imgPath1.length()+3) {
                                stImgs =stImgs.substring(imgPath1.length()+1);
                            } else {
                                // Setting index past the bound ends the loop; a tail of three or
                                // fewer characters, counting the separator, is not read.
                                index=6;
                            }
                        } else {
                            // Reached when no separator remains or the string starts with one; the
                            // whole remainder is added as one path.
                            imgList.add(stImgs);
                            index=6;
                        }
                    }
                }
                // More than three images are shown in one horizontally scrolling row; three or
                // fewer fill a three-column grid.
                if(imgList.size()>3){
                    LinearLayoutManager popularManager = new LinearLayoutManager(mContext);
                    popularManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    imgRecycler.setLayoutManager(popularManager);
                }else{
                    GridLayoutManager layManager = new GridLayoutManager(mContext,3);
                    imgRecycler.setLayoutManager(layManager);
                }
                imgAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (beanDetail.getOrder_infos() != null) {
                edtInfo0.setText(beanDetail.getOrder_infos().getZongzhuangxiukuan());
                edtInfo1.setText(beanDetail.getOrder_infos().getJiafangshoufu());
                String timeEnd ="";
                try{
                    // The end date is stored as seconds and scaled to milliseconds; any failure
                    // leaves the field empty.
                    long time = beanDetail.getOrder_infos().getGongqijinxingzhi();
                    timeEnd = DateUtil.init().format24d(time * 1000);
                }catch(Exception e){
                }

                edtInfo2.setText(timeEnd);
                edtInfo3.setText(beanDetail.getOrder_infos().getErcizhifu());
                edtInfo4.setText(beanDetail.getOrder_infos().getJungonghouzhifu());
            }


            // only the first unpaid stage can be paid
            int itemPay = 0;
            // itemPay holds the number of the stage already made payable; 0 means none yet, which
            // is how later unpaid stages know to stay disabled.
            if (beanDetail.getPayment_stage1() != null) {
                DecorateOrderPay payInfo = beanDetail.getPayment_stage1();
                edtPay0.setText(payInfo.getRate());

                // The formatted amount is both displayed and captured, as a final local, for the
                // cashier call.
                final String s = MathDoubleUtil.format(payInfo.getMoney());
                edtPay1.setText(s);
                // State 1 means paid; any other value counts as unpaid.
                if(payInfo.getState()==1) {
                    txtPay0.setEnabled(false);
                    txtPay0.setText("已支付");
                }else{
                    itemPay = 1;
                    txtPay0.setEnabled(true);
                    txtPay0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initDataPay(s, beanDetail.getOrder_sn(), 1);
                        }
                    });
                }

            }
            if (beanDetail.getPayment_stage2() != null) {
                DecorateOrderPay payInfo = beanDetail.getPayment_stage2();
                edtPay2.setText(payInfo.getRate());
                final String s = MathDoubleUtil.format(payInfo.getMoney());
                edtPay3.setText(s);
                if(payInfo.getState()==1) {
                    txtPay1.setEnabled(false);
                    txtPay1.setText("已支付");
                }else {
                    // Trace: if stage 1 is paid or absent, itemPay is still 0 here and an unpaid
                    // stage 2 becomes payable with itemPay 2. If stage 1 is unpaid, itemPay is 1
                    // and this button is disabled.
                    if(itemPay>0){
                        txtPay1.setEnabled(false);
                    }else{
                        itemPay = 2;
                        txtPay1.setEnabled(true);
                        txtPay1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDataPay(s, beanDetail.getOrder_sn(), 2);
                            }
                        });
                    }
                }

                }
            if (beanDetail.getPayment_stage3() != null) {
                DecorateOrderPay payInfo = beanDetail.getPayment_stage3();
                edtPay4.setText(payInfo.getRate());
                final String s = MathDoubleUtil.format(payInfo.getMoney());
                edtPay5.setText(s);
                if(payInfo.getState()==1) {
                    txtPay2.setEnabled(false);
                    txtPay2.setText("已支付");
                }else{
                    // Stage 3 is payable only when neither earlier stage was made payable; no
                    // stage follows it, so itemPay is not updated.
                    if(itemPay>0){
                        txtPay2.setEnabled(false);
                    }else{
                        txtPay2.setEnabled(true);
                        txtPay2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDataPay(s, beanDetail.getOrder_sn(), 3);
                            }
                        });
                    }
                }
            }
            // "20" shows the under-construction label and "30" a finished state; any other code
            // leaves the status text unchanged.
            if (TextUtils.equals("20", bean.getOrder_state())) {
                txtType.setText("施工中");
            } else if (TextUtils.equals("30", bean.getOrder_state())) {
                if(TextUtils.equals("1",bean.getEvaluation_state())) {
                    txtType.setText("已评价");
                    // Once the order is reviewed, all three pay buttons are disabled, whatever
                    // their stage states.
                    txtPay0.setEnabled(false);
                    txtPay1.setEnabled(false);
                    txtPay2.setEnabled(false);
                }else{
                    txtType.setText("已完工");
                    txtOk.setVisibility(View.VISIBLE);
                    txtOk.setText("立即评价");
                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the after-sale screen in evaluate mode; "money" carries the
                            // order total, not a stage amount.
                            Bundle bundle = new Bundle();
                            bundle.putString("tab", "evaluate");
                            bundle.putString("context","decorate");
                            bundle.putString("orderSn", beanDetail.getOrder_sn());
                            bundle.putString("money", beanDetail.getOrder_amount());
                            StartActUtil.start(mContext, SaleAfterActivity.class, bundle);
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts the cashier in decoration mode for one stage. qiShu is 1, 2 or 3 and is passed as
     * "hzQiShu", money is the formatted stage amount, and "payment" is always sent empty.
     */
    private void initDataPay(String money, String orderSn, int qiShu) {
        Bundle bundle = new Bundle();
        bundle.putString("tab", "build");
        bundle.putString("order", orderSn);
        bundle.putString("payment", "");
        bundle.putString("type", "decorate");
        bundle.putString("money", money);
        bundle.putInt("hzQiShu", qiShu);
        StartActUtil.start(mContext, CashierDeskActivity.class, bundle);
    }
}
