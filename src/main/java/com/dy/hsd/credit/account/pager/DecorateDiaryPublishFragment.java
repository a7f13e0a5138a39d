/*
 * Builds a form for publishing a diary entry: a required title and description plus up to five
 * rows, each pairing a photo with its own text. Tapping a row's photo records that row in
 * imageWhere and opens a shared PhoneCameraUtil dialog; the photo path returned through
 * onActivityResult is stored as the tag of that row's EditText. Those tags are the only record of
 * chosen photos, read again both when the dialog reopens and when publishing. The title bar's
 * publish button validates the form, builds a multipart POST from the visible rows that have
 * photos, and on success finishes the hosting activity.
 */
package com.dy.hsd.credit.account.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.ConstantImg;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import java.io.File;

import org.xutils.http.RequestParams;

public class DecorateDiaryPublishFragment extends DyBasePager implements View.OnClickListener {



    private EditText editTitle,editDesc;
    private ImageView imageAdd;
    private View itemV1,itemV2,itemV3,itemV4,itemV5;
    private ImageView infoImg1,infoImg2,infoImg3,infoImg4,infoImg5;
    /**
     * Each row's text field; its view tag also holds the local path of the photo chosen for that
     * row, and a null tag means no photo yet.
     */
    private EditText edtInfo1,edtInfo2,edtInfo3,edtInfo4,edtInfo5;
    /**
     * Number of rows currently shown, starting at 1; publishing reads only the first diaryNumber
     * rows.
     */
    private int diaryNumber = 1;//日记条数
    /**
     * 1-based row whose photo picker was opened last, so the asynchronous camera or album result
     * can be routed to the right row.
     */
    private int imageWhere;//图片显示位置

