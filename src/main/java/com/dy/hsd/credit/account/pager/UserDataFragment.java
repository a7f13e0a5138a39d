/*
 * Shows the signed-in user's profile page: an avatar, rows that pass edits to the pager listener
 * or open another activity, and a log-out button. The avatar path is read from preferences when
 * the view is built. Tapping the avatar creates a camera helper whose dialog offers camera, album
 * or a large preview. Permission and activity results are forwarded to that helper, and an image
 * it returns with state 1 is uploaded as multipart together with the stored user id. On a success
 * code the local path replaces the avatar, and the upload subscription kept in a field is
 * unsubscribed in onDestroyView.
 */
package com.dy.hsd.credit.account.pager;

import android.content.Intent;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.ConstantImg;
import android.dy.util.OpenStartUtil;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.dy.util.glide.GlideCircleImageView;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.UserCenterActivity;
import com.dy.hsd.credit.account.entity.ActionMine;
import com.dy.hsd.credit.apply.control.RespCodeMsg;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.ActivityEnter;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用户信息界面
 */
public class UserDataFragment extends DyBasePager implements View
        .OnClickListener {
    private ImageView headImg;
    private View headView;
    private View mNameView;
    private View mAdrView;
    private View mTellView;
    private View mPassView;
    private View mPayView;
    private View mBtnOff;
    /**
     * Avatar image path. It is read from the "img" preference on view creation, replaced by the
     * uploaded file's path once the server has saved it, and handed to the photo dialog so it can preview the
     * current image.
     */
    private String cameraImgPath;


    /**
     * Created on the first avatar tap only. Until then, permission and activity results are not
     * forwarded anywhere.
     */
    private PhoneCameraUtil cameraUtil;

    /**
     * Holds the most recent upload only; each new upload overwrites it, so onDestroyView cancels
     * just the latest request.
     */
    private Subscription upImgSubscription;

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view goes away keeps the success and error callbacks from
        // touching headImg or the loading view afterwards.
        if (upImgSubscription != null) {
            upImgSubscription.unsubscribe();
        }
        super.onDestroyView();
    }


    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("个人信息");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // The title's back action closes the whole host activity, not just this pager.
                getActivity().finish();
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_user_data_info;
    }

    @Override
    protected void onCreateViewContent(View view) {
        headImg = (ImageView) view.findViewById(R.id.head_img);
        headView = view.findViewById(R.id.head_view);

        mNameView = view.findViewById(R.id.txt_view0);
        mAdrView = view.findViewById(R.id.txt_view1);
        mTellView = view.findViewById(R.id.txt_view3);
        mPassView = view.findViewById(R.id.txt_view4);
        mPayView = view.findViewById(R.id.txt_view5);


        mBtnOff = view.findViewById(R.id.btn_off);

        // The "img" preference seeds the avatar; when it is null or empty the layout's own image
        // stays and the photo dialog gets that empty value.
        cameraImgPath = SharePreferenceUtil.getInstance(mContext)
                .getString("img");
        if (!TextUtils.isEmpty(cameraImgPath)) {
            ConstantImg.imgBts(mContext, headImg, cameraImgPath, R.mipmap
                            .toux,
                    new GlideCircleImageView(mContext));
        }
        headView.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mAdrView.setOnClickListener(this);
        // This row has no field, so its listener is set straight on the looked-up view.
        view.findViewById(R.id.txt_view2).setOnClickListener(this);
        mTellView.setOnClickListener(this);
        mPassView.setOnClickListener(this);
        mPayView.setOnClickListener(this);
        mBtnOff.setOnClickListener(this);
    }

    /**
     * Nothing is fetched here; the page is filled from preferences in onCreateViewContent.
     */
    @Override
    protected void fromNetGetData() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_view:
                //头像缩图
                if (cameraUtil == null) {
                    cameraUtil = new PhoneCameraUtil(mContext, getActivity());
                    //封装 选择相片 拍照 查看大相片
                    cameraUtil.dialogInit(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clicked view's tag chooses the action: "camera" starts capture,
                            // "PhotoAlbum" opens the gallery, and any other tag string is passed
                            // to the preview dialog as picture data. A null tag does nothing.
                            if (v.getTag() != null) {
                                if (TextUtils.equals("camera", v.getTag()
                                        .toString())) {
                                    //启动照相机拍照 并进行网络上传
                                    cameraUtil.getImageCameraPermission();

                                } else if (TextUtils.equals("PhotoAlbum", v
                                        .getTag().toString())) {
                                    //启动相册 并进行网络上传
                                    cameraUtil.getImagePicture();

                                } else {
                                    //查看大图片
                                    WinPreviewPhoto winDialogPhoto = new
                                            WinPreviewPhoto(mContext,
                                            getActivity());
                                    winDialogPhoto.setDataPicture(v.getTag()
                                            .toString());
                                    winDialogPhoto.show(true);
                                }
                            }
                        }
                    });
                }
                // The current path is passed on every tap, so the dialog always previews the
                // latest avatar, including one set after an upload.
                cameraUtil.dialogShow(cameraImgPath);
                break;
            case R.id.txt_view0://名字
                // Name, mail, phone, password and trade-password rows go through pageClickListener
                // with codes 21, 23, 24, 25 and 26 plus a key string. If no listener is set, the
                // tap does nothing.
                if(pageClickListener!=null){
                    pageClickListener.operate(21,"name");
                }
                break;
            case R.id.txt_view1://地址
                // The address row opens UserCenterActivity on its "address" tab instead of using
                // the listener.
                Intent inAdr = new Intent(mContext, UserCenterActivity.class);
                inAdr.putExtra("tab", "address");
                startActivity(inAdr);
                break;

            case R.id.txt_view2:
                if(pageClickListener!=null){
                    pageClickListener.operate(23,"mail");
                }
                break;
            case R.id.txt_view3:  //电话
                if(pageClickListener!=null){
                    pageClickListener.operate(24,"phone");
                }
                break;
            case R.id.txt_view4://密码
                if(pageClickListener!=null){
                    pageClickListener.operate(25,"passWord");
                }
                break;
            case R.id.txt_view5://交易密码
                if(pageClickListener!=null){
                    pageClickListener.operate(26,"payKey");
                }
                break;


            case R.id.btn_off:
                off();
                break;
        }
    }

    /**
     * 退出账号
     */
    private void off() {
        // Logging out removes only "uId"; the "img" preference is left in place.
        SharePreferenceUtil.getInstance(mContext).remove("uId");
        //广播 改变主界面的view
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        Intent intent = new Intent();
        // The broadcast is sent through LocalBroadcastManager, so only receivers in this app
        // registered for "mainPage" get goWhere 1001.
        intent.setAction("mainPage");
        intent.putExtra("goWhere", 1001);
        lbm.sendBroadcast(intent);
        getActivity().finish();
        startActivity(new Intent(mContext, ActivityEnter.class));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener only shows the message the helper supplies; the state value is ignored
        // here.
        if (cameraUtil != null) {
            //返回拍照状态是否可拍照
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults,
                    new PhoneCameraUtil.PhonePicListener() {
                        @Override
                        public void instruct(final int state, final String strAllow) {
                            ToastUtils.getInstance().msg(strAllow);
                        }
                    });
        }
    }


    /**
     * @param requestCode 调用startActivityForResult() 方法时传入的请求码
     * @param resultCode  回调方法 setResult() 中指定的结果码
     * @param data        一个包含已返回数据的 Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraUtil != null) {
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(final int state, final String data) {
                    // Only state 1 with a non-empty path starts an upload. Every other result
                    // shows the returned string as a toast.
                    if (state == 1 && !TextUtils.isEmpty(data)) {
                        //上传到服务器上面去
                        initNetDataUpImg(data);
                    } else {
                        //否则提示返回的信息
                        ToastUtils.getInstance().msg(data);
                    }
                }
            });
        }
    }

    /**
     * 上传图片 并进行路径绑定
     *
     * @param filePath 图片路径
     */
    private void initNetDataUpImg(final String filePath) {
        String dataUid = SharePreferenceUtil.getInstance(mContext).getString
                ("uId");
        //判断一下 用户id是否存在
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);//登录界面
            return;
        }
        //显示加载dialog
        showViewLoading(true);
        // The user id travels as a text/plain part next to the image part.
        RequestBody uidBody = RequestBody.create(MediaType.parse("text/plain")
                , dataUid);
        //转成ActionMine接口
        final ActionMine request = RetrofitUtil.getInstance().create
                (ActionMine.class, "setHead");
        // The request runs on the io scheduler and delivers on the main thread, so both callbacks
        // can update views directly.
        upImgSubscription = request.setHead(getFileBody(new File(filePath)), uidBody).
                subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<RespCodeMsg>() {
                    @Override
                    public void call(RespCodeMsg resp) {
                        showViewLoading(false);
                        if (resp != null) {
                            // Code 1 means saved. cameraImgPath then becomes the local file path,
                            // which later previews use. Note the fallback image here differs from
                            // the one used at view creation.
                            if (resp.getCode() == 1) {
                                ToastUtils.getInstance().msg("图片保存成功！");
                                cameraImgPath = filePath;
                                ConstantImg.imgBts(mContext, headImg,
                                        cameraImgPath, R.mipmap.z_img_ic_def,
                                        new GlideCircleImageView(mContext));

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
                        // Both the success and error paths hide the loading view, so it never
                        // stays up after the request ends.
                        showViewLoading(false);
                        ToastUtils.getInstance().msg("网络连接错误！");
                    }
                });
    }

    /**
     * 构建图片上传的表单部分
     *
     * @param file imageFile
     * @return MultipartBody.Part
     */
    private MultipartBody.Part getFileBody(File file) {
        // The image is sent under form field "pic" with its own file name, as an octet-stream
        // body.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse
                ("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("pic", file.getName(),
                photoRequestBody);
    }
}
