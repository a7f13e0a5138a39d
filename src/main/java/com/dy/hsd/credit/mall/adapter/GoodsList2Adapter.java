/*
 * Lists GoodsDetailBean goods with name, a composed attribute line, price, image and an add
 * button, or shows one placeholder row when the list is null or empty. Clicks are not handled
 * here. Each one is forwarded to an OnAdapterListener with the position and a code string: "1"
 * adds to the cart, "2" views specs and "3" opens details. The listener and the hint text are set
 * through setters and may be unset. A null listener makes clicks do nothing, and an empty hint
 * falls back to a default message.
 */
package com.dy.hsd.credit.mall.adapter;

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
import com.dy.hsd.credit.mall.bean.GoodsDetailBean;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class GoodsList2Adapter extends RecyclerView.Adapter<GoodsList2Adapter.ViewHolder> {
    private Context mCtx;
    private List<GoodsDetailBean> list;
    /**
     * Text for the placeholder row; it is read at bind time, so set it before the list is bound or
     * refreshed.
     */
    private String hintInfo;
    private OnAdapterListener adapterListener;

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public GoodsList2Adapter(Context ctx, List<GoodsDetailBean> lt) {
        this.mCtx = ctx;
        this.list = lt;
    }

    public void setHintInfo(String hintInfo) {
        this.hintInfo = hintInfo;
    }

    @Override
    public int getItemCount() {
        // One row is reported for an empty or null list so that the placeholder shows.
        return list != null && list.size() != 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for goods rows, 2 for the placeholder; this must agree with getItemCount.
        return list != null && list.size() != 0 ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.common_empty_view, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.mall_goods_list2_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Empty case: the only position, 0, equals size 0, so the hint is shown.
        if (list == null || list.size() == position) {
            holder.emptyTxt.setText(TextUtils.isEmpty(hintInfo) ? "暂无信息" : hintInfo);
        } else {
            final GoodsDetailBean bean = list.get(position);
            holder.txtName.setText(bean.getGoods_name());
            // Builds the attribute line from weight, sales and stock, skipping any that is empty
            // or the text "null"; e.g. weight 2, sales 10 and no stock give only the weight and
            // sales parts, each followed by its separator.
            StringBuilder strSale = new StringBuilder();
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
            // An isMoreSpec of "0" shows a plus on the button; any other value, including null,
            // shows the spec prompt.
            if (TextUtils.equals("0", bean.getIsMoreSpec())) {
                holder.txtOk.setText("\r+\r");
            } else {
                holder.txtOk.setText("选规格");
            }
            // position is taken when the row is bound, and the listener reports that value.
            holder.addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pageTab = "2";
                    // Uses the same "0" test as the button label so the click code matches what
                    // the button shows.
                    if (TextUtils.equals("0", bean.getIsMoreSpec())) {
                        pageTab = "1";
                    }
                    //1-加入购物车;2-查看规格
                    if (adapterListener != null)
                        adapterListener.click(v, position, pageTab);
                }
            });
            ConstantImg.loadImage(mCtx, holder.imgG, bean.getGoods_image(), R.mipmap.z_img_ic_def);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //3-查看详情
                    if (adapterListener != null)
                        adapterListener.click(v, position, "3");
                }
            });
        }
    }

    /**
     * Turns null, empty and the literal string "null" into an empty string, so a "null" value
     * counts as missing.
     */
    private String txtNull(String text) {
        return TextUtils.isEmpty(text) || TextUtils.equals("null", text) ? "" : text;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView emptyTxt;
        private TextView txtName, txtAttr, txtPrice, txtOk;
        private View addView;
        private ImageView imgG;

        /**
         * type picks which views exist; the placeholder holder has only emptyTxt.
         */
        public ViewHolder(View vi, int type) {
            super(vi);
            if (type == 2) {
                emptyTxt = (TextView) vi.findViewById(R.id.text_info);
            } else {
                txtName = (TextView) vi.findViewById(R.id.item_txt1);
                txtAttr = (TextView) vi.findViewById(R.id.item_txt2);
                txtPrice = (TextView) vi.findViewById(R.id.item_txt_price);
                txtOk = (TextView) vi.findViewById(R.id.item_add_txt);
                addView = vi.findViewById(R.id.item_add);
                imgG = (ImageView) vi.findViewById(R.id.item_img);
            }
        }
    }
}
