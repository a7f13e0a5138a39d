/*
 * Lists VideoInfo entries in the shared news item layout, showing a title, a formatted date and a
 * play count. Tapping a row opens NewsVideoActivity. The extras depend on the where value given to
 * the constructor: "mall" opens a picture-style detail, and any other value opens video detail.
 * There is no placeholder row, so an empty list shows nothing.
 */
package com.dy.hsd.credit.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.dy.util.DateUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.dy.hsd.credit.common.bean.VideoInfo;

import java.util.List;

public class VideoInfoAdapter extends RecyclerView.Adapter<VideoInfoAdapter.ViewHolder> {

    private List<VideoInfo> list;
    private Context ctx;
    /**
     * Compared against "mall" on each click to choose which detail page to open.
     */
    private String dataWhere;

    public VideoInfoAdapter(Context ctx, List<VideoInfo> list, String where) {
        this.ctx = ctx;
        this.list = list;
        dataWhere = where;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, unlike the other adapters, which show a placeholder.
        return list != null ? list.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(ctx).inflate(com.dy.hsd.credit.R.layout.common_news_item, viewGroup, false);

        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VideoInfo bean = list.get(position);
        holder.txtName.setText(bean.getArticle_title());
        String sDate = "";
        try {
            // The time is read as seconds and scaled to milliseconds, e.g. "1500000000" becomes
            // 1500000000000. Any parse or format exception leaves the date blank.
            long date = Long.parseLong(bean.getArticle_time());
            sDate = DateUtil.init().format24(date * 1000);
        } catch (Exception e) {
        }
        holder.txtDate.setText(sDate);
        String sTimes = "0";
        // A null or empty count shows as "0次播放".
        if (!TextUtils.isEmpty(bean.getClicknum())) {
            sTimes = bean.getClicknum();
        }
        holder.times.setText(sTimes + "次播放");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "mall" case sends tab "detail", articleType "picture" and a "context" title.
                // Every other value sends tab "detailVideo" and articleType "video" with no title
                // extra.
                if (TextUtils.equals(dataWhere, "mall")) {
                    Intent intent = new Intent(ctx, NewsVideoActivity.class);
                    intent.putExtra("tab", "detail");
                    intent.putExtra("articleId", bean.getArticle_id());
                    intent.putExtra("articleType", "picture");
                    intent.putExtra("context","视频详情");
                    ctx.startActivity(intent);
                }else {
                    Intent intent = new Intent(ctx, NewsVideoActivity.class);
                    intent.putExtra("tab", "detailVideo");
                    intent.putExtra("articleId", bean.getArticle_id());
                    intent.putExtra("articleType", "video");
                    ctx.startActivity(intent);
                }
            }
        });
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDate, times;

        /**
         * viewType is ignored; every row uses the same three text views.
         */
        ViewHolder(View view, int viewType) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.item_txt_name);
            txtDate = (TextView) view.findViewById(R.id.item_txt_date);
            times = (TextView) view.findViewById(R.id.item_txt_times);
        }
    }

}
