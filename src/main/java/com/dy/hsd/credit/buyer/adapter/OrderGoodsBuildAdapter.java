/*
 * Binds a list of BuildOrderGoods to ListView rows, one row per goods line, each showing an image,
 * a name and one summary text built from price, weight and quantity. getView reuses a recycled row
 * through a ViewHolder kept in the view tag, so the three view lookups run only once per inflated
 * row. The list is held by reference and not copied, so changes to it show once the ListView
 * redraws.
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
import com.dy.hsd.credit.buyer.bean.BuildOrderGoods;

import java.util.List;

/**
 * @describe : 建材订单商品信息展示adapter
 */
public class OrderGoodsBuildAdapter extends BaseAdapter {
    Context mCtx;
    List<BuildOrderGoods> list;

    public OrderGoodsBuildAdapter(Context ctx, List<BuildOrderGoods> list) {
        this.mCtx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no items and getItem and
        // getView are not reached.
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
            view.setTag(viewHolder);
        } else {
            // For a recycled row, reuse the holder stored at inflation instead of looking the
            // child views up again.
            viewHolder = (ViewHolder) view.getTag();
        }
        BuildOrderGoods iBean = list.get(i);
        ConstantImg.loadImage(mCtx, viewHolder.imgGoods, iBean.getGoods_image(), R.mipmap.z_img_ic_def);
        viewHolder.txtGName.setText(iBean.getGoods_name());

        // A piece is added only when its field is neither empty nor the text "null". For example,
        // price "12.50", an empty weight and num "3" give "¥12.50\r \r 数量:3".
        StringBuilder strSale = new StringBuilder();
        if (!TextUtils.isEmpty(txtNull(iBean.getGoods_pay_price()))) {
            strSale.append("¥").append(iBean.getGoods_pay_price()).append("\r ");
        }
        if (!TextUtils.isEmpty(txtNull(iBean.getG_weight()))) {
            strSale.append("重量:").append(iBean.getG_weight()).append("kg\r ");
        }
        if (!TextUtils.isEmpty(txtNull(iBean.getGoods_num()))) {
            strSale.append("\r 数量:").append(iBean.getGoods_num());
        }
        viewHolder.txtGNum.setText(strSale.toString());
        return view;
    }

    /**
     * Maps null, empty and the literal text "null" to "", so each check above treats all three as
     * missing.
     */
    private String txtNull(String info) {
        return TextUtils.isEmpty(info) || TextUtils.equals("null", info) ? "" : info;
    }

    /**
     * Caches the image and the two text views of buyer_item_goods. The ids item_img_g, item_txt_g0
     * and item_txt_g1 must exist in that layout, or the fields stay null.
     */
    class ViewHolder {
        ImageView imgGoods;
        TextView txtGName, txtGNum;

        public ViewHolder(View view) {
            imgGoods = (ImageView) view.findViewById(R.id.item_img_g);
            txtGName = (TextView) view.findViewById(R.id.item_txt_g0);
            txtGNum = (TextView) view.findViewById(R.id.item_txt_g1);
        }
    }
}
