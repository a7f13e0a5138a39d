/*
 * Shows the same address rows as AddressLocalAdapter, with the mine_item_adr layout, but for a
 * RecyclerView with view holders. Each bound row shows the name plus city-and-address. On tap it
 * passes name, city, latitude and longitude to the OnLocalAddressListener if one is set. The list
 * is read by reference, so the caller must notify the adapter after changing it.
 */
package com.dy.hsd.credit.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.AddressLocalBean;
import com.dy.hsd.credit.util.OnLocalAddressListener;

import java.util.List;

public class AddressNewAdapter extends RecyclerView.Adapter<AddressNewAdapter.ViewHolder> {

    private OnLocalAddressListener onAdapterClick;
    private List<AddressLocalBean> list;
    private Context ctx;

    public AddressNewAdapter(Context ctx, List<AddressLocalBean> list) {
        this.ctx = ctx;
        this.list = list;
    }

    public void setOnListener(OnLocalAddressListener listener) {
        this.onAdapterClick = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout parameters on the row's XML root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(ctx).inflate(R.layout.mine_item_adr, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AddressLocalBean bean = list.get(position);
        holder.txtTitle.setText(bean.name);
        holder.txtContent.setText(bean.city + bean.address);
        // The listener is set again on every bind so it captures the bean for the current
        // position, not the one a recycled holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String lat = bean.lat;
                final String sLng = bean.lng;
                if (onAdapterClick != null) {
                    onAdapterClick.onResult(bean.name, bean.city, lat, sLng);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtContent;

        ViewHolder(View vi) {
            super(vi);
            txtTitle = (TextView) vi.findViewById(R.id.item_adr_txt1);
            txtContent = (TextView) vi.findViewById(R.id.item_adr_txt2);
        }
    }
}
