/*
 * Binds the six widgets of the second store-application layout to StoreStep2Fragment and sends
 * clicks on the bank text view and the continue button to its onViewClicked. The clickable views
 * are also kept here so unbind can detach their listeners after nulling the fragment's fields. A
 * second unbind throws.
 */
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

public class StoreStep2Fragment_ViewBinding implements Unbinder {
  private StoreStep2Fragment target;

  /**
   * Handles kept only for unbind, because by then the fragment's fields for these views are
   * already null.
   */
  private View joinTvBankView;
  private View joinBtnStep2View;

  @UiThread
  public StoreStep2Fragment_ViewBinding(final StoreStep2Fragment target, View source) {
    this.target = target;

    target.joinEdtAli = Utils.findRequiredViewAsType(source, R.id.join_edt_ali, "field 'joinEdtAli'", EditText.class);
    target.joinEdtAliNo = Utils.findRequiredViewAsType(source, R.id.join_edt_ali_no, "field 'joinEdtAliNo'", EditText.class);
    target.joinEdtBankUser = Utils.findRequiredViewAsType(source, R.id.join_edt_bank_user, "field 'joinEdtBankUser'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.join_tv_bank, "field 'joinTvBank' and method 'onViewClicked'");
    target.joinTvBank = Utils.castView(view, R.id.join_tv_bank, "field 'joinTvBank'", TextView.class);
    joinTvBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.joinEdtBankNo = Utils.findRequiredViewAsType(source, R.id.join_edt_bank_no, "field 'joinEdtBankNo'", EditText.class);
    // Both clickable views share the fragment's single onViewClicked, which switches on the view
    // id.
    view = Utils.findRequiredView(source, R.id.join_btn_step2, "field 'joinBtnStep2' and method 'onViewClicked'");
    target.joinBtnStep2 = Utils.castView(view, R.id.join_btn_step2, "field 'joinBtnStep2'", Button.class);
    joinBtnStep2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreStep2Fragment target = this.target;
    // A null target means the binding was already cleared, so a repeated unbind fails here rather
    // than touching the nulled handles.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinEdtAli = null;
    target.joinEdtAliNo = null;
    target.joinEdtBankUser = null;
    target.joinTvBank = null;
    target.joinEdtBankNo = null;
    target.joinBtnStep2 = null;

    joinTvBankView.setOnClickListener(null);
    joinTvBankView = null;
    joinBtnStep2View.setOnClickListener(null);
    joinBtnStep2View = null;
  }
}
