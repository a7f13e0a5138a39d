/*
 * Bottom dialog for entering an invoice title for an order item and returning it to the caller.
 * The constructor builds the dialog once. setData then records the item index and the invoice flag
 * and fills in the description, and the two buttons read those stored values when they report back
 * through OnItemString2Listener. The flag "1" means invoices are available: only then does
 * confirming require and send a non-empty title, while cancelling reports the flag with an empty
 * title.
 */
package com.dy.hsd.credit.buy.pager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.dy.base.widget.AutoClearEditText;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnItemString2Listener;

import java.lang.reflect.Field;

public class WindowsBill {

    private Dialog dialog;
    private Context mCtx;
    private Activity mAct;
    private Button btnOk,btnNo;
    private OnItemString2Listener onItemString2Listener;
    private TextView txtDesc;
    private AutoClearEditText edtTxt;
    private int mIndex;
    private String billDesc;
    private String billEnable;

    public void setOnItemString2Listener(OnItemString2Listener onItemString2Listener) {
        this.onItemString2Listener = onItemString2Listener;
    }

    public WindowsBill(Context ctx, Activity act) {
        mCtx = ctx;
        mAct = act;
        initDialog();
    }

    /**
     * Works as a toggle: a call while the dialog is showing closes it instead of showing it again.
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

        View win = LayoutInflater.from(mCtx).inflate(R.layout.buy_store_bill,null);

        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Stays -1 if the reflective lookup fails, which makes the content height one pixel taller
        // than the full display height.
        int statusBarHeight = -1;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection, so the
            // dialog content can be sized to the screen area below the status bar.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj2 = c.newInstance();
            Field field2 = c.getField("status_bar_height");
            int x2 = Integer.parseInt(field2.get(obj2).toString());
            statusBarHeight = mAct.getResources().getDimensionPixelSize(x2);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Display display = mAct.getWindowManager().getDefaultDisplay();
        int htTxt = display.getWidth();
        int wdTxt = display.getHeight() - statusBarHeight;
        // The first argument is the display width and the second is the display height minus the
        // status bar; for example, a 1080x1920 display with a 72px bar gives 1080x1848.
        ViewGroup.LayoutParams vglp = new ViewGroup.LayoutParams(htTxt,wdTxt);
        dialog.setContentView(win,vglp);

        edtTxt = (AutoClearEditText) win.findViewById(R.id.edt_text);
        txtDesc = (TextView) win.findViewById(R.id.txt_desc);
        btnNo = (Button)win.findViewById(R.id.btn_no);
        btnOk = (Button)win.findViewById(R.id.btn_ok);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (onItemString2Listener != null) {
                    onItemString2Listener.operate(mIndex,billEnable,"");
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (onItemString2Listener != null) {
                    // When the flag is not "1", confirming only closes the dialog and the listener
                    // is not called. With an empty title, the toast appears after the dialog has
                    // already closed.
                    if (TextUtils.equals("1",billEnable)) {
                        String edtStr = edtTxt.getText().toString().trim();
                        if (TextUtils.isEmpty(edtStr)) {
                            ToastUtils.getInstance().msg("请输入发票抬头");
                        } else {
                            onItemString2Listener.operate(mIndex,billEnable,edtStr);
                        }
                    }
                }
            }
        });
    }

    /**
     * Must be called after construction, since it writes to txtDesc from initDialog. Any flag
     * other than "1" replaces the description with a fixed no-invoice message. Exceptions are
     * printed and swallowed.
     */
    public void setData(int index, String desc, String enable) {
        try {
            mIndex = index;
            billDesc = desc;
            billEnable = enable;
            if (TextUtils.equals("1",billEnable)) {
                txtDesc.setText(billDesc);
            } else {
                txtDesc.setText("暂无可用发票");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
