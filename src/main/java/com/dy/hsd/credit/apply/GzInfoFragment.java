/*
 * A fragment for applying to join as a foreman. It reads the user's uid from shared preferences,
 * loads any saved application into the form, and fills the type, province/city and home fields
 * from popup pickers. As the service-area text is edited, a Baidu suggestion search turns it into
 * coordinates. Each of three ID photos is uploaded on its own, and the server path returned is
 * kept in the slot that `cameraWhere` names. Submitting checks every field, copies the values into
 * `mapParam` and sends them. Without a uid, each request opens the login page instead. All
 * subscriptions are cleared when the view is destroyed.
 */
package com.dy.hsd.credit.apply;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.ConstantImg;
import android.dy.util.OnOperateListener;
import android.dy.util.OpenStartUtil;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.apply.control.DataApply;
import com.dy.hsd.credit.apply.control.RespCodeMsg;
import com.dy.hsd.credit.apply.control.RespGzApplyInfo;
import com.dy.hsd.credit.apply.entity.GzApplyInfoBean;
import com.dy.hsd.credit.apply.entity.OnAddress3CityListener;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.ActivityEnter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Overrides the `DyBasePager` hooks for the title bar, the layout id, view setup and data loading;
 * `dataStatus`, `mapParam` and the popup fields are declared further down.
 */
