/*
 * Renders the first level of a goods category list in a RecyclerView. Each row shows a category
 * name. When the row's StoreGoodsCateBean is selected, the row also expands a nested list of its
 * children, driven by CateGoods2Adapter. The single OnAdapterListener set here is passed down to
 * every child adapter. The listener therefore receives both parent and child clicks and tells them
 * apart by the tag on the clicked view.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.StoreGoodsCateBean;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

/**
 * 分类列表(商品) 一级
 */
public class CateGoods1Adapter extends RecyclerView.Adapter<CateGoods1Adapter.ViewHolder> {
    private Context mContext;
    private List<StoreGoodsCateBean> mList;
    private OnAdapterListener adapterListener;
    public CateGoods1Adapter(Context mContext, List<StoreGoodsCateBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    /**
     * Set this before rows are bound, because a selected row copies the current listener into its
     * child adapter at bind time. A later change reaches a row only when it is bound again.
     */
    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mall_goods_cate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final StoreGoodsCateBean iBean = mList.get(position);
        if (iBean.isSelect()) {
            holder.mTxt1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.mTxt1.setTextColor(Color.parseColor("#df1a14"));
            holder.mTxt0.setVisibility(View.VISIBLE);
            // A new child adapter is built on every bind of a selected row and given this row's
            // position, so its clicks can report which parent they belong to.
            CateGoods2Adapter adapter = new CateGoods2Adapter(mContext, iBean.getChild());
            adapter.setAdapterListener(position, adapterListener);
            holder.recycler.setAdapter(adapter);
            holder.recycler.setVisibility(View.VISIBLE);

        } else {
            holder.mTxt1.setBackgroundColor(Color.parseColor("#f3f3f3"));
            holder.mTxt1.setTextColor(Color.parseColor("#545454"));
            holder.mTxt0.setVisibility(View.GONE);
            holder.recycler.setVisibility(View.GONE);
        }
        holder.mTxt1.setText(iBean.getStc_name());
        // Taps on an already selected row do nothing. For other rows the view is tagged with the
        // String "p", while CateGoods2Adapter tags with the Integer parent index, so the listener
        // can tell a parent click from a child click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!iBean.isSelect() && adapterListener != null) {
                    v.setTag("p");
                    adapterListener.click(v, position, iBean.getStc_id());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxt0;
        private TextView mTxt1;
        RecyclerView recycler;

        ViewHolder(View vi) {
            super(vi);
            mTxt0 = (TextView) vi.findViewById(R.id.item_txt1);
            mTxt1 = (TextView) vi.findViewById(R.id.item_txt);
            recycler = (RecyclerView) vi.findViewById(R.id.item_recycler);
            // Each nested RecyclerView needs its own layout manager. The holder is an inner class
            // so it can reach mContext to build one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(layoutManager);

        }
    }
}
