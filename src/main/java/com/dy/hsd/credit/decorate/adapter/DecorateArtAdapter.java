/*
 * Fills one section's nested grid with article cards, each an image and a title, and reports a
 * tapped card to the OnAdapterListener passed down by DecorateAdapter. Before calling the listener
 * it puts the section name from setDataType on the clicked view's tag, so the listener gets the
 * section, the row position and the article id together.
 */
package com.dy.hsd.credit.decorate.adapter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.bean.IndexModelItem;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class DecorateArtAdapter extends RecyclerView.Adapter<DecorateArtAdapter.ViewHolder> {
    private Context mCtx;
    private LayoutInflater mInflater;
    private List<IndexModelItem> mList;
    private OnAdapterListener adapterListener;
    private String dataType;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    DecorateArtAdapter(Context context, List<IndexModelItem> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mCtx = context;
    }

    public void setAdapterListener(OnAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemCount() {
        int i = 0;
        if (mList != null) {
            // Caps the card count at four: seven articles give 4 rows, three give 3, and a null
            // list gives 0, which also keeps onBindViewHolder from reading a null list.
            i = (mList.size() <= 4) ? mList.size() : 4;
        }
        return i;
    }

    @Override
    public DecorateArtAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.decorate_item_txt_img, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DecorateArtAdapter.ViewHolder holder, final int position) {
        final IndexModelItem bean = mList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null) {
                    // dataType and adapterListener are read when the card is tapped, not when it
                    // is bound, so setters called after binding still take effect; position is the
                    // one captured at bind time.
                    v.setTag(dataType);
                    adapterListener.click(v, position, bean.getArticle_id());
                }
            }
        });
        holder.mTxt.setText(bean.getArticle_title());
        ConstantImg.loadImage(mCtx, holder.mImg, bean.getArticle_limit_pic(), R.mipmap.z_img_ic_def);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;

        ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
            mTxt = (TextView) itemView.findViewById(R.id.item_txt0);
        }
    }
}
