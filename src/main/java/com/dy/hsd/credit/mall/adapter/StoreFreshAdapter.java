/*
 * Lists StoreFreshBean goods with name, unit price, monthly sales and image. When the list is null
 * or empty it shows one placeholder row with the setHintInfo text, or a default. Item count and
 * view type use the same emptiness test, so the placeholder gets the empty layout and a holder
 * with only emptyTxt. Taps on a goods view are not handled here; they go to the OnAdapterListener
 * from setAdapterListener, with the row position and the tag "3".
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.StoreFreshBean;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

/*
    店铺生鲜adapter
 */
public class StoreFreshAdapter extends RecyclerView.Adapter<StoreFreshAdapter.ViewHolder> {
    private Context mCtx;
    private List<StoreFreshBean> list;
    /**
     * Optional; while it is null, taps on goods do nothing.
     */
    private OnAdapterListener adapterListener;
    private String hintInfo;

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public StoreFreshAdapter(Context ctx, List<StoreFreshBean> lt){
        this.mCtx=ctx;
        this.list=lt;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
    }

    @Override
    public int getItemViewType(int position) {
        if (list!=null&&list.size()!=0){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType==2){
            view= LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view,parent,false);
        }else{
            view= LayoutInflater.from(mCtx).inflate(R.layout.mall_store_fresh_item,parent,false);
        }
        return new ViewHolder(view,viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (list==null||list.size()==position){
            // The default text is used for this bind only, and hintInfo itself is left unchanged.
            holder.emptyTxt.setText(TextUtils.isEmpty(hintInfo)?"暂无信息":hintInfo);
            return;
        }
        StoreFreshBean bean=list.get(position);
        holder.txtName.setText(bean.getName());
        String strPrice=mCtx.getResources().getString(R.string.money_format_price);
        // The price goes through the money_format_price resource with String.format, then "/" and
        // the unit format are appended. For a count of 12 the sales line reads "月销量12件".
        holder.txtPrice.setText(String.format(strPrice,bean.getPrice())+"/"+bean.getFormat());
        holder.txtSale.setText("月销量"+bean.getCount()+"件");
        ConstantImg.loadImage(mCtx,holder.imgGoods,bean.getImg(), R.mipmap.z_img_def_ic);
        holder.vGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener!=null){
                    // position is captured as final at bind time, so the listener reports the
                    // position the row had when it was bound.
                    adapterListener.click(v,position,"3");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list!=null&&list.size()!=0?list.size():1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtName,txtPrice,txtSale;
        private ImageView imgGoods;
        private View vGoods;
        TextView emptyTxt;

        public ViewHolder(View vi, int type){
            super(vi);; // 传入itemView到Holder中
            if (type==2){
                emptyTxt= (TextView) vi.findViewById(R.id.text_info);
            }else{
                txtName= (TextView) vi.findViewById(R.id.item_txt0);
                txtPrice= (TextView) vi.findViewById(R.id.item_txt1);
                txtSale= (TextView) vi.findViewById(R.id.item_txt2);
                imgGoods= (ImageView) vi.findViewById(R.id.item_img);
                vGoods=vi.findViewById(R.id.item_view);
            }

        }
    }
}
