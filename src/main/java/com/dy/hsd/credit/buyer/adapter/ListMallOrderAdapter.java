/*
 * Binds mall orders into RecyclerView rows. Each row has the store name, an embedded goods list,
 * an item count, the order amount, a status label and up to three buttons. When there are no
 * orders, a single empty-message row is shown instead. The label and buttons depend on order
 * state, refund state, the lock flag and evaluation state, and a non-blank status_type replaces
 * most default labels through txtNull. No action runs here: the row, the buttons and the inner
 * goods list all report to OnItemSelectListener with the position, type 1 and an action word such
 * as pay, refund, getGoods or detail.
 */
package com.dy.hsd.credit.buyer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.MallOrderBean;
import com.dy.hsd.credit.util.MyListView;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.List;

public class ListMallOrderAdapter extends RecyclerView.Adapter<ListMallOrderAdapter.ViewHolder> {

    private Context mCtx;
    private List<MallOrderBean> mList;
    private String mType;
    /**
     * This may stay null. clickItem and the goods-list handler check it, so those taps are then
     * ignored.
     */
    private OnItemSelectListener itemSelectListener;

    public ListMallOrderAdapter(Context mCtx, List<MallOrderBean> list, String mType) {
        this.mCtx = mCtx;
        this.mList = list;
        this.mType = mType;
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the empty-message row is drawn in place of orders.
        return mList == null || mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 picks the empty layout and the short ViewHolder branch. Type 1 is an order row.
        return mList == null || mList.size() == 0 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.buyer_mall_order_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This is the same placeholder test as getItemCount: position can only equal size on the
        // single row of an empty list.
        if (mList == null || mList.size() == position) {
            holder.emptyTxt.setText("暂无订单~~");
            return;
        }
        MallOrderBean bean = mList.get(position);
        // Defaults are applied first because holders are recycled. Both action buttons are hidden
        // with their listeners cleared, and the contact button is shown.
        holder.itemView.setOnClickListener(new clickItem(position, 1, "detail"));
        holder.btn1.setVisibility(View.GONE);
        holder.btn2.setVisibility(View.GONE);
        holder.btn3.setVisibility(View.VISIBLE);
        holder.btn3.setOnClickListener(new clickItem(position, 1, "talkQq"));
        holder.btn1.setOnClickListener(null);
        holder.btn2.setOnClickListener(null);
        String strStatusType = bean.getStatus_type();
        String orderState = bean.getOrder_state();
        if (TextUtils.equals(orderState, "10")) { //"待付款"
            holder.txtType.setText(txtNull(strStatusType, "待付款"));
            holder.btn1.setVisibility(View.VISIBLE);
            holder.btn1.setText("立即付款");
            holder.btn1.setOnClickListener(new clickItem(position, 1, "pay"));
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn2.setText("取消订单");
            holder.btn2.setOnClickListener(new clickItem(position, 1, "cancel"));
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn3.setOnClickListener(new clickItem(position, 1, "talkQq"));
        } else if (TextUtils.equals(orderState, "20")) { //"待发货"
            // For this state, refund state "1" means under review and "2" means refunded. Only the
            // review case gets a button, with the action word given here.
            if (TextUtils.equals("1", bean.getRefund_state())) {
                holder.txtType.setText(txtNull(strStatusType, "退款审核中"));
                holder.btn2.setVisibility(View.VISIBLE);
                holder.btn2.setText("退款审核中");
                holder.btn2.setOnClickListener(new clickItem(position, 1, "退money"));
            } else if (TextUtils.equals("2", bean.getRefund_state())) {
                holder.txtType.setText(txtNull(strStatusType, "已退款"));
            } else {
                holder.txtType.setText(txtNull(strStatusType, "待发货"));
                // A locked order shows the review text on btn2, but its listener was cleared
                // above, so tapping it reports nothing.
                if (bean.isIf_lock()) {
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("退款审核中");
                } else {
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("申请退款");
                    holder.btn2.setOnClickListener(new clickItem(position, 1, "refund"));
                    holder.btn3.setVisibility(View.VISIBLE);
                    holder.btn3.setOnClickListener(new clickItem(position, 1, "talkQq"));
                }
            }
        } else if (TextUtils.equals(orderState, "30")) { //"待收货"
            // After shipping, refund states use three values. "3" means refunded and shows no
            // extra button.
            if (TextUtils.equals("1", bean.getRefund_state())) {
                holder.txtType.setText(txtNull(strStatusType, "退款中"));
                holder.btn2.setVisibility(View.VISIBLE);
                holder.btn2.setText("退款审核中");
                holder.btn2.setOnClickListener(new clickItem(position, 1, "退goods"));
            } else if (TextUtils.equals("2", bean.getRefund_state())) {
                holder.txtType.setText(txtNull(strStatusType, "退货中"));
                holder.btn2.setVisibility(View.VISIBLE);
                holder.btn2.setText("申请退货");
                holder.btn2.setOnClickListener(new clickItem(position, 1, "退goods"));
            } else if (TextUtils.equals("3", bean.getRefund_state())) {
                holder.txtType.setText(txtNull(strStatusType, "已退款"));
            } else {
                holder.txtType.setText(txtNull(strStatusType, "待收货"));
                if (bean.isIf_lock()) {
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("退款审核中");
                } else {
                    holder.btn1.setVisibility(View.VISIBLE);
                    holder.btn1.setText("确认收货");
                    holder.btn1.setOnClickListener(new clickItem(position, 1, "getGoods"));
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("退款/退货");
                    holder.btn2.setOnClickListener(new clickItem(position, 1, "server"));
                }
            }
        } else if (TextUtils.equals(orderState, "40")) { // "待评价"
            // Refund states "1" and "2" here set fixed labels that ignore status_type. Only when
            // there is no refund does evaluation_state "0" offer the evaluate button.
            if (TextUtils.equals("1", bean.getRefund_state())) {
                holder.txtType.setText("退款");
            } else if (TextUtils.equals("2", bean.getRefund_state())) {
                holder.txtType.setText("退 款");
            } else if (TextUtils.equals("3", bean.getRefund_state())) {
                holder.txtType.setText(txtNull(strStatusType, "已退款"));
            } else if (TextUtils.equals("0", bean.getEvaluation_state())) {
                holder.txtType.setText(txtNull(strStatusType, "待评价"));
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn1.setText("立即评价");
                holder.btn1.setOnClickListener(new clickItem(position, 1, "evaluate"));
            } else {
                holder.txtType.setText(txtNull(strStatusType, "已评价"));
            }
        } else if (TextUtils.equals(orderState, "0")) {
            holder.txtType.setText(txtNull(strStatusType, "已取消"));
            holder.btn3.setVisibility(View.GONE);
        } else {
            holder.txtType.setText(txtNull(strStatusType, " "));
            holder.btn3.setVisibility(View.GONE);
        }
        holder.txtShop.setText(bean.getStore_name());
        holder.txtTotal.setText("共" + bean.getTotalCount() + "件商品");
        holder.txtNote.setVisibility(View.GONE);
        // A null, empty or "null" amount is shown as a blank after the currency sign.
        holder.txtPrice.setText("订单金额 ¥" + txtNull(bean.getOrder_amount(), " "));
        // A new OrderGoodsAdapter is built on every bind from the order's goods.
        holder.listView.setAdapter(new OrderGoodsAdapter(mCtx, bean.getExtend_order_goods()));
        // The nested list is kept from taking focus so the row keeps it. Taps on its items are
        // reported as detail, the same as a tap on the row.
        holder.listView.setFocusable(false);
        holder.listView.setFocusableInTouchMode(false);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int gIndex, long id) {
                if (itemSelectListener != null) {
                    itemSelectListener.onSelect(position, 1, "detail");
                }
            }
        });
    }

    /**
     * Returns def when inf is null, empty or the literal text "null". For example, txtNull(null,
     * "待付款") and txtNull("null", "待付款") both give "待付款", while any other text is returned
     * unchanged.
     */
    private String txtNull(String inf, String def) {
        return TextUtils.isEmpty(inf) || TextUtils.equals("null", inf) ? def : inf;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView emptyTxt;
        TextView txtShop, txtType, txtTotal, txtPrice, txtNote;
        MyListView listView;
        Button btn1, btn2, btn3;

        ViewHolder(View itemView, int types) {
            super(itemView);
            // The empty layout only holds the message view, so for type 2 every other field stays
            // null.
            if (types == 2) {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
                return;
            }
            txtShop = (TextView) itemView.findViewById(R.id.item_shop_name);
            txtType = (TextView) itemView.findViewById(R.id.item_txt_type);
            listView = (MyListView) itemView.findViewById(R.id.list_goods);
            txtTotal = (TextView) itemView.findViewById(R.id.item_txt_total);
            txtNote = (TextView) itemView.findViewById(R.id.item_order_price_desc);
            txtPrice = (TextView) itemView.findViewById(R.id.item_order_price);
            btn1 = (Button) itemView.findViewById(R.id.item_txt_btn1);
            btn2 = (Button) itemView.findViewById(R.id.item_txt_btn2);
            btn3 = (Button) itemView.findViewById(R.id.item_txt_btn3);
        }
    }

    /**
     * Holds the index, type and action word fixed at bind time and forwards them on click. Every
     * call shown passes type 1.
     */
    class clickItem implements View.OnClickListener {
        int index, type;
        String tab;

        clickItem(int index, int type, String tab) {
            this.index = index;
            this.type = type;
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            if (itemSelectListener != null) {
                itemSelectListener.onSelect(index, type, tab);
            }
        }
    }
}
