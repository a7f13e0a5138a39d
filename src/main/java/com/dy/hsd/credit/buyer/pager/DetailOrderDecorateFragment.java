/*
 * Shows the details of one booked service order and lets the buyer cancel it while it still waits
 * to be accepted. The order serial comes from the fragment arguments, and fromNetGetData posts it
 * once to load the details. The reply is parsed with Gson into beanDetail and then drawn by
 * setDataUi, which needs the views bound in onCreateViewContent. A "10" order state shows a cancel
 * button: it opens a shared confirm dialog, whose listener posts the cancel request. On success
 * the fragment opens the order list, sends a local "exitApp" broadcast and finishes its activity.
 */
package com.dy.hsd.credit.buyer.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.DateUtil;
import android.dy.util.ToastUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.FitmentForemanBean;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.WinDialogInfos;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DetailOrderDecorateFragment extends DyBasePager {
    private String mType;
    private String mDataMid;
    /**
     * Order serial read from the "order" argument; it is the only key sent to the detail request.
     */
    private String dataOrderSn;

    private TextView txtServerHelp;
    private View agreementView;
    private View payItemView;
    private EditText edtInfo0, edtInfo1, edtInfo3, edtInfo4;
    private TextView edtInfo2;
    private EditText edtPay0, edtPay1, edtPay2, edtPay3, edtPay4, edtPay5;

    private TextView txtPay0, txtPay1, txtPay2;
    private TextView txtType, txtUserAdr, txtUserInfo, txtTime0;
    private TextView txtFomemanName, txtFomemanTel;
    private TextView txtOsn, txtTime1;
    private Button txtNo, txtOk;

    /**
     * Holds the last parsed detail reply and stays null until one succeeds, so fromNetGetData
     * fetches only while it is null. Cancelling later reads the order serial from it.
     */
    private FitmentForemanBean beanDetail;

    /**
     * Created on first use and then reused, so its select listener is attached only once.
     */
    private WinDialogInfos mDialog;

    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("预约详情");
        // Tapping the title bar finishes the hosting activity, not just this fragment.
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
        // Without arguments all three fields stay null, and the detail request then sends a null
        // order_sn.
        if (getArguments() != null) {
            this.mType = getArguments().getString("tab");
            this.mDataMid = getArguments().getString("userId");
            this.dataOrderSn = getArguments().getString("order");
        }
        return R.layout.buyer_detail_appointment;
    }

    @Override
    protected void onCreateViewContent(View view) {
        agreementView = (View) view.findViewById(R.id.decorate_view_agreement);
        payItemView = (View) view.findViewById(R.id.pay_info);
        txtServerHelp = (TextView) view.findViewById(R.id.decorate_info_txt);
        // The help text, agreement block and payment block start hidden; setDataUi shows or hides
        // them again from the loaded data.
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
        txtOk = (Button) view.findViewById(R.id.item_txt_ok);

        // Draws a bean kept from an earlier load straight away; while beanDetail is still null,
        // setDataUi does nothing.
        setDataUi(beanDetail);
    }

    @Override
    protected void fromNetGetData() {
        // Skips the request once details are cached, so the screen is not reloaded each time this
        // runs.
        if (beanDetail == null) {
            initDataOrderDetail();
        }
    }

    /****************************************************************** INIT 数据 */
    private void initDataOrderDetail() {
        String reqUrl = AppConfig.url1 + "m=HuizhuangApi&c=HzOrder&a=yuyueinfo1";
        Map<String, Object> params = new HashMap<>();
        params.put("order_sn", dataOrderSn);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Only a return message of "1" is parsed; any other reply leaves the screen as
                    // it is.
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        beanDetail = gson.fromJson(result, FitmentForemanBean.class);
                        FitmentForemanBean bean1 = beanDetail;
                        JSONObject obj = new JSONObject(result);
                        String info = obj.optString("order_infos");
                        // The agreement flag is set only when order_infos has more than five
                        // characters. A missing key gives "" and a value like "[]" has length 2,
                        // so both give false.
                        if (!TextUtils.isEmpty(info) && info.length() > 5) {
                            bean1.setDecorateAgreement(true);
                        } else {
                            bean1.setDecorateAgreement(false);
                        }
                        setDataUi(beanDetail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loading view is always hidden first and then shown again only for state 1.
                // States 4 and 5 also toast the error text, and any other state just ends with the
                // loading view hidden.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if ((state == 4) || (state == 5)) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * 设置UI 的数据
     */
    private void setDataUi(FitmentForemanBean bean) {
        if (bean != null) {
            // Falls back to a dash when house_area is empty, for example "面积:-㎡"; an area of "90"
            // gives "面积:90㎡".
            String size = "面积:-㎡";
            if (!TextUtils.isEmpty(bean.getHouse_area()))
                size = "面积:" + bean.getHouse_area() + "㎡";
            txtUserAdr.setText(bean.getXiaoqu());
            // Buyer name, phone and area are joined on one line, with two carriage returns between
            // each pair.
            txtUserInfo.setText(bean.getBuyer_name() + "\r" + "\r" + bean.getTel() + "\r" + "\r" + size);

            String sTime = bean.getYuyue_time();
            try {
                // A value longer than nine characters is taken as seconds and multiplied by 1000
                // for the formatter, so "1500000000" becomes 1500000000000 ms. Shorter values are
                // shown unchanged. A null or non-numeric value throws, and the catch turns it into
                // an empty string.
                if (sTime.length() > 9) {
                    long time = Long.parseLong(sTime);
                    sTime = DateUtil.init().format24d(time * 1000);
                }
            } catch (Exception e) {
                sTime = "";
            }
            txtTime0.setText("预约时间:" + "\r" + sTime);

            String sName = "";
            // Role "1" and role "3" get their own labels. Every other role, "2" included, uses the
            // worker label, and role "2" also gets the help text below.
            if (TextUtils.equals("1", bean.getService_role())) {// 服务人员工长：1
                sName = "工长姓名:" + "\r";
            } else if (TextUtils.equals("3", bean.getService_role())) {// 服务人员装修公司：3
                sName += "装修公司:" + "\r";
            } else {
                sName = "工人姓名:" + "\r";
            }
            sName += (TextUtils.isEmpty(bean.getService_name()) ? "" : bean.getService_name());
            txtFomemanName.setText(sName);
            txtFomemanTel.setText(bean.getService_tel());
            txtOsn.setText(bean.getOrder_sn());
            // Same seconds-to-milliseconds rule as the appointment time, but uses format24 instead
            // of format24d.
            String time1 = bean.getAdd_time();
            try {
                if (time1.length() > 9) {
                    long time = Long.parseLong(time1);
                    time1 = DateUtil.init().format24(time * 1000);
                }
            } catch (Exception e) {
                time1 = "";
            }

            txtTime1.setText("" + time1);

            // 装修帮手：2
            if (TextUtils.equals("2", bean.getService_role())) {
                txtServerHelp.setVisibility(View.VISIBLE);
                // An empty g_help still shows the "需求：" prefix, so the line is never blank.
                if (TextUtils.isEmpty(bean.getG_help())) {
                    txtServerHelp.setText("需求：");
                } else {
                    txtServerHelp.setText("需求：" + bean.getG_help());
                }
            } else {
                txtServerHelp.setVisibility(View.GONE);
            }

            // Every visibility and enabled flag is reset on each call, so redrawing the same views
            // for a new bean keeps nothing from the last state.
            agreementView.setVisibility(View.GONE);
            payItemView.setVisibility(View.GONE);
            String nowState = bean.getOrder_state();

            txtOk.setVisibility(View.GONE);
            txtNo.setVisibility(View.GONE);

            // All info and payment fields are turned read-only; the screen only displays them.
            edtInfo2.setEnabled(false);
            edtInfo0.setEnabled(false);
            edtInfo1.setEnabled(false);
            edtInfo3.setEnabled(false);
            edtInfo4.setEnabled(false);

            edtPay0.setEnabled(false);
            edtPay1.setEnabled(false);
            edtPay2.setEnabled(false);
            edtPay3.setEnabled(false);
            edtPay4.setEnabled(false);
            edtPay5.setEnabled(false);
            txtPay0.setEnabled(false);
            txtPay1.setEnabled(false);
            txtPay2.setEnabled(false);

            txtOk.setVisibility(View.GONE);
            txtNo.setVisibility(View.GONE);

            // State "0" is shown as cancelled and "10" as awaiting acceptance with a cancel
            // button. Any other value, including null, is shown as under construction with no
            // buttons.
            if (TextUtils.equals("0", nowState)) {
                txtType.setText("已取消");
            } else if (TextUtils.equals("10", nowState)) {
                txtType.setText("待接单");
                txtNo.setVisibility(View.VISIBLE);
                txtNo.setText("取消预约");
                txtNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the title that the dialog text lookup in showAlertDialog matches
                        // on.
                        showAlertDialog("取消预约", 2);
                    }
                });


            } else {
                txtType.setText("施工中");

            }

        }
    }


    /**
     * 弹出提示框
     */
    public void showAlertDialog(String title, int flag) {
        // The listener is attached only when the dialog is first built. It reacts only to select
        // type 2, which it answers by posting the cancel request.
        if (mDialog == null) {
            mDialog = new WinDialogInfos(getActivity());
            mDialog.setSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int type, int index, String message) {
                    if (type == 2) {// 取消订单
                        initDataOrderCancel();
                    }
                }
            });
        }

        // The title picks the message and the select type (1, 2 or 3) the dialog reports back. An
        // unknown title leaves the dialog's earlier content and still shows it.
        if (TextUtils.equals("确认收货", title)) {
            mDialog.setContentInfo("确认收货吗？", 1, flag);
        } else if (TextUtils.equals("取消订单", title)) {
            mDialog.setContentInfo("您真的要取消订单吗！", 2, flag);
        } else if (TextUtils.equals("取消预约", title)) {
            mDialog.setContentInfo("您真的要取消预约吗！", 2, flag);
        } else if (TextUtils.equals("退款审核中", title)) {
            mDialog.setContentInfo("正在审核中，请售后！", 3, flag);
        }
        mDialog.show(true);
    }

    /**
     * 取消订单
     */
    private void initDataOrderCancel() {
        String reqUrl = AppConfig.url1 + "m=HuizhuangApi&c=HzOrder&a=quxiao";
        Map<String, Object> params = new HashMap<>();
        // Uses the serial from the loaded bean. The cancel button that leads here is only set up
        // inside setDataUi after a bean has loaded.
        params.put("order_sn", beanDetail.getOrder_sn());
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        // On success the order list is started on the "decorate0" tab before the
                        // "exitApp" broadcast (goWhere 2) goes out. Only then does this activity
                        // finish.
                        ToastUtils.getInstance().msg("取消成功");
                        Intent inOrder = new Intent(getActivity(), OrderListActivity.class);
                        inOrder.putExtra("tab", "decorate0");
                        startActivity(inOrder);
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
                        Intent intent = new Intent();
                        intent.setAction("exitApp");
                        intent.putExtra("goWhere", 2);
                        lbm.sendBroadcast(intent);
                        getActivity().finish();
                    } else {
                        // On failure the raw result text is shown as the toast message.
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Same loading and error handling as the detail request: only state 1 leaves the
                // loading view shown.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if ((state == 4) || (state == 5)) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

}
