/*
 * Lists LocalAddressBean rows, or a single placeholder row showing dataHint when the list is null
 * or empty. Here view type 1 means data and 2 means placeholder, the reverse of
 * NewsListAryAdapter. A tapped row sends the combined address and name, the city, the latitude and
 * the longitude to the OnLocalAddressListener.
 */
package com.dy.hsd.credit.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.common.bean.LocalAddressBean;
import com.dy.hsd.credit.util.OnLocalAddressListener;

import java.util.List;

public class SelectCityLocalAdapter extends RecyclerView.Adapter<SelectCityLocalAdapter.ViewHolder> {

    private Context mCtx;
    private List<LocalAddressBean> mList;
    private int type;
    /**
     * The default empty-list text; setDataHint replaces it.
     */
    private String dataHint = "未查询到相关信息~~";
    private OnLocalAddressListener onAdapterClick;

    /**
     * 适配器
     *
     * @param type 列表类型
     */
    public SelectCityLocalAdapter(Context ctx, List<LocalAddressBean> list, int type) {
        this.mCtx = ctx;
        this.mList = list;
        this.type = type;
    }

    public void setOnListener(OnLocalAddressListener onListener) {
        this.onAdapterClick = onListener;
    }

    /**
     * Takes effect on the next bind of the placeholder row.
     */
    public void setDataHint(String data) {
        this.dataHint = data;
    }


    @Override
    public int getItemCount() {
        // For example, null or empty gives 1 row and 4 beans give 4 rows.
        return mList != null && mList.size() != 0 ? mList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return mList != null && mList.size() != 0 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 2) {
            view = inflater.inflate(com.dy.hsd.credit.R.layout.common_empty_view, parent, false);
        } else {
            view = inflater.inflate(com.dy.hsd.credit.R.layout.item_city_local, parent, false);
        }
        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With an empty list the only row is position 0, and size 0 equals that position, so the
        // placeholder branch runs. A null list also goes there.
        if (mList != null && mList.size() != position) {
            final LocalAddressBean bean = mList.get(position);
            final String strName;
            // Null or empty fields become "" before they are shown.
            if (TextUtils.isEmpty(bean.name)) {
                strName = "";
            } else {
                strName = bean.name;
            }
            final String strAdr;
            if (TextUtils.isEmpty(bean.address)) {
                strAdr = "";
            } else {
                strAdr = bean.address;
            }
            if (!TextUtils.isEmpty(bean.city)){
                String city = bean.city;
            }
            // Both list types currently fill name and address the same way.
            if (type == 1) {
                holder.tvName.setText(strName);
                holder.tvAdr.setText(strAdr);
            } else {
                holder.tvName.setText(strName);
                holder.tvAdr.setText(strAdr);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String lat = bean.lat;
                    String sLng = bean.lng;
                    if (onAdapterClick != null) {
                        // Joins bean.address and bean.name with no separator, using the raw bean
                        // fields rather than the blanked strings. For example, "North Rd" and
                        // "Plaza" give "North RdPlaza".
                        onAdapterClick.onResult(bean.address + bean.name,bean.city,lat, sLng);
                    }
                }
            });
        } else {
            holder.emptyTxt.setText(dataHint);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyTxt;
        TextView tvName, tvAdr;

        /**
         * @param view     视图
         * @param viewType 视图类型--1:真实数据的item   2:空白占位的item
         */
        public ViewHolder(View view, int viewType) {
            super(view);
            // Each holder finds only the views of its own layout, so the other fields stay null.
            if (viewType == 2) {
                emptyTxt = (TextView) view.findViewById(com.dy.hsd.credit.R.id.text_info);
            } else {
                tvAdr = (TextView) view.findViewById(com.dy.hsd.credit.R.id.item_txt_adr);
                tvName = (TextView) view.findViewById(com.dy.hsd.credit.R.id.item_txt_name);
            }
        }
    }

}
