/*
 * Shows TextMarqueeBean news rows, or one placeholder row when the list is null or empty. View
 * type 2 marks data rows and type 1 the placeholder. The holder looks up its text views only for
 * type 2. Tapping a data row calls OnAdapterListener.click with the view, its position and
 * "detail".
 */
package com.dy.hsd.credit.common.adapter;

import android.content.Context;
import android.dy.base.view.TextMarqueeBean;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class NewsListAryAdapter extends RecyclerView.Adapter<NewsListAryAdapter.ViewHolder> {

    private OnAdapterListener adapterListener;
    private Context mCtx;
    private List<TextMarqueeBean> list;


    public NewsListAryAdapter(Context context, List<TextMarqueeBean> data) {
        this.mCtx = context;
        this.list = data;
    }


    public void setAdapterListener(OnAdapterListener onAdapterListener) {

        this.adapterListener = onAdapterListener;
    }

    @Override
    public int getItemCount() {

        // A null or empty list gives 1 placeholder row; a list of 3 gives 3 rows.
        return list != null && list.size() >= 1 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list, so every row is data or there is exactly one
        // placeholder.
        return list != null && list.size() >= 1 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.common_empty_view, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.common_news_item, viewGroup, false);
        }

        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The placeholder row binds nothing here; its text comes from common_empty_view as
        // inflated.
        if (list != null && list.size() >= 1) {
            final TextMarqueeBean bean = list.get(position);
            holder.txtName.setText(bean.name);
            holder.txtDate.setText(bean.name);
            String sTimes = "详情 >";
            // Every row shows the same fixed label in the times field.
            holder.times.setText(sTimes + "");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (adapterListener != null) {

                        // Reports the position captured at bind time.
                        adapterListener.click(view, position, "detail");
                    }


                }
            });
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDate, times;

        /**
         * @param viewType 1为空白数据提醒页面，2为真实数据列表
         */
        ViewHolder(View view, int viewType) {
            super(view);
            // For the placeholder the fields stay null; onBindViewHolder touches them only when
            // the list has data.
            if (viewType != 1) {
                txtName = (TextView) view.findViewById(com.dy.hsd.credit.R.id.item_txt_name);
                txtDate = (TextView) view.findViewById(com.dy.hsd.credit.R.id.item_txt_date);
                times = (TextView) view.findViewById(com.dy.hsd.credit.R.id.item_txt_times);
            }
        }
    }

}
