/*
 * Lets a logged-in user pay a recharge by Alipay or WeChat, attach an image of the payment proof,
 * and submit that proof for review. fromNetGetData reads the user id from shared preferences and,
 * through initNetData, loads the amount, the message and any earlier proof image. The pay buttons
 * call initNetDataPay, which asks the server for order data and passes it to the matching pay
 * class. The image view opens a camera or album dialog; the picked file comes back through
 * onActivityResult and initNetDataUpImg uploads it, storing the returned server path that the
 * submit button sends. Each request method opens the login screen when there is no user id, and
 * otherwise runs on the io scheduler, delivers on the main thread and is added to subscriptions,
 * which onDestroyView clears before unbinding the views.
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
import com.dy.hsd.credit.apply.control.RespPsApplyInfo;
import com.dy.hsd.credit.apply.entity.PsApplyInfoBean;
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
 * 配送员充值
 */
public class PsPayFragment extends DyBasePager {

    /**
     * These view fields are filled by PsPayFragment_ViewBinding when onCreateViewContent binds,
     * and set to null by unbind, so nothing may touch them after onDestroyView.
     */
    @BindView(R.id.join_tv_hint)
    TextView tvHint;
    @BindView(R.id.join_tv_user)
    TextView joinTvUser;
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
    Button btnSubmit;

    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it once.
     */
    Unbinder unbinder;

    /**
     * Set after the first initNetData call. If that call had no uid (it opened the login page),
     * the info is requested again once a uid is there, so it loads after a login.
     */
    private boolean isLoadData = false;


    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("配送员");
        // Tapping the title finishes the host activity rather than just leaving this fragment.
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
            String strTab = getArguments().getString("tab");
        }

        return R.layout.apply_gz_pay;
    }


    @Override
    protected void onCreateViewContent(View view) {
        // Binding must happen here, before any click handler or network callback reads the view
        // fields.
        unbinder = ButterKnife.bind(this, view);

    }


    /**
     * User id from shared preferences; when it is empty, each request method opens ActivityEnter
     * instead of sending.
     */
    private String dataUid;
    private String dataStatus;
    /**
     * Holds every request in flight, so clearing it in onDestroyView unsubscribes them before
     * their callbacks can reach unbound views.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 审核状态，3为审核中
     */
    public void setStatus(String status) {
        // Needs the views bound, since btnSubmit and joinImgPay are used directly; a disabled
        // joinImgPay no longer delivers clicks, so the proof picker cannot open.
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
        // Subscriptions are cleared before unbind so that no pending request callback runs against
        // views that unbind has set to null.
        subscriptions.clear();
        unbinder.unbind();
    }


    @OnClick({R.id.join_btn_Ali, R.id.join_btn_Wx, R.id.join_img_pay, R.id.join_btn_audit})
    public void onViewClicked(View view) {
        // Both pay buttons show a reminder to keep a screenshot of the payment result before the
        // order request starts.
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
                // The proof path comes either from the earlier pic1 loaded by initNetData or from
                // a fresh upload; a null path counts as empty here.
                if (TextUtils.isEmpty(cameraImgPath)) {
                    ToastUtils.getInstance().msg("请上传支付凭证");
                    return;
                }
                initNetDataUpload();
                break;
        }
    }


//    ---------网络请求----------------------------------------------


    /**
     * 申请加入配送员
     */
    private void initNetDataUpload() {
        // Sends the user id and the server-side image path, not the local file.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
            return;
        }
        showViewLoading(true);
        //网络请求层，配送员申请
        DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "work_join");
        subscriptions.add(request.psJoinPay(dataUid, cameraImgPath).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RespCodeMsg>() {
            @Override
            public void call(RespCodeMsg resp) {
                showViewLoading(false);
                // On code 1 the hint is shown and the submit button disabled with a waiting text,
                // so the same proof cannot be sent again from this screen; a failing response
                // without content shows nothing.
                if (resp != null && resp.getCode() == 1) {
                    ToastUtils.getInstance().msg(resp.getContent().getMessage());
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText("请耐心等待审核");
                    btnSubmit.setEnabled(false);
                    btnSubmit.setText("请耐心等待审核");
                } else if (resp != null && resp.getContent() != null) {
                    ToastUtils.getInstance().msg(resp.getContent().getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network errors hide the loading view and show a failure message.
                showViewLoading(false);
                ToastUtils.getInstance().msg("提交失败，请重试");
            }
        }));

    }


    @Override
    protected void fromNetGetData() {
        // lastUid keeps the previous id so the check below can see an empty id become non-empty.
        String lastUid = dataUid;
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        // && binds tighter than ||, so this reads !isLoadData || (lastUid empty && dataUid set).
        // Example: first call with no id runs initNetData, which opens the login page, and sets
        // isLoadData; after login lastUid is empty and dataUid is set, so the info loads again;
        // later calls see a non-empty lastUid and skip.
        if (!isLoadData || TextUtils.isEmpty(lastUid) && !TextUtils.isEmpty(dataUid)) {
            initNetData();
            isLoadData = true;
        }
    }


    /**
     * 获取配送员申请信息
     */
    private void initNetData() {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
            return;
        }
        showViewLoading(true);
        //网络请求层，获取配送员申请信息
        DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "show_work");
        subscriptions.add(request.psApplyInfo(dataUid).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RespPsApplyInfo>() {
            @Override
            public void call(RespPsApplyInfo resp) {
                showViewLoading(false);
                if (resp != null && resp.getCode() == 1) {
                    // Amount and message fall back to "" through strNull.
                    PsApplyInfoBean bean = resp.getContent();
                    String money = strNull(bean.getWork_money(), "");
                    joinTvUser.setText(money);
                    joinTvMsg.setText(strNull(bean.getWork_message(), ""));

                    // The earlier proof path becomes cameraImgPath, so submit works without a new
                    // upload; the image is loaded from AppConfig.HOST joined to that path.
                    cameraImgPath = bean.getPic1();
                    ConstantImg.load(getActivity(), joinImgPay, AppConfig.HOST + cameraImgPath, R.mipmap.zhaopian);
                }

            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed load only hides the loading view and shows no message.
                showViewLoading(false);
            }
        }));


    }

