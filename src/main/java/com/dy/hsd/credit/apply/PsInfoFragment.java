/*
 * Drives the delivery-staff (配送员) application page: it loads any saved application for the
 * logged-in user, takes contact details, a city, a typed service address turned into coordinates
 * by Baidu suggestion search, delivery ways and service stores chosen from server lists, and three
 * uploaded ID-card photos, then submits everything as one form. Non-empty dataLat/dataLng act as
 * the "valid address" flag that both list popups and submission require. The chosen way and store
 * ids live in the tags of tvWay and tvStore, and the server paths of the photos in
 * cameraImgPath1-3; submission reads them back from there. Every request runs on the io scheduler,
 * returns on the main thread and is kept in one CompositeSubscription that is cleared with the
 * view.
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
import com.dy.hsd.credit.apply.control.RespPsApplyInfo;
import com.dy.hsd.credit.apply.control.RespPsStore;
import com.dy.hsd.credit.apply.control.RespPsWay;
import com.dy.hsd.credit.apply.entity.OnAddress3CityListener;
import com.dy.hsd.credit.apply.entity.PsApplyInfoBean;
import com.dy.hsd.credit.apply.entity.PsStoreBean;
import com.dy.hsd.credit.apply.entity.PsWayBean;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.ActivityEnter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A pager whose button and hint follow the application status; the button text itself later
 * decides whether a click pays or submits.
 */
public class PsInfoFragment extends DyBasePager {
    @BindView(R.id.ps_tv_hint)
    TextView tvHint;
    @BindView(R.id.ps_tv_city)
    TextView tvCity;
    @BindView(R.id.ps_tv_way)
    TextView tvWay;
    @BindView(R.id.ps_edt_area)
    EditText edtArea;
    @BindView(R.id.ps_tv_store)
    TextView tvStore;
    @BindView(R.id.ps_edt_name)
    EditText edtName;
    @BindView(R.id.ps_edt_tell)
    EditText edtTell;
    @BindView(R.id.ps_btn_open)
    Button btnOpen;

    @BindView(R.id.ps_edt_nick)
    EditText edtNick;
    @BindView(R.id.ps_edt_car)
    EditText edtCar;
    @BindView(R.id.ps_edt_qq)
    EditText edtQQ;
    @BindView(R.id.edtSignYear)
    EditText edtSignYear;

    @BindView(R.id.join_img_id1)
    ImageView imgIdCard1;
    @BindView(R.id.join_img_id2)
    ImageView imgIdCard2;
    @BindView(R.id.join_img_id3)
    ImageView imgIdCard3;

    Unbinder unbinder;

    private SuggestionSearch bdSuggestionSearch;

    /**
     * dataUid comes from shared preferences on each fetch, dataStatus from the arguments or
     * setStatus, dataCity from the city popup, and dataLat/dataLng from the saved application or a
     * matching address suggestion.
     */
    private String dataUid, dataStatus, dataCity, dataLng, dataLat;

    /**
     * Way and store lists are cached after the first successful fetch; while non-empty, a click
     * opens the popup at once without another request.
     */
    private List<PsWayBean> listCarry = new ArrayList<>();
    List<PsStoreBean> listStore = new ArrayList<>();
    GzWinCity winCity;
    private PsWinCarry winCarry;
    private PsWinStore winStore;

