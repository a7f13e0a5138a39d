/*
 * Shows category entries (MainTabBean) as a flat list, one image-and-label item each, with no
 * fixed slot limit. Binding sets the label and chooses a resource id from the name using the same
 * first-match rules as MainTabAdapter.setTabInfo. The image is loaded through
 * ConstantImg.loadImage, and a tap starts StoreCateActivity with the entry's name and id under the
 * keys "tab" and "id".
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.main.model.MainTabBean;
import com.dy.hsd.credit.mall.StoreCateActivity;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class MainTabGuideAdapter extends RecyclerView.Adapter<MainTabGuideAdapter.VHolder> {

    private Context mContext;
    /**
     * Kept as the caller's reference; the adapter never changes it, so the caller is responsible
     * for any change notifications.
     */
    private List<MainTabBean> mList;

    public MainTabGuideAdapter(Context ctx, List<MainTabBean> list) {
        this.mContext = ctx;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public VHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.main_home_item_tab1, null);
        return new VHolder(v);
    }

    @Override
    public void onBindViewHolder(VHolder holder, int position) {

        // Declared final so the click listener below can capture it. Every bind installs a new
        // listener on the recycled itemView, so a tap uses the current entry.
        final MainTabBean bean = mList.get(position);
        holder.mTxt.setText(bean.getSc_name());

        // 判断分类
        int drawId = R.mipmap.all;
        // Checks in the same order as MainTabAdapter: 超, then 服, 绿, 办. R.mipmap.all is the default
        // for names that match nothing or are null or empty.
        if (!TextUtils.isEmpty(bean.getSc_name())) {
            if (bean.getSc_name().contains("超")) {
                drawId = R.mipmap.chao;
            } else if (bean.getSc_name().contains("服")) {
                drawId = R.mipmap.fu;
            } else if (bean.getSc_name().contains("绿")) {
                drawId = R.mipmap.lv;
            } else if (bean.getSc_name().contains("办")) {
                drawId = R.mipmap.ban;
            }
        }
        ConstantImg.loadImage(mContext, holder.mImg, bean.getSc_image(), drawId);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", bean.getSc_name());
                bundle.putString("id", bean.getSc_id());
                StartActUtil.start(mContext, StoreCateActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return mList != null ? mList.size() : 0;
    }

    class VHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mTxt;

        VHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
            mTxt = (TextView) itemView.findViewById(R.id.item_txt);
        }
    }
}
