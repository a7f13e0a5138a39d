/*
 * Connects RegisterFragment's five input fields and two buttons to views in the inflated layout.
 * Both tvCode and tvRegister route their taps to the single onViewClicked(View), which tells them
 * apart by view id. unbind clears every field, detaches both listeners and may be called only
 * once.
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

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * The two button views are kept so that unbind can remove their listeners.
   */
  private View viewTvCode;
  private View viewTvRegister;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtPw = Utils.findRequiredViewAsType(source, R.id.edtPw, "field 'edtPw'", EditText.class);
    target.edtInvite = Utils.findRequiredViewAsType(source, R.id.edtInvite, "field 'edtInvite'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    // tvCode feeds both a field and the click handler, so it is looked up as a plain View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tvCode, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tvCode, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed on because the fragment's switch picks the action by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    viewTvRegister = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, which limits duplicate registration
    // submits.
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
    RegisterFragment target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.edtPw = null;
    target.edtInvite = null;
    target.edtPhone = null;
    target.edtCode = null;
    target.tvCode = null;
    target.tvRegister = null;

    // Removing the listeners drops the views' references to the fragment.
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
  }
}
