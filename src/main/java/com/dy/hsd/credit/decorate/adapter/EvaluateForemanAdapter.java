/*
 * Lists reviews with the reviewer's avatar, name and time, a star rating, the review text, a
 * neighbourhood, the reviewed service person or company, and a three-column grid of review photos
 * filled by EvaluatePicAdapter. A null or empty list yields one type-1 row from the empty layout,
 * which the holder and onBindViewHolder leave untouched. The photo grid's layout manager is made
 * once per holder, while each bind makes a new EvaluatePicAdapter for it.
 */
package com.dy.hsd.credit.decorate.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.DateUtil;
import android.dy.util.glide.GlideCircleImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.bean.EvaluateForemanBean;

import java.util.List;

public class EvaluateForemanAdapter extends RecyclerView.Adapter<EvaluateForemanAdapter.ViewHolder> {

    private Context mCtx;
    private List<EvaluateForemanBean> list;

    public EvaluateForemanAdapter(Context ctx, List<EvaluateForemanBean> list) {
        this.mCtx = ctx;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row so the empty layout appears; onBindViewHolder
        // skips that row because its holder fields are null.
        return list != null && list.size() >= 1 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list != null && list.size() >= 1 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        if (type == 1) {
            view = inflater.inflate(R.layout.common_empty_view, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.decorate_item_evaluate, viewGroup, false);
        }
        return new ViewHolder(view, type);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list != null && list.size() >= 1) {
            EvaluateForemanBean bean = list.get(position);
            ConstantImg.imgBts(mCtx, holder.imgIcon, bean.getSeval_member_avatar(), R.mipmap.gongzhang, new GlideCircleImageView(mCtx));
            // seval_is_show "0" masks the name to its first character plus "***", e.g. "张三"
            // becomes "张***", or plain "***" when the name is empty; "1" and any other value show
            // the full name.
            if (TextUtils.equals("0", bean.getSeval_is_show())) {
                if (TextUtils.isEmpty(bean.getSeval_membername())) {
                    holder.txtName.setText("***");
                } else {
                    holder.txtName.setText(bean.getSeval_membername().substring(0, 1) + "***");
                }
            } else if (TextUtils.equals("1", bean.getSeval_is_show())) {
                holder.txtName.setText(bean.getSeval_membername());
            } else {
                holder.txtName.setText(bean.getSeval_membername());
            }

            String strDate = bean.getSeval_addtime();
            try {
                // seval_addtime is scaled by 1000 before formatting; if it will not parse, the
                // exception is printed and the raw string is shown instead.
                long date = Long.parseLong(strDate);
                strDate = DateUtil.init().format24m(date * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.txtTime.setText(strDate);
            holder.txtMsg.setText(bean.getSeval_content());
            holder.txtAdr.setText(bean.getXiaoqu());

            // An empty service_role hides the author block and clears its text; roles "1", "2" and
            // "3" pick the foreman, worker and company labels, and any other value falls back to
            // the foreman label.
            if (TextUtils.isEmpty(bean.getService_role())) {
                holder.mAuthor.setVisibility(View.GONE);
                holder.txtAuthor.setText("");
            } else if (TextUtils.equals("1", bean.getService_role())) {
                holder.mAuthor.setVisibility(View.VISIBLE);
                holder.txtAuthor.setText("施工工长:" + bean.getService_name());
            } else if (TextUtils.equals("2", bean.getService_role())) {
                holder.mAuthor.setVisibility(View.VISIBLE);
                holder.txtAuthor.setText("施工工人:" + bean.getService_name());
            } else if (TextUtils.equals("3", bean.getService_role())) {
                holder.mAuthor.setVisibility(View.VISIBLE);
                holder.txtAuthor.setText("施工公司:" + bean.getService_name());
            } else {
                holder.mAuthor.setVisibility(View.VISIBLE);
                holder.txtAuthor.setText("施工工长:" + bean.getService_name());
            }

            ConstantImg.loadImage(mCtx, holder.img2, bean.getService_avatar(), R.mipmap.ri_tx);
            // The picture adapter is set before the rating is parsed. A rating that will not
            // parse, including a null one, clears the rating bar.
            EvaluatePicAdapter adapter = new EvaluatePicAdapter(mCtx, bean.getListImg());
            holder.recyclerPj.setAdapter(adapter);
            try {
                holder.ratingBar.setRating(Float.parseFloat(bean.getSeval_satrt()));

            } catch (Exception e) {
                holder.ratingBar.setRating(0);
                e.printStackTrace();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon, img2;
        TextView txtName, txtTime, txtMsg, txtAuthor, txtAdr;
        RatingBar ratingBar;
        View mAuthor;
        RecyclerView recyclerPj;

        ViewHolder(View vi, int type) {
            super(vi);
            // Only real rows look up views; the photo grid gets its three-column GridLayoutManager
            // here once, and later binds only swap its adapter.
            if (type != 1) {
                imgIcon = (ImageView) vi.findViewById(R.id.item_img);
                txtName = (TextView) vi.findViewById(R.id.item_txt0);
                txtTime = (TextView) vi.findViewById(R.id.item_txt1);
                ratingBar = (RatingBar) vi.findViewById(R.id.item_rating);
                txtMsg = (TextView) vi.findViewById(R.id.item_txt2);
                mAuthor = vi.findViewById(R.id.item_author);
                txtAuthor = (TextView) vi.findViewById(R.id.item_txt3);
                img2 = (ImageView) vi.findViewById(R.id.item_img1);
                txtAdr = (TextView) vi.findViewById(R.id.item_txt4);
                recyclerPj = (RecyclerView) vi.findViewById(R.id.item_pic_pj);
                GridLayoutManager layoutManager = new GridLayoutManager(mCtx, 3);
                recyclerPj.setLayoutManager(layoutManager);
            }
        }
    }
}
