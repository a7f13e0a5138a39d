/*
 * Renders goods sections: each outer row shows a section title, a "more" link and a nested
 * RecyclerView of that section's goods. onBindViewHolder takes a GoodsAryBean, gives the more link
 * a clickItem that carries the bean's type, and hands the bean's inner list to a new
 * GoodsList3Adapter. The nested list's layout depends on its size. More than three goods scroll
 * horizontally, and three or fewer sit in a fixed three-column grid. Tapping "more" opens
 * ShopMoreActivity with the type and a fixed "moreGoods" tab in a Bundle.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.ShopMoreActivity;
import com.dy.hsd.credit.mall.bean.GoodsAryBean;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

//商品通用样式
public class GoodsAryAdapter extends RecyclerView.Adapter<GoodsAryAdapter.ViewHolder> {
    private Context mCtx;
    private List<GoodsAryBean> mList;

    public GoodsAryAdapter(Context context, List<GoodsAryBean> list) {
        mCtx = context;
        mList = list;
    }


    @Override
    public int getItemViewType(int position) {
        // Every section uses the same layout, so a single view type is returned for all positions.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.main_home_item_shop, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsAryBean iBean = mList.get(position);
        // A new listener is made on each bind so a recycled holder carries the current bean's
        // type, not that of the row it showed before.
        holder.txtMore.setOnClickListener(new clickItem(iBean.getType(), "moreGoods"));
        holder.txtName.setText(iBean.getName());
        if (iBean.getList() != null) {
            GoodsList3Adapter popularMAdapter = new GoodsList3Adapter(mCtx, iBean.getList());
            // Example: five goods give a horizontal strip, while two goods give a three-column
            // grid with one column left empty.
            if (iBean.getList().size() > 3) {
                LinearLayoutManager popularManager = new LinearLayoutManager(mCtx);
                popularManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.sRecycler.setLayoutManager(popularManager);
            } else {
                GridLayoutManager layManager = new GridLayoutManager(mCtx, 3);
                holder.sRecycler.setLayoutManager(layManager);
            }
            holder.sRecycler.setAdapter(popularMAdapter);
            // Focus is turned off on the nested list so it does not take focus inside the outer
            // list.
            holder.sRecycler.setFocusable(false);
            holder.sRecycler.setFocusableInTouchMode(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView sRecycler;
        TextView txtMore, txtName;

        ViewHolder(View view, int type) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.item_title_name);
            txtMore = (TextView) view.findViewById(R.id.item_title_more);
            // The more link is made visible for every section this adapter shows.
            txtMore.setVisibility(View.VISIBLE);
            sRecycler = (RecyclerView) view.findViewById(R.id.home_item_recycler);
        }
    }

    /**
     * Click handler for a section's more link; the type and tab are fixed when it is made and read
     * only when tapped.
     */
    class clickItem implements View.OnClickListener {
        String type, pageTab;

        clickItem(String type, String name) {
            this.type = type;
            this.pageTab = name;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("tab", pageTab);
            StartActUtil.activityStart(mCtx, ShopMoreActivity.class, bundle);
        }
    }
}
