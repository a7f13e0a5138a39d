/*
 * Shows a bottom popup listing join types as buttons in a one-column list. setData fills the
 * shared list that the inner adapter reads. A tap on a button reports that entry's position, id
 * and name to the listener and closes the popup. Two fixed entries always come before the supplied
 * ones, and the cancel button only closes the popup.
 */
package com.dy.hsd.credit.widget;

import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.PopupWindowBase;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.bean.ForemanType;
import com.dy.hsd.credit.util.OnItemString2Listener;

import java.util.ArrayList;
import java.util.List;

public class WinPopupJoinType extends PopupWindowBase {

    /**
     * Backing list shared with ForemanTypeAdapter. setData clears and refills it in place, so the
     * adapter always reads the current contents.
     */
    private List<ForemanType> listForeman = new ArrayList<>();
    private ForemanTypeAdapter adapterType;
    private OnItemString2Listener onSelectListener;

    public WinPopupJoinType(Context context, Activity activity) {
        super.createWindowView(context, activity);
        super.setPopuWinSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Anchors the popup at the bottom of the window that holds view, then dims the background
     * through the base class lightOff.
     */
    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        super.lightOff();
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.popup_win_join_type;
    }

    @Override
    protected void createContentView(View view) {
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A grid with one column lays the entries out as a plain vertical list.
        recycler.setLayoutManager(new GridLayoutManager(mContext, 1));//添加管理器
        adapterType = new ForemanTypeAdapter();
        recycler.setAdapter(adapterType);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Rebuilds the list by clearing it, adding the entries with ids "3" and "1", then appending
     * list, so two supplied entries give four rows. list must not be null, and adapterType must
     * already have been created in createContentView.
     */
    public void setData(List<ForemanType> list){

        listForeman.clear();
        listForeman.add(new ForemanType("3","装修公司"));
        listForeman.add(new ForemanType("1","工长"));
        listForeman.addAll(list);

        adapterType.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnItemString2Listener listener) {
        this.onSelectListener = listener;
    }

    class ForemanTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View convertView = View.inflate(mContext, R.layout.item_type_view, null);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // position is captured when the row is bound, and a click reports that index together
            // with the entry's g_id and g_name.
            final ForemanType bean = listForeman.get(position);
            viewHolder.btnType.setText(bean.getG_name());
            viewHolder.btnType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing and the popup stays open.
                    if (onSelectListener != null) {
                        onSelectListener.operate(position, bean.getG_id(), bean.getG_name());
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return listForeman != null ? listForeman.size() : 0;
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        Button btnType;

        public ViewHolder(View itemView) {
            super(itemView);

            btnType = (Button) itemView.findViewById(R.id.item_btn);
        }
    }
}
