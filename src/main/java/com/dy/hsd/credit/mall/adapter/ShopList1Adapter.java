/*
 * Shows HomeStore entries as store cards, or one placeholder row with hint text when the list is
 * null or empty. getItemCount and getItemViewType use the same emptiness test: an empty list
 * reports one item of type 2, which gets the shared empty layout and a holder that binds only its
 * text view. Real rows get image, name, sales, minimum price, rating and distance, with strings
 * passed through txtNull first. Tapping a row opens ShopActivity with the store's id and name.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.main.entity.HomeStore;
import com.dy.hsd.credit.mall.ShopActivity;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

/*

   商家列表adapter

 */
public class ShopList1Adapter extends RecyclerView.Adapter<ShopList1Adapter.ViewHolder> {
    private Context mCtx;
    private List<HomeStore> list;
    /**
     * Placeholder text. If it is null or empty at bind time, the default replaces it and stays
     * stored in this field.
     */
    private String dataHint;

    public ShopList1Adapter(Context ctx, List<HomeStore> lt){
        this.mCtx=ctx;
        this.list=lt;
    }

    public void setDataHint(String dataHint) {
        this.dataHint = dataHint;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row so the placeholder appears; for example 0
        // stores gives 1 row and 4 stores give 4 rows.
        return list != null && list.size() != 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null && list.size() != 0){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType==2){
            view= LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view,parent,false);
        }else{
            view= LayoutInflater.from(mCtx).inflate(R.layout.mall_shop_item,parent,false);
        }
        return new ViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // With an empty list, position 0 equals size 0, which sends the single placeholder row
        // here; its holder was built as type 2, so emptyTxt is the only view set.
        if (list == null || list.size() == position){
            if (TextUtils.isEmpty(dataHint))
                dataHint="暂无信息";
            holder.emptyTxt.setText(dataHint);
            return;
        }
        final HomeStore bean=list.get(position);
        ConstantImg.loadImage(mCtx,holder.iv_pic,bean.getStore_label(),R.mipmap.z_img_ic_def);
        holder.tv_name.setText(txtNull(bean.getStore_name()));
        holder.tv_number.setText(txtNull(bean.getStore_sales()));
        holder.tv_money.setText(txtNull(bean.getStore_order_min_price()));
        holder.ratingBar.setRating(bean.getXing());
        // getDistances is preferred and getDistance is the fallback. INVISIBLE rather than GONE
        // keeps the label's space in the card when neither has text.
        String distance=txtNull(bean.getDistances());
        if (TextUtils.isEmpty(distance)){
            distance=txtNull(bean.getDistance());
        }
        if (!TextUtils.isEmpty(distance)){
            holder.tv_distence.setText(distance);
            holder.tv_distence.setVisibility(View.VISIBLE);
        }else
            holder.tv_distence.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("ShopId",bean.getStore_id());
                bundle.putString("ShopName",bean.getStore_name());
                StartActUtil.activityStart(mCtx, ShopActivity.class, bundle);
            }
        });
    }

    // 空值及"null"字符串统一显示为空
    private String txtNull(String info){
        // Returns an empty string, never null, and also maps the literal "(null)", so the setText
        // calls above never receive null.
        if (TextUtils.isEmpty(info))
            info="";
        else{
            if (TextUtils.equals("null",info)||TextUtils.equals("(null)",info))
                info="";
        }
        return info;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView iv_pic;
        TextView tv_name,tv_number,tv_money,tv_distence;
        TextView emptyTxt;
        private RatingBar ratingBar;

        ViewHolder(View view, int type) {
            super(view);

            // Only views of the inflated layout are looked up, so the other type's fields stay
            // null, and binding must follow the same type split.
            if (type==2){
                emptyTxt= (TextView) view.findViewById(R.id.text_info);
            }else{
                iv_pic=(ImageView)view.findViewById(R.id.iv_pic);
                ratingBar=(RatingBar)view.findViewById(R.id.item_rating);
                tv_name=(TextView)view.findViewById(R.id.tv_name);
                tv_number=(TextView)view.findViewById(R.id.tv_number);
                tv_money=(TextView)view.findViewById(R.id.tv_money);
                tv_distence=(TextView)view.findViewById(R.id.tv_distence);
            }
        }
    }
}
