/*
 * Binds the views of a MeasureOrderFragment layout to the fragment's fields and sends taps on the
 * city text, the time field and button0 to the fragment's onViewClicked. The constructor looks
 * each view up by id through Utils, which throws when a required view is missing or has the wrong
 * type. The three clickable views are also kept here so that unbind can detach their listeners.
 * unbind works once: it clears target first, so a second call throws IllegalStateException.
 */
package com.dy.hsd.credit.fitment.pager;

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

public class MeasureOrderFragment_ViewBinding implements Unbinder {
  private MeasureOrderFragment target;

  /**
   * Kept so unbind can remove the listener, because the fragment's own field is nulled before that
   * step.
   */
  private View viewTxtCity;

  private View viewEdtTime;

  private View viewButton0;

  @UiThread
  public MeasureOrderFragment_ViewBinding(final MeasureOrderFragment target, View source) {
    this.target = target;

    View view;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    // Looked up untyped first so that the same View feeds the cast field and also gets the
    // listener; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.txt_city, "field 'txtCity' and method 'onViewClicked'");
    target.txtCity = Utils.castView(view, R.id.txt_city, "field 'txtCity'", TextView.class);
    viewTxtCity = view;
    // The library's debouncing listener ignores taps that come in quick succession, so one burst
    // of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edt_time, "field 'mTxtTime' and method 'onViewClicked'");
    target.mTxtTime = Utils.castView(view, R.id.edt_time, "field 'mTxtTime'", TextView.class);
    viewEdtTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button0, "field 'button0' and method 'onViewClicked'");
    target.button0 = Utils.castView(view, R.id.button0, "field 'button0'", Button.class);
    viewButton0 = view;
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
    MeasureOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    target.edtName = null;
    target.edtPhone = null;
    target.txtCity = null;
    target.edtAddress = null;
    target.mTxtTime = null;
    target.txtDesc = null;
    target.textView = null;
    target.button0 = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, which capture the
    // fragment.
    viewTxtCity.setOnClickListener(null);
    viewTxtCity = null;
    viewEdtTime.setOnClickListener(null);
    viewEdtTime = null;
    viewButton0.setOnClickListener(null);
    viewButton0 = null;
  }
}
