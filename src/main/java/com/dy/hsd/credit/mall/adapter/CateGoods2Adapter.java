/*
 * Renders the second-level rows of one expanded category inside the nested list of
 * CateGoods1Adapter. It colours each name and picks a red or grey left dot from the bean's
 * selected flag. The parent adapter creates it and calls setAdapterListener with its own row
 * index. That index is stored in positionP and attached to every click, so the listener knows
 * which parent category a child belongs to.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.StoreGoodsNameBean;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

/**
 * 分类列表(商品) 二级
 */
public class CateGoods2Adapter extends RecyclerView.Adapter<CateGoods2Adapter.ViewHolder> {
    private Context mContext;
    private List<StoreGoodsNameBean> listCategory;
    private OnAdapterListener adapterListener;
    /**
     * Index of the owning first-level row, which stays 0 until setAdapterListener is called.
     */
    private int positionP;

    public CateGoods2Adapter(Context mContext, List<StoreGoodsNameBean> listBean) {
        this.mContext = mContext;
        this.listCategory = listBean;
    }

    /**
     * Without this call the listener stays null and row clicks are ignored.
     */
    public void setAdapterListener(int index, OnAdapterListener adapterListener) {
        this.positionP = index;
        this.adapterListener = adapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_child, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final StoreGoodsNameBean bean = listCategory.get(position);
        // Zero means no icon. The guard below then leaves dr null, and setCompoundDrawables clears
        // the left slot.
        int ico = 0;
        if (bean.isSelect()) {
            holder.mTxt.setTextColor(mContext.getResources().getColor(R.color.domain_color));
            ico = R.drawable.point_red;
        } else {
            holder.mTxt.setTextColor(mContext.getResources().getColor(R.color.shenhui));
            ico = R.drawable.point_grey;
        }
        Drawable dr = null;
        if (ico != 0) {
            dr = mContext.getResources().getDrawable(ico);
            // 这一步必须要做,否则不会显示.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        }
        holder.mTxt.setCompoundDrawables(dr, null, null, null);
        holder.mTxt.setText(bean.getStc_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer parent index, unlike the String "p" used by
                // CateGoods1Adapter. Here position is the child's index within this sub-list, and
                // the listener gets both.
                if (adapterListener != null) {
                    v.setTag(positionP);
                    adapterListener.click(v, position, bean.getStc_id());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listCategory != null ? listCategory.size() : 0;
    }

    /**
     * Returns the base value, so all rows share one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxt;
        private View mLineVr;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxt = (TextView) itemView.findViewById(R.id.item_txt_name);
            mLineVr = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

}
