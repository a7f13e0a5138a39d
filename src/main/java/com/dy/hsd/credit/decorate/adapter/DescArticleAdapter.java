/*
 * Lists article summaries with title, description, thumbnail and a line joining the publish time
 * with a view count, and sends taps to an OnAdapterListener with the position and article id. A
 * null or empty list still yields one row of type 1, built from the shared empty layout, whose
 * holder looks up no views and which binding leaves alone. A list with articles makes every row
 * type 2.
 */
package com.dy.hsd.credit.decorate.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.DateUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.bean.DescArticleBean;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class DescArticleAdapter extends RecyclerView.Adapter<DescArticleAdapter.ViewHolder> {
    private Context mCtx;
    private List<DescArticleBean> list;
    private OnAdapterListener adapterListener;

    public DescArticleAdapter(Context ctx, List<DescArticleBean> list) {
        this.mCtx = ctx;
        this.list = list;
    }

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemCount() {
        // Never returns zero: a null or empty list gives one row so the empty layout can be shown.
        return list != null && list.size() >= 1 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list != null && list.size() >= 1 ? 2 : 1;
    }

    @Override
    public DescArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (type == 1) {
            view = inflater.inflate(R.layout.common_empty_view, null);
        } else {
            view = inflater.inflate(R.layout.decorate_desc_article_item, viewGroup, false);
        }
        return new ViewHolder(view, type);
    }

    @Override
    public void onBindViewHolder(DescArticleAdapter.ViewHolder holder, final int position) {
        if (list != null && list.size() >= 1) {
            final DescArticleBean bean = list.get(position);
            holder.txtName.setText(bean.getArticle_title());
            // If article_time is missing or not a number, parsing throws, the exception is dropped
            // and the time part stays empty, so the line starts with the separators.
            String strTimes = "";
            try {
                long date = Long.parseLong(bean.getArticle_time());
                // The stored value is scaled by 1000 before formatting, e.g. 1500000000 becomes
                // 1500000000000.
                strTimes = DateUtil.init().format24(date * 1000);
            } catch (Exception e) {
            }
            // An empty click_num shows the browse-details text instead of a count; the literal
            // string "null" is shown as a count of 0, and any other value is shown as it stands.
            if (TextUtils.isEmpty(bean.getClick_num())) {
                strTimes = strTimes + "\r" + "\r" + "浏览详情\r>";
            } else {
                String sTimes = bean.getClick_num();
                if (TextUtils.equals("null", bean.getClick_num())) {
                    sTimes = "0";
                }

                strTimes = strTimes + "\r" + "\r" + "浏览" + sTimes + "次";
            }
            holder.txtTime.setText(strTimes);

            holder.txtDesc.setText(bean.getDesc());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterListener != null) {
                        adapterListener.click(v, position, bean.getArticle_id());
                    }
                }
            });
            ConstantImg.loadImage(mCtx, holder.imgG, bean.getArticle_limit_pic(), R.mipmap.z_img_ic_def);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtDesc, txtTime;
        private ImageView imgG;

        ViewHolder(View vi, int type) {
            super(vi);
            // Type 1 rows use the empty layout, so these fields stay null and must not be touched
            // for them.
            if (type != 1) {
                txtName = (TextView) vi.findViewById(R.id.item_txt1);
                txtDesc = (TextView) vi.findViewById(R.id.item_txt2);
                txtTime = (TextView) vi.findViewById(R.id.item_txt3);
                imgG = (ImageView) vi.findViewById(R.id.item_img);
            }
        }
    }
}
