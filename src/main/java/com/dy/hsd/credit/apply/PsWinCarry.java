/*
 * Shows a bottom-floating dialog with a single-column list of PsWayBean rows, any number of which
 * can be ticked, and reports the chosen names and ids to an OnOperateListener. The constructor
 * builds the dialog once through initDialog. setInfo then copies a new list into listData, which
 * the adapter reads by reference, and clears the previous summary. Each row click flips that
 * bean's select flag and rebuilds a comma-joined summary on txtArea1, with the ids kept as its
 * tag. The OK button passes this to operate(0, names, ids) only when both text and tag are set.
 */
package com.dy.hsd.credit.apply;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.util.ToastUtils;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.apply.entity.PsWayBean;

import java.util.ArrayList;
import java.util.List;

public class PsWinCarry {
    private Context mCtx;
    private Dialog dialog;
    private TextView txtArea1;
    private TextView txtArea2;
    private TextView txtArea3;
    private OnOperateListener listener;
    private String strAreaId;
    private String uId;
    /**
     * Shared with ReIAdapter by reference, so setInfo changes it in place with clear and addAll;
     * assigning a new list to this field would leave the adapter reading the old one.
     */
    private List<PsWayBean> listData = new ArrayList<>();
    ReIAdapter mAdapter;

    public PsWinCarry(Context context) {
        mCtx = context;
        initDialog();
    }

    /**
     * Clears the summary text and tag so that OK is refused until a row is ticked again, then
     * copies the beans and redraws. The select flags come from the beans themselves, so a bean
     * already marked selected shows ticked while the summary stays empty until the next click. A
     * null list makes addAll throw.
     */
    public PsWinCarry setInfo(String uid, List<PsWayBean> list) {
        uId = uid;
        txtArea1.setText("");
        txtArea2.setText("");
        txtArea3.setText("");
        strAreaId = "0";
        txtArea1.setTag(null);
        listData.clear();
        listData.addAll(list);
        mAdapter.notifyDataSetChanged();
        return this;
    }

    public PsWinCarry setOnOperateListener(OnOperateListener operateListener) {
        listener = operateListener;
        return this;
    }

    /**
     * Works as a toggle: calling it while the dialog is visible dismisses it instead of showing it
     * again.
     */
    public void show() {
        if (dialog == null) {
            initDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * mAdapter and the text views are created here, so setInfo relies on this having run, which
     * the constructor ensures. Only txtArea1 stays visible and holds the selection summary.
     */
    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.apply_win_provice_city, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        txtArea1 = view.findViewById(R.id.join_tv_p1);
        txtArea2 = view.findViewById(R.id.join_tv_c1);
        txtArea3 = view.findViewById(R.id.join_tv_c2);
        txtArea2.setVisibility(View.GONE);
        txtArea3.setVisibility(View.GONE);
        view.findViewById(R.id.join_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Button btnOk = view.findViewById(R.id.join_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The names come from the text and the ids from the tag. Both are required, and
                // setInfo resets both, so after a reset the user must tick a row before
                // confirming.
                String name1 = txtArea1.getText().toString();
                if (TextUtils.isEmpty(name1)) {
                    ToastUtils.getInstance().msg("请选择类型");
                } else if (txtArea1.getTag() == null) {
                    ToastUtils.getInstance().msg("请选择类型");
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        // For two ticked rows this passes, for example, names "A,B" and ids "3,7"
                        // with code 0.
                        listener.operate(0, name1, txtArea1.getTag().toString());
                    }
                }
            }
        });
        RecyclerView recycler = view.findViewById(R.id.recycler_area);
        // A grid with span 1 lays the rows out in a single column.
        recycler.setLayoutManager(new GridLayoutManager(mCtx, 1));
        mAdapter = new ReIAdapter(listData);
        recycler.setAdapter(mAdapter);
    }

    class ReIAdapter extends RecyclerView.Adapter<ReIVHolder> {
        private List<PsWayBean> list;

        public ReIAdapter(List<PsWayBean> lt) {
            list = lt;
        }

        @Override
        public ReIVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mCtx, R.layout.item_text_view, null);
            ReIVHolder holde = new ReIVHolder(view);
            return holde;
        }

        /**
         * The tick icons are loaded on the first bind and reused for every row.
         * setCompoundDrawables draws a drawable only within the bounds already set on it, which is
         * why bounds are set on load.
         */
        Drawable drwDef = null;
        Drawable drwSel;

        @Override
        public void onBindViewHolder(ReIVHolder holder, int position) {
            holder.txtName.setText(list.get(position).getDis_name());
            // The adapter position is stored as the row's tag so that the shared clickListen can
            // tell which bean was tapped.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListen);

            if (drwDef == null) {
                drwDef = mCtx.getResources().getDrawable(R.mipmap.select_ic_r0);
                drwDef.setBounds(0, 0, drwDef.getMinimumWidth(), drwDef.getMinimumHeight());
            }
            if (drwSel == null) {
                drwSel = mCtx.getResources().getDrawable(R.mipmap.select_ic_r1);
                drwSel.setBounds(0, 0, drwSel.getMinimumWidth(), drwSel.getMinimumHeight());
            }
            if (list.get(position).isSelect()) {
                holder.txtName.setCompoundDrawables(drwSel, null, null, null);
            } else {
                holder.txtName.setCompoundDrawables(drwDef, null, null, null);
            }
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }
    }

    /**
     * Shared by all rows. It toggles the tapped bean, redraws the list, then rebuilds the summary
     * by scanning every bean, so the joined strings follow list order, not click order. With names
     * X, Y, Z and ids 1, 2, 3, ticking row 2 and then row 0 gives "X,Z" and "1,3". If no bean
     * stays ticked, text and tag both become "", and OK then refuses through the empty-text check.
     */
    private View.OnClickListener clickListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                int position = (int) v.getTag();
                boolean isSelect = listData.get(position).isSelect();
                listData.get(position).setSelect(!isSelect);
                mAdapter.notifyDataSetChanged();

                String name = "", id = "";
                for (int i = 0; i < listData.size(); i++) {
                    if (listData.get(i).isSelect()) {
                        // The first ticked bean is recognised by name still being empty; each
                        // later one is appended after a comma.
                        if (TextUtils.isEmpty(name)) {
                            name = listData.get(i).getDis_name();
                            id = listData.get(i).getId();
                        } else {
                            name += ("," + listData.get(i).getDis_name());
                            id += ("," + listData.get(i).getId());
                        }
                    }
                }
                txtArea1.setText(name);
                txtArea1.setTag(id);
            }
        }
    };

    class ReIVHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        ReIVHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.item_txt);
        }
    }
}
