/*
 * Connects StorePayFragment's annotated fields to the views of its layout and routes the four
 * clickable views to onViewClicked. The constructor looks up each id in the source view, failing
 * if a required view is missing or has the wrong type. It keeps the clickable views so that unbind
 * can detach their listeners. unbind may run only once: it drops the target, nulls every bound
 * field and removes the listeners.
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

public class StorePayFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as already released.
     */
    private StorePayFragment target;

    /**
     * Clickable views, held only so that unbind can remove their listeners.
     */
    private View view2131755251;
    private View view2131755252;
    private View view2131755255;
    private View view2131755253;

    @UiThread
    public StorePayFragment_ViewBinding(final StorePayFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent or has another type, naming the field in the
        // message.
        target.joinTvHint = Utils.findRequiredViewAsType(source, R.id.join_tv_hint, "field 'joinTvHint'", TextView.class);
        target.joinTvUser = Utils.findRequiredViewAsType(source, R.id.join_tv_user, "field 'joinTvUser'", TextView.class);
        target.joinTvStore = Utils.findRequiredViewAsType(source, R.id.join_tv_store, "field 'joinTvStore'", TextView.class);
        target.joinTvBusiness = Utils.findRequiredViewAsType(source, R.id.join_tv_business, "field 'joinTvBusiness'", TextView.class);
        target.joinTvDuring = Utils.findRequiredViewAsType(source, R.id.join_tv_during, "field 'joinTvDuring'", TextView.class);
        target.joinTvClass = Utils.findRequiredViewAsType(source, R.id.join_tv_class, "field 'joinTvClass'", TextView.class);
        target.joinTvCost = Utils.findRequiredViewAsType(source, R.id.join_tv_cost, "field 'joinTvCost'", TextView.class);
        target.joinTvSale = Utils.findRequiredViewAsType(source, R.id.join_tv_sale, "field 'joinTvSale'", TextView.class);
        target.joinTvMsg = Utils.findRequiredViewAsType(source, R.id.join_tv_msg, "field 'joinTvMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.join_btn_Ali, "field 'joinBtnAli' and method 'onViewClicked'");
        target.joinBtnAli = Utils.castView(view, R.id.join_btn_Ali, "field 'joinBtnAli'", Button.class);
        view2131755251 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap does not start two payment requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.join_btn_Wx, "field 'joinBtnWx' and method 'onViewClicked'");
        target.joinBtnWx = Utils.castView(view, R.id.join_btn_Wx, "field 'joinBtnWx'", Button.class);
        view2131755252 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.join_img_pay, "field 'joinImgPay' and method 'onViewClicked'");
        target.joinImgPay = Utils.castView(view, R.id.join_img_pay, "field 'joinImgPay'", ImageView.class);
        view2131755253 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The note field has no click handler, so it is looked up but not kept for unbind.
        target.joinEdtNote = Utils.findRequiredViewAsType(source, R.id.join_edt_note, "field 'joinEdtNote'", EditText.class);
        view = Utils.findRequiredView(source, R.id.join_btn_audit, "field 'joinBtnAudit' and method 'onViewClicked'");
        target.joinBtnAudit = Utils.castView(view, R.id.join_btn_audit, "field 'joinBtnAudit'", Button.class);
        view2131755255 = view;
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
        StorePayFragment target = this.target;
        // A second unbind throws instead of passing silently, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.joinTvHint = null;
        target.joinTvUser = null;
        target.joinTvStore = null;
        target.joinTvBusiness = null;
        target.joinTvDuring = null;
        target.joinTvClass = null;
        target.joinTvCost = null;
        target.joinTvSale = null;
        target.joinTvMsg = null;
        target.joinBtnAli = null;
        target.joinBtnWx = null;
        target.joinImgPay = null;
        target.joinEdtNote = null;
        target.joinBtnAudit = null;

        // Listeners are removed so the views no longer reach the fragment through their click
        // callbacks.
        view2131755251.setOnClickListener(null);
        view2131755251 = null;
        view2131755252.setOnClickListener(null);
        view2131755252 = null;
        view2131755253.setOnClickListener(null);
        view2131755253 = null;
        view2131755255.setOnClickListener(null);
        view2131755255 = null;
    }
}
