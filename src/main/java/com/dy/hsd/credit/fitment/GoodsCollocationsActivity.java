/*
 * Hosts one page chosen by the "tab" intent extra: "collocations", "MeasureSelf" or "MeasureOrder"
 * picks the matching fragment, and any other value gets a not-found toast and no page. The chosen
 * fragment is built once. It receives this activity as its page click listener and all intent
 * extras as its arguments, and it calls back through operate. Activity and permission results are
 * handed on to the measure fragments; a given tab value only ever creates one of them.
 */
package com.dy.hsd.credit.fitment;

import android.content.Intent;
import android.dy.base.DyBaseActivityVp;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.fitment.pager.CollocationsFragment;
import com.dy.hsd.credit.fitment.pager.MeasureOrderFragment;
import com.dy.hsd.credit.fitment.pager.MeasureSelfFragment;

public class GoodsCollocationsActivity extends DyBaseActivityVp {

    private CollocationsFragment fmCollocations;
    private MeasureSelfFragment fmMeasureSelf;
    private MeasureOrderFragment fmMeasureOrder;

    private String dataTab;

    @Override
    protected void getExtras() {
        whereId = 2;
        // Null when the extra is missing, in which case TextUtils.equals matches no branch below
        // and the else toast runs.
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // Each branch creates its fragment only on the first call and returns that same instance
        // on later calls, so the listener and arguments are set once.
        if (TextUtils.equals("collocations", dataTab)) {
            if (fmCollocations == null) {
                fmCollocations = new CollocationsFragment();
                fmCollocations.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmCollocations.setArguments(getIntent().getExtras());
                }
            }
            return fmCollocations;
        } else if (TextUtils.equals("MeasureSelf", dataTab)) {
            if (fmMeasureSelf == null) {
                fmMeasureSelf = new MeasureSelfFragment();
                fmMeasureSelf.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmMeasureSelf.setArguments(getIntent().getExtras());
                }
            }
            return fmMeasureSelf;
        } else if (TextUtils.equals("MeasureOrder", dataTab)) {
            if (fmMeasureOrder == null) {
                fmMeasureOrder = new MeasureOrderFragment();
                fmMeasureOrder.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmMeasureOrder.setArguments(getIntent().getExtras());
                }
            }
            return fmMeasureOrder;
        } else {
            ToastUtils.getInstance().msg("未找到相关信息");
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void operate(int instruct, String tag) {
        // Instruction 21 adds a plain Fragment as a child page tagged "state". Every other
        // instruction goes back, whatever the tag.
        if (instruct == 21) {
            Bundle bundle = new Bundle();
            bundle.putString("reserve", "success");
            Fragment fmContent = new Fragment();
            super.dyPagesAddChild(fmContent, "state");
        } else {
            if (TextUtils.equals(tag, "index")) {
                onBackPressed();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only one fragment gets the result: fmMeasureSelf if it exists, and fmMeasureOrder only
        // otherwise. CollocationsFragment is never given it.
        if (fmMeasureSelf != null) {
            fmMeasureSelf.onActivityResult(requestCode, resultCode, data);
        }else if (fmMeasureOrder != null){
            fmMeasureOrder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only fmMeasureSelf is given permission results; the other fragments are not told.
        if (fmMeasureSelf != null) {
            fmMeasureSelf.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
