/*
 * Lists merchants from HomeItemBean entries as image-and-name cells. Binding loads the image with
 * R.mipmap.z_img_ic_def passed alongside the image string and sets the name. A tap builds an
 * Intent for ShopActivity carrying the merchant's id and name, and starts it from the stored
 * context.
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.main.model.HomeItemBean;
import com.dy.hsd.credit.mall.ShopActivity;

import java.util.List;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.ViewHolder> {

    private Context mCtx;
    private List<HomeItemBean> mList;

    public MerchantAdapter(Context context, List<HomeItemBean> list) {
        this.mCtx = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.mall_itme_img_txt, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the anonymous listener can capture it. Rebinding the holder replaces the
        // listener, so a tap always uses the bean at the current position.
        final HomeItemBean iBean = mList.get(position);

        ConstantImg.loadImage(mCtx, holder.mImg, iBean.getImg(), R.mipmap.z_img_ic_def);
        holder.mTxt.setText(iBean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras use the keys "ShopId" and "ShopName". The Intent is started directly from
                // mCtx rather than through StartActUtil, as the other adapters here do.
                Intent merchantInt = new Intent(mCtx, ShopActivity.class);
                merchantInt.putExtra("ShopId", iBean.getsId());
                merchantInt.putExtra("ShopName", iBean.getName());
                mCtx.startActivity(merchantInt);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
            // The label comes from merchant_tv, while the image uses the item_img id.
            mTxt = (TextView) itemView.findViewById(R.id.merchant_tv);
        }
    }
}
