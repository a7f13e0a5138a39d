/*
 * Shows one decoration appointment order and lets the user attach contract photos and contract
 * terms, then upload them. The order number comes from the fragment arguments, and fromNetGetData
 * fetches the order only while no detail is held yet. setDataUi then fills the read-only fields,
 * enables the contract inputs and wires the upload and date listeners. Photos are added through
 * PhoneCameraUtil, whose permission and activity results are routed back here into imgList and the
 * horizontal image strip. Upload runs checkTxt first and posts the form and files only when every
 * check passes; on success it opens the order list, sends a local broadcast and finishes the
 * activity.
 */
package com.dy.hsd.credit.buyer.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinDialogCalendarView;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.DateUtil;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.ToastUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.FitmentForemanBean;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buyer.ImgRecyclerAdapter;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

// 装修预约详情
public class DetailOrderDecoratePactFragment extends DyBasePager implements View.OnClickListener {
    /**
     * Read from the "tab" argument in onCreateViewId.
     */
    private String mType;
    /**
     * Read from the "userId" argument in onCreateViewId.
     */
    private String mDataMid;
    private String dataOrderSn;// 订单号
    /**
     * Null until the detail request succeeds. While it is null, fromNetGetData keeps requesting,
     * and initDataUpdate reads the order number from it.
     */
    private FitmentForemanBean beanDetail;// 详情数据
    private TextView txtServerHelp;// 详情数据help
    private View agreementView,// 装修合同view
            payItemView;// 装修合同-支付情况
    private TextView txtType, txtUserAdr,// 需求状况，合同-工地地址
            txtUserInfo, txtTime0;// 合同: 业主信息，业主要求预约时间
    private TextView txtFomemanName,// 工长姓名
            txtFomemanTel,// 联系电话
    txtOsn, txtTime1;// 合同编号: 预约时间
    private RecyclerView imgRecycler;// 合同照片
    private ImgRecyclerAdapter imgAdapter;
    /**
     * The same list instance is handed to the image adapter. onActivityResult edits it and then
     * calls notifyDataSetChanged, and the upload sends every non-empty path in it.
     */
    private List<String> imgList = new ArrayList<String>();
    /**
     * Created lazily on first use and reused afterwards.
     */
    private WinDialogCalendarView winDate1;// 工期日期选择
    private EditText edtInfo0, edtInfo1, edtInfo3, edtInfo4;
    /**
     * edtInfo2 is filled only by the calendar dialog, and its tag holds the chosen date as
     * "year-month-day-" for the upload.
     */
    private TextView edtInfo2;// 总装修款 首付比例 工期 二次支付比例 竣工款比例
    private EditText edtPay0, edtPay1, edtPay2, edtPay3, edtPay4, edtPay5;
    private TextView txtPay0, txtPay1, txtPay2;
    private Button txtNo, txtOk;// 取消、上传
    private PhoneCameraUtil cameraUtil;
    /**
     * Slot index passed from the adapter click. onActivityResult reads it later to decide whether
     * to replace or append.
     */
    private int imgWhere;
    private String imgPath;

    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("预约详情");
        titleTxt.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // 返回-关闭当前页面
                getActivity().finish();
            }
        });
        return titleTxt;
    }

    @Override
    protected int onCreateViewId() {
        // Without arguments, the type, user id and order number all stay null, and the detail
        // request then sends a null order_sn.
        if (getArguments() != null) {
            mType = getArguments().getString("tab");
            mDataMid = getArguments().getString("userId");
            dataOrderSn = getArguments().getString("order");// 订单号
        }
        return R.layout.buyer_detail_appointment;
    }

    @Override
    protected void onCreateViewContent(View view) {
        agreementView = view.findViewById(R.id.decorate_view_agreement);// 装修合同
        payItemView = view.findViewById(R.id.pay_info);// 支付情况
        txtServerHelp = (TextView) view.findViewById(R.id.decorate_info_txt);
        txtServerHelp.setVisibility(View.GONE);
        agreementView.setVisibility(View.VISIBLE);
        payItemView.setVisibility(View.GONE);
        txtType = (TextView) view.findViewById(R.id.txt_type);// 需求状况
        txtUserAdr = (TextView) view.findViewById(R.id.txt_user_adr);// 工地地址
        txtUserInfo = (TextView) view.findViewById(R.id.txt_user_info);// 联系人，联系电话
        txtTime0 = (TextView) view.findViewById(R.id.txt_time0);// 业主预约时间
        txtFomemanName = (TextView) view.findViewById(R.id.text_foreman_na);// 预约工长姓名
        txtFomemanTel = (TextView) view.findViewById(R.id.text_foreman_tel);// 联系电话
        txtOsn = (TextView) view.findViewById(R.id.text_set_sn);// 合同编号
        txtTime1 = (TextView) view.findViewById(R.id.text_set_time);// 预约时间

        imgRecycler = (RecyclerView) view.findViewById(R.id.recycler_img);// 合同照片
        imgAdapter = new ImgRecyclerAdapter(mContext, imgList, 1);
        LinearLayoutManager popularManager = new LinearLayoutManager(mContext);
        // Contract photos scroll sideways in one row.
        popularManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecycler.setLayoutManager(popularManager);
        imgRecycler.setAdapter(imgAdapter);
        // The adapter reports the tapped position and that item's path, which decide which slot a
        // new photo fills.
        imgAdapter.setAdapterClick(new OnAdapterListener() {
            @Override
            public void click(View v, int y, String path) {
                cameraDialogShow(y, path);
            }
        });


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

        txtNo = (Button) view.findViewById(R.id.item_txt_no);// 取消
        txtOk = (Button) view.findViewById(R.id.item_txt_ok);// 立即上传
        // Does nothing on a first load because beanDetail is still null. When the view is rebuilt
        // after data has arrived, it refills the new views from the cached detail.
        setDataUi(beanDetail);
    }

    @Override
    protected void fromNetGetData() {
        // 已有数据就不再请求
        if (beanDetail == null) {
            initDataOrderDetail();
        }
    }

    /**
     * 预约信息 详情
     */
    private void initDataOrderDetail() {
        // Posts the order number and, only when rtnMsg is "1", parses the whole result into
        // FitmentForemanBean before redrawing. Any parse exception is printed and leaves the page
        // as it was.
        String reqUrl = AppConfig.url1 + "m=HuizhuangApi&c=HzOrder&a=yuyueinfo1";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_sn", dataOrderSn);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        beanDetail = gson.fromJson(result0, FitmentForemanBean.class);
                        // bean1 is the same object as beanDetail, so the flag set below is seen by
                        // setDataUi.
                        FitmentForemanBean bean1 = beanDetail;
                        // 合同数值
                        JSONObject arrayJson = new JSONObject(result0);
                        String info = arrayJson.optString("order_infos");
                        // The agreement flag comes from a separate raw JSON read: a non-empty
                        // "order_infos" value sets it to true, and a missing or empty one sets it
                        // to false.
                        if (!TextUtils.isEmpty(info)) {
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
                // The loading view is hidden first and shown again only for state 1. States 4 and
                // 5 also toast strError.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * 填充界面数据
     */
    private void setDataUi(FitmentForemanBean bean) {
        // A null bean leaves every view untouched, so nothing is wired until real data exists.
        if (bean != null) {
            // 面积
            String size = "面积:-㎡";
            // Without an area the text reads "面积:-㎡".
            if (!TextUtils.isEmpty(bean.getHouse_area())) {
                size = "面积:" + bean.getHouse_area() + "㎡";
            }
            // 工地地址
            txtUserAdr.setText(bean.getXiaoqu());
            // 联系人信息 + 面积
            txtUserInfo.setText(bean.getBuyer_name() + "\r\r" + bean.getTel() + "\r\r" + size);
            String sTime = bean.getYuyue_time();
            try {
                // A value longer than nine characters is taken as seconds and multiplied by 1000
                // for the formatter, so "1500000000" becomes 1500000000000 ms. Shorter values are
                // shown as they are. A null or non-numeric value throws, and the catch replaces it
                // with an empty string.
                if (sTime.length() > 9) {
                    long time = Long.parseLong(sTime);
                    sTime = DateUtil.init().format24d(time * 1000);
                }
            } catch (Exception e) {
                sTime = "";
            }
            // 业主预约时间
            txtTime0.setText("预约时间:\r" + sTime);
            // 预约服务
            String sName = "";
            // A service role of "1" gets the foreman label, "3" the company label, and any other
            // value, null included, the worker label.
            if (TextUtils.equals("1", bean.getService_role())) {
                sName = "工长姓名:\r";
            } else if (TextUtils.equals("3", bean.getService_role())) {
                sName = sName + "装修公司:\r";
            } else {
                sName = sName + "工人姓名:\r";
            }
            txtFomemanName.setText(sName + (TextUtils.isEmpty(bean.getService_name()) ? "" : bean.getService_name()));
            txtFomemanTel.setText(bean.getService_tel());
            // 合同编号:
            txtOsn.setText(bean.getOrder_sn());
            // 合同签约时间
            String time2 = bean.getAdd_time();
            try {
                // Same seconds-to-milliseconds rule as the appointment time, but formatted with
                // format24 instead of format24d.
                if (time2.length() > 9) {
                    long time = Long.parseLong(time2);
                    time2 = DateUtil.init().format24(time * 1000);
                }
            } catch (Exception e) {
                time2 = "";
            }
            txtTime1.setText("" + time2);
            bean.getOrder_state();
            txtServerHelp.setVisibility(View.GONE);
            agreementView.setVisibility(View.VISIBLE);
            payItemView.setVisibility(View.GONE);
            // Only service role "2" writes g_help into the help view, using empty text when g_help
            // is missing.
            if (TextUtils.equals("2", bean.getService_role())) {
                if (TextUtils.isEmpty(bean.getG_help())) {
                    txtServerHelp.setText("");
                } else {
                    txtServerHelp.setText(bean.getG_help());
                }
            }
            // Shows only the upload button. Payment fields are locked and the five contract inputs
            // are editable.
            txtOk.setVisibility(View.VISIBLE);
            txtNo.setVisibility(View.GONE);
            txtOk.setText("立即上传");
            edtPay0.setEnabled(false);
            edtPay1.setEnabled(false);
            edtPay2.setEnabled(false);
            edtPay3.setEnabled(false);
            edtPay4.setEnabled(false);
            edtPay5.setEnabled(false);
            txtPay0.setEnabled(false);
            txtPay1.setEnabled(false);
            txtPay2.setEnabled(false);
            edtInfo0.setEnabled(true);
            edtInfo1.setEnabled(true);
            edtInfo2.setEnabled(true);
            edtInfo3.setEnabled(true);
            edtInfo4.setEnabled(true);
            txtNo.setEnabled(false);

            // Both listeners are attached only here, after a non-null bean, so the upload that
            // reads beanDetail cannot start before the detail has loaded.
            edtInfo2.setOnClickListener(this);
            txtOk.setOnClickListener(this);
        }
    }

    /**
     * 工期日期选择
     */
    private void winDialogDate1(boolean show) {
        if (winDate1 == null) {
            winDate1 = new WinDialogCalendarView(mContext, "");
            winDate1.setSelectListener(new WinDialogCalendarView.WinCalendarListener() {
                @Override
                public void onSelect(String year, String month, String day, String HH, String mm, String ss) {
                    edtInfo2.setText(year + "年" + month + "月" + day + "日");
                    // The trailing dash lets the upload append "00-00-00", giving "Y-M-D-00-00-00"
                    // for DateUtil.dateLong.
                    edtInfo2.setTag(year + "-" + month + "-" + day + "-");
                }
            });
        }
        if (show) {
            winDate1.show(show);
        }
    }

    @Override
    public void onClick(View v) {
        // The upload button validates before sending. The period field opens the calendar instead
        // of taking typed text.
        switch (v.getId()) {
            case R.id.item_txt_ok: // 立即上传
                if (checkTxt()) {
                    initDataUpdate();
                }
                break;
            case R.id.edt_txt_8:
                winDialogDate1(true);
                break;
        }
    }


    /**
     * 图片资源
     */
    private void cameraDialogShow(int where, String imgPath) {
        // Slot and path are stored before the dialog opens, because the photo arrives later in
        // onActivityResult, which reads imgWhere.
        imgWhere = where;
        this.imgPath = imgPath;
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            // Built once. The clicked view's tag picks the action: "camera" requests camera
            // permission, "PhotoAlbum" opens the picker, and any other tag is treated as an image
            // path to preview.
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        if (TextUtils.equals("camera", v.getTag().toString())) {
                            cameraUtil.getImageCameraPermission();
                        } else if (TextUtils.equals("PhotoAlbum", v.getTag().toString())) {
                            cameraUtil.getImagePicture();
                        } else {
                            WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                            winDialogPhoto.setDataPicture(v.getTag().toString());
                            winDialogPhoto.show(true);
                        }
                    }
                }
            });
        }
        cameraUtil.dialogShow(imgPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        // Permission results matter only after the camera dialog exists. Whatever message the
        // helper reports is toasted.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String strAllow) {
                    ToastUtils.getInstance().msg(strAllow);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the camera helper. State 1 with a non-empty path updates the photo
        // list, and any other outcome toasts the returned text.
        if (cameraUtil != null) {
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String data) {
                    // 获取的图片
                    if (state == 1 && !TextUtils.isEmpty(data)) {
                        // An index inside the list replaces that slot's image. Any other index,
                        // such as -1 or the size, appends.
                        if (imgWhere >= 0 && imgWhere < imgList.size()) {
                            imgList.set(imgWhere, data);
                        } else {
                            imgList.add(data);
                        }
                        imgAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstance().msg(data);
                    }
                }
            });
        }
    }

    // 检查数据
    private boolean checkTxt() {
        // Checks run in form order and stop at the first failure with a matching toast. The order
        // is photos, total amount, down payment ratio, period, second payment ratio and completion
        // ratio.
        if (imgList == null || imgList.size() < 1) {
            ToastUtils.getInstance().msg("请拍摄合同照片");
            return false;
        } else if (TextUtils.isEmpty(edtInfo0.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入总装修款");
            return false;
        } else if (TextUtils.isEmpty(edtInfo1.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入首付比例");
            return false;
        } else if (TextUtils.isEmpty(edtInfo2.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请选择工期");
            return false;
        } else if (edtInfo2 == null) {
            ToastUtils.getInstance().msg("请选择工期");
            return false;
        } else if (edtInfo2.getTag() == null) {
            ToastUtils.getInstance().msg("请选择工期");
            return false;
        } else if (TextUtils.isEmpty(edtInfo3.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入二次支付比例");
            return false;
        } else if (TextUtils.isEmpty(edtInfo4.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入竣工款比例");
            return false;
        } else {
            return true;
        }
    }

    // 上传合同
    private void initDataUpdate() {
        // Uses xUtils RequestParams so the contract photos go as file parts together with the text
        // fields. The period is sent as the string form of DateUtil.dateLong's result.
        String url = AppConfig.url1 + "m=HuizhuangApi&c=HzOrder&a=saveorder";
        // 上传合同照片需要用到上传文件
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("order_sn", beanDetail.getOrder_sn());
        params.addBodyParameter("zongzhuangxiukuan", edtInfo0.getText().toString());
        params.addBodyParameter("jiafangshoufu", edtInfo1.getText().toString());
        String date = edtInfo2.getTag().toString() + "00-00-00";
        params.addBodyParameter("gongqijinxingzhi", "" + DateUtil.init().dateLong(date));
        params.addBodyParameter("ercizhifu", edtInfo3.getText().toString());
        params.addBodyParameter("jungonghouzhifu", edtInfo4.getText().toString());

        // Files are numbered from file1 and skip empty paths, so a list of "a", "", "b" sends
        // file1=a and file2=b with no gaps.
        int index = 1;
        for (int i = 0; i < imgList.size(); i++) {
            if (!TextUtils.isEmpty(imgList.get(i))) {
                params.addBodyParameter("file" + index, new File(imgList.get(i)));
                index++;
            }
        }
        NetRequestXUtil req = new NetRequestXUtil(getActivity());
        req.requestPost(params, new NetRequestXUtilListener() {

            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // rtnMsg "1" means the save worked. The page then opens the order list on the
                    // "decorate2" tab, sends the broadcast and closes. Otherwise the raw result is
                    // toasted.
                    if (TextUtils.equals("1", rtnMsg)) {
                        ToastUtils.getInstance().msg("合同上传成功");
                        // 跳转到订单列表
                        Intent inOrder = new Intent(getActivity(), OrderListActivity.class);
                        inOrder.putExtra("tab", "decorate2");
                        startActivity(inOrder);
                        // The broadcast goes out before finish is called on the current activity.
                        changeUserInfo();
                        getActivity().finish();
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Same loading and error handling as the detail request.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }


    /**
     * 发本地广播 exitApp，goWhere 为 2
     */
    private void changeUserInfo() {
        // LocalBroadcastManager delivers only to receivers registered with it inside this app
        // process.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        Intent intent = new Intent();
        intent.setAction("exitApp");
        intent.putExtra("goWhere", 2);
        lbm.sendBroadcast(intent);
    }
}
