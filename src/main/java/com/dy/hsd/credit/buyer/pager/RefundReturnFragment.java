/*
 * Shows a combined refund and return form for one order, with a reason picker and optional photos.
 * The arguments supply the order number and source key, and a GET to order_refund shows the order
 * amount. Image slots open PhoneCameraUtil's picker dialog. The slot index kept in imgWhere
 * decides whether the returned path replaces an entry of imgList, which the adapter shares, or is
 * appended. Submitting posts the message, refund_type 2 and the photos to save_order_refund,
 * broadcasts a refresh, and for a known source opens the order list tab and closes.
 */
package com.dy.hsd.credit.buyer.pager;

import android.app.Dialog;
import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.ToastUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buyer.ImgRecyclerAdapter;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.PopupWinList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 功能：申请 退款/退货 -pager
 */

public class RefundReturnFragment extends DyBasePager implements View.OnClickListener {

    /**
     * Same list instance the adapter draws from; the picker result writes into it directly and
     * then notifies the adapter, and submit uploads its non-empty paths.
     */
    private List<String> imgList = new ArrayList<>();
    private RecyclerView imgRecycler;
    private ImgRecyclerAdapter imgAdapter;

    /**
     * Set in openCamera from the tapped slot and consumed in onActivityResult; an index that is
     * not inside the list means append.
     */
    private int imgWhere;
    private String imgPath;
    private PhoneCameraUtil cameraUtil;

    /**
     * dataFrom selects the order-list tab after a successful submit; dataOrder is sent with both
     * requests.
     */
    private String dataOrder, dataFrom;
    /**
     * Null until order_amount is read successfully; fromNetGetData uses that null to decide
     * whether to fetch.
     */
    private String dataMoney;

    private TextView mTxtType, mTxtCause, mTxtCount, txtPrice, mTxtTrue;
    private EditText mEdtSay;


    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("退款退货");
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
        // Both values stay null when the fragment has no arguments.
        if (getArguments() != null) {
            dataOrder = getArguments().getString("orderSn");
            dataFrom = getArguments().getString("context");
        }
        return R.layout.buyer_refund_return;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mTxtType = (TextView) view.findViewById(R.id.txt_type);
        mTxtCause = (TextView) view.findViewById(R.id.txt_reason);
        mTxtCount = (TextView) view.findViewById(R.id.txt_count);
        txtPrice = (TextView) view.findViewById(R.id.txt_price);
        mTxtTrue = (TextView) view.findViewById(R.id.text_view);
        mEdtSay = (EditText) view.findViewById(R.id.edt_refund_say);

        mTxtTrue.setOnClickListener(this);
        // The type label is fixed to the return wording on creation.
        mTxtType.setText("退货");

        // Tapping the reason label opens the reason list; submit and reason are the two views
        // wired to this listener here.
        mTxtCause.setOnClickListener(this);//退款原因

