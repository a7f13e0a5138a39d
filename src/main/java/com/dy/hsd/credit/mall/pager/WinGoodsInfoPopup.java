/*
 * Shows a bottom popup with three text views for goods information. The background view, the close
 * image and the button all dismiss it through one shared listener.
 */
package com.dy.hsd.credit.mall.pager;

import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.PopupWindowBase;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;

/**
 * 商品信息弹出
 */
public class WinGoodsInfoPopup extends PopupWindowBase {
    
    private TextView txtInfo0;
    private TextView txtInfo1;
    private TextView txtInfo2;
    
    /**
     * Shared by all three controls, so every way out of the popup only dismisses it.
     */
    private View.OnClickListener clickClose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    
    public WinGoodsInfoPopup(Context context, Activity activity) {
        super.createWindowView(context, activity);
        super.setPopuWinSize(0, -1);
    }
    
    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        super.lightOff();
    }
    
    @Override
    protected int onCreateViewId() {
        return R.layout.mall_goods_info_popup;
    }
    
    @Override
    protected void createContentView(View view) {
        view.findViewById(R.id.view_close).setOnClickListener(clickClose);
        View vClose = view.findViewById(R.id.img_close);
        vClose.setOnClickListener(clickClose);
        
        // The third field is bound to the txt_view5 id in the layout, not txt_view2.
        txtInfo0 = (TextView) view.findViewById(R.id.txt_view0);
        txtInfo1 = (TextView) view.findViewById(R.id.txt_view1);
        txtInfo2 = (TextView) view.findViewById(R.id.txt_view5);
        Button btnCart = (Button) view.findViewById(R.id.button);
        btnCart.setOnClickListener(clickClose);
        
    }
    
    @Override
    public void initData() {
    
    }
    
}
