/*
 * Books a paid on-site measuring visit for the goods and store passed in the fragment arguments. A
 * deposit request fills the store's deposit, QQ and phone, and the user enters name, phone,
 * region, street address and an hour. Baidu suggestion search turns the typed address into
 * coordinates. Submitting runs checkInfo, asks for confirmation, posts the order and opens the
 * cashier screen with the returned order number. Fields carry state between these steps: dataMoney
 * gates both refetching and submitting, dataLat/dataLng come only from the suggestion listener,
 * the region ids come from the city popup, and the hour comes from the calendar's tag.
 */
package com.dy.hsd.credit.fitment.pager;

import android.app.Dialog;
import android.content.Intent;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinDialogCalendarView;
import android.dy.base.widget.WinToastDialog;
import android.dy.common.ResponseDyContent;
import android.dy.util.CallPhoneUtils;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.fitment.control.DataFitment;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogHint;
import com.dy.hsd.credit.widget.WinPopupCity3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 预约测量
 */

public class MeasureOrderFragment extends DyBasePager {
    /**
     * Set by ButterKnife.bind in onCreateViewContent and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.txt_city)
    TextView txtCity;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    /**
     * The visible text is for display only; the tag holds "year-month-day-HH", which checkInfo
     * validates and initDataGoodsGetId sends as yy_time.
     */
    @BindView(R.id.edt_time)
    TextView mTxtTime;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.text_view)
    TextView textView;
    @BindView(R.id.button0)
    Button button0;

    /**
     * Created on the first tap of the time field and reused afterwards, so its listener is
     * registered once.
     */
    private WinDialogCalendarView winDate1;

    /**
     * Created on the first tap of the region field and kept for later taps.
     */
    private WinPopupCity3 winCity3;
    /**
     * Filled together by the region popup: adrId0 to adrId3 take its four ids in order, and
     * adrCity is the city that limits address suggestions. checkInfo requires adrId3 to be
     * non-empty.
     */
    private String adrId0, adrId1, adrId2, adrId3,adrCity, adrDetail;//选择的所在地区 id
    /**
     * Read from the arguments "memberId", "store" and "goodsId"; checkInfo rejects submission if
     * any of them is empty.
     */
    private String dataMid, dataSid, dataGid;
    /**
     * Filled only by a successful deposit response, so dataMoney stays null until one arrives.
     */
    private String dataQq, dataTell, dataMoney;
    /**
     * Strings built from the suggestion point's doubles; they are null whenever the current
     * address text has no matching suggestion.
     */
    private String dataLat, dataLng;//经纬度
    private SuggestionSearch bdSuggestionSearch;//地址提示

    //显示电话对话框
    private Dialog mDialogPhone;
    /**
     * Title, content and confirm-button views of mDialogPhone, assigned when the dialog is first
     * built.
     */
    private TextView dialogTxt1, dialogTxt2, dialogTxt3;

    @Override
    protected View titleBarSet() {
        // The title bar carries a phone "consult" slot and a QQ slot beside the back button.
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("预约测量");
        title.setShowIcon(true, true, true);
        title.setTxtTitleEdtL(R.mipmap.bdphone, "咨询");
        title.setTxtTitleSetL(R.mipmap.qq, "QQ");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // Back finishes the host activity; the edit slot opens the contact dialog in phone
                // mode and the set slot opens it in QQ mode.
                if (btv.getId() == R.id.title_bar_back) {
                    getActivity().finish();
                } else if (btv.getId() == R.id.title_bar_edt) {
                    initDialog(true, "phone");
                } else if (btv.getId() == R.id.title_bar_set) {
                    initDialog(true, "qq");
                }
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        // Arguments may be absent; the three ids then stay null, no deposit is fetched and
        // checkInfo answers with the data-lost toast.
        if (getArguments() != null) {
            dataMid = getArguments().getString("memberId");
            dataSid = getArguments().getString("store");
            dataGid = getArguments().getString("goodsId");
        }
        return R.layout.bulid_measure_order;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Binding must come first, because the watcher and listener below use edtAddress.
        unbinder = ButterKnife.bind(this, view);
        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are requested only after a region has been picked, because adrCity
                // is the city limit for the search. Until then, typing never sets dataLat or
                // dataLng. The coordinates of the earlier text are dropped until a suggestion
                // matches the new one.
                dataLat = null;
                dataLng = null;
                // The watcher is attached before the search object exists on the next step, so a
                // text change fired in between skips the request instead of using a null
                // reference.
                if (bdSuggestionSearch != null && !TextUtils.isEmpty(adrCity)) {
                    bdSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .keyword(s.toString())
                            .citylimit(true)
                            .city(adrCity));
                }
            }
        });
        // One search instance per created view; onDestroy releases it.
        bdSuggestionSearch = SuggestionSearch.newInstance();
        bdSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // Each result is compared with the address text at arrival time, so a reply to an
                // older keyword only counts if its keys still match the current text.
                if (res != null && res.getAllSuggestions() != null) {
                    List<SuggestionResult.SuggestionInfo> listCity = res.getAllSuggestions();
                    if (listCity != null) {
                        String inputAdr = edtAddress.getText().toString();
                        boolean isInputAdr = false;
                        // An exact key match sets the coordinates and blocks later partial
                        // matches. Before an exact match, each partial match overwrites the
                        // coordinates, so the last one wins.
                        for (int i = 0; i < listCity.size(); i++) {
                            SuggestionResult.SuggestionInfo info = listCity.get(i);
                            if (info != null) {
                                String name = info.key;
                                if (TextUtils.equals(inputAdr, name)) {
                                    // An exact match without a point still sets isInputAdr, so
                                    // coordinates already set by an earlier partial match are
                                    // kept.
                                    if (info.pt != null) {
                                        dataLat = "" + info.pt.latitude;
                                        dataLng = "" + info.pt.longitude;
                                    }
                                    isInputAdr = true;
                                }
                                // A partial match needs the input to appear after the key's first
                                // character. With input "人民路", key "中山人民路" gives index 2 and
                                // counts, but "人民路口" gives 0 and does not. Empty input also gives
                                // 0, so it never matches partially.
                                if (!isInputAdr && !TextUtils.isEmpty(name) && name.indexOf(inputAdr) > 0 && info.pt != null) {
                                    dataLat = "" + info.pt.latitude;
                                    dataLng = "" + info.pt.longitude;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the suggestion search lives on until onDestroy.
        unbinder.unbind();
    }

    /**
     * One handler serves the region field, the submit button and the time field, switching on the
     * view id.
     */
    @OnClick({R.id.txt_city, R.id.button0, R.id.edt_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_city://选择所在地区
                // The listener is attached only when the popup is first built, so every later pick
                // goes through this same callback.
                if (winCity3 == null) {
                    winCity3 = new WinPopupCity3(mContext, getActivity());
                    winCity3.setCitySelectListener(new WinPopupCity3.City3ListListener() {
                        @Override
                        public void result(String pId, String cId, String xId, String zId, String city, String name) {
                            adrId0 = pId;
                            adrId1 = cId;
                            adrId2 = xId;
                            adrId3 = zId;
                            adrCity = city;
                            txtCity.setText(name);
                            // Clearing the address fires afterTextChanged with an empty keyword.
                            // The old coordinates are cleared until a new result matches.
                            dataLat = null;
                            dataLng = null;
                            edtAddress.setText("");//重新选择地址后，清空选择的地址

                            // This override runs after edtAddress.setText(""), so the
                            // empty-keyword search fired by that reset still uses the popup's own
                            // city value. Later searches use the short municipality name.
                            if (!TextUtils.isEmpty(name)) {//判断地址是不是四大直辖市
                                if (name.startsWith("北京")) {
                                    adrCity = "北京";
                                } else if (name.startsWith("上海")) {
                                    adrCity = "上海";
                                } else if (name.startsWith("重庆")) {
                                    adrCity = "重庆";
                                } else if (name.startsWith("天津")) {
                                    adrCity = "天津";
                                }
                            }
                        }
                    });
                }
                winCity3.showPupWin(txtCity);
                break;
            case R.id.button0://提交预约
                // Only a passing check opens the confirmation, and only its operate callback sends
                // the order, so initDataGoodsGetId runs only after validation.
                if (checkInfo()) {
                    // The confirmation shows the readable time text, not the tag.
                    String dataPsDesc = "预约时间：" + mTxtTime.getText().toString();
                    final WinDialogHint winDel = new WinDialogHint(mContext, dataPsDesc);
                    winDel.setOnOperateListener(new OnAdapterListener() {
                        @Override
                        public void click(View v, int position, String text) {
                            initDataGoodsGetId();
                        }
                    });
                    winDel.show();
                }
                break;
            case R.id.edt_time:
                // Hour precision: the callback uses year, month, day and HH, and ignores mm and
                // ss.
                if (winDate1 == null) {
                    winDate1 = new WinDialogCalendarView(mContext, "时");
                    winDate1.setSelectListener(new WinDialogCalendarView.WinCalendarListener() {
                        @Override
                        public void onSelect(String year, String month, String day, String HH, String mm, String ss) {
                            mTxtTime.setText(year + "年" + month + "月" + day + "日" + HH + "时");
                            // For example, picking hour 14 gives text ending in "日14时" and a tag
                            // ending in "-14". A tag is set only here, so before any pick
                            // checkInfo sees a null tag.
                            mTxtTime.setTag(year + "-" + month + "-" + day + "-" + HH);
                        }
                    });
                }
                winDate1.show(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The search is released when the fragment is destroyed, not in onDestroyView.
        if (bdSuggestionSearch != null) {
            bdSuggestionSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void fromNetGetData() {
        // A failed or non-1 response leaves dataMoney null, so each later call asks again; once a
        // deposit is loaded, calls do nothing.
        if (dataMoney == null) {
            initDataNet("定金");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the superclass handling.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 总的联网方法-METHOD
     */
    private void initDataNet(final String reqType) {
        // Without a goods id no request is sent, dataMoney stays null and submission is refused.
        if (!TextUtils.isEmpty(dataGid)) {
            DataFitment request = RetrofitUtil.getInstance().create(DataFitment.class, "获取定金");
            request.orderDj(dataSid, dataGid)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ResponseDyContent<Object>>() {
                        @Override
                        public void call(ResponseDyContent<Object> data) {
                            // Both the success and error callbacks clear the loading view.
                            showViewLoading(false);
                            if (data != null && data.getCode() == 1) {
                                // The content is read as a string map, and strNull supplies
                                // defaults for the values. A missing goods_costprice becomes
                                // "0.00", which checkInfo later rejects because 0.00 is not above
                                // zero.
                                Map<String, String> jObj = (Map<String, String>) data.getContent();
                                dataMoney = strNull(jObj.get("goods_costprice"), "0.00");
                                StringBuilder sbDesc = new StringBuilder();
                                // With dataMoney "50.00" and limit "500.00", the text begins
                                // "享定金¥50.00抵扣总价500.00元优惠" and is followed by the non-refund
                                // notice.
                                sbDesc.append("享定金¥").append(dataMoney).append("抵扣总价");
                                sbDesc.append(strNull(jObj.get("goods_costprice_limit"), "0.00"));
                                sbDesc.append("元优惠\n友情提示：测量定金属于店铺为您上门进行测量服务的服务费，成交后可抵");
                                sbDesc.append("等于或高于本额的总货款。为了更好的服务用户和商户，测量定金支付成功后将不予退还。");
                                txtDesc.setText(sbDesc.toString());
                                textView.setText("¥" + dataMoney);
                                // After a successful load, dataQq or dataTell can be "" and then
                                // makes initDialog show a not-found toast.
                                dataQq = strNull(jObj.get("store_qq"), "");
                                dataTell = strNull(jObj.get("store_phone"), "");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showViewLoading(false);
                        }
                    });
        }
    }

    /**
     * 校验预约测量订单信息
     */
    private boolean checkInfo() {
        if (!TextUtils.isEmpty(dataMid) && !TextUtils.isEmpty(dataSid)) {
            if (TextUtils.isEmpty(dataMoney)) {
                ToastUtils.getInstance().msg("数据走丢了");
            } else if (TextUtils.isEmpty(dataGid)) {
                ToastUtils.getInstance().msg("数据走丢了");
            } else {
                if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
                    ToastUtils.getInstance().msg("请填写姓名");
                } else if (TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
                    ToastUtils.getInstance().msg("请填写手机号");
                } else if (!StringCheckUtil.isMobileNO(edtPhone.getText().toString())) {
                    ToastUtils.getInstance().msg("手机号有误，请核对");
                } else if (TextUtils.isEmpty(txtCity.getText().toString().trim())) {
                    ToastUtils.getInstance().msg("请选择所在地区！");
                } else if (TextUtils.isEmpty(adrId3)) {
                    ToastUtils.getInstance().msg("选择所在地区有误,请重试！");
                } else if (TextUtils.isEmpty(edtAddress.getText().toString().trim())) {
                    ToastUtils.getInstance().msg("请填写详细地址");
                } else if (TextUtils.isEmpty(dataLat) || TextUtils.isEmpty(dataLng)) {
                    ToastUtils.getInstance().msg("您的地址无法使用");
                } else if (mTxtTime.getTag() == null) {
                    ToastUtils.getInstance().msg("请选择时间");
                } else if (TextUtils.isEmpty(mTxtTime.getTag().toString().trim())) {
                    ToastUtils.getInstance().msg("请选择时间");
                } else {
                    try {
                        // "0.00" parses to 0 and is refused. Text that is not a number throws, is
                        // caught, and gives the same toast.
                        if ((Double.parseDouble(dataMoney) > 0)) {//店铺需要设定定金才能提交
                            return true;
                        } else {
                            ToastUtils.getInstance().msg("店铺未设置定金");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().msg("店铺未设置定金");
                    }
                }
            }
        } else {
            ToastUtils.getInstance().msg("数据走丢了");
        }
        return false;
    }

    /**
     * 总的联网方法2-METHOD
     */
    private void initDataGoodsGetId() {
        // Called only from the confirmation callback, after checkInfo passed, so the time tag and
        // ids read below are set.
        Map<String, String> param = new HashMap<>();
        param.put("member_id", dataMid);
        param.put("city_id", adrId0);
        param.put("county_id", adrId1);
        param.put("zhen_id", adrId2);
        param.put("jiedao_id", adrId3);
        param.put("city_info", txtCity.getText().toString().trim());
        param.put("realname", edtName.getText().toString());
        param.put("phone", edtPhone.getText().toString());
        param.put("address", edtAddress.getText().toString());
        param.put("is_default", "0");
        param.put("areabaidu_lng", dataLng);
        param.put("areabaidu_lat", dataLat);
        param.put("store_id", dataSid);

        param.put("money", dataMoney);
        param.put("payment_code", "online");
        param.put("g_id", dataGid);
        param.put("yy_name", edtName.getText().toString());
        param.put("yy_phone", edtPhone.getText().toString());
        // The region text and street address are joined with no separator, for example "X区" plus
        // "Y路1号" gives "X区Y路1号".
        String address = txtCity.getText().toString() + edtAddress.getText().toString();
        param.put("yy_adressinfo", address);
        param.put("jiedao_id", adrId3);
        param.put("yy_time", mTxtTime.getTag().toString());

        DataFitment request = RetrofitUtil.getInstance().create(DataFitment.class, "预约测量");
        request.orderMeasure(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseDyContent<Object>>() {
                    @Override
                    public void call(ResponseDyContent<Object> data) {
                        showViewLoading(false);
                        // On success the order number and deposit go to the cashier screen. This
                        // activity is then finished, so going back does not return to the filled
                        // form.
                        if (data != null && data.getCode() == 1) {
                            Map<String, String> jObj = (Map<String, String>) data.getContent();
                            String orderSn = jObj.get("order_sn");
                            Bundle bundle = new Bundle();
                            bundle.putString("tab", "build");
                            bundle.putString("order", orderSn);
                            bundle.putString("payment", "");
                            bundle.putString("payName", "");
                            bundle.putString("type", "build");
                            bundle.putString("money", dataMoney);
                            bundle.putString("typeBuile", "yuYue");

                            StartActUtil.start(mContext, CashierDeskActivity.class, bundle);
                            getActivity().finish();

                        } else {
                            // A non-1 code shows the server's "message" from the content; with no
                            // content it shows a generic network-failure toast.
                            if (data.getContent() != null) {
                                Map<String, String> jObj = (Map<String, String>) data.getContent();
                                ToastUtils.getInstance().msg(jObj.get("message"));
                            } else {
                                ToastUtils.getInstance().msg("网络连接故障！");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                    }
                });
    }


    /**
     * One dialog is shared by phone and QQ mode. The title, content and confirm action are
     * rewritten on each call so they match the requested type, and isShow only decides whether it
     * is shown; both callers pass true.
     */
    private void initDialog(boolean isShow, final String type) {

        // dataTell and dataQq are null before the deposit loads and may be "" after it, and both
        // cases give the not-found toast.
        if (TextUtils.equals("phone", type) && TextUtils.isEmpty(dataTell)) {
            ToastUtils.getInstance().msg("未找到店铺电话");
        } else if (TextUtils.equals("qq", type) && TextUtils.isEmpty(dataQq)) {
            ToastUtils.getInstance().msg("未找到QQ");
        } else {
            // The view and dialog are built on the first call only; the cancel button just
            // dismisses it.
            if (mDialogPhone == null) {
                View promptView = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_button, null);
                dialogTxt2 = (TextView) promptView.findViewById(R.id.tv_content);
                dialogTxt1 = (TextView) promptView.findViewById(R.id.tv_title);
                dialogTxt3 = (TextView) promptView.findViewById(R.id.tv_ok);
                TextView tv_no = (TextView) promptView.findViewById(R.id.tv_no);
                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogPhone.dismiss();
                    }
                });
                mDialogPhone = new Dialog(mContext, R.style.Dialog_Dy);
                mDialogPhone.setContentView(promptView);
                mDialogPhone.setCanceledOnTouchOutside(false);
            }
            if (TextUtils.equals("qq", type)) {
                dialogTxt1.setText("咨询qq");
                dialogTxt2.setText(dataQq);
                dialogTxt3.setText("前往");
            } else {
                dialogTxt1.setText("咨询电话");
                dialogTxt2.setText(dataTell);
                dialogTxt3.setText("拨打");
            }
            // The confirm listener is replaced on every call, so it acts on the type of the latest
            // call.
            dialogTxt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogPhone.dismiss();
                    if (TextUtils.equals("qq", type)) {
                        // A QQ number must be non-empty and numeric; otherwise a hint dialog
                        // appears. When the QQ helper returns false, a not-found toast is shown.
                        if (TextUtils.isEmpty(dataQq) || (!StringCheckUtil.isNumeric(dataQq))) {
                            new WinToastDialog(mContext).showHint("暂时联系不到商家！", R.mipmap.ic_result_war);
                        } else if (!CallPhoneUtils.openIsQQClientAvailable(mContext, dataQq)) {
                            ToastUtils.getInstance().msg("未找到QQ!");
                        }
                    } else {
                        (new CallPhoneUtils()).callTell(mContext, dataTell);
                    }
                }
            });
            if (isShow) {
                mDialogPhone.show();
            }
        }
    }
}
