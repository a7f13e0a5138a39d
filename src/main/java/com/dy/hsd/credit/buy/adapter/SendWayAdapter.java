/*
 * Lists PostOrderCarry delivery options. Each row shows the name, a price, a description, a
 * checked marker when dis_state is "1" and a transport label when to_pay is "1". A tap reports the
 * row position through OnItemSelectListener.onSelect. The adapter never changes dis_state itself,
 * so the caller must update the beans and refresh the list to move the marker.
 */
package com.dy.hsd.credit.buy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buy.bean.PostOrderCarry;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.List;

public class SendWayAdapter extends RecyclerView.Adapter<SendWayAdapter.MyViewHolder> {

    private Context ctx;
    private List<PostOrderCarry> ml;
    private OnItemSelectListener itemListener;

    public void setItemSelectListener(OnItemSelectListener lis){
        this.itemListener=lis;
    }

    public SendWayAdapter(Context ctx, List<PostOrderCarry> lt) {
        this.ctx = ctx;
        this.ml = lt;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, using View.inflate.
        View view = View.inflate(ctx, R.layout.buy_send_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PostOrderCarry bean=ml.get(position);

        holder.txtName.setText(bean.getDis_name());

        String sPrice;
        // Only the exact string "0.00" shows the 到付 label; other values are prefixed with ¥, so
        // "0" shows as "¥0" and null as "¥null".
        if(TextUtils.equals("0.00",bean.getDis_price())){
            sPrice="到付";
        }else{
            sPrice="¥"+bean.getDis_price();
        }
        holder.txtPrice.setText(sPrice);
        holder.txtDesc.setText(bean.getDis_content());

        // Only dis_state "1" shows the checked icon; both branches set an image, so a reused
        // holder never keeps a stale marker.
        if(TextUtils.equals("1",bean.getDis_state())){
            holder.imgState.setImageResource(R.mipmap.select_ic_r1);
        }else{
            holder.imgState.setImageResource(R.mipmap.select_ic_r0);
        }

        // The label's visibility is set in both branches, so a reused holder never keeps a label
        // from another option.
        if(TextUtils.equals("1",bean.getTo_pay())){
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.txtTitle.setText("专车运输");
        }else{
            holder.txtTitle.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemListener!=null){
                    // The same position is passed as both index arguments, along with the fixed
                    // "xu" key.
                    itemListener.onSelect(position,position,"xu");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached.
        return ml!=null?ml.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtName,txtPrice,txtDesc,txtTitle;
        ImageView imgState;
        public MyViewHolder(View itemView) {
            super(itemView);
            txtName=itemView.findViewById(R.id.item_send_name);
            txtPrice=itemView.findViewById(R.id.item_send_price);
            txtDesc=itemView.findViewById(R.id.item_send_desc);
            txtTitle=itemView.findViewById(R.id.item_send_type);
            imgState=itemView.findViewById(R.id.item_send_img);
        }
    }
}
