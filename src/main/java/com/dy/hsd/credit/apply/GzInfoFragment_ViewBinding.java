/*
 * Connects GzInfoFragment's view fields to the views with matching ids under a root view. Eight of
 * those views also send their clicks to the fragment's single onViewClicked method. The
 * constructor does all finding, casting and listener attachment at once, and it fails if any
 * required view is missing or of the wrong type. unbind reverses this by nulling every field and
 * detaching every listener; it may run only once per binding.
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

public class GzInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the binding as cleared.
   */
  private GzInfoFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners even after the
   * fragment's own fields have been nulled.
   */
  private View gzTvTypeView;
  private View gzTvProvinceView;
  private View gzTvCityView;
  private View gzTvHomeView;
  private View gzImg1View;
  private View gzImg2View;
  private View gzImg3View;
  private View gzBtnOpenView;

  @UiThread
  public GzInfoFragment_ViewBinding(final GzInfoFragment target, View source) {
    this.target = target;

    // Throws if gz_tv_hint is absent from source or is not a TextView; the quoted text names the
    // field in that error.
    target.gzTvHint = Utils.findRequiredViewAsType(source, R.id.gz_tv_hint, "field 'gzTvHint'", TextView.class);
    target.gzEdtName = Utils.findRequiredViewAsType(source, R.id.gz_edt_name, "field 'gzEdtName'", EditText.class);
    target.gzEdtTell = Utils.findRequiredViewAsType(source, R.id.gz_edt_tell, "field 'gzEdtTell'", EditText.class);
    target.gzEdtIdc = Utils.findRequiredViewAsType(source, R.id.gz_edt_idc, "field 'gzEdtIdc'", EditText.class);
    // Clickable views are first found as plain View and then cast. The same reference then
    // receives both the field assignment and the click listener.
    View view = Utils.findRequiredView(source, R.id.gz_tv_type, "field 'gzTvType' and method 'onViewClicked'");
    target.gzTvType = Utils.castView(view, R.id.gz_tv_type, "field 'gzTvType'", TextView.class);
    gzTvTypeView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so a double tap opens one picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight clickable views call the same onViewClicked, which must tell them apart by
        // p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gz_tv_province, "field 'gzTvProvince' and method 'onViewClicked'");
    target.gzTvProvince = Utils.castView(view, R.id.gz_tv_province, "field 'gzTvProvince'", TextView.class);
    gzTvProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gz_tv_city, "field 'gzTvCity' and method 'onViewClicked'");
    target.gzTvCity = Utils.castView(view, R.id.gz_tv_city, "field 'gzTvCity'", TextView.class);
    gzTvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is named edtArea while the id is gz_edt_area. A rename must change the fragment
    // field, the string and this assignment together.
    target.edtArea = Utils.findRequiredViewAsType(source, R.id.gz_edt_area, "field 'edtArea'", EditText.class);
    view = Utils.findRequiredView(source, R.id.gz_tv_home, "field 'gzTvHome' and method 'onViewClicked'");
    target.gzTvHome = Utils.castView(view, R.id.gz_tv_home, "field 'gzTvHome'", TextView.class);
    gzTvHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gzEdtHouse = Utils.findRequiredViewAsType(source, R.id.gz_edt_house, "field 'gzEdtHouse'", EditText.class);
    // Each of the three image views gets its own listener, but all go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.gz_img_1, "field 'gzImg1' and method 'onViewClicked'");
    target.gzImg1 = Utils.castView(view, R.id.gz_img_1, "field 'gzImg1'", ImageView.class);
    gzImg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gz_img_2, "field 'gzImg2' and method 'onViewClicked'");
    target.gzImg2 = Utils.castView(view, R.id.gz_img_2, "field 'gzImg2'", ImageView.class);
    gzImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gz_img_3, "field 'gzImg3' and method 'onViewClicked'");
    target.gzImg3 = Utils.castView(view, R.id.gz_img_3, "field 'gzImg3'", ImageView.class);
    gzImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gzEdtExp = Utils.findRequiredViewAsType(source, R.id.gz_edt_exp, "field 'gzEdtExp'", EditText.class);
    target.gzEdtDesc = Utils.findRequiredViewAsType(source, R.id.gz_edt_desc, "field 'gzEdtDesc'", EditText.class);
    // The field btnSubmit is bound to id gz_btn_open, so the field name does not follow the id.
    view = Utils.findRequiredView(source, R.id.gz_btn_open, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.gz_btn_open, "field 'btnSubmit'", Button.class);
    gzBtnOpenView = view;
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
    GzInfoFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views after its view hierarchy is torn
    // down.
    target.gzTvHint = null;
    target.gzEdtName = null;
    target.gzEdtTell = null;
    target.gzEdtIdc = null;
    target.gzTvType = null;
    target.gzTvProvince = null;
    target.gzTvCity = null;
    target.edtArea = null;
    target.gzTvHome = null;
    target.gzEdtHouse = null;
    target.gzImg1 = null;
    target.gzImg2 = null;
    target.gzImg3 = null;
    target.gzEdtExp = null;
    target.gzEdtDesc = null;
    target.btnSubmit = null;

    // The anonymous listeners capture target, so they are removed from each view to stop those
    // views from keeping the fragment alive.
    gzTvTypeView.setOnClickListener(null);
    gzTvTypeView = null;
    gzTvProvinceView.setOnClickListener(null);
    gzTvProvinceView = null;
    gzTvCityView.setOnClickListener(null);
    gzTvCityView = null;
    gzTvHomeView.setOnClickListener(null);
    gzTvHomeView = null;
    gzImg1View.setOnClickListener(null);
    gzImg1View = null;
    gzImg2View.setOnClickListener(null);
    gzImg2View = null;
    gzImg3View.setOnClickListener(null);
    gzImg3View = null;
    gzBtnOpenView.setOnClickListener(null);
    gzBtnOpenView = null;
  }
}
