/*
 * Shows the same review rows as PackEvaluateAdapter, but through a BaseAdapter for list-style
 * views. getView reuses a passed-in row when there is one and keeps its ViewHolder in the view's
 * tag, so view lookups run once per inflated row. Unlike the RecyclerView version it has no
 * placeholder row and no click listener, and a null list simply yields zero rows.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.bean.DetailEvaluateBean;

import java.util.List;

public class PackEvaluateListAdapter extends BaseAdapter {

    Context mCtx;
    List<DetailEvaluateBean> list; /**评价数据**/

    public PackEvaluateListAdapter( Context mCtx , List<DetailEvaluateBean> list) {
        this.mCtx = mCtx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not asked for any position.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the review at that index, and getItemId uses the index itself as the id.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and tagged with its holder, while a recycled row returns the
        // holder stored in its tag. Every field is therefore rewritten on each call, so an older
        // review's data does not stay on screen.
        if (view == null) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.decorate_item_evaluate, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DetailEvaluateBean listBean = list.get(position);

        ConstantImg.imgBts(mCtx,holder.imgIcon,listBean.getSeval_member_avatar(),R.mipmap.gongzhang,new GlideCircleImageView(mCtx));

        // "0" masks the name to its first character plus "***", so "Wang" becomes "W***" and an
        // empty name becomes "***"; other values show the name in full.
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
        // An empty role hides the author row; roles "1", "2" and "3" get the foreman, worker and
        // company labels, and any other value uses the foreman label.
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
        return view;
    }

     class ViewHolder {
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
        /**
         * Looks up every view of the review layout once per inflated row; ratingBar and recyclerPj
         * are found but never set by getView.
         */
        ViewHolder(View itemView) {
            imgIcon = (ImageView) itemView.findViewById(R.id.item_img);
            txtName = (TextView) itemView.findViewById(R.id.item_txt0);
            txtTime = (TextView) itemView.findViewById(R.id.item_txt1);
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
