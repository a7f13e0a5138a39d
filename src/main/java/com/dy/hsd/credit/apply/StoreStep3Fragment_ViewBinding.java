package com.dy.hsd.credit.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dy.hsd.credit.R;

/**
 * Binds the views of StoreStep3Fragment; the account, level, during and submit views call
 * onViewClicked.
 */
public class StoreStep3Fragment_ViewBinding implements Unbinder {
  private StoreStep3Fragment target;

  private View joinTvAccountView;
  private View joinTvLevelView;
  private View joinTvDuringView;
  private View joinBtnStep3View;

  @UiThread
  public StoreStep3Fragment_ViewBinding(final StoreStep3Fragment target, View source) {
    this.target = target;

    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    View view = Utils.findRequiredView(source, R.id.join_tv_account, "field 'joinTvAccount' and method 'onViewClicked'");
    target.joinTvAccount = Utils.castView(view, R.id.join_tv_account, "field 'joinTvAccount'", TextView.class);
    joinTvAccountView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.join_tv_level, "field 'joinTvLevel' and method 'onViewClicked'");
    target.joinTvLevel = Utils.castView(view, R.id.join_tv_level, "field 'joinTvLevel'", TextView.class);
    joinTvLevelView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.join_tv_during, "field 'joinTvDuring' and method 'onViewClicked'");
    target.joinTvDuring = Utils.castView(view, R.id.join_tv_during, "field 'joinTvDuring'", TextView.class);
    joinTvDuringView = view;
    view.setOnClickListener(click);
    target.joinTvClass = Utils.findRequiredViewAsType(source, R.id.join_tv_class, "field 'joinTvClass'", TextView.class);
    target.joinEdtStore = Utils.findRequiredViewAsType(source, R.id.join_edt_store, "field 'joinEdtStore'", EditText.class);
    view = Utils.findRequiredView(source, R.id.join_btn_step3, "field 'joinBtnStep3' and method 'onViewClicked'");
    target.joinBtnStep3 = Utils.castView(view, R.id.join_btn_step3, "field 'joinBtnStep3'", Button.class);
    joinBtnStep3View = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreStep3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinTvAccount = null;
    target.joinTvLevel = null;
    target.joinTvDuring = null;
    target.joinTvClass = null;
    target.joinEdtStore = null;
    target.joinBtnStep3 = null;

    joinTvAccountView.setOnClickListener(null);
    joinTvAccountView = null;
    joinTvLevelView.setOnClickListener(null);
    joinTvLevelView = null;
    joinTvDuringView.setOnClickListener(null);
    joinTvDuringView = null;
    joinBtnStep3View.setOnClickListener(null);
    joinBtnStep3View = null;
  }
}
