/*
 * Renders a flat list of PostMallBean rows as three row kinds, chosen by each bean's item type.
 * "goods" rows show an image, price and parameters, "order" rows show delivery, coupon, invoice,
 * note and totals, and any other type shows a shop header row. getItemViewType maps the type
 * string to 1, 2 or 0, onCreateViewHolder inflates the matching layout, and ViewHolder looks up
 * only that layout's views, so binding must touch only the fields for the same type. Taps on
 * clickable parts go through clickItem, which passes the row position and a fixed action key to
 * the OnAdapterListener when one is set.
 */
package com.dy.hsd.credit.buy.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.graphics.drawable.Drawable;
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
import com.dy.hsd.credit.buy.bean.PostMallBean;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class MallOrderInfoAdapter extends RecyclerView.Adapter<MallOrderInfoAdapter.ViewHolder> {

    private Context mCtx;
    private List<PostMallBean> list;
    /**
     * Optional; while it is null, every click built by clickItem is silently dropped.
     */
    private OnAdapterListener adapterListener;
    private Drawable drwOk,drwNo;

    public MallOrderInfoAdapter(Context mCtx, List<PostMallBean> list) {
        this.mCtx = mCtx;
        this.list = list;
    }

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // The bounds check keeps list.get from throwing; a position outside the list falls
            // through to type 0, the shop layout.
            if (getItemCount() > position && position > -1) {
                String vType = list.get(position).getItemType();
                // Example: "goods" gives 1, "order" gives 2, and null or any other string gives 0.
                return TextUtils.equals("goods", vType) ? 1 : TextUtils.equals("order", vType)?2:0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public MallOrderInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // These values must match getItemViewType; 0 and any unknown value inflate the shop
        // layout.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.buy_mall_order_goods, parent, false);
        }else if(viewType==2){
            view = inflater.inflate(R.layout.buy_mall_order_info, parent, false);
        }else {
            view = inflater.inflate(R.layout.buy_mall_order_shop, parent, false);
        }
        // The view type is passed on so the holder only looks up ids that exist in the layout just
        // inflated.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pi) {
        // A null bean binds nothing, so the holder keeps whatever it showed before.
        PostMallBean iBean = list.get(pi);
        if (iBean != null) {
            // Binding branches on the same getItemType string that chose the layout, so the holder
            // fields used below are the ones that were looked up.
            String vType = iBean.getItemType();
            if (TextUtils.equals("order", vType)) {
                // The date row is wired to "date" but hidden right after, so it never receives
                // taps while bound here.
                holder.viewDate.setOnClickListener(new clickItem(pi,"date"));
                holder.viewDate.setVisibility(View.GONE);

                holder.viewSend.setOnClickListener(new clickItem(pi,"send"));
                holder.viewNote.setOnClickListener(new clickItem(pi,"note"));
                holder.txtCoupon.setText(iBean.getCoupon());
                holder.viewCoupon.setOnClickListener(new clickItem(pi,"coupon"));
                holder.viewCoupon.setVisibility(View.VISIBLE);

                // txtNull turns null, empty or the literal "null" into "", so the joined text
                // never shows "null".
                String sendName2 = txtNull(iBean.getSendName2());
                String sendDesc = txtNull(iBean.getSendDesc());
                holder.txtSend.setText(sendName2 + sendDesc);
                // Splits the styling at the name's length: the name is red 14 and the description
                // gray 13. Example: a 7-char name plus a 6-char description gives red 0–7 and gray
                // 7–13.
                if (sendDesc.length() > 0) {
                    setTextStyle(holder.txtSend, sendName2.length());
                }

                // The listener is cleared first because holders are reused, and only the "car"
                // send type gets a new "distance" listener below.
                holder.viewDistance.setOnClickListener(null);
                if(TextUtils.isEmpty(iBean.getSendPay())){
                    holder.viewDistance.setVisibility(View.GONE);
                    holder.txtDistance.setText("");
                }else{
                    if(TextUtils.equals("car",iBean.getSendName1())){
                        holder.viewDistance.setOnClickListener(new clickItem(pi,"distance"));
                    }
                    holder.viewDistance.setVisibility(View.VISIBLE);
                    holder.txtDistance.setText(iBean.getSendPay());
                }

                holder.edtNote.setText(iBean.getItemParam());
                // Only store_bill "1" makes the invoice row clickable and shows its header text;
                // otherwise the listener is removed and a fixed no-invoice label is shown.
                if (TextUtils.equals("1", iBean.getStore_bill())) {
                    holder.viewBill.setVisibility(View.VISIBLE);
                    holder.viewBill.setOnClickListener(new clickItem(pi,"bill"));
                    holder.txtBill.setText(iBean.getStore_bill_head());
                } else {
                    holder.viewBill.setOnClickListener(null);
                    holder.txtBill.setText("暂无发票");
                }

                holder.viewRefund.setVisibility(View.GONE);
                // The count text ends with the currency sign, and the amount goes into the
                // separate txtTotal1 view.
                holder.txtTotal.setText("共" + iBean.getTotalNum() + "件商品 , 合计 ¥");
                holder.txtTotal1.setText(iBean.getTotalPay());

            } else if (TextUtils.equals("goods", vType)) {
                ConstantImg.loadImage(mCtx,holder.gImg,iBean.getGoods_img(),R.mipmap.z_img_ic_def);
                holder.gName.setText(iBean.getGoods_name());
                String price = txtNull(iBean.getGoods_price());
                // The ¥ sign is added only when a price exists, so an empty price stays "" and the
                // styling below colors nothing red.
                if (!TextUtils.isEmpty(price)) price = "¥" + iBean.getGoods_price();
                StringBuilder sbPa = new StringBuilder();
                // The service-fee part is added only when getTotalSongZ is neither empty or "null"
                // nor exactly "0.00".
                if (!TextUtils.equals("0.00", txtNull(iBean.getTotalSongZ())) &&
                        !TextUtils.isEmpty(txtNull(iBean.getTotalSongZ()))) {
                    sbPa.append("送装服务费").append(iBean.getTotalSongZ()).append("件");
                }

                if (!TextUtils.isEmpty(txtNull(iBean.getGcspname()))) {
                    sbPa.append("\r ").append(iBean.getGcspname());
                }
                // Example: price "¥12.50" plus extras gives the price on 0–6 in red and everything
                // after it in gray.
                holder.gPrice.setText(price + "\r\r" + sbPa.toString());
                setTextStyle(holder.gPrice, price.length());

                String param = "";
                if (!TextUtils.isEmpty(txtNull(iBean.getG_weight()))) {
                    param = "重量:" + iBean.getG_weight() + "kg ";
                }
                // This checks the raw value for null, not txtNull, so an empty param still appends
                // ", ". Example: weight "2", count 3 and param "red" give "重量:2kg 数量:x3, red".
                if (iBean.getItemParam() != null) {
                    param = param + "数量:x" + iBean.getGoods_num();
                    param  += ", " + iBean.getItemParam();
                } else {
                    param =param + "数量:x" + iBean.getGoods_num();
                }
                holder.gParam.setText(param);
                // The whole goods row reports the "goods" key with its bound position.
                holder.itemView.setOnClickListener(new clickItem(pi,"goods"));
            } else {
                holder.sTxtName.setText(iBean.getShopName());
            }
        }
    }

    /**
     * Normalizes missing text: null, "" and "null" all become "", and any other string is returned
     * unchanged.
     */
    private String txtNull(String info) {
        return TextUtils.isEmpty(info) || TextUtils.equals("null", info) ? "" : info;
    }

    /**
     * Spans 0..size with the red style and size..end with the gray style over the view's current
     * text, so size must not exceed that text's length.
     */
    private void setTextStyle(TextView txt, int size) {
        SpannableString styledText = new SpannableString(txt.getText());
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_red14), 0, size, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray13), size, txt.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(styledText);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind call reaches list.get.
        return list != null ? list.size() : 0;
    }

    /**
     * Only the field group for the constructor's type is assigned; the other groups stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //店铺
        private ImageView sImgShop;
        private TextView sTxtName;

        //商品
        private ImageView gImg;
        private TextView gName, gPrice, gParam;

        //详情
        private View viewDate, viewSend, viewDistance, viewNote, viewCoupon, viewBill, viewRefund;
        private TextView txtDate, txtSend, txtDistance, txtCoupon, txtBill, txtRefund, txtTotal, txtTotal1;
        private TextView edtNote;

        public ViewHolder(View vi, int type) {
            super(vi);
            //商品
            if (type == 1) {
                gImg = vi.findViewById(R.id.item_img);
                gName = vi.findViewById(R.id.item_txt_tit);
                gPrice = vi.findViewById(R.id.item_txt_price);
                gParam = vi.findViewById(R.id.item_txt_param);
            } else
                //详情
                if (type == 2) {
                viewDate = vi.findViewById(R.id.item_param_v0);
                viewCoupon = vi.findViewById(R.id.item_param_v2);
                viewSend = vi.findViewById(R.id.item_param_v1);
                    viewDistance = vi.findViewById(R.id.item_param_v3);
                viewRefund = vi.findViewById(R.id.item_param_v5);
                viewBill = vi.findViewById(R.id.item_param_v4);
                viewNote = vi.findViewById(R.id.item_param_v6);

                txtDate = vi.findViewById(R.id.item_txt0);
                txtCoupon = vi.findViewById(R.id.item_txt2);
                txtSend = vi.findViewById(R.id.item_txt1);
                    txtDistance = vi.findViewById(R.id.item_txt3);
                txtRefund = vi.findViewById(R.id.item_txt5);
                txtBill = vi.findViewById(R.id.item_txt4);
                txtTotal = vi.findViewById(R.id.item_txt_total);
                txtTotal1 = vi.findViewById(R.id.item_txt_total1);
                edtNote = vi.findViewById(R.id.item_edt_note);
                } else {
                //店铺
                sImgShop = vi.findViewById(R.id.item_img_shop);
                sTxtName = vi.findViewById(R.id.item_txt_shop);
            }
        }
    }

    /**
     * Captures the position and action key at bind time and passes both unchanged to
     * adapterListener.click.
     */
    class clickItem implements View.OnClickListener {
        String type;
        int pIndex;
        clickItem(int position, String type) {
            this.type = type;
            this.pIndex=position;
        }
        @Override
        public void onClick(View v) {
            // With no listener set, the tap does nothing.
            if(adapterListener!=null){
                adapterListener.click(v,pIndex,type);
            }
        }
    }

}