        //图片
        imgRecycler = (RecyclerView) view.findViewById(R.id.recycler_img);
        // The adapter is given imgList itself, so list edits plus notifyDataSetChanged are all it
        // needs to redraw.
        imgAdapter = new ImgRecyclerAdapter(mContext, imgList, 1);
        LinearLayoutManager popularManager = new LinearLayoutManager(mContext);
        popularManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecycler.setLayoutManager(popularManager);
        imgRecycler.setAdapter(imgAdapter);
        imgAdapter.setAdapterClick(new OnAdapterListener() {
            @Override
            public void click(View v, int where, String path) {
                openCamera(where, path);
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // Fetches only while no amount is loaded; after a successful read, repeat calls do
        // nothing.
        if (dataMoney == null) {
            initDataRefund();//订单金额
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_type://退货，退款弹窗
                showAlertDialog();
                break;
            case R.id.text_view://提交数据
                initDataRefundSave();
                break;
            case R.id.txt_reason://申请退款原因
                // A new popup is built on each tap with four fixed entries, "理由0" to "理由3";
                // picking one only replaces the label text.
                PopupWinList winPopup = new PopupWinList(mContext, getActivity());
                winPopup.setOnSelectListener(new OnItemSelectListener() {
                    @Override
                    public void onSelect(int state, int index, String value) {
                        mTxtCause.setText(value);
                    }
                });
                List<String> listA = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    listA.add("理由" + i);
                }
                winPopup.setData(listA, 0);
                winPopup.show(mTxtCause);
                break;
        }
    }

    //----------------------------------------------------------------
    // 打开相机、图库
    private void openCamera(int where, String path) {
        // Saved before the dialog opens because the chosen image comes back later through
        // onActivityResult.
        imgWhere = where;
        imgPath = path;
        // The util and its tag-dispatching listener are created once and reused for all slots.
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "camera" asks for permission, "PhotoAlbum" opens the gallery, and any other
                    // tag is treated as a path to preview full screen.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing is forwarded until openCamera has created the util; the util's outcome text is
        // always toasted.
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
        // Results reach the util only if a picker was opened from this page.
        if (cameraUtil != null) {
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String data) {
                    // State 1 with non-empty data is a picked file path; anything else is message
                    // text shown as a toast.
                    if (state == 1 && !TextUtils.isEmpty(data)) {
                        // Replace only when the tapped position lies inside the list, otherwise
                        // append. With 3 images, position 0 replaces the first and position 3
                        // appends.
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

    //----------------------------------------------------------------
    // 网络请求 --- 申请退货退款
    private void initDataRefund() {
        // The request goes out without checking dataOrder, so it is sent even when the order
        // argument is missing.
        String url = AppConfig.url1 + "m=MemberApi&c=Order&a=order_refund";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("order", dataOrder);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // rtnMsg "1" means result0 is JSON with order_amount; otherwise result0 itself
                    // is the message. Parse errors are printed only, leaving dataMoney null for a
                    // later retry.
                    if (TextUtils.equals("1", rtnMsg)) {
                        dataMoney = new JSONObject(result0).getString("order_amount");
                        txtPrice.setText(dataMoney);
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Every state first hides loading; state 1 shows it again, and states 4 and 5
                // toast strError.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    // 网络请求 --- 退款提交
    private void initDataRefundSave() {
        // The check trims the text, while buyer_message below carries it untrimmed.
        if (TextUtils.isEmpty(mEdtSay.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入退款说明");
        } else {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=Order&a=save_order_refund";
            RequestParams params = new RequestParams(reqUrl);
            params.addBodyParameter("order", dataOrder);
            params.addBodyParameter("buyer_message", mEdtSay.getText().toString());
            // Same endpoint and fields as a plain refund submit; only this refund_type value
            // differs.
            params.addBodyParameter("refund_type", "2");
            // 文件
            int index = 1;
            // Empty slots are skipped and numbering continues without gaps: ["", "x", "y"] sends
            // pic1=x and pic2=y.
            for (int i = 0; i < imgList.size(); i++) {
                if (!TextUtils.isEmpty(imgList.get(i))) {
                    params.addBodyParameter("pic" + index, new File(imgList.get(i)));
                    index++;
                }
            }

            NetRequestXUtil req = new NetRequestXUtil(mContext);
            req.requestPost(params, new NetRequestXUtilListener() {
                @Override
                public void onSuccess(String result0, String rtnMsg) {
                    try {
                        if (TextUtils.equals("1", rtnMsg)) {
                            // The success message from the server is toasted first, then the
                            // refresh broadcast is sent.
                            String message = new JSONObject(result0).getString("message");
                            ToastUtils.getInstance().msg(message);

                            // 刷新上一个页面，数据
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                            Intent intent2 = new Intent();
                            intent2.setAction("exitApp");
                            intent2.putExtra("goWhere", 2);
                            lbm.sendBroadcast(intent2);

                            //跳订单列表
                            Intent inOrder = new Intent(mContext, OrderListActivity.class);
                            // Known source keys map to tabs build0, g0 and decorate0; any other
                            // value returns here with the broadcast already sent and the page left
                            // open.
                            if (TextUtils.equals(dataFrom, "build")) {//楼盘
                                inOrder.putExtra("tab", "build0");
                            } else if (TextUtils.equals(dataFrom, "mall")) {//商城
                                inOrder.putExtra("tab", "g0");
                            } else if (TextUtils.equals(dataFrom, "decorate")) {//装修
                                inOrder.putExtra("tab", "decorate0");
                            } else {
                                return;
                            }
                            startActivity(inOrder);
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
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 5) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }

    /**
     * Each call inflates dialog_tk_th into a new cancelable, title-less dialog; no reference is
     * kept, so it closes through cancel or back.
     */
    public void showAlertDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);//可取消
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tk_th, null);
        dialog.setContentView(view);
        dialog.show();
    }

}
