/*
 * Bottom popup that lets the user pick camera or picture and reports the choice through an
 * OnItemSelectListener. The base class builds the window from the layout id returned here and
 * hands the inflated view to createContentView, where four taps are wired. Two of them only
 * dismiss; the other two report (1, 1, "camera") or (2, 1, "picture").
 */
package com.dy.hsd.credit.widget;

import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.PopupWindowBase;
import android.view.Gravity;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnItemSelectListener;

public class WinPopupCamera extends PopupWindowBase {

    private OnItemSelectListener onSelectListener;

    public WinPopupCamera(Context context, Activity activity) {
        super.createWindowView(context, activity);
        super.setPopuWinSize(0, -1);
    }

    public void show(View view) {
        // Anchors the popup at the bottom of the given view's window with no offset; lightOff runs
        // only after the popup is showing.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        super.lightOff();
    }


    @Override
    protected int onCreateViewId() {
        return R.layout.popup_win_camera;
    }

    @Override
    protected void createContentView(View inflate) {

        inflate.findViewById(R.id.camera_win).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        inflate.findViewById(R.id.camera_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener this tap does nothing and the popup stays open; with one, the
                // listener runs before the popup is dismissed.
                if (onSelectListener != null) {
                    onSelectListener.onSelect(1, 1, "camera");
                    dismiss();
                }
            }
        });

        inflate.findViewById(R.id.camera_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(2, 1, "picture");
                    dismiss();
                }
            }
        });

        inflate.findViewById(R.id.camera_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Can be set any time after construction, because the click handlers read this field when the
     * tap happens.
     */
    public void setOnSelectListener(OnItemSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

}
