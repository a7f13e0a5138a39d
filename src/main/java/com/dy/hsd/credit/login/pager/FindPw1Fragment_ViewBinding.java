/*
 * Binds four views of the password-find page to a FindPw1Fragment and wires its clicks. The
 * constructor looks up two EditText fields and two TextView fields in source and writes them into
 * the target. It routes clicks on tvCode and tvChange to target.onViewClicked. unbind must be
 * called once the views are done with: it clears those fields and detaches the listeners.
 */
package com.dy.hsd.credit.login.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dy.hsd.credit.R;

public class FindPw1Fragment_ViewBinding implements Unbinder {
  private FindPw1Fragment target;

  /**
   * These two views are kept so unbind can remove their listeners, which hold a reference to
   * target.
   */
  private View viewTvCode;
  private View viewTvChange;

  @UiThread
  public FindPw1Fragment_ViewBinding(final FindPw1Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain all four ids.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCode, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tvCode, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    // The debouncing listener drops rapid repeat clicks. Both views call the same onViewClicked,
    // which tells them apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChange, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tvChange, "field 'tvChange'", TextView.class);
    viewTvChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPw1Fragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtCode = null;
    target.tvCode = null;
    target.tvChange = null;

    // Clearing the listeners lets target be collected even if the views outlive it.
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
  }
}
