/*
 * Shows a goods detail page picked by the "tab" intent extra (custom, build or collocations) and
 * can push an evaluation page after it. Each fragment is created lazily once, with this activity
 * as its page click listener and the intent extras as its arguments. Pages report back through
 * operate. Back navigation first returns the ViewPager to its first page and only then closes the
 * activity.
 */
package com.dy.hsd.credit.fitment;

import android.dy.base.DyBaseActivityVp;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.fitment.pager.CollocationsGoodsFragment;
import com.dy.hsd.credit.fitment.pager.DetailGoodsBuildFragment;
import com.dy.hsd.credit.fitment.pager.DetailGoodsCustomFragment;
import com.dy.hsd.credit.mall.pager.GoodsEvaluateFragment;

public class GoodsDetailActivity extends DyBaseActivityVp {

    private DetailGoodsBuildFragment goodsDtlBuild;
    private DetailGoodsCustomFragment goodsDtlCustom;
    private CollocationsGoodsFragment fmCollocations;
    private GoodsEvaluateFragment fmEvaluate;

    private String dataTab;

    @Override
    protected void getExtras() {
        whereId = 2;
        // A missing or unknown tab makes dyPagesAddIndex return null, and unlike the other
        // branches it shows no toast.
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // As in each branch, the fragment is built only when the field is still null, so repeat
        // calls return the same instance.
        if (TextUtils.equals("goodsDetailCustom", dataTab)) {
            if (goodsDtlCustom == null) {
                goodsDtlCustom = new DetailGoodsCustomFragment();
                goodsDtlCustom.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    goodsDtlCustom.setArguments(getIntent().getExtras());
                }
            }
            return goodsDtlCustom;
        } else if (TextUtils.equals("goodsDetailBuild", dataTab)) {
            if (goodsDtlBuild == null) {
                goodsDtlBuild = new DetailGoodsBuildFragment();
                goodsDtlBuild.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    goodsDtlBuild.setArguments(getIntent().getExtras());
                }
            }
            return goodsDtlBuild;
        } else if (TextUtils.equals("collocations", dataTab)) {
            if (fmCollocations == null) {
                fmCollocations = new CollocationsGoodsFragment();
                fmCollocations.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmCollocations.setArguments(getIntent().getExtras());
                }
            }
            return fmCollocations;
        }else if (TextUtils.equals("collocations", dataTab)) {
            if (fmCollocations == null) {
                fmCollocations = new CollocationsGoodsFragment();
                fmCollocations.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmCollocations.setArguments(getIntent().getExtras());
                }
            }
            return fmCollocations;
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // With a pager, back from any page after the first jumps to page 0 without animation, and
        // only back on page 0 finishes. For example, from page 1 the first back shows page 0 and
        // the next one closes the activity.
        if (bViewPager != null) {
            int pageCurrent = bViewPager.getCurrentItem();
            if (pageCurrent > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            // Without a pager, the base handling runs first and then the activity finishes.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void operate(int instruct, String tag) {
        // The "Evaluate" tag is checked before instruct, so it wins even when instruct is 21. The
        // single GoodsEvaluateFragment is reused on repeat calls and added under the tag
        // "evaluate".
        if (TextUtils.equals(tag, "Evaluate")) {
            if (fmEvaluate == null) {
                fmEvaluate = new GoodsEvaluateFragment();
                fmEvaluate.setPageClickListener(this);
                // Unlike dyPagesAddIndex, this branch also guards against a null intent.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    fmEvaluate.setArguments(getIntent().getExtras());
                }
            }
            super.dyPagesAddChild(fmEvaluate, "evaluate");
        } else if (instruct == 21) {
            Bundle bundle = new Bundle();
            bundle.putString("reserve", "success");
            bundle.putString("information", tag);
        } else {
            // Any other instruction goes through onBackPressed above, whatever the tag, so it may
            // only step back to page 0 rather than close.
            if (TextUtils.equals(tag, "index")) {
                onBackPressed();
            } else {
                onBackPressed();
            }
        }
    }
}
