/*
 * Connects ActivityEnter's annotated fields and its click handler to views found under a root
 * view. ButterKnife's Utils helpers throw if a required view is missing or has the wrong type. The
 * three clickable views are also kept in this binder's own fields so that unbind can detach their
 * listeners. After unbind the activity's view fields are null, and a second unbind throws.
 */
package com.dy.hsd.credit.login;

import android.dy.base.view.DyTitleText;
import android.dy.base.widget.AutoClearEditText;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dy.hsd.credit.R;

public class ActivityEnter_ViewBinding implements Unbinder {
  private ActivityEnter target;

  private View loginView;
  private View textRegisterView;
  private View zhPwdView;

  @UiThread
  public ActivityEnter_ViewBinding(ActivityEnter target) {
    // With no root given, the activity window's decor view is searched, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityEnter_ViewBinding(final ActivityEnter target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.dy_title_txt, "field 'title'", DyTitleText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AutoClearEditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", AutoClearEditText.class);
    // Views that are both a field and a click target are found once, then cast, so a single lookup
    // serves both uses.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    loginView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. It passes the clicked view
    // through so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_register, "field 'textRegister' and method 'onViewClicked'");
    target.textRegister = Utils.castView(view, R.id.text_register, "field 'textRegister'", TextView.class);
    textRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zh_pwd, "field 'zhPwd' and method 'onViewClicked'");
    target.zhPwd = Utils.castView(view, R.id.zh_pwd, "field 'zhPwd'", TextView.class);
    zhPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityEnter target = this.target;
    // Clearing target first makes unbind run only once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.pwd = null;
    target.login = null;
    target.textRegister = null;
    target.zhPwd = null;

    // Removing the listeners stops the views from keeping the anonymous listeners alive, since
    // those listeners reference the activity.
    loginView.setOnClickListener(null);
    loginView = null;
    textRegisterView.setOnClickListener(null);
    textRegisterView = null;
    zhPwdView.setOnClickListener(null);
    zhPwdView = null;
  }
}
