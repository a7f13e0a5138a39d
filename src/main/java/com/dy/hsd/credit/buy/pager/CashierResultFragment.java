/*
 * Payment result screen that shows a success or failure icon plus a state title and info text
 * taken from its arguments, then routes the user onward. The stateCode argument decides success
 * (2) versus failure. The page argument ("充值", "mall", "build" or "decorate") decides where each
 * button and the back action lead. Leaving for another screen goes through jumpActivity, which
 * opens the order list on a tab derived from the page and stateCode, broadcasts "exitApp" and
 * finishes.
 */
package com.dy.hsd.credit.buy.pager;

import android.app.Dialog;
import android.content.Intent;
import android.dy.base.DyBasePager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.widget.StartActUtil;

public class CashierResultFragment extends DyBasePager {
    //前一个页面传递过来的数据
    private String dataTab, dataState, dataInfo;
    private int dataPayState;
    // 控件
    private ImageView imageIcon;
    private TextView reTxtName, reTxtInfo;
    private Button btnMall, btnOrder, btnPay;
    /**
     * One listener serves the back image and all three buttons, switching on the view id; a
     * recharge ("充值") page always just finishes.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Back and the order button: build pages pass stateCode + 1, so stateCode 2 opens
                // "build3", while other pages pass stateCode unchanged.
                case R.id.img_back:
                case R.id.pay_state_btn2:
                    if (TextUtils.equals("充值", dataTab)) getActivity().finish();
                    else if (TextUtils.equals("build", dataTab))
                        jumpActivity(dataPayState + 1);  //支付状态加一，取消返回为零
                    else jumpActivity(dataPayState);
                    break;
                // On pages other than recharge, the first button only broadcasts "exitApp" with
                // goWhere 2 and does not finish this activity itself.
                case R.id.pay_state_btn1: {
                    if (TextUtils.equals("充值", dataTab)) getActivity().finish();
                    else {
                        //广播finish掉前面的Activity
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                        Intent intent = new Intent();
                        intent.setAction("exitApp");
                        intent.putExtra("goWhere", 2);
                        lbm.sendBroadcast(intent);
                    }
                }
                break;
                // The third button finishes for the four known pages; any other page value makes
                // it do nothing.
                case R.id.pay_state_btn3:
                    if (TextUtils.equals("充值", dataTab)) getActivity().finish();
                    else if (TextUtils.equals("mall", dataTab)) getActivity().finish();
                    else if (TextUtils.equals("build", dataTab)) getActivity().finish();
                    else if (TextUtils.equals("decorate", dataTab)) getActivity().finish();
                    break;
            }
        }
    };

    private Dialog mDialogExit = null;

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataTab = getArguments().getString("page");
            dataState = getArguments().getString("state");
            // stateCode is 0 when absent, which the view treats as a failure.
            dataPayState = getArguments().getInt("stateCode");
            dataInfo = getArguments().getString("info");
        }
        return R.layout.pay_we_chat_result;
    }

    @Override
    protected void onCreateViewContent(View view) {
        imageIcon = (ImageView) view.findViewById(R.id.pay_end_img);
        reTxtName = (TextView) view.findViewById(R.id.pay_end_txt0);
        reTxtInfo = (TextView) view.findViewById(R.id.pay_end_txt1);
        // 控件
        btnMall = (Button) view.findViewById(R.id.pay_state_btn1);
        btnOrder = (Button) view.findViewById(R.id.pay_state_btn2);
        btnPay = (Button) view.findViewById(R.id.pay_state_btn3);
        // 监听
        view.findViewById(R.id.img_back).setOnClickListener(onClick);
        btnMall.setOnClickListener(onClick);
        btnOrder.setOnClickListener(onClick);
        btnPay.setOnClickListener(onClick);
        // 默认控件状态
        btnMall.setVisibility(View.GONE);
        btnOrder.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);

        // All three buttons start hidden. A recharge page then shows the first one labelled "确定",
        // and the state check below adds the rest.
        if (TextUtils.equals("充值", dataTab)) {
            btnMall.setVisibility(View.VISIBLE);
            btnMall.setText("确定");
        }
        // Success (2) adds only the order button; any other code adds the order and third buttons
        // and shows the failure icon.
        if (dataPayState == 2) {
            btnOrder.setVisibility(View.VISIBLE);
            imageIcon.setImageResource(R.mipmap.chenggong);
        } else {
            btnPay.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.VISIBLE);
            imageIcon.setImageResource(R.mipmap.shibai);
        }
        reTxtName.setText(dataState);
        reTxtInfo.setText(dataInfo);
    }

    @Override
    protected void fromNetGetData() {
    }

    /**
     * Ignores isShow and always leaves with pageTab 0.
     */
    public void showDialogHintBack(boolean isShow) {
        jumpActivity(0);
    }

    private void jumpActivity(int pageTab) {
        // A recharge page only finishes; a page outside mall, build and decorate starts no
        // activity but still broadcasts and finishes.
        if (TextUtils.equals("充值", dataTab)) getActivity().finish();
        else {
            Bundle bundle = new Bundle();
            if (TextUtils.equals("mall", dataTab)) {
                // For example, pageTab 2 gives "goods2".
                bundle.putString("tab", "goods" + pageTab);
                StartActUtil.activityStart(mContext, OrderListActivity.class, bundle);
            } else if (TextUtils.equals("build", dataTab)) {
                bundle.putString("tab", "build" + pageTab);
                StartActUtil.activityStart(mContext, OrderListActivity.class, bundle);
            } else if (TextUtils.equals("decorate", dataTab)) {
                // Decorate orders open tab "decorate0" whatever pageTab is.
                bundle.putString("tab", "decorate0");
                StartActUtil.activityStart(mContext, OrderListActivity.class, bundle);
            }
            //广播finish掉前面的Activity
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
            Intent intent = new Intent();
            intent.setAction("exitApp");
            intent.putExtra("goWhere", 2);
            lbm.sendBroadcast(intent);
            getActivity().finish();
        }
    }

}
