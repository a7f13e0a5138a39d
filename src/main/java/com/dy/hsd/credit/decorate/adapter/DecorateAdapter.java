/*
 * Shows a vertical list of sections, one row per IndexModel, each row holding a title, a "more"
 * label and a nested RecyclerView of that section's articles. Binding a row builds a fresh
 * GridLayoutManager and DecorateArtAdapter for the nested list and hands down the same
 * OnAdapterListener, so taps on "more" and on articles reach one listener. setAdapterListener
 * should be called before rows are bound, because the listener is copied into each nested adapter
 * at bind time.
 */
package com.dy.hsd.credit.decorate.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.bean.IndexModel;
import com.dy.hsd.credit.decorate.bean.IndexModelItem;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class DecorateAdapter extends RecyclerView.Adapter<DecorateAdapter.ViewHolder> {

    private Context mCtx;
    private List<IndexModel> list;
    /**
     * Receives both section "more" taps and, through each nested DecorateArtAdapter, article taps;
     * while it is null, taps do nothing.
     */
    private OnAdapterListener adapterListener;

    public DecorateAdapter(Context context, List<IndexModel> list) {
        this.mCtx = context;
        this.list = list;
    }

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.decorate_main_item, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(DecorateAdapter.ViewHolder holder, int position) {
        // getItemCount reports the list's size, and this bound check stops rows beyond the list's
        // size from reading past it. Such rows are left unbound.
        if (list != null && position < list.size()) {
            {
                GridLayoutManager linearLayoutManager;
                IndexModel mModel = list.get(position);
                holder.mTxtName.setText(mModel.getModelName());

                // The section whose name is exactly "装修攻略" hides its more label and lays its
                // articles out in three columns; every other section shows the label and uses two
                // columns.
                if (TextUtils.equals("装修攻略", mModel.getModelName())) {
                    holder.txtMore.setVisibility(View.GONE);
                    linearLayoutManager = new GridLayoutManager(mCtx, 3);
                    holder.mRecycler.setLayoutManager(linearLayoutManager);
                } else {
                    holder.txtMore.setVisibility(View.VISIBLE);
                    // The tag carries the section name, so the listener, which only gets the fixed
                    // text "更多" and position 0, can read which section was asked for from
                    // v.getTag().
                    holder.txtMore.setTag(mModel.getModelName());
                    holder.txtMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转 跟多
                            if (adapterListener != null) {
                                adapterListener.click(v, 0, "更多");
                            }
                        }
                    });
                    linearLayoutManager = new GridLayoutManager(mCtx, 2);
                    holder.mRecycler.setLayoutManager(linearLayoutManager);
                }
                List<IndexModelItem> lRecord = mModel.getArticle();
                // A new nested adapter is made on each bind, so a recycled row never keeps the
                // previous section's articles; that adapter shows at most four of them.
                DecorateArtAdapter mAdapter = new DecorateArtAdapter(mCtx, lRecord);
                holder.mRecycler.setAdapter(mAdapter);
                holder.mRecycler.setFocusable(false);
                holder.mRecycler.setFocusableInTouchMode(false);
                mAdapter.setDataType(mModel.getModelName());
                mAdapter.setAdapterListener(adapterListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtName, txtMore;
        RecyclerView mRecycler;

        public ViewHolder(View vi, int viewType) {
            super(vi);

            mTxtName = (TextView) vi.findViewById(R.id.item_txt_decorate);
            txtMore = (TextView) vi.findViewById(R.id.item_more_txt);
            mRecycler = (RecyclerView) vi.findViewById(R.id.item_recycler_decorate);
        }
    }
}
