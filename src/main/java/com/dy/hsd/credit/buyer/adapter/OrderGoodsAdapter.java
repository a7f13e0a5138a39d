/*
 * Binds each order goods entry to a recycled row that shows its image, its name and one summary
 * text built from the optional fields that carry a value. getView reuses the ViewHolder stored in
 * the convert view's tag, and txtNull decides whether each field is shown.
 */
package com.dy.hsd.credit.buyer.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buyer.bean.OrderGoodsBean;

import java.util.List;

/**
 * @describe : 商品信息展示adapter
 */

public class OrderGoodsAdapter extends BaseAdapter {
    Context mCtx;
    List<OrderGoodsBean> list;

    public OrderGoodsAdapter(Context ctx, List<OrderGoodsBean> list) {
        this.mCtx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.buyer_item_goods, null);
            viewHolder = new ViewHolder(view);
            // The holder is stored in the tag so that a recycled view skips the findViewById
            // lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        OrderGoodsBean iBean = list.get(i);
        ConstantImg.loadImage(mCtx, viewHolder.imgGoods, iBean.getGoods_image(), R.mipmap.z_img_ic_def);
        viewHolder.txtGName.setText(iBean.getGoods_name());

        // Each part is appended only when it is non-empty and not the literal "null"; for example,
        // price "12.5" and quantity "3" alone give "¥12.5\r \r 数量:3".
        StringBuilder strSale = new StringBuilder();
        if (!TextUtils.isEmpty(txtNull(iBean.getGoods_price()))) {
            strSale.append("¥").append(iBean.getGoods_price()).append("\r ");
        }
        if (!TextUtils.isEmpty(txtNull(iBean.getG_weight()))) {
            strSale.append("重量:").append(iBean.getG_weight()).append("kg\r ");
        }
        if (!TextUtils.isEmpty(txtNull(iBean.getGoodsAttr()))) {
            // The spec part starts with a comma and follows whatever came before, for example
            // "重量:2kg\r ,规格:A".
            strSale.append(",规格:").append(iBean.getGoodsAttr());
        }
        if (!TextUtils.isEmpty(txtNull(iBean.getGoodsAdd()))) {
            strSale.append("\n").append(iBean.getGoodsAdd());
        }
        if (!TextUtils.isEmpty(txtNull(iBean.getGcspname()))) {
            strSale.append("\n").append(iBean.getGcspname());
        }
        if (!TextUtils.isEmpty(txtNull(iBean.getGoods_num()))) {
            strSale.append("\r 数量:").append(iBean.getGoods_num());
        }

        viewHolder.txtGNum.setText(strSale.toString());
        return view;
    }

    /**
     * String类型的数据是否为空
     */
    private String txtNull(String info) {
        // Treats null, empty and the text "null" alike, mapping all three to an empty string.
        return TextUtils.isEmpty(info) || TextUtils.equals("null", info) ? "" : info;
    }

    class ViewHolder {
        ImageView imgGoods;
        TextView txtGName, txtGNum, txtG2;

        public ViewHolder(View view) {
            imgGoods = (ImageView) view.findViewById(R.id.item_img_g);
            txtGName = (TextView) view.findViewById(R.id.item_txt_g0);
            txtGNum = (TextView) view.findViewById(R.id.item_txt_g1);
        }
    }
}
