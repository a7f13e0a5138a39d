/*
 * Shows goods reviews in a RecyclerView, or a single empty-state row when there are none.
 * getItemCount, getItemViewType and onBindViewHolder each test the list in the same way. The
 * ViewHolder looks up only the views of its own layout, so these three must stay in agreement or
 * binding touches null fields.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.dy.util.DateUtil;
import android.dy.util.StringSubUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.EvaluateGoodsBean;

import java.util.List;

public class EvaluateGoodsAdapter extends RecyclerView.Adapter<EvaluateGoodsAdapter.ViewHolder> {
    private Context mCtx;
    private List<EvaluateGoodsBean> mList;

    public EvaluateGoodsAdapter(Context context, List<EvaluateGoodsBean> list) {
        mCtx = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, which is the empty placeholder.
        return (mList == null || mList.size() == 0) ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 selects common_empty_view and type 1 the review layout. The choice depends on the
        // whole list, not on the position.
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
        // With an empty list, size is 0 and the only position is 0, so size == pi sends it to the
        // placeholder branch. With a non-empty list, pi is always below size, so a review is
        // bound.
        if (mList != null && mList.size() != pi) {
            EvaluateGoodsBean bean = mList.get(pi);

            String strName = StringSubUtil.changStrPass(bean.getGeval_frommembername());
            holder.txtName.setText(strName);

            String strTime = bean.getGeval_addtime();
            try {
                // The time string is multiplied by 1000 before format24. Null or unparsable input
                // is caught and leaves the time blank.
                long time = Long.parseLong(strTime);
                strTime = DateUtil.init().format24(1000 * time);
            } catch (Exception e) {
                strTime = "";
                e.printStackTrace();
            }
            holder.txtTime.setText(strTime);

            holder.txtMsg.setText(bean.getGeval_content());
            // 商家回复
            holder.viewMsg.setVisibility(View.GONE);
            // The reply area is hidden and its text cleared on each bind, so a reused holder shows
            // no stale reply.
            holder.txtMsgB.setText("");
        } else {
            holder.emptyTxt.setText("暂无信息~~");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtMsg, txtMsgB, txtTime;
        ImageView imgIcon;
        View viewMsg;
        private TextView emptyTxt;

        public ViewHolder(View vi, int type) {
            super(vi);
            // Only the views of the matching layout are looked up, and the other type's fields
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
