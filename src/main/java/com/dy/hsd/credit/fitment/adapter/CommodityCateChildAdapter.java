/*
 * Lists subcategories as text rows with a dot drawable on the left. A selected row shows a red dot
 * and text in the domain color; any other row shows a grey dot and grey text. Tapping a row passes
 * its position, stc_name and stc_id to the OnItemClickListener given through
 * setOnItemClickListener. Nothing is reported when no listener is set.
 */
package com.dy.hsd.credit.fitment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.CommodityCate;

import java.util.List;

public class CommodityCateChildAdapter extends RecyclerView.Adapter<CommodityCateChildAdapter.ViewHolder> {
    private Context mContext;
    private List<CommodityCate> listCategory;
    private OnItemClickListener onItemClickListener;

    public CommodityCateChildAdapter(Context context, List<CommodityCate> listBean) {
        this.mContext = context;
        this.listCategory = listBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_child, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CommodityCate bean = listCategory.get(position);

        // Starts with the grey dot; a selected bean swaps in the red dot and the domain text
        // color.
        int drawId = R.drawable.point_grey;

        if (bean.isSelect()) {
            holder.mTxt.setTextColor(mContext.getResources().getColor(R.color.domain_color));
            drawId = R.drawable.point_red;
        } else {
            holder.mTxt.setTextColor(Color.parseColor("#9b9b9b"));
        }

        Drawable drawable = null;
        // setCompoundDrawables draws only within the bounds set here, which come from the
        // drawable's minimum size.
        if (drawId != 0) {
            drawable = mContext.getResources().getDrawable(drawId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        // Setting the left drawable, color and text on every bind overwrites whatever a recycled
        // row showed last.
        holder.mTxt.setCompoundDrawables(drawable, null, null, null);
        holder.mTxt.setText(bean.getStc_name());

        // The listener is replaced on each bind and captures this bind's position and bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    onItemClickListener.clickItem(position, bean.getStc_name(), bean.getStc_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listCategory != null ? listCategory.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxt = itemView.findViewById(R.id.item_txt_name);
        }
    }
}
