/*
 * Shows goods search results, or one placeholder row when the list is null or empty. getItemCount,
 * getItemViewType, onCreateViewHolder and the holder constructor all agree on two cases: type 1
 * for result rows using mall_goods_list1_item, and type 2 for the placeholder using
 * common_empty_view. A tap on a result opens one of two screens, chosen by the goods type.
 */
package com.dy.hsd.credit.main.presenter;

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
import com.dy.hsd.credit.fitment.GoodsDetailActivity;
import com.dy.hsd.credit.main.model.SearchCustomBean;
import com.dy.hsd.credit.mall.ShopMoreActivity;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class SearchGoodsAdapter extends RecyclerView.Adapter<SearchGoodsAdapter.ViewHolder> {

    private Context mCtx;
    private List<SearchCustomBean> mList;

    public SearchGoodsAdapter(Context context, List<SearchCustomBean> list) {
        this.mCtx = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // Returns 1 instead of 0 for a null or empty list, so the placeholder row has a position
        // to bind.
        return mList != null && mList.size() != 0 ? mList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether there are results, so every position shares it: 1 when
        // there are results, 2 for the lone placeholder.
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
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Trace: with an empty list the count is 1, so position 0 is bound with size 0 equal to
        // position, and the else branch fills the placeholder. A null list also takes the else
        // branch. With results, every position is below size, so this branch runs.
        if (mList != null && mList.size() != position) {

            final SearchCustomBean bean = mList.get(position);
            holder.txtName.setText(bean.getGoods_name());
            // A null or empty sales count is shown as "-".
            String salesNum = TextUtils.isEmpty(bean.getGoods_salenum()) ? "-" : bean.getGoods_salenum();
            holder.txtAttr.setText("销量:" + salesNum);
            String strPrice = mCtx.getResources().getString(R.string.money_format_price);
            // The price text comes from the money_format_price string resource, formatted with
            // goods_price.
            holder.txtPrice.setText(String.format(strPrice, bean.getGoods_price()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods type "1" opens GoodsDetailActivity with tab "goodsDetailCustom". Any
                    // other value, including null, opens ShopMoreActivity with tab "goods" and
                    // also passes the goods name. Both routes pass store "0" and the store id.
                    if (TextUtils.equals("1", bean.getGoods_type())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "goodsDetailCustom");
                        bundle.putString("goodsId", bean.getGoods_id());
                        bundle.putString("store", "0");
                        bundle.putString("storeId", bean.getStore_id());
                        StartActUtil.activityStart(mCtx, GoodsDetailActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "goods");
                        bundle.putString("goodsId", bean.getGoods_id());
                        bundle.putString("goodsName", bean.getGoods_name());
                        bundle.putString("store", "0");
                        bundle.putString("storeId", bean.getStore_id());
                        StartActUtil.activityStart(mCtx, ShopMoreActivity.class, bundle);
                    }
                }
            });

            ConstantImg.loadImage(mCtx, holder.imgG, bean.getGoods_image(), R.mipmap.z_img_ic_def);
        } else {
            // Only type-2 holders have emptyTxt set. This branch runs only when the list is null
            // or empty, which is exactly when getItemViewType returns 2.
            holder.emptyTxt.setText("没有商品！！");
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView emptyTxt;

        private ImageView imgG;
        private TextView txtName;
        private TextView txtPrice;
        private TextView txtAttr;

        /**
         * Looks up views by type: type 2 sets only emptyTxt, and type 1 sets only the result
         * views. The other fields stay null for that holder.
         */
        ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 2) {
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
            } else {
                txtName = (TextView) itemView.findViewById(R.id.item_txt1);
                txtAttr = (TextView) itemView.findViewById(R.id.item_txt2);
                txtPrice = (TextView) itemView.findViewById(R.id.item_txt_price);
                imgG = (ImageView) itemView.findViewById(R.id.item_img);
            }
        }
    }
}