public class GzInfoFragment extends DyBasePager {
    @BindView(R.id.gz_edt_name)
    EditText gzEdtName;
    @BindView(R.id.gz_edt_tell)
    EditText gzEdtTell;
    @BindView(R.id.gz_edt_idc)
    EditText gzEdtIdc;
    @BindView(R.id.gz_tv_type)
    TextView gzTvType;
    @BindView(R.id.gz_tv_province)
    TextView gzTvProvince;
    @BindView(R.id.gz_tv_city)
    TextView gzTvCity;
    @BindView(R.id.gz_tv_home)
    TextView gzTvHome;
    @BindView(R.id.gz_edt_house)
    EditText gzEdtHouse;
    @BindView(R.id.gz_edt_exp)
    EditText gzEdtExp;
    @BindView(R.id.gz_edt_desc)
    EditText gzEdtDesc;
    @BindView(R.id.gz_img_1)
    ImageView gzImg1;
    @BindView(R.id.gz_img_2)
    ImageView gzImg2;
    @BindView(R.id.gz_img_3)
    ImageView gzImg3;
    @BindView(R.id.gz_tv_hint)
    TextView gzTvHint;
    /**
     * The text on this button also acts as state: when it reads "去支付", a click goes to payment
     * instead of submitting the form.
     */
    @BindView(R.id.gz_btn_open)
    Button btnSubmit;
    @BindView(R.id.gz_edt_area)
    EditText edtArea;
    Unbinder unbinder;
    /**
     * The three paths are relative to the server and get `AppConfig.HOST` prefixed before they are
     * shown. An empty or null path means that slot has no uploaded photo, and submitting is
     * blocked until all three are set.
     */
    private String cameraImgPath1;
    private String cameraImgPath2;
    private String cameraImgPath3;
    /**
     * Holds the photo slot (1, 2 or 3) that the picker dialog was last opened for. The upload
     * callback reads it when the response arrives, not when the file was chosen.
     */
    private int cameraWhere;
    /**
     * Coordinates are kept as strings. An empty `dataLng` means the service area has not been
     * located, and submitting is refused in that case.
     */
    private String dataLng;
    private String dataLat;
    private PhoneCameraUtil cameraUtil;
    private SuggestionSearch bdSuggestionSearch;
    /**
     * Set only by the city picker, from its fifth value; suggestion searches are limited to this
     * city.
     */
    private String dataCity;
    private String dataUid;
    /**
     * Holds every network subscription so that `onDestroyView` can drop all pending callbacks
     * together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected View titleBarSet() {
        // The title bar includes the status bar height, and its click listener closes the whole
        // host activity, not just this page.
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
        // Reads the "status" argument before the layout is inflated, so `dataStatus` is set even
        // though `setStatus` is never called from here.
        if (getArguments() != null) {
            dataStatus = getArguments().getString("status");
        }
        return R.layout.apply_gz_info;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Binding must come first, because the watcher and the suggestion listener use `edtArea`,
        // which is injected here.
        unbinder = ButterKnife.bind(this, view);
        edtArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are requested only after a city has been picked, because dataCity is
                // set only by the city picker. Loading a saved application does not set it. The
                // coordinates of the earlier text are dropped until a suggestion matches the new one.
                dataLat = "";
                dataLng = "";
                if (null != bdSuggestionSearch && !TextUtils.isEmpty(dataCity)) {
                    // `citylimit(true)` keeps results inside `dataCity`. Any change to the text,
                    // including one made by `setText`, fires this watcher.
                    bdSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).citylimit(true).city(dataCity));
                }
            }
        });
        // 获取在线建议检索实例
        bdSuggestionSearch = SuggestionSearch.newInstance();
        // Runs when a suggestion search started by the watcher returns, and may fill
        // `dataLat`/`dataLng`.
        bdSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                if (res == null || res.getAllSuggestions() == null) {
                    return;
                }
                List<SuggestionResult.SuggestionInfo> listCity = res.getAllSuggestions();
                if (null != listCity) {
                    // Compares against the text as it is when the result arrives, so a late result
                    // for older text is checked against the newest input.
                    String inputAdr = edtArea.getText().toString();
                    boolean isInputAdr = false;
                    // Coordinates come from the last suggestion that matches. An exact key match
                    // stops substring matching for later entries, but an exact match found after a
                    // substring match still overwrites it. When nothing matches, the coordinates
                    // stay as the text watcher cleared them.
                    for (int i = 0; i < listCity.size(); i++) {
                        SuggestionResult.SuggestionInfo info = listCity.get(i);
                        String name = info.key;
                        // Example: if the input is "阳光花园", a key "阳光花园" is an exact match, and a
                        // key "阳光花园北区" is only a substring match.
                        if (TextUtils.equals(inputAdr, name)) {
                            if (null != info.pt) {
                                dataLat = info.pt.latitude + "";
                                dataLng = info.pt.longitude + "";
                            }
                            isInputAdr = true;
                        }
                        if (!isInputAdr && !TextUtils.isEmpty(name)) {
                            // `indexOf` gives 0 when `inputAdr` is empty, so with an empty input
                            // any non-empty key that has a point would match.
                            int index = name.indexOf(inputAdr);
                            if (index >= 0 && info.pt != null) {
                                dataLat = info.pt.latitude + "";
                                dataLng = info.pt.longitude + "";
                            }
                        }
                    }
                }
            }
        });
    }

    private String dataStatus;

    /**
     * Maps a status string to the hint text and the button label. The button label is what
     * `onViewClicked` checks to choose between payment and submitting. Any status not listed hides
     * the hint.
     */
    public void setStatus(String stStatus) {
        dataStatus = stStatus;
        if (TextUtils.equals(stStatus, "审核通过")) {
            gzTvHint.setVisibility(View.VISIBLE);
            gzTvHint.setText("审核通过");
            btnSubmit.setText("去支付");
        } else if (TextUtils.equals(stStatus, "审核不通过")) {
            gzTvHint.setVisibility(View.VISIBLE);
            gzTvHint.setText("审核不通过，请重新申请");
            btnSubmit.setText("提交申请");
        } else if (TextUtils.equals(stStatus, "待审核")) {
            gzTvHint.setVisibility(View.VISIBLE);
            gzTvHint.setText("请耐心等待审核");
            btnSubmit.setText("请耐心等待审核");
            // While the application is pending, the button is disabled so it cannot be submitted
            // again.
            btnSubmit.setEnabled(false);
        } else {
            gzTvHint.setVisibility(View.GONE);
            btnSubmit.setText("提交申请");
        }
    }

    @Override
    protected void fromNetGetData() {
        // Keeps the uid seen on the previous load, so the check below can tell when a login has
        // just supplied one.
        String lastUid = dataUid;
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        // The hint view's tag marks that the saved application was already requested, so coming
        // back to this page does not reload it and overwrite what the user typed. The flag is lost
        // only when the view is recreated. A request made without a uid (it opened the login
        // page) is made again once a uid is there.
        if (null == gzTvHint.getTag() || TextUtils.isEmpty(lastUid) && !TextUtils.isEmpty(dataUid)) {
            initNetData();
            gzTvHint.setTag(1);
        }
    }

