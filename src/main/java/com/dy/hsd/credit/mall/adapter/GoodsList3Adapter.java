/*
 * Renders compact cells for GoodsList1Bean goods, each with name, styled price and image;
 * GoodsAryAdapter uses it as the nested list inside each section. The price is formatted from a
 * resource pattern, then restyled by setTextStyle so that its first character and the rest use
 * different text appearances. Each cell gets a clickItem that opens ShopMoreActivity on its goods
 * tab with the goods id, name and store id. Unlike the other goods adapters, an empty or null list
 * reports zero rows.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.ShopMoreActivity;
import com.dy.hsd.credit.mall.bean.GoodsList1Bean;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class GoodsList3Adapter extends RecyclerView.Adapter<GoodsList3Adapter.ViewHolder> {
    private Context mCtx;
    private List<GoodsList1Bean> mList;

    public GoodsList3Adapter(Context context, List<GoodsList1Bean> list) {
        mCtx = context;
        mList = list;
    }


    @Override
    public int getItemCount() {
        // An empty or null list yields no rows at all; e.g. 3 goods give 3 cells.
        return mList != null && mList.size() != 0 ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for goods cells, 2 for the empty layout.
        return mList != null && mList.size() != 0 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.mall_goods_list3_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mList == null || mList.size() == position) {
            holder.emptyTxt.setText("没有商品！！");
        } else {
            GoodsList1Bean bean = mList.get(position);
            holder.txtName.setText(bean.getGoods_name());
            String strPrice = mCtx.getResources().getString(R.string.money_format_price);
            holder.txtPrice.setText(String.format(strPrice, bean.getGoods_price()));
            // Styling must run after setText, because setTextStyle copies the text that is in the
            // view at that moment.
            setTextStyle(holder.txtPrice, 1);
            // A new listener on each bind carries this bean's ids, so recycled cells open the
            // right goods.
            holder.itemView.setOnClickListener(new clickItem("0", bean.getStore_id(), bean.getGoods_name(), bean.getGoods_id()));
            ConstantImg.loadImage(mCtx, holder.imgG, bean.getGoods_image(), R.mipmap.z_img_ic_def);
        }
    }

    /**
     * Wraps the view's current text in a SpannableString. Characters [0, size) get
     * style_text_orange12 and [size, end) get style_text_orange. E.g. with size 1 and a
     * 6-character price, the first character takes the first style and the other five take the
     * second.
     */
    private void setTextStyle(TextView txt, int size) {
        SpannableString styledText = new SpannableString(txt.getText());
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_orange12), 0, size, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_orange), size, txt.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(styledText);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView emptyTxt;
        private TextView txtName, txtPrice;
        private ImageView imgG;

        /**
         * type picks which views are looked up; the goods layout uses item_txt0 for the name and
         * item_txt1 for the price.
         */
        ViewHolder(View vi, int type) {
            super(vi);
            if (type == 2) {
                emptyTxt = (TextView) vi.findViewById(R.id.text_info);
            } else {
                txtName = (TextView) vi.findViewById(R.id.item_txt0);
                txtPrice = (TextView) vi.findViewById(R.id.item_txt1);
                imgG = (ImageView) vi.findViewById(R.id.item_img);
            }

        }
    }

    //跳转信息详情的点击事件
    class clickItem implements View.OnClickListener {
        /**
         * Values fixed when the listener is made and put into the Bundle when it is tapped.
         */
        String sid, gName, gid, type;

        clickItem(String t, String s, String n, String id) {
            this.sid = s;
            this.gName = n;
            this.gid = id;
            this.type = t;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("tab", "goods");
            bundle.putString("goodsId", gid);
            bundle.putString("goodsName", gName);
            bundle.putString("store", "0");
            bundle.putString("storeId", sid);
            StartActUtil.activityStart(mCtx, ShopMoreActivity.class, bundle);
        }
    }
}
