/*
 * Runs the payment step of the foreman application (工长入驻) and lets the user upload a
 * proof-of-payment image for review. fromNetGetData reads the stored uId and, only once per
 * instance, loads the application info into the views. The two pay buttons request a recharge
 * order and pass its content to a payment helper. Tapping the image opens a camera/album dialog;
 * the chosen file is uploaded, and the server path it returns goes into cameraImgPath, which the
 * submit button then sends with the uid. Every request checks dataUid first, runs on the io
 * scheduler, delivers on the main thread and is held in subscriptions until onDestroyView.
 */
package com.dy.hsd.credit.apply;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.ConstantImg;
import android.dy.util.OpenStartUtil;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.apply.control.DataApply;
import com.dy.hsd.credit.apply.control.RespCodeMsg;
import com.dy.hsd.credit.apply.control.RespDoRecharge;
import com.dy.hsd.credit.apply.control.RespGzApplyInfo;
import com.dy.hsd.credit.apply.entity.GzApplyInfoBean;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.base.pay.PayStatusListener;
import com.dy.hsd.credit.base.pay.PayWayAliPayV1;
import com.dy.hsd.credit.base.pay.PayWayWeChat;
import com.dy.hsd.credit.login.ActivityEnter;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 工长入驻-------支付
 */
public class GzPayFragment extends DyBasePager {
    /**
     * Set in onCreateViewContent and released in onDestroyView, so it is non-null only while the
     * view exists.
     */
    Unbinder unbinder;
    /**
     * Makes the info request run once per fragment instance, even if fromNetGetData is called
     * again (for example on page revisits); the uid is still re-read each time.
     */
    private boolean isLoadData = false;
    @BindView(R.id.join_tv_hint)
    TextView tvHint;
    @BindView(R.id.join_tv_user)
    TextView joinTvUser;
    @BindView(R.id.join_tv_msg)
    TextView joinTvMsg;     // 审核意见
    @BindView(R.id.join_btn_Ali)
    Button joinBtnAli;      // 支付宝
    @BindView(R.id.join_btn_Wx)
    Button joinBtnWx;       // 微信
    @BindView(R.id.join_img_pay)
    ImageView joinImgPay;   // 截图图片
    @BindView(R.id.join_edt_note)
    EditText joinEdtNote;       // 备注
    @BindView(R.id.join_btn_audit)
    Button btnSubmit;
    /**
     * Filled only in fromNetGetData; while it is null or empty, every request method opens
     * ActivityEnter instead of calling the server.
     */
    private String dataUid;
    /**
     * Holds the last status passed to setStatus; only "3" changes the views.
     */
    private String dataStatus;
    /**
     * Created lazily on the first image tap; permission and activity results are forwarded to it
     * only once it exists.
     */
    private PhoneCameraUtil  cameraUtil;
    /**
     * Holds every request; clearing it in onDestroyView unsubscribes them so no result callback
     * reaches views that have already been unbound.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Server-relative path of the proof image, not a local file. It is filled from the info
     * response or from the upload response, prefixed with AppConfig.HOST for display, and must be
     * non-empty before submit.
     */
    private String cameraImgPath;

