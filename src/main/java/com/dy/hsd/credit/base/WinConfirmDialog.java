/*
 * Shows a bottom-styled yes/no confirmation built from win_confirm_dialog: setInfo builds a fresh
 * Dialog with the hint text, an optional exit text and an optional icon, and show toggles it open
 * or closed. Pressing OK dismisses it and calls the listener with operate(1, "", "exit"); pressing
 * No only dismisses. The click handler reads listener at click time, so setOnOperateListener may
 * be called before or after setInfo.
 */
package com.dy.hsd.credit.base;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;

/**
 * 确认对话框
 *
 */
public class WinConfirmDialog {

    private Context mCtx;
    private Dialog dialog;
    private OnOperateListener listener;

    public WinConfirmDialog(Context mctx) {
        this.mCtx = mctx;
    }

    public WinConfirmDialog setInfo(int icon, int position, String desc) {
        initDialog(icon, position, desc, "");
        return this;
    }

    public WinConfirmDialog setInfo(int icon, int position, String desc, String exittext) {
        initDialog(icon, position, desc, exittext);
        return this;
    }

    public WinConfirmDialog setOnOperateListener(OnOperateListener lis) {
        this.listener = lis;
        return this;
    }

    public void show() {
        // Without a prior setInfo, a default dialog is built with no icon and the default hint.
        if (dialog == null) {
            initDialog(0, 1, "", "");
        }
        // Calling show while the dialog is open closes it instead.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog(int icon, int position, String desc, String exittext) {
        // Each call creates a new Dialog, and the field then refers only to the newest one.
        View dialoglaout = LayoutInflater.from(mCtx).inflate(R.layout.win_confirm_dialog, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(dialoglaout);
        dialog.setCanceledOnTouchOutside(true);

        TextView desctxt = (TextView) dialoglaout.findViewById(R.id.txt_hint);
        desctxt.setText(TextUtils.isEmpty(desc) ? "确认继续吗？" : desc);
        TextView txtExit = (TextView) dialoglaout.findViewById(R.id.txt_win_desc);
        txtExit.setText(exittext);

        dialoglaout.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.operate(1, "", "exit");
                }
            }
        });

        dialoglaout.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        Drawable mdr = null;
        if (icon != 0) {
            mdr = mCtx.getResources().getDrawable(icon);
            mdr.setBounds(0, 0, mdr.getMinimumWidth(), mdr.getMinimumHeight());
            // Position 0 places the icon left of the hint; any other value, such as 1, places it
            // above.
            if (position == 0) {
                desctxt.setCompoundDrawables(mdr, null, null, null);
            } else {
                desctxt.setCompoundDrawables(null, mdr, null, null);
            }
        } else {
            // With icon 0 all compound drawables are cleared, whatever position is.
            desctxt.setCompoundDrawables(mdr, mdr, mdr, mdr);
        }
    }
}
