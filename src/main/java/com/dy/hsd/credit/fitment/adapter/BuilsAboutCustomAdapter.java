/*
 * Lists BuilsAboutGoods entries as name and price rows, with one position, chosen through
 * setAllIndex, drawn in a separate summary layout. getItemViewType marks that position as type 1,
 * and onCreateViewHolder inflates the matching layout. The holder looks up only the views of that
 * layout, so binding must fill the same fields. setAllIndex does not notify the adapter, so the
 * change shows at the next bind.
 */
package com.dy.hsd.credit.fitment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.BuilsAboutGoods;

import java.util.List;

public class BuilsAboutCustomAdapter extends RecyclerView.Adapter<BuilsAboutCustomAdapter.ViewHolder> {
    private Context mContext;
    private List<BuilsAboutGoods> mList;
    /**
     * -1 matches no position, so until it is set every row uses the plain layout.
     */
    private int mAllIndex = -1;

    public BuilsAboutCustomAdapter(Context context, List<BuilsAboutGoods> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setAllIndex(int allIndex) {
        this.mAllIndex = allIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with mAllIndex 3, position 3 is type 1 and positions 0 to 2 are type 0.
        return position == mAllIndex ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.build_item_custom_all, parent, false);
            holder = new ViewHolder(view, 1);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.build_item_custom_info, parent, false);
            holder = new ViewHolder(view, 0);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BuilsAboutGoods bean = mList.get(position);

        // Uses the same test as getItemViewType. Only the fields found for the holder's own layout
        // are non-null, so the two checks must stay in step.
        if (mAllIndex == position) {
            holder.txtDesc.setText(bean.getName());
            holder.mTxtTotal.setText(bean.getPrice());
        } else {
            holder.mTxt0.setText(bean.getName());
            holder.mTxt1.setText(bean.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxt0, mTxt1, mTxtTotal, txtDesc;

        public ViewHolder(View vi, int type) {
            super(vi);

            // Type 1 holders get only txtDesc and mTxtTotal; type 0 holders get only mTxt0 and
            // mTxt1.
            if (type == 1) {
                txtDesc = vi.findViewById(R.id.item_txt_desc);
                mTxtTotal = vi.findViewById(R.id.item_txt3);
            } else {
                mTxt0 = vi.findViewById(R.id.item_txt0);
                mTxt1 = vi.findViewById(R.id.item_txt1);
            }
        }
    }
}