    @Override
    protected View titleBarSet() {
        // Tapping the title bar finishes the whole host activity, not only this page.
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("工长入驻");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            String tabName = getArguments().getString("tab");
        }
        return R.layout.apply_gz_pay;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Must run before any response callback or setStatus touches the bound view fields.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * 设置审核状态
     *
     * @param status 状态(3:已提交, 等待审核)
     */
    public void setStatus(String status) {
        // Only "3" (submitted, awaiting review) locks the submit button and the image; any other
        // value is stored without re-enabling anything.
        this.dataStatus = status;
        if (TextUtils.equals("3", status)) {
            btnSubmit.setEnabled(false);
            btnSubmit.setText("请耐心等待审核");
            joinImgPay.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes before unbinding, so a late response cannot write to views that the next
        // line sets to null.
        subscriptions.clear();
        unbinder.unbind();
    }

    @OnClick({R.id.join_btn_Ali, R.id.join_btn_Wx, R.id.join_img_pay, R.id.join_btn_audit})
    public void onViewClicked(View view) {
        // Each pay button reminds the user to save a screenshot of the result and then requests an
        // order with its payment code; the image opens the picker; submit goes ahead only once a
        // proof path exists.
        switch (view.getId()) {
            case R.id.join_btn_Ali:
                ToastUtils.getInstance().msg("记得支付结果截图保存,回来上传");
                initNetDataPay("app_alipay");
                break;
            case R.id.join_btn_Wx:
                ToastUtils.getInstance().msg("记得支付结果截图保存,回来上传");
                initNetDataPay("app_wechat");
                break;
            case R.id.join_img_pay:
                cameraDialogShow(cameraImgPath);
                break;
            case R.id.join_btn_audit:
                // The path may come from an earlier upload or from the info response, so a
                // previously stored proof is enough to resubmit.
                if (TextUtils.isEmpty(cameraImgPath)) {
                    ToastUtils.getInstance().msg("请上传支付凭证");
                } else {
                    initNetDataUpload();
                }
                break;
        }
    }

    /**
     * 请求网络数据----提交支付
     */
    private void initNetDataUpload() {
        // Sends the uid and the server path of the uploaded proof, not the local file.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "join_foreman");
            subscriptions.add(request.gzSubmitPay(dataUid, cameraImgPath).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RespCodeMsg>() {
                @Override
                public void call(RespCodeMsg resp) {
                    showViewLoading(false);
                    // On code 1 the server message is shown, and the hint and button switch to the
                    // waiting state, matching what setStatus("3") does.
                    if (resp != null && resp.getCode() == 1) {  // success
                        ToastUtils.getInstance().msg(resp.getContent().getMessage());
                        tvHint.setVisibility(View.VISIBLE);
                        tvHint.setText("请耐心等待审核");
                        btnSubmit.setEnabled(false);
                        btnSubmit.setText("请耐心等待审核");
                    } else {
                        // Falls back to a generic network error when either the response or its
                        // content is null.
                        ToastUtils.getInstance().msg(resp != null && resp.getContent() != null ? resp.getContent().getMessage() : "网络错误！");
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Failures hide the loading view and show a failure message.
                    showViewLoading(false);
                    ToastUtils.getInstance().msg("提交失败，请重试");
                }
            }));
        }
    }

    @Override
    protected void fromNetGetData() {
        // Re-reads the uid on every call, so a login completed in the meantime is used by later
        // requests.
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        if (!isLoadData) {
            initNetData();
            isLoadData = true;
        }
    }

