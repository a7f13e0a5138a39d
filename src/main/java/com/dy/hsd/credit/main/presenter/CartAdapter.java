/*
 * Shows a shopping cart as one row per store, each row holding a nested list of that store's goods
 * built with CartGoodsAdapter, plus one trailing row that shows an empty-cart message only when
 * there are no stores. Clicks from both levels go to the single OnAdapterListener, each tagged
 * with an action string. Goods-level clicks also carry the store position as the clicked view's
 * tag. The goods type from setGoodsType is handed to each nested adapter when a store row binds,
 * so it takes effect for rows bound after it is set.
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.main.model.CartModelBean;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

/**
 * 类描述：购物车
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    private Context mCtx;
    private List<CartModelBean> mList;
    private OnAdapterListener adapterListener;
    /**
     * Passed unchanged to each nested CartGoodsAdapter; any value other than "build", null
     * included, makes those goods rows open ShopMoreActivity.
     */
    private String goodsType;

    public CartAdapter(Context context, List<CartModelBean> list) {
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
    public int getItemCount() {
        // One extra row is always counted for the trailing message row: 3 stores give 4 items, and
        // a null or empty list gives 1.
        return (mList != null && mList.size() != 0) ? mList.size()+1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list are store rows (type 1), and the position after them is the
        // message row (type 2). With 3 stores, positions 0–2 are type 1 and 3 is type 2; with
        // none, position 0 is type 2.
        return (mList != null && mList.size() != 0 && mList.size() > position) ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view ;
        // The view type picks the layout, and ViewHolder then looks up only the views that layout
        // holds.
        if (viewType == 2) {
            view = inflater.inflate(R.layout.common_empty_cart_null, parent, false);
        } else {
            view = inflater.inflate(R.layout.main_cart_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Same bound test as getItemViewType, so this branch only runs on holders built with the
        // store-row views.
        if (mList != null && mList.size() > position) {
            final CartModelBean iBean = mList.get(position);
            holder.txtName.setText(iBean.getStore_name());

            if (iBean.isSelect()) {
                holder.imgSelect.setImageResource(R.mipmap.select_ic_r1);
            }else {
                holder.imgSelect.setImageResource(R.mipmap.select_ic_r0);
            }
            // The bound position is captured, so the listener reports the index the row had when
            // it was last bound.
            holder.imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adapterListener != null)
                        adapterListener.click(v, position, "select");
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adapterListener != null)
                        adapterListener.click(v, position, "delete");
                }
            });

            // A new nested adapter is built on each bind. A store with no goods gets a null
            // adapter, so a recycled row does not keep another store's goods.
            if (iBean.getCar_info() != null && iBean.getCar_info().size() > 0) {
                CartGoodsAdapter adapter = new CartGoodsAdapter(mCtx, iBean.getCar_info());
                adapter.setGoodsType(goodsType);
                holder.recycler.setFocusable (false);
                holder.recycler.setFocusableInTouchMode(false);
                holder.recycler.setAdapter(adapter);
                adapter.setAdapterListener(new OnAdapterListener() {
                    @Override
                    public void click(View gv, int y, String b) {
                        // The nested adapter reports only the goods index y, so the store position
                        // is put on the clicked view's tag before forwarding. The outer listener
                        // then gets both indexes.
                        gv.setTag(position);
                        if(adapterListener != null)
                            adapterListener.click(gv, y, b);
                    }
                });
            }else {
                holder.recycler.setAdapter(null);
            }

        }else {
            // With stores present, the message row stays INVISIBLE but still takes its space at
            // the end of the list. Only an empty or null cart shows it.
            if (mList != null && mList.size() > 0) {
                holder.emptyTxt.setVisibility(View.INVISIBLE);
                holder.emptyTxt.setText("暂无商品~~");
            }else {
                holder.emptyTxt.setVisibility(View.VISIBLE);
                holder.emptyTxt.setText("暂无商品~~");
            }
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName,emptyTxt;
        private ImageView imgSelect,imgDelete;
        private RecyclerView recycler;

        /**
         * i is the view type from onCreateViewHolder. Type 2 looks up only emptyTxt; any other
         * type looks up the store-row views and leaves emptyTxt null.
         */
        ViewHolder(View itemView, int i) {
            super(itemView);
            if (i == 2){
                emptyTxt = itemView.findViewById(R.id.text_info);
            }else {
                txtName = itemView.findViewById(R.id.item_store_name);
                imgSelect = itemView.findViewById(R.id.item_img_all);
                imgDelete = itemView.findViewById(R.id.item_img_del);
                recycler = itemView.findViewById(R.id.item_recycler);
                // A one-column grid stacks the store's goods vertically.
                recycler.setLayoutManager(new GridLayoutManager(mCtx, 1));
            }
        }
    }
}
