/*
 * Collects the details of a new bank card (holder name, ID card number, card number, area and
 * bank) and posts them to the server, then finishes the host activity with result 401 on success.
 * The bank and area choices come from two lists fetched on the first tap and shown in PopupWinList
 * pickers, and later taps reuse the cached lists and pickers. Choosing a bank stores its server
 * key in dataBankId along with the shown name. isInputContent checks the fields in a fixed order
 * and requires that key before the add request is sent.
 */
package com.dy.hsd.credit.account.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.common.model.City3Adr;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.PopupWinList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 添加银行卡
 */
public class BankNewFragment extends DyBasePager implements View.OnClickListener {


    /**
     * Holder name, ID card number and card number inputs; each is read both by isInputContent and
     * by the add request.
     */
    EditText mEdtName, mEdtCard, mEdtNo;

    //添加
    TextView mTxtAdd;

    //所在银行
    TextView bankEdtName;
    /**
     * A second tap target that opens the same bank picker as bankEdtName.
     */
    private TextView bankTxtName;

    //开户行城市
    TextView mTxtAdr;
    /**
     * Each picker is created on its first show and gets its data only then, so later changes to
     * the lists do not reach it.
     */
    private PopupWinList winPopupAdr;
    private PopupWinList winPopupBank;


    //省份数据
    private List<City3Adr> listCity0 = new ArrayList<>();
    /**
     * Area names in the same order as listCity0; these are the strings the area picker shows.
     */
    private List<String> listStr0 = new ArrayList<>();
    /**
     * listBank holds bank keys and listBankStr holds bank names at matching indexes, so a picked
     * index maps a name back to its key.
     */
    private List<String> listBank = new ArrayList<>();
    private List<String> listBankStr = new ArrayList<>();

