/*
 * Runs the first page of a store-join form: it fills the fields from the user's saved application,
 * lets the user pick places, a date and a licence photo, and hands checked values to the next
 * page. fromNetGetData reads the user id and, once per view, asks show_store for saved data to
 * fill the fields. The two place fields share one region popup, the date field uses a lazily built
 * picker, and the photo goes through PhoneCameraUtil, is uploaded, and its returned path is kept
 * in cameraImgPath. The next button checks every field in order, writes them into the static
 * StoreStep3Fragment.map and asks the host listener to show step 2. All requests sit in one
 * CompositeSubscription that is cleared when the view is destroyed.
 */
package com.dy.hsd.credit.apply;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.pickerview.TimePickerView;
import android.dy.util.ConstantImg;
import android.dy.util.DateUtil;
import android.dy.util.OnOperateListener;
import android.dy.util.OpenStartUtil;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.graphics.Color;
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
import com.dy.hsd.credit.apply.control.RespStoreApplyInfo;
import com.dy.hsd.credit.apply.entity.StoreApplyInfoBean;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.ActivityEnter;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *  商家入驻 1
 */

public class StoreStep1Fragment extends DyBasePager {

    /**
     * User id read from preferences in fromNetGetData and null before that; it is used for the
     * fetch, given to the region popup and sent with each upload, and when it is empty both
     * requests open ActivityEnter instead.
     */
    private String dataUid;
    private String dataType;

