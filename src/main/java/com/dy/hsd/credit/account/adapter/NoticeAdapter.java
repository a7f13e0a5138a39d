/*
 * Shows notices in a RecyclerView, with a title and an HTML body in each row. A tap sends the
 * position twice and an empty string to the OnItemSelectListener set through
 * setOnItemClickLitener. The inflater is built once in the constructor and reused for every row.
 */
package com.dy.hsd.credit.account.adapter;

import android.content.Context;
import android.dy.util.URLImageParser;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.NoticeMsg;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.List;

/**
 * Notices whose content is HTML. Inline images are loaded in the background by URLImageParser.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private OnItemSelectListener itemSelectListener;//设置项点击监听
    private List<NoticeMsg> list;

    public void setOnItemClickLitener(OnItemSelectListener itemSelect) {
        this.itemSelectListener = itemSelect;
    }

    public NoticeAdapter(Context context, List<NoticeMsg> datats) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = datats;
    }


    @Override
    public int getItemCount() {
        // Requires a non-null list; there is no null guard, so a null list throws here.
        return list.size();
    }

    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row's XML layout parameters are
        // honoured.
        View view = mInflater.inflate(R.layout.mine_msg_notice, viewGroup, false);
        return new NoticeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pi) {
        NoticeMsg beanI = list.get(pi);
        holder.title.setText(beanI.getArticle_title());
        // A new URLImageParser is created on each bind with this row's body TextView; the null tag
        // handler leaves unknown tags to Html's default handling.
        holder.context.setText(Html.fromHtml(beanI.getArticle_content(), new URLImageParser(holder.context), null));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击某一项 通知点击效果
                if (itemSelectListener != null) {
                    // The position passed is the one captured at bind time.
                    itemSelectListener.onSelect(pi, pi, "");
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        /**
         * Despite its name, this holds the body TextView, not a Context.
         */
        TextView context;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            context = (TextView) view.findViewById(R.id.context);
        }
    }
}
