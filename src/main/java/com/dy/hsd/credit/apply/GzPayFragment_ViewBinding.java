/*
 * Connects GzPayFragment's fields to the views in its layout by id and sends clicks from the two
 * pay buttons, the proof image and the submit button to onViewClicked. The constructor sets every
 * field, and the lookup throws if a required view is missing. unbind reverses this by setting the
 * fields to null and removing the four click listeners.
 */
package com.dy.hsd.credit.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dy.hsd.credit.R;

public class GzPayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also marks the binding as cleared.
   */
  private GzPayFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewAli;
  private View viewWx;
  private View viewImgPay;
  private View viewSubmit;

  @UiThread
  public GzPayFragment_ViewBinding(final GzPayFragment target, View source) {
    this.target = target;

    target.tvHint = Utils.findRequiredViewAsType(source, R.id.join_tv_hint, "field 'tvHint'", TextView.class);
    target.joinTvUser = Utils.findRequiredViewAsType(source, R.id.join_tv_user, "field 'joinTvUser'", TextView.class);
    target.joinTvMsg = Utils.findRequiredViewAsType(source, R.id.join_tv_msg, "field 'joinTvMsg'", TextView.class);
    // The description string names both the field and the method, and it appears in the error
    // message if the id is missing.
    View view = Utils.findRequiredView(source, R.id.join_btn_Ali, "field 'joinBtnAli' and method 'onViewClicked'");
    target.joinBtnAli = Utils.castView(view, R.id.join_btn_Ali, "field 'joinBtnAli'", Button.class);
    viewAli = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling through to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_btn_Wx, "field 'joinBtnWx' and method 'onViewClicked'");
    target.joinBtnWx = Utils.castView(view, R.id.join_btn_Wx, "field 'joinBtnWx'", Button.class);
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_img_pay, "field 'joinImgPay' and method 'onViewClicked'");
    target.joinImgPay = Utils.castView(view, R.id.join_img_pay, "field 'joinImgPay'", ImageView.class);
    viewImgPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.joinEdtNote = Utils.findRequiredViewAsType(source, R.id.join_edt_note, "field 'joinEdtNote'", EditText.class);
    view = Utils.findRequiredView(source, R.id.join_btn_audit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.join_btn_audit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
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
    GzPayFragment target = this.target;
    // A second call to unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.joinTvUser = null;
    target.joinTvMsg = null;
    target.joinBtnAli = null;
    target.joinBtnWx = null;
    target.joinImgPay = null;
    target.joinEdtNote = null;
    target.btnSubmit = null;

    // Removing the listeners stops views that outlive the binding from calling back into the
    // fragment.
    viewAli.setOnClickListener(null);
    viewAli = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewImgPay.setOnClickListener(null);
    viewImgPay = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
