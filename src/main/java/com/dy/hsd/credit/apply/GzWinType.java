/*
 * Reuses the same bottom-floating dialog layout as a single-choice picker over three fixed type
 * labels, reporting the choice through an OnOperateListener. Tapping a row writes the label into
 * txtArea1 and its 1-based position into that view's tag; the OK button requires both and passes
 * them on. setInfo clears the previous choice, so a reopened dialog needs a fresh tap before OK
 * accepts. No request is made; the list is filled once in initDialog.
 */
package com.dy.hsd.credit.apply;

import android.app.Dialog;
import android.content.Context;
import android.dy.util.OnOperateListener;
import android.dy.util.ToastUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型选择器
 */

public class GzWinType {

    public GzWinType(Context context) {
        mCtx = context;
        initDialog();
    }

    private String uId;

    /**
     * Clears the three texts and the tags of txtArea1 and txtArea3. With txtArea1's tag null, OK
     * refuses until a new item is tapped.
     */
    public GzWinType setInfo(String uid) {
        uId = uid;
        txtArea1.setText("");
        txtArea2.setText("");
        txtArea3.setText("");
        strAreaId = "0";
        txtArea1.setTag(null);
        txtArea3.setTag(null);
        return this;
    }

    private OnOperateListener listener;

    public GzWinType setOnOperateListener(OnOperateListener operateListener) {
        listener = operateListener;
        return this;
    }

    private Dialog dialog;
    private TextView txtArea1, txtArea2, txtArea3;
    ProvinceCcAdapter mAdapter;

    /**
     * Acts as a toggle between shown and dismissed.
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

    private void initDialog() {
        View win = LayoutInflater.from(mCtx).inflate(R.layout.apply_win_provice_city, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
        dialog.setCancelable(true);
        dialog.setContentView(win);
        dialog.setCanceledOnTouchOutside(true);
        txtArea1 = (TextView) win.findViewById(R.id.join_tv_p1);
        txtArea2 = (TextView) win.findViewById(R.id.join_tv_c1);
        txtArea3 = (TextView) win.findViewById(R.id.join_tv_c2);
        win.findViewById(R.id.join_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Button btnOk = (Button) win.findViewById(R.id.join_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt1 = txtArea1.getText().toString();
                // Both the text and the tag are checked, so text without a tapped item still
                // counts as no choice.
                if (TextUtils.isEmpty(txt1)) {
                    ToastUtils.getInstance().msg("请选择类型");
                } else if (txtArea1.getTag() == null) {
                    ToastUtils.getInstance().msg("请选择类型");
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        // Reports code 0, the label, and its 1-based index as a string.
                        listener.operate(0, txt1, txtArea1.getTag().toString());

                    }
                }
            }
        });
        final RecyclerView rView = (RecyclerView) win.findViewById(R.id.recycler_area);
        rView.setLayoutManager(new GridLayoutManager(mCtx, 1));
        // Clearing before adding keeps exactly three entries even if initDialog runs again.
        listData.clear();
        listData.add("工长");
        listData.add("工人");
        listData.add("装修公司");
        mAdapter = new ProvinceCcAdapter(listData);
        rView.setAdapter(mAdapter);
    }

    private String strAreaId;
    private List<String> listData = new ArrayList<>();
    private Context mCtx;

    private View.OnClickListener clickListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }
            // The tag is the row's adapter position, and pos + 1 makes the stored id 1-based:
            // tapping 工人 (position 1) later reports "2".
            int pos = (int) v.getTag();
            String txt = listData.get(pos);
            txtArea1.setText(txt);
            txtArea1.setTag(pos + 1);
        }
    };

    /**
     * Renders the fixed label list; each row carries its position as tag and shares clickListen.
     */
    class ProvinceCcAdapter extends RecyclerView.Adapter<ProvinceCcAdapter.MyViewHolder> {

        private List<String> list;

        public ProvinceCcAdapter(List<String> data) {
            list = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mCtx, R.layout.item_text_view, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.txtName.setText(list.get(position));
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(clickListen);
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtName;

            MyViewHolder(View itemView) {
                super(itemView);
                txtName = (TextView) itemView.findViewById(R.id.item_txt);
            }
        }

    }
}
