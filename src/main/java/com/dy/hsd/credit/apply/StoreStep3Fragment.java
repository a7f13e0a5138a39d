/*
 * Final step of the store application. It shows the account name from preferences, fills the store
 * name, level, term and class from the server, and submits the whole application. Earlier steps
 * leave their values in the public static map under fixed keys. This fragment adds store_name and
 * sends every key's value in one request, with null for any key that was never put. Both requests
 * run on an IO thread, report on the main thread and are held in one CompositeSubscription that
 * onDestroyView clears. An empty user id opens ActivityEnter instead of making either request.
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
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreStep3Fragment extends DyBasePager {
  Unbinder unbinder;
  @BindView(R.id.join_tv_account)
  TextView joinTvAccount;
  @BindView(R.id.join_tv_level)
  TextView joinTvLevel;
  @BindView(R.id.join_tv_during)
  TextView joinTvDuring;
  @BindView(R.id.join_tv_class)
  TextView joinTvClass;
  @BindView(R.id.join_edt_store)
  EditText joinEdtStore;
  @BindView(R.id.join_btn_step3)
  Button joinBtnStep3;
  /**
   * Set after the first fetch attempt and never reset in this class, so the info request runs at
   * most once per fragment instance, even when its view is recreated.
   */
  private boolean isLoadData=false;
  private String dataType,dataUid;
  private final CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Static and mutable, so values written by the step fragments outlive any single instance and
   * are shared by every StoreStep3Fragment. Nothing in this class removes entries.
   */
  public static Map<String,String> map=new HashMap<>();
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
    return R.layout.apply_store_step3;
  }

  @Override
  protected void onCreateViewContent(View view) {
    unbinder = ButterKnife.bind(this, view);
    // Must run after binding, since joinTvAccount is null before it. A missing "name" preference
    // falls back to a blank label.
    joinTvAccount.setText(SharePreferenceUtil.getInstance(mContext).getString("name",""));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Uses clear() rather than unsubscribe(). This cancels pending requests, and a cleared
    // CompositeSubscription still accepts later additions, while an unsubscribed one would cancel
    // them at once.
    subscriptions.clear();
    unbinder.unbind();
  }

  @OnClick({R.id.join_tv_account, R.id.join_tv_level, R.id.join_tv_during, R.id.join_btn_step3})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.join_tv_account:
        break;
      case R.id.join_tv_level:
        break;
      case R.id.join_tv_during:
        break;
      // Submitting reads the store name field, so it only works while the view is bound.
      case R.id.join_btn_step3:
        initNetDataUploadStore();
        break;
    }
  }
  @Override
  protected void fromNetGetData() {
    // Re-read on every call, so an id stored later is still seen by the submit path, which checks
    // dataUid again.
    dataUid = SharePreferenceUtil.getInstance().getString("uId");
    if(!isLoadData){
      initNetData();
      isLoadData=true;
    }

  }
  //获取入驻Data
  private void initNetData() {
    // With no user id, ActivityEnter is opened and isLoadData still becomes true, so the info
    // fetch is never retried for this instance.
    if (TextUtils.isEmpty(dataUid)) {
      OpenStartUtil.start(getActivity(), ActivityEnter.class);
    }else {
      showViewLoading(true);
      DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "/MemberApi/StoreJoin/show_store");
      Observable<RespStoreApplyInfo> observable = request.storeApplyInfo(dataUid);
      // Adding the fetch to the composite lets onDestroyView cancel it while pending, so its
      // handler cannot write to widgets that unbind has nulled.
      subscriptions.add(observable.subscribeOn(Schedulers.io())
              .unsubscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<RespStoreApplyInfo>() {
                @Override
                public void call(RespStoreApplyInfo resp) {
                  showViewLoading(false);
                  // Only code 1 fills the fields. Level, term and class come from sg_name,
                  // joinin_year and store_class_names respectively.
                  if (resp!=null&&resp.getCode() == 1) {
                    StoreApplyInfoBean dataStore = resp.getContent();
                    joinEdtStore.setText(strNull(dataStore.getStore_name(),""));
                    joinTvLevel.setText(strNull(dataStore.getSg_name(),""));
                    joinTvDuring.setText(strNull(dataStore.getJoinin_year(),""));
                    joinTvClass.setText(strNull(dataStore.getStore_class_names(),""));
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
    //提交入驻Data
    private void initNetDataUploadStore() {
        // Same guard as the fetch: without a user id, nothing is submitted and ActivityEnter is
        // opened.
        if (TextUtils.isEmpty(dataUid)) {
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
        } else {
            showViewLoading(true);
            // Written to the shared map first, so map.get("store_name") below sends the field's
            // current trimmed text.
            map.put("store_name", joinEdtStore.getText().toString().trim());
            DataApply request = RetrofitUtil.getInstance().create(DataApply.class, "step1");
            // The arguments are positional, so their order must match storeStep1's parameter list.
            // A key never put into map is sent as null; for example, bank_code and sg_id are
            // written by neither this fragment nor StoreStep2Fragment.
            Observable<RespCodeMsg> observable = request.storeStep1(dataUid,
                        map.get("member_neme"),        //真实姓名
                        map.get("company_name"),           //公司名称
                        map.get("company_address"),                  //所在地地址
                        map.get("company_address_detail"),            //公司详细地址
                        map.get("company_phone"),                //公司电话
                        map.get("company_employee_count"),                       //员工总数
                        map.get("company_registered_capital"),                   //注册资金
                        map.get("contacts_name"),          //联系人姓名
                        map.get("contacts_phone"),             //联系人电话
                        map.get("contacts_email"),             //电子邮箱
                        map.get("business_licence_number"),                   //营业执照注册号
                        map.get("business_licence_address"),        //营业证照所在地
                        map.get("business_licence_start"),              //营业执照有效期开始日期
                        map.get("business_sphere"),               //法定经营范围
                        map.get("business_licence_number_electronic"),           //营业执照电子版
                        map.get("account_code"),   //银行开户账号
                        map.get("account_name"), //银行开户名称
                        map.get("bank_code"),           //银行编号
                        map.get("settlement_bank_account_name"),//结算账户名称
                        map.get("store_name"),      //店铺名称
                        map.get("settlement_bank_account_number"),   //结算账号
                        map.get("sg_id"),                 //店铺等级
                        map.get("store_class_ids"),               //店铺分类ID串
                        map.get("joinin_year")               //入驻年份
                );
            // Added to the same composite as the fetch, so leaving the view cancels a pending
            // submit. The loader is hidden in both outcomes.
            subscriptions.add(observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RespCodeMsg>() {
                        @Override
                        public void call(RespCodeMsg resp) {
                            showViewLoading(false);
                            // A code other than 1 hides the loader but shows nothing and keeps the
                            // page as it is. Code 1 shows the server's message and passes 1010
                            // with a status text to the host listener.
                            if (resp!=null&&resp.getCode() == 1) {
                                ToastUtils.getInstance().msg(resp.getContent().getMessage());
                                if(pageClickListener!=null){
                                    pageClickListener.operate(1010,"待审核");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors hide the loader and show a failure message. The button stays
                            // usable, so the user can retry.
                            showViewLoading(false);
                            ToastUtils.getInstance().msg("提交失败，请重试");
                        }
                    }));
        }
    }

}
