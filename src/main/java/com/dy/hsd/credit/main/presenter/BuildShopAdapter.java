/*
 * Lists ShopsBean stores, or a single placeholder row when there are none. getItemCount and
 * getItemViewType both check whether the list is null or empty. If it is, there is one row of view
 * type 2 using common_empty_view; otherwise there is one row per shop, of type 1, using
 * build_item_shop. onBindViewHolder fills the placeholder with dataHint or a fixed default, and
 * fills a shop row with name, sales, minimum price, image, rating and distance, opening
 * StoreBuildActivity on click.
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.glide.RoundedCornersTransformation;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.StoreBuildActivity;
import com.dy.hsd.credit.fitment.bean.ShopsBean;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class BuildShopAdapter extends RecyclerView.Adapter<BuildShopAdapter.ViewHolder> {
    private Context mCtx;
    private List<ShopsBean> mList;
    /**
     * Message for the empty row; when it is null or empty, the fixed default is used.
     */
    private String dataHint;

    public BuildShopAdapter(Context ctx, List<ShopsBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setDataHint(String dataHint) {
        this.dataHint = dataHint;
    }

    @Override
    public int getItemCount() {
        // Never returns 0: a null or empty list still yields 1 for the placeholder, while a list
        // of three shops yields 3.
        return mList == null || mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has content, not on the position, so either
        // every row is the placeholder or every row is a shop.
        return mList == null || mList.size() == 0 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.build_item_shop, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With an empty list the only position is 0, which equals the size 0, so this branch draws
        // the placeholder. For a non-empty list the position is always below the size, so the shop
        // branch runs.
        if (mList == null || mList.size() == position) {
            //空view
            if (TextUtils.isEmpty(dataHint)) {
                // The default is written back into dataHint, so later binds reuse it until
                // setDataHint replaces it.
                dataHint = "本地区暂无商家";
            }
            // The leading newline puts the message one line below the top of the text view.
            holder.emptyTxt.setText("\n" + dataHint);
        } else {
            final ShopsBean bean = mList.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    // StoreBuildActivity receives the store id and the store name under the keys
                    // "ShopId" and "ShopName".
                    bundle.putString("ShopId",bean.getStore_id());
                    bundle.putString("ShopName",bean.getStore_name());
                    StartActUtil.start(mCtx, StoreBuildActivity.class,bundle);
                }
            });
            holder.tv_name.setText(bean.getStore_name());
            holder.tv_number.setText(bean.getStore_sales());
            holder.tv_money.setText(bean.getStore_order_min_price());
            // The store label is passed to ConstantImg.imgBts along with z_img_ic_def and a
            // rounded-corner transformation applied to all corners.
            ConstantImg.imgBts(mCtx, holder.iv_pic, bean.getStore_label(), R.mipmap.z_img_ic_def, new RoundedCornersTransformation(mCtx,21,7, RoundedCornersTransformation.CornerType.ALL));
            holder.ratingBar.setRating(bean.getScore());
            holder.tv_distance.setText(bean.getDistances());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //普通
        private ImageView iv_pic;
        private TextView tv_name, tv_number, tv_money,tv_distance;
        private RatingBar ratingBar;
        //空
        private TextView emptyTxt;

        /**
         * Type 2 looks up only the empty-message text; any other type looks up the six shop views,
         * leaving the other set null.
         */
        ViewHolder(View view, int type) {
            super(view);
            if (type == 2) {
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            } else {
                iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                ratingBar = (RatingBar) view.findViewById(R.id.item_rating);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_number = (TextView) view.findViewById(R.id.tv_number);
                tv_money = (TextView) view.findViewById(R.id.tv_money);
                tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            }
        }
    }
}
