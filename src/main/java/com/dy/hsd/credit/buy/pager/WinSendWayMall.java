/*
 * Shows a bottom popup that lists delivery options for a mall order and passes the user's pick
 * back to a caller. The caller fills the options through setData, which refills the list shared
 * with the adapter, and registers a SendWayListener. When the adapter reports a tapped option, the
 * popup closes itself and forwards all seven values unchanged to that listener.
 */
package com.dy.hsd.credit.buy.pager;

import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.PopupWindowBase;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buy.adapter.SendWayMallAdapter;
import com.dy.hsd.credit.buy.bean.SendWayMallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 商城选择配送方式
 */

public class WinSendWayMall extends PopupWindowBase {

    /**
     * The adapter is given this same list instance, so setData changes it in place rather than
     * replacing it; assigning a new list here would leave the adapter showing stale items.
     */
    private List<SendWayMallBean> mList = new ArrayList<>();
    private SendWayMallAdapter mAdapter;
    private TextView mTxtTitle;
    private SendWayListener sendListener;

    public WinSendWayMall(Context context, Activity act) {
        super.createWindowView(context, act);
        super.setPopuWinSize(0, 2);

    }

    public void show(View v) {
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
        super.lightOff();
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mall_popup_cheap_ticket;
    }

    @Override
    protected void createContentView(View view) {
        mTxtTitle = (TextView) view.findViewById(R.id.text_view);
        RecyclerView mRecycler = (RecyclerView) view.findViewById(R.id.item_recycler);
        GridLayoutManager layout = new GridLayoutManager(mContext, 1);
        mRecycler.setLayoutManager(layout);

        mAdapter = new SendWayMallAdapter(mContext,mList);
        mRecycler.setAdapter(mAdapter);
        mAdapter.setAdapterListener(new SendWayListener() {
            @Override
            public void operate(int pi, int price, String psId, String name, String msg, String sendNum, String tip) {
                // Dismisses before forwarding, so the popup closes even when no outer listener is
                // set.
                dismiss();
                if (sendListener != null) {
                    sendListener.operate(pi,price,psId,name,msg,sendNum,tip);
                }
            }
        });
    }

    @Override
    public void initData() {
        mTxtTitle.setText("选择配送方式");

    }

    /**
     * A null list is ignored and keeps the current options, while an empty list clears them.
     * Relies on mAdapter, which exists only once createContentView has run.
     */
    public void setData(List<SendWayMallBean> list){
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSendListener(SendWayListener sendListener) {
        this.sendListener = sendListener;
    }
}
