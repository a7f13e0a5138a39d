/*
 * Shows a bottom-styled confirmation and reports every close to the listener through a dismiss
 * listener, passing instruct as the operation code. show sets instruct to 1, No sets 1 and
 * dismisses, and OK sets 2, closes the dialog and nulls the field. After OK, the next show
 * therefore builds a default dialog without the text or icon given to setInfo. Closing by back key
 * or outside touch leaves instruct at 1, so the listener sees 1 for every close except OK.
 */
package com.dy.hsd.credit.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
public class WinConfirmExitDialog {

    private Context mCtx;
    private Dialog dialog;
    private OnOperateListener listener;
    private int instruct;

    public WinConfirmExitDialog(Context mctx) {
        this.mCtx = mctx;
    }

    public WinConfirmExitDialog setInfo(int icon, int position, String desc) {
        initDialog(icon, position, desc);
        return this;
    }

    public WinConfirmExitDialog setOnOperateListener(OnOperateListener lis) {
        this.listener = lis;
        return this;
    }

    public void show() {
        // Reset to 1 so that a close which bypasses the buttons is reported as 1, even after an
        // earlier OK.
        instruct = 1;
        if (dialog == null) {
            initDialog(0, 1, "");
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog(int icon, int position, String desc) {
        View dialoglaout = LayoutInflater.from(mCtx).inflate(R.layout.win_confirm_dialog, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(dialoglaout);
        dialog.setCanceledOnTouchOutside(true);
        // The listener reads instruct when the dismissal is reported, so each button must set it
        // before closing the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.operate(instruct, "", "exit");
                }
            }
        });
        TextView desctxt = (TextView) dialoglaout.findViewById(R.id.txt_hint);
        desctxt.setText(TextUtils.isEmpty(desc) ? "确认吗？" : desc);
        dialoglaout.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instruct = 2;
                dialog.cancel();
                dialog.dismiss();
                dialog = null;
            }
        });
        dialoglaout.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instruct = 1;
                dialog.dismiss();
            }
        });

        Drawable mdr = null;
        // With icon 0, mdr stays null and the branch below puts null into the left or top slot,
        // clearing it.
        if (icon != 0) {
            mdr = mCtx.getResources().getDrawable(icon);
            mdr.setBounds(0, 0, mdr.getMinimumWidth(), mdr.getMinimumHeight());
        }
        if (position == 0) {
            desctxt.setCompoundDrawables(mdr, null, null, null);
        } else {
            desctxt.setCompoundDrawables(null, mdr, null, null);
        }
    }
}
