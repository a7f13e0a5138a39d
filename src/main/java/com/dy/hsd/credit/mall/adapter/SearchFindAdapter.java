/*
 * Lists MerchantList merchants found by a search, or a single placeholder row with a not-found
 * message when the list is null or empty. A real row shows image, name, sales number, price limit
 * and star rating. It also shows a distance in metres when the bean's isIfDistance flag is set.
 * Tapping a row starts ShopActivity with the shop id and name as intent extras.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.ShopActivity;
import com.dy.hsd.credit.mall.bean.MerchantList;

import java.util.List;

public class SearchFindAdapter extends RecyclerView.Adapter<SearchFindAdapter.ViewHolder> {
    private Context mCtx;
    private List<MerchantList> mList;

    public SearchFindAdapter(Context ctx, List<MerchantList> lt) {
        this.mCtx = ctx;
        this.mList = lt;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for merchant rows, 2 for the placeholder; it depends only on the list, matching
        // getItemCount.
        return mList != null && mList.size() != 0 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (viewType == 2) {
            view = inflater.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.mall_shop_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Empty case: the only position, 0, equals size 0, so the message is shown.
        if (mList == null || mList.size() == position) {
            holder.emptyTxt.setText("未查询到相关商家信息~~");
        } else {
            final MerchantList bean = mList.get(position);
            ConstantImg.loadImage(mCtx, holder.iv_pic, bean.getmImg(), R.mipmap.z_img_ic_def);
            holder.tv_name.setText(bean.getmName());
            holder.tv_number.setText(bean.getSaleNum());
            holder.tv_money.setText(bean.getLimitPrice());
            holder.ratingBar.setRating(bean.getStarNum());
            // When distance is off, the view is made INVISIBLE instead of GONE, so it keeps its
            // space and rows keep the same layout.
            if (bean.isIfDistance()) {
                holder.tv_distence.setText(bean.getDistance() + "米");
                holder.tv_distence.setVisibility(View.VISIBLE);
            } else {
                holder.tv_distence.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built from the adapter's context, and the bean captured at
                    // bind time supplies the shop id and name.
                    Intent intent = new Intent(mCtx, ShopActivity.class);
                    intent.putExtra("ShopId", bean.getmId());
                    intent.putExtra("ShopName", bean.getmName());
                    mCtx.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row for an empty or null list so the message shows; e.g. 3 merchants give 3 rows.
        return mList != null && mList.size() != 0 ? mList.size() : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyTxt;
        public ImageView iv_pic;
        public TextView tv_name, tv_number, tv_money, tv_distence;
        private RatingBar ratingBar;

        /**
         * type decides which views are looked up; the placeholder holder has only emptyTxt.
         */
        public ViewHolder(View vi, int type) {
            super(vi);
            if (type == 2) {
                emptyTxt = (TextView) vi.findViewById(R.id.text_info);
            } else {
                iv_pic = (ImageView) vi.findViewById(R.id.iv_pic);
                ratingBar = (RatingBar) vi.findViewById(R.id.item_rating);
                tv_name = (TextView) vi.findViewById(R.id.tv_name);
                tv_number = (TextView) vi.findViewById(R.id.tv_number);
                tv_money = (TextView) vi.findViewById(R.id.tv_money);
                tv_distence = (TextView) vi.findViewById(R.id.tv_distence);
            }
        }
    }
}
