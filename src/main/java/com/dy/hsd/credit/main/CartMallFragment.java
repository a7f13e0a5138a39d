/*
 * Shows a shopping cart screen: it fetches the member's cart from the server as a list of shops,
 * each holding goods, and shows it in a RecyclerView through CartAdapter. Adapter callbacks and
 * the footer check box change selection flags on the beans in mList, or start quantity-update and
 * delete requests. After each such change, totalGoods rebuilds the footer total, the checkout
 * button and the check-all box from those flags, and reports counts to onItemSelectListener.
 * onCreateViewContent must run before any data arrives, since totalGoods and the network callbacks
 * use the footer views it binds.
 */
package com.dy.hsd.credit.main;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.MathDoubleUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buy.PostOrderActivity;
import com.dy.hsd.credit.main.model.CartGoodsBean;
import com.dy.hsd.credit.main.model.CartModelBean;
import com.dy.hsd.credit.main.presenter.CartAdapter;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.WinDialogHint;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartMallFragment extends DyBasePager implements View.OnClickListener {
    /**
     * One CartModelBean per shop, each with its goods in getCar_info(); the adapter reports shop
     * and goods positions as indexes into this list. It is handed to CartAdapter when the adapter
     * is built, then changed in place and followed by notifyDataSetChanged.
     */
    private List<CartModelBean> mList = new ArrayList<>();
    private String dataUid;
    /**
     * mPageNo is set to 1 by every fromNetGetData call, so each successful load clears mList
     * before refilling it.
     */
    private int mPageNo = 1, dataPage = 1;
    private CartAdapter mAdapter;
    private Button totalBtn;
    private RecyclerView recycler;
    private TextView totalTxt;
    private CheckBox checkAll;
    /**
     * Number of selected goods found by the last totalGoods pass; it is also sent with every
     * scroll event.
     */
    private int selectNum;
    private String strSelect;//选中商品id
    /**
     * Sums every dy from onScrolled and is not reset when the cart reloads.
     */
    private int scrollDy = 0;//滑动距离
    private OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.main_cart_child;
    }

    /**
     * True when the list is not built yet or cannot scroll up any further, meaning it sits at its
     * top.
     */
    public boolean isRecyclerTop() {
        if (recycler == null || !recycler.canScrollVertically(-1)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreateViewContent(View view) {
        //底部
        totalBtn = (Button) view.findViewById(R.id.total_btn);
        checkAll = (CheckBox) view.findViewById(R.id.cart_check_box);
        checkAll.setOnClickListener(this);
        // The check-all toggle reads isSelected(), not isChecked(), so the selected flag must
        // start false to match an unselected cart.
        checkAll.setSelected(false);
        totalTxt = (TextView) view.findViewById(R.id.total_txt);
        totalTxt.setText("总计:\u00a50.00");
        // "总计:" has length 3, so setTextStyle makes characters 0–2 gray and everything from the ¥
        // sign on orange.
        setTextStyle(totalTxt, "总计:".length());


        totalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the selected count and is only set while count > 0. Both it and
                // strSelect must be present before checkout opens.
                if (totalBtn.getTag() != null && !TextUtils.isEmpty(strSelect)) {
                    Intent inPost = new Intent(mContext, PostOrderActivity.class);
                    inPost.putExtra("tab", "mall");
                    inPost.putExtra("cartIds", strSelect);
                    startActivity(inPost);
                } else {
                    ToastUtils.getInstance().msg("请选择商品");
                }
            }
        });
        /*Recycler*/
        mAdapter = new CartAdapter(mContext, mList);
        // When v carries a tag, that tag is the shop index, pi is the goods index inside that
        // shop, and b is "iDel", "select", "down" or "up". When there is no tag, pi is the shop
        // index and b is "select" or "delete".
        mAdapter.setAdapterListener(new OnAdapterListener() {
            @Override
            public void click(View v, int pi, String b) {
                if (v.getTag() != null) {
                    int sIndex = (int) v.getTag();
                    if (TextUtils.equals("iDel", b)) {
                        //删除商品
                        WinDialogHint winDel = new WinDialogHint(mContext, "确认删除吗？");
                        winDel.setOnOperateListener(new OnAdapterListener() {
                            @Override
                            public void click(View v, int y, String b) {
                                // Both indexes are checked again when the user confirms, so an
                                // index that no longer fits the list sends no request.
                                if (sIndex > -1 && sIndex < mList.size()) {
                                    List<CartGoodsBean> listG = mList.get(sIndex).getCar_info();
                                    if (listG != null && pi > -1 && pi < listG.size()) {
                                        String sId = listG.get(pi).getId();
                                        initDataCartDelete(sId, "goods", sIndex, pi);
                                    }
                                }
                            }
                        });
                        winDel.show();
                    } else {
                        // The inverted flag is only used by the "select" branch; "down" and "up"
                        // always mark the goods selected so it counts toward the total.
                        boolean choose = !mList.get(sIndex).getCar_info().get(pi).isSelect();
                        if (TextUtils.equals("select", b)) {
                            //单选
                            mList.get(sIndex).getCar_info().get(pi).setSelect(choose);
                        } else if (TextUtils.equals("down", b)) {
                            //--
                            mList.get(sIndex).getCar_info().get(pi).setSelect(true);
                            // goods_num must parse as an int here; the local value is not changed
                            // yet, because initDataCartShopCount writes the new count only after
                            // the server accepts it.
                            int num = Integer.parseInt(mList.get(sIndex).getCar_info().get(pi).getGoods_num());
                            // Decrease stops at 1: a count of 1 sends no request, while 3 sends 2.
                            if (num > 1) {
                                num--;
                                String cartId = mList.get(sIndex).getCar_info().get(pi).getId();
                                initDataCartShopCount(sIndex, pi, cartId, num);
                            }
                        } else if (TextUtils.equals("up", b)) {
                            //++
                            mList.get(sIndex).getCar_info().get(pi).setSelect(true);
                            int num = Integer.parseInt(mList.get(sIndex).getCar_info().get(pi).getGoods_num());
                            // Increase only runs from a positive count, so 3 sends 4, and 0 sends
                            // nothing.
                            if (num > 0) {
                                num++;
                                String cartId = mList.get(sIndex).getCar_info().get(pi).getId();
                                initDataCartShopCount(sIndex, pi, cartId, num);
                            }
                        }
                        // The shop is marked selected only when every one of its goods is
                        // selected. For example, 2 of 3 selected clears the shop flag, and 3 of 3
                        // sets it.
                        List<CartGoodsBean> goods = mList.get(sIndex).getCar_info();
                        int goodsSc = 0;
                        for (int gs = 0; gs < goods.size(); gs++) {
                            if (goods.get(gs).isSelect()) {
                                goodsSc++;
                            }
                        }
                        if (goodsSc == goods.size()) {
                            mList.get(sIndex).setSelect(true);
                        } else {
                            mList.get(sIndex).setSelect(false);
                        }
                        // The footer is rebuilt before the list is redrawn, so the total and the
                        // check boxes change together.
                        totalGoods();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    //整个店铺
                    if (TextUtils.equals("select", b)) {
                        // Toggling a shop copies its new flag to every goods in that shop.
                        boolean selS = !mList.get(pi).isSelect();
                        mList.get(pi).setSelect(selS);
                        if (mList.get(pi) != null && mList.get(pi).getCar_info() != null) {
                            for (int gi = 0; gi < mList.get(pi).getCar_info().size(); gi++) {
                                mList.get(pi).getCar_info().get(gi).setSelect(selS);
                            }
                        }
                        totalGoods();
                        mAdapter.notifyDataSetChanged();
                    } else if (TextUtils.equals("delete", b)) {
                        WinDialogHint winDel = new WinDialogHint(mContext, "确认删除吗？");
                        winDel.setOnOperateListener(new OnAdapterListener() {
                            @Override
                            public void click(View v, int y, String b) {
                                // All goods ids of the shop are joined with commas, so ids a, b
                                // and c give "a,b,c". They are deleted in one request with type
                                // "shop" and goods index 0.
                                if (pi > -1 && pi < mList.size()) {
                                    List<CartGoodsBean> listG = mList.get(pi).getCar_info();
                                    if (listG != null && listG.size() > 0) {
                                        String sId = "";
                                        for (int i = 0; i < listG.size(); i++) {
                                            if (i == 0) {
                                                sId = listG.get(i).getId();
                                            } else {
                                                sId = sId + "," + listG.get(i).getId();
                                            }
                                        }
                                        initDataCartDelete(sId, "shop", pi, 0);
                                    }
                                }
                            }
                        });
                        winDel.show();
                    }
                }
            }
        });
        recycler = (RecyclerView) view.findViewById(R.id.cart_recycler);
        // A grid with span count 1 lays the cart out as a single column.
        recycler.setLayoutManager(new GridLayoutManager(mContext, 1));

        recycler.setAdapter(mAdapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy += dy;
                if (onItemSelectListener != null) {
                    // The tag "scroll" carries the current selection count together with the total
                    // scroll distance.
                    onItemSelectListener.onSelect(selectNum, scrollDy, "scroll");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_check_box:
                // Every shop and every goods gets the opposite of the box's current selected flag,
                // so one tap selects or clears the whole cart.
                boolean isAllSelect = checkAll.isSelected();
                checkAll.setSelected(!isAllSelect);
                if (mList != null) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setSelect(!isAllSelect);
                        if (mList.get(i).getCar_info() != null) {
                            for (int j = 0; j < mList.get(i).getCar_info().size(); j++) {
                                mList.get(i).getCar_info().get(j).setSelect(!isAllSelect);
                            }
                        }

                    }
                    totalGoods();
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Walks every goods of every shop once. It counts all goods and the selected ones, adds price
     * × count for the selected ones, and joins their goods ids into strSelect. It then updates the
     * total text, the checkout button and the check-all box.
     */
    private void totalGoods() {
        strSelect = "";
        if (mList != null) {
            double totalP = 0;
            int num = 0, numGoods = 0;
            for (int i = 0; i < mList.size(); i++) {
                CartModelBean aryShop = mList.get(i);
                if (aryShop.getCar_info() != null) {
                    for (int j = 0; j < aryShop.getCar_info().size(); j++) {
                        // numGoods counts every goods; num counts only the selected ones.
                        numGoods++;
                        if (aryShop.getCar_info().get(j).isSelect()) {
                            num++;
                            // If the price or count does not parse, that item adds nothing to the
                            // total but is still counted and its id is still added.
                            try {
                                String price = aryShop.getCar_info().get(j).getGoods_price();
                                String count = aryShop.getCar_info().get(j).getGoods_num();
                                double iC = Double.parseDouble(count);
                                double iP = Double.parseDouble(price);
                                // Running total of price × count: selected items at 12.5 × 2 and 3
                                // × 1 give 28.
                                totalP = MathDoubleUtil.add(totalP, MathDoubleUtil.mul(iP, iC));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The first selected goods starts the string; each later one is
                            // appended after a comma, e.g. "7,9".
                            if (num == 1) {
                                strSelect = aryShop.getCar_info().get(j).getGoods_id();
                            } else {
                                strSelect = strSelect + "," + aryShop.getCar_info().get(j).getGoods_id();
                            }
                        }
                    }
                }
            }
            totalTxt.setText("总计:\u00a5" + MathDoubleUtil.format(totalP));
            setTextStyle(totalTxt, "总计:".length());
            selectNum = num;
            if (onItemSelectListener != null) {
                // The listener gets two calls here: the selected count with "scroll", and later
                // the count of all goods with "mall".
                onItemSelectListener.onSelect(selectNum, 1, "scroll");
            }
            if (num > 0) {
                totalBtn.setText("结算（" + num + ")");
                totalBtn.setTag(num);
            } else {
                totalBtn.setTag(null);
                totalBtn.setText("结 算");
            }
            // Check-all turns on only when every goods is selected. An empty cart has 0 == 0, so
            // the box shows as checked.
            if (numGoods == num) {
                checkAll.setChecked(true);
                checkAll.setSelected(true);
            } else {
                checkAll.setChecked(false);
                checkAll.setSelected(false);
            }
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelect(numGoods, 1, "mall");
            }
        }
    }


    @Override
    protected void fromNetGetData() {
        // The member id is read again from preferences under "uId" on every fetch, so a changed
        // login is picked up on the next load.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        mPageNo = 1;
        initDataGoodsCartShop();
        showEmptyView(false);
    }

    /*购物车列表接口*/
    private void initDataGoodsCartShop() {
        if (onItemSelectListener != null) {
            // Before the request starts, the listener is told the cart has 0 goods under "mall".
            onItemSelectListener.onSelect(0, 1, "mall");
        }
        // Without a member id no request is sent and mList keeps its current contents.
        if (!TextUtils.isEmpty(dataUid)) {
            String reqUrl = AppConfig.url1 + "m=&&m=MemberApi&c=Store&a=memberStoreCar";
            Map<String, Object> params = new HashMap<>();
            params.put("member_id", dataUid);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result0, String rtnMsg) {
                    if (mPageNo == 1) {
                        mList.clear();
                    }
                    try {
                        // A return flag of "1" means result0 is a JSON array of shops, each turned
                        // into a CartModelBean by Gson. Any other flag treats result0 as hint
                        // text.
                        if (TextUtils.equals("1", rtnMsg)) {
                            /*有数据*/
                            JSONArray array = new JSONArray(result0);
                            Gson gson = new Gson();
                            for (int i = 0; i < array.length(); i++) {
                                String sJ = array.getJSONObject(i).toString();
                                CartModelBean bean = gson.fromJson(sJ, CartModelBean.class);
                                mList.add(bean);
                            }
                            showState("购物车空空如也,去商城逛逛吧！");
                        } else {
                            showState(result0);
                        }
                    } catch (Exception e) {
                        // If parsing fails part way, the shops added before the failure stay in
                        // mList.
                        showState("网络故障,数据解析异常！");
                    }
                    // Selection flags come from the parsed beans, so the footer is rebuilt
                    // right after loading, also when the list came back empty.
                    totalGoods();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // The loading view is hidden first, and state 1 shows it again; states 3 and 4
                    // pass strError on as a hint.
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 3) {
                        showState(strError);
                    }
                }
            });
        }
    }

    /*编辑数量*/
    private void initDataCartShopCount(final int index0, final int index1, String cartId, final int count) {
        // Sends the new quantity for one cart row. On success it writes both the string goods_num
        // and the int count at the shop and goods indexes captured when the call was made, then
        // refreshes the totals. Otherwise result0 is shown as a toast.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=updatecar";
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", dataUid);
        params.put("id", cartId);
        params.put("goods_num", count);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        /*有数据*/
                        mList.get(index0).getCar_info().get(index1).setGoods_num("" + count);
                        mList.get(index0).getCar_info().get(index1).setCount(count);
                        totalGoods();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障p1");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /*删除购物车*/
    private void initDataCartDelete(String ids, final String type, final int pI, final int cI) {
        // A delete needs both a member id and a non-empty id string; otherwise only a warning
        // dialog appears.
        if (!TextUtils.isEmpty(dataUid) && !TextUtils.isEmpty(ids)) {
            String reqUrl = AppConfig.url1 + "m=&&m=MemberApi&c=Store&a=memberDeleCar";
            Map<String, Object> params = new HashMap<>();
            params.put("member_id", dataUid);
            params.put("ids", ids);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result0, String rtnMsg) {
                    try {
                        String resInfoMsg;
                        int resInfoDrw;
                        if (TextUtils.equals("1", rtnMsg)) {
                            // On success the confirmation text comes from the "message" field of
                            // result0.
                            JSONObject json = new JSONObject(result0);
                            resInfoMsg = json.optString("message");
                            resInfoDrw = R.mipmap.ic_result_true_ok;
                            if (TextUtils.equals("goods", type)) {
                                //商品
                                if (mList != null && mList.get(pI) != null && mList.get(pI).getCar_info() != null) {
                                    int sizeGoods = mList.get(pI).getCar_info().size();
                                    // Removing the last goods of a shop removes the whole shop
                                    // instead, so no shop is left without goods. A shop with 3
                                    // goods loses the one at cI, while a shop with 1 is dropped.
                                    if (sizeGoods > 1 && cI < sizeGoods) {
                                        mList.get(pI).getCar_info().remove(cI);
                                    } else if (sizeGoods > 0) {
                                        mList.remove(pI);
                                    }
                                }
                            } else {
                                // A "shop" delete always drops the entry at pI.
                                mList.remove(pI);
                            }
                            mAdapter.notifyDataSetChanged();
                            totalGoods();
                            showState("购物车空空如也,去商城逛逛吧！");
                        } else {
                            resInfoMsg = result0;
                            resInfoDrw = R.mipmap.ic_result_war;
                        }
                        // The dialog shows either way, with the server message and an ok icon, or
                        // with result0 and a warning icon.
                        WinToastDialog winToast = new WinToastDialog(mContext);
                        winToast.show(resInfoMsg, resInfoDrw);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 3) {
                        showState(strError);
                    }
                }
            });
        } else {
            new WinToastDialog(mContext).show("信息丢失！", R.mipmap.ic_result_war);
        }
    }

    private void showState(String hintInfo) {
    }

    /**
     * Splits the text at the prefix length size into three spans: gray for [0, size), orange for
     * the single currency sign at size, and orange for the amount after it. For "总计:¥28.00" with
     * size 3, that is 0–3 gray, 3–4 orange and 4–9 orange, so the text must be longer than size +
     * 1 characters.
     */
    private void setTextStyle(TextView txt, int size) {
        SpannableString styledText = new SpannableString(txt.getText());
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_gray13), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_orange), size, size + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_orange), size + 1, txt.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(styledText);
    }
}
