/*
 * Bottom popup listing a shop's coupons for an order and reporting which one the user picked.
 * setData supplies the coupons, the order amount as text and a type number. The adapter's tap
 * callback checks a pick against those stored values before forwarding it to the registered
 * OnItemSelectListener and closing. With type 1 and an amount, a coupon passes only if the amount
 * is strictly above the coupon's minimum. With type 0 and no amount, any in-range tap passes
 * through unchanged.
 */
package com.dy.hsd.credit.buy.util;

import android.app.Activity;
import android.content.Context;
import android.dy.AppConfig;
import android.dy.base.widget.PopupWindowBase;
import android.dy.util.ToastUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.adapter.CouponDiscountAdapter;
import com.dy.hsd.credit.fitment.bean.CouponTicket;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * @description 商城选择优惠券
 */

public class PopupCheapTicket extends PopupWindowBase implements View.OnClickListener {

    /**
     * Created in createContentView and shared with the adapter, so updates change it in place;
     * before that it is null.
     */
    private List<CouponTicket> mList;
    private CouponDiscountAdapter mAdapter;
    private TextView mTxtTitle;
    private String dataAmount;
    private int dataType;
    private OnItemSelectListener onSelectListener;

    public PopupCheapTicket(Context context, Activity act) {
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

        mList = new ArrayList<>();
        mAdapter = new CouponDiscountAdapter(mContext,mList,"1");
        mRecycler.setAdapter(mAdapter);
        mAdapter.setItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelect(int i,int id,String min) {
                // Only two combinations act: an empty amount with type 0, and a non-empty amount
                // with type 1. Any other pairing, such as an amount with type 0, ignores the tap.
                if (TextUtils.isEmpty(dataAmount) || dataType != 1) {
                    if (TextUtils.isEmpty(dataAmount) && dataType == 0) {
                        if (i < mList.size()) {
                            if (onSelectListener != null) {
                                // In this branch the popup closes only when a listener is set, and
                                // the adapter's id and min are passed on as given.
                                dismiss();
                                onSelectListener.onSelect(i,id,min);
                            }
                        }
                    }
                } else {
                    try {
                        double myAmount = Double.parseDouble(dataAmount);
                        double disAmount = Double.parseDouble(min);
                        // The comparison is strict: an amount of 100 with a minimum of 100 is
                        // rejected with a toast, while 100.5 with a minimum of 100 is accepted.
                        if (myAmount > disAmount) {
                            if (i < mList.size()) {
                                if (onSelectListener != null) {
                                    try {
                                        // Here the forwarded id and amount come from the list item
                                        // itself, not from the adapter's values. An id that is not
                                        // an integer skips the callback, but the popup still
                                        // closes below.
                                        int select = Integer.parseInt(mList.get(i).getId());
                                        onSelectListener.onSelect(i,select,mList.get(i).getMoney());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            dismiss();
                        } else {
                            ToastUtils.getInstance().msg("订单金额不符合使用条件");
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("订单金额不符合使用条件");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        mTxtTitle.setText("店铺优惠券");
    }

    private void setList() {
    }

    /**
     * Amount and type are stored even when the list is null or empty; in that case the coupons
     * already shown stay visible. A call made before createContentView also leaves the list
     * untouched.
     */
    public void setData(List<CouponTicket> list,String amount,int type) {
        dataAmount = amount;
        dataType = type;

        if (list != null && mList != null && list.size() > 0) {

            mList.clear();
            mList.addAll(list);
            mAdapter.setDataType(dataType);
            mAdapter.notifyDataSetChanged();
        } else {
            setList();
        }
    }

    public void setOnSelectListener(OnItemSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Reports a fixed 3, 3, "submit" triple rather than a coupon, then closes.
            case R.id.btn_submit:
                if (onSelectListener != null) {
                    onSelectListener.onSelect(3,3,"submit");
                }
                dismiss();
                break;
        }
    }

    /**
     * Sends the request only when both ids are non-empty. On success, a return code other than "1"
     * shows the result text as a toast. Load states 3 and 4 show the error text, and state 1 does
     * nothing.
     */
    private void initDataGetCoupon(String memId, String couponId) {
        if (!TextUtils.isEmpty(memId) && !TextUtils.isEmpty(couponId)) {
            String url = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=ajaxCoupon";
            RequestParams mParams = new RequestParams(url);
            mParams.addParameter("coupon_id",couponId);
            mParams.addParameter("member_id",memId);
            NetRequestXUtil mRequest = new NetRequestXUtil(mContext);
            mRequest.requestGet(mParams, new NetRequestXUtilListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    Log.i("ShoppingBuy","cartGoods=" + result);
                    try {
                        if (!TextUtils.equals("1",rtnMsg)) {
                            ToastUtils.getInstance().msg(result);
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障p1");
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    if (state == 1) {

                    } else if (state == 4 || state == 3) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });

        }
    }
}
