/*
 * Shows BuildMaterChildBean category names as a selectable list whose look follows each bean's
 * isSelect flag. A selected row turns white with red text and a visible marker; the others turn
 * grey with dark text and a hidden marker. Clicks on the name go to the single OnAdapterClick
 * given to setOnAdapterClick, which must be set before rows bind because the listener is attached
 * during binding. The caller changes the selection by updating the beans and refreshing.
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.BuildMaterChildBean;
import com.dy.hsd.credit.util.OnAdapterClick;

import java.util.List;

public class BuildCateAdapter extends RecyclerView.Adapter<BuildCateAdapter.ViewHolder> {
    private Context mCtx;
    private List<BuildMaterChildBean> mList;
    private OnAdapterClick onAdapterClick;

    public void setOnAdapterClick(OnAdapterClick onAdapterClick) {
        this.onAdapterClick = onAdapterClick;
    }

    public BuildCateAdapter(Context ctx, List<BuildMaterChildBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.main_fitment_item_cate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BuildMaterChildBean iBean = mList.get(position);
        // Clearing the text for an empty or null name stops a recycled row from keeping the
        // previous category's name.
        if (TextUtils.isEmpty(iBean.getGc_name())){
            holder.tv.setText("");
        }else {
            holder.tv.setText(iBean.getGc_name());
        }
        if (iBean.isSelect()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.text.setVisibility(View.VISIBLE);
            holder.tv.setTextColor(Color.parseColor("#df1a14"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ECECEC"));
            // INVISIBLE rather than GONE keeps the marker's space, so the name does not shift when
            // the selection changes.
            holder.text.setVisibility(View.INVISIBLE);
            holder.tv.setTextColor(Color.parseColor("#545454"));
        }
        // The position tag lets the shared listener tell which row was clicked; it holds the
        // position at bind time.
        holder.tv.setTag(position);
        holder.tv.setOnClickListener(onAdapterClick);
    }

    @Override
    public int getItemCount() {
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
