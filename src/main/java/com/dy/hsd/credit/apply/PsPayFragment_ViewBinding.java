/*
 * Connects the eight view fields of PsPayFragment to views looked up by id in the inflated layout,
 * and routes clicks on the two pay buttons, the proof image and the submit button to
 * onViewClicked. The constructor does the lookups and attaches the listeners, and unbind reverses
 * both, with target doubling as the marker that binding is still active.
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

public class PsPayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PsPayFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View joinBtnAliView;
  private View joinBtnWxView;
  private View joinImgPayView;
  private View btnSubmitView;

  @UiThread
  public PsPayFragment_ViewBinding(final PsPayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // string names the field in that error.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.join_tv_hint, "field 'tvHint'", TextView.class);
    target.joinTvUser = Utils.findRequiredViewAsType(source, R.id.join_tv_user, "field 'joinTvUser'", TextView.class);
    target.joinTvMsg = Utils.findRequiredViewAsType(source, R.id.join_tv_msg, "field 'joinTvMsg'", TextView.class);
    View view;
    // Views with a click handler are found as plain View, then cast, and given a debouncing
    // listener that filters rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.join_btn_Ali, "field 'joinBtnAli' and method 'onViewClicked'");
    target.joinBtnAli = Utils.castView(view, R.id.join_btn_Ali, "field 'joinBtnAli'", Button.class);
    joinBtnAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_btn_Wx, "field 'joinBtnWx' and method 'onViewClicked'");
    target.joinBtnWx = Utils.castView(view, R.id.join_btn_Wx, "field 'joinBtnWx'", Button.class);
    joinBtnWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_img_pay, "field 'joinImgPay' and method 'onViewClicked'");
    target.joinImgPay = Utils.castView(view, R.id.join_img_pay, "field 'joinImgPay'", ImageView.class);
    joinImgPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The note field is bound but gets no listener.
    target.joinEdtNote = Utils.findRequiredViewAsType(source, R.id.join_edt_note, "field 'joinEdtNote'", EditText.class);
    view = Utils.findRequiredView(source, R.id.join_btn_audit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.join_btn_audit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PsPayFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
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

    // Removing the listeners drops the references that the views hold to the fragment through
    // target.
    joinBtnAliView.setOnClickListener(null);
    joinBtnAliView = null;
    joinBtnWxView.setOnClickListener(null);
    joinBtnWxView = null;
    joinImgPayView.setOnClickListener(null);
    joinImgPayView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
