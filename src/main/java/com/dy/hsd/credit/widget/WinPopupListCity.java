/*
 * Shows a bottom popup, with its height set to match the parent, that lists area names from
 * City3Adr entries one per row. setData copies the given entries into the list the adapter holds.
 * A tap on a name closes the popup and then reports the row index and name to the listener. A
 * click on the popup_view area also closes it.
 */
package com.dy.hsd.credit.widget;

import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.PopupWindowBase;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.model.City3Adr;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择城市
 */
public class WinPopupListCity extends PopupWindowBase {

    private RecyclerView recyclerView;
    /**
     * Created empty in createContentView if still null, then handed to NameAdapter. setData
     * changes this same list, so the adapter and the popup always see the same entries.
     */
    private List<City3Adr> mData;
    private OnItemSelectListener onSelectListener;
    NameAdapter mAdapter;

    public WinPopupListCity(Context context, Activity activity) {
        super.createWindowView(context, activity);
        super.setPopuWinSize(0, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        super.lightOff();
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.popup_win_list;
    }

    @Override
    protected void createContentView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        // A list that already exists is kept, so entries set earlier survive the view being built.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mAdapter = new NameAdapter(mData);

        recyclerView.setAdapter(mAdapter);

        view.findViewById(R.id.popup_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initData() {

    }

    public void setOnSelectListener(OnItemSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * Replaces the contents in place. mData and mAdapter must already exist from
     * createContentView, and list must not be null.
     */
    public void setData(List<City3Adr> list, int current) {
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    class NameViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;

        public NameViewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.item_txt);
        }
    }

    class NameAdapter extends RecyclerView.Adapter<NameViewHolder> {

        List<City3Adr> list;

        public NameAdapter(List<City3Adr> list) {
            this.list = list;
        }

        @Override
        public NameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_text_view, null);
            return new NameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NameViewHolder viewHolder, final int position) {
            // Each row shows the entry's area_name.
            viewHolder.txtName.setText(list.get(position).getArea_name());

            viewHolder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the listener runs. position is passed as both
                    // the first and second argument of onSelect.
                    dismiss();
                    if(onSelectListener != null) {
                        onSelectListener.onSelect(position, position, list.get(position).getArea_name());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return list != null ? list.size() : 0;
        }
    }
}
