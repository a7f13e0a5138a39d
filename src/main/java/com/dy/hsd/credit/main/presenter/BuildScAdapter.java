/*
 * Shows BuildMaterCateBean category names in a list. The selected bean's row is drawn with red
 * text over a red bottom-line background, and the others are black with no background. Each row's
 * whole item view carries its position as a tag and reports clicks to the OnAdapterClick given to
 * setOnAdapterClick, which must be set before binding.
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.BuildMaterCateBean;
import com.dy.hsd.credit.util.OnAdapterClick;

import java.util.List;

public class BuildScAdapter extends RecyclerView.Adapter<BuildScAdapter.ViewHolder> {

    private Context mCtx;
    private List<BuildMaterCateBean> mList;
    private OnAdapterClick onAdapterClick;

    public void setOnAdapterClick(OnAdapterClick onAdapterClick) {
        this.onAdapterClick = onAdapterClick;
    }

    public BuildScAdapter(Context context, List<BuildMaterCateBean> list) {
        mCtx = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout_ attributes of the item's root element, so
        // RecyclerView gives the row default layout parameters instead.
        View view = View.inflate(mCtx, R.layout.mall_category_item_p, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BuildMaterCateBean iBean = mList.get(position);
        if (iBean.isSelect()) {
            holder.mTxt.setTextColor(Color.RED);
            holder.mTxt.setBackgroundResource(R.drawable.line_bg_bottom_red_layer);
        } else {
            holder.mTxt.setTextColor(Color.BLACK);
            // Resource 0 removes the background, so a recycled row that was selected loses its red
            // line.
            holder.mTxt.setBackgroundResource(0);
        }
        holder.mTxt.setText(iBean.getGc_name());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onAdapterClick);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;

        ViewHolder(View view) {
            super(view);
            mTxt = (TextView) view.findViewById(R.id.item_txt_p);
        }
    }

}
