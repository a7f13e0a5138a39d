/*
 * Shows a reusable confirmation dialog whose text and two integers are set by setContentInfo.
 * Confirming sends those integers back to the OnItemSelectListener with "true", while cancel only
 * closes the dialog. The dialog is built once in the constructor, so each use calls setContentInfo
 * and then show(true).
 */
package com.dy.hsd.credit.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.ToastUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnItemSelectListener;

public class WinDialogInfos {
    private TextView mTxtName;

    private Dialog mDialog;

    /**
     * mDataType and mDataPi are not interpreted here. setContentInfo stores them and confirm
     * returns them; both start at 0.
     */
    private int mDataType;
    private int mDataPi;
    private Context mContext;
    private OnItemSelectListener mSelectListener;
    public void setSelectListener(OnItemSelectListener selectListener) {
        this.mSelectListener = selectListener;
    }
    public WinDialogInfos(Context context) {
        mContext = context;
        View cView = LayoutInflater.from(context).inflate(R.layout.dialog_cancellation_of_order, null);
        initViewContent(cView);

        cView.findViewById(R.id.text_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative type shows an error toast instead of calling the listener. In both
                // cases the dialog is dismissed afterwards.
                if(mDataType >=0){
                    if(mSelectListener != null){
                        mSelectListener.onSelect(mDataType,mDataPi,"true");
                    }
                }else{
                    ToastUtils.getInstance().msg("system error!");
                }
                show(false);
            }
        });
        cView.findViewById(R.id.text_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(false);
            }
        });

        mDialog = new Dialog(context, R.style.Dialog_Dy);
        mDialog.setCancelable(true);
        mDialog.setContentView(cView);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * true shows the single dialog and false dismisses it.
     */
    public void show(boolean show) {
        if (show) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }


    private void initViewContent(View view) {
        mTxtName = (TextView) view.findViewById(R.id.text_xinxi);
    }

    /**
     * Sets the shown text and the values returned on confirm; call it before show so confirm
     * reports them.
     */
    public void setContentInfo(String info,int type,int pi){
        mDataType = type;
        mDataPi = pi;
        if(mTxtName != null)
            mTxtName.setText(info);
    }
}
