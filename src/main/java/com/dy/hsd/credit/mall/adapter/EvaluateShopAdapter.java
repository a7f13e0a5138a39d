/*
 * Shows store reviews from StoreSeval items in a RecyclerView. When the list is null or empty it
 * uses the same single-placeholder-row scheme as EvaluateGoodsAdapter. Each review row loads the
 * member avatar and shows the name masked or in full depending on seval_is_show. It shows the time
 * and text as stored, and reveals the reply area only when seval_explain is non-empty.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.StoreSeval;

import java.util.List;

public class EvaluateShopAdapter extends RecyclerView.Adapter<EvaluateShopAdapter.ViewHolder> {
    private Context mCtx;
    private List<StoreSeval> mList;

    public EvaluateShopAdapter(Context context, List<StoreSeval> list) {
        mCtx = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, the placeholder, and getItemViewType marks
        // it as type 2.
        return (mList == null || mList.size() == 0) ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (mList == null || mList.size() == 0) ? 2 : 1;//空页面:列表
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = null;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.mall_store_disc_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pi) {
        // With an empty list, size 0 and the only position 0 are equal, so the placeholder branch
        // runs. A non-empty list always has pi below size.
        if (mList != null && mList.size() != pi) {
            StoreSeval bean = mList.get(pi);

            // The avatar value and R.mipmap.gongzhang are both handed to ConstantImg.loadImage for
            // this row's icon.
            ConstantImg.loadImage(mCtx, holder.imgIcon, bean.getMember_avatar(), R.mipmap.gongzhang);

            // When seval_is_show is "0", only the first character is kept, so "Lin" shows as
            // "L***", and an empty or null name shows "***". Any other value, including null,
            // shows the name unchanged.
            if (TextUtils.equals("0", bean.getSeval_is_show())) {
                if (TextUtils.isEmpty(bean.getMember_name())) {
                    holder.txtName.setText("***");
                } else {
                    holder.txtName.setText(bean.getMember_name().substring(0, 1) + "***");
                }
            } else if (TextUtils.equals("1", bean.getSeval_is_show()))
                holder.txtName.setText(bean.getMember_name());
            else
                holder.txtName.setText(bean.getMember_name());
            // The time is shown exactly as stored, with none of the numeric parsing the goods
            // adapters apply.
            holder.txtTime.setText(bean.getSeval_addtime());

            holder.txtMsg.setText(bean.getSeval_content());

            // The reply area is hidden and cleared when there is no explanation, so a reused
            // holder keeps no previous row's reply.
            if (TextUtils.isEmpty(bean.getSeval_explain())) {
                holder.viewMsg.setVisibility(View.GONE);
                holder.txtMsgB.setText("");
            } else {
                holder.viewMsg.setVisibility(View.VISIBLE);
                // Html.fromHtml turns the font tags into spans, so the label and the text after it
                // draw in two colours.
                String txt0 = "<font color=\"#FD751F\">商家回复:</font><font  color=\"#242424\">¥" + 0 + "" + ".0</font>";
                holder.txtMsgB.setText(Html.fromHtml(txt0));
            }

        } else {
            holder.emptyTxt.setText("暂无信息~~");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtMsg, txtMsgB, txtTime;
        private TextView emptyTxt;

        ImageView imgIcon;
        View viewMsg;

        public ViewHolder(View vi, int type) {
            super(vi);
            // Only the views of the matching layout are looked up. The fields for the other type
            // stay null.
            if (type == 2) {
                // 空页面
                emptyTxt = vi.findViewById(R.id.text_info);
            } else {
                txtName = (TextView) vi.findViewById(R.id.item_txt0);
                txtTime = (TextView) vi.findViewById(R.id.item_txt1);
                txtMsg = (TextView) vi.findViewById(R.id.item_txt2);
                txtMsgB = (TextView) vi.findViewById(R.id.item_txt3);
                imgIcon = (ImageView) vi.findViewById(R.id.item_img);
                viewMsg = vi.findViewById(R.id.item_back_msg);
            }
        }
    }
}