    /**
     * Server-relative photo paths returned by the upload call or the saved application;
     * AppConfig.HOST is prefixed only for display, and the raw paths are what submission joins.
     */
    private String cameraImgPath1, cameraImgPath2, cameraImgPath3;
    /**
     * Set before the photo dialog opens and read only when an upload reply arrives, so the reply
     * fills whichever slot was tapped last.
     */
    private int cameraWhere;//1-3 表示第n张图
    /**
     * Holds every request made here so onDestroyView can cancel them all together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected View titleBarSet() {
        // The title tap closes the whole hosting activity, not only this page.
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("配送员");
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
        // Reads the status before the layout is inflated; the status is only stored here, and the
        // views change only when setStatus is called.
        if (getArguments() != null) {
            dataStatus = getArguments().getString("status");
        }
        return R.layout.apply_ps_info;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Binding must come first, because every listener below touches the bound views.
        unbinder = ButterKnife.bind(this, view);

        // Each edit of the service address starts a new geocoding attempt, so the coordinates
        // always belong to the current text or are empty.
        edtArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 按输入的地址在所选城市内请求检索建议; the coordinates of the earlier text are
                // dropped until a suggestion matches the new one.
                dataLat = "";
                dataLng = "";
                // Without a chosen city no request is sent, so the cleared coordinates stay empty
                // and the way/store popups and submission stay blocked.
                if (bdSuggestionSearch != null && !TextUtils.isEmpty(dataCity)) {
                    bdSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .keyword(s.toString()).citylimit(true).city(dataCity));
                }
            }
        });
        // Created after the watcher is attached; the watcher checks for null, so text set before
        // this point sends no request.
        bdSuggestionSearch = SuggestionSearch.newInstance();
        bdSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // The listener fires asynchronously, so a reply may belong to an older keyword; it
                // is always matched against the text in the box now.
                if (res != null && res.getAllSuggestions() != null) {
                    List<SuggestionResult.SuggestionInfo> listCity = res.getAllSuggestions();
                    if (listCity != null) {
                        // Example: typed "A路" with keys "A路1号" then "A路": the first entry sets
                        // coordinates by substring, the second matches exactly and overwrites
                        // them.
                        String inputAdr = edtArea.getText().toString();
                        boolean isInputAdr = false;

                        // Only an entry whose key equals the typed address exactly sets
                        // isInputAdr. After that, later entries no longer get the substring
                        // fallback. Entries before it can still have set the coordinates by
                        // substring, and the exact match then overwrites them. If nothing matches,
                        // dataLat/dataLng stay as the text watcher cleared them.
                        for (int i = 0; i < listCity.size(); i++) {
                            SuggestionResult.SuggestionInfo info = listCity.get(i);
                            String name = info.key;
                            if (TextUtils.equals(inputAdr, name)) {
                                if (info.pt != null) {
                                    dataLat = info.pt.latitude + "";
                                    dataLng = info.pt.longitude + "";
                                }
                                isInputAdr = true;
                            }

                            if (!isInputAdr) {
                                if (!TextUtils.isEmpty(name)) {
                                    int index = name.indexOf(inputAdr);
                                    if (index >= 0 && info.pt != null) {
                                        dataLat = info.pt.latitude + "";
                                        dataLng = info.pt.longitude + "";
                                    }
                                }
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * Maps one of three known status strings to hint text and button label; any other value,
     * including null, falls to the default and shows "提交申请".
     */
    public void setStatus(String status) {
        this.dataStatus = status;
        // The "去支付" label set here is what onViewClicked later tests to send the user to payment
        // instead of submitting.
        if (TextUtils.equals(status, "审核通过")) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("审核通过");
            btnOpen.setText("去支付");

        } else if (TextUtils.equals(status, "审核不通过")) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("审核意见:审核不通过，请重新申请");
            btnOpen.setText("提交申请");
        } else if (TextUtils.equals(status, "待审核")) {
            tvHint.setVisibility(View.GONE);
            tvHint.setText("请耐心等待审核");
            btnOpen.setText("请耐心等待审核");
            btnOpen.setEnabled(false);

            tvCity.setEnabled(false);
            tvWay.setEnabled(false);
            tvStore.setEnabled(false);

            imgIdCard1.setEnabled(false);
            imgIdCard2.setEnabled(false);
            imgIdCard3.setEnabled(false);

        } else {
            tvHint.setVisibility(View.GONE);
            btnOpen.setText("提交申请");
        }
    }

    @Override
    protected void fromNetGetData() {
        // The previous uid is kept so a login that happens after the first display still triggers
        // the load.
        String lastUid = dataUid;
        dataUid = SharePreferenceUtil.getInstance().getString("uId");

        // The tag on tvHint is a once-only flag, so the saved application loads only the first
        // time for this view. A recreated view has no tag, so it loads again, and so does a view
        // first shown without a uid once a uid is there.
        if (tvHint.getTag() == null || TextUtils.isEmpty(lastUid) && !TextUtils.isEmpty(dataUid)) {
            initNetData();
            tvHint.setTag(1);
        }
    }

    @Override
    public void onDestroyView() {
        // The Baidu search object is released before the views go away, so no suggestion callback
        // arrives for this view after unbind.
        if (bdSuggestionSearch != null)
            bdSuggestionSearch.destroy();
        super.onDestroyView();
        // Clearing unsubscribes every pending request, so no callback touches views that are
        // unbound on the next line.
        subscriptions.clear();
        unbinder.unbind();
    }

    @OnClick({R.id.ps_tv_city, R.id.ps_tv_way, R.id.ps_tv_store
            , R.id.join_img_id1, R.id.join_img_id2, R.id.join_img_id3, R.id.ps_btn_open})
    public void onViewClicked(View view) {
        // Each branch opens a picker or dialog; the results come back through listeners that write
        // into views, tags and fields, not through return values.
        switch (view.getId()) {
            case R.id.ps_tv_city:
                //选择城市
                if (winCity == null) {
                    winCity = new GzWinCity(getActivity());
                    winCity.setResultListener(new OnAddress3CityListener() {
                        @Override
                        public void result(String province, String city, String area, String local) {
                            tvCity.setText(province + city + area);
                            dataCity = local;
                        }
                    });
                }
                // The uid is passed on every show, so a login that happens after the popup was
                // built is still used.
                winCity.setInfo(dataUid);
                winCity.show();
                break;
            case R.id.ps_tv_way:
                //选择配送方式
                if (!TextUtils.isEmpty(dataLat) && !TextUtils.isEmpty(dataLng)) {
                    initNetDataCarry(true);
                } else {
                    ToastUtils.getInstance().msg("请先填写有效服务地区");
                }
                break;
            case R.id.ps_tv_store:
                //选择服务商家
                if (!TextUtils.isEmpty(dataLat) && !TextUtils.isEmpty(dataLng)) {
                    initNetDataStore(true);
                } else {
                    ToastUtils.getInstance().msg("请先填写有效服务地区");
                }
                break;
            case R.id.join_img_id1:
                //拍照
                cameraDialogShow(1, cameraImgPath1);
                break;
            case R.id.join_img_id2:
                //拍照
                cameraDialogShow(2, cameraImgPath2);
                break;
            case R.id.join_img_id3:
                //拍照
                cameraDialogShow(3, cameraImgPath3);
                break;
            case R.id.ps_btn_open:
                // A button labelled "去支付" (set by setStatus on approval) hands control to the host
                // with instruction 2003; any other label submits the form.
                if (TextUtils.equals("去支付", btnOpen.getText())) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(2003, "支付信息");
                    }
                } else {
                    initNetDataUpload();
                }
                break;
        }
    }

    /**
     * 方法描述：配送员信息获取
     */
    private void initNetData() {
        // Without a uid nothing is loaded and the form stays empty; upload later sends the user to
        // login.
        if (!TextUtils.isEmpty(dataUid)) {
            showViewLoading(true);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "配送员信息");
            subscriptions.add(request.psApplyInfo(dataUid)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespPsApplyInfo>() {
                        @Override
                        public void call(RespPsApplyInfo resp) {
                            showViewLoading(false);
                            // Code 1 is treated as success here and in the other requests; any
                            // other code or a null reply leaves the form untouched.
                            if (resp != null && resp.getCode() == 1) {
                                PsApplyInfoBean bean = resp.getContent();

                                tvHint.setText("审核意见:" + strNull(bean.getWork_message(), ""));

                                // Fetches both lists silently so the saved way and store ids can
                                // be turned back into names and tags.
                                initNetDataCarryList(false, bean.getSend_id());
                                initNetDataStoreList(false, bean.getWork_seller_id());

                                edtName.setText(strNull(bean.getWork_realname(), ""));
                                edtNick.setText(strNull(bean.getWork_name(), ""));
                                edtTell.setText(strNull(bean.getWork_tel(), ""));
                                edtQQ.setText(strNull(bean.getWork_qq(), ""));
                                // Setting the address fires the text watcher, which clears
                                // dataLat/dataLng; the saved coordinates must be assigned after
                                // this line, or they would be lost.
                                edtArea.setText(strNull(bean.getWork_addres(), ""));
                                edtCar.setText(strNull(bean.getCar_info(), ""));
                                dataLat = bean.getLat();
                                dataLng = bean.getLng();

                                // Photos map by position: index 0 front, 1 back, 2 hand-held;
                                // extra entries are ignored, and missing ones leave their slot
                                // empty.
                                if (bean.getIdcard_pic() != null) {
                                    for (int i = 0; i < bean.getIdcard_pic().size(); i++) {
                                        if (i == 0) {
                                            cameraImgPath1 = bean.getIdcard_pic().get(0);
                                            ConstantImg.load(getActivity(), imgIdCard1, AppConfig.HOST + cameraImgPath1, R.mipmap.zhaopian);
                                        } else if (i == 1) {
                                            cameraImgPath2 = bean.getIdcard_pic().get(1);
                                            ConstantImg.load(getActivity(), imgIdCard2, AppConfig.HOST + cameraImgPath2, R.mipmap.zhaopian);
                                        } else if (i == 2) {
                                            cameraImgPath3 = bean.getIdcard_pic().get(2);
                                            ConstantImg.load(getActivity(), imgIdCard3, AppConfig.HOST + cameraImgPath3, R.mipmap.zhaopian);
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
     * 方法描述：配送员申请提交
     */
    private void initNetDataUpload() {
        // With no uid the login screen is opened instead of submitting.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            String stCity = tvCity.getText().toString().trim();
            String stArea = edtArea.getText().toString().trim();
            String stType, stShop;
            // The tags hold comma-joined ids set by the popups or by the list loaders, for example
            // "2,5"; an empty tag means nothing chosen.
            stType = tvWay.getTag() == null ? "" : tvWay.getTag().toString();
            stShop = tvStore.getTag() == null ? "" : tvStore.getTag().toString();

            // The form is sent only if every check passes; mapParam stays null otherwise and
            // isTxtEnable blocks the request.
            boolean isTxtEnable = false;
            HashMap<String, String> mapParam = null;
            // Checks run in this fixed order and only the first failing one shows its message, so
            // the user fixes one field at a time.
            if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
                ToastUtils.getInstance().msg("请输入真实姓名");
            } else if (TextUtils.isEmpty(edtTell.getText().toString().trim())) {
                ToastUtils.getInstance().msg("请输入联系电话");
            } else if (TextUtils.isEmpty(edtNick.getText().toString().trim())) {
                ToastUtils.getInstance().msg("请填写昵称");
            } else if (TextUtils.isEmpty(stType)) {
                ToastUtils.getInstance().msg("请选择配送方式");
            } else if (TextUtils.isEmpty(edtQQ.getText().toString().trim())) {
                ToastUtils.getInstance().msg("请输入联系QQ");
            } else if (TextUtils.isEmpty(edtCar.getText().toString().trim())) {
                ToastUtils.getInstance().msg("请输入配送车辆");

            } else if (TextUtils.isEmpty(stCity)) {
                ToastUtils.getInstance().msg("请选择服务地区");
            } else if (TextUtils.isEmpty(stArea)) {
                ToastUtils.getInstance().msg("请填写服务地区");
            } else if (TextUtils.isEmpty(dataLng)) {
                ToastUtils.getInstance().msg("服务地区无效,请重新编辑");

            } else if (TextUtils.isEmpty(stShop)) {
                ToastUtils.getInstance().msg("请选择服务商家");
            } else if (TextUtils.isEmpty(edtSignYear.getText().toString().trim())) {
                ToastUtils.getInstance().msg("请填写签约年限");
            } else if (TextUtils.isEmpty(cameraImgPath1)) {
                ToastUtils.getInstance().msg("请上传身份证正面照片");
            } else if (TextUtils.isEmpty(cameraImgPath2)) {
                ToastUtils.getInstance().msg("请上传身份证反面照片");
            } else if (TextUtils.isEmpty(cameraImgPath3)) {
                ToastUtils.getInstance().msg("请上传手持身份证照片");
            } else {
                isTxtEnable = true;
                mapParam = new HashMap<>();
                mapParam.put("member_id", dataUid);
                mapParam.put("work_name", edtNick.getText().toString());
                mapParam.put("work_realname", edtName.getText().toString());
                mapParam.put("work_seller_id", stShop);
                mapParam.put("work_tel", edtTell.getText().toString());
                mapParam.put("work_qq", edtQQ.getText().toString().trim());
                // The stored address joins the city text and the typed area, for example "X省Y市Z区"
                // + "某路1号" gives "X省Y市Z区某路1号".
                mapParam.put("work_addres", stCity + stArea);
                mapParam.put("lng", dataLng);
                mapParam.put("lat", dataLat);
                mapParam.put("send_id", stType);
                mapParam.put("car_info", edtCar.getText().toString());

                // The three server paths are joined with "|" in front, back, hand-held order, for
                // example "a.jpg|b.jpg|c.jpg".
                mapParam.put("idcard_pic", cameraImgPath1 + "|" + cameraImgPath2 + "|" + cameraImgPath3);
                mapParam.put("pic1", "");
                mapParam.put("year", edtSignYear.getText().toString());


            }

            if (isTxtEnable) {
                showViewLoading(true);
                DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "join_foreman");
                subscriptions.add(request.psJoin(mapParam)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<RespCodeMsg>() {
                            @Override
                            public void call(RespCodeMsg resp) {
                                showViewLoading(false);
                                // On success the page moves to the waiting state by itself,
                                // without calling setStatus, so the pickers stay enabled until the
                                // status is set again.
                                if (resp != null && resp.getCode() == 1) {
                                    ToastUtils.getInstance().msg(resp.getContent().getMessage());

                                    tvHint.setVisibility(View.VISIBLE);
                                    tvHint.setText("请耐心等待审核");
                                    btnOpen.setEnabled(false);
                                    btnOpen.setText("请耐心等待审核");

                                } else {
                                    // Failure replies show the server message; a null reply shows
                                    // nothing, and only a thrown error gives the generic retry
                                    // message.
                                    if (resp != null) {
                                        ToastUtils.getInstance().msg(resp.getContent().getMessage());
                                    }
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
    }

    /**
     * 方法描述：配送方式弹窗
     */
    private void initNetDataCarry(boolean isShowLoad) {
        // An empty cache with isShowLoad true fetches the list, then this method runs again with
        // false, so an empty reply ends there instead of looping.
        if (listCarry.size() > 0) {
            if (winCarry == null) {
                winCarry = new PsWinCarry(getActivity());
                // The popup reports the chosen names as text and their ids as tag; submission
                // reads only the tag.
                winCarry.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int instruct, String text, String tag) {
                        tvWay.setText(text);
                        tvWay.setTag(tag);
                    }
                });
            }
            winCarry.setInfo(dataUid, listCarry);
            winCarry.show();
        } else if (isShowLoad) {
            initNetDataCarryList(true, null);
        }
    }

    private void initNetDataCarryList(boolean isShowLoad, final List<String> sends) {
        if (isShowLoad) {
            showViewLoading(true);
        }
        // Shared by the click path (isShowLoad true: show loader, then open the popup) and the
        // saved-application path (false: restore the saved choice silently).
        DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "carry_type");
        subscriptions.add(request.psCarry(dataUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RespPsWay>() {
                    @Override
                    public void call(RespPsWay resp) {
                        // The loader is hidden only on the click path, because the silent path
                        // never showed it; errors always hide it.
                        if (isShowLoad) {
                            showViewLoading(false);
                            if (resp != null && resp.getCode() == 1) {
                                listCarry = resp.getContent();
                                initNetDataCarry(false);
                            }
                        } else {
                            if (resp != null && resp.getCode() == 1) {
                                listCarry = resp.getContent();

                                // Each saved id is looked up in the list; for sends ["2","5"] and
                                // list ids 2→"A", 5→"B", the view shows "A,B" and the tag becomes
                                // "2,5".
                                if (sends != null && sends.size() > 0) {
                                    StringBuilder sbStr = new StringBuilder();
                                    StringBuilder sbStrId = new StringBuilder();

                                    for (int i = 0; i < sends.size(); i++) {
                                        for (int j = 0; j < listCarry.size(); j++) {
                                            if (TextUtils.equals(sends.get(i), listCarry.get(j).getId())) {
                                                // The separator depends on the position in the saved
                                                // list, not on whether something was already
                                                // written, and unmatched ids add nothing.
                                                if (i == 0) {
                                                    sbStr.append(listCarry.get(j).getDis_name());
                                                    sbStrId.append(sends.get(i));
                                                } else {
                                                    sbStr.append(",").append(listCarry.get(j).getDis_name());
                                                    sbStrId.append(",").append(sends.get(i));
                                                }
                                            }
                                        }
                                    }

                                    tvWay.setText(sbStr.toString());
                                    tvWay.setTag(sbStrId.toString());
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

    /**
     * 方法描述：配送商家弹窗
     */
    private void initNetDataStore(boolean isShowLoad) {
        // Mirrors the way popup: a cached list opens at once, otherwise one loading fetch reopens
        // it with isShowLoad false.
        if (listStore.size() > 0) {
            if (winStore == null) {
                winStore = new PsWinStore(getActivity());
                winStore.setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int instruct, String text, String tag) {
                        tvStore.setText(text);
                        tvStore.setTag(tag);
                    }
                });
            }
            winStore.setInfo(dataUid, listStore);
            winStore.show();
        } else if (isShowLoad) {
            initNetDataStoreList(true, null);
        }
    }

    private void initNetDataStoreList(boolean isShowLoad, final List<String> store) {
        if (isShowLoad) {
            showViewLoading(true);
        }
        // Store entries arrive under getInfo() of the content, unlike the way list, which is the
        // content itself.
        DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "店铺配送");
        subscriptions.add(request.psStore(dataUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RespPsStore>() {
                    @Override
                    public void call(RespPsStore resp) {
                        if (isShowLoad) {
                            showViewLoading(false);
                        }
                        // Click path: store the list and open the popup; every other case falls to
                        // the silent branch, which only acts on a success code.
                        if (resp != null && resp.getCode() == 1 && isShowLoad) {
                            showViewLoading(false);
                            listStore = resp.getContent().getInfo();
                            initNetDataStore(false);
                        } else {
                            if (resp != null && resp.getCode() == 1) {
                                listStore = resp.getContent().getInfo();

                                if (store != null && store.size() > 0) {
                                    StringBuilder sbStr = new StringBuilder();
                                    StringBuilder sbStrId = new StringBuilder();

                                    // Same name lookup as for ways, matched on store_id; for saved
                                    // ["7"] and a store 7 named "S", the view shows "S" and the
                                    // tag becomes "7".
                                    for (int i = 0; i < store.size(); i++) {
                                        for (int j = 0; j < listStore.size(); j++) {
                                            if (TextUtils.equals(store.get(i), listStore.get(j).getStore_id())) {
                                                if (i == 0) {
                                                    sbStr.append(listStore.get(j).getStore_name());
                                                    sbStrId.append(store.get(i));
                                                } else {
                                                    sbStr.append(",").append(listStore.get(j).getStore_name());
                                                    sbStrId.append(",").append(store.get(i));
                                                }
                                            }
                                        }
                                    }

                                    tvStore.setText(sbStr.toString());
                                    tvStore.setTag(sbStrId.toString());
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

    private PhoneCameraUtil cameraUtil;

    /**
     * 方法描述：弹出拍照/相册选择框
     */
    private void cameraDialogShow(int where, String imgPath) {
        // The slot number is saved before the dialog opens because the result comes back much
        // later through onActivityResult.
        cameraWhere = where;
        // The camera helper and its dialog are built once; the dialog's buttons are told apart by
        // their view tags.
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag "camera" asks for camera permission, "PhotoAlbum" opens the gallery,
                    // and any other tag is taken as a picture URL to preview.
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
        // A stored path becomes a full URL, for example "p/1.jpg" becomes AppConfig.HOST +
        // "p/1.jpg"; an empty or null path is passed on unchanged.
        String imgUrl = "";
        if (!TextUtils.isEmpty(imgPath)) {
            imgUrl = AppConfig.HOST + imgPath;
        } else {
            imgUrl = imgPath;
        }

        cameraUtil.dialogShow(imgUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the camera helper, which reports any message through the
        // listener, shown as a toast.
        if (cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String str) {
                    ToastUtils.getInstance().msg(str);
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
                    // State 1 with a non-empty value means the value is a local file path to
                    // upload; any other result carries a message that is shown instead.
                    if (state == 1 && !TextUtils.isEmpty(data)) {//拍照返回状态判断
                        initNetDataUpImg(data);
                    } else {
                        ToastUtils.getInstance().msg(data);
                    }
                }
            });
        }
    }

    /**
     * 描述:上传图片
     */
    private void initNetDataUpImg(String filePath) {
        // Uploads need the uid as a form part, so without one the photo is dropped silently.
        if (!TextUtils.isEmpty(dataUid)) {
            showViewLoading(true);
            // The uid travels as a plain-text multipart part beside the file part.
            MediaType type = MediaType.parse("text/plain");
            final RequestBody uidBody = RequestBody.create(type, dataUid);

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
                                    // On success the message field carries the server path of the
                                    // photo, which fills the slot chosen in cameraDialogShow and
                                    // is shown with the host prefix.
                                    if (cameraWhere == 1) {
                                        cameraImgPath1 = resp.getContent().getMessage();
                                        ConstantImg.load(mContext, imgIdCard1, AppConfig.HOST + cameraImgPath1, R.mipmap.z_img_ic_def);
                                    } else if (cameraWhere == 2) {
                                        cameraImgPath2 = resp.getContent().getMessage();
                                        ConstantImg.load(mContext, imgIdCard2, AppConfig.HOST + cameraImgPath2, R.mipmap.z_img_ic_def);
                                    } else if (cameraWhere == 3) {
                                        cameraImgPath3 = resp.getContent().getMessage();
                                        ConstantImg.load(mContext, imgIdCard3, AppConfig.HOST + cameraImgPath3, R.mipmap.z_img_ic_def);
                                    }
                                } else {
                                    // Failures show the server message when there is content,
                                    // otherwise a generic network error.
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
     * Wraps the file as a multipart form part named "file" with its own file name and a generic
     * binary media type.
     */
    private MultipartBody.Part getFileBody(File file) {
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
        return photo;
    }

}
