/*
 * Connects PsInfoFragment's view fields to its layout and forwards clicks on seven of those views
 * to its onViewClicked method. The constructor looks up each view in the source hierarchy, assigns
 * it to the fragment's field and, for clickable views, keeps a reference and attaches a debounced
 * listener. unbind clears the fragment's fields, detaches those listeners and drops the
 * references; the target field marks whether the bindings are still live.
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

/**
 * Implements Unbinder, so the holder calls unbind() when the fragment's views go away.
 */
public class PsInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private PsInfoFragment target;

  /**
   * These seven references are kept only so unbind can remove their click listeners.
   */
  private View tvCityView;
  private View tvWayView;
  private View tvStoreView;
  private View imgIdCard1View;
  private View imgIdCard2View;
  private View imgIdCard3View;
  private View btnOpenView;

  @UiThread
  public PsInfoFragment_ViewBinding(final PsInfoFragment target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.ps_tv_hint, "field 'tvHint'", TextView.class);
    target.edtNick = Utils.findRequiredViewAsType(source, R.id.ps_edt_nick, "field 'edtNick'", EditText.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.ps_edt_name, "field 'edtName'", EditText.class);
    target.edtTell = Utils.findRequiredViewAsType(source, R.id.ps_edt_tell, "field 'edtTell'", EditText.class);
    target.edtQQ = Utils.findRequiredViewAsType(source, R.id.ps_edt_qq, "field 'edtQQ'", EditText.class);
    // Each clickable view forwards to the same onViewClicked, so the fragment has to tell the
    // views apart, for example by p0.getId().
    view = Utils.findRequiredView(source, R.id.ps_tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.ps_tv_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    // The DebouncingOnClickListener drops repeated clicks that arrive before it re-enables, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtArea = Utils.findRequiredViewAsType(source, R.id.ps_edt_area, "field 'edtArea'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ps_tv_way, "field 'tvWay' and method 'onViewClicked'");
    target.tvWay = Utils.castView(view, R.id.ps_tv_way, "field 'tvWay'", TextView.class);
    tvWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtCar = Utils.findRequiredViewAsType(source, R.id.ps_edt_car, "field 'edtCar'", EditText.class);
    target.edtSignYear = Utils.findRequiredViewAsType(source, R.id.edtSignYear, "field 'edtSignYear'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ps_tv_store, "field 'tvStore' and method 'onViewClicked'");
    target.tvStore = Utils.castView(view, R.id.ps_tv_store, "field 'tvStore'", TextView.class);
    tvStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_img_id1, "field 'imgIdCard1' and method 'onViewClicked'");
    target.imgIdCard1 = Utils.castView(view, R.id.join_img_id1, "field 'imgIdCard1'", ImageView.class);
    imgIdCard1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_img_id2, "field 'imgIdCard2' and method 'onViewClicked'");
    target.imgIdCard2 = Utils.castView(view, R.id.join_img_id2, "field 'imgIdCard2'", ImageView.class);
    imgIdCard2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_img_id3, "field 'imgIdCard3' and method 'onViewClicked'");
    target.imgIdCard3 = Utils.castView(view, R.id.join_img_id3, "field 'imgIdCard3'", ImageView.class);
    imgIdCard3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ps_btn_open, "field 'btnOpen' and method 'onViewClicked'");
    target.btnOpen = Utils.castView(view, R.id.ps_btn_open, "field 'btnOpen'", Button.class);
    btnOpenView = view;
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
    PsInfoFragment target = this.target;
    // A second unbind throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled before the listeners are removed; after this the fragment
    // must not touch these views.
    target.tvHint = null;
    target.edtNick = null;
    target.edtName = null;
    target.edtTell = null;
    target.edtQQ = null;
    target.tvCity = null;
    target.edtArea = null;
    target.tvWay = null;
    target.edtCar = null;
    target.edtSignYear = null;
    target.tvStore = null;
    target.imgIdCard1 = null;
    target.imgIdCard2 = null;
    target.imgIdCard3 = null;
    target.btnOpen = null;

    // Removing the listeners stops these views from calling into the fragment if they outlive it.
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    tvWayView.setOnClickListener(null);
    tvWayView = null;
    tvStoreView.setOnClickListener(null);
    tvStoreView = null;
    imgIdCard1View.setOnClickListener(null);
    imgIdCard1View = null;
    imgIdCard2View.setOnClickListener(null);
    imgIdCard2View = null;
    imgIdCard3View.setOnClickListener(null);
    imgIdCard3View = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
  }
}
