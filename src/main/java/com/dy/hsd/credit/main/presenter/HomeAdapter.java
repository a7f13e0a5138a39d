/*
 * Builds a home page list of mixed sections from HomeModel items, each drawn with a layout chosen
 * by the item's type string. getItemViewType maps that string to a view type, and
 * onCreateViewHolder inflates the matching layout. HomeViewHolder looks up only that layout's
 * views, and onBindViewHolder branches on the same string to fill them. The hot and special-price
 * goods sections show up to five goods tiles, a nearby-store item fills one store card, and the
 * hot and new store sections host a horizontal MerchantAdapter list. Taps launch other screens
 * through clickItem or inline listeners, each building its own Bundle extras.
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.dy.util.OpenStartUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.GoodsDetailActivity;
import com.dy.hsd.credit.main.model.HomeItemBean;
import com.dy.hsd.credit.main.model.HomeModel;
import com.dy.hsd.credit.mall.ShopActivity;
import com.dy.hsd.credit.mall.ShopMoreActivity;
import com.dy.hsd.credit.mall.StoreCateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：首页商品商家列表
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    private Context mCtx;
    private List<HomeModel> mList;

    public HomeAdapter(Context context, List<HomeModel> list) {
        mCtx = context;
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: "goodsHot" and "goodsCustom" give 1, "storeNear" gives 2, and "storeHot" and
        // "storeNew" give 3. An unrecognized string, an out-of-range position or a thrown
        // exception gives 0, so a "storeNew" item yields 3.
        try {
            if (getItemCount() > position && position > -1) {
                String vType = mList.get(position).getType();
                return TextUtils.equals("goodsHot", vType) ? 1 : (TextUtils.equals("goodsCustom", vType) ? 1 : (TextUtils.equals("storeNear", vType) ? 2 : (TextUtils.equals("storeHot", vType) ? 3 : (TextUtils.equals("storeNew", vType) ? 3 : 0))));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater lay = LayoutInflater.from(mCtx);
        View view;
        // Type 0 falls through to mall_item_txt, whose holder looks up only the more-link view.
        if (viewType == 1) {
            view = lay.inflate(R.layout.main_home_item_goods, parent, false);
        }else if (viewType == 2) {
            view = lay.inflate(R.layout.mall_shop_item, parent, false);
        }else if (viewType == 3) {
            view = lay.inflate(R.layout.main_home_item_shop, parent, false);
        }else {
            view = lay.inflate(R.layout.mall_item_txt, parent, false);
        }
        return new HomeViewHolder(view,viewType);
    }


    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        // The branches test the same strings as getItemViewType, so each branch touches only the
        // views its holder looked up. Changing one mapping without the other would leave those
        // fields null here.
        HomeModel iBean = mList.get(position);
        final String vType = iBean.getType();

        if (TextUtils.equals("goodsHot",vType)) {
            // A null goods list skips setHotGoods, leaving the tiles as the layout or a recycled
            // holder last had them.
            if (iBean.getList() != null) {
                setHotGoods(holder,iBean.getList(),"goodsMall");
            }
            holder.txtCate.setText(iBean.getName());
            holder.btnMore.setText("更多热卖");
            // The more button opens StoreCateActivity with type "storeList" and tab "saleHotMall";
            // clickItem describes how the two strings map to extras.
            holder.btnMore.setOnClickListener(new clickItem("saleHotMall","storeList",StoreCateActivity.class));

        }else if (TextUtils.equals("goodsCustom",vType)) {
            if (iBean.getList() != null) {
                setHotGoods(holder,iBean.getList(),"goodsCustom");
            }
            holder.txtCate.setText(iBean.getName());
            holder.btnMore.setText("更多特价");
            holder.btnMore.setOnClickListener(new clickItem("saleHotCustom","storeList",StoreCateActivity.class));
        }else if (TextUtils.equals("storeNear",vType)) {
            ConstantImg.loadImage(mCtx, holder.iv_pic,iBean.getStore_label(),R.mipmap.z_img_ic_def);
            holder.tv_name.setText(iBean.getName());
            holder.tv_number.setText(iBean.getStore_sales());
            holder.tv_money.setText(iBean.getStore_order_min_price());
            holder.ratingBar.setRating(iBean.getXing());
            // An empty distance hides the label with INVISIBLE, which keeps its space. The other
            // branch sets VISIBLE again for recycled holders.
            if (TextUtils.isEmpty(iBean.getDistance())){
                holder.tv_distence.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_distence.setText(iBean.getDistance());
                holder.tv_distence.setVisibility(View.VISIBLE);
            }

            // The id passed here is a store id, so clickItem sends it as ShopId with the store
            // name as ShopName.
            holder.itemView.setOnClickListener(new clickItem(iBean.getName(), iBean.getStore_id(), ShopActivity.class));
        }else if (TextUtils.equals("storeHot",vType) || TextUtils.equals("storeNew",vType)) {
            // The heading text, picked by type, is passed on as the "type" extra with tab
            // "moreStore".
            String pageTab = "新店上市";
            if (TextUtils.equals("storeHot",vType))pageTab = "人气商家";
            holder.sView.setOnClickListener(new clickItem(pageTab, "moreStore",ShopMoreActivity.class));
            if (iBean.getList() != null) {
                holder.sTxtName.setText(iBean.getName());
                // A new MerchantAdapter is made on every bind with the section's list. A null list
                // leaves the title and adapter from any earlier bind of a recycled holder.
                MerchantAdapter popularMAdapter = new MerchantAdapter(mCtx, iBean.getList());
                holder.sRecycler.setAdapter(popularMAdapter);
            }
        }else {
            // Type 0 rows only wire the more link, which opens ShopMoreActivity with type
            // "storeList" and tab "nearShop".
            holder.txtNearMore.setOnClickListener(new clickItem("nearShop", "storeList", ShopMoreActivity.class));
        }

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }
    //热卖商品
    private void setHotGoods(HomeViewHolder holder, List<HomeItemBean> goods, final String goodsType) {
        // Fills the five fixed tiles from goods in order. With 3 goods, tiles 1–3 are shown and
        // filled, and tiles 4–5 are made INVISIBLE with their click cleared, so a recycled holder
        // does not keep older goods. With 8 goods, only the first 5 are shown. goodsType picks the
        // screen a tile opens.
        List<TextView> nameViews = new ArrayList<>();
        nameViews.add(holder.gTxtName1);
        nameViews.add(holder.gTxtName2);
        nameViews.add(holder.gTxtName3);
        nameViews.add(holder.gTxtName4);
        nameViews.add(holder.gTxtName5);
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(holder.gImg1);
        imageViews.add(holder.gImg2);
        imageViews.add(holder.gImg3);
        imageViews.add(holder.gImg4);
        imageViews.add(holder.gImg5);
        List<TextView> priceViews = new ArrayList<>();
        priceViews.add(holder.gTxtP1);
        priceViews.add(holder.gTxtP2);
        priceViews.add(holder.gTxtP3);
        priceViews.add(holder.gTxtP4);
        priceViews.add(holder.gTxtP5);
        List<View> itemViews = new ArrayList<>();
        itemViews.add(holder.g1);
        itemViews.add(holder.g2);
        itemViews.add(holder.g3);
        itemViews.add(holder.g4);
        itemViews.add(holder.g5);
            // The count is capped at the five tiles the layout holds.
            int length;
            if (goods.size() <= 5) {
                length = goods.size();
            } else {
                length = 5;
            }
            for (int i = 0; i < length; i++) {
                final HomeItemBean bean = goods.get(i);
                itemViews.get(i).setVisibility(View.VISIBLE);
                nameViews.get(i).setText(bean.getName());
                ConstantImg.loadImage(mCtx, imageViews.get(i),bean.getImg());
                priceViews.get(i).setText(bean.getPrice());
                itemViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Special-price goods open GoodsDetailActivity with tab
                        // "goodsDetailCustom". All others open ShopMoreActivity with tab "goods".
                        if (TextUtils.equals("goodsCustom",goodsType)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tab", "goodsDetailCustom");
                            bundle.putString("goodsId", bean.getId());
                            bundle.putString("store", "0");
                            bundle.putString("storeId", bean.getsId());
                            OpenStartUtil.start(mCtx, GoodsDetailActivity.class, bundle);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("tab", "goods");
                            bundle.putString("goodsId", bean.getId());
                            bundle.putString("goodsName", bean.getName());
                            bundle.putString("store", "0");
                            bundle.putString("storeName", bean.getsId());
                            bundle.putString("storeId", bean.getsId());
                            OpenStartUtil.start(mCtx,ShopMoreActivity.class,bundle);
                        }

                    }
                });
            }
            // Unused tiles lose their listener as well as their visibility, so an invisible tile
            // left over from an earlier bind cannot open old goods.
            for (int i = length; i < itemViews.size(); i++) {
                itemViews.get(i).setOnClickListener(null);
                itemViews.get(i).setVisibility(View.INVISIBLE);
            }
    }

    /**
     * The constructor fills only the field group for its view type; the groups for the other types
     * stay null in that holder.
     */
    class HomeViewHolder extends RecyclerView.ViewHolder {
        //热卖
        TextView txtCate;
        Button btnMore;
        View g1,g2,g3,g4,g5;
        TextView gTxtName1,gTxtName2,gTxtName3,gTxtName4,gTxtName5;
        ImageView gImg1,gImg2,gImg3,gImg4,gImg5;
        TextView gTxtP1,gTxtP2,gTxtP3,gTxtP4,gTxtP5;
        //附近
        private ImageView iv_pic;
        private RatingBar ratingBar;
        private TextView tv_name, tv_number, tv_money,tv_distence;
        //人气&&新店
        TextView sTxtName;
        RecyclerView sRecycler;
        View sView;
        TextView txtNearMore;

        /**
         * i is the view type from onCreateViewHolder and must match the layout inflated there, or
         * findViewById returns null for these ids.
         */
        HomeViewHolder(View view, int i) {
            super(view);
            if (i == 1) {
                txtCate = view.findViewById(R.id.item_txt_cate);
                btnMore = view.findViewById(R.id.item_btn_more);
                g1 = view.findViewById(R.id.item_g_h1);
                g2 = view.findViewById(R.id.item_g_h2);
                g3 = view.findViewById(R.id.item_g_h3);
                g4 = view.findViewById(R.id.item_g_h4);
                g5 = view.findViewById(R.id.item_g_h5);
                gTxtName1 = view.findViewById(R.id.item_name_h1);
                gTxtName2 = view.findViewById(R.id.item_name_h2);
                gTxtName3 = view.findViewById(R.id.item_name_h3);
                gTxtName4 = view.findViewById(R.id.item_name_h4);
                gTxtName5 = view.findViewById(R.id.item_name_h5);
                gImg1 = view.findViewById(R.id.item_img_h1);
                gImg2 = view.findViewById(R.id.item_img_h2);
                gImg3 = view.findViewById(R.id.item_img_h3);
                gImg4 = view.findViewById(R.id.item_img_h4);
                gImg5 = view.findViewById(R.id.item_img_h5);
                gTxtP1 = view.findViewById(R.id.item_price_h1);
                gTxtP2 = view.findViewById(R.id.item_price_h2);
                gTxtP3 = view.findViewById(R.id.item_price_h3);
                gTxtP4 = view.findViewById(R.id.item_price_h4);
                gTxtP5 = view.findViewById(R.id.item_price_h5);
            }else if(i == 2) {
                iv_pic = view.findViewById(R.id.iv_pic);
                ratingBar = view.findViewById(R.id.item_rating);
                tv_name = view.findViewById(R.id.tv_name);
                tv_number = view.findViewById(R.id.tv_number);
                tv_money = view.findViewById(R.id.tv_money);
                tv_distence = view.findViewById(R.id.tv_distence);
            }else if(i == 3) {
                sTxtName = view.findViewById(R.id.item_title_name);
                sRecycler = view.findViewById(R.id.home_item_recycler);
                sView = view.findViewById(R.id.item_title);
                // A horizontal layout makes the section's merchants scroll sideways.
                LinearLayoutManager popularManager = new LinearLayoutManager(mCtx);
                popularManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                sRecycler.setLayoutManager(popularManager);
            }else {
                txtNearMore = view.findViewById(R.id.item_txt_more);
            }
        }

    }

    /**
     * A shared click handler whose two strings become launch extras, chosen by iId. "storeList"
     * gives type "storeList" and tab = page, while "moreStore" swaps them, giving type = page and
     * tab "moreStore". Any other iId is sent as ShopId with page as ShopName. For example, the hot
     * goods more button yields type "storeList" and tab "saleHotMall".
     */
    class clickItem implements View.OnClickListener {
        String pageTab,iId;
        Class<?> cls;
        clickItem(String page,String id,Class cls){
            this.pageTab = page;
            this.iId = id;
            this.cls = cls;
        }
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            if (TextUtils.equals("storeList",iId)){
                bundle.putString("type", iId);
                bundle.putString("tab", pageTab);
            }else {
                if (TextUtils.equals("moreStore",iId)) {
                    bundle.putString("type", pageTab);
                    bundle.putString("tab", iId);
                }else {
                    bundle.putString("ShopId", iId);
                    bundle.putString("ShopName", pageTab);
                }
            }
            OpenStartUtil.start(mCtx,cls,bundle);
        }
    }
}