    //省份cd
    private String dataCode;
    //银行卡
    private String dataBankId;


    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("添加银行卡");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                //点击事件
                getActivity().finish();
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_bank_add_card;
    }

    @Override
    protected void onCreateViewContent(View view) {

        mTxtAdd = (TextView) view.findViewById(R.id.bank_add_submit);
        bankEdtName = (TextView) view.findViewById(R.id.bank_add_bank);
        bankTxtName = (TextView) view.findViewById(R.id.bank_add_select);
        mTxtAdr = (TextView) view.findViewById(R.id.bank_add_adr);
        mEdtName = (EditText) view.findViewById(R.id.bank_add_name);
        mEdtCard = (EditText) view.findViewById(R.id.bank_add_card_id);
        mEdtNo = (EditText) view.findViewById(R.id.bank_add_no);

        mTxtAdd.setOnClickListener(this);
        bankEdtName.setOnClickListener(this);
        bankTxtName.setOnClickListener(this);
        mTxtAdr.setOnClickListener(this);
    }

    @Override
    protected void fromNetGetData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_add_bank:
            case R.id.bank_add_select:
                // The first tap fetches the bank list, and that fetch opens the picker itself when
                // it succeeds; later taps show the cached picker directly.
                if (listBankStr.isEmpty()) {
                    initDataBank();
                } else {
                    winShowBank();
                }
                break;
            case R.id.bank_add_adr:
                if (listStr0.isEmpty()) {
                    initDataC();
                } else {
                    winShowCity();
                }
                break;
            case R.id.bank_add_submit:
                // The add request is sent only when every check in isInputContent passes.
                if (isInputContent(1)) {
                    initDataAddBankCard();
                }
                break;

            default:

                break;
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    private void winShowCity() {
        if (winPopupAdr == null) {
            winPopupAdr = new PopupWinList(mContext, getActivity());
            winPopupAdr.setOnSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int pId, int position, String str) {
                    // Only the area name is kept, as the text that is later sent; the area's
                    // record is not stored.
                    mTxtAdr.setText(str);
                }
            });
            winPopupAdr.setData(listStr0, 0);
        }
        winPopupAdr.showPupWin(mTxtAdr);

    }

    private void winShowBank() {
        if (winPopupBank == null) {
            winPopupBank = new PopupWinList(mContext, getActivity());
            winPopupBank.setOnSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int pId, int position, String str) {
                    try {
                        // pId is used as the index into listBank, which matches the listBankStr
                        // order given to the picker; if the index is out of range the exception is
                        // caught and the selection is ignored.
                        dataBankId = listBank.get(pId);
                        bankEdtName.setText(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            winPopupBank.setData(listBankStr, 0);
        }
        // The bank picker is also anchored to the area text view.
        winPopupBank.showPupWin(mTxtAdr);

    }


    /**
     * 银行列表
     */
    private void initDataBank() {
        // Sent with no parameters; the bank list is not specific to a member.
        Map<String, Object> params = new HashMap<>();

        // Uses a different request helper and base URL from the other calls here, as a GET with
        // logging turned off.
        DyXUtilsUtil.getInstance(getActivity()).setLog(false)
                .requestGet(AppConfig.url2 + "User/bank_list", params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String ret) {
                try {
                    if (TextUtils.equals("1", ret)) {
                        JSONArray arr = new JSONArray(result);
                        listBank.clear();
                        listBankStr.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            // Each element must have string "key" and "value" fields; if one is
                            // missing, the catch shows the network toast and keeps the entries
                            // already added.
                            listBank.add(obj.getString("key"));
                            listBankStr.add(obj.getString("value"));
                        }
                        // Opens the picker right after the lists are filled, so the first tap both
                        // loads and shows.
                        winShowBank();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }

            }

            @Override
            public void onLoadState(int ret, String result) {
                showViewLoading(false);
                if (ret == 1) {
                    showViewLoading(true);
                } else if (ret == 4 || ret == 3) {
                    ToastUtils.getInstance().msg(result);
                }
            }
        });
    }

    //初始化请求
    private void initDataC() {
        // Requests the top-level areas, using id "0" as the parent.
        String url = AppConfig.url1 + "m=MemberApi&c=Address&a=arealist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", "0");

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String ret) {
                try {
                    if (TextUtils.equals("1", ret)) {
                        JSONArray arr = new JSONArray(result);
                        Gson gson = new Gson();
                        listCity0.clear();
                        listStr0.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            String sObj = arr.getJSONObject(i).toString();
                            City3Adr bean = gson.fromJson(sObj, City3Adr.class);
                            listCity0.add(bean);
                            listStr0.add(bean.getArea_name());
                        }
                        // As with banks, a successful first load opens the picker at once.
                        winShowCity();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int ret, String result) {
                showViewLoading(false);
                if (ret == 1) {
                    showViewLoading(true);
                } else if (ret == 4 || ret == 3) {
                    ToastUtils.getInstance().msg(result);
                }
            }
        });
    }


    //初始化请求
    private void initDataAddBankCard() {
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        String sUrl = AppConfig.url1 + "m=MemberApi&c=Bank&a=add";
        // Sends every form field; the area text goes in bank_zhihang and the shown bank name goes
        // next to its key.
        RequestParams params = new RequestParams(sUrl);
        params.addBodyParameter("member_id", uId);
        params.addBodyParameter("bank_name", bankEdtName.getText().toString());
        params.addBodyParameter("pdc_bank_id", dataBankId);
        params.addBodyParameter("bank_num", mEdtNo.getText().toString());
        params.addBodyParameter("realname", mEdtName.getText().toString());
        params.addBodyParameter("idcard", mEdtCard.getText().toString());
        params.addBodyParameter("bank_zhihang", mTxtAdr.getText().toString());

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String ret) {
                try {
                    if (TextUtils.equals("1", ret)) {
                        // On success the result is parsed as a JSON object and its "message" field
                        // is shown.
                        JSONObject obj = new JSONObject(result);
                        String conn = obj.optString("message");
                        ToastUtils.getInstance().msg("" + conn);
                        // Result 401 is the code BankCardFragment's onActivityResult checks before
                        // reloading its list.
                        getActivity().setResult(401);
                        getActivity().finish();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int ret, String result) {
                showViewLoading(false);
                if (ret == 1) {
                    showViewLoading(true);
                } else if (ret == 4 || ret == 3) {
                    ToastUtils.getInstance().msg(result);
                }
            }
        });

    }

    //判断输入
    private boolean isInputContent(int type) {
        // Checks run in a fixed order and only the first failure is shown; empty checks use the
        // trimmed text, while the ID card and card number validators get the untrimmed text.
        if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {

            ToastUtils.getInstance().msg("请输入用户名");

        } else if (TextUtils.isEmpty(mEdtCard.getText().toString().trim())) {

            ToastUtils.getInstance().msg("请输入身份证号");

        } else if (!StringCheckUtil.IDCardValidate(mEdtCard.getText().toString())) {

            ToastUtils.getInstance().msg("身份证号码有误，请核对");

        } else if (TextUtils.isEmpty(mEdtNo.getText().toString().trim())) {

            ToastUtils.getInstance().msg("请输入银行卡号");

        } else if (!StringCheckUtil.checkBankCard(mEdtNo.getText().toString())) {

            ToastUtils.getInstance().msg("银行卡号码有误，请核对");

        } else if (TextUtils.isEmpty(mTxtAdr.getText().toString().trim())) {

            ToastUtils.getInstance().msg("请选择开户省份");

        } else if (TextUtils.isEmpty(bankEdtName.getText().toString().trim())) {

            ToastUtils.getInstance().msg("请选择开户行");

        } else if (!TextUtils.isEmpty(dataBankId)) {
            return true;
        } else {
            ToastUtils.getInstance().msg("请选择开户行");
        }
        // Every branch that shows a message ends here with false.
        return false;
    }
}
