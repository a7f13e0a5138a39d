/*
 * Connects StoreWaitFragment to its inflated layout. The constructor looks up each id in the
 * source view, casts the view and stores it in the fragment's field, and it forwards button clicks
 * to onViewClicked. unbind reverses this by nulling every field and detaching the click listener,
 * and it can succeed only once per binding.
 */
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

public class StoreWaitFragment_ViewBinding implements Unbinder {
  private StoreWaitFragment target;

  private View joinBtnAuditView;

  @UiThread
  public StoreWaitFragment_ViewBinding(final StoreWaitFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field named if the id is missing from the layout or the view has
    // another type, so a layout mismatch fails at bind time.
    target.joinTvHint = Utils.findRequiredViewAsType(source, R.id.join_tv_hint, "field 'joinTvHint'", TextView.class);
    target.joinTvSale = Utils.findRequiredViewAsType(source, R.id.join_tv_sale, "field 'joinTvSale'", TextView.class);
    target.joinTvCostDesc = Utils.findRequiredViewAsType(source, R.id.join_tv_cost_desc, "field 'joinTvCostDesc'", TextView.class);
    target.joinTvDuration = Utils.findRequiredViewAsType(source, R.id.join_tv_duration, "field 'joinTvDuration'", TextView.class);
    target.joinTvBusiness = Utils.findRequiredViewAsType(source, R.id.join_tv_business, "field 'joinTvBusiness'", TextView.class);
    target.joinTvCost = Utils.findRequiredViewAsType(source, R.id.join_tv_cost, "field 'joinTvCost'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.join_btn_audit, "field 'joinBtnAudit' and method 'onViewClicked'");
    target.joinBtnAudit = Utils.castView(view, R.id.join_btn_audit, "field 'joinBtnAudit'", Button.class);
    // Kept separately so unbind can still reach the button to remove its listener after the
    // fragment's field is nulled.
    joinBtnAuditView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreWaitFragment target = this.target;
    // Clearing target right after this check makes any second unbind fail here instead of touching
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinTvHint = null;
    target.joinTvSale = null;
    target.joinTvCostDesc = null;
    target.joinTvDuration = null;
    target.joinTvBusiness = null;
    target.joinTvCost = null;
    target.joinBtnAudit = null;

    joinBtnAuditView.setOnClickListener(null);
    joinBtnAuditView = null;
  }
}
