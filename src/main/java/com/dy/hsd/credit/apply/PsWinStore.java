/*
 * Shows a bottom-floating dialog listing PsStoreBean rows by store name, lets the user tick any
 * number of them, and hands the joined names and store ids to an OnOperateListener. initDialog,
 * run from the constructor, builds the dialog, the list and its adapter. setInfo reloads the
 * shared listData and clears the summary held in txtArea1's text and tag. A row click toggles that
 * bean and rebuilds the summary. OK reports operate(0, names, ids) only when a summary exists, and
 * tapping the background view dismisses the dialog.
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
import com.dy.hsd.credit.apply.entity.PsStoreBean;

import java.util.ArrayList;
import java.util.List;

public class PsWinStore {
    private Context mCtx;
    private Dialog dialog;
    private TextView txtArea1;
    private TextView txtArea2;
    private TextView txtArea3;
    private OnOperateListener listener;
    private String strAreaId;
    private String uId;
    /**
     * The adapter keeps this same list object, so it must be refilled in place, as setInfo does,
     * and never reassigned.
     */
    private List<PsStoreBean> listData = new ArrayList<>();
    ReIAdapter mAdapter;

    public PsWinStore(Context context) {
        mCtx = context;
        initDialog();
    }

    /**
     * Resets txtArea1's text and tag so the OK check fails until a row is ticked again, then
     * copies the store beans in and redraws. Beans that arrive already selected are drawn ticked,
     * but the summary stays empty until the next row click. Passing null makes addAll throw.
     */
    public PsWinStore setInfo(String uid, List<PsStoreBean> list) {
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

    public PsWinStore setOnOperateListener(OnOperateListener operateListener) {
        listener = operateListener;
        return this;
    }

    /**
     * A second call while the dialog is showing closes it rather than reopening it.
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
     * Creates mAdapter and the text views that setInfo writes to, so the constructor calls this
     * before anything else. The second and third text views are hidden, leaving txtArea1 as the
     * only summary.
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
                // Confirmation needs both the joined names in the text and the joined store ids in
                // the tag; setInfo clears both, so a new pick is needed after each reset.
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
                        // With two ticked stores the listener gets code 0, names such as "S1,S2"
                        // and ids such as "10,12".
                        listener.operate(0, name1, txtArea1.getTag().toString());
                    }
                }
            }
        });
        RecyclerView recycler = view.findViewById(R.id.recycler_area);
        // Span 1 makes the grid a single-column list.
        recycler.setLayoutManager(new GridLayoutManager(mCtx, 1));
        mAdapter = new ReIAdapter(listData);
        recycler.setAdapter(mAdapter);
    }

    class ReIAdapter extends RecyclerView.Adapter<ReIVHolder> {
        private List<PsStoreBean> list;

        public ReIAdapter(List<PsStoreBean> lt) {
            list = lt;
        }

        @Override
        public ReIVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mCtx, R.layout.item_text_view, null);
            ReIVHolder holde = new ReIVHolder(view);
            return holde;
        }

        /**
         * Both icons are loaded once on first bind and shared by all rows. Their bounds are set
         * because setCompoundDrawables uses the bounds already on the drawable.
         */
        Drawable drwDef = null;
        Drawable drwSel;

        @Override
        public void onBindViewHolder(ReIVHolder holder, int position) {
            holder.txtName.setText(list.get(position).getStore_name());
            // The position tag is what the shared clickListen reads to find the tapped store.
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
     * Toggles the tapped store, redraws all rows, then walks listData from the start to build the
     * summary, so stores are joined in list order whatever the click order. Stores A, B, C with
     * ids 5, 6, 7, ticked as C then A, give "A,C" and "5,7". Unticking the last store leaves text
     * and tag as "", which OK rejects by the empty-text check.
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
                        // An empty name means no ticked store has been seen yet; later ones are
                        // added after a comma.
                        if (TextUtils.isEmpty(name)) {
                            name = listData.get(i).getStore_name();
                            id = listData.get(i).getStore_id();
                        } else {
                            name += ("," + listData.get(i).getStore_name());
                            id += ("," + listData.get(i).getStore_id());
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
