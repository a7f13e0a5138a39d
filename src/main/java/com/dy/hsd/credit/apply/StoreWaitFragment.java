/*
 * Shows the state of a store-joining application. Once per fragment it fetches the saved
 * application details for the stored user id and fills six text rows. It then maps the status
 * string given to setStatus onto the hint text and the action button. When a status has been set,
 * it is applied again after the fetch, because the first row is also the hint view. Button taps
 * are routed by that status either to the host's page listener or to a toast. The fetch is
 * cancelled in onDestroyView before the view bindings are cleared.
 */
package com.dy.hsd.credit.apply;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.apply.control.DataApply;
import com.dy.hsd.credit.apply.control.RespProtocol;
import com.dy.hsd.credit.apply.control.RespStoreApplyInfo;
import com.dy.hsd.credit.apply.entity.StoreApplyInfoBean;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.ActivityEnter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreWaitFragment extends DyBasePager {

    @BindView(R.id.join_tv_hint)
    TextView joinTvHint;

    @BindView(R.id.join_tv_sale)
    TextView joinTvSale;

    @BindView(R.id.join_tv_cost_desc)
    TextView joinTvCostDesc;

    @BindView(R.id.join_tv_duration)
    TextView joinTvDuration;

    @BindView(R.id.join_tv_business)
    TextView joinTvBusiness;

    @BindView(R.id.join_tv_cost)
    TextView joinTvCost;

    @BindView(R.id.join_btn_audit)
    Button joinBtnAudit;

    /**
     * Makes fromNetGetData start the details request at most once per fragment instance. It is set
     * even when the request is skipped for a missing user id, so a later call does not retry.
     */
    private boolean isLoadData = false;
    private String dataUid;
    /**
     * Last status passed to setStatus, and null until then. onViewClicked reads it, and it is
     * applied again after the details load.
     */
    private String dataStatus;
    private String dataType;
    /**
     * Kept so onDestroyView can cancel a details request still in flight before the views it
     * writes to are unbound.
     */
    private Subscription infoSubscription;

    Unbinder unbinder;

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
        if(getArguments() != null) {
            getArguments().getString("tab");
        }
        return R.layout.apply_store_wait;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // The returned Unbinder is released in onDestroyView, which nulls every bound view field.
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Only the awaiting-payment, review-failed and payment-review-failed states show the button.
     * Any unmatched status, including null, gets the same display as pending review. It writes to
     * the bound views directly, so the views must already be bound.
     */
    public void  setStatus(String status){
        dataStatus = status;
        if(TextUtils.equals(status, "待审核")){
            joinBtnAudit.setVisibility(View.GONE);
            joinBtnAudit.setText("待审核");
            joinTvHint.setText("入驻申请已经提交,请等待管理员审核");
        }else if(TextUtils.equals(status, "待付款")){
            joinBtnAudit.setVisibility(View.VISIBLE);
            joinBtnAudit.setText("去支付");
            joinTvHint.setText("入驻申请信息通过");
        }else if(TextUtils.equals(status, "审核失败")){
            joinBtnAudit.setVisibility(View.VISIBLE);
            joinBtnAudit.setText("下一步");
            joinTvHint.setText("审核失败，请重新提交");
        }else if(TextUtils.equals(status, "支付待审核")){
            joinBtnAudit.setVisibility(View.GONE);
            joinBtnAudit.setText("下一步");
            joinTvHint.setText("支付凭证审核中.");
        }else if(TextUtils.equals(status, "缴费审核失败")){
            joinBtnAudit.setVisibility(View.VISIBLE);
            joinBtnAudit.setText("提交凭证");
            joinTvHint.setText("支付凭证审核失败");
        }else{
            joinBtnAudit.setVisibility(View.GONE);
            joinBtnAudit.setText("待审核");
            joinTvHint.setText("入驻申请已经提交,请等待管理员审核");
        }
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        if(!isLoadData) {
            initNetData();
            isLoadData = true;
        }
    }

    //显示
    private void initNetData() {
        // With no stored user id the login screen is opened instead, and no loading indicator is
        // shown.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);

            DataApply eService = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/show_store");
            // The request runs on the io scheduler and the callbacks on the main thread, so both
            // handlers can touch views directly.
            infoSubscription = eService.storeApplyInfo(dataUid)
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespStoreApplyInfo>() {
                        @Override
                        public void call(RespStoreApplyInfo resp) {
                            showViewLoading(false);

                            // A null response or any code other than 1 leaves the rows as they
                            // were; the loading indicator has already been hidden above.
                            if(resp == null || resp.getCode() != 1 ) return;

                            StoreApplyInfoBean dataStore = resp.getContent();
                            // The company name goes into the hint view, but setStatus below
                            // overwrites it whenever a status is already set. So the name stays
                            // visible only while dataStatus is null.
                            joinTvHint.setText(strNull(dataStore.getCompany_name(), ""));
                            joinTvSale.setText(strNull(dataStore.getCompany_address(), ""));
                            joinTvCostDesc.setText(strNull(dataStore.getCompany_address_detail(), ""));
                            joinTvDuration.setText(strNull(dataStore.getCompany_phone(), ""));
                            joinTvBusiness.setText(strNull(dataStore.getCompany_employee_count(), ""));
                            joinTvCost.setText(strNull(dataStore.getCompany_registered_capital(), ""));
                            if (dataStatus != null) {
                                setStatus(dataStatus);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An error only hides the loading indicator; the rows stay empty and
                            // the user is told nothing.
                            showViewLoading(false);
                        }
                    });
        }
    }

    //获取协议
    private void initNetDataS() {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);

            DataApply eService = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/xieyi");
            eService.storeProtocol(dataUid)
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespProtocol>() {
                        @Override
                        public void call(RespProtocol resp) {
                            showViewLoading(false);

                            if(resp == null || resp.getCode() != 1 ) return;
                            String strArticle = resp.getContent().getDoc_content();
                            if(TextUtils.isEmpty(strArticle)){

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



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing before unbind stops a late response from writing to fields that unbind
        // sets to null. unbind throws if it runs a second time on the same binding.
        if (infoSubscription != null) {
            infoSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.join_btn_audit)
    public void onViewClicked() {
        if(TextUtils.equals(dataStatus, "待付款")){
            if (pageClickListener != null) {
                pageClickListener.operate(1021, "去支付");
            }
        }else if(TextUtils.equals(dataStatus, "审核失败")){
            if (pageClickListener != null) {
                pageClickListener.operate(1003, "first");
            }
        }else if(TextUtils.equals(dataStatus, "缴费审核失败")){
            joinBtnAudit.setVisibility(View.VISIBLE);
            joinBtnAudit.setText("提交凭证");
            joinTvHint.setText("支付凭证审核失败");
        }else{
            ToastUtils.getInstance().msg("请等待管理员审核,我们会在1-2个工作日之内尽快处理！");
        }
    }
}
