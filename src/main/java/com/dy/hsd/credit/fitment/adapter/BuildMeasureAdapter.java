/*
 * Shows one row per GoodsCustomAttr with its title, its type and a numeric input, and keeps what
 * the user types in arrayNum, with one slot per row position. onBindViewHolder restores each row's
 * saved text and then attaches a fresh TextWatcher. That watcher writes edits back into the row's
 * slot and reports them through OnItemSelectListener with the tag "change". Callers read the
 * entered values with getArrayNum. Rows at positions beyond the array's length show empty text,
 * and their edits are not stored.
 */
package com.dy.hsd.credit.fitment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttr;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;

public class BuildMeasureAdapter extends RecyclerView.Adapter<BuildMeasureAdapter.ViewHolder> {
    private Context mContext;
    private List<GoodsCustomAttr> list;
    private OnItemSelectListener onItemListener;
    private List<EditText> views = new ArrayList<>();

    public String[] getArrayNum() {
        return arrayNum;
    }

    /**
     * Holds the entered text per row position. Its length is fixed at construction from the list
     * size, or by dataUpdate, and does not follow later list changes.
     */
    private String[] arrayNum;

    public BuildMeasureAdapter(Context context, List<GoodsCustomAttr> lt) {
        this.mContext = context;
        this.list = lt;
        // Sized from getItemCount, so a null list gives an empty array and no edits are kept.
        arrayNum = new String[getItemCount()];
    }

    public void setOnItemListener(OnItemSelectListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Replaces the array with alSize empty slots, which discards every value entered so far. It
     * then rebinds all rows so the inputs show empty text.
     */
    public void dataUpdate(int alSize) {
        arrayNum = new String[alSize];
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.build_item_count, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        GoodsCustomAttr bean = list.get(position);
        // Both branches set the same numeric input type; only the hint differs. Row 0 asks for a
        // total area, and every other row asks for the count needed for one set.
        if (position == 0) {
            holder.edt.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.edt.setHint("请填写总面积");
        } else {
            holder.edt.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.edt.setHint("请填写一套需要的总个数");
        }
        // A recycled holder still carries the watcher bound to its previous position. Removing it
        // before setText stops the restored text from being written into that old slot and from
        // firing a spurious "change".
        if (holder.watcher != null) {
            holder.edt.removeTextChangedListener(holder.watcher);
        }
        // Restores this row's saved text. Null clears the field when no value exists or the
        // position is past the end of the array.
        holder.edt.setText(arrayNum != null && position < arrayNum.length ? arrayNum[position] : null);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: with arrayNum of length 3, typing "12" in row 1 stores "12" at index 1.
                // A row at position 5 would accept typing but store nothing.
                if (arrayNum != null && position < arrayNum.length) {
                    arrayNum[position] = s.toString();
                }
                // The bound position is passed as both arguments, and the listener is told after
                // the slot is updated.
                if (onItemListener != null)
                    onItemListener.onSelect(position, position, "change");
            }
        };
        holder.edt.addTextChangedListener(holder.watcher);

        holder.txt0.setText(bean.getTitle());
        holder.txt1.setText(bean.getType());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt0, txt1;
        private EditText edt;
        private TextWatcher watcher;

        public ViewHolder(View itemView) {
            super(itemView);
            txt0 = itemView.findViewById(R.id.build_item_txt0);
            txt1 = itemView.findViewById(R.id.build_item_txt1);
            edt = itemView.findViewById(R.id.build_item_edt);
        }
    }
}
