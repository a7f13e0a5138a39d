/*
 * Builds a bottom-styled confirm dialog with a message and two buttons when constructed, and show
 * toggles it between shown and dismissed. The ok button dismisses and then reports click(view, 1,
 * "exit") to the listener set through the chainable setOnOperateListener, while the no button only
 * dismisses.
 */
package com.dy.hsd.credit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnAdapterListener;

public class WinDialogHint {
    private Context mCtx;
    private OnAdapterListener listener;
    private Dialog dialog;

    /**
     * Returns this so the setter can be chained with show.
     */
    public WinDialogHint setOnOperateListener(OnAdapterListener operateListener){
        listener = operateListener;
        return this;
    }

    public WinDialogHint(Context context, String msg){
        this.mCtx = context;
        initDialog(msg);
    }

    /**
     * Toggles the dialog: a second call while it is visible dismisses it instead of showing it
     * again. The null branch rebuilds the dialog with a default prompt.
     */
    public void show(){
        if (dialog == null){
            initDialog("确认吗？");
        }
        if (dialog.isShowing()){
            dialog.dismiss();
        }else{
            dialog.show();
        }
    }

    /**
     * Inflates the layout, creates the dialog and wires both buttons. Back and outside touches
     * cancel the dialog without calling the listener.
     */
    private void initDialog(String msg){
        View mView = LayoutInflater.from(mCtx).inflate(R.layout.win_dialog_hint, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        TextView txtHint = (TextView) mView.findViewById(R.id.txt_hint);
        txtHint.setText(msg);

        mView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener runs with the dialog already closed.
                dialog.dismiss();
                if (listener != null){
                    listener.click(v, 1, "exit");
                }
            }
        });

        mView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
