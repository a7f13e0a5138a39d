/*
 * Lists saved addresses in a ListView-style adapter. Each item gets a freshly inflated row showing
 * the name, with the city joined to the street address below it. Tapping a row hands that item's
 * name, city, latitude and longitude to the listener set through setOnListener, if there is one.
 * The filter from getFilter clears and refills the adapter's own list from a copy of its current
 * contents. That one list object is shared by getView, getCount and the filter.
 */
package com.dy.hsd.credit.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.AddressLocalBean;
import com.dy.hsd.credit.util.OnLocalAddressListener;

import java.util.ArrayList;
import java.util.List;

public class AddressLocalAdapter extends BaseAdapter implements Filterable {

    Context context;
    /**
     * Backing list kept by reference; when it was non-null at construction, the filter clears and
     * refills the very list the caller passed in.
     */
    ArrayList<AddressLocalBean> users;
    LayoutInflater mInflater;
    DBFilter filter;
    String key;
    private OnLocalAddressListener onAdapterClick;

    public AddressLocalAdapter(ArrayList<AddressLocalBean> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for a
        // position.
        return users != null && users.size() > 0 ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        final AddressLocalBean bean = users.get(position);
        // A new row is inflated on every call and convertView is not reused, so each call builds
        // fresh TextViews and a fresh click listener that captures this position's bean.
        View view = mInflater.inflate(R.layout.mine_item_adr, null);
        TextView title = (TextView) view.findViewById(R.id.item_adr_txt1);
        TextView content = (TextView) view.findViewById(R.id.item_adr_txt2);
        title.setText(bean.name);
        content.setText(bean.city + bean.address);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String  lat = bean.lat;
                final String sLng = bean.lng;
                if (onAdapterClick != null) {
                    onAdapterClick.onResult(bean.name,bean.city,lat,sLng);
                }
            }
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        // Created lazily on the first call and then reused for every later getFilter call.
        if (filter == null) {
            filter = new DBFilter();
        }
        return filter;
    }

    private class DBFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // copy, since publishResults clears the adapter's list before refilling it
            List<AddressLocalBean> queryUsers = new ArrayList<AddressLocalBean>(users);
            results.values = queryUsers;
            results.count = queryUsers.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<AddressLocalBean> queryUsers = (List<AddressLocalBean>) results.values;

            // A null backing list is replaced by a new empty one so the refill below has a target;
            // from then on the adapter no longer shares a list with the caller.
            if (users == null) {
                users = new ArrayList<AddressLocalBean>();
            }

            if (users.size() > 0) {
                users.clear();
            }

            // Items are appended back one by one from the snapshot; with an empty snapshot the
            // list simply stays cleared.
            if (queryUsers != null && queryUsers.size() > 0) {
                for (AddressLocalBean user : queryUsers) {
                    users.add(user);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps into no-ops.
     */
    public void setOnListener(OnLocalAddressListener listener) {
        this.onAdapterClick = listener;
    }
}
