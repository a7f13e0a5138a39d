/*
 * Shows parent categories, each row with a name and, when the category has children, a nested
 * one-column list built with CommodityCateChildAdapter. A selected row gets a white background and
 * the R.mipmap.more drawable on its right; other rows get a gray background and no drawable.
 * Tapping a name tags the view "pa" and passes the position and stc_id to OnAdapterListener.
 * Selection state lives in the CommodityCategory beans, and the adapter only reads it.
 */
package com.dy.hsd.credit.fitment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.CommodityCategory;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private Context mCtx;
    private List<CommodityCategory> mList;
    private OnAdapterListener adapterListener;

    public CategoryAdapter(Context context, List<CommodityCategory> list) {
        this.mCtx = context;
        this.mList = list;
    }

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.build_item_cate_p, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Cached after first use and shared by all selected rows, so the resource is loaded and given
     * bounds only once.
     */
    Drawable drwSe = null;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CommodityCategory iBean = mList.get(position);

        if (iBean.isSelect()) {
            if (drwSe == null) {
                drwSe = mCtx.getResources().getDrawable(R.mipmap.more);
                // setCompoundDrawables uses the drawable's own bounds, so without explicit bounds
                // nothing would be drawn.
                drwSe.setBounds(0, 0, drwSe.getMinimumWidth(), drwSe.getMinimumHeight());
            }
            holder.txtP.setCompoundDrawables(null, null, drwSe, null);
            holder.txtP.setBackgroundResource(R.color.system_white);
        } else {
            holder.txtP.setCompoundDrawables(null, null, null, null);
            holder.txtP.setBackgroundResource(R.color.page_bg_gray);
        }
        holder.txtP.setText(iBean.getStc_name());
        holder.txtP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adapterListener != null) {
                    // The tag is set on the clicked view just before the callback, and only when a
                    // listener is present.
                    v.setTag("pa");
                    adapterListener.click(v, position, iBean.getStc_id());
                }
            }
        });

        if (iBean.getChild() != null && iBean.getChild().size() > 0) {
            // A new child adapter is built on every bind. No click listener is set on it here, so
            // taps on children are not reported by this adapter.
            CommodityCateChildAdapter adapterC = new CommodityCateChildAdapter(mCtx, iBean.getChild());
            holder.recyclerC.setVisibility(View.VISIBLE);
            holder.recyclerC.setAdapter(adapterC);
        } else {
            // GONE hides the nested list, so rows with a null or empty child list take no extra
            // space.
            holder.recyclerC.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerC;
        private TextView txtP;

        ViewHolder(View vi) {
            super(vi);
            recyclerC = vi.findViewById(R.id.item_recycler);
            // The layout manager is set once per holder. A GridLayoutManager with span count 1
            // lays the children out in a single column.
            recyclerC.setLayoutManager(new GridLayoutManager(mCtx, 1));
            txtP = vi.findViewById(R.id.item_txt_name);
        }
    }
}