//充值
    private void initNetDataPay(final String payment_code) {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
            return;
        }
        showViewLoading(true);

        //网络请求层，充值
        DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/dorecharge");
        // The amount sent is this fixed string, not the value shown in joinTvUser.
        final String mMoney = "3";
        subscriptions.add(request.doRecharge(dataUid, mMoney, payment_code).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RespDoRecharge>() {
            @Override
            public void call(RespDoRecharge resp) {
                showViewLoading(false);
                if (resp != null && resp.getCode() == 1) {

                    // The same payment_code that chose the request picks the pay path: Alipay gets
                    // the order string from the content message, WeChat gets a map of signed
                    // fields.
                    if (TextUtils.equals("app_alipay", payment_code)) {
                        PayWayAliPayV1 payAli = new PayWayAliPayV1(mContext, "");
                        payAli.fromNetPayInfo(resp.getContent().getMessage());
                        payAli.setListener(new PayStatusListener() {
                            @Override
                            public void onSuccess(String info, String data) {

                                Bundle bundle = new Bundle();
                                bundle.putString("tab", "payResult");
                                bundle.putString("page", "充值");
                                // A data value equal to "9000" counts as success; any other value,
                                // null included, takes the failure branch.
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

                    } else if (TextUtils.equals("app_wechat", payment_code)) {
                        PayWayWeChat payWayWeChat = new PayWayWeChat(mContext);
                        HashMap<String, String> mapParam = new HashMap<>();
                        mapParam.put("appid", resp.getContent().getAppid());
                        mapParam.put("noncestr", resp.getContent().getNoncestr());
                        // The getter for this field is getPackageX because package is a Java
                        // keyword; the map keys are the lowercase names passed to the WeChat pay
                        // call.
                        mapParam.put("package", resp.getContent().getPackageX());
                        mapParam.put("partnerid", resp.getContent().getPartnerid());
                        mapParam.put("prepayid", resp.getContent().getPrepayid());
                        mapParam.put("timestamp", resp.getContent().getTimestamp());
                        mapParam.put("sign", resp.getContent().getSign());
                        payWayWeChat.fromNetPayInfo(mapParam);
                    } else {
                        // onViewClicked only ever passes the two codes above, so this branch runs
                        // only for some other caller.
                        ToastUtils.getInstance().msg("支付失败");

                    }

                } else {
                    // The number of "!" differs between a refused response here and a transport
                    // error below, which tells the two cases apart.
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




    //    ---------相机相关开始-------------------------------------------------

    private String cameraImgPath;
    /**
     * Created lazily by cameraDialogShow; permission and activity results are forwarded only once
     * it exists.
     */
    private PhoneCameraUtil cameraUtil;

    private void cameraDialogShow(String imgPath) {
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag picks the action: "camera" asks for the camera permission,
                    // "PhotoAlbum" opens the picker, and any other tag is taken as an image path
                    // to preview; untagged views are ignored.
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
        // The current path is passed in so the dialog can offer a preview of the existing proof.
        cameraUtil.dialogShow(imgPath);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (cameraUtil != null) {
            // The permission outcome is shown to the user as the text that cameraUtil returns.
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
        if (cameraUtil != null) {
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String strFilePath) {
                    // State 1 with a non-empty path starts the upload; in every other case the
                    // returned string is shown as a message.
                    if (state == 1 && !TextUtils.isEmpty(strFilePath)) {
                        initNetDataUpImg(strFilePath);

                    } else {
                        ToastUtils.getInstance().msg(strFilePath);
                    }
                }
            });
        }
    }


    /**
     * 上传支付凭证图片
     *
     * @param filePath
     */
    private void initNetDataUpImg(String filePath) {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
            return;
        }

        showViewLoading(true);
        // The user id travels as a text/plain part beside the file part.
        RequestBody param2 = RequestBody.create(MediaType.parse("text/plain"), dataUid);
        DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/User/get_pic");
        subscriptions.add(request.getPic(getFileBody(new File(filePath)), param2).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RespCodeMsg>() {
            @Override
            public void call(RespCodeMsg resp) {
                showViewLoading(false);
                if (resp != null) {
                    if (resp.getCode() == 1) {
                        ToastUtils.getInstance().msg("图片保存成功！");
                        // The server returns the stored path in the message, and it replaces
                        // cameraImgPath so that submit sends the new image.
                        cameraImgPath = resp.getContent().getMessage();
                        ConstantImg.load(mContext, joinImgPay, AppConfig.HOST + cameraImgPath, R.mipmap.z_img_ic_def);

                    } else if (resp.getContent() != null) {
                        ToastUtils.getInstance().msg(resp.getContent().getMessage());
                    } else {
                        ToastUtils.getInstance().msg("网络错误！！");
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


    //上传文件
    private MultipartBody.Part getFileBody(File file) {
        // The file goes out under the form field "file" with its own name and an octet-stream
        // type.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
    }


}
