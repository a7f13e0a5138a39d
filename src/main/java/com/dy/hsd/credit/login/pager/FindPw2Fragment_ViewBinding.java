/*
 * Connects FindPw2Fragment's pwd, newPwd and textBc fields to views in the inflated layout and
 * routes taps on text_bc to onViewClicked. unbind reverses both. The constructor needs the
 * layout's root view, and unbind may be called only once.
 */
package com.dy.hsd.credit.login.pager;

import android.dy.base.widget.AutoClearEditText;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dy.hsd.credit.R;

public class FindPw2Fragment_ViewBinding implements Unbinder {
  private FindPw2Fragment target;

  private View viewTextBc;

  @UiThread
  public FindPw2Fragment_ViewBinding(final FindPw2Fragment target, View source) {
    this.target = target;

    View view;
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", AutoClearEditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'newPwd'", AutoClearEditText.class);
    // text_bc feeds both a field and a click handler, so the View is kept in viewTextBc for
    // removing the listener later.
    view = Utils.findRequiredView(source, R.id.text_bc, "field 'textBc' and method 'onViewClicked'");
    target.textBc = Utils.castView(view, R.id.text_bc, "field 'textBc'", TextView.class);
    viewTextBc = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, which limits duplicate submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPw2Fragment target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException instead of a
    // silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwd = null;
    target.newPwd = null;
    target.textBc = null;

    // Removing the listener drops the view's reference to the fragment.
    viewTextBc.setOnClickListener(null);
    viewTextBc = null;
  }
}
