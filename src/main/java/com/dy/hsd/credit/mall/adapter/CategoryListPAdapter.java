/*
 * Shows a row of StoreCategoryPBean names. The selected one has red text over a red bottom-line
 * background, and the others have black text with no background. Each row view carries its
 * position as a tag and shares a single OnAdapterClick, which reads that tag to find the tapped
 * row.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.StoreCategoryPBean;
import com.dy.hsd.credit.util.OnAdapterClick;

import java.util.List;

public class CategoryListPAdapter extends RecyclerView.Adapter<CategoryListPAdapter.ViewHolder> {
    private List<StoreCategoryPBean> list;
    private Context ctx;
    private OnAdapterClick onAdapterClick;

    /**
     * Rows bound before this is set keep a null click listener until rebound.
     */
    public void setOnAdapterClick(OnAdapterClick onAdapterClick) {
        this.onAdapterClick = onAdapterClick;
    }

    public CategoryListPAdapter(Context ctx, List<StoreCategoryPBean> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(ctx, R.layout.mall_category_item_p, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StoreCategoryPBean bean = list.get(position);
        if (bean.isSelect()) {
            holder.mTxt.setTextColor(Color.RED);
            holder.mTxt.setBackgroundResource(R.drawable.line_bg_bottom_red_layer);
        } else {
            holder.mTxt.setTextColor(Color.BLACK);
            // Clearing with 0 stops a recycled view from keeping the selected row's underline.
            holder.mTxt.setBackgroundResource(0);
        }
        holder.mTxt.setText(bean.getName());
        // For example, the third row carries Integer 2, which the click handler reads back to
        // index the list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onAdapterClick);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;

        ViewHolder(View vi) {
            super(vi);
            mTxt = (TextView) vi.findViewById(R.id.item_txt_p);
        }
    }
}
