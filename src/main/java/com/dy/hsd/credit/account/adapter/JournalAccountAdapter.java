/*
 * Binds account money records to RecyclerView rows that show description, time and available
 * amount. Each value is taken from the record as a string, with no formatting. The adapter has no
 * click handling and keeps the caller's list by reference.
 */
package com.dy.hsd.credit.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.MoneySetGet;

import java.util.List;

public class JournalAccountAdapter extends RecyclerView.Adapter<JournalAccountAdapter.MyViewHolder> {

    private Context ctx;
    private List<MoneySetGet> lt;

    public JournalAccountAdapter(Context ctx, List<MoneySetGet> lt) {
        this.ctx = ctx;
        this.lt = lt;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with no parent means the layout parameters on the row's XML root are not
        // applied against the RecyclerView.
        View view = View.inflate(ctx, R.layout.item_account_money,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MoneySetGet bean = lt.get(position);
        holder.tv_name.setText(bean.getLg_desc());
        holder.tv_time.setText(bean.getLg_add_time());
        // The amount string is shown exactly as the record holds it, with no currency sign or
        // rounding added.
        holder.tv_money.setText(bean.getLg_av_amount());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return lt!= null? lt.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_money;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time_money);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money_num);
        }
    }
}
