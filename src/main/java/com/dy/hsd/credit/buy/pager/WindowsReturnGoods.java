/*
 * Bottom dialog that lets the user switch a paid return-guarantee option on or off for one order
 * item and reports the choice to the caller. setData stores the item index, description and
 * current flag, and renders the price label with a check icon. Tapping the label flips the stored
 * flag and its icon, and confirming passes the index, description and flag to
 * OnItemString2Listener. Cancelling only closes the dialog, but any flips already made stay in the
 * stored flag until the next setData.
 */
package com.dy.hsd.credit.buy.pager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

/**
 * @description 退货无忧（是否使用）
 */

public class WindowsReturnGoods {

    private Dialog dialog;
    private Context mCtx;
    private Activity mAct;
    private Drawable drwNo,drwOk;
    private Button btnOk,btnNo;
    private TextView txtUse,txtDesc;
    private OnItemString2Listener onItemString2Listener;
    private String strDesc;
    private String strEnable;
    private int mIndex;

    public void setOnItemString2Listener(OnItemString2Listener onItemString2Listener) {
        this.onItemString2Listener = onItemString2Listener;
    }

    public WindowsReturnGoods(Context ctx, Activity act) {
        mCtx = ctx;
        mAct = act;
        initDialog();
    }

    /**
     * Works as a toggle: calling it while the dialog is visible hides it.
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

        View winView = LayoutInflater.from(mCtx).inflate(R.layout.buy_store_return_goods,null);

        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Left at -1 if the reflection below fails, so the height then becomes the display height
        // plus one pixel.
        int statusBarHeight = -1;
        try {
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
        // The content size is the display width by the display height minus the status bar; for
        // example, 720x1280 with a 50px bar gives 720x1230.
        int wdTxt = display.getHeight() - statusBarHeight;
        ViewGroup.LayoutParams vglp = new ViewGroup.LayoutParams(htTxt,wdTxt);
        dialog.setContentView(winView,vglp);

        // Each icon is loaded once with bounds at its minimum size. setCompoundDrawables uses the
        // bounds already set on a drawable, so they must be set before the icons are attached.
        if (drwNo == null) {
            drwNo = mCtx.getResources().getDrawable(R.mipmap.select_ic_r0);
            drwNo.setBounds(0,0,drwNo.getMinimumWidth(),drwNo.getMinimumHeight());
        }

        if (drwOk == null) {
            drwOk = mCtx.getResources().getDrawable(R.mipmap.select_ic_r1);
            drwOk.setBounds(0,0,drwOk.getMinimumWidth(),drwOk.getMinimumHeight());
        }

        txtUse = (TextView) winView.findViewById(R.id.txt_use);
        txtDesc = (TextView) winView.findViewById(R.id.txt_desc);
        btnNo = (Button)winView.findViewById(R.id.btn_no);
        btnOk = (Button)winView.findViewById(R.id.btn_ok);

        txtUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any flag other than "1", including null from setData, flips to "1", and only "1"
                // flips to "0". After the first tap the stored value is therefore "0" or "1".
                if (TextUtils.equals("1",strEnable)) {
                    txtUse.setCompoundDrawables(null,null,drwNo,null);
                    strEnable = "0";
                } else {
                    txtUse.setCompoundDrawables(null,null,drwOk,null);
                    strEnable = "1";
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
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
                    // The arguments go in the order index, description, flag; in WindowsBill the
                    // second argument is the flag instead.
                    onItemString2Listener.operate(mIndex,strDesc,strEnable);
                }
            }
        });
    }

    /**
     * Requires the views created in initDialog. A missing amount is shown as 0.00, so a null
     * amount gives a label price of 0.00. The icon shows as checked only for "1". Exceptions are
     * printed and swallowed.
     */
    public void setData(int index, String desc, String select, String amount) {
        try {
            mIndex = index;
            strDesc = desc;
            strEnable = select;

            if (TextUtils.isEmpty(amount)) {
                amount = "0.00";
            }

            txtUse.setText("退货无忧 ¥ " + amount);
            if (TextUtils.equals("1",strEnable)) {
                txtUse.setCompoundDrawables(null,null,drwOk,null);
            } else {
                txtUse.setCompoundDrawables(null,null,drwNo,null);
            }
            txtDesc.setText(desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
