/*
 * Lists a foreman's cases as an image and title per row and opens NewsVideoActivity for a case
 * when its row is tapped. A null or empty list yields one type-1 row from the empty layout, whose
 * holder looks up no views and which onBindViewHolder skips. It takes no listener; the tap starts
 * the activity directly.
 */
package com.dy.hsd.credit.decorate.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.dy.hsd.credit.decorate.bean.ForemanCase;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class ForemanCaseAdapter extends RecyclerView.Adapter<ForemanCaseAdapter.ViewHolder> {
    private Context ctx;
    private List<ForemanCase> list;

    public ForemanCaseAdapter(Context ctx, List<ForemanCase> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() >= 1 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list != null && list.size() >= 1 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        if (type == 1) {
            view = inflater.inflate(R.layout.common_empty_view, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.decorate_item_case, viewGroup, false);
        }
        return new ViewHolder(view, type);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list != null && list.size() >= 1) {
            // bean is final so the click listener below can use the case bound at this position.
            final ForemanCase bean = list.get(position);
            holder.txtName.setText(bean.getTitle());
            ConstantImg.loadImage(ctx, holder.imgIcon, bean.getLimit_pic(), R.mipmap.z_img_ic_def);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The bundle carries tab "detail", articleType "case" and the case id under
                    // articleId; StartActUtil.start receives the context, the activity class and
                    // this bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "detail");
                    bundle.putString("articleId", bean.getId());
                    bundle.putString("articleType", "case");
                    StartActUtil.start(ctx, NewsVideoActivity.class, bundle);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtName;

        ViewHolder(View vi, int type) {
            super(vi);
            // Type 1 rows come from the empty layout, so these fields stay null for them.
            if (type != 1) {
                imgIcon = (ImageView) vi.findViewById(R.id.item_img);
                txtName = (TextView) vi.findViewById(R.id.item_txt);
            }
        }
    }
}
