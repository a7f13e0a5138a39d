/*
 * Shows a bottom dialog for contacting a shop by phone call, by QQ, or for cancelling. The
 * constructor builds the dialog right away. setDialogData only stores the phone number and QQ id,
 * which the click handlers read when a button is pressed, so data may be set at any time before a
 * tap. An optional listener is told which button was pressed before the action runs.
 */
package com.dy.hsd.credit.buyer.util;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.CallPhoneUtils;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnItemSelectListener;

public class WinDialogCallShop {
    private Context mCtx;
    private String dataTell, dataQQ;
    private OnItemSelectListener onSelectListener;
    private Dialog dialog;


    public WinDialogCallShop(Context context) {
        mCtx = context;
        initDialog();
    }

    public void setOnSelectListener(OnItemSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Works as a toggle: a call while the dialog is showing dismisses it instead of showing it
     * again.
     */
    public void show() {
        if (dialog == null) {
            initDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog() {
        View win = LayoutInflater.from(mCtx).inflate(R.layout.buyer_win_dialog_call, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(win);
        dialog.setCanceledOnTouchOutside(true);

        // Each button first dismisses the dialog and notifies the listener, so the listener is
        // called even when no call can be made. An empty phone number only shows the offline
        // toast.
        win.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onSelectListener!= null){
                    onSelectListener.onSelect(1,1, "btn_call");
                }
                if (TextUtils.isEmpty(dataTell)) {
                    ToastUtils.getInstance().msg("商家不在线，试试其他方式！");
                } else {
                    new CallPhoneUtils().callTell(mCtx, dataTell);
                }
            }
        });
        win.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onSelectListener!= null){
                    onSelectListener.onSelect(2,1, "picture");
                }
                // The QQ id must be non-empty and pass StringCheckUtil.isNumeric. Otherwise the
                // same offline toast is shown.
                if (TextUtils.isEmpty(dataQQ) || !StringCheckUtil.isNumeric(dataQQ)) {
                    ToastUtils.getInstance().msg("商家不在线，试试其他方式！");
                } else {
                    new CallPhoneUtils().openIsQQClientAvailable(mCtx, dataQQ);
                }
            }
        });
        win.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses cancel rather than dismiss and reports 0, 0, "cancel" to the listener.
                dialog.cancel();
                if (onSelectListener!= null){
                    onSelectListener.onSelect(0,0, "cancel");
                }
            }
        });
    }

    /**
     * Argument order is QQ id first, then phone number.
     */
    public void setDialogData(String dataQq, String dataTel) {
        dataQQ = dataQq;
        dataTell = dataTel;
    }
}
