/*
 * Binds a list of CommodityGoods to RecyclerView rows that show a name, a price and an image, and
 * opens GoodsDetailActivity when a row is tapped. Each click builds an Intent from the tapped
 * item's goods id plus the store flag and store id held by the adapter. Call setStoreInfo before
 * rows are tapped so those extras carry real values.
 */
package com.dy.hsd.credit.fitment.adapter;

import android.content.Context;
import android.content.Intent;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.GoodsDetailActivity;
import com.dy.hsd.credit.fitment.bean.CommodityGoods;

import java.util.List;

public class GoodsList2Adapter extends RecyclerView.Adapter<GoodsList2Adapter.ViewHolder> {

    private Context mCtx;
    private List<CommodityGoods> mList;

    /**
     * Store flag sent as the "store" extra; it stays "0" and storeId stays null until setStoreInfo
     * is called.
     */
    private String storeIs = "0";
    private String storeId;
    public GoodsList2Adapter(Context ctx, List<CommodityGoods> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    /**
     * The click listener reads these fields when the row is tapped, not when it is bound, so a
     * later call also applies to rows already on screen.
     */
    public void setStoreInfo(String storeIs, String storeId) {
        this.storeIs = storeIs;
        this.storeId = storeId;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of a NullPointerException.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.build_goods_item_custom, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is captured as final so the click listener below opens the goods id of this
        // position.
        final CommodityGoods bean = mList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mCtx, GoodsDetailActivity.class);
                intent.putExtra("tab", "goodsDetailCustom");
                intent.putExtra("goodsId", bean.getGoods_id());
                intent.putExtra("store", storeIs);
                intent.putExtra("storeId", storeId);
                mCtx.startActivity(intent);
            }
        });

        holder.mTxt0.setText(bean.getGoods_name());
        // An empty or null price shows a placeholder, so the row never reads "￥ null".
        if (TextUtils.isEmpty(bean.getGoods_price())) {
            holder.mTxt1.setText("￥ -.00");
        } else {
            holder.mTxt1.setText("￥ " + bean.getGoods_price());
        }

        // The image is loaded from the item's image string into the row's ImageView by
        // ConstantImg.
        ConstantImg.loadImage(mCtx, holder.mImg, bean.getGoods_image());
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTxt0;
        TextView mTxt1;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg= (ImageView) itemView.findViewById(R.id.item_img);
            mTxt0 = (TextView) itemView.findViewById(R.id.item_txt0);
            mTxt1 = (TextView) itemView.findViewById(R.id.item_txt1);
        }
    }
}
