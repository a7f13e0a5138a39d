/*
 * Second step of a store application: a fragment for an account name and number, a bank account
 * holder, a bank chosen through WinProvinceCityCounties and a bank account number. On the first
 * data load it reads the stored user id and, if one exists, fetches the saved application on an IO
 * thread. It fills the fields on the main thread. The continue button copies the trimmed field
 * text into the static map owned by StoreStep3Fragment and signals the host pager, so the last
 * step can submit everything. The picker callback sets a tag on joinEdtAli, and the button
 * proceeds only once that tag exists.
 */
package com.dy.hsd.credit.apply;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.OnOperateListener;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.apply.control.DataApply;
import com.dy.hsd.credit.apply.control.RespStoreApplyInfo;
import com.dy.hsd.credit.apply.entity.StoreApplyInfoBean;
import com.dy.hsd.credit.base.http.RetrofitUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreStep2Fragment extends DyBasePager {
    /**
     * Set in onCreateViewContent and used in onDestroyView, so the view must be created before it
     * is destroyed.
     */
    Unbinder unbinder;
    @BindView(R.id.join_edt_ali)
    EditText joinEdtAli;
    @BindView(R.id.join_edt_ali_no)
    EditText joinEdtAliNo;
    @BindView(R.id.join_edt_bank_user)
    EditText joinEdtBankUser;
    @BindView(R.id.join_tv_bank)
    TextView joinTvBank;
    @BindView(R.id.join_edt_bank_no)
    EditText joinEdtBankNo;
    @BindView(R.id.join_btn_step2)
    Button joinBtnStep2;
    /**
     * Stops a refetch each time fromNetGetData runs. It is reset only when onDestroyView cancels a
     * request that is still pending.
     */
    private boolean isLoadData = false;
    private String dataType, dataUid;
    /**
     * Kept so onDestroyView can cancel a pending fetch. It stays null until the first fetch made
     * with a user id.
     */
    private Subscription infoSubscription;

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("商家入驻");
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
            getArguments().getString("tab");
        }
        return R.layout.apply_store_step2;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // Binds the annotated fields and the @OnClick handler through
        // StoreStep2Fragment_ViewBinding.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the fetch is still pending, it is cancelled and isLoadData returns to false, so a
        // recreated view fetches again. A finished fetch leaves isLoadData true, so a new view is
        // not refilled from the server.
        if (infoSubscription != null && !infoSubscription.isUnsubscribed()) {
            infoSubscription.unsubscribe();
            isLoadData = false;
        }
        // Unbinding nulls the widget fields, so nothing after this call may touch them.
        unbinder.unbind();
    }

    @OnClick({R.id.join_btn_step2, R.id.join_tv_bank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join_btn_step2:
                // The tag stays null until the picker callback below sets it. Pressing continue
                // before picking only shows a toast and writes nothing to the map.
                if (joinEdtAli.getTag()==null){
                    ToastUtils.getInstance().msg("请选择地址！");
                }else {
                    // StoreStep3Fragment reads these keys back when it builds the submission. Each
                    // value is trimmed, so "  6222 " is stored as "6222".
                    StoreStep3Fragment.map.put("account_name", joinEdtAli.getText().toString().trim());
                    StoreStep3Fragment.map.put("account_code", joinEdtAliNo.getText().toString().trim());
                    StoreStep3Fragment.map.put("settlement_bank_account_name", joinEdtBankUser.getText().toString().trim());
                    StoreStep3Fragment.map.put("settlement_bank_account_number", joinEdtBankNo.getText().toString().trim());
                    // pageClickListener comes from DyBasePager. If no listener is attached, the
                    // values are still stored but nothing is told to move on.
                    if (pageClickListener!=null){
                        pageClickListener.operate(1005,"storeStep3");
                    }
                }
                break;
            case R.id.join_tv_bank:
                // The picker receives dataUid through setInfo. The text it returns is shown on
                // joinTvBank and also stored as joinEdtAli's tag, which is what unlocks the
                // continue button. The callback's code argument is ignored.
                new WinProvinceCityCounties(getActivity()).setOnOperateListener(new OnOperateListener() {
                    @Override
                    public void operate(int instruct, String data, String code) {
                        joinTvBank.setText(data);
                        joinEdtAli.setTag(data);
                    }
                }).setInfo(dataUid).show();
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        // The id is re-read on every call. When it is empty, initNetData does nothing, yet
        // isLoadData still becomes true, so a later call does not fetch even after an id has been
        // stored.
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        if (!isLoadData) {
            initNetData();
            isLoadData = true;
        }

    }

    //获取入驻Data
    private void initNetData() {
        if (!TextUtils.isEmpty(dataUid)) {
            showViewLoading(true);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/show_store");
            Observable<RespStoreApplyInfo> observable = request.storeApplyInfo(dataUid);
            // The request runs on an IO thread and its result arrives on the main thread, where
            // the widgets may be touched. Both handlers hide the loading view.
            infoSubscription = observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespStoreApplyInfo>() {
                        @Override
                        public void call(RespStoreApplyInfo resp) {
                            showViewLoading(false);
                            // Only a response with code 1 fills the fields. Any other code just
                            // hides the loader and leaves the fields as they were.
                            if (resp!=null&&resp.getCode() == 1) {
                                StoreApplyInfoBean dataStore = resp.getContent();
                                joinEdtAli.setText(strNull(dataStore.getAccount_name(), ""));
                                joinEdtAliNo.setText(strNull(dataStore.getAccount_code(), ""));

                                joinEdtBankUser.setText(strNull(dataStore.getBank_account_name(), ""));
                                joinTvBank.setText(strNull(dataStore.getBank_name(), ""));
                                joinEdtBankNo.setText(strNull(dataStore.getBank_account_number(), ""));

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failure does nothing beyond hiding the loader.
                            showViewLoading(false);
                        }
                    });
        }
    }

}
