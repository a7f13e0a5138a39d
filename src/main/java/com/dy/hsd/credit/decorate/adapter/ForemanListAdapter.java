/*
 * Shows a list of nearby foremen in a RecyclerView and falls back to a single placeholder row when
 * the list is null or empty. getItemCount and getItemViewType agree on that case: one row of view
 * type 2 bound to the empty layout, and otherwise one row of type 1 per entry. onBindViewHolder
 * fills each row from its NearbyForeman. A tap either reports the position to the listener set
 * through setItemSelectListener or, when none is set, opens ForemanDetailActivity for that
 * foreman. The listener can be set at any time, because it is read only when a row is tapped.
 */
package com.dy.hsd.credit.decorate.adapter;

import android.content.Context;
import android.content.Intent;
import android.dy.util.ConstantImg;
import android.dy.util.glide.GlideCircleImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.ForemanDetailActivity;
import com.dy.hsd.credit.decorate.bean.NearbyForeman;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.List;

public class ForemanListAdapter extends RecyclerView.Adapter<ForemanListAdapter.ViewHolder> {

    private Context mCtx;
    /**
     * Held by reference and read on every count, type and bind call, so later changes to it show
     * up once the adapter is notified.
     */
    private List<NearbyForeman> mList;
    /**
     * When set, it replaces the default navigation to the detail screen on item taps.
     */
    private OnItemSelectListener itemSelectListener;
public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
    this.itemSelectListener = itemSelectListener;
}
    public ForemanListAdapter(Context mCtx, List<NearbyForeman> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row is drawn; otherwise there is
        // one row per entry.
        return mList == null || mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the placeholder; every position gets type 1 when the list has entries.
        return mList == null || mList.size() == 0 ? 2 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = null;
        // The view type picks the layout, and the same type is passed to ViewHolder so it looks up
        // only the views that layout holds.
        if(viewType == 2){
            view = inflater.inflate(R.layout.common_empty_view,parent,false);
        }else {
            view = inflater.inflate(R.layout.decorate_foreman_item_near , parent , false);
        }
        ViewHolder holder = new ViewHolder(view,viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        // With an empty list the only position is 0, which equals the size, so this catches the
        // placeholder; a null list is caught by the first test.
        if(mList == null || mList.size() == position){
            holder.emptyTxt.setText("未查询到相关信息~~");
            return;
        }
        final NearbyForeman bean = mList.get(position);
        /**给ImageView设置头像**/
        ConstantImg.imgBts(mCtx,holder.imgHead,bean.getMember_avatar(),R.mipmap.ri_tx,new GlideCircleImageView(mCtx));

        holder.txtName.setText(bean.getName());
        holder.txtMargin.setText(bean.getDistance());
        // A missing booking count shows as zero, so an empty value gives "0 预约".
        holder.txtMiss.setText((TextUtils.isEmpty(bean.getYuyue()) ? "0" : bean.getYuyue())+" 预约");
        holder.txtTel.setText("电话："+(TextUtils.isEmpty(bean.getTel()) ? "  " : bean.getTel()));

        // Type "2" puts the years of work in the address slot and the g_name value in the work
        // slot; any other type shows the site count there and the years in the work slot.
        if(TextUtils.equals(bean.getType(),"2")){
            holder.txtAdr.setText((TextUtils.isEmpty(bean.getCongyenianling()) ? "  " : bean.getCongyenianling())+"年 工龄");
            holder.txtWork.setText(bean.getG_name());
        }else {
            holder.txtAdr.setText((TextUtils.isEmpty(bean.getShigonggongdi_count()) ? "  " : bean.getShigonggongdi_count())+" 工地");
            String workYears = TextUtils.isEmpty(bean.getCongyenianling()) ? " " : bean.getCongyenianling();
            holder.txtWork.setText(workYears+"年 工龄");
        }

        // The rating is set to 5.0 for every row; no value from the bean is used.
        holder.ratingBar.setRating(5.0f);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time, and it is passed with the fixed
                // arguments 1 and "".
                if(itemSelectListener != null)
                {itemSelectListener.onSelect(position,1,"");}
                else {
                    /**点击item 跳转到详情页面**/
                    Intent inMor = new Intent(mCtx, ForemanDetailActivity.class);
                    // The detail screen receives the tab name, the foreman's type and its member
                    // id as foremanId.
                    inMor.putExtra("tab","detail");
                    inMor.putExtra("type",bean.getType());
                    inMor.putExtra("foremanId",bean.getMember_id());
                    mCtx.startActivity(inMor);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtName;//名称
        TextView txtMargin;//距离
        TextView txtMiss;//预约数
        TextView txtAdr;
        TextView txtWork;
        TextView txtTel;
        ImageView imgHead;
        RatingBar ratingBar;
        private TextView emptyTxt;
        public ViewHolder(View view,int type) {
            super(view);
            // Type 2 holders get only emptyTxt, and all other fields stay null, so the placeholder
            // row must never touch them.
            if(type == 2){
                emptyTxt = (TextView) view.findViewById(R.id.text_info);
                return;
            }
            txtName = (TextView) view.findViewById(R.id.item_txt_name);
            txtMargin = (TextView) view.findViewById(R.id.item_txt0);
            txtMiss = (TextView) view.findViewById(R.id.item_txt1);
            txtAdr = (TextView) view.findViewById(R.id.item_txt2);
            txtWork = (TextView) view.findViewById(R.id.item_txt3);
            txtTel = (TextView) view.findViewById(R.id.item_txt_tel);
            imgHead = (ImageView) view.findViewById(R.id.item_img);
            ratingBar = (RatingBar) view.findViewById(R.id.item_rating);
        }
    }
}
