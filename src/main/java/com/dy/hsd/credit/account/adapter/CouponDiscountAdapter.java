/*
 * Shows coupon tickets in a RecyclerView and falls back to a single placeholder row when there are
 * none. getItemCount and getItemViewType agree on this: a null or empty list yields one item of
 * view type 2, which inflates the empty layout, while any data yields type 1 coupon rows. Each
 * coupon row shows amount, usage condition, validity period and a button whose label depends on
 * setDataType. Pressing the button passes the position twice and the ticket's minimum amount to
 * the OnItemSelectListener.
 */
package com.dy.hsd.credit.account.adapter;

import android.content.Context;
import android.dy.util.DateUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.CouponTicket;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.List;

public class CouponDiscountAdapter extends RecyclerView.Adapter<CouponDiscountAdapter.ViewHolder> {
    private OnItemSelectListener onItemSelectListener;//设置项点击监听

    private List<CouponTicket> list;
    private Context mCtx;
    private String dataPage;
    /**
     * Zero until setDataType is called; only the value 1 switches the button label to 优惠券, any
     * other value shows 立即领取.
     */
    private int dataType;

    public void setItemSelectListener(OnItemSelectListener lis) {
        this.onItemSelectListener = lis;
    }

    public CouponDiscountAdapter(Context ctx, List<CouponTicket> lt, String dataPage) {
        this.mCtx = ctx;
        this.list = lt;
        this.dataPage = dataPage;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public int getItemCount() {
        // Returns 1, not 0, when there is no data, so the placeholder row exists.
        return list != null && list.size() != 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same condition as getItemCount; the two must change together so the single
        // placeholder position gets type 2.
        return list != null && list.size() != 0 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 2) {
            view = inflate.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflate.inflate(R.layout.mine_coupon_discount_item, parent, false);
        }
        // The view type is passed on so the holder looks up only the views that exist in the
        // layout just inflated.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pi) {
        // With no data the only position is 0, which equals size 0, so this branch catches the
        // placeholder; emptyTxt is set only in type 2 holders.
        if (list == null || list.size() == pi) {
            //空数据
            holder.emptyTxt.setText("暂无信息");
            return;
        }

        CouponTicket bean = list.get(pi);
        holder.tv_number.setText(bean.getMoney());
        // Without a minimum amount the info text stands in for the condition; otherwise a minimum
        // of "100" reads 满100元可用.
        if (TextUtils.isEmpty(bean.getMin_money())) {
            holder.tv_condition.setText(bean.getInfo());
        } else {
            holder.tv_condition.setText("满" + bean.getMin_money() + "元可用");
        }
        String timeA = bean.getAdd_time();
        try {
            // Strings longer than nine characters are taken as seconds and scaled to milliseconds,
            // e.g. "1500000000" becomes 1500000000000; a null value or non-numeric text throws, is
            // caught here, and leaves timeA unchanged.
            if (timeA.length() > 9) {
                long time = Long.parseLong(timeA);
                timeA = DateUtil.init().format24d(time * 1000);
            }
        } catch (Exception e) {

        }
        // The end time passes through txtNull first, so null or the literal "null" becomes "" and
        // skips conversion.
        String timeEnd = txtNull(bean.getEnd_time());
        try {
            if (timeEnd.length() > 9) {
                long time = Long.parseLong(timeEnd);
                timeEnd = DateUtil.init().format24d(time * 1000);
            }
        } catch (Exception e) {

        }
        holder.txtInfo.setText(txtNull(bean.getInfo()));
        // Only when both times are empty does the info text replace the validity line.
        if (TextUtils.isEmpty(timeA) && TextUtils.isEmpty(timeEnd))
            holder.tv_time.setText(bean.getInfo());
        else {
            holder.tv_time.setText("有效时间：" + timeA + " 至 " + timeEnd);
        }

        if (dataType == 1) {
            holder.tv_style.setText("优惠券");
        } else {
            holder.tv_style.setText("立即领取");
        }

        if (TextUtils.equals(bean.getStatus(), "1")) {
        }
        holder.tv_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectListener != null) {
                    // The ticket is looked up in list at click time, using the position captured
                    // at bind.
                    onItemSelectListener.onSelect(pi, pi, list.get(pi).getMin_money());
                }
            }
        });
    }


    private String txtNull(String inf) {
        // Maps null, empty and the literal text "null" to "".
        return TextUtils.isEmpty(inf) || TextUtils.equals("null", inf) ? "" : inf;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView emptyTxt;

        LinearLayout ll_buju;
        TextView txtInfo;
        TextView tv_number;
        TextView tv_condition;
        TextView tv_time;
        TextView tv_style;

        ViewHolder(View vi, int type) {
            super(vi);
            if (type == 2) {
                emptyTxt = (TextView) vi.findViewById(R.id.text_info);
            } else {
                txtInfo = (TextView) vi.findViewById(R.id.txt_info);
                tv_number = (TextView) vi.findViewById(R.id.tv_number);
                tv_condition = (TextView) vi.findViewById(R.id.tv_condition);
                tv_time = (TextView) vi.findViewById(R.id.tv_time);
                tv_style = (TextView) vi.findViewById(R.id.tv_style);
                ll_buju = (LinearLayout) vi.findViewById(R.id.ll_buju);
            }
        }
    }

}
