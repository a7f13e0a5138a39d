package com.dy.hsd.credit.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buyer.bean.DecorateDiary;
import com.dy.hsd.credit.common.NewsVideoActivity;

import java.util.List;

/**
 * Article cards with image, title and description. A tap opens NewsVideoActivity with the
 * article's fields.
 */
public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.MyViewHolder> {

    private Context ctx;

    private List<DecorateDiary> list;

    public DiaryAdapter(Context ctx, List<DecorateDiary> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's XML layout params are ignored.
        View view = View.inflate(ctx, R.layout.mine_diary_item,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DecorateDiary bean = list.get(position);

        ConstantImg.loadImage(ctx, holder.ivPic, bean.getArticle_limit_pic(), R.mipmap.zhaos);
        holder.tvTitle.setText(bean.getArticle_title());
        holder.tvDescribe.setText(bean.getDesc());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ctx must be an Activity context. Starting an activity from a non-activity
                // context without FLAG_ACTIVITY_NEW_TASK throws.
                Intent intent = new Intent(DiaryAdapter.this.ctx,NewsVideoActivity.class);
                // These extra keys are the contract with NewsVideoActivity. Renaming one here
                // requires the same change where it is read.
                intent.putExtra("tab", "detail");
                intent.putExtra("dId",bean.getArticle_id());
                intent.putExtra("title",bean.getArticle_title());
                intent.putExtra("time",bean.getArticle_time());
                intent.putExtra("content",bean.getArticle_content());
                DiaryAdapter.this.ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list !=null? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvTitle;
        public TextView tvDescribe;


        public MyViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.item_image);
            tvDescribe = (TextView) itemView.findViewById(R.id.item_text_desc);
            tvTitle = (TextView) itemView.findViewById(R.id.item_text_title);
        }
    }
}
