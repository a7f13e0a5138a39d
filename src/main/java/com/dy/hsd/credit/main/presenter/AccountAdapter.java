/*
 * Renders the account page's rows from a list of AccountModelBean, choosing among three layouts by
 * each bean's type string. "mall" and "build" rows share a header-plus-five-tabs layout, "enter"
 * rows get a single entry view, and every other row gets a plain labelled row with an icon.
 * getItemViewType turns the type into a view type, onCreateViewHolder and ViewHolder inflate and
 * look up only that layout's views, and onBindViewHolder fills them and wires clicks. Most clicks
 * either reach OrderListActivity through the shared clickMall listener, or go through
 * jumpActivity, which first checks the uid set by setDataUid.
 */
package com.dy.hsd.credit.main.presenter;

import android.content.Context;
import android.dy.base.view.TextIconPointView;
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
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.UserCenterActivity;
import com.dy.hsd.credit.apply.ActivityApply;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.main.model.AccountModelBean;
import com.dy.hsd.credit.widget.StartActUtil;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    private Context mCtx;
    private List<AccountModelBean> list;
    /**
     * Null until setDataUid is called; isUserLogin treats only a non-empty value as present, and
     * it reads this field at click time, not at bind time.
     */
    private String dataUid;

    public AccountAdapter(Context context, List<AccountModelBean> pBeans) {
        mCtx = context;
        list = pBeans;
    }

    /**
     * Maps the bean's type to a view type: "mall" to 1, "build" to 2, "enter" to 3, anything else
     * to 0. An out-of-range position, or any exception while reading the bean, also yields 0, so
     * such rows get the plain layout.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (getItemCount() > position && position > -1) {
                String vType = list.get(position).getType();
                return (TextUtils.equals("mall", vType)) ? 1 : (TextUtils.equals("build", vType)) ? 2 : (TextUtils.equals("enter", vType)) ? 3 : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public AccountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(mCtx);
        ViewHolder holder;
        View view;
        // View types 1 and 2 share the tab layout and 3 gets the enter layout; 0 and any other
        // value fall through to the plain row layout, matching the branches in ViewHolder.
        if (viewType != 1 && viewType != 2) {
            if (viewType == 3) {
                view = inflater.inflate(R.layout.main_account_item_enter, parent, false);
                holder = new ViewHolder(view, viewType);
            } else {
                view = inflater.inflate(R.layout.main_account_item, parent, false);
                holder = new ViewHolder(view, viewType);
            }
        } else {
            view = inflater.inflate(R.layout.main_account_item_tab, parent, false);
            holder = new ViewHolder(view, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binding branches on the type string again rather than on the holder's view type. The
        // holder's views were looked up for getItemViewType's result, so a bean's type must not
        // change without a refresh.
        final AccountModelBean iBean = list.get(position);
        // A null bean skips binding, so the holder keeps whatever it showed before.
        if (iBean != null) {
            String vType = iBean.getType();
            if (TextUtils.equals("mall", vType)) {
                holder.txtTab.setText(iBean.getName());
                //待付款;待发货;待收货;待评价;退款/售后
                txtIconSetDefault(holder.mTab0, "待付款", R.mipmap.d_fu, iBean.getTab());
                txtIconSetDefault(holder.mTab1, "待发货", R.mipmap.d_fa, iBean.getTab1());
                txtIconSetDefault(holder.mTab2, "待收货", R.mipmap.d_shou, iBean.getTab2());
                txtIconSetDefault(holder.mTab3, "待评价", R.mipmap.d_ping, iBean.getTab3());
                txtIconSetDefault(holder.mTab4, "退款/售后", R.mipmap.d_tui, iBean.getTab4());
                // The tags encode the destination for clickMall: the header gets "goods0" and the
                // five tabs get "goods1" to "goods5", in the same order as the labels above.
                // clickMall forwards the tag unchanged as the "tab" extra.
                holder.txtTab.setTag("goods" + 0);
                holder.mTab0.setTag("goods" + 1);
                holder.mTab1.setTag("goods" + 2);
                holder.mTab2.setTag("goods" + 3);
                holder.mTab3.setTag("goods" + 4);
                holder.mTab4.setTag("goods" + 5);
                holder.txtTab.setOnClickListener(clickMall);
                holder.mTab0.setOnClickListener(clickMall);
                holder.mTab1.setOnClickListener(clickMall);
                holder.mTab2.setOnClickListener(clickMall);
                holder.mTab3.setOnClickListener(clickMall);
                holder.mTab4.setOnClickListener(clickMall);
            } else if (TextUtils.equals("build", vType)) {
                holder.txtTab.setText(iBean.getName());
                //待付款;预约测量;待发货;待收货;待评价;
                txtIconSetDefault(holder.mTab0, "待付款", R.mipmap.z_fu, iBean.getTab());
                txtIconSetDefault(holder.mTab1, "预约测量", R.mipmap.yuyue11, iBean.getTab1());
                txtIconSetDefault(holder.mTab2, "待发货", R.mipmap.fahuo11, iBean.getTab2());
                txtIconSetDefault(holder.mTab3, "待收货", R.mipmap.z_shou, iBean.getTab3());
                txtIconSetDefault(holder.mTab4, "待评价", R.mipmap.pingjia11, iBean.getTab4());
                // Same scheme as the mall row but with the "build" prefix, so the header is
                // "build0" and the tabs are "build1" to "build5".
                holder.txtTab.setTag("build" + 0);
                holder.mTab0.setTag("build" + 1);
                holder.mTab1.setTag("build" + 2);
                holder.mTab2.setTag("build" + 3);
                holder.mTab3.setTag("build" + 4);
                holder.mTab4.setTag("build" + 5);
                holder.txtTab.setOnClickListener(clickMall);
                holder.mTab0.setOnClickListener(clickMall);
                holder.mTab1.setOnClickListener(clickMall);
                holder.mTab2.setOnClickListener(clickMall);
                holder.mTab3.setOnClickListener(clickMall);
                holder.mTab4.setOnClickListener(clickMall);
            } else if (TextUtils.equals("enter", vType)) {
                holder.enterTxt.setText(iBean.getName());
                // The entry view asks jumpActivity for ActivityApply with the bean's pageTab;
                // without a uid, ActivityEnter opens instead.
                holder.enterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpActivity(ActivityApply.class,iBean.getPageTab());
                    }
                });
            } else {
                holder.txtCate.setText(iBean.getName());
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are first set to its minimum size. getDrwId must name a valid drawable resource.
                Drawable drawable = mCtx.getResources().getDrawable(iBean.getDrwId());
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.txtCate.setCompoundDrawables(drawable, null, null, null);
                // The "myDecorate" page skips the uid check and reuses clickMall, which opens
                // OrderListActivity with tab "decorate0".
                if (TextUtils.equals("myDecorate", iBean.getPageTab())) {
                    holder.txtCate.setTag("decorate" + 0);
                    holder.txtCate.setOnClickListener(clickMall);
                } else {
                    holder.txtCate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The coupon row is picked by its display name rather than by its
                            // pageTab. It sends the fixed tab "coupon" plus a memberId extra to
                            // UserCenterActivity, or opens ActivityEnter when no uid is set.
                            if (TextUtils.equals("优惠券", iBean.getName())) {
                                if (isUserLogin()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tab", "coupon");
                                    bundle.putString("memberId", "dataMember");
                                    StartActUtil.start(mCtx, UserCenterActivity.class, bundle);
                                } else {
                                    StartActUtil.start(mCtx, ActivityEnter.class);
                                }
                            } else {
                                // Every other plain row opens UserCenterActivity with its pageTab
                                // as the "tab" extra, subject to the uid check in jumpActivity.
                                jumpActivity(UserCenterActivity.class,iBean.getPageTab());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 跳转activity
     *
     * @param cls 类
     */
    private void jumpActivity(Class<?> cls,String type) {
        // With a non-empty uid, this starts cls with a Bundle whose "tab" is type; without one, it
        // starts ActivityEnter with no extras.
        if (isUserLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("tab", type);
            StartActUtil.start(mCtx, cls, bundle);
        } else {
            StartActUtil.start(mCtx, ActivityEnter.class);
        }
    }

    /**
     * Applies a text appearance style to the first size characters of the view's current text.
     * size must not exceed the text length, since SpannableString.setSpan rejects an end beyond
     * it.
     */
    private void setTextStyle(TextView txt, int styleId, int size) {
        SpannableString styledText = new SpannableString(txt.getText());
        styledText.setSpan(new TextAppearanceSpan(mCtx, styleId), 0, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(styledText);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return list != null ? list.size() : 0;
    }

    private void initViewContent(View view) {


    }

    /**
     * isUserLogin reads this field when a row is clicked, so a later call changes how rows that
     * are already bound behave, without a refresh.
     */
    public void setDataUid(String dataUid) {
        this.dataUid = dataUid;
    }


    private boolean isUserLogin() {
        return !TextUtils.isEmpty(dataUid);
    }

    /**
     * Only the fields for the given view type are assigned and the rest stay null, so each bind
     * branch may touch only its own set.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //购物
        TextView txtTab;
        TextIconPointView mTab0, mTab1, mTab2, mTab3, mTab4;
        //商家入驻
        private TextView enterTxt;
        private View enterView;

        private TextView txtCate;

        public ViewHolder(View view, int type) {
            super(view);
            if (type == 1 || type == 2) {
                //购物
                txtTab = (TextView) view.findViewById(R.id.item_tab);
                mTab0 = (TextIconPointView) view.findViewById(R.id.item_tab0);
                mTab1 = (TextIconPointView) view.findViewById(R.id.item_tab1);
                mTab2 = (TextIconPointView) view.findViewById(R.id.item_tab2);
                mTab3 = (TextIconPointView) view.findViewById(R.id.item_tab3);
                mTab4 = (TextIconPointView) view.findViewById(R.id.item_tab4);
            } else if (type == 3) {
                //商家入驻
                enterTxt = (TextView) view.findViewById(R.id.mine_item_txt);
                enterView = view.findViewById(R.id.mine_item_join);
            } else {
                txtCate = (TextView) view.findViewById(R.id.item_txt_model);
            }
        }
    }

    /**
     * 商城点击事件
     */
    private View.OnClickListener clickMall = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", v.getTag().toString());
                StartActUtil.start(mCtx, OrderListActivity.class, bundle);
            }
        }
    };

    /***
     * 图文混合TextView的设置
     *
     */
    private void txtIconSetDefault(TextIconPointView tabIcon, String str, int colorImg, int pointNum) {
        // Sets the label, the shared grey text colour, the icon and the badge count, then gives
        // the badge the red point background; both the mall and the build rows use this.
        tabIcon.setTxtName(str);
        tabIcon.setTxtColor(R.color.txt_7a);
        tabIcon.setImageResource(colorImg);
        tabIcon.setTextNumber(pointNum,true);
        tabIcon.setTxtNumBackground(R.drawable.point_red);
    }

    /**
     * Does the same as txtIconSetDefault but leaves the badge background as it is.
     */
    private void txtIconBuildSetDefault(TextIconPointView tabIcon, String str, int colorImg, int pointNum) {
        tabIcon.setTxtName(str);
        tabIcon.setTxtColor(R.color.txt_7a);
        tabIcon.setImageResource(colorImg);
        tabIcon.setTextNumber(pointNum,true);
    }

}
