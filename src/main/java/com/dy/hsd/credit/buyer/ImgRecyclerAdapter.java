/*
 * Shows a list of image URLs, optionally followed by extra upload placeholder cells, and sends
 * taps either to an outside listener or to a full-screen preview of the whole list. getItemCount
 * decides how many cells exist. onBindViewHolder fills cells inside mList with the loaded image
 * and any cell past it with the placeholder. Each cell gets a clickItem that carries its position
 * and URL.
 */
package com.dy.hsd.credit.buyer;

import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.ConstantImg;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class ImgRecyclerAdapter extends RecyclerView.Adapter<ImgRecyclerAdapter.ViewHolder> {
    private List<String> mList;
    private Context mCtx;
    private OnAdapterListener adapterClick;
    /**
     * Number of placeholder cells appended while the list is null, empty or holds fewer than five
     * images.
     */
    private int dataType;

    public ImgRecyclerAdapter(Context context, List<String> list,int type) {

        mCtx = context;
        mList = list;
        dataType = type;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives dataType cells. Fewer than five images adds dataType
        // placeholders: with 3 images and dataType 1 there are 4 cells. With five or more images
        // no placeholder is added, and with dataType 0 an empty list gives no cells at all.
        return mList == null ? dataType : mList.size() == 0 ?
                dataType : mList.size() < 5 ? mList.size()+dataType : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the empty-list state; both types inflate the same layout and look up the
        // same ImageView.
        return mList == null || mList.size() == 0 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 2) {
            view = LayoutInflater.from(mCtx)
                    .inflate(R.layout.buyer_img_recycler_item, parent, false);
        } else {
            view = LayoutInflater.from(mCtx)
                    .inflate(R.layout.buyer_img_recycler_item, parent, false);
        }
        ViewHolder holder = new ViewHolder(view, viewType);
        return holder;
    }

    public void setAdapterClick(OnAdapterListener adapterClick) {
        this.adapterClick = adapterClick;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any position at or past the list size is a placeholder cell, and its click carries an
        // empty string instead of a URL.
        if(mList == null || mList.size() <=position){
            holder.imgG.setImageResource(R.mipmap.shangchuan);
            holder.itemView.setOnClickListener(new clickItem("",position));
        }else {
            String bean = mList.get(position);
            holder.itemView.setOnClickListener(new clickItem(bean,position));
            ConstantImg.loadImage(mCtx, holder.imgG, bean,R.mipmap.z_img_ic_def);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgG;

        ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 2) {
                imgG = (ImageView) itemView.findViewById(R.id.item_img);
            } else {
                imgG = (ImageView) itemView.findViewById(R.id.item_img);
            }
        }

    }

    class clickItem implements View.OnClickListener {
        int index;
        String type;

        clickItem(String type, int position) {
            this.index = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // A registered listener takes over every click. Without one, a tap on any cell opens a
            // preview of all images whenever the list is non-null, and the cast requires mCtx to
            // be an Activity.
            if (adapterClick != null)
                adapterClick.click(v, index, type);
            else if(mList!=null){
                WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mCtx, (Activity) mCtx);
                winDialogPhoto.setDataPicture(mList);
                winDialogPhoto.show(true);
            }
        }
    }

}
