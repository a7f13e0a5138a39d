/*
 * Renders a vertical list of merchant groups, one row per HomeModel, each with a title, a "more"
 * link and a nested RecyclerView of that group's merchants. onCreateViewHolder inflates a single
 * row layout. onBindViewHolder fills the title, attaches a clickItem listener that opens
 * ShopMoreActivity for the group, and installs a new MerchantAdapter and layout manager on the
 * nested list. The constructor's context is used for inflation, the nested adapters and the
 * activity launch.
 */
package com.dy.hsd.credit.mall.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.main.model.HomeModel;
import com.dy.hsd.credit.main.presenter.MerchantAdapter;
import com.dy.hsd.credit.mall.ShopMoreActivity;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

/*

  商家分组列表adapter

*/
public class ShopAryAdapter extends RecyclerView.Adapter<ShopAryAdapter.ViewHolder>{
    private Context mCtx;
    private List<HomeModel> mList;


    public ShopAryAdapter(Context ctx, List<HomeModel> lt){
        this.mCtx=ctx;
        this.mList=lt;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so view type 0 is returned for all positions.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mCtx).inflate(R.layout.main_home_item_shop,parent,false);
        return new ViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(ShopAryAdapter.ViewHolder holder, int position) {
        HomeModel iBean=mList.get(position);
        holder.txtMore.setOnClickListener(new clickItem(iBean.getName(),"moreStore",iBean.getType()));
        holder.txtName.setText(iBean.getName());
        // When the group has no merchant list, this bind gives the nested RecyclerView no new
        // adapter or layout manager.
        if (iBean.getList()!=null){
            MerchantAdapter popularMAdapter=new MerchantAdapter(mCtx,iBean.getList());
            // 超过3个横向滚动，否则网格显示
            if (iBean.getList().size()>3){
                LinearLayoutManager popularManager=new LinearLayoutManager(mCtx);
                popularManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.sRecycler.setLayoutManager(popularManager);
            }else{
                // Three or fewer merchants fit one row of a three-column grid; for example a group
                // of 5 scrolls horizontally, while a group of 2 fills two of the three cells.
                GridLayoutManager layManager=new GridLayoutManager(mCtx, 3);
                holder.sRecycler.setLayoutManager(layManager);
            }

            holder.sRecycler.setAdapter(popularMAdapter);
            // Focus is turned off on the nested list so that it does not take focus inside the
            // outer row.
            holder.sRecycler.setFocusable(false);
            holder.sRecycler.setFocusableInTouchMode(false);
        }
    }

    /**
     * A new listener is built on each bind. It puts "moreStore" under "tab", the group name under
     * "type" and the group's type under "cateId", then starts ShopMoreActivity.
     */
    class clickItem implements View.OnClickListener{
        String type;
        String pageTab,pageId;
        clickItem(String str,String strName,String typeK){
            this.pageTab=strName;
            type=str;
            pageId=typeK;
        }
        @Override
        public void onClick(View v) {
            Bundle bundle=new Bundle();
            bundle.putString("tab",pageTab);
            bundle.putString("type",type);
            bundle.putString("cateId",pageId);
            StartActUtil.activityStart(mCtx, ShopMoreActivity.class, bundle);
        }
    }
    @Override
    public int getItemCount() {
        return mList!=null?mList.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtName,txtMore;
        RecyclerView sRecycler;

        ViewHolder(View view, int type){
            super(view);
            txtName= (TextView) view.findViewById(R.id.item_title_name);
            txtMore= (TextView) view.findViewById(R.id.item_title_more);
            // The "more" link is made visible for every row, whatever viewType is passed in.
            txtMore.setVisibility(View.VISIBLE);
            sRecycler= (RecyclerView) view.findViewById(R.id.home_item_recycler);
        }
    }


}
