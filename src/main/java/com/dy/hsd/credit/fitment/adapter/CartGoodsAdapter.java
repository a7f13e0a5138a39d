/*
 * Binds cart entries to rows that show the name, optional attribute text, the formatted amount and
 * the count, with down and up buttons. The buttons do not change the count themselves. They report
 * the row through OnItemSelectListener with code 1 and "down", or code 2 and "up". Changing the
 * count and refreshing the list are left to the listener's owner. Every row uses one layout.
 */
package com.dy.hsd.credit.fitment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.CartGoods;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.List;

public class CartGoodsAdapter extends RecyclerView.Adapter<CartGoodsAdapter.ViewHolder> {
    private Context ctx;
    private List<CartGoods> lt;
    private OnItemSelectListener itemSelectListener;

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public CartGoodsAdapter(Context ctx, List<CartGoods> lt) {
        this.ctx = ctx;
        this.lt = lt;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(ctx).inflate(R.layout.mall_cart_item, parent, false);
        return new ViewHolder(view, 0);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        CartGoods bean = lt.get(position);

        holder.mTxt0.setText(bean.getGoods_name());
        // A null or empty attribute hides the line with GONE so it takes no space. The text is
        // also cleared so a recycled row shows no old attribute.
        if (TextUtils.isEmpty(bean.getAttr())) {
            holder.mTxt1.setText("");
            holder.mTxt1.setVisibility(View.GONE);
        } else {
            holder.mTxt1.setText(bean.getAttr());
            holder.mTxt1.setVisibility(View.VISIBLE);
        }
        // The price pattern comes from a string resource and is filled with getGoods_amount by
        // String.format, so the resource's placeholder must fit that value's type.
        String strPrice = ctx.getResources().getString(R.string.money_format_price);
        holder.mTxtTotal.setText(String.format(strPrice, bean.getGoods_amount()));
        // Concatenating with "" turns the count into text. Passing an int straight to setText
        // would be taken as a string resource id.
        holder.mTxtCount.setText("" + bean.getCount());

        // Listeners are replaced on every bind and capture the bound position, which the listener
        // receives as its second argument.
        holder.mCount0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemSelectListener != null) {
                    itemSelectListener.onSelect(1, position, "down");
                }
            }
        });
        holder.mCount1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemSelectListener != null) {
                    itemSelectListener.onSelect(2, position, "up");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lt != null ? lt.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxt0, mTxt1, mTxtTotal, mTxtCount;
        private View mCount0, mCount1;

        /**
         * The type argument is not used; every view is looked up in the one cart layout.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);

            mTxtTotal = itemView.findViewById(R.id.item_cart_price);
            mTxt0 = itemView.findViewById(R.id.item_cart_name);
            mTxt1 = itemView.findViewById(R.id.item_cart_attr);
            mTxtCount = itemView.findViewById(R.id.custom_txt_count);

            mCount0 = itemView.findViewById(R.id.custom_goods_down);
            mCount1 = itemView.findViewById(R.id.custom_goods_up);
        }
    }
}