    /**
     * One popup serves both the company address and the licence location; each click replaces its
     * listener, so the chosen text goes to whichever view opened it last.
     */
    WinProvinceCityCounties winProvinceCc;
    /**
     * Built on the first date click and then reused, so its range and listener are fixed from that
     * first build.
     */
    private TimePickerView pvTime;
    private PhoneCameraUtil cameraUtil;
    /**
     * Server-relative path of the licence image, set only by a successful upload in
     * initNetDataUpImg; the next button requires it, so a photo must be uploaded while this
     * fragment is alive.
     */
    private String cameraImgPath;
    /**
     * Holds the fetch and upload subscriptions so onDestroyView can cancel them before the bound
     * views go away.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    Unbinder unbinder;
    /**
     * Last content returned by show_store; it is only used to fill the fields.
     */
    private StoreApplyInfoBean dataStore;
    @BindView(R.id.join_edt_company)
    EditText joinEdtCompany;
    @BindView(R.id.join_tv_adr)
    TextView joinTvAdr;
    @BindView(R.id.join_edt_adr)
    EditText joinEdtAdr;
    @BindView(R.id.join_edt_tell)
    EditText joinEdtTell;
    @BindView(R.id.join_edt_worker)
    EditText joinEdtWorker;
    @BindView(R.id.join_edt_capital)
    EditText joinEdtCapital;
    @BindView(R.id.join_edt_name)
    EditText joinEdtName;
    @BindView(R.id.join_edt_phone)
    EditText joinEdtPhone;
    @BindView(R.id.join_edt_mail)
    EditText joinEdtMail;
    @BindView(R.id.join_edt_licenseNo)
    EditText joinEdtLicenseNo;
    @BindView(R.id.join_tv_license)
    TextView joinTvLicense;
    @BindView(R.id.join_tv_time)
    TextView joinTvTime;
    @BindView(R.id.join_img_license)
    ImageView joinImgLicense;
    @BindView(R.id.join_edt_sale)
    EditText joinEdtSale;
    @BindView(R.id.step1_btn_open)
    Button step1BtnOpen;

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("商家入驻");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // The title click finishes the hosting activity rather than moving back one page.
                getActivity().finish();
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            getArguments().getString("tab");
        }
        return R.layout.apply_store_step1;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Fields are only usable after this binding; the returned Unbinder is released in
        // onDestroyView.
        unbinder= ButterKnife.bind(this,view);
    }

    /**
     * fragment销毁后调用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the requests before unbinding stops a late response from writing into views
        // that are no longer bound.
        subscriptions.clear();
        unbinder.unbind();
    }

    @OnClick({R.id.join_tv_adr, R.id.join_tv_license, R.id.join_tv_time, R.id.join_img_license, R.id.step1_btn_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join_tv_adr:
                //地址
                if (winProvinceCc == null) {
                    winProvinceCc = new WinProvinceCityCounties(getActivity());
                }
                winProvinceCc.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int instruct, String data, String code) {
                        //设置地址
                        joinTvAdr.setText(data);
                    }
                });
                winProvinceCc.setInfo(dataUid);
                winProvinceCc.show();
                break;
            case R.id.join_tv_license:
                //执照所在地
                if (winProvinceCc == null) {
                    winProvinceCc = new WinProvinceCityCounties(getActivity());
                }
                winProvinceCc.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int instruct, String data, String code) {
                        //设置执照所在地
                        joinTvLicense.setText(data);
                    }
                });
                winProvinceCc.setInfo(dataUid);
                winProvinceCc.show();
                break;
            case R.id.join_tv_time:
                //执照注册时间
                if (pvTime == null) {
                    // Built with type 2 and start "1900-01-01", so the picker allows dates from 1
                    // January 1900 up to today.
                    initTimePicker("1900-01-01",2, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String strDate = DateUtil.init().format24d(date.getTime());
                            joinTvTime.setText(strDate);
                            // The text is what the next button checks; the tag holds the same
                            // formatted date.
                            joinTvTime.setTag(strDate);
                        }
                    });
                }
                pvTime.show(joinTvTime);
                break;
            case R.id.join_img_license:
                //营业执照图片
                cameraDialogShow(cameraImgPath);
                break;
            case R.id.step1_btn_open:
                //跳转下一步
                String stCompany = joinEdtCompany.getText().toString().trim();
                String stJoinTvAdr = joinTvAdr.getText().toString().trim();
                String stJoinEdtAdr = joinEdtAdr.getText().toString().trim();
                String stJoinEdtTell = joinEdtTell.getText().toString().trim();
                String stJoinEdtWorker = joinEdtWorker.getText().toString().trim();
                String stJoinCapital = joinEdtCapital.getText().toString().trim();

                String stJoinName = joinEdtName.getText().toString().trim();
                String stJoinPhone = joinEdtPhone.getText().toString().trim();
                String stJoinMail = joinEdtMail.getText().toString().trim();

                String stJoinLicenseNo = joinEdtLicenseNo.getText().toString().trim();
                String stJoinLicense = joinTvLicense.getText().toString().trim();
                String stJoinLicenseTime = joinTvTime.getText().toString().trim();
                String stJoinLicenseSale = joinEdtSale.getText().toString().trim();



                // Checks run in form order; the first empty field shows its toast and the break
                // leaves the switch, so nothing is written to the map unless every field and the
                // image are present.
                if (TextUtils.isEmpty(stCompany)) {
                    ToastUtils.getInstance().msg("请输入公司名称");
                    break;
                }
                if (TextUtils.isEmpty(stJoinTvAdr)) {
                    ToastUtils.getInstance().msg("请选择公司地址");
                    break;
                }
                if (TextUtils.isEmpty(stJoinEdtAdr)) {
                    ToastUtils.getInstance().msg("请填写详细地址");
                    break;
                }
                if (TextUtils.isEmpty(stJoinEdtTell)) {
                    ToastUtils.getInstance().msg("请填写公司电话");
                    break;
                }
                if (TextUtils.isEmpty(stJoinEdtWorker)) {
                    ToastUtils.getInstance().msg("请填写员工人数");
                    break;
                }
                if (TextUtils.isEmpty(stJoinCapital)) {
                    ToastUtils.getInstance().msg("请填写注册资金");
                    break;
                }
                if (TextUtils.isEmpty(stJoinName)) {
                    ToastUtils.getInstance().msg("请填写联系人姓名");
                    break;
                }
                if (TextUtils.isEmpty(stJoinPhone)) {
                    ToastUtils.getInstance().msg("请填写联系人电话");
                    break;
                }
                if (TextUtils.isEmpty(stJoinMail)) {
                    ToastUtils.getInstance().msg("请填写联系人邮箱");
                    break;
                }
                if (TextUtils.isEmpty(stJoinLicenseNo)) {
                    ToastUtils.getInstance().msg("请填写营业执照号");
                    break;
                }
                if (TextUtils.isEmpty(stJoinLicense)) {
                    ToastUtils.getInstance().msg("请选择执照所在地");
                    break;
                }
                if (TextUtils.isEmpty(stJoinLicenseTime)) {
                    ToastUtils.getInstance().msg("请选择执照注册时间");
                    break;
                }
                if (TextUtils.isEmpty(stJoinLicenseSale)) {
                    ToastUtils.getInstance().msg("请填写经营范围");
                    break;
                }
                if (TextUtils.isEmpty(cameraImgPath)) {
                    ToastUtils.getInstance().msg("请添加营业执照电子版图片");
                    break;
                }

                // Member name saved in preferences under "name", with an empty string when it is
                // absent.
                String sMemberName = SharePreferenceUtil.getInstance(mContext).getString("name", "");

                // The map is a static field of StoreStep3Fragment shared between the pages;
                // pressing the button again overwrites the same keys with the current values.
                StoreStep3Fragment.map.put("member_neme", sMemberName);
                StoreStep3Fragment.map.put("company_name", stCompany);
                StoreStep3Fragment.map.put("company_address", stJoinTvAdr);
                StoreStep3Fragment.map.put("company_address_detail", stJoinEdtAdr);

                StoreStep3Fragment.map.put("company_phone", stJoinEdtTell);
                StoreStep3Fragment.map.put("company_employee_count", stJoinEdtWorker);
                StoreStep3Fragment.map.put("company_registered_capital", stJoinCapital);

                StoreStep3Fragment.map.put("contacts_name", stJoinName);
                StoreStep3Fragment.map.put("contacts_phone", stJoinPhone);
                StoreStep3Fragment.map.put("contacts_email", stJoinMail);

                StoreStep3Fragment.map.put("business_licence_number", stJoinLicenseNo);
                StoreStep3Fragment.map.put("business_licence_address", stJoinLicense);
                StoreStep3Fragment.map.put("business_licence_start", stJoinLicenseTime);
                // Stores the server-relative path, not the full address with AppConfig.HOST.
                StoreStep3Fragment.map.put("business_licence_number_electronic", cameraImgPath);
                StoreStep3Fragment.map.put("business_sphere", stJoinLicenseSale);

                // Sends code 1004 with "storeStep2" to the host; with no listener set the page
                // stays as it is.
                if (pageClickListener != null) {
                    pageClickListener.operate(1004, "storeStep2");
                }
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        // The tag on joinEdtMail marks that data was already fetched for this view: on the first
        // call it is null, so initNetData runs and the tag becomes 1; later calls only refresh
        // dataUid.
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        if (joinEdtMail.getTag() == null) {
            initNetData();
            joinEdtMail.setTag(1);
        }
    }

    /**
     * 网络请求 获取数据
     */
    private void initNetData() {
        // Without a user id no request is made and the login screen opens.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            //商家入驻 接口
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/show_store");
            // Runs the request on the io scheduler and the callback on the main thread; keeping
            // the subscription lets onDestroyView cancel it.
            subscriptions.add(request.storeApplyInfo(dataUid)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespStoreApplyInfo>() {
                        @Override
                        public void call(RespStoreApplyInfo resp) {
                            showViewLoading(false);
                            // Code 1 means success; a null response or any other code leaves the
                            // fields as they are and only hides the loading view.
                            if (resp != null && resp.getCode() == 1) {
                                //设置 ui
                                dataStore = resp.getContent();

                                joinEdtCompany.setText(strNull(dataStore.getCompany_name(), ""));
                                joinTvAdr.setText(strNull(dataStore.getCompany_address(), ""));
                                joinEdtAdr.setText(strNull(dataStore.getCompany_address_detail(), ""));

                                joinEdtTell.setText(strNull(dataStore.getCompany_phone(), ""));
                                joinEdtWorker.setText(strNull(dataStore.getCompany_employee_count(), ""));
                                joinEdtCapital.setText(strNull(dataStore.getCompany_registered_capital(), ""));

                                joinEdtName.setText(strNull(dataStore.getContacts_name(), ""));
                                joinEdtPhone.setText(strNull(dataStore.getContacts_phone(), ""));
                                joinEdtMail.setText(strNull(dataStore.getContacts_email(), ""));

                                joinEdtLicenseNo.setText(strNull(dataStore.getBusiness_licence_number(), ""));
                                joinTvLicense.setText(strNull(dataStore.getBusiness_licence_address(), ""));
                                // Only the text of the date field is filled here; its tag is not
                                // set.
                                joinTvTime.setText(strNull(dataStore.getBusiness_licence_start(), ""));
                                joinEdtSale.setText(strNull(dataStore.getBusiness_sphere(), ""));
                                // Loads the returned image value directly, without the
                                // AppConfig.HOST prefix used after an upload, with zhaopian as the
                                // placeholder; cameraImgPath is not changed.
                                ConstantImg.load(getActivity(),joinImgLicense,
                                        dataStore.getBusiness_licence_number_electronic(),R.mipmap.zhaopian);

                                //设置 ui end
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed fetch only hides the loading view and shows no message.
                            showViewLoading(false);
                        }
                    }));

        }
    }

    /**
     * 营业执照电子版图片
     */
    private void cameraDialogShow(String imgPath) {
        // The helper and its dialog are built once; the click handler picks an action from the tag
        // of the clicked view.
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //相机回调方法
                    if (v.getTag() != null) {
                        // "camera" asks for permission before taking a photo, "PhotoAlbum" opens
                        // the album, and any other non-null tag is treated as a picture address
                        // and opened in a preview window.
                        if (TextUtils.equals("camera", v.getTag().toString())) {
                            //拍照
                            cameraUtil.getImageCameraPermission();
                        } else if (TextUtils.equals("PhotoAlbum", v.getTag().toString())) {
                            //相册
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
        //显示
        String s = !TextUtils.isEmpty(imgPath) ? AppConfig.HOST + imgPath : imgPath;
        cameraUtil.dialogShow(s);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (cameraUtil != null) {
            // Permission results go to the helper, and whatever message it gives back is shown as
            // a toast, whatever the state.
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
            // Results from the camera or album go to the helper; state 1 with a non-empty value
            // carries a local file path to upload, and any other outcome shows the value as a
            // message.
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String data) {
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
     * 网络请求 图片转存 地址
     */
    private void initNetDataUpImg(String filePath) {
        // Same user-id check as initNetData: without an id the login screen opens and nothing is
        // uploaded.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            // The user id is sent as a plain-text part next to the file part.
            RequestBody param2 = RequestBody.create(MediaType.parse("text/plain"), dataUid);

            //个人资料相关 接口
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/User/get_pic");
            subscriptions.add(request.getPic(getFileBody(new File(filePath)), param2)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespCodeMsg>() {
                        @Override
                        public void call(RespCodeMsg resp) {
                            showViewLoading(false);
                            if (resp != null) {
                                // On code 1 the content message is the saved server path; it
                                // replaces cameraImgPath and is loaded with the host prefix and
                                // z_img_ic_def as the placeholder.
                                if (resp.getCode() == 1) {
                                    //成功
                                    ToastUtils.getInstance().msg("图片保存成功！");
                                    //设置新地址
                                    cameraImgPath = resp.getContent().getMessage();
                                    ConstantImg.load(mContext, joinImgLicense,
                                            AppConfig.HOST + cameraImgPath,
                                            R.mipmap.z_img_ic_def);
                                } else {
                                    // On any other code the server's message is shown when
                                    // present, otherwise a generic network error.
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
                            // A transport failure hides the loading view and shows a connection
                            // error toast.
                            ToastUtils.getInstance().msg("网络连接错误！");
                        }
                    }));

        }
    }

    /**
     * 网络请求 图片file
     */
    private MultipartBody.Part getFileBody(File file) {
        // The file is sent as application/octet-stream under the form field "file", named after
        // the local file.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
    }

    /**
     * 时间选择器 初始化
     */
    private void initTimePicker(String date,int type, TimePickerView.OnTimeSelectListener listener) {
        //系统当日
        Calendar cur = Calendar.getInstance();
        //赋值开始日期
        Calendar startDate = Calendar.getInstance();
        //设置结束日期
        Calendar endDate = Calendar.getInstance();

        // These start as today's year, zero-based month and day, and are overwritten by the parsed
        // date in the two branches that take one.
        int mCurY = cur.get(Calendar.YEAR);
        int mCurM = cur.get(Calendar.MONTH);
        int mCurD = cur.get(Calendar.DATE);

        // Type 2 with a date gives a range from that date to today; the date is read as yyyy-MM-dd
        // by fixed positions, and the text month is one-based, hence the minus one, so
        // "1900-01-01" gives 1 January 1900.
        if (type==2&&!TextUtils.isEmpty(date)) {
            //结束时间为当前
            endDate.set(mCurY, mCurM, mCurD);
            //开始  date
            try {
                 mCurY = Integer.parseInt(date.substring(0, 4));
                 mCurM = Integer.parseInt(date.substring(5, 7));
                 mCurD = Integer.parseInt(date.substring(8, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            startDate.set(mCurY,mCurM-1,mCurD);
        }else if (type==1&&!TextUtils.isEmpty(date)){
            //以传入日期为结束
            try {
                mCurY = Integer.parseInt(date.substring(0, 4));
                mCurM = Integer.parseInt(date.substring(5, 7));
                mCurD = Integer.parseInt(date.substring(8, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Type 1 with a date uses the parsed values for the end of the range and the same day
            // five years earlier for the start.
            startDate.set(mCurY-5, mCurM, mCurD);
            endDate.set(mCurY,mCurM,mCurD);
        }else {
            //默认近五年
            //开始
            startDate.set(mCurY-5, mCurM, mCurD);
            //结束
            endDate.set(mCurY,mCurM,mCurD);
        }

        // The picker shows only year, month and day columns with empty labels, starts on today and
        // is limited to the range built above.
        pvTime = new TimePickerView.Builder(mContext, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false).setDividerColor(Color.DKGRAY)
                .setContentSize(21).setDate(cur)
                .setRangDate(startDate, endDate)
                .setDecorView(null).build();

    }
}
