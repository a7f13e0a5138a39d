/*
 * Lists goods with a name, a weight, sales and stock summary, a formatted price, an image and an
 * action button, and shows a single empty-state row when the list is empty. getItemCount reports
 * at least one row, and getItemViewType marks positions past the list as type 2, which inflates
 * the shared empty layout. Holders look up only the views of their own type. Clicks go to an
 * OnItemClickListener as a position, an action and a code: "param" with "2" or "add" with "1" from
 * the button, and "detail" with "3" from the whole row.
 */
package com.dy.hsd.credit.fitment.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.GoodsBean;

import java.util.List;

public class GoodsList1Adapter extends RecyclerView.Adapter<GoodsList1Adapter.ViewHolder> {
    private Context mCtx;
    private List<GoodsBean> mList;
    private OnItemClickListener goodsInstruct;

    public GoodsList1Adapter(Context context, List<GoodsBean> list) {
        this.mCtx = context;
        this.mList = list;
    }

    public void setGoodsInstruct(OnItemClickListener goodsInstruct) {
        this.goodsInstruct = goodsInstruct;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the empty-state row still appears. Example: 0
        // items gives 1 row, and 4 items give 4 rows.
        return mList != null && mList.size() != 0 ? mList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {

        // For a null or empty list, position 0 gets type 2 and uses the empty layout.
        return mList != null && mList.size() > position ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view;
        if (viewType == 2) {
            view = inflater.inflate(R.layout.common_empty_view, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.build_goods_item, viewGroup, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Uses the same test as getItemViewType, so only type 1 holders reach the goods fields.
        if (mList != null && mList.size() > position) {

            GoodsBean bean = mList.get(position);

            holder.txtName.setText(bean.getGoods_name());

            StringBuilder strSale = new StringBuilder();
            // Each part is added only when its field is neither empty nor the text "null".
            // Example: weight "2", sales "null" and stock "10" give "重量:2kg\r\r 库存:10件".
            if (!TextUtils.isEmpty(txtNull(bean.getG_weight()))) {
                strSale.append("重量:").append(bean.getG_weight()).append("kg\r\r ");
            }
            if (!TextUtils.isEmpty(txtNull(bean.getGoods_salenum()))) {
                strSale.append("销量:").append(bean.getGoods_salenum()).append("\r\r ");
            }
            if (!TextUtils.isEmpty(txtNull(bean.getGoods_storage()))) {
                strSale.append("库存:").append(bean.getGoods_storage()).append("件");
            }
            holder.txtAttr.setText(strSale.toString());

            String strPrice = mCtx.getResources().getString(R.string.money_format_price);
            holder.txtPrice.setText(String.format(strPrice, bean.getGoods_price()));

            // The button is set INVISIBLE on every bind, so it stays hidden but keeps its space
            // even though its label and click listener are set below.
            holder.addView.setVisibility(View.INVISIBLE);

            // A cost price of exactly "0" selects the "选规格" label and the "param" action. Any
            // other value, including null, shows "+" and the "add" action.
            if (TextUtils.equals("0", bean.getGoods_costprice())) {
                holder.txtOk.setText("选规格");
                holder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsInstruct != null) {
                            goodsInstruct.clickItem(position, "param", "2");
                        }
                    }
                });
            } else {
                holder.txtOk.setText("\r+\r");
                holder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsInstruct != null) {
                            goodsInstruct.clickItem(position, "add", "1");
                        }
                    }
                });
            }

            // Image loading is handed to ConstantImg with the bean's image path.
            ConstantImg.loadImage(mCtx, holder.imgG, bean.getGoods_image());

            // A whole-row click reports the "detail" action with this bind's position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsInstruct != null) {
                        goodsInstruct.clickItem(position, "detail", "3");
                    }
                }
            });
        } else if (mList != null && mList.isEmpty()) {
            // Reached for the single row of an empty list, which shows the no-information message.
            // A null list falls through to the else branch, which hides the text instead.
            holder.emptyTxt.setText("\n暂无信息~~");
            holder.emptyTxt.setVisibility(View.VISIBLE);
        } else {
            holder.emptyTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Treats null, the empty string and the literal text "null" alike and returns "" for them, or
     * the input unchanged otherwise.
     */
    private String txtNull(String salenum) {

        return TextUtils.isEmpty(salenum) || TextUtils.equals("null", salenum) ? "" : salenum;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtAttr, txtPrice, txtOk;
        private TextView emptyTxt;
        private View addView;
        private ImageView imgG;

        public ViewHolder(View vi, int type) {
            super(vi);

            // Type 2 holders get only emptyTxt and every other type gets the goods views, so the
            // bind branch must match the view type.
            if (type == 2) {
                emptyTxt = (TextView) vi.findViewById(R.id.text_info);
            } else {
                txtName = vi.findViewById(R.id.item_txt1);
                txtAttr = vi.findViewById(R.id.item_txt2);
                txtPrice = vi.findViewById(R.id.item_txt_price);
                txtOk = vi.findViewById(R.id.item_add_txt);
                addView = vi.findViewById(R.id.item_add);
                imgG = vi.findViewById(R.id.item_img);
            }
        }
    }
}
