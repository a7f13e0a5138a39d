/*
 * Lists specification rows of a building item, each with a title, a count column and a unit price.
 * getView recycles rows through a ViewHolder stored in the view's tag. The bean's tag decides how
 * the count is written and whether the row is shown in grey.
 */
package com.dy.hsd.credit.buyer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buyer.bean.BuildingCustomBean;

import java.util.List;

/**
 * @describe : 商品规格信息
 */

public class OrderGoodsCustomAdapter extends BaseAdapter {
    Context ctx;
    List<BuildingCustomBean> list;

    public OrderGoodsCustomAdapter(Context ctx, List<BuildingCustomBean> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.buyer_item_build_ps, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BuildingCustomBean cBean = list.get(position);
        // An empty title becomes a single space.
        String Title = !TextUtils.isEmpty(cBean.getTitle()) ? cBean.getTitle() : " ";
        viewHolder.txtName.setText(Title);
        String strNum = txtNull(cBean.getNum());
        String strUtil = txtNull(cBean.getType());
        // An empty unit becomes a single space, which then shows up in both the size count and the
        // price text.
        strUtil = TextUtils.isEmpty(strUtil) ? " " : strUtil;
        // Colours go back to black on every bind because a recycled row may have been greyed by a
        // "guiGe" entry.
        viewHolder.txtName.setTextColor(Color.BLACK);
        viewHolder.txtPrice.setTextColor(Color.BLACK);

        // peiShi puts x before a non-empty count ("2" becomes "x2"), size adds the unit ("5" and
        // "m" give "5m"), guiGe blanks the count and greys the row, and any other tag shows the
        // bare count.
        if (TextUtils.equals(cBean.getTag(), "peiShi")) {
            strNum = TextUtils.isEmpty(strNum) ? strNum : "x" + strNum;
            viewHolder.txtCount.setText(strNum);
        } else if (TextUtils.equals(cBean.getTag(), "size")) {
            viewHolder.txtCount.setText(strNum + strUtil);
        } else if (TextUtils.equals(cBean.getTag(), "guiGe")) {
            viewHolder.txtCount.setText(" ");
            viewHolder.txtName.setTextColor(Color.GRAY);
            viewHolder.txtPrice.setTextColor(Color.GRAY);
        } else {
            viewHolder.txtCount.setText(strNum);
        }

        String strPrice = cBean.getPrice();
        // Without a price only the unit shows; otherwise price "20" and unit "m" give "¥20/m", and
        // an empty unit gives "¥20/ ".
        strPrice = TextUtils.isEmpty(strPrice) ? strUtil : "¥" + strPrice + "/" + strUtil;
        viewHolder.txtPrice.setText(strPrice);
        return convertView;
    }

    /**
     * String类型的数据是否为空
     */
    private String txtNull(String info) {
        // Maps null, empty and the literal "null" to an empty string.
        return TextUtils.isEmpty(info) || TextUtils.equals("null", info) ? "" : info;
    }

    class ViewHolder {
        TextView txtName, txtCount, txtPrice;

        ViewHolder(View view) {
            txtName = (TextView) view.findViewById(R.id.item_txt_name);
            txtCount = (TextView) view.findViewById(R.id.item_txt_number);
            txtPrice = (TextView) view.findViewById(R.id.item_txt_money);
        }
    }
}
