/*
 * Shows logistics entries in a RecyclerView, or a single placeholder row when the list is null or
 * empty. getItemCount and getItemViewType treat that case the same way, so onCreateViewHolder
 * inflates the empty layout for type 2 and the ViewHolder looks up only the views of that layout.
 * onBindViewHolder then fills either the hint text or one entry. For an entry it picks the point
 * icon and connector colours from the entry's state, and entries in state "goods" get a different
 * text layout from the others.
 */
package com.dy.hsd.credit.buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.dy.util.DateUtil;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buyer.bean.LogisticsInfoBean;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

/**
 * @describe : 物流信息
 */
public class LogisticsInfoAdapter extends RecyclerView.Adapter<LogisticsInfoAdapter.ViewHolder> {
    /**
     * Backing data, kept as the list passed to the constructor; a null or empty list makes the
     * adapter show one hint row instead of entries.
     */
    private List<LogisticsInfoBean> mList;
    private Context mCtx;
    private OnAdapterListener onOperateListener;
    /**
     * Text for the placeholder row; if it is left empty, a default replaces it the first time that
     * row is bound.
     */
    private String emptyHint;

    public LogisticsInfoAdapter(Context ctx, List<LogisticsInfoBean> list) {
        this.mCtx = ctx;
        this.mList = list;
    }

    public void setEmptyHint(String hint) {
        this.emptyHint = hint;
    }

    public void setOnOperateListener(OnAdapterListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list so the placeholder still appears; for example,
        // size 0 gives 1 and size 4 gives 4.
        return mList == null || mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the placeholder row and type 1 a data row; all positions share one type
        // because the choice depends only on the list.
        return mList == null || mList.size() == 0 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.order_logistics_info_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // For an empty list the only position is 0, which equals size 0, so this branch binds the
        // hint; with data, positions run from 0 to size minus 1 and the else branch runs.
        if (mList == null || mList.size() == position) {
            // The default is written back into the field, so later binds reuse it.
            if (TextUtils.isEmpty(emptyHint))
                emptyHint = "暂无信息~~";
            holder.emptyTxt.setText(emptyHint);
        } else {
            LogisticsInfoBean iBean = mList.get(position);
            // Entries in state "goods" show the description as the title, with the time, name and
            // phone beneath it; blank parts are padded with spaces.
            if (TextUtils.equals("goods", iBean.getState())) {
                String info = TextUtils.isEmpty(iBean.getDesc()) ? "  " : iBean.getDesc();
                String strTime = " ";
                String name;
                if (TextUtils.isEmpty(iBean.getName())) {
                    name = "  ";
                } else {
                    name = iBean.getName();
                }
                String tel;
                if (TextUtils.isEmpty(iBean.getTell())) {
                    tel = "  ";
                } else {
                    tel = iBean.getTell();
                }
                // The date arrives as a numeric string and is multiplied by 1000 before
                // formatting, so "1600000000" becomes 1600000000000; if parsing fails, the time
                // stays a single space.
                try {
                    long time = Long.parseLong(iBean.getDate());
                    DateUtil dateUtil = DateUtil.init();
                    strTime = dateUtil.format24m(time * 1000L);
                } catch (Exception ex) {
                }
                holder.txtName.setText(info);
                holder.txtTime.setText(strTime + "\n" + name + "\r" + "\r" + tel);
                holder.imgPoint.setImageResource(R.mipmap.select_ic_p1);
                holder.line1.setVisibility(View.VISIBLE);
                holder.line1.setBackgroundResource(R.color.system_color);
                holder.line0.setBackgroundResource(R.color.system_color);
            } else {
                // Other entries use the name as the title, styled by setTextStyle, and show the
                // numeric time field below it.
                String strInfo;
                if (TextUtils.isEmpty(iBean.getName())) {
                    strInfo = "  ";
                } else {
                    strInfo = iBean.getName();
                }
                holder.txtName.setText(strInfo);
                setTextStyle(holder.txtName, strInfo.length());
                String strTime = " ";
                try {
                    long time = iBean.getTime();
                    DateUtil dateUtil = DateUtil.init();
                    strTime = dateUtil.format24m(time * 1000L);
                } catch (Exception ex) {
                }
                holder.txtTime.setText(strTime);
                // State "1" draws the highlighted point and system-coloured connectors; any other
                // state draws the grey point and grey connectors.
                if (TextUtils.equals("1", iBean.getState())) {
                    holder.imgPoint.setImageResource(R.mipmap.select_ic_p1);
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line1.setBackgroundResource(R.color.system_color);
                    holder.line0.setBackgroundResource(R.color.system_color);
                } else {
                    holder.imgPoint.setImageResource(R.mipmap.select_ic_p0);
                    holder.line1.setBackgroundResource(R.color.page_bg_gray);
                    holder.line0.setBackgroundResource(R.color.page_bg_gray);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The first row hides its upper connector line0 and every other row shows it; recycled
            // holders need this reset each time.
            if (position == 0) {
                holder.line0.setVisibility(View.INVISIBLE);
            } else {
                holder.line0.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gives the first endLen characters the red14 appearance and the rest the gray13 appearance;
     * the caller passes the full title length, so the whole title gets red14 and the second range
     * is empty.
     */
    private void setTextStyle(TextView txt, int endLen) {
        SpannableString spStr = new SpannableString(txt.getText());
        TextAppearanceSpan size12 = new TextAppearanceSpan(mCtx, R.style.style_text_red14);
        spStr.setSpan(size12, 0, endLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        size12 = new TextAppearanceSpan(mCtx, R.style.style_text_gray13);
        spStr.setSpan(size12, endLen, txt.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(spStr);
    }

    /**
     * Finds only the views of its own type: emptyTxt for the placeholder, or the point, text and
     * connector views for data rows; the views of the other type stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgPoint;
        private TextView txtName, txtTime, emptyTxt;
        private View line0, line1;


        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 2) {
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
            } else {
                imgPoint = (ImageView) view.findViewById(R.id.item_img_point);
                txtName = (TextView) view.findViewById(R.id.item_txt_name);
                txtTime = (TextView) view.findViewById(R.id.item_txt_time);
                line0 = view.findViewById(R.id.item_line0);
                line1 = view.findViewById(R.id.item_line1);
            }
        }
    }

    /**
     * 模块跳转
     */
    private void jumpActivity(Class<?> cla, String tab) {
        // Starts the given activity from the adapter's context, adding a "tab" extra only when tab
        // is non-empty.
        Intent inTrading = new Intent(mCtx, cla);
        if (!TextUtils.isEmpty(tab)) {
            inTrading.putExtra("tab", tab);
        }
        mCtx.startActivity(inTrading);
    }
}
