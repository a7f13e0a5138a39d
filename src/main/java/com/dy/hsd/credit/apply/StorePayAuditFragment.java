/*
 * Shows a payment-audit page made of a title bar whose click finishes the host activity, a hint
 * text and an audit button bound with ButterKnife. setStatus chooses the button label, visibility
 * and hint from the status string. A click either forwards code 1021 to pageClickListener or shows
 * the pending-review state. fromNetGetData reads the stored uId and at most once per load either
 * starts ActivityEnter, when the uid is empty, or fetches the store-join info. onDestroyView
 * cancels that request if it is still running.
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

public class StorePayAuditFragment extends DyBasePager {
    /**
     * Set in onCreateViewContent and released in onDestroyView; unbind is called unconditionally
     * there, so binding must have happened first.
     */
    Unbinder unbinder;
    @BindView(R.id.join_btn_audit)
    Button joinBtnAudit;
    @BindView(R.id.join_tv_hint)
    TextView joinTvHint;

    private String dataUid;
    private String dataStatus;
    private String dataType;
    /**
     * Stops fromNetGetData from repeating the request. It is cleared on request failure and when
     * onDestroyView cancels a running request.
     */
    private boolean isLoadData = false;
    /**
     * Held only for the show_store request, so that onDestroyView can cancel it.
     */
    private Subscription storeSubscription;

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
            final String tab = getArguments().getString("tab");
        }
        return R.layout.apply_store_pay_audit;
    }

    @Override
    protected void onCreateViewContent(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is reset only when a still-running request is cancelled, so the next
        // fromNetGetData retries it; a finished request leaves the flag set.
        if (storeSubscription != null && !storeSubscription.isUnsubscribed()) {
            storeSubscription.unsubscribe();
            isLoadData = false;
        }
        unbinder.unbind();
    }

    @OnClick(R.id.join_btn_audit)
    public void onViewClicked() {
        // For the failed status, the click forwards code 1021 and its label to pageClickListener,
        // or shows a toast when there is no listener. Any other status, null included, hides the
        // button and shows the pending hint, as setStatus's else branch does.
        if (TextUtils.equals(dataStatus, "缴费审核失败")) {
            if (pageClickListener != null) {
                pageClickListener.operate(1021, "付款凭证");
            } else {
                ToastUtils.getInstance().msg("请等待管理员审核,我们会在1-2个工作日之内尽快处理！");
            }
        } else {
            joinBtnAudit.setVisibility(View.GONE);
            joinBtnAudit.setText("待审核");
            joinTvHint.setText("入驻申请已经提交,请等待管理员审核");
        }
    }

    /**
     * Writes to the bound views, so it must be called between onCreateViewContent and
     * onDestroyView. Only an exact match of the failed string shows the button; any other value,
     * null included, hides it.
     */
    public void setStatus(String status) {
        this.dataStatus = status;
        if (TextUtils.equals(status, "缴费审核失败")) {
            joinBtnAudit.setVisibility(View.VISIBLE);
            joinBtnAudit.setText("提交凭证");
            joinTvHint.setText("支付凭证审核失败");
        } else {
            joinBtnAudit.setVisibility(View.GONE);
            joinBtnAudit.setText("待审核");
            joinTvHint.setText("入驻申请已经提交,请等待管理员审核");
        }
    }

    @Override
    protected void fromNetGetData() {
        // The uid is re-read on every call, but the request runs only once per instance unless it
        // fails or is cancelled. The flag is also set when initNetData only opened the login screen.
        dataUid = SharePreferenceUtil.getInstance().getString("uId");
        if (!isLoadData) {
            initNetData();
            isLoadData = true;
        }
    }

    private void initNetData() {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            // The loading indicator is cleared in both the success and the error callback.
            showViewLoading(true);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/show_store");
            // The request runs on the io scheduler and delivers on the main thread, so both
            // callbacks can touch views. The Subscription is stored so it can be cancelled.
            storeSubscription = request.storeApplyInfo(dataUid).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespStoreApplyInfo>() {
                                   @Override
                                   public void call(RespStoreApplyInfo resp) {
                                       showViewLoading(false);
                                       // Only code 1 changes the hint. A null response or any
                                       // other code just hides the loading state and leaves
                                       // isLoadData set, so the request is not retried.
                                       if (resp != null && resp.getCode() == 1) {
                                           StoreApplyInfoBean cBean = resp.getContent();
                                           joinTvHint.setText("付款审核失败:");
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showViewLoading(false);
                                    // Clearing the flag lets the next fromNetGetData call try the
                                    // request again.
                                    isLoadData = false;
                                    ToastUtils.getInstance().msg("网络请求失败,请稍后重试");
                                }
                            });
        }
    }

    /**
     * Builds the xieyi request the same way as initNetData, including the ActivityEnter fallback
     * for an empty uid. Its Subscription is not kept in a field, and an error only hides the
     * loading state without touching isLoadData.
     */
    private void initNetDataS() {
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/xieyi");
            request.storeProtocol(dataUid).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespProtocol>() {
                                   @Override
                                   public void call(RespProtocol resp) {
                                       showViewLoading(false);
                                       if (resp != null && resp.getCode() == 1) {
                                           RespProtocol.ContentBean cBean = resp.getContent();
                                           String strArticle = cBean.getDoc_content();
                                           if (TextUtils.isEmpty(strArticle)) {

                                           }
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    showViewLoading(false);
                                }
                            });
        }
    }

}
