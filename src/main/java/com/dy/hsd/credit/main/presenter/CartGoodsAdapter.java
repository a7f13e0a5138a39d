/*
 * Binds one store's cart goods into swipeable rows showing selection state, name, weight and spec,
 * price, quantity and image. Select, quantity down, quantity up and delete taps go to the
 * OnAdapterListener with the row position and the strings "select", "down", "up" and "iDel". With
 * no listener set, those taps do nothing. Tapping the goods info opens a screen directly, chosen
 * by goodsType. Raw text values pass through txtNull, so empty, null or literal "null" strings are
 * shown as fallbacks.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.GoodsDetailActivity;
import com.dy.hsd.credit.main.model.CartGoodsBean;
import com.dy.hsd.credit.mall.ShopMoreActivity;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.SwipeMenuLayout;

import java.util.List;

public class CartGoodsAdapter extends RecyclerView.Adapter<CartGoodsAdapter.ViewHolder> {

    private Context mCtx;
    private List<CartGoodsBean> mList;
    private OnAdapterListener adapterListener;
    /**
     * Only the exact value "build" is tested; any other value, null included, sends info taps to
     * ShopMoreActivity.
     */
    private String goodsType;

    public CartGoodsAdapter(Context context, List<CartGoodsBean> list) {
        mCtx = context;
        mList = list;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.main_cart_item_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // mList is read without a null check; a null list gives getItemCount 0, so no row binds in
        // that case.
        final CartGoodsBean iBean = mList.get(position);

        holder.swipeMenu.setFocusable (false);
        holder.swipeMenu.setFocusableInTouchMode(false);
        // The icon is set in both branches because holders are recycled and would otherwise show
        // the previous row's state.
        if (iBean.isSelect()) {
            holder.imgSee.setImageResource(R.mipmap.select_ic_r1);
        }else {
            holder.imgSee.setImageResource(R.mipmap.select_ic_r0);
        }
        holder.imgSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null)
                    adapterListener.click(v, position, "select");
            }
        });
        holder.txtName.setText(iBean.getGoods_name());
        // Each part is added only when present. Weight "2" and spec "red" give "重量:2kg  规格:red",
        // weight "2" alone gives "重量:2kg  ", and weight "null" with no spec gives an empty text.
        String size = "";
        if (!TextUtils.isEmpty(txtNull(iBean.getG_weight(),""))){
            size+="重量:"+txtNull(iBean.getG_weight(),"0")+"kg  ";
        }
        if (!TextUtils.isEmpty(txtNull(iBean.getGcspname(),""))){
            size+="规格:"+txtNull(iBean.getGcspname(),"");
        }
        holder.txtFormat.setText(size);
        // A missing price shows as "¥-.-".
        holder.txtPrice.setText( "¥" + txtNull(iBean.getGoods_price(),"-.-"));
        holder.txtCount.setText(iBean.getGoods_num());

        ConstantImg.loadImage(mCtx, holder.imgGoods,iBean.getGoods_img(),R.mipmap.z_img_ic_def);
        holder.imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null)
                    adapterListener.click(v,position,"down");
            }
        });
        holder.imgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null)
                    adapterListener.click(v,position,"up");
            }
        });

        // The build flow opens GoodsDetailActivity with tab "goodsDetailBuild" and the goods and
        // store ids. Every other flow opens ShopMoreActivity with tab "goods" and also passes the
        // goods and store names.
        holder.viewG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("build",goodsType)){
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "goodsDetailBuild");
                    bundle.putString("goodsId", iBean.getGoods_id());
                    bundle.putString("store", "0");
                    bundle.putString("storeId", iBean.getStore_id());
                    StartActUtil.start(mCtx, GoodsDetailActivity.class, bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "goods");
                    bundle.putString("goodsId", iBean.getGoods_id());
                    bundle.putString("goodsName", iBean.getGoods_name());
                    bundle.putString("store", "0");
                    bundle.putString("storeName", iBean.getStore_name());
                    bundle.putString("storeId", iBean.getStore_id());
                    StartActUtil.start(mCtx,ShopMoreActivity.class,bundle);
                }

            }
        });
        //删除
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null)
                    adapterListener.click(v,position,"iDel");
            }
        });
    }
    /**
     * Returns gg unless it is null, empty, or the literal string "null" or "(null)", in which case
     * it returns gg1. For example, txtNull("(null)", "-.-") gives "-.-" and txtNull("12", "-.-")
     * gives "12".
     */
    private String txtNull(String gg,String gg1){
        return (!TextUtils.equals("null",gg) && !TextUtils.equals("(null)",gg) && !TextUtils.isEmpty(gg))?gg:gg1;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mList != null ? mList.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName,txtFormat,txtPrice,txtCount;
        private ImageView imgSee,imgGoods,imgDown,imgUp;
        private View viewG;
        private Button btnDelete;
        SwipeMenuLayout swipeMenu;

        /**
         * Every view comes from main_cart_item_goods, the only layout this adapter inflates.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            swipeMenu = itemView.findViewById(R.id.swipe_menu);
            viewG = itemView.findViewById(R.id.item_info_view);
            txtName = itemView.findViewById(R.id.item_txt_name);
            txtFormat = itemView.findViewById(R.id.item_txt_format);
            txtPrice = itemView.findViewById(R.id.item_txt_price);
            txtCount = itemView.findViewById(R.id.item_txt_count);
            imgSee = itemView.findViewById(R.id.item_img_state);
            imgGoods = itemView.findViewById(R.id.item_img_goods);

            imgDown = itemView.findViewById(R.id.img_down);
            imgUp = itemView.findViewById(R.id.img_add);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
