/*
 * Shows fitment goods rows followed by one trailing order-summary row, so the count is the list
 * size plus one, or 1 when the list is null. The position equal to the list size, or any position
 * when the list is null, uses summary type 2, and all others use goods type 1. setOrderInfo stores
 * the order bean and refreshes every row so the summary rebinds with its amounts. Text in the
 * summary's note field is copied into strOtherNote, which callers read through getStrOtherNote.
 */
package com.dy.hsd.credit.buy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buy.bean.FitmentGoodsBean;
import com.dy.hsd.credit.buy.bean.FitmentOrderBean;

import java.util.List;

public class PostFitmentAdapter extends RecyclerView.Adapter<PostFitmentAdapter.ViewHolder>{

    private Context mContext;
    private List<FitmentGoodsBean> list;
    /**
     * Null until setOrderInfo is called; until then the summary shows the "0.00" defaults.
     */
    private FitmentOrderBean mOrderInfo;

    public PostFitmentAdapter(Context mContext, List<FitmentGoodsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOrderInfo(FitmentOrderBean info) {
        this.mOrderInfo = info;
        notifyDataSetChanged();
    }

    public String getStrOtherNote() {
        return strOtherNote;
    }
    /**
     * Holds the last note text seen by the watcher, and stays null until the note field's text
     * first changes.
     */
    private String strOtherNote;
    @Override
    public int getItemViewType(int position) {
        // Example: 3 goods give positions 0–2 as type 1 and position 3 as type 2.
        return list==null||position==list.size()?2:1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if(viewType==2){
            View view = LayoutInflater.from(mContext).inflate(R.layout.buy_fitment_post_info, parent, false);
            holder = new ViewHolder(view,viewType);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.buy_fitment_post_goods, parent, false);
            holder = new ViewHolder(view,viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(list==null||position==list.size()){
            // Each amount keeps its "0.00" default whenever the order bean or that field is
            // missing or empty.
            String sMoney="0.00",sGetMoney="0.00",price1="0.00",strPri="0.00";
            if(mOrderInfo!=null){
                if(!TextUtils.isEmpty(mOrderInfo.getAmount())) sMoney=mOrderInfo.getAmount();
                if(!TextUtils.isEmpty(mOrderInfo.getPrice_cheap())) price1=mOrderInfo.getPrice_cheap();
                if(!TextUtils.isEmpty(mOrderInfo.getPrice_amount())) strPri=mOrderInfo.getPrice_amount();
                if(mOrderInfo.getSendWay()!=null){
                    String p1=mOrderInfo.getSendWay().getDis_price();
                    if(!TextUtils.isEmpty(p1)){
                        // A delivery price of "0" or "0.00" shows the 到付 label, an empty price
                        // keeps "0.00", and any other value, e.g. "15.00", is shown as given.
                        if(TextUtils.equals("0",p1)){
                            sGetMoney="到付";
                        }else if(TextUtils.equals("0.00",p1)){
                            sGetMoney="到付";
                        }else {
                            sGetMoney=p1;
                        }
                    }
                }
            }
            holder.tTxtSend.setText("¥"+sGetMoney);
            holder.tTxtCheap.setText("- ¥\r "+price1);
            holder.tTxtTotal.setText("总计:¥"+sMoney);
            holder.tTxtPay.setText("还需付：¥"+strPri);
            // Each holder gets one watcher, added on its first bind. It writes strOtherNote,
            // so the latest text wins.
            if(holder.noteWatcher==null){
            holder.noteWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    strOtherNote=s.toString();
                }
            };
            holder.tEdtNote.addTextChangedListener(holder.noteWatcher);
            }

            // Both focus flags are cleared on every bind, so the note field cannot take focus from
            // a touch.
            holder.tEdtNote.setFocusable(false);
            holder.tEdtNote.setFocusableInTouchMode(false);

        }else{
            // Safe to index here because this branch runs only when the list exists and the
            // position is below its size.
            FitmentGoodsBean bean = list.get(position);
            holder.gTxt0.setText(bean.getGoods_name());
            holder.gTxt1.setText("x"+bean.getGoods_num());
            // The money_format_price resource is used as a String.format pattern with the goods
            // price as its one argument.
            String strPrice = mContext.getResources().getString(R.string.money_format_price);
            holder.gTxt2.setText(String.format(strPrice,bean.getGoods_price()));
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the summary, so the adapter always shows at least one row.
        return list!=null?list.size()+1:1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        //商品
        TextView gTxt0,gTxt1,gTxt2;
        //订单
        TextView tTxtCheap,tTxtSend,tTxtTotal,tTxtPay;
        private EditText tEdtNote;
        /**
         * Kept on the holder so the null check in onBindViewHolder can tell whether this holder's
         * field already has a watcher.
         */
        private TextWatcher noteWatcher;

        public ViewHolder(View itemView,int type) {
            super(itemView);
            if(type==2){
                tTxtCheap=itemView.findViewById(R.id.order_price_cheap);
                tTxtSend=itemView.findViewById(R.id.order_price_send);
                tTxtTotal=itemView.findViewById(R.id.order_total_price);
                 tTxtPay=itemView.findViewById(R.id.order_price_pay);
                tEdtNote=itemView.findViewById(R.id.order_note_edt);
            }else{
                gTxt0 = itemView.findViewById(R.id.item_txt_name);
                gTxt1=  itemView.findViewById(R.id.item_txt_number);
                gTxt2=  itemView.findViewById(R.id.item_txt_money);
            }
        }
    }
}
