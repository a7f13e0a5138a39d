/*
 * Binds a list of UserAdrAdrBean entries to RecyclerView rows, one row per entry, each inflated
 * from mine_address_item. onBindViewHolder fills in the name, the phone, a combined address line
 * and a default-state icon. It also wires four click targets that all report to one
 * AdrInstructListener as a string flag plus the row position. The listener is optional and can be
 * set at any time, since each click checks for it only when it fires.
 */
package com.dy.hsd.credit.account.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.UserAdrAdrBean;

import java.util.List;

public class UserAdrAdapter extends RecyclerView.Adapter<UserAdrAdapter.ViewHolder> {

    private Context mCtx;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's own list rather than a copy, so later changes to that list are what
     * getItemCount and onBindViewHolder read. It may be null.
     */
    private List<UserAdrAdrBean> mData;

    /**
     * The listener is read when a click happens, so setting it after rows are bound still takes
     * effect.
     */
    public void setmListener(AdrInstructListener mListener) {
        this.mListener = mListener;
    }

    private AdrInstructListener mListener;


    /**
     * The context is kept for reading drawables in onBindViewHolder as well as for building the
     * inflater.
     */
    public UserAdrAdapter(Context ctx, List<UserAdrAdrBean> data) {
        mCtx = ctx;
        mInflater = LayoutInflater.from(ctx);
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mine_address_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        UserAdrAdrBean bean = mData.get(position);

        holder.txtName.setText(bean.getRealname());

        holder.txtTel.setText(bean.getPhone());

        // Joins city_info and address with no separator, skipping either part that is null or
        // empty. City "A" and address "B" give "AB", an address alone gives just that address, and
        // neither gives an empty line.
        String strAdr = "";

        if(!TextUtils.isEmpty(bean.getCity_info())){
            strAdr = bean.getCity_info();

        }

        if(!TextUtils.isEmpty(bean.getAddress())){
            strAdr = strAdr + bean.getAddress();
        }

        holder.txtAdr.setText(strAdr);

        Drawable drawable;

        // TextUtils.equals accepts null, so only an is_default of exactly "1" shows select_ic_r1.
        // A null, "0" or any other value shows select_ic_r0.
        if(TextUtils.equals(bean.getIs_default(),"1")){
            drawable = mCtx.getResources().getDrawable(R.mipmap.select_ic_r1);
        }else{
            drawable = mCtx.getResources().getDrawable(R.mipmap.select_ic_r0);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // here to the drawable's minimum size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        holder.txtDef.setCompoundDrawables(drawable,null,null,null);

        holder.txtDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mListener != null){
                    mListener.onClick("default",position);
                }

            }
        });


        holder.viewEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onClick("edt",position);
                }
            }
        });


        // Whole-row clicks report "content". The default, edit and delete views have their own
        // listeners, so they take their own clicks instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onClick("content",position);
                }
            }
        });

        holder.viewDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if(mListener != null){
                        mListener.onClick("del",position);
                    }


            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than failing.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Looks up the row's child views once per inflated view, so binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName,txtTel,txtAdr,txtDef;
        View viewEdt,viewDel;

        ViewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.item_txt0);
            txtTel = (TextView) itemView.findViewById(R.id.item_txt1);
            txtAdr = (TextView) itemView.findViewById(R.id.item_txt2);
            txtDef = (TextView) itemView.findViewById(R.id.item_txt_def);
            viewEdt = itemView.findViewById(R.id.item_adr_edt);
            viewDel = itemView.findViewById(R.id.item_adr_del);

        }

    }

    /**
     * Receives every row click. The flag is one of "default", "edt", "content" or "del".
     */
    public interface AdrInstructListener{
        void onClick(String flag,int position);
    }


}
