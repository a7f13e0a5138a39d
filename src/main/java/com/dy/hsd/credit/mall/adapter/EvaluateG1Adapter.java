/*
 * Fills a ListView-style list with goods reviews from EvaluateGoodsBean items, showing a reviewer
 * name, a formatted time and the review text. The merchant reply area is hidden on every row. Item
 * views are recycled through convertView, with a ViewHolder kept in each view's tag so the id
 * lookups run once per inflated view. Two private helpers build an Intent to open an activity and
 * split a TextView's text into two styled spans.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.dy.util.DateUtil;
import android.dy.util.StringSubUtil;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.EvaluateGoodsBean;

import java.util.List;

public class EvaluateG1Adapter extends BaseAdapter {
    private Context mCtx;
    private List<EvaluateGoodsBean> mList;

    public EvaluateG1Adapter(Context context, List<EvaluateGoodsBean> list) {
        mCtx = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return null != mList ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null or range check, so callers must pass a position below getCount().
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pi, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the view is inflated and the holder stored in its tag. A recycled view
        // hands the holder back through getTag, so every convertView must have come from this
        // method.
        if (null == convertView) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.mall_store_disc_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        EvaluateGoodsBean bean = mList.get(pi);

        String strName = StringSubUtil.changStrPass(bean.getGeval_frommembername());
        holder.txtName.setText(strName);

        String strTime = bean.getGeval_addtime();
        // The stored time string is parsed and multiplied by 1000 before format24, so "1500000000"
        // becomes 1500000000000. A null or non-numeric value makes parseLong throw, and the time
        // then shows empty.
        try {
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
        // Cleared on every bind so a recycled view shows no reply text from an earlier row.
        holder.txtMsgB.setText("");

        return convertView;
    }

    /**
     * The "tab" extra is added only when type is non-empty.
     */
    private void jumpActivity(Class<?> cls, String type) {
        Intent inTrading = new Intent(mCtx, cls);
        if (!TextUtils.isEmpty(type))
            inTrading.putExtra("tab", type);

        mCtx.startActivity(inTrading);
    }

    /**
     * The first size characters get the black 14 style, and the rest up to the end get the gray 13
     * style. size must lie between 0 and the text length, or setSpan throws.
     */
    private void setTextStyle(TextView txt, int size) {
        SpannableString styledText = new SpannableString(txt.getText());
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), 0, size, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), size, txt.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(styledText);
    }

    class ViewHolder {
        TextView txtName;
        TextView txtMsg;
        TextView txtMsgB;
        TextView txtTime;

        ImageView imgIcon;
        View viewMsg;

        public ViewHolder(View vi) {
            txtName = (TextView) vi.findViewById(R.id.item_txt0);
            txtTime = (TextView) vi.findViewById(R.id.item_txt1);
            txtMsg = (TextView) vi.findViewById(R.id.item_txt2);
            txtMsgB = (TextView) vi.findViewById(R.id.item_txt3);
            imgIcon = (ImageView) vi.findViewById(R.id.item_img);
            viewMsg = vi.findViewById(R.id.item_back_msg);
        }
    }
}
