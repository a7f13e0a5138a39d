/*
 * Binds a list of mall delivery options into RecyclerView rows and reports taps through a
 * SendWayListener. onBindViewHolder reads each bean's P and V objects, styles a two-part label
 * with setTextStyle, and picks one of three layouts: a plain fallback when V is null, a nested
 * list of pickup points built by addCarryItemView for one specific P/V pair, or a single tappable
 * row. Every click, on a row or on a nested pickup point, goes through a clickItem instance, which
 * forwards its stored values to the listener set by setAdapterListener, if one is set.
 */
package com.dy.hsd.credit.buy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.buy.bean.SendWayMallAreaBean;
import com.dy.hsd.credit.buy.bean.SendWayMallBean;
import com.dy.hsd.credit.buy.pager.SendWayListener;

import java.util.List;

public class SendWayMallAdapter extends RecyclerView.Adapter<SendWayMallAdapter.MyViewHolder> {

    private Context mCtx;
    private List<SendWayMallBean> mList;

    /**
     * Optional; while it is null, taps on rows and pickup points do nothing.
     */
    private SendWayListener adapterListener;

    public void setAdapterListener(SendWayListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * @param lt  主配送方式
     */
    public SendWayMallAdapter(Context ctx, List<SendWayMallBean> lt) {
        this.mCtx = ctx;
        this.mList = lt;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mCtx, R.layout.buy_send_way_mall_item, null);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SendWayMallBean iBean = mList.get(position);
        holder.txtP.setText(iBean.getP().getDis_name());
        // Cleared first because holders are recycled; without this, a row that gets no listener
        // below would keep the previous row's click handler.
        holder.itemView.setOnClickListener(null);
        if (null != iBean.getV()) {
            String vName = iBean.getV().getDis_name();
            String vDesc = iBean.getV().getDis_content();
            if (TextUtils.isEmpty(vName))
                vName = "";
            // An empty description falls back to a fixed pickup text for outlet pickup, and
            // otherwise to the name itself, so the second label line is empty only when the name
            // is empty too.
            if (TextUtils.isEmpty(vDesc)) {
                if (TextUtils.equals("网点自提", vName))
                    vDesc = "网点取货";
                else vDesc = vName;
            }
            holder.txtName.setText(vName + "\n" + vDesc);
            // Only the first vName.length() characters get the large black style; the newline and
            // the description get the small gray one.
            setTextStyle(holder.txtName, vName.length());
            if (iBean.getV().isSelect())
                holder.imgChoose.setImageResource(R.mipmap.select_ic_r1);
            else
                holder.imgChoose.setImageResource(R.mipmap.select_ic_r0);
            String wayP = iBean.getP().getDis_name();
            String wayV = iBean.getV().getDis_name();
            // This one P/V combination shows its pickup points as nested rows instead of a
            // selection mark; the row itself stays unclickable, and each nested point carries its
            // own listener.
            if (TextUtils.equals("尚都普运", wayP) && TextUtils.equals("网点自提", wayV)) {
                holder.linearItem.setVisibility(View.VISIBLE);
                holder.imgChoose.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
                addCarryItemView(holder.linearItem, iBean.getIs_ziti_list(), position);
            } else {
                holder.linearItem.setVisibility(View.GONE);
                holder.imgChoose.setVisibility(View.VISIBLE);
                String wayId = iBean.getV().getId();
                // typeCz becomes the negative instruct code for the listener: -1 for three of the
                // names, and -2, -3 or -4 for one name each. Any other P name keeps 0, so the row
                // gets no listener and cannot be tapped.
                int typeCz = 0;
                if (TextUtils.equals("专车运输", wayP) || TextUtils.equals("极速配送", wayP)) {
                    typeCz = -1;
                } else if (TextUtils.equals("三轮四轮配送", wayP)) {
                    typeCz = -1;
                } else if (TextUtils.equals("送装服务", wayP)) {
                    typeCz = -2;
                } else if (TextUtils.equals("普通配送", wayP)) {
                    typeCz = -3;
                } else if (TextUtils.equals("尚都发货", wayP)) {
                    typeCz = -4;
                }
                if (typeCz < 0)
                    holder.itemView.setOnClickListener(new clickItem(position, typeCz, wayId, wayP, wayV, vDesc));
            }
        } else {
            // Without V, a fixed two-line label is shown; style length 2 covers its first line.
            holder.txtName.setText("尚都\n配送");
            setTextStyle(holder.txtName, 2);
            holder.imgChoose.setVisibility(View.INVISIBLE);
            holder.imgChoose.setImageResource(R.mipmap.select_ic_r0);
            holder.linearItem.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the label at index size, styling [0, size) black 14 and [size, end) gray 12. For
     * "AB\nCD" with size 2, "AB" is black and "\nCD" is gray; size must not exceed the text
     * length.
     */
    private void setTextStyle(TextView txt, int size) {
        //改变扩展字符串
        SpannableString styledText = new SpannableString(txt.getText());
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), 0, size, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray12), size, txt.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(styledText);
    }

    /**
     * Rebuilds the nested pickup rows on every bind, clearing old ones first so recycled holders
     * do not stack rows. Each point shows its area name ("--" when empty) and its address,
     * separated by a carriage return. Its listener sends the outer row position plus the point's
     * own index i, which is never negative, so it cannot clash with the codes of plain rows.
     */
    private void addCarryItemView(LinearLayout layout, List<SendWayMallAreaBean> list, int index0) {
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View viewI = View.inflate(mCtx, R.layout.buy_send_way_area, null);
            TextView txtName = viewI.findViewById(R.id.item_area_txt);
            ImageView imgState = viewI.findViewById(R.id.item_area_img);
            SendWayMallAreaBean bean = list.get(i);
            String strArea = bean.getDlyp_address_name();
            if (TextUtils.isEmpty(strArea))
                strArea = "--";
            String strAdr = bean.getDlyp_area_info();
            txtName.setText(strArea + "\r" + strAdr);
            setTextStyle(txtName, strArea.length());
            if (bean.isSelect())
                imgState.setImageResource(R.mipmap.select_ic_r1);
            else
                imgState.setImageResource(R.mipmap.select_ic_r0);
            String nameP = "网点自提";
            viewI.setOnClickListener(new clickItem(index0, i, bean.getDlyp_id(), nameP, strArea, strArea));
            layout.addView(viewI);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtP, txtName;
        ImageView imgChoose;
        LinearLayout linearItem;

        public MyViewHolder(View vi) {
            super(vi);
            txtP = (vi.findViewById(R.id.item_txt_0));
            txtName = (vi.findViewById(R.id.item_txt_1));
            imgChoose = (vi.findViewById(R.id.item_img));
            linearItem = vi.findViewById(R.id.carry_body_item);
        }
    }

    /**
     * Captures one tap's values at bind time, so a later click reports the data of the row it was
     * bound for.
     */
    class clickItem implements View.OnClickListener {

        int pi;
        int instruct;//负数为配送类型，网点自提时为网点下标
        String wayId, nameP, nameV, descP, descV;

        clickItem(int pi, int instruct, String id, String p, String v, String desc) {
            this.pi = pi;
            this.instruct = instruct;
            this.wayId = id;
            this.nameP = p;
            this.nameV = v;
            this.descP = desc;
        }

        @Override
        public void onClick(View v) {
            if (null != adapterListener)
                adapterListener.operate(pi, instruct, wayId, nameP, nameV, descP, nameP);
        }
    }
}
