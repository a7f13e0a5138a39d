/*
 * Lists house and car listings in a RecyclerView; each row has a title, picture, an attribute line
 * rendered as HTML, and a price. The listing's type decides how the attribute line and price are
 * built. "2" is a car and "1" is a house with an extra unit field. Any other type, or a missing
 * detail object, shows "--" and an empty attribute line. Taps report the position twice and an
 * empty string to the OnItemSelectListener.
 */
package com.dy.hsd.credit.account.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.HouseCarBean;
import com.dy.hsd.credit.account.bean.HouseCarThingBean;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.List;

public class HouseCarAdapter extends RecyclerView.Adapter<HouseCarAdapter.ViewHolder> {

    private Context mContext;
    private List<HouseCarBean> mDatas;

    private OnItemSelectListener itemClickLitener;//设置项点击监听

    public void setOnItemClickLitener(OnItemSelectListener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    public HouseCarAdapter(Context context, List<HouseCarBean> datats) {
        this.mContext = context;
        this.mDatas = datats;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_item_house_car, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pi) {
        HouseCarBean itemBean = mDatas.get(pi);
        holder.mTxtName.setText(itemBean.getWeb_title());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured at bind time.
                if (itemClickLitener != null)
                    itemClickLitener.onSelect(pi, pi, "");
            }
        });
        ConstantImg.loadImage(mContext, holder.mImg, itemBean.getWeb_pic());
        // Reset on every bind because holders are recycled and a house row leaves this view
        // visible; only the house branch turns it back on.
        holder.mTxtPrice1.setVisibility(View.GONE);
        // Stays empty unless a car or house detail fills it, so unknown types and missing details
        // render an empty attribute line.
        String strAttr = "";

        HouseCarThingBean beanEntity = itemBean.getWeb_deatil();
        if (beanEntity != null) {
            if (TextUtils.equals("2", itemBean.getType())) {
                //车的
                strAttr = dataString(beanEntity.getCar_time());
                // The line is rendered as HTML, so &nbsp; keeps visible spacing. The "\r\r" below
                // is collapsed as whitespace and does not start a new line.
                strAttr += "&nbsp;&nbsp;";
                strAttr += dataString(beanEntity.getCar_run());
                strAttr += "\r\r";
                strAttr += dataString(beanEntity.getCar_volume());
                strAttr += "&nbsp;&nbsp;";
                strAttr += dataString(beanEntity.getCar_type());
                holder.mTxtPrice1.setVisibility(View.GONE);
                // The price gets the 万 suffix, e.g. "12" shows as 12万; a missing price shows only
                // 万.
                holder.mTxtPrice.setText(dataString(beanEntity.getCar_price()) + "万");

            } else if (TextUtils.equals("1", itemBean.getType())) {
                //房的
                strAttr = dataString(beanEntity.getRoom_type()) + "(" + dataString(beanEntity.getRoom_tiji()) + ")";

                holder.mTxtPrice1.setVisibility(View.VISIBLE);
                holder.mTxtPrice.setText(dataString(beanEntity.getRoom_price()) + "万");
                // The unit text is set as given, without passing through dataString.
                holder.mTxtPrice1.setText(beanEntity.getRoom_unit());
            } else {
                holder.mTxtPrice.setText("--");
            }
        }else{
            holder.mTxtPrice.setText("--");
        }

        // Html.fromHtml turns the &nbsp; entities into visible spaces for car rows.
        holder.mTxtAttr.setText(Html.fromHtml(strAttr));
    }

    private String dataString(String data) {
        // Null or empty becomes "", so string concatenation never shows the word null.
        return TextUtils.isEmpty(data) ? "" : data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTxtName;
        TextView mTxtAttr;
        TextView mTxtPrice;
        TextView mTxtPrice1;

        ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.old_item_img);
            mTxtName = (TextView) view.findViewById(R.id.old_item_name);
            mTxtAttr = (TextView) view.findViewById(R.id.old_item_attr);
            mTxtPrice = (TextView) view.findViewById(R.id.old_item_size2);
            mTxtPrice1 = (TextView) view.findViewById(R.id.old_item_size3);
        }
    }

}
