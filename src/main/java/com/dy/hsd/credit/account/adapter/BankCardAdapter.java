/*
 * Binds bank cards to RecyclerView rows that show bank name and card number. A tap on a row
 * reports the clicked view, the adapter position and the fixed tag "back" to the
 * OnAdapterListener, when one has been set with setAdapterListener. The card list is kept by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.dy.hsd.credit.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.MoneyBankCard;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.ViewHolder> {

    private List<MoneyBankCard> list;
    private Context mCtx;

    private OnAdapterListener adapterListener;

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public BankCardAdapter(Context ctx, List<MoneyBankCard> list) {
        this.mCtx = ctx;
        this.list = list;
    }

    @Override
    public BankCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root means the row's XML layout parameters are not applied
        // against the RecyclerView.
        View convertView = View.inflate(mCtx, R.layout.item_bank_card, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pi) {
        MoneyBankCard bean = list.get(pi);
        holder.txtName.setText(bean.getBank_name());
        holder.txtNo.setText(bean.getBank_num());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null) {
                    // The same literal "back" is sent on every tap together with the clicked view
                    // and position.
                    adapterListener.click(v, pi, "back");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView txtName;
        TextView txtNo;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_pic);
            txtName = (TextView) itemView.findViewById(R.id.tv_name);
            txtNo = (TextView) itemView.findViewById(R.id.tv_card_number);
        }
    }
}
