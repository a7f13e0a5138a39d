/*
 * Bottom popup listing strings in one column; tapping a row reports it to an OnItemSelectListener
 * and closes the popup. setData refills the list shared with NameAdapter in place. Tapping
 * popup_view closes the popup without a choice. mData and mAdapter are created in
 * createContentView, so setData works only after the content view is built.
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
import android.view.WindowManager;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;

public class PopupWinList extends PopupWindowBase {

    private RecyclerView recyclerView;
    NameAdapter mAdapter;
    private OnItemSelectListener onSelectListener;
    /**
     * The same instance is read by NameAdapter, so it is refilled rather than replaced.
     */
    private List<String> mData;

    public PopupWinList(Context context, Activity activity) {
        super.createWindowView(context, activity);
        super.setPopuWinSize(0, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void show(View parentView) {
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
        super.lightOff();
    }


    @Override
    protected int onCreateViewId() {
        return R.layout.popup_win_list;
    }

    @Override
    protected void createContentView(View popupView) {
        recyclerView = (RecyclerView) popupView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));

        if (mData == null) {
            mData = new ArrayList<>();
        }
        mAdapter = new NameAdapter(mData);
        recyclerView.setAdapter(mAdapter);
        // Tapping this view closes the popup without reporting a selection.
        popupView.findViewById(R.id.popup_view).setOnClickListener(new View.OnClickListener() {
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
     * Copies data into the shared list, replacing earlier rows, then refreshes the adapter.
     */
    public void setData(List<String> data, int isId) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    class NameAdapter extends RecyclerView.Adapter<NameViewHolder> {
        List<String> list;

        public NameAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the layout params from the item's root element.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_text_view, null);
            NameViewHolder myViewHolder = new NameViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final NameViewHolder holder, int position) {
            holder.txtName.setText(list.get(position));

            holder.txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectListener != null) {
                        // The position is passed as both index arguments, e.g. the third row gives
                        // onSelect(2, 2, text); with no listener, a tap neither reports nor
                        // closes.
                        onSelectListener.onSelect(position, position, list.get(position));
                        PopupWinList.this.dismiss();
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list shows zero rows.
            return list != null ? list.size() : 0;
        }


    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        public NameViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.item_txt);

        }
    }
}