    /**
     * 请求网络数据
     */
    private void initNetData() {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "show_foreman");
            subscriptions.add(request.gzApplyInfo(dataUid).subscribeOn(Schedulers.io()) // 在子线程中执行网络请求  IO线程
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//在UI主线程中执行(数据回调)   UI
                    .subscribe(new Action1<RespGzApplyInfo>() {
                        @Override
                        public void call(RespGzApplyInfo resp) {
                            showViewLoading(false);
                            // Builds the fee label; for example, work_money "500" and
                            // terrace_money "10" give "500(平台提成:10%)".
                            if (resp != null && resp.getCode() == 1) {  // success
                                GzApplyInfoBean bean = resp.getContent();
                                String money = strNull(bean.getWork_money(), "");
                                String money2 = money + "(平台提成:" + bean.getTerrace_money() + "%)";
                                joinTvUser.setText(money2);
                                joinTvMsg.setText(strNull(bean.getShenheyijian(), ""));
                                cameraImgPath = bean.getPic_pay();                  // 凭证图片
                                // Shows the stored proof with a placeholder, then applies the
                                // state last so a "3" locks the views after they are filled.
                                ConstantImg.load(getActivity(), joinImgPay, AppConfig.HOST + cameraImgPath, R.mipmap.zhaopian);
                                setStatus(bean.getState());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors only hide the loading view; no message is shown and
                            // isLoadData stays true, so no retry happens.
                            showViewLoading(false);
                        }
                    }));
        }
    }

    /**
     * 选择支付方式进行支付(接口)
     *
     * @param payment_code app_alipay 或 app_wechat
     */
    private void initNetDataPay(final String payment_code) {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            // 充值
            final DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/dorecharge");
            // Requests an order for the uid with the fixed second argument "2" and the chosen
            // payment code.
            subscriptions.add(request.doRecharge(dataUid, "2", payment_code)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()
                    ).subscribe(new Action1<RespDoRecharge>() {
                @Override
                public void call(RespDoRecharge resp) {
                    showViewLoading(false);
                    if (resp != null && resp.getCode() == 1) {

                        // The branch depends on payment_code, because each helper needs different
                        // fields from the response content.
                        if (TextUtils.equals("app_alipay", payment_code)) { // 支付宝
                            // The app_alipay path passes the content message as the pay info. Its
                            // listener treats data "9000" as success (stateCode 2) and anything
                            // else as failure (stateCode 1), filling a bundle tagged tab
                            // "payResult".
                            PayWayAliPayV1 payAli = new PayWayAliPayV1(mContext, "");
                            payAli.fromNetPayInfo(resp.getContent().getMessage());
                            payAli.setListener(new PayStatusListener() {
                                @Override
                                public void onSuccess(String info, String data) {   // 支付返回回调
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tab", "payResult");
                                    bundle.putString("page", "充值");
                                    if (TextUtils.equals("9000", data)) {
                                        ToastUtils.getInstance().msg("支付成功");
                                        bundle.putString("state", "支付成功");
                                        bundle.putInt("stateCode", 2);
                                        bundle.putString("info", "充值成功！");
                                    } else {
                                        ToastUtils.getInstance().msg("支付失败");
                                        bundle.putString("state", "支付失败");
                                        bundle.putInt("stateCode", 1);
                                        bundle.putString("info", "");
                                    }
                                }
                            });
                        } else if (TextUtils.equals("app_wechat", payment_code)) { // 微信
                            // The app_wechat path copies seven fields of the response content into
                            // a map under the keys the helper reads.
                            PayWayWeChat payWayWeChat = new PayWayWeChat(mContext);
                            HashMap<String, String> mapParam = new HashMap<>();
                            mapParam.put("appid", resp.getContent().getAppid());
                            mapParam.put("noncestr", resp.getContent().getNoncestr());
                            mapParam.put("package", resp.getContent().getPackageX());
                            mapParam.put("partnerid", resp.getContent().getPartnerid());
                            mapParam.put("prepayid", resp.getContent().getPrepayid());
                            mapParam.put("timestamp", resp.getContent().getTimestamp());
                            mapParam.put("sign", resp.getContent().getSign());
                            payWayWeChat.fromNetPayInfo(mapParam);
                        } else {
                            // Reached only for a payment code other than the two that
                            // onViewClicked passes.
                            ToastUtils.getInstance().msg("支付失败");
                        }

                    } else {
                        ToastUtils.getInstance().msg("支付失败!");
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showViewLoading(false);
                    ToastUtils.getInstance().msg("支付失败!!!");
                }
            }));
        }
    }

    /**
     * 图片选择框
     *
     * @param imgPath
     */
    private void cameraDialogShow(String imgPath) {
        // The dialog is built once. Its listener dispatches on the tapped view's tag: "camera"
        // asks for permission and captures, "PhotoAlbum" opens the gallery, and any other non-null
        // tag is treated as a picture to preview.
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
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
        String imgUrl;
        // Only a non-empty path gets the host prefix; a null or empty path is passed through
        // unchanged.
        if (!TextUtils.isEmpty(imgPath)) {
            imgUrl = AppConfig.HOST + imgPath;
        } else {
            imgUrl = imgPath;
        }
        cameraUtil.dialogShow(imgUrl);
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to cameraUtil, whose listener shows the text it returns.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults,
                    new PhoneCameraUtil.PhonePicListener() {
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
        if (cameraUtil != null) {
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String data) {
                    // State 1 with non-empty data means a picked local file path, which is
                    // uploaded; in every other case data is shown as a message.
                    if (state == 1 && !TextUtils.isEmpty(data)) {
                        initNetDataUpImg(data);
                    } else {
                        ToastUtils.getInstance().msg(data);
                    }
                }
            });
        }
    }

    /**
     * 上传图片(接口)
     */
    private void initNetDataUpImg(String filePath) {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            // The uid is sent as a text/plain part next to the file part built by getFileBody.
            RequestBody uidBody = RequestBody.create(MediaType.parse("text/plain"), dataUid);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/User/get_pic");
            subscriptions.add(request.getPic(getFileBody(new File(filePath)), uidBody)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespCodeMsg>() {
                        @Override
                        public void call(RespCodeMsg resp) {
                            showViewLoading(false);
                            if (resp != null) {
                                if (resp.getCode() == 1) {
                                    ToastUtils.getInstance().msg("图片保存成功！");
                                    // The server returns the stored path in the content message;
                                    // it replaces cameraImgPath, so a later submit refers to the
                                    // uploaded copy.
                                    cameraImgPath = resp.getContent().getMessage();
                                    ConstantImg.load(mContext, joinImgPay, AppConfig.HOST + cameraImgPath, R.mipmap.z_img_ic_def);
                                } else {
                                    if (resp.getContent() != null) {
                                        ToastUtils.getInstance().msg(resp.getContent().getMessage());
                                    } else {
                                        ToastUtils.getInstance().msg("网络错误！！");
                                    }
                                }
                            } else {
                                ToastUtils.getInstance().msg("网络错误！");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showViewLoading(false);
                            ToastUtils.getInstance().msg("网络连接错误！");
                        }
                    }));
        }
    }

    /**
     * Wraps the file as an octet-stream body under form field "file", using the file's own name as
     * the filename.
     */
    private MultipartBody.Part getFileBody(File file) {
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
    }
}
