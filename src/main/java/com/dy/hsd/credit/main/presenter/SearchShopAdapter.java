/*
 * Feeds a RecyclerView with shop search results, or with a single empty-state row when there are
 * none. getItemCount, getItemViewType and onCreateViewHolder all apply the same test: a non-null,
 * non-empty list gives one type-1 shop row per entry, otherwise exactly one type-2 row. ViewHolder
 * looks up only the views of its type's layout, and onBindViewHolder fills them and opens a shop
 * page when a row is tapped.
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.dy.util.ConstantImg;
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
import com.dy.hsd.credit.main.model.SearchShopBean;
import com.dy.hsd.credit.mall.ShopActivity;

import java.util.List;

public class SearchShopAdapter extends RecyclerView.Adapter<SearchShopAdapter.ViewHolder> {
   private Context mCtx;
   private List<SearchShopBean> mList;

   public SearchShopAdapter(Context ctx, List<SearchShopBean> list) {
      this.mCtx = ctx;
      this.mList = list;
   }

   @Override
   public int getItemCount() {
      // Returning 1 rather than 0 for a null or empty list keeps one row on screen to carry the
      // empty message.
      if (mList != null && mList.size() != 0) {
         return mList.size();
      }
      return 1;
   }

   @Override
   public int getItemViewType(int position) {
      // The type depends on the list as a whole, not on position, so every row has the same type
      // at any one time.
      if (mList != null && mList.size() != 0) {
         return 1;
      }
      return 2;
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(mCtx);
      View view;
      // Type 2 matches the empty case of getItemViewType; any other value inflates the shop row
      // layout.
      if (viewType == 2) {
         view = inflater.inflate(R.layout.common_empty_view, parent, false);
      } else {
         view = inflater.inflate(R.layout.mall_shop_item, parent, false);
      }
      return new ViewHolder(view, viewType);
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      // With an empty list, position 0 equals size 0, and a null list fails the first test, so
      // both reach the empty branch; with items, positions run 0..size-1 and never equal size.
      if (mList != null && mList.size() != position) {
         final SearchShopBean bean = mList.get(position);
         ConstantImg.loadImage(mCtx, holder.iv_pic, bean.getImage(), R.mipmap.z_img_ic_def);
         holder.tv_name.setText(bean.getName());
         holder.tv_number.setText(bean.getSaleNum());
         holder.tv_money.setText(bean.getLimitPrice());
         holder.ratingBar.setRating(bean.getStarNum());
         // The distances value wins when non-empty; otherwise distance is shown, even if it is
         // empty as well.
         if (TextUtils.isEmpty(bean.getDistances())){
            holder.tv_distence.setText(bean.getDistance());
         }else {
            holder.tv_distence.setText(bean.getDistances());
         }
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Tag "1" opens StoreBuildActivity and any other tag, null included, opens
               // ShopActivity; both get the same ShopId and ShopName extras, which ShopActivity
               // reads in getExtras.
               if (TextUtils.equals("1", bean.getTag())){
                  Intent intent = new Intent(mCtx, StoreBuildActivity.class);
                  intent.putExtra("ShopId", bean.getId());
                  intent.putExtra("ShopName", bean.getName());
                  mCtx.startActivity(intent);
               }else {
                  Intent intent = new Intent(mCtx, ShopActivity.class);
                  intent.putExtra("ShopId", bean.getId());
                  intent.putExtra("ShopName", bean.getName());
                  mCtx.startActivity(intent);
               }
            }
         });
      } else {
         holder.emptyTxt.setText("未查询到相关商家信息~~");
      }

   }

   class ViewHolder extends RecyclerView.ViewHolder {
      public ImageView iv_pic;
      public TextView tv_name;
      public TextView tv_number;
      public TextView tv_money;
      private RatingBar ratingBar;
      public TextView tv_distence;
      private TextView emptyTxt;

      public ViewHolder(View view, int type) {
         super(view);
         // Only the fields of this type are looked up and the rest stay null, so a holder of one
         // type must never be bound as the other.
         if (type == 2) {
            this.emptyTxt = (TextView) view.findViewById(R.id.text_info);
         } else {
            this.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            this.ratingBar = (RatingBar) view.findViewById(R.id.item_rating);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_number = (TextView) view.findViewById(R.id.tv_number);
            this.tv_money = (TextView) view.findViewById(R.id.tv_money);
            this.tv_distence = (TextView) view.findViewById(R.id.tv_distence);
         }
      }
   }
}
