/*
 * Shows a logged-in user's store-join application, starts an Alipay or WeChat payment for the join
 * fee, and lets the user upload a payment proof image and submit it for review. fromNetGetData
 * loads the application through initNetData and fills the bound text views. The pay buttons call
 * initNetDataPay, which hands the server's order data to the chosen pay client. A proof image is
 * picked through PhoneCameraUtil, and the result that arrives in onActivityResult is uploaded by
 * initNetDataUpImg. A successful upload sets cameraImgPath and cameraImgFile, which
 * initNetDataStorePay needs before it will submit. Every request runs on the io scheduler,
 * delivers on the main thread and is cancelled in onDestroyView.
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
import com.dy.hsd.credit.apply.control.RespStoreApplyInfo;
import com.dy.hsd.credit.apply.entity.StoreApplyInfoBean;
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

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//商家入驻 支付页面
public class StorePayFragment extends DyBasePager {
    /**
     * Status passed in by the host through setStatus.
     */
    private String dataStatus;
    /**
     * User id read from the "uId" preference on each fromNetGetData call. When it is empty the
     * user is not logged in, and each request method opens ActivityEnter instead of calling the
     * server.
     */
    private String dataUid;

    /**
     * Created on the first proof-image tap and reused after that. Permission and activity results
     * are only forwarded once it exists.
     */
    private PhoneCameraUtil cameraUtil;
    /**
     * Local file of the last uploaded proof image, sent with the application at 提交审核.
     */
    private String cameraImgFile;
    /**
     * Server-side path returned by a successful upload. It is shown as AppConfig.HOST plus this
     * path and passed to the chooser dialog on each tap; it is null until an upload succeeds.
     */
    private String cameraImgPath;

    /**
     * Guards fromNetGetData so the application is fetched once. onDestroyView resets it only when
     * the info request is still running, so an interrupted load is fetched again.
     */
    private boolean isLoadData = false;//是否加载过数据

    /**
     * Kept apart from subscriptions so onDestroyView can tell whether the initial load was still
     * pending.
     */
    private Subscription infoSubscription;
    /**
     * Holds the pay, upload and submit requests. clear() in onDestroyView unsubscribes them all
     * but leaves the container usable for a recreated view.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set in onCreateViewContent and released in onDestroyView; the bound view fields are only
     * valid between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.join_tv_hint)
    TextView joinTvHint;
    @BindView(R.id.join_tv_user)
    TextView joinTvUser;
    @BindView(R.id.join_tv_store)
    TextView joinTvStore;
    @BindView(R.id.join_tv_business)
    TextView joinTvBusiness;
    @BindView(R.id.join_tv_during)
    TextView joinTvDuring;
    @BindView(R.id.join_tv_class)
    TextView joinTvClass;
    @BindView(R.id.join_tv_cost)
    TextView joinTvCost;
    @BindView(R.id.join_tv_sale)
    TextView joinTvSale;
    @BindView(R.id.join_tv_msg)
    TextView joinTvMsg;
    @BindView(R.id.join_btn_Ali)
    Button joinBtnAli;
    @BindView(R.id.join_btn_Wx)
    Button joinBtnWx;
    @BindView(R.id.join_img_pay)
    ImageView joinImgPay;
    @BindView(R.id.join_edt_note)
    EditText joinEdtNote;
    @BindView(R.id.join_btn_audit)
    Button joinBtnAudit;

    /**
     * Builds a title bar whose click finishes the host activity, not just this page.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("商家入驻");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return titleBar;
    }

    /**
     * Returns the layout for the base class to inflate.
     */
    @Override
    protected int onCreateViewId() {
        if (getArguments()!=null){
            String tab = getArguments().getString("tab");
        }
        return R.layout.apply_store_pay;
    }
    @Override
    protected void onCreateViewContent(View view) {
        // Binding must happen after inflation, because the response callbacks write straight into
        // these fields.
        unbinder = ButterKnife.bind(this,view);
    }
    //获取传入页面状态
    public void setStatus(String status){
        dataStatus = status;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling a pending load also clears isLoadData, so the next fromNetGetData fetches
        // again.
        if (infoSubscription != null && !infoSubscription.isUnsubscribed()) {
            infoSubscription.unsubscribe();
            isLoadData = false;
        }
        // Outstanding requests are cancelled before unbinding, so no callback writes to a cleared
        // view field.
        subscriptions.clear();
        unbinder.unbind();
    }

    /**
     * Both pay buttons show the same reminder before the order request, because the proof image
     * still has to be uploaded by hand afterwards. The audit button sends the uploaded proof; once
     * it is received, code 1011 goes to the host when a listener is set. Otherwise it only shows
     * the waiting message.
     */
    @OnClick({R.id.join_btn_Ali, R.id.join_btn_Wx, R.id.join_img_pay, R.id.join_btn_audit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join_btn_Ali://支付宝支付
                ToastUtils.getInstance().msg("记得支付结果截图保存,回来上传");
                // The payment_code string selects the branch in initNetDataPay.
                initNetDataPay("app_alipay");
                break;
            case R.id.join_btn_Wx://微信支付
                ToastUtils.getInstance().msg("记得支付结果截图保存,回来上传");
                initNetDataPay("app_wechat");
                break;
            case R.id.join_img_pay://上传支付凭证
                // Opens the camera/album chooser with the last uploaded server path, which is null
                // before any upload.
                cameraDialogShow(cameraImgPath);
                break;
            case R.id.join_btn_audit://再次提交申请，审核
                initNetDataStorePay();
                break;
        }
    }
    @Override
    protected void fromNetGetData() {
        // Re-read on every call, so a login made in the meantime is picked up even when the data
        // is not reloaded.
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        if (!isLoadData) {//加载过数据就不再重新加载
            initNetData();
            // Set before any response arrives, so later calls do not fetch again even if this
            // request fails.
            isLoadData = true;
        }
    }

    //初始化请求接口

    private void initNetData() {
        if (TextUtils.isEmpty(dataUid)) {//没登录
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {//已经登录
            showViewLoading(true);
            // The path argument selects the endpoint for this DataApply instance; storeApplyInfo
            // sends only the uid.
            DataApply request= RetrofitUtil.getInstance().create(DataApply.class,"/MemberApi/StoreJoin/show_store");
            Observable<RespStoreApplyInfo> mObservable = request.storeApplyInfo(dataUid);
            // Stored in infoSubscription rather than in subscriptions, so onDestroyView can see
            // whether it is still pending.
            infoSubscription = mObservable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespStoreApplyInfo>() {
                        @Override
                        public void call(RespStoreApplyInfo resp) {
                            showViewLoading(false);
                            // A null response or any code other than 1 leaves the fields as they
                            // were and shows no message.
                            if (resp != null && resp.getCode() == 1) {
                                StoreApplyInfoBean dataStore = resp.getContent();
                                joinTvUser.setText(strNull(dataStore.getMember_name(), ""));//申请人
                                joinTvStore.setText(strNull(dataStore.getStore_name(), ""));//店铺名称
                                joinTvBusiness.setText(strNull(dataStore.getSg_name(), ""));//经营类型
                                joinTvDuring.setText(strNull(dataStore.getJoinin_year(), ""));//时长
                                joinTvClass.setText(strNull(dataStore.getStore_class_names(), ""));//经营品类
                                joinTvCost.setText(strNull(dataStore.getPaying_amount(), ""));//费用
                                joinTvSale.setText(strNull(dataStore.getStore_class_names(), ""));//经营品类
                                joinTvMsg.setText(strNull(dataStore.getPaying_money_certificate_explain(), ""));//支付备注信息
                                // The note field is emptied on each successful load.
                                joinEdtNote.setText("");
                                // Shows the proof image the server already holds, with
                                // R.mipmap.zhaopian as the placeholder.
                                ConstantImg.load(getActivity(),joinImgPay,
                                        dataStore.getPaying_money_certificate(),R.mipmap.zhaopian);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failure only hides the loading view. The fields stay empty and
                            // isLoadData stays true, so no retry follows.
                            showViewLoading(false);
                        }
                    });
        }
    }

    /*
     * 支付宝/微信支付
     *  */

    private void initNetDataPay(final String payment_code) {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            DataApply request= RetrofitUtil.getInstance().create(DataApply.class,"/MemberApi/StoreJoin/dorecharge");
            Observable<RespDoRecharge> mObservable = request.doRecharge(dataUid,"1",payment_code);
            subscriptions.add(mObservable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespDoRecharge>() {
                        @Override
                        public void call(RespDoRecharge resp) {
                            showViewLoading(false);
                            if (resp != null && resp.getCode() == 1) {
                                // Alipay gets the whole order as the single string in
                                // content.message.
                                if (TextUtils.equals("app_alipay", payment_code)) {//支付宝充值
                                    PayWayAliPayV1 payAli = new PayWayAliPayV1(mContext, "");
                                    payAli.fromNetPayInfo(resp.getContent().getMessage());
                                    payAli.setListener(new PayStatusListener() {
                                        @Override
                                        public void onSuccess(String status, String info) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("tab", "payResult");
                                            bundle.putString("page", "充值");
                                            // Only the exact info string "9000" leads to the
                                            // success toast; any other value shows the failure
                                            // toast.
                                            if (TextUtils.equals("9000", info)) {//支付成功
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
                                }else if(TextUtils.equals("app_wechat", payment_code)){//微信充值
                                    // WeChat needs the seven signed order fields from the
                                    // response, copied into one map under these key names for
                                    // fromNetPayInfo.
                                    PayWayWeChat payWayWeChat = new PayWayWeChat(mContext);
                                    HashMap<String, String> mapParam = new HashMap<>();
                                    mapParam.put("appid", resp.getContent().getAppid());
                                    mapParam.put("noncestr",resp.getContent().getNoncestr());
                                    mapParam.put("package",resp.getContent().getPackageX());
                                    mapParam.put("partnerid",resp.getContent().getPartnerid());
                                    mapParam.put("prepayid", resp.getContent().getPrepayid());
                                    mapParam.put("timestamp",resp.getContent().getTimestamp());
                                    mapParam.put("sign", resp.getContent().getSign());
                                    payWayWeChat.fromNetPayInfo(mapParam);
                                }else {
                                    ToastUtils.getInstance().msg("支付失败");
                                }
                            } else {
                                // "支付失败!" marks an order the server rejected. "支付失败!!!" below
                                // marks a transport error.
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
     * 提交支付凭证，审核
     */
    private void initNetDataStorePay() {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else if (TextUtils.isEmpty(cameraImgFile)) {
            ToastUtils.getInstance().msg("请上传支付凭证");
        } else {
            showViewLoading(true);
            RequestBody uidBody = RequestBody.create(MediaType.parse("text/plain"), dataUid);//用户uid
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/paying_info");
            // Sends the local proof file again as a multipart part alongside the uid, rather than
            // the server path from the upload.
            subscriptions.add(request.storePay(getFileBody(new File(cameraImgFile)), uidBody).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespCodeMsg>() {
                        @Override
                        public void call(RespCodeMsg resp) {
                            showViewLoading(false);
                            // A response without content counts as a network error even when its
                            // code is 1, since the next branch reads the content's message.
                            if (resp == null || resp.getContent() == null) {
                                ToastUtils.getInstance().msg("网络错误！");
                            } else if (resp.getCode() != 1) {
                                ToastUtils.getInstance().msg(resp.getContent().getMessage());
                            } else if (pageClickListener != null) {
                                pageClickListener.operate(1011, "提交支付凭证");
                            } else {
                                ToastUtils.getInstance().msg("请等待管理员审核,我们会在1-2个工作日之内尽快处理！");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showViewLoading(false);
                            ToastUtils.getInstance().msg("网络错误！");
                        }
                    }));
        }
    }

    //显示对话框!
    private void cameraDialogShow(final String imgPath) {
        // The chooser's click listener is installed only once, when cameraUtil is created. Each
        // view's tag picks the action: "camera" asks for camera permission, "PhotoAlbum" opens the
        // album, and any other non-null tag is treated as an image to preview.
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        if (TextUtils.equals("camera", v.getTag().toString())) {//照相
                            cameraUtil.getImageCameraPermission();
                        } else if (TextUtils.equals("PhotoAlbum", v.getTag().toString())) {//相册
                            cameraUtil.getImagePicture();
                        } else {//预览图片
                            WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                            winDialogPhoto.setDataPicture(v.getTag().toString());
                            winDialogPhoto.show(true);
                        }
                    }
                }
            });
        }
        // The dialog is shown on every tap, including the first one that created cameraUtil.
        cameraUtil.dialogShow(imgPath);
    }
    //权限的申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive before the chooser exists are ignored. Otherwise cameraUtil decides
        // the outcome, and its message is shown as a toast.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String strAllow) {
                    ToastUtils.getInstance().msg(strAllow);
                }
            });
        }
    }

    /**
     * 获取系统照相和相册的回调
     * @param requestCode   获取系统的requestCode
     * @param resultCode    回调结果
     * @param data          返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil!=null){
            //状态1成功，其他为错误信息和vlue为空
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String picPath) {
                    // An empty path counts as failure even with state 1; the toast then shows that
                    // empty path.
                    if (state == 1 && !TextUtils.isEmpty(picPath)) {//拍照成功图片路径
                        //上传到服务器 得到路径
                        initNetDataUpImg(picPath);
                    }else {//失败提示信息
                        ToastUtils.getInstance().msg(picPath);
                    }
                }
            });
        }
    }
    /**
     * 上传单个图片给服务器
     */
    private void initNetDataUpImg(final String filePath) {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            RequestBody uidBody = RequestBody.create(MediaType.parse("text/plain"), dataUid);//用户uid
            // Uploads to /MemberApi/User/get_pic, not to a StoreJoin path like the other requests
            // in this class.
            DataApply request= RetrofitUtil.getInstance().create(DataApply.class,"/MemberApi/User/get_pic");
            Observable<RespCodeMsg> mObservable = request.getPic(getFileBody(new File(filePath)),uidBody);
            subscriptions.add(mObservable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespCodeMsg>() {
                        @Override
                        public void call(RespCodeMsg resp) {
                            showViewLoading(false);
                            if (resp != null) {
                                if (resp.getCode() == 1) {//获取成功
                                    ToastUtils.getInstance().msg("图片保存成功！");
                                    // This is the only place that sets both fields, and they are
                                    // set together, so the submit check and the dialog's image
                                    // path always refer to the same upload.
                                    cameraImgPath = resp.getContent().getMessage();
                                    cameraImgFile = filePath;
                                    //显示到界面
                                    ConstantImg.load(mContext, joinImgPay, AppConfig.HOST + cameraImgPath, R.mipmap.z_img_ic_def);
                                } else if (resp.getContent() != null) {//获取失败 有提示信息
                                    ToastUtils.getInstance().msg(resp.getContent().getMessage());
                                } else {//获取失败 无提示信息
                                    ToastUtils.getInstance().msg("网络错误！！");
                                }
                            } else {//网络失败
                                ToastUtils.getInstance().msg("网络错误！");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showViewLoading(false);
                            // Any transport failure leaves the previous upload's fields untouched.
                            ToastUtils.getInstance().msg("网络连接错误！");//图片保存失败
                        }
                    }));
        }
    }
    //根据File 获取MultipartBod 准备post 提交上传
    private MultipartBody.Part getFileBody(File file) {
        // Streams the file as application/octet-stream under the form field "file" and names it by
        // its local file name; the upload and the submit request both use this.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
    }
}