    @Override
    public void onDestroyView() {
        // The suggestion search is created again in `onCreateViewContent`, so it is destroyed
        // along with each view.
        if (null != bdSuggestionSearch) {
            bdSuggestionSearch.destroy();
        }
        super.onDestroyView();
        // `clear` unsubscribes the pending requests, so their callbacks never touch unbound views.
        // Unlike `unsubscribe`, it leaves this final field usable if the view is created again.
        subscriptions.clear();
        unbinder.unbind();
    }

    @OnClick({R.id.gz_tv_type, R.id.gz_tv_province, R.id.gz_tv_city, R.id.gz_tv_home, R.id.gz_img_1, R.id.gz_img_2, R.id.gz_img_3, R.id.gz_btn_open})
    public void onViewClicked(View view) {
        // Each picker popup is created the first time it is needed and then reused. Each one is
        // given the current uid before it is shown.
        switch (view.getId()) {
            case R.id.gz_tv_type:
                if (null == winType) {
                    winType = new GzWinType(getActivity());
                    winType.setOnOperateListener(new OnOperateListener() {
                        @Override
                        public void operate(int instruct, String first, String second) {
                            gzTvType.setText(first);
                            // The label goes in the text and the code goes in the tag; only the
                            // tag is submitted. Loading a saved application sets the text but not
                            // the tag, so the type has to be picked again before submitting.
                            gzTvType.setTag(second);
                        }
                    });
                }
                winType.setInfo(dataUid);
                winType.show();
                break;
            case R.id.gz_tv_province:
            case R.id.gz_tv_city:
                if (null == winCity) {
                    winCity = new GzWinCity(getActivity());
                }
                // The listener is set again on every click. The city view shows the city and
                // county joined together, while `dataCity` gets the picker's separate fifth value
                // for searches.
                winCity.setResultListener(new OnAddress3CityListener() {
                    @Override
                    public void result(String stProvince, String stCity, String stCounties, String stCity5) {
                        gzTvProvince.setText(stProvince);
                        gzTvCity.setText(stCity + stCounties);
                        dataCity = stCity5;
                    }
                });
                winCity.setInfo(dataUid);
                winCity.show();
                break;
            case R.id.gz_tv_home:
                if (null == winProvinceCc) {
                    winProvinceCc = new WinProvinceCityCounties(getActivity());
                }
                winProvinceCc.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int instruct, String first, String second) {
                        // Only the first value from the picker is used, as the home (native place)
                        // text.
                        gzTvHome.setText(first);
                    }
                });
                winProvinceCc.setInfo(dataUid);
                winProvinceCc.show();
                break;
            case R.id.gz_img_1:
                // Passes the stored relative path so the dialog can offer a preview of a photo
                // already uploaded.
                cameraDialogShow(1, cameraImgPath1);
                break;
            case R.id.gz_img_2:
                cameraDialogShow(2, cameraImgPath2);
                break;
            case R.id.gz_img_3:
                cameraDialogShow(3, cameraImgPath3);
                break;
            case R.id.gz_btn_open:
                if (TextUtils.equals("去支付", btnSubmit.getText())) {
                    if (null != pageClickListener) {
                        // The code 3003 and the label go to the listener from the base class,
                        // which handles the move to payment.
                        pageClickListener.operate(3003, "支付信息");
                    }
                } else {
                    // All text values are trimmed, so input made only of spaces counts as empty.
                    String stName = gzEdtName.getText().toString().trim();
                    String stTell = gzEdtTell.getText().toString().trim();
                    String stIdCard = gzEdtIdc.getText().toString().trim();
                    String stType;
                    // With no tag, the type is "" and the type check below stops the submit.
                    if (null == gzTvType.getTag()) {
                        stType = "";
                    } else {
                        stType = gzTvType.getTag().toString();
                    }
                    String stProv = gzTvProvince.getText().toString().trim();
                    String stCity = gzTvCity.getText().toString().trim();
                    String stArea = edtArea.getText().toString().trim();
                    String stHome = gzTvHome.getText().toString().trim();
                    String stHouse = gzEdtHouse.getText().toString().trim();
                    String stExp = gzEdtExp.getText().toString().trim();
                    String stDesc = gzEdtDesc.getText().toString().trim();
                    // The checks run in the order of the form. The first one that fails shows its
                    // message and `break` leaves the switch, so only one message appears per
                    // click.
                    if (TextUtils.isEmpty(stName)) {
                        ToastUtils.getInstance().msg("请输入真实姓名");
                        break;
                    }
                    if (TextUtils.isEmpty(stTell)) {
                        ToastUtils.getInstance().msg("请输入联系电话");
                        break;
                    }
                    if (TextUtils.isEmpty(stIdCard)) {
                        ToastUtils.getInstance().msg("请填写身份证信息");
                        break;
                    }
                    if (TextUtils.isEmpty(stType)) {
                        ToastUtils.getInstance().msg("请选择入驻类型");
                        break;
                    }
                    if (TextUtils.isEmpty(stProv)) {
                        ToastUtils.getInstance().msg("请选择入驻省份");
                        break;
                    }
                    if (TextUtils.isEmpty(stCity)) {
                        ToastUtils.getInstance().msg("请选择入驻城市");
                        break;
                    }
                    if (TextUtils.isEmpty(stArea)) {
                        ToastUtils.getInstance().msg("请填写服务地区");
                        break;
                    }
                    // This passes only if a suggestion matched the current service-area text, or
                    // if the coordinates came from the saved application.
                    if (TextUtils.isEmpty(dataLng)) {
                        ToastUtils.getInstance().msg("服务地区无效,请重新编辑");
                        break;
                    }
                    if (TextUtils.isEmpty(stHome)) {
                        ToastUtils.getInstance().msg("请填写籍贯");
                        break;
                    }
                    if (TextUtils.isEmpty(stHouse)) {
                        ToastUtils.getInstance().msg("请填写施工小区");
                        break;
                    }
                    if (TextUtils.isEmpty(stExp)) {
                        ToastUtils.getInstance().msg("请填写从业经历");
                        break;
                    }
                    if (TextUtils.isEmpty(stDesc)) {
                        ToastUtils.getInstance().msg("请填写施工特点");
                        break;
                    }
                    if (TextUtils.isEmpty(cameraImgPath1)) {
                        ToastUtils.getInstance().msg("请上传身份证正面照片");
                        break;
                    }
                    if (TextUtils.isEmpty(cameraImgPath2)) {
                        ToastUtils.getInstance().msg("请上传身份证反面照片");
                        break;
                    }
                    if (TextUtils.isEmpty(cameraImgPath3)) {
                        ToastUtils.getInstance().msg("请上传手持身份证正面照片");
                        break;
                    }
                    // `mapParam` is cleared and filled again on each submit, so no values remain
                    // from an earlier attempt.
                    mapParam.clear();
                    mapParam.put("name", stName);
                    mapParam.put("tel", stTell);
                    mapParam.put("idcard", stIdCard);
                    mapParam.put("shen", stProv);
                    mapParam.put("city", stCity);
                    mapParam.put("type", stType);
                    mapParam.put("lng", dataLng);
                    mapParam.put("lat", dataLat);
                    // The three photo paths are joined with "|", for example "a.jpg|b.jpg|c.jpg",
                    // in front, back and hand-held order.
                    mapParam.put("idcard_pic", cameraImgPath1 + "|" + cameraImgPath2 + "|" + cameraImgPath3);
                    mapParam.put("congyejingli", stExp);
                    mapParam.put("tedian", stDesc);
                    mapParam.put("jiguan", stHome);
                    mapParam.put("shigongxiaoqu", stHouse);
                    mapParam.put("fuwufanwei", stArea);
                    // "year" and "pic1" are always sent as empty strings.
                    mapParam.put("year", "");
                    mapParam.put("pic1", "");
                    initNetDataUpload();
                }
                break;
            default:
                break;
        }
    }

    private void initNetData() {
        // Without a uid, the login page opens and nothing is loaded. `fromNetGetData` retries once
        // a uid appears.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "show_foreman");
            // The request runs on the io scheduler and the result comes back on the main thread,
            // where the views are filled.
            subscriptions.add(request.gzApplyInfo(dataUid)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RespGzApplyInfo>() {
                @Override
                public void call(final RespGzApplyInfo resp) {
                    showViewLoading(false);
                    // Only code 1 fills the form; other codes and errors just hide the loading
                    // view without a message.
                    if (resp != null && resp.getCode() == 1) {
                        GzApplyInfoBean bean = resp.getContent();
                        gzEdtName.setText(strNull(bean.getName(), ""));
                        gzEdtTell.setText(strNull(bean.getTel(), ""));
                        gzEdtIdc.setText(strNull(bean.getIdcard().toString(), ""));
                        // Type codes 1, 2 and 3 become the labels foreman, worker and decoration
                        // company. Any other code leaves the type text as it was.
                        if (TextUtils.equals("1", bean.getType())) {
                            gzTvType.setText("工长");
                        } else if (TextUtils.equals("2", bean.getType())) {
                            gzTvType.setText("工人");
                        } else if (TextUtils.equals("3", bean.getType())) {
                            gzTvType.setText("装修公司");
                        }
                        gzTvProvince.setText(strNull(bean.getShen(), ""));
                        gzTvCity.setText(strNull(bean.getCity(), ""));
                        // Setting this text fires the watcher, which clears the coordinates; with
                        // `dataCity` still empty, no search is requested.
                        edtArea.setText(strNull(bean.getFuwufanwei(), ""));
                        gzTvHome.setText(strNull(bean.getJiguan(), ""));
                        gzEdtHouse.setText(strNull(bean.getShigongxiaoqu(), ""));
                        gzEdtExp.setText(strNull(bean.getCongyejingli(), ""));
                        gzEdtDesc.setText(strNull(bean.getTedian(), ""));
                        // This has to come after the `edtArea.setText` above. Otherwise the
                        // watcher would wipe the saved coordinates and submitting would be
                        // refused.
                        dataLat = bean.getLat();
                        dataLng = bean.getLng();
                        // State "2" with a review opinion shows that opinion, and state "0" shows
                        // the waiting text. These lines change the text only; `setStatus` controls
                        // whether the hint is visible.
                        if (!TextUtils.isEmpty(bean.getShenheyijian()) && TextUtils.equals("2", bean.getState())) {
                            gzTvHint.setText("审核意见:" + bean.getShenheyijian());
                        } else if (TextUtils.equals("0", bean.getState())) {
                            gzTvHint.setText("请耐心等待审核");
                        }
                        // Up to three saved paths fill the slots in order, and any more are
                        // ignored. Storing them lets the form be submitted again without uploading
                        // the photos again.
                        if (bean.getIdcard_pic() != null) {
                            for (int i = 0; i < bean.getIdcard_pic().size(); i++) {
                                if (i == 0) {
                                    cameraImgPath1 = bean.getIdcard_pic().get(0);
                                    ConstantImg.load(getActivity(), gzImg1,
                                            AppConfig.HOST + cameraImgPath1, R.mipmap.zhaopian);
                                } else if (i == 1) {
                                    cameraImgPath2 = bean.getIdcard_pic().get(1);
                                    ConstantImg.load(getActivity(), gzImg2,
                                            AppConfig.HOST + cameraImgPath2, R.mipmap.zhaopian);
                                } else if (i == 2) {
                                    cameraImgPath3 = bean.getIdcard_pic().get(2);
                                    ConstantImg.load(getActivity(), gzImg3,
                                            AppConfig.HOST + cameraImgPath3, R.mipmap.zhaopian);
                                }
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showViewLoading(false);
                }
            }));
        }
    }

    /**
     * Holds the checked form values between `onViewClicked` and `initNetDataUpload`.
     */
    private Map<String, String> mapParam = new HashMap<>();

    private void initNetDataUpload() {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "join_foreman");
            // The uid is passed first, followed by the 16 values read back from `mapParam` by
            // their keys.
            subscriptions.add(request.gzSubmit(dataUid, mapParam.get("name"), mapParam.get("tel"), mapParam.get("idcard"),
                    mapParam.get("type"), mapParam.get("shen"), mapParam.get("city"),
                    mapParam.get("lng"), mapParam.get("lat"), mapParam.get("idcard_pic"),
                    mapParam.get("congyejingli"), mapParam.get("tedian"), mapParam.get("jiguan"),
                    mapParam.get("shigongxiaoqu"), mapParam.get("fuwufanwei"), mapParam.get("year"),
                    mapParam.get("pic1"))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RespCodeMsg>() {
                @Override
                public void call(final RespCodeMsg resp) {
                    showViewLoading(false);
                    // On code 1, the page is put into the same pending state as the "待审核" status
                    // in `setStatus`.
                    if (resp != null && resp.getCode() == 1) {
                        ToastUtils.getInstance().msg(resp.getContent().getMessage());
                        gzTvHint.setVisibility(View.VISIBLE);
                        gzTvHint.setText("请耐心等待审核");
                        btnSubmit.setEnabled(false);
                        btnSubmit.setText("请耐心等待审核");
                    } else if (resp != null && resp.getContent() != null) {
                        ToastUtils.getInstance().msg(resp.getContent().getMessage());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showViewLoading(false);
                    ToastUtils.getInstance().msg("提交失败，请重试");
                }
            }));
        }
    }

    /**
     * 显示拍照、相册或预览的选择框
     */
    private void cameraDialogShow(final int where, final String imgPath) {
        // The slot is saved before the dialog opens, so the upload that follows knows which image
        // and path to replace.
        cameraWhere = where;
        // The helper and its listener are built once. The tag of the clicked view picks the
        // action: "camera", "PhotoAlbum", or any other tag, which is taken as an image path to
        // preview.
        if (null == cameraUtil) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != v.getTag()) {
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
        // A stored path gets the host prefixed for preview, while an empty or null path is passed
        // through unchanged.
        String fullPath = imgPath;
        if (!TextUtils.isEmpty(imgPath)) {
            fullPath = AppConfig.HOST + imgPath;
        }
        cameraUtil.dialogShow(fullPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the camera helper, and whatever message it returns is shown as
        // a toast.
        if (null != cameraUtil) {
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
        if (null != cameraUtil) {
            // State 1 with a non-empty value means `data` is a local file path to upload. In any
            // other case `data` is shown as a message.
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

    private void initNetDataUpImg(final String filePath) {
        // Like the other requests, this one needs a uid and opens the login page when there is
        // none.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            // The uid is sent as a plain-text part next to the file part.
            RequestBody param2 = RequestBody.create(MediaType.parse("text/plain"), dataUid);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/User/get_pic");
            subscriptions.add(request.getPic(getFileBody(new File(filePath)), param2).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RespCodeMsg>() {
                @Override
                public void call(final RespCodeMsg resp) {
                    showViewLoading(false);
                    if (resp != null) {
                        // On code 1, the message holds the new server path, which goes into the
                        // slot named by `cameraWhere` and is shown with the default image as a
                        // placeholder.
                        if (resp.getCode() == 1) {
                            ToastUtils.getInstance().msg("图片保存成功！");
                            if (cameraWhere == 1) {
                                cameraImgPath1 = resp.getContent().getMessage();
                                ConstantImg.load(mContext, gzImg1, AppConfig.HOST + cameraImgPath1, R.mipmap.z_img_ic_def);
                            } else if (cameraWhere == 2) {
                                cameraImgPath2 = resp.getContent().getMessage();
                                ConstantImg.load(mContext, gzImg2, AppConfig.HOST + cameraImgPath2, R.mipmap.z_img_ic_def);
                            } else if (cameraWhere == 3) {
                                cameraImgPath3 = resp.getContent().getMessage();
                                ConstantImg.load(mContext, gzImg3, AppConfig.HOST + cameraImgPath3, R.mipmap.z_img_ic_def);
                            }
                        } else {
                            if (null != resp.getContent()) {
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
     * 构建上传文件的表单部分
     */
    private MultipartBody.Part getFileBody(File file) {
        // The file goes as raw bytes under the form field "file", named by its own file name.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
    }

    /**
     * These popups are created on the first click, and the same instances are used for the rest of
     * the fragment's life.
     */
    GzWinType winType;
    GzWinCity winCity;
    WinProvinceCityCounties winProvinceCc;
}
