/*
 * Binds decoration service orders into RecyclerView rows. When the list is null or empty, it shows
 * a single empty-message row instead. Each row shows the area, appointment time, estate, provider
 * avatar and a name tagged by role. It then picks a status label and up to two buttons from the
 * order state, the provider role and whether a decoration agreement exists. Cancel, evaluate and
 * finish taps go to the listener as a position, a number and an action word. Detail and tracking
 * taps open OrderDetailsActivity directly with a Bundle. getItemCount, getItemViewType and
 * onBindViewHolder share one null-or-empty test, so the placeholder row always gets view type 2.
 */
package com.dy.hsd.credit.buyer.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.DateUtil;
import android.dy.util.glide.GlideCircleImageView;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.FitmentForemanBean;
import com.dy.hsd.credit.buyer.OrderDetailsActivity;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class ListDecorateAdapter extends RecyclerView.Adapter<ListDecorateAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * Elements must be FitmentForemanBean objects. The constructor takes a raw List, and the
     * element type is only relied on when onBindViewHolder reads an item with mList.get.
     */
    private List<FitmentForemanBean> mList;
    /**
     * ClickDetail passes this on as the userId extra when a row or the contract or pay button
     * opens the details screen.
     */
    private String userId;
    /**
     * This may stay null. Every callback checks it before calling, so those taps are then ignored.
     */
    private OnItemSelectListener itemSelectListener;

    public ListDecorateAdapter(Context mCtx, List list, String userId) {
        this.mCtx = mCtx;
        this.mList = list;
        this.userId = userId;
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row is drawn. For example, 0
        // orders give 1 row and 3 orders give 3 rows.
        return mList == null || mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 selects the empty layout and the ViewHolder branch that only looks up the message
        // text. Type 1 is a normal order row.
        return mList == null || mList.size() == 0 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.buyer_order_decorate_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With an empty list, the single row has position 0, which equals size 0, so this check
        // catches the placeholder. With a non-empty list, position is always below size.
        if (mList == null || mList.size() == position) {
            holder.emptyTxt.setText("暂无订单~~");
            return;
        }
        final FitmentForemanBean bean = mList.get(position);
        String size = "-";
        if (!TextUtils.isEmpty(bean.getHouse_area())) {
            size = bean.getHouse_area();
        }
        holder.txtSize.setText("面积:\r\r" + size + "㎡");
        String sTime = bean.getYuyue_time();
        // A value longer than 9 characters is read as Unix seconds and multiplied by 1000 for the
        // millisecond formatter, e.g. "1500000000" becomes 1500000000000 ms. Shorter values are
        // shown as received. A null time or non-numeric text throws inside the try and ends as an
        // empty string.
        try {
            if (sTime.length() > 9) {
                long time = Long.parseLong(sTime);
                sTime = DateUtil.init().format24d(time * 1000);
            }
        } catch (Exception e) {
            sTime = "";
        }
        holder.txtTime.setText("预约时间:\r" + sTime);
        holder.txtAdr.setText(bean.getXiaoqu());

        ConstantImg.imgBts(mCtx, holder.imgUser, bean.getService_img(), R.mipmap.touxiang, new GlideCircleImageView(mCtx));
        String sName;
        if (TextUtils.isEmpty(bean.getService_name())) {
            sName = "";
        } else {
            sName = bean.getService_name();
        }
        // This is set for any role other than "1" and "3". For such providers, it sends state "20"
        // orders to the final else branch, which offers the finish action instead of contract or
        // pay.
        boolean isGongRen = false;
        if (TextUtils.equals("1", bean.getService_role())) {
            sName += "(工长)";
        } else if (TextUtils.equals("3", bean.getService_role())) {
            sName += "(装修公司)";
        } else {
            isGongRen = true;
            if (TextUtils.isEmpty(bean.getService_fengong())) {
                sName += "(技工)";
            } else {
                sName += "(" + bean.getService_fengong() + ")";
            }
        }
        holder.txtName.setText(sName);
        String orderState = bean.getOrder_state();
        // Holders are recycled, so the divider and both buttons are reset before the state
        // branches decide what to show.
        holder.line.setVisibility(View.VISIBLE);
        holder.btnOk.setVisibility(View.GONE);
        holder.btnNo.setVisibility(View.GONE);
        if (TextUtils.equals("0", orderState)) {
            holder.txtType.setText("已取消");
            holder.line.setVisibility(View.GONE);
        } else if (TextUtils.equals("10", orderState)) {
            holder.txtType.setText("待接单");
            holder.btnNo.setVisibility(View.VISIBLE);
            holder.btnNo.setText("取消预约");
            holder.btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemSelectListener != null) {
                        itemSelectListener.onSelect(position, 1, "cancel");
                    }
                }
            });
        } else if (TextUtils.equals("20", orderState) && !isGongRen) {
            if (!bean.isDecorateAgreement()) {
                holder.txtType.setText("已接单");
                holder.btnOk.setVisibility(View.VISIBLE);
                holder.btnOk.setText("上传合同");
                holder.btnOk.setOnClickListener(new ClickDetail(bean.getOrder_sn(), "decoratePact"));
            } else {
                holder.txtType.setText("施工中");
                holder.btnNo.setVisibility(View.VISIBLE);
                holder.btnNo.setText("订单跟踪");
                // Tracking opens the track tab and passes provider details under orderSn, whereas
                // ClickDetail sends the order key plus userId instead.
                holder.btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "track");
                        bundle.putString("orderSn", bean.getOrder_sn());
                        bundle.putString("orderImg", bean.getService_img());
                        bundle.putString("orderState", "施工中");
                        bundle.putString("orderUser", bean.getService_name());
                        bundle.putString("orderTell", bean.getService_tel());
                        StartActUtil.start(mCtx, OrderDetailsActivity.class, bundle);
                    }
                });
                holder.btnOk.setVisibility(View.VISIBLE);
                holder.btnOk.setText("立即支付");
                holder.btnOk.setOnClickListener(new ClickDetail(bean.getOrder_sn(), "decoratePay"));
            }
        } else if (TextUtils.equals("30", orderState)) {
            // Evaluation state "1" leaves only the tracking button. Any other value also offers
            // the evaluate action through the listener.
            if (TextUtils.equals("1", bean.getEvaluation_state())) {
                holder.txtType.setText("已评价");
                holder.btnNo.setVisibility(View.VISIBLE);
                holder.btnNo.setText("订单跟踪");
                holder.btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "track");
                        bundle.putString("orderSn", bean.getOrder_sn());
                        bundle.putString("orderImg", bean.getService_img());
                        bundle.putString("orderState", "已评价");
                        bundle.putString("orderUser", bean.getService_name());
                        bundle.putString("orderTell", bean.getService_tel());
                        StartActUtil.activityStart(mCtx, OrderDetailsActivity.class, bundle);
                    }
                });
            } else {
                holder.txtType.setText("已完工");
                holder.btnNo.setVisibility(View.VISIBLE);
                holder.btnNo.setText("订单跟踪");
                holder.btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "track");
                        bundle.putString("orderSn", bean.getOrder_sn());
                        bundle.putString("orderImg", bean.getService_img());
                        bundle.putString("orderState", "已完工");
                        bundle.putString("orderUser", bean.getService_name());
                        bundle.putString("orderTell", bean.getService_tel());
                        StartActUtil.activityStart(mCtx, OrderDetailsActivity.class, bundle);
                    }
                });
                holder.btnOk.setVisibility(View.VISIBLE);
                holder.btnOk.setText("立即评价");
                holder.btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemSelectListener != null) {
                            itemSelectListener.onSelect(position, position, "evaluate");
                        }
                    }
                });
            }
        } else {
            // Reached by unrecognised states and by state "20" for worker roles. Only workers get
            // the finish action, which reports 0 and "finish" to the listener.
            if (isGongRen) {
                holder.txtType.setText("施 工 中");
                holder.btnOk.setVisibility(View.GONE);
                holder.btnNo.setVisibility(View.VISIBLE);
                holder.btnNo.setText("订单完成");
                holder.btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemSelectListener != null) {
                            itemSelectListener.onSelect(position, 0, "finish");
                        }
                    }
                });
            } else {
                holder.txtType.setText(" ");
                holder.btnOk.setVisibility(View.GONE);
                holder.btnNo.setVisibility(View.GONE);
            }
        }
        // The row-click tab is derived separately from the buttons. Cancelled orders, pending
        // orders and role "2" open decorate. State "20" without an agreement opens decoratePact.
        // Other "20" orders and all "30" orders open decoratePay, and anything else keeps wait.
        // For example, role "2" with state "20" opens decorate even though its buttons come from
        // the worker branch.
        String pageTab = "wait";
        String state = bean.getOrder_state();
        if (TextUtils.equals(state, "0") || TextUtils.equals(state, "10") || TextUtils.equals("2", bean.getService_role())) {
            pageTab = "decorate";
        } else if (TextUtils.equals(state, "20") && !bean.isDecorateAgreement()) {
            pageTab = "decoratePact";
        } else if (TextUtils.equals(state, "20") || TextUtils.equals(state, "30")) {
            pageTab = "decoratePay";
        }
        holder.itemView.setOnClickListener(new ClickDetail(bean.getOrder_sn(), pageTab));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView emptyTxt;
        TextView txtTime, txtName, txtAdr, txtSize, txtType;
        Button btnOk, btnNo;
        ImageView imgUser;
        View line;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            // The empty layout only has the message view, so for type 2 every other field stays
            // null.
            if (type == 2) {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
                return;
            }
            imgUser = (ImageView) itemView.findViewById(R.id.item_img);
            txtName = (TextView) itemView.findViewById(R.id.item_txt_name);
            txtType = (TextView) itemView.findViewById(R.id.item_txt_style);
            btnNo = (Button) itemView.findViewById(R.id.item_btn1);
            btnOk = (Button) itemView.findViewById(R.id.item_btn2);
            txtSize = (TextView) itemView.findViewById(R.id.item_txt_size);
            txtAdr = (TextView) itemView.findViewById(R.id.item_txt_adr);
            txtTime = (TextView) itemView.findViewById(R.id.item_txt_time);
            line = itemView.findViewById(R.id.item_line);
        }
    }

    /**
     * Captures the order number and target tab at bind time. The context and userId are read from
     * the adapter when the click happens.
     */
    class ClickDetail implements View.OnClickListener {
        String orderSn, orderTab;

        public ClickDetail(String orderSn, String orderTab) {
            this.orderSn = orderSn;
            this.orderTab = orderTab;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("tab", orderTab);
            bundle.putString("order", orderSn);
            bundle.putString("userId", userId);
            StartActUtil.activityStart(mCtx, OrderDetailsActivity.class, bundle);
        }
    }

}