    /**
     * Created on the first photo tap and reused afterwards, so the dialog listener is bound only
     * once.
     */
    private PhoneCameraUtil cameraUtil;
    private String cameraImgPath;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);

        ///设置标题名称
        title.setTxtTitleName("发布预览");
        //设置标题空间显示与隐藏，第一个控制返回键，第二个控制中间可编辑文字，第三个控制后面的编辑键()
        title.setShowIcon(true, true, false);
        //设置R键提示 TxtEdt,gone or TxtEdt，（visible）
        title.setTxtTitleEdtR(View.VISIBLE, "发布");

        //* 标题点击
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Back hands control to the owner through pageClickListener with code 0, if one is
                // set; the right-hand text button publishes.
                if (view.getId() == R.id.title_bar_back) {
                    //返回
                    if (pageClickListener != null){
                        pageClickListener.operate(0,"");
                    }
                } else if (view.getId() == R.id.title_bar_edt) {
                    //发布的日记
                    initDataDiary();
                }
            }
        });


        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_diary_publish_preview;
    }

    @Override
    protected void onCreateViewContent(View mainView) {

        // All views come from mine_diary_publish_preview; every row's views must exist there or
        // the listener setup below fails.
        editTitle = (EditText)mainView.findViewById(R.id.diary_edt_title);
        editDesc = (EditText)mainView.findViewById(R.id.diary_edt_desc);
        imageAdd = (ImageView)mainView.findViewById(R.id.diary_add);
        itemV1 = mainView.findViewById(R.id.item_view1);
        itemV2 = mainView.findViewById(R.id.item_view2);
        itemV3 = mainView.findViewById(R.id.item_view3);
        itemV4 = mainView.findViewById(R.id.item_view4);
        itemV5 = mainView.findViewById(R.id.item_view5);

        infoImg1 = (ImageView)mainView.findViewById(R.id.item_img1);
        infoImg2 = (ImageView)mainView.findViewById(R.id.item_img2);
        infoImg3 = (ImageView)mainView.findViewById(R.id.item_img3);
        infoImg4 = (ImageView)mainView.findViewById(R.id.item_img4);
        infoImg5 = (ImageView)mainView.findViewById(R.id.item_img5);
        edtInfo1 = (EditText) mainView.findViewById(R.id.item_edt1);
        edtInfo2 = (EditText) mainView.findViewById(R.id.item_edt2);
        edtInfo3 = (EditText) mainView.findViewById(R.id.item_edt3);
        edtInfo4 = (EditText) mainView.findViewById(R.id.item_edt4);
        edtInfo5 = (EditText) mainView.findViewById(R.id.item_edt5);

        // Every row photo and the add button route to this fragment's onClick.
        infoImg1.setOnClickListener(this);
        infoImg2.setOnClickListener(this);
        infoImg3.setOnClickListener(this);
        infoImg4.setOnClickListener(this);
        infoImg5.setOnClickListener(this);
        imageAdd.setOnClickListener(this);

        // Only row 1 starts visible and the add button stays hidden until a photo is chosen for
        // row 1 in onActivityResult.
        imageAdd.setVisibility(View.GONE);
        itemV1.setVisibility(View.VISIBLE);
        itemV2.setVisibility(View.GONE);
        itemV3.setVisibility(View.GONE);
        itemV4.setVisibility(View.GONE);
        itemV5.setVisibility(View.GONE);

    }

    /**
     * Nothing is loaded; the form starts empty.
     */
    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void onClick(View v) {
        // Each photo view maps to its 1-based row number, which cameraDialogShow stores in
        // imageWhere.
        switch (v.getId()) {
            case R.id.item_img1:
                cameraDialogShow(1);
                break;
            case R.id.item_img2:
                cameraDialogShow(2);
                break;
            case R.id.item_img3:
                cameraDialogShow(3);
                break;
            case R.id.item_img4:
                cameraDialogShow(4);
                break;
            case R.id.item_img5:
                cameraDialogShow(5);
                break;
            case R.id.diary_add:
                //添加日记条目
                diaryNumber++;
                // Each tap reveals the next row: from 1 the count becomes 2 and item_view2 appears
                // with the add button still shown; when the count reaches 5, item_view5 appears
                // and the add button is hidden, so the count stops at 5.
                if (diaryNumber >= 5){
                    imageAdd.setVisibility(View.GONE);
                    itemV5.setVisibility(View.VISIBLE);
                }else {
                    if (diaryNumber == 1) {
                        imageAdd.setVisibility(View.VISIBLE);
                        itemV1.setVisibility(View.VISIBLE);
                    }else if(diaryNumber == 2){
                        imageAdd.setVisibility(View.VISIBLE);
                        itemV2.setVisibility(View.VISIBLE);
                    }else if(diaryNumber == 3){
                        imageAdd.setVisibility(View.VISIBLE);
                        itemV3.setVisibility(View.VISIBLE);
                    } else if(diaryNumber == 4){
                        imageAdd.setVisibility(View.VISIBLE);
                        itemV4.setVisibility(View.VISIBLE);
                    }
                }

                break;

        }
    }


    /**
     * 选择相片
     * @param one 显示选择相片所需显示的位置
     */
    private void cameraDialogShow(int one){
        // Stored before the dialog opens because the result arrives later in onActivityResult,
        // which reads this field; tapping another row first redirects the result to that row.
        imageWhere = one;
        // The dialog receives the row's current photo path, or an empty string if none, from
        // getAlreadyImg.
        if (cameraUtil == null){
            cameraUtil = new PhoneCameraUtil(mContext,getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked dialog view's tag picks the action: "camera" asks for camera
                    // permission, "PhotoAlbum" opens the album, and any other tag is treated as a
                    // photo path to preview.
                    if (v.getTag()!=null) {
                        if (TextUtils.equals("camera", v.getTag().toString())){
                            cameraUtil.getImageCameraPermission();
                        } else if (TextUtils.equals("PhotoAlbum", v.getTag().toString())) {
                            cameraUtil.getImagePicture();
                        } else {
                            //预览相片
                            WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext,getActivity());
                            winDialogPhoto.setDataPicture(v.getTag().toString());
                            winDialogPhoto.show(true);
                        }
                    }
                }
            });
        }
        //Dialog显示
        cameraUtil.dialogShow(getAlreadyImg(imageWhere));
    }
    /**
     * 如果已经选择过相片，获取该位置已选相片的路径
     * @param position 相片位置（1-5）
     * @return 相片路径，未选择时为空字符串
     */
    private String getAlreadyImg(int position){
        // Returns the tag string of the matching row; a row without a photo or a position outside
        // 1 to 5 falls through to the empty string.
        try {
            if (position == 1){
                if (edtInfo1.getTag() != null){
                    return edtInfo1.getTag().toString();
                }
            }else if (position == 2){
                if (edtInfo2.getTag() != null){
                    return edtInfo2.getTag().toString();
                }
            }else if (position == 3){
                if (edtInfo3.getTag() != null){
                    return edtInfo3.getTag().toString();
                }
            }else if (position == 4){
                if (edtInfo4.getTag() != null){
                    return edtInfo4.getTag().toString();
                }
            }else if (position == 5){
                if (edtInfo5.getTag() != null){
                    return edtInfo5.getTag().toString();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            return "";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 保存日记
     */
    private void initDataDiary(){

        //* 判断条件
        if (TextUtils.isEmpty(editTitle.getText().toString().trim())){
            // The checks trim the text, so whitespace-only input is rejected, though the untrimmed
            // text is what gets sent.
            ToastUtils.getInstance().msg("请输入标题");
            return;
        }

        if (TextUtils.isEmpty(editDesc.getText().toString().trim())){
            ToastUtils.getInstance().msg("请输入描述");
            return;
        }

        //* mid
        String dataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");

        //* 网络请求
        String url = AppConfig.url1 + "m=HuizhuangApi&c=MNote&a=add";
        // The member id is the "uId" string from shared preferences, sent as mid.
        RequestParams params = new RequestParams(url);
        params.addParameter("mid",dataMid);
        params.addParameter("article_title",editTitle.getText().toString());
        params.addParameter("desc",editDesc.getText().toString());

        // A row is sent only if it has a photo, and then its text goes with it; for example, with
        // three rows shown and photos on rows 1 and 3, the request carries article_file1, file1,
        // article_file3 and file3, while row 2's text is dropped.
        for (int i = 0; i<diaryNumber;i++){

            if (i == 0) {
                if (edtInfo1 != null && edtInfo1.getTag() != null) {
                    params.addParameter("article_file1", edtInfo1.getText().toString());
                    params.addParameter("file1", new File(edtInfo1.getTag().toString()));
                }
            }else if (i == 1){
                if (edtInfo2 != null && edtInfo2.getTag() != null) {
                    params.addParameter("article_file2", edtInfo2.getText().toString());
                    params.addParameter("file2", new File(edtInfo2.getTag().toString()));
                }
            }else if (i == 2){
                if (edtInfo3!= null && edtInfo3.getTag() != null) {
                    params.addParameter("article_file3", edtInfo3.getText().toString());
                    params.addParameter("file3", new File(edtInfo3.getTag().toString()));
                }
            }else if (i == 3){
                if (edtInfo4 != null && edtInfo4.getTag() != null) {
                    params.addParameter("article_file4", edtInfo4.getText().toString());
                    params.addParameter("file4", new File(edtInfo4.getTag().toString()));
                }
            }else if (i == 4){
                if (edtInfo5 != null && edtInfo5.getTag() != null) {
                    params.addParameter("article_file5", edtInfo5.getText().toString());
                    params.addParameter("file5", new File(edtInfo5.getTag().toString()));
                }
            }

        }


        // The request runs asynchronously and reports back through the listener, so the fragment
        // stays open until onSuccess decides.
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // An rtnMsg of "1" counts as success; in either case the result text is shown
                    // to the user as the message.
                    if (TextUtils.equals("1",rtnMsg)){
                        ToastUtils.getInstance().msg(result);
                        // The static flag on DecorateDiaryFragment is set before the activity
                        // finishes.
                        DecorateDiaryFragment.update = true;
                        getActivity().finish();
                    }else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int type, String state) {
                // Loading is cleared first on every state change, so only type 1 leaves it shown;
                // types 4 and 5 show the state text as a toast, and other types only clear it.
                showViewLoading(false);//显示或者影藏页面交互
                if (type == 1) {
                    showViewLoading(true);
                } else if (type == 4 || type == 5) {
                    ToastUtils.getInstance().msg(state);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the picker was never opened there is no cameraUtil, and the permission result is
        // ignored here; otherwise the helper's message is shown as a toast.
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
        // Results that arrive before any photo tap are ignored, since cameraUtil is still null.
        if (cameraUtil != null){
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String imgFileUrl) {
                    // State 1 with a non-empty path is a picked photo; anything else carries a
                    // message in the same string, which is shown as a toast.
                    if (state == 1 && !TextUtils.isEmpty(imgFileUrl)){
                        if (imageWhere == 1){
                            edtInfo1.setTag(imgFileUrl);
                            ConstantImg.loadImage(mContext,infoImg1,imgFileUrl,R.mipmap.zhaopian);
                            // Only a photo on row 1 reveals the add button, so further rows can be
                            // added only after row 1 has a photo; at 5 rows it stays hidden.
                            if (diaryNumber<5){
                                imageAdd.setVisibility(View.VISIBLE);
                            }else {
                                imageAdd.setVisibility(View.GONE);
                            }
                        }else if (imageWhere == 2){
                            // Rows 2 to 5 only store the path and show the image; replacing a
                            // photo overwrites the tag, so publishing sends the latest choice.
                            edtInfo2.setTag(imgFileUrl);
                            ConstantImg.loadImage(mContext,infoImg2,imgFileUrl,R.mipmap.zhaopian);
                        }else if (imageWhere == 3){
                            edtInfo3.setTag(imgFileUrl);
                            ConstantImg.loadImage(mContext,infoImg3,imgFileUrl,R.mipmap.zhaopian);
                        }else if (imageWhere == 4){
                            edtInfo4.setTag(imgFileUrl);
                            ConstantImg.loadImage(mContext,infoImg4,imgFileUrl,R.mipmap.zhaopian);
                        }else if (imageWhere == 5){
                            edtInfo5.setTag(imgFileUrl);
                            ConstantImg.loadImage(mContext,infoImg5,imgFileUrl,R.mipmap.zhaopian);
                        }
                    }else {
                        ToastUtils.getInstance().msg(imgFileUrl);
                    }
                }
            });
        }
    }
}
