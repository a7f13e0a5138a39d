package com.dy.hsd.credit.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dy.hsd.credit.R;

/**
 * Binds the audit button and hint of StorePayAuditFragment; the button calls onViewClicked.
 */
public class StorePayAuditFragment_ViewBinding implements Unbinder {
  private StorePayAuditFragment target;

  private View joinBtnAuditView;

  @UiThread
  public StorePayAuditFragment_ViewBinding(final StorePayAuditFragment target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.join_btn_audit, "field 'joinBtnAudit' and method 'onViewClicked'");
    target.joinBtnAudit = Utils.castView(view, R.id.join_btn_audit, "field 'joinBtnAudit'", Button.class);
    joinBtnAuditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.joinTvHint = Utils.findRequiredViewAsType(source, R.id.join_tv_hint, "field 'joinTvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorePayAuditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinBtnAudit = null;
    target.joinTvHint = null;

    joinBtnAuditView.setOnClickListener(null);
    joinBtnAuditView = null;
  }
}
