/*
 * Binds fifteen views of a store-application layout to fields of StoreStep1Fragment and sends
 * clicks on five of them to its onViewClicked. The constructor looks up each view by resource id
 * in the given root view and casts it to the field's widget type. For each clickable view, it also
 * keeps the View in a private field so unbind can remove the listener later. unbind undoes all of
 * this once: it nulls the fragment's fields, detaches the listeners and rejects any second call.
 * Construction is marked for the UI thread, and unbind must follow it.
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

public class StoreStep1Fragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null to mark the binding as
   * already cleared.
   */
  private StoreStep1Fragment target;

  /**
   * Raw handles to the clickable views. They are kept so unbind can clear the click listeners
   * after the fragment's own fields for the same views are nulled.
   */
  private View joinTvAdrView;
  private View joinTvLicenseView;
  private View joinTvTimeView;

  private View joinImgLicenseView;
  private View step1BtnOpenView;

  @UiThread
  public StoreStep1Fragment_ViewBinding(final StoreStep1Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // EditText. The quoted text names the field in that exception's message.
    target.joinEdtCompany = Utils.findRequiredViewAsType(source, R.id.join_edt_company, "field 'joinEdtCompany'", EditText.class);
    View view;
    // A view with both a field and a click handler is fetched once as a plain View and then cast.
    // The same instance then serves as the field, the listener owner and the handle kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.join_tv_adr, "field 'joinTvAdr' and method 'onViewClicked'");
    target.joinTvAdr = Utils.castView(view, R.id.join_tv_adr, "field 'joinTvAdr'", TextView.class);
    joinTvAdrView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once. All five controls share that single method, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.joinEdtAdr = Utils.findRequiredViewAsType(source, R.id.join_edt_adr, "field 'joinEdtAdr'", EditText.class);
    target.joinEdtTell = Utils.findRequiredViewAsType(source, R.id.join_edt_tell, "field 'joinEdtTell'", EditText.class);
    target.joinEdtWorker = Utils.findRequiredViewAsType(source, R.id.join_edt_worker, "field 'joinEdtWorker'", EditText.class);
    target.joinEdtCapital = Utils.findRequiredViewAsType(source, R.id.join_edt_capital, "field 'joinEdtCapital'", EditText.class);
    target.joinEdtName = Utils.findRequiredViewAsType(source, R.id.join_edt_name, "field 'joinEdtName'", EditText.class);
    target.joinEdtPhone = Utils.findRequiredViewAsType(source, R.id.join_edt_phone, "field 'joinEdtPhone'", EditText.class);
    target.joinEdtMail = Utils.findRequiredViewAsType(source, R.id.join_edt_mail, "field 'joinEdtMail'", EditText.class);
    target.joinEdtLicenseNo = Utils.findRequiredViewAsType(source, R.id.join_edt_licenseNo, "field 'joinEdtLicenseNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.join_tv_license, "field 'joinTvLicense' and method 'onViewClicked'");
    target.joinTvLicense = Utils.castView(view, R.id.join_tv_license, "field 'joinTvLicense'", TextView.class);
    joinTvLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_tv_time, "field 'joinTvTime' and method 'onViewClicked'");
    target.joinTvTime = Utils.castView(view, R.id.join_tv_time, "field 'joinTvTime'", TextView.class);
    joinTvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.joinEdtSale = Utils.findRequiredViewAsType(source, R.id.join_edt_sale, "field 'joinEdtSale'", EditText.class);
    view = Utils.findRequiredView(source, R.id.join_img_license, "field 'joinImgLicense' and method 'onViewClicked'");
    target.joinImgLicense = Utils.castView(view, R.id.join_img_license, "field 'joinImgLicense'", ImageView.class);
    joinImgLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.step1_btn_open, "field 'step1BtnOpen' and method 'onViewClicked'");
    target.step1BtnOpen = Utils.castView(view, R.id.step1_btn_open, "field 'step1BtnOpen'", Button.class);
    step1BtnOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreStep1Fragment target = this.target;
    // A repeated unbind fails fast here, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's widget fields stops the fragment from holding the old view hierarchy
    // after the binding is released.
    target.joinEdtCompany = null;
    target.joinTvAdr = null;
    target.joinEdtAdr = null;
    target.joinEdtTell = null;
    target.joinEdtWorker = null;
    target.joinEdtCapital = null;
    target.joinEdtName = null;
    target.joinEdtPhone = null;
    target.joinEdtMail = null;
    target.joinEdtLicenseNo = null;
    target.joinTvLicense = null;
    target.joinTvTime = null;
    target.joinEdtSale = null;
    target.joinImgLicense = null;
    target.step1BtnOpen = null;

    // Each anonymous listener captures target, so detaching it breaks the path from the view back
    // to the fragment.
    joinTvAdrView.setOnClickListener(null);
    joinTvAdrView = null;
    joinTvLicenseView.setOnClickListener(null);
    joinTvLicenseView = null;
    joinTvTimeView.setOnClickListener(null);
    joinTvTimeView = null;
    joinImgLicenseView.setOnClickListener(null);
    joinImgLicenseView = null;
    step1BtnOpenView.setOnClickListener(null);
    step1BtnOpenView = null;
  }
}
