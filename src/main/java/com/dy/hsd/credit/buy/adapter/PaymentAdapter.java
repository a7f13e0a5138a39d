/*
 * Lists PaymentBean payment methods. Each row shows the name, an icon picked by exact match on the
 * payment name, and a selected or unselected marker taken from select. Tapping a row reports its
 * position, payment code and name to the OnItemString2Listener. The adapter never changes select
 * itself, so the caller must update the flags and refresh the list to move the marker.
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
import com.dy.hsd.credit.buy.bean.PaymentBean;
import com.dy.hsd.credit.util.OnItemString2Listener;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {

    private Context ctx;
    private List<PaymentBean> list;
    private OnItemString2Listener adapterListener;

    public PaymentAdapter(Context ctx, List<PaymentBean> lt) {
        this.ctx = ctx;
        this.list = lt;
    }

    public void setAdapterListener(OnItemString2Listener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, using the plain View.inflate form rather than
        // LayoutInflater with a parent.
        View view = View.inflate(ctx, R.layout.pay_item_way, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PaymentBean bean = list.get(position);
        holder.txtName.setText(bean.payment_name);
        // The name must match one of the three labels exactly; any other name, including null,
        // gets the fallback icon.
        if(TextUtils.equals("支付宝",bean.payment_name)){
            holder.img0.setImageResource(R.mipmap.zhifubao);
        }else if(TextUtils.equals("微信支付",bean.payment_name)){
            holder.img0.setImageResource(R.mipmap.weixin);
        }else if(TextUtils.equals("货到付款",bean.payment_name)){
            holder.img0.setImageResource(R.mipmap.hdfk);
        }else{
            holder.img0.setImageResource(R.mipmap.zhyee);
        }
        // Only select == 1 shows the checked marker, and every other value shows the unchecked
        // one.
        if(bean.select==1){
            holder.img1.setImageResource(R.mipmap.select_ic_r1);
        }else{
            holder.img1.setImageResource(R.mipmap.select_ic_r0);
        }

        holder.itemView.setTag(position);
        // The listener captures this bind's position and bean, so a tap reports the values as they
        // were when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapterListener!=null){
                    adapterListener.operate(position,bean.payment_code,bean.payment_name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtName;
        ImageView img0,img1;
        MyViewHolder(View itemView) {
            super(itemView);
            txtName=itemView.findViewById(R.id.pay_item_txt);
            img0 = itemView.findViewById(R.id.pay_item_img);
            img1 = itemView.findViewById(R.id.pay_item_s);
        }
    }
}
