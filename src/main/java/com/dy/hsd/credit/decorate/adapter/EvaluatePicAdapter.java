/*
 * Shows the photos of one review in a grid and opens a WinPreviewPhoto dialog with the whole photo
 * list when any photo is tapped. A null or empty list gives zero rows, unlike the sibling adapters
 * that report one empty row.
 */
package com.dy.hsd.credit.decorate.adapter;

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

import java.util.List;

public class EvaluatePicAdapter extends RecyclerView.Adapter<EvaluatePicAdapter.ViewHolder> {
    private Context ctx;
    private List<String> list;

    public EvaluatePicAdapter(Context ctx, List<String> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() >= 1 ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return list != null && list.size() >= 1 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        if (type == 1) {
            view = inflater.inflate(R.layout.common_empty_view, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.decorate_item_img, viewGroup, false);
        }
        return new ViewHolder(view, type);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list != null && list.size() >= 1) {
            ConstantImg.loadImage(ctx, holder.imgIcon, list.get(position), R.mipmap.z_img_ic_def);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity context or the tap throws ClassCastException; the preview receives
                    // the full list, not only the tapped photo.
                    WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(ctx, (Activity) ctx);
                    winDialogPhoto.setDataPicture(list);
                    winDialogPhoto.show(true);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;

        ViewHolder(View vi, int type) {
            super(vi);
            if (type != 1) {
                imgIcon = (ImageView) vi.findViewById(R.id.item_img);
            }
        }
    }
}
