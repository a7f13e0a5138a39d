/*
 * Runs the withdrawal form: it shows the balance passed in the arguments, lets the user choose a
 * bank card through UserCenterActivity, and posts a withdrawal request. The chosen card's id is
 * kept as the tag of mTxtNo, which onActivityResult sets and both submit and initData read. On
 * submit the amount and card are checked, a pay-password dialog is shown, and its result triggers
 * initData, which toasts the server's message or error.
 */
package com.dy.hsd.credit.account.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.EditCashierInputFilter;
import android.dy.util.ToastUtils;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.UserCenterActivity;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.widget.WinDialogPayKey;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

//提现申请
public class WalletGetFragment extends DyBasePager implements View.OnClickListener {
    private EditText mEdtPrice;
    private TextView mTxtPrice;
    private TextView mTxtName, mTxtNo;
    private Button mBtn0;
    private String mDataMoney;
    private String mDataUid;

    @Override
    protected View titleBarSet() {
        DyTitleText titleTxt = new DyTitleText(mContext);
        titleTxt.setTxtTitleName("提取现金");
        titleTxt.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return titleTxt;
    }

    @Override
    protected int onCreateViewId() {
        // Arguments are optional; without them both the member id and the balance stay null.
        if (getArguments() != null) {
            mDataUid = getArguments().getString("useId");
            mDataMoney = getArguments().getString("money");
        }

        return R.layout.mine_wallet_get;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mTxtName = (TextView) view.findViewById(R.id.txt_bank_name);
        mTxtNo = (TextView) view.findViewById(R.id.txt_bank_no);
        mBtn0 = (Button) view.findViewById(R.id.btn_submit);

        mTxtPrice = (TextView) view.findViewById(R.id.txt_price);
        mEdtPrice = (EditText) view.findViewById(R.id.edt_txt);
        InputFilter[] filters = {new EditCashierInputFilter()};
        mEdtPrice.setFilters(filters);
        mTxtPrice.setText("¥" + mDataMoney);

        mTxtName.setOnClickListener(this);
        mTxtNo.setOnClickListener(this);
        mBtn0.setOnClickListener(this);
    }

    @Override
    protected void fromNetGetData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_bank_name:
            case R.id.txt_bank_no:
                //选择银行卡
                Intent intent = new Intent(mContext, UserCenterActivity.class);
                intent.putExtra("tab", "bank");
                intent.putExtra("bankCard", "113");
                // Request code 311 is the one onActivityResult matches for a card selection.
                getActivity().startActivityForResult(intent, 311);
                break;
            case R.id.btn_submit:
                String price = mEdtPrice.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.getInstance().msg("请输入金额");
                    return;
                }

                // The tag is set only by a card selection result, so null means no card has been
                // chosen yet; initData depends on this check.
                if (mTxtNo.getTag() == null) {
                    ToastUtils.getInstance().msg("请选择银行卡号");
                    return;
                }

                WinDialogPayKey winPayKey = new WinDialogPayKey(mContext);
                winPayKey.setSelectListener(new WinDialogPayKey.WinDateSelectListener() {
                    @Override
                    public void onSelect(String pwdConfirm, String pwd, String price) {
                        // The amount sent to the server is the one the dialog returns, not the
                        // text field read above; the dialog receives that text through show.
                        initData(price, pwd);
                    }
                });
                winPayKey.show(price, true);

                break;
            default:
                break;
        }
    }

    //银行卡选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A card is accepted only for request 311, result code 411 and non-null data; any other
        // result leaves the current selection unchanged.
        if (requestCode == 311 && resultCode == 411 && data != null) {
            mTxtName.setText(data.getStringExtra("bankName"));
            // The bank id goes into the tag for the request, while the visible text shows the card
            // number.
            mTxtNo.setTag(data.getStringExtra("bankId"));
            mTxtNo.setText(data.getStringExtra("bankNo"));
        }
    }

    private void initData(String price, String pwd) {
        String sUrl = AppConfig.url1 + "m=MemberApi&c=Withdraw&a=dowithdraw";
        RequestParams params = new RequestParams(sUrl);
        params.addBodyParameter("member_id", mDataUid);
        params.addBodyParameter("pdc_amount", price);
        params.addBodyParameter("paypassword", pwd);
        // The submit check has already ensured the tag is non-null before the dialog could call
        // this.
        params.addBodyParameter("bank_id", mTxtNo.getTag().toString());


        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // On success the server's message field is toasted; on any other return code
                    // the raw result is toasted.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jObj = new JSONObject(result);
                        ToastUtils.getInstance().msg(jObj.optString("message"));
                    } else
                        ToastUtils.getInstance().msg(result);
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // State 1 shows the loading view, states 3 and 4 hide it and toast the error, and
                // any other state only hides it.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }
}
