/*
 * Shows a vertical list of GoodsList1Bean goods with name, stock, price and image, or a single
 * placeholder row when the list is null or empty. getItemCount and getItemViewType follow the same
 * rule: an empty source gives one row of view type 2. onCreateViewHolder inflates that row from
 * the common empty layout, and ViewHolder looks up only its text view. Tapping a real row opens
 * ShopMoreActivity on its goods tab, passing the goods id, name and store id in a Bundle.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.ShopMoreActivity;
import com.dy.hsd.credit.mall.bean.GoodsList1Bean;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class GoodsList1Adapter extends RecyclerView.Adapter<GoodsList1Adapter.ViewHolder> {
    private Context mCtx;
    private List<GoodsList1Bean> mList;

    public GoodsList1Adapter(Context context, List<GoodsList1Bean> list) {
        mCtx = context;
        mList = list;
    }


    @Override
    public int getItemCount() {
        // Returns 1 instead of 0 for an empty or null list so the placeholder row appears; e.g. 4
        // goods give 4 rows and 0 goods give 1.
        return mList != null && mList.size() != 0 ? mList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not the position: 1 for data rows and 2 for the
        // placeholder.
        return mList != null && mList.size() != 0 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.mall_goods_list1_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list the only position is 0, which equals size 0, so this branch binds the
        // placeholder; the null test covers a null list.
        if (mList == null || mList.size() == position) {
            holder.emptyTxt.setText("没有商品！！");
        } else {
            final GoodsList1Bean bean = mList.get(position);
            holder.txtName.setText(bean.getGoods_name());
            // A missing stock value is shown as a dash instead of an empty label.
            String s = TextUtils.isEmpty(bean.getGoods_storage()) ? "-" : bean.getGoods_storage();
            holder.txtAttr.setText(("库存:" + s));
            // The price goes through a string-resource format pattern, with the bean's price as
            // its argument.
            String strPrice = mCtx.getResources().getString(R.string.money_format_price);
            holder.txtPrice.setText(String.format(strPrice, bean.getGoods_price()));
            // bean is final, so the listener opens the item that was bound when the listener was
            // set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "goods");
                    bundle.putString("goodsId", bean.getGoods_id());
                    bundle.putString("goodsName", bean.getGoods_name());
                    bundle.putString("store", "0");
                    bundle.putString("storeId", bean.getStore_id());
                    StartActUtil.activityStart(mCtx, ShopMoreActivity.class, bundle);
                }
            });
            ConstantImg.loadImage(mCtx, holder.imgG, bean.getGoods_image(), R.mipmap.z_img_ic_def);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView emptyTxt;
        private TextView txtName, txtAttr, txtPrice;
        private ImageView imgG;

        /**
         * type decides which views are looked up; the other layout's fields stay null, so binding
         * must follow the same type rule.
         */
        ViewHolder(View vi, int type) {
            super(vi);
            if (type == 2) {
                emptyTxt = (TextView) vi.findViewById(R.id.text_info);
            } else {
                txtName = (TextView) vi.findViewById(R.id.item_txt1);
                txtAttr = (TextView) vi.findViewById(R.id.item_txt2);
                txtPrice = (TextView) vi.findViewById(R.id.item_txt_price);
                imgG = (ImageView) vi.findViewById(R.id.item_img);
            }

        }
    }
}
