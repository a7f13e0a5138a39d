/*
 * Shows service reviews in a RecyclerView, with one placeholder row when the list is null or
 * empty. getItemCount and getItemViewType treat that case as a single row of type 2, which
 * onCreateViewHolder inflates from the empty layout and ViewHolder wires only to its text view.
 * Review rows show the reviewer's avatar and name (possibly masked), the time, the text and the
 * community. When a service role is given, a labelled line also names the service provider and
 * shows its avatar. A tap goes to the listener from setAdapterListener, which must be set before
 * rows are bound, because the click handler is attached only during binding.
 */
package com.dy.hsd.credit.decorate.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.glide.GlideCircleImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.bean.DetailEvaluateBean;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class PackEvaluateAdapter extends RecyclerView.Adapter<PackEvaluateAdapter.ViewHolder> {

    private Context mCtx;
    private List<DetailEvaluateBean> mList; /**评价数据**/

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Checked when a row is bound, not when it is tapped.
     */
    private OnAdapterListener adapterListener;

    public PackEvaluateAdapter(Context mCtx, List<DetailEvaluateBean> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        // One row for the placeholder when there is no data; otherwise one row per review.
        return mList == null || mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList == null || mList.size() == 0 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if(type == 2){
            view = inflater.inflate(R.layout.common_empty_view,viewGroup,false);
        }else {
            view = inflater.inflate(R.layout.decorate_item_evaluate , viewGroup , false);
        }
        ViewHolder holder = new ViewHolder(view , type);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,  int i) {
        // An empty list has one position, 0, equal to its size, so this branch binds the
        // placeholder; a null list is caught by the first test.
        if(mList == null || i == mList.size()){
            holder.emptyTxt.setText("暂无信息~~");
            return;
        }else {
            if(adapterListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder at tap time, so it reflects the
                        // row's current layout place rather than the index it was bound with.
                        int position = holder.getLayoutPosition();
                        adapterListener.click(holder.itemView,position,"");
                    }
                });
            }

            DetailEvaluateBean listBean = mList.get(i);

            ConstantImg.imgBts(mCtx,holder.imgIcon,listBean.getSeval_member_avatar(),R.mipmap.gongzhang,new GlideCircleImageView(mCtx));

            // Seval_is_show "0" hides all but the first character, so a name "Wang" shows as
            // "W***" and an empty name as "***"; "1" and any other value show the full name.
            if(TextUtils.equals("0",listBean.getSeval_is_show())) {
                if(TextUtils.isEmpty(listBean.getSeval_membername()))
                    holder.txtName.setText("***");
                else
                    holder.txtName.setText(listBean.getSeval_membername().substring(0,1)+"***");
            }else if(TextUtils.equals("1",listBean.getSeval_is_show())){
                holder.txtName.setText(listBean.getSeval_membername());
            }else {
                holder.txtName.setText(listBean.getSeval_membername());
            }

            holder.txtTime.setText(listBean.getSeval_addtime());

            holder.txtMsg.setText(listBean.getSeval_content());
            holder.txtAdr.setText(listBean.getXiaoqu());
            // An empty service role hides the author row and clears its text. "1" labels the
            // provider as construction foreman, "2" as worker and "3" as company, and any other
            // non-empty value falls back to the foreman label.
            if(TextUtils.isEmpty(listBean.getService_role())){
                holder.mAuthor.setVisibility(View.GONE);
                holder.txtAuthor.setText("");
            }else if(TextUtils.equals("1",listBean.getService_role())){
                holder.mAuthor.setVisibility(View.VISIBLE);
                holder.txtAuthor.setText("施工工长:"+listBean.getService_name());
            }else if(TextUtils.equals("2",listBean.getService_role())){
                holder.mAuthor.setVisibility(View.VISIBLE);
                holder.txtAuthor.setText("施工工人:"+listBean.getService_name());
            }else if(TextUtils.equals("3",listBean.getService_role())){
                holder.mAuthor.setVisibility(View.VISIBLE);
                holder.txtAuthor.setText("施工公司:"+listBean.getService_name());
            }else {
                holder.mAuthor.setVisibility(View.VISIBLE);
                holder.txtAuthor.setText("施工工长:"+listBean.getService_name());
           }
            /**加载头像**/
            ConstantImg.loadImage(mCtx,holder.img2,listBean.getService_avatar(),R.mipmap.ri_tx);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgIcon;
        TextView txtName;
        TextView txtTime;
        RatingBar ratingBar;
        TextView txtMsg;
        View mAuthor;
        TextView txtAuthor;
        ImageView img2;
        TextView txtAdr;
        RecyclerView recyclerPj;
        private TextView emptyTxt;
        public ViewHolder(View itemView , int type ) {
            super(itemView);
            // Placeholder holders set only emptyTxt and leave every review field null.
            if(type == 2){
                emptyTxt = (TextView) itemView.findViewById(R.id.text_info);
                return;
            }
            imgIcon = (ImageView) itemView.findViewById(R.id.item_img);
            txtName = (TextView) itemView.findViewById(R.id.item_txt0);
            txtTime = (TextView) itemView.findViewById(R.id.item_txt1);
            // ratingBar and recyclerPj are looked up here but never set by onBindViewHolder.
            ratingBar = (RatingBar) itemView.findViewById(R.id.item_rating);
            txtMsg = (TextView) itemView.findViewById(R.id.item_txt2);
            mAuthor = itemView.findViewById(R.id.item_author);
            txtAuthor = (TextView) itemView.findViewById(R.id.item_txt3);
            img2 = (ImageView) itemView.findViewById(R.id.item_img1);
            txtAdr = (TextView) itemView.findViewById(R.id.item_txt4);
            recyclerPj = (RecyclerView) itemView.findViewById(R.id.item_pic_pj);
        }
    }

}
