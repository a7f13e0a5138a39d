/*
 * Shows rows of category tabs, where each row (one MainTabAryBean) holds a list of MainTabBean
 * entries laid into ten fixed slots, tab0 to tab9, of a single inflated layout. Binding walks the
 * entries in order and fills slot i from entry i through setTabInfo, then hides the slots the row
 * does not use. setTabInfo makes each filled slot visible, sets its label, picks a resource id
 * from the name for the image load, and attaches a ClickTab. On tap, ClickTab opens
 * StoreCateActivity with the entry's name and id. setData replaces the rows in place and rebinds
 * everything.
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.dy.util.ConstantImg;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.dy.hsd.credit.main.model.MainTabAryBean;
import com.dy.hsd.credit.main.model.MainTabBean;
import com.dy.hsd.credit.mall.StoreCateActivity;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class MainTabAdapter extends RecyclerView.Adapter<MainTabAdapter.ViewHolder> {

    /**
     * Context used to inflate rows, load tab images, and start StoreCateActivity from ClickTab.
     */
    private Context mCtx;
    /**
     * Holds the list reference passed to the constructor rather than a copy, so setData edits the
     * caller's list.
     */
    private List<MainTabAryBean> mList;

    public MainTabAdapter(Context context, List<MainTabAryBean> list) {
        this.mCtx = context;
        this.mList = list;
    }

    /**
     * Empties and refills mList in place, so mList must be non-null here. notifyDataSetChanged
     * then rebinds every row. The caller that supplied the list to the constructor sees the new
     * contents too.
     */
    public void setData(List<MainTabAryBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but attachToRoot false, since RecyclerView
        // attaches item views itself. Every row uses this one layout with its ten slots.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.main_home_item_tab, parent, false);
        // viewType is always the default from getItemViewType, so every holder has the same shape.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // getItemCount reports 0 for a null list, so binding is not normally reached then.
        if (mList != null) {

            MainTabAryBean bean = mList.get(position);

            // If a row's tab list is null, nothing is changed, and a recycled holder keeps
            // whatever slots its previous row showed.
            if (bean.getTab() != null) {

                // Entry i fills slot i, and the if-chain covers indices 0 to 9 only. For example,
                // 12 entries fill slots 0 to 9, and entries 10 and 11 get no slot.
                for (int i = 0; i < bean.getTab().size(); i++) {

                    MainTabBean tabBean = bean.getTab().get(i);
                    if (i == 0) {
                        setTabInfo(holder.tab0, holder.txtTab0, holder.imgTab0, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    } else if (i == 1) {
                        setTabInfo(holder.tab1, holder.txtTab1, holder.imgTab1, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    } else if (i == 2) {
                        setTabInfo(holder.tab2, holder.txtTab2, holder.imgTab2, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    } else if (i == 3) {
                        setTabInfo(holder.tab3, holder.txtTab3, holder.imgTab3, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    }  else if (i == 4) {
                        setTabInfo(holder.tab4, holder.txtTab4, holder.imgTab4, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    } else if (i == 5) {
                        setTabInfo(holder.tab5, holder.txtTab5, holder.imgTab5, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    }  else if (i == 6) {
                        setTabInfo(holder.tab6, holder.txtTab6, holder.imgTab6, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    } else if (i == 7) {
                        setTabInfo(holder.tab7, holder.txtTab7, holder.imgTab7, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    } else if (i == 8) {
                        setTabInfo(holder.tab8, holder.txtTab8, holder.imgTab8, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    } else if (i == 9) {
                        setTabInfo(holder.tab9, holder.txtTab9, holder.imgTab9, tabBean.getSc_image(), tabBean.getSc_name(), tabBean.getSc_id());
                    }


                }

                // Slots from tabSize up to 9 are set INVISIBLE rather than GONE, so they keep
                // their space and the shown tabs stay in fixed positions. Hiding is needed because
                // a recycled holder may still show slots from a longer row. Example: tabSize 3
                // means setTabInfo showed slots 0 to 2, and this branch hides 3 to 9. Sizes 0 and
                // 10 or more match no branch, so no slot is hidden then.
                int tabSize = bean.getTab().size();
                if (tabSize == 1) {
                    holder.tab1.setVisibility(View.INVISIBLE);
                    holder.tab2.setVisibility(View.INVISIBLE);
                    holder.tab3.setVisibility(View.INVISIBLE);
                    holder.tab4.setVisibility(View.INVISIBLE);
                    holder.tab5.setVisibility(View.INVISIBLE);
                    holder.tab6.setVisibility(View.INVISIBLE);
                    holder.tab7.setVisibility(View.INVISIBLE);
                    holder.tab8.setVisibility(View.INVISIBLE);
                    holder.tab9.setVisibility(View.INVISIBLE);
                } else if (tabSize == 2) {
                    holder.tab2.setVisibility(View.INVISIBLE);
                    holder.tab3.setVisibility(View.INVISIBLE);
                    holder.tab4.setVisibility(View.INVISIBLE);
                    holder.tab5.setVisibility(View.INVISIBLE);
                    holder.tab6.setVisibility(View.INVISIBLE);
                    holder.tab7.setVisibility(View.INVISIBLE);
                    holder.tab8.setVisibility(View.INVISIBLE);
                    holder.tab9.setVisibility(View.INVISIBLE);
                } else if (tabSize == 3) {
                    holder.tab3.setVisibility(View.INVISIBLE);
                    holder.tab4.setVisibility(View.INVISIBLE);
                    holder.tab5.setVisibility(View.INVISIBLE);
                    holder.tab6.setVisibility(View.INVISIBLE);
                    holder.tab7.setVisibility(View.INVISIBLE);
                    holder.tab8.setVisibility(View.INVISIBLE);
                    holder.tab9.setVisibility(View.INVISIBLE);
                } else if (tabSize == 4) {
                    holder.tab4.setVisibility(View.INVISIBLE);
                    holder.tab5.setVisibility(View.INVISIBLE);
                    holder.tab6.setVisibility(View.INVISIBLE);
                    holder.tab7.setVisibility(View.INVISIBLE);
                    holder.tab8.setVisibility(View.INVISIBLE);
                    holder.tab9.setVisibility(View.INVISIBLE);
                } else if (tabSize == 5) {
                    holder.tab5.setVisibility(View.INVISIBLE);
                    holder.tab6.setVisibility(View.INVISIBLE);
                    holder.tab7.setVisibility(View.INVISIBLE);
                    holder.tab8.setVisibility(View.INVISIBLE);
                    holder.tab9.setVisibility(View.INVISIBLE);
                } else if (tabSize == 6) {
                    holder.tab6.setVisibility(View.INVISIBLE);
                    holder.tab7.setVisibility(View.INVISIBLE);
                    holder.tab8.setVisibility(View.INVISIBLE);
                    holder.tab9.setVisibility(View.INVISIBLE);
                } else if (tabSize == 7) {
                    holder.tab7.setVisibility(View.INVISIBLE);
                    holder.tab8.setVisibility(View.INVISIBLE);
                    holder.tab9.setVisibility(View.INVISIBLE);
                } else if (tabSize == 8) {
                    holder.tab8.setVisibility(View.INVISIBLE);
                    holder.tab9.setVisibility(View.INVISIBLE);
                } else if (tabSize == 9) {
                    holder.tab9.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Fills one slot. Setting it VISIBLE undoes a hide left by an earlier bind of the same
     * recycled holder. A fresh ClickTab is created for this entry's name and id, then the label is
     * set and the image is loaded.
     */
    private void setTabInfo(View tab, TextView txt, ImageView iv, String img, String name, String id) {
        tab.setTag(name);
        tab.setVisibility(View.VISIBLE);
        // Each bind installs a new listener in place of the previous row's one, so a tap always
        // carries the entry currently shown.
        tab.setOnClickListener(new ClickTab(name, id));
        txt.setText(name);

        // 判断分类
        int drawId = R.mipmap.all;
        // The resource id is chosen by the first matching character in the order 超, 服, 绿, 办.
        // R.mipmap.all is kept when nothing matches or the name is null or empty. For example, a
        // name containing both 办 and 超 gets R.mipmap.chao, because 超 is tested first.
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("超")) {
                drawId = R.mipmap.chao;
            } else if (name.contains("服")) {
                drawId = R.mipmap.fu;
            } else if (name.contains("绿")) {
                drawId = R.mipmap.lv;
            } else if (name.contains("办")) {
                drawId = R.mipmap.ban;
            }
        }
        // Passes the chosen resource id to ConstantImg.loadImage together with the entry's image
        // string and the slot's ImageView.
        ConstantImg.loadImage(mCtx, iv, img, drawId);
    }

    private void setDrawTxt(TextView txt, int drwId) {
        Drawable drawable = mCtx.getResources().getDrawable(drwId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txt.setCompoundDrawables(null, drawable, null, null);
    }

    private void setTextStyle(TextView txt, int styleId, int size) {
        SpannableString sp2 = new SpannableString(txt.getText());
        sp2.setSpan(new TextAppearanceSpan(mCtx, styleId), 0, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(sp2);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Keeps the ten slot containers with their image and label views, looked up once per inflated
     * row. The digit in each field name matches the entry index used in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View tab0;
        private View tab1;
        private View tab2;
        private View tab3;
        private View tab4;
        private View tab5;
        private View tab6;
        private View tab7;
        private View tab8;
        private View tab9;

        private ImageView imgTab0;
        private ImageView imgTab1;
        private ImageView imgTab2;
        private ImageView imgTab3;
        private ImageView imgTab4;
        private ImageView imgTab5;
        private ImageView imgTab6;
        private ImageView imgTab7;
        private ImageView imgTab8;
        private ImageView imgTab9;

        private TextView txtTab0;
        private TextView txtTab1;
        private TextView txtTab2;
        private TextView txtTab3;
        private TextView txtTab4;
        private TextView txtTab5;
        private TextView txtTab6;
        private TextView txtTab7;
        private TextView txtTab8;
        private TextView txtTab9;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            imgTab0 = (ImageView) itemView.findViewById(R.id.item_tab0_img);
            imgTab1 = (ImageView) itemView.findViewById(R.id.item_tab1_img);
            imgTab2 = (ImageView) itemView.findViewById(R.id.item_tab2_img);
            imgTab3 = (ImageView) itemView.findViewById(R.id.item_tab3_img);
            imgTab4 = (ImageView) itemView.findViewById(R.id.item_tab4_img);
            imgTab5 = (ImageView) itemView.findViewById(R.id.item_tab5_img);
            imgTab6 = (ImageView) itemView.findViewById(R.id.item_tab6_img);
            imgTab7 = (ImageView) itemView.findViewById(R.id.item_tab7_img);
            imgTab8 = (ImageView) itemView.findViewById(R.id.item_tab8_img);
            imgTab9 = (ImageView) itemView.findViewById(R.id.item_tab9_img);

            txtTab0 = (TextView) itemView.findViewById(R.id.item_tab0_txt);
            txtTab1 = (TextView) itemView.findViewById(R.id.item_tab1_txt);
            txtTab2 = (TextView) itemView.findViewById(R.id.item_tab2_txt);
            txtTab3 = (TextView) itemView.findViewById(R.id.item_tab3_txt);
            txtTab4 = (TextView) itemView.findViewById(R.id.item_tab4_txt);
            txtTab5 = (TextView) itemView.findViewById(R.id.item_tab5_txt);
            txtTab6 = (TextView) itemView.findViewById(R.id.item_tab6_txt);
            txtTab7 = (TextView) itemView.findViewById(R.id.item_tab7_txt);
            txtTab8 = (TextView) itemView.findViewById(R.id.item_tab8_txt);
            txtTab9 = (TextView) itemView.findViewById(R.id.item_tab9_txt);

            // The tabN containers are the views whose visibility and click listener
            // onBindViewHolder and setTabInfo change. imgTabN and txtTabN only receive the image
            // and label.
            tab0 = itemView.findViewById(R.id.item_tab0);
            tab1 = itemView.findViewById(R.id.item_tab1);
            tab2 = itemView.findViewById(R.id.item_tab2);
            tab3 = itemView.findViewById(R.id.item_tab3);
            tab4 = itemView.findViewById(R.id.item_tab4);
            tab5 = itemView.findViewById(R.id.item_tab5);
            tab6 = itemView.findViewById(R.id.item_tab6);
            tab7 = itemView.findViewById(R.id.item_tab7);
            tab8 = itemView.findViewById(R.id.item_tab8);
            tab9 = itemView.findViewById(R.id.item_tab9);
        }
    }

    /**
     * Captures the name and id at bind time and, on tap, starts StoreCateActivity through
     * StartActUtil.start with them under the keys "tab" and "id". MainTabGuideAdapter builds the
     * same bundle for the same screen.
     */
    class ClickTab implements View.OnClickListener {
        String name;
        String id;

        ClickTab(String name, String id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("tab", name);
            bundle.putString("id", id);
            StartActUtil.start(mCtx, StoreCateActivity.class, bundle);
        }
    }
}
