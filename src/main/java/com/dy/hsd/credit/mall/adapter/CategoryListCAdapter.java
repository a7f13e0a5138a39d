/*
 * Shows a row of StoreCategoryCBean names. The selected one gets white text on a red tab shape,
 * and the others get black text with no background. Each row view is tagged with its adapter
 * position and wired to one shared OnAdapterClick. That handler reads the tag to learn which row
 * was tapped.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.StoreCategoryCBean;
import com.dy.hsd.credit.util.OnAdapterClick;

import java.util.List;

public class CategoryListCAdapter extends RecyclerView.Adapter<CategoryListCAdapter.ViewHolder> {
    private List<StoreCategoryCBean> list;
    private Context mCtx;
    private OnAdapterClick onAdapterClick;

    /**
     * Rows bound before this is set keep a null click listener until they are bound again.
     */
    public void setOnAdapterClick(OnAdapterClick onAdapterClick) {
        this.onAdapterClick = onAdapterClick;
    }

    public CategoryListCAdapter(Context ctx, List<StoreCategoryCBean> list) {
        this.mCtx = ctx;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mCtx, R.layout.mall_category_item_c, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StoreCategoryCBean bean = list.get(position);
        if (bean.isSelect()) {
            holder.mTxt.setTextColor(Color.parseColor("#FFFFFF"));
            holder.mTxt.setBackgroundResource(R.drawable.shape_tab_cate_red);
        } else {
            holder.mTxt.setTextColor(Color.parseColor("#000000"));
            // Resource 0 removes a red tab background left on a recycled view that last showed the
            // selected row.
            holder.mTxt.setBackgroundResource(0);
        }
        holder.mTxt.setText(bean.getName());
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
            mTxt = (TextView) vi.findViewById(R.id.item_txt_c);
        }
    }
}
