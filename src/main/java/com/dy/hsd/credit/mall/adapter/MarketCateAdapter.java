/*
 * Shows a category sidebar of MarketShopBean items, highlighting the selected ones. Selection
 * comes from each bean's isSelect flag at bind time, and the adapter never changes it.
 * Highlighting therefore changes only when the beans are updated and the adapter is refreshed. The
 * row position is stored as the text view's tag, so the one shared OnAdapterClick can tell which
 * row was tapped.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.MarketShopBean;
import com.dy.hsd.credit.util.OnAdapterClick;

import java.util.List;

public class MarketCateAdapter extends RecyclerView.Adapter<MarketCateAdapter.ViewHolder> {
    private Context mCtx;
    private List<MarketShopBean> mList;
    /**
     * One listener instance is shared by every row; it tells rows apart by the view tag.
     */
    private OnAdapterClick onAdapterClick;

    public void setOnAdapterClick(OnAdapterClick onAdapterClick) {
        this.onAdapterClick = onAdapterClick;
    }

    public MarketCateAdapter(Context ctx, List<MarketShopBean> list) {
        mCtx = ctx;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.main_fitment_item_cate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketCateAdapter.ViewHolder holder, int position) {
        MarketShopBean iBean = mList.get(position);
        // An empty or null name clears the text, so a recycled row does not keep an old label.
        if (TextUtils.isEmpty(iBean.getName())) {
            holder.tv.setText("");
        } else {
            holder.tv.setText(iBean.getName());
        }
        // Selected rows get a white background, a visible marker and red text. Other rows get a
        // grey background and dark grey text, and their marker is INVISIBLE, so it keeps its space
        // and the row width stays the same.
        if (iBean.isSelect()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.text.setVisibility(View.VISIBLE);
            holder.tv.setTextColor(Color.parseColor("#df1a14"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ECECEC"));
            holder.text.setVisibility(View.INVISIBLE);
            holder.tv.setTextColor(Color.parseColor("#545454"));
        }
        // The tag is reset on every bind so the listener reads the current position after
        // recycling.
        holder.tv.setTag(position);
        holder.tv.setOnClickListener(onAdapterClick);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        TextView text;

        TextView not_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.text);
            text = (TextView) itemView.findViewById(R.id.text1);
        }
    }
}
