/*
 * Shows a buyer's build orders as a list in which each order row has its store name, a status
 * text, a goods sub-list and up to three action buttons. A null or empty list instead gives a
 * single placeholder row with a "no orders" message. For each row, onBindViewHolder picks the
 * visible buttons and their actions from order_state, types, status, refund_state, if_lock and
 * evaluation_state. Clicks go one of three ways: ClickDetail opens the order detail screen;
 * clickItem reports (position, type, tab) to the host's OnItemSelectListener; and the size button
 * opens GoodsCollocationsActivity directly.
 */
package com.dy.hsd.credit.buyer.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.glide.RoundedCornersTransformation;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buyer.OrderDetailsActivity;
import com.dy.hsd.credit.buyer.bean.BuildOrderBean;
import com.dy.hsd.credit.buyer.bean.BuildOrderGoods;
import com.dy.hsd.credit.fitment.GoodsCollocationsActivity;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class ListBuildingAdapter extends RecyclerView.Adapter<ListBuildingAdapter.ViewHolder> {

    private Context mCtx;
    private List<BuildOrderBean> mList;
    /**
     * May stay null or be set after rows are bound, because clickItem reads it only when a click
     * happens.
     */
    private OnItemSelectListener itemSelectListener;

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public ListBuildingAdapter(Context ctx, List<BuildOrderBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, so the placeholder can be shown; for
        // example, size 0 gives a count of 1.
        return mList == null || mList.size() == 0 ? 1 : mList.size();
    }

    // 2 = empty placeholder view, 1 = order item
    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not the position, so every row is either the
        // placeholder (2) or an order row (1).
        return mList == null || mList.size() == 0 ? 2 : 1;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.buyer_build_order_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The bound row count is at least one, so position can equal size only when the list is
        // empty (size 0, position 0); this branch then binds the placeholder holder, whose
        // emptyTxt is the only view it found.
        if (mList == null || mList.size() == position) {
            holder.emptyTxt.setText("暂无订单~~");
            return;
        }
        BuildOrderBean bean = mList.get(position);
        // Sent as the "tab" extra to the detail screen; custom orders (types "2") use
        // "buildMeasure" instead of "build".
        String pageTab = "build";
        if (TextUtils.equals("2", bean.getTypes())) {
            pageTab = "buildMeasure";
        }
        ClickDetail toDetail = new ClickDetail(bean.getOrder_sn(), pageTab, bean.getStroe_qq(), bean.getStore_phone());
        holder.itemView.setOnClickListener(toDetail);
        String sMoneyFormat = "订单金额:¥";
        // Holders are recycled, so each bind resets the buttons first: btn1 and btn2 are hidden
        // and btn3 shows a "talkQq" action; each branch below then turns on only what it needs.
        holder.btn1.setVisibility(View.GONE);
        holder.btn2.setVisibility(View.GONE);
        holder.btn3.setVisibility(View.VISIBLE);
        holder.btn3.setOnClickListener(new clickItem(position, 1, "talkQq"));

        String orderState = bean.getOrder_state();
        // Awaiting payment: btn1 pays (listener type 2) and btn2 cancels (type 3); every other
        // button action uses type 1.
        if (TextUtils.equals(orderState, "10")) {
            holder.txtType.setText(bean.getStatus_type());
            holder.btn1.setVisibility(View.VISIBLE);
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn2.setText("取消订单");
            holder.btn1.setText("立即付款");
            holder.btn1.setOnClickListener(new clickItem(position, 2, "pay"));//立即支付
            holder.btn2.setOnClickListener(new clickItem(position, 3, "cancel"));//取消订单
        } else if (TextUtils.equals(orderState, "20")) {
            // Custom orders in state 20: status "0" offers a refund, and any other status shows a
            // deposit amount and a button to enter measurements.
            if (TextUtils.equals("2", bean.getTypes())) {//定制
                if (TextUtils.equals("0", bean.getStatus())) {
                    // A locked order, or one whose refund_state is "1", shows a "refund under
                    // review" button with tab "backIng" in place of the refund request.
                    if (bean.isIf_lock() || TextUtils.equals("1", bean.getRefund_state())) {//退款审核中 不能再退
                        holder.txtType.setText(bean.getStatus_type());
                        holder.btn2.setVisibility(View.VISIBLE);
                        holder.btn2.setText("退款审核中");
                        holder.btn2.setOnClickListener(new clickItem(position, 1, "backIng"));
                    } else {        //退款
                        holder.txtType.setText(bean.getStatus_type());
                        holder.btn2.setVisibility(View.VISIBLE);
                        holder.btn2.setText("申请退款");
                        holder.btn2.setOnClickListener(new clickItem(position, 1, "refund"));//退款
                    }
                } else {
                    // Only the custom-order total below uses this label, so the amount shows as a
                    // deposit.
                    sMoneyFormat = "定金:¥";
                    holder.txtType.setText(bean.getStatus_type());
                    holder.btn1.setVisibility(View.VISIBLE);
                    holder.btn1.setText("填写尺寸");
                    holder.btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The values are read from mList when the click happens, using the
                            // position captured at bind time, and are passed as the store, goods,
                            // order number and pay amount extras.
                            Bundle bundle = new Bundle();
                            bundle.putString("tab", "MeasureSelf");
                            bundle.putString("store", mList.get(position).getStore_id());
                            bundle.putString("goodsId", mList.get(position).getCar_id());
                            bundle.putString("orderSn", mList.get(position).getOrder_sn());
                            bundle.putString("payPrice", mList.get(position).getOrder_amount());
                            StartActUtil.start(mCtx, GoodsCollocationsActivity.class, bundle);
                        }
                    });
                }
            } else {
                if (bean.isIf_lock() || TextUtils.equals("1", bean.getRefund_state())) {//退款审核中 不能再退
                    holder.txtType.setText(bean.getStatus_type());
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("退款审核中");
                    holder.btn2.setOnClickListener(new clickItem(position, 1, "backIng"));
                } else {        //退款
                    holder.txtType.setText(bean.getStatus_type());
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn2.setText("申请退款");
                    holder.btn2.setOnClickListener(new clickItem(position, 1, "refund"));//退款
                }
            }
        } else if (TextUtils.equals(orderState, "30")) {
            // Shipped orders: refund_state "1" shows the review button, "2" shows only the status
            // text, and anything else makes btn1 confirm receipt by opening the detail screen.
            if (TextUtils.equals("1", bean.getRefund_state())) {
                holder.txtType.setText(bean.getStatus_type());
                holder.btn2.setVisibility(View.VISIBLE);
                holder.btn2.setText("退款审核中");
                holder.btn2.setOnClickListener(new clickItem(position, 1, "backIng"));
            } else if (TextUtils.equals("2", bean.getRefund_state())) {
                holder.txtType.setText(bean.getStatus_type());
            } else {
                holder.txtType.setText(bean.getStatus_type());
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn2.setVisibility(View.GONE);
                holder.btn2.setText("退款/退货");
                holder.btn1.setText("确认收货");
                holder.btn1.setOnClickListener(toDetail);//确认收货
                holder.btn2.setOnClickListener(new clickItem(position, 1, "server"));//退货退款
            }
        } else if (TextUtils.equals(orderState, "40")) {
            holder.txtType.setText(bean.getStatus_type());
            // Only an evaluation_state of "0" offers the "evaluate now" action; otherwise the
            // status text is the only change.
            if (TextUtils.equals("0", bean.getEvaluation_state())) {
                holder.btn1.setVisibility(View.VISIBLE);
                holder.btn1.setText("立即评价");
                holder.btn1.setOnClickListener(new clickItem(position, 1, "evaluate"));//评价
            } else {
                holder.txtType.setText(bean.getStatus_type());
            }
        } else if (TextUtils.equals(orderState, "0")) {
            holder.txtType.setText(bean.getStatus_type());
            holder.btn3.setVisibility(View.GONE);
        } else {
            // An unrecognised state blanks the status text and hides btn3, which leaves every
            // button hidden.
            holder.txtType.setText(" ");
            holder.btn3.setVisibility(View.GONE);
        }

        String strType = " ";
        // Custom orders show no item count and use sMoneyFormat for the total; other orders need a
        // non-null goods list, since its size is read here, and three goods give "共3件商品".
        if (TextUtils.equals("2", bean.getTypes())) {
            strType = " 定制";
            holder.txtCount.setText("");
            holder.txtTotal.setText(sMoneyFormat + bean.getOrder_amount());
        } else {
            holder.txtCount.setText("共" + bean.getGoods().size() + "件商品");
            holder.txtTotal.setText("订单金额:¥" + bean.getOrder_amount());
        }
        holder.txtShop.setText(bean.getStore_name() + strType);

        // A new nested adapter is made on every bind, and its rows reuse this row's ClickDetail so
        // a tap on a goods item opens the same order; making the nested list non-focusable keeps
        // it from taking focus from the outer list.
        GoodsAdapter adapterG = new GoodsAdapter(bean.getGoods(), bean.getTypes(), toDetail);
        holder.listView.setAdapter(adapterG);
        holder.listView.setFocusable(false);
        holder.listView.setFocusableInTouchMode(false);

    }

    /**
     * Turns null, "" and the literal text "null" into "", so a missing value can be tested with
     * isEmpty; "null" gives "" and "5" gives "5".
     */
    private String txtNull(String info) {
        return TextUtils.isEmpty(info) || TextUtils.equals("null", info) ? "" : info;
    }

    /**
     * Holds the row index, an action code and a tab string, and passes all three to the host
     * listener when clicked.
     */
    class clickItem implements View.OnClickListener {
        int index, type;
        String tab;

        clickItem(int i, int t, String tab) {
            this.index = i;
            this.type = t;
            this.tab = tab;
        }


        @Override
        public void onClick(View view) {
            if (itemSelectListener != null) {
                itemSelectListener.onSelect(index, type, tab);
            }
        }
    }

    /**
     * Opens OrderDetailsActivity with the extras "tab", "order", "qq" and "phone" from the values
     * captured at bind time; the row, the confirm-receipt button and the goods rows all share one
     * instance.
     */
    class ClickDetail implements View.OnClickListener {
        String orderSn, orderTab, qq, phone;

        ClickDetail(String orderSn, String t, String qq, String phone) {
            this.orderSn = orderSn;
            this.orderTab = t;
            this.qq = qq;
            this.phone = phone;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("tab", orderTab);
            bundle.putString("order", orderSn);
            bundle.putString("qq", qq);
            bundle.putString("phone", phone);
            StartActUtil.activityStart(mCtx, OrderDetailsActivity.class, bundle);
        }
    }


    /**
     * Looks up only the views of the layout chosen by viewType: a placeholder holder sets just
     * emptyTxt, and an order holder sets everything except emptyTxt.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtShop, txtType, txtCount, txtTotal;
        ImageView imgStore;
        RecyclerView listView;
        Button btn1, btn2, btn3;
        private TextView emptyTxt;

        public ViewHolder(View view, int type) {
            super(view);
            if (type == 2) {
                emptyTxt = view.findViewById(R.id.text_info);
            } else {
                txtShop = view.findViewById(R.id.item_txt0);
                txtType = view.findViewById(R.id.item_txt1);
                imgStore = view.findViewById(R.id.item_img_s);

                txtCount = view.findViewById(R.id.item_txt2);
                txtTotal = view.findViewById(R.id.item_txt3);

                listView = view.findViewById(R.id.item_list);
                // The nested list gets its vertical layout manager once when the holder is
                // created, and keeps it across rebinds, which only swap its adapter.
                LinearLayoutManager lManager = new LinearLayoutManager(mCtx);
                lManager.setOrientation(RecyclerView.VERTICAL);
                listView.setLayoutManager(lManager);

                btn1 = view.findViewById(R.id.item_btn1);
                btn2 = view.findViewById(R.id.item_btn2);
                btn3 = view.findViewById(R.id.item_btn3);
            }
        }

    }

    /**
     * Lists one order's goods inside an order row; a null goods list gives zero rows rather than
     * an error.
     */
    class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder> {
        List<BuildOrderGoods> listG;
        String goodsType;
        ClickDetail toDetail;

        GoodsAdapter(List<BuildOrderGoods> list, String gType, ClickDetail toDetail) {
            this.listG = list;
            this.goodsType = gType;
            this.toDetail = toDetail;
        }

        @Override
        public int getItemCount() {
            return listG != null ? listG.size() : 0;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mCtx).inflate(R.layout.buyer_item_goods, parent, false);
            return new GoodsHolder(view, goodsType);
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {
            BuildOrderGoods iBean = listG.get(position);
            holder.itemView.setOnClickListener(toDetail);
            // Loads the goods image with a default placeholder and a rounded-corner transformation
            // on all corners.
            ConstantImg.imgBts(mCtx, holder.imgGoods, iBean.getGoods_image(), R.mipmap.z_img_ic_def,
                    new RoundedCornersTransformation(mCtx, 17, 5, RoundedCornersTransformation.CornerType.ALL));
            holder.txtGName.setText(iBean.getGoods_name());
            // Builds a line of price, weight and quantity, leaving out each part whose value
            // txtNull turns into ""; for example, price "12.5", weight null and quantity "2" give
            // "¥12.5\r 数量:2".
            StringBuilder strSale = new StringBuilder();
            if (!TextUtils.isEmpty(txtNull(iBean.getGoods_pay_price())))
                strSale.append("¥").append(iBean.getGoods_pay_price()).append("\r ");
            if (!TextUtils.isEmpty(txtNull(iBean.getG_weight())))
                strSale.append("重量:").append(iBean.getG_weight()).append("kg\r ");
            if (!TextUtils.isEmpty(txtNull(iBean.getGoods_num())))
                strSale.append("数量:").append(iBean.getGoods_num());
            holder.txtGNum.setText(strSale.toString());
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            TextView txtGName, txtGNum, txtG2;
            ImageView imgGoods;

            GoodsHolder(View view, String type) {
                super(view);
                imgGoods = view.findViewById(R.id.item_img_g);
                txtGName = view.findViewById(R.id.item_txt_g0);
                txtGNum = view.findViewById(R.id.item_txt_g1);

            }
        }
    }
}
