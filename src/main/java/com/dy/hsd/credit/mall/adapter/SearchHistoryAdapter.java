/*
 * Shows each search history string in a row. When a row is bound, it gets its position as its tag
 * and the shared OnAdapterClick as its click listener. A click handler reads the tag to find which
 * entry was tapped. The list is kept by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnAdapterClick;

import java.util.List;

/** Search history rows; a row's tag is its index. */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    private Context mCtx;
    private List<String> mList;
    private OnAdapterClick onAdapterClick;

    public void setOnAdapterClick(OnAdapterClick onAdapterClick) {
        this.onAdapterClick = onAdapterClick;
    }

    /**
     * The list is stored, not copied, so outside edits show up once the adapter is notified.
     */
    public SearchHistoryAdapter(Context ctx, List<String> list) {
        mCtx = ctx;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.mall_item_search_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv.setText(mList.get(position));
        // The tag is an Integer index into mList at bind time. With entries ["a","b"], the rows
        // get tags 0 and 1.
        holder.itemView.setTag(position);
        // The listener is read when each row binds, so setOnAdapterClick must run before binding.
        // Rows bound earlier keep the old listener until they are rebound.
        holder.itemView.setOnClickListener(onAdapterClick);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than throwing.
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
