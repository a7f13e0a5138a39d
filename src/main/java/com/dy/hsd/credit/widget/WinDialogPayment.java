/*
 * Shows a bottom-styled dialog with two payment choices and reports which one was tapped. The
 * constructor inflates the layout, wires both items and builds the dialog. Each item dismisses the
 * dialog first and then, if a listener is set, calls operate with 1, "online" and that item's
 * label. The public show call opens or closes this one dialog instance.
 */
package com.dy.hsd.credit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buy.bean.PaymentBean;
import com.dy.hsd.credit.util.OnItemString2Listener;

import java.util.List;

public class WinDialogPayment {

    private Dialog mDialog = null;
    private Context mContext;
    /**
     * Optional; while it is null, tapping a choice only closes the dialog.
     */
    private OnItemString2Listener onItemListener;

    public void setOnItemString2Listener(OnItemString2Listener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public WinDialogPayment(Context context) {
        mContext = context;
        View vContent = LayoutInflater.from(context).inflate(R.layout.win_payment, null);

        TextView txt0 = (TextView) vContent.findViewById(R.id.pay_item_txt0);
        txt0.setTag("app_alipay");
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinDialogPayment.this.show(false);
                if (onItemListener != null) {
                    onItemListener.operate(1, "online", "支付宝");
                }
            }
        });
        TextView txt1 = (TextView) vContent.findViewById(R.id.pay_item_txt1);
        txt1.setTag("app_wechat");
        // The second item's label is set here in code, and the listener receives this same text.
        txt1.setText("微信支付");
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WinDialogPayment.this.show(false);
                if (onItemListener != null) {
                    onItemListener.operate(1, "online", "微信支付");
                }
            }
        });

        mDialog = new Dialog(context, R.style.Dialog_Dy_bottom);
        // The user can also close the dialog with back or an outside tap; neither way calls the
        // listener.
        mDialog.setCancelable(true);
        mDialog.setContentView(vContent);
        mDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Used by the item clicks: true shows the dialog, false dismisses it.
     */
    private void show(boolean b) {
        if (b) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    public void show(List<PaymentBean> listWay, boolean b) {
        if (b) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }
}
