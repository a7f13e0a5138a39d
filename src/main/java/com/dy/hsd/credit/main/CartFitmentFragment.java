/*
 * Shows a cart of custom-built goods, grouped by shop: it loads the member's cart from the server
 * into a list of shops, each holding goods, and shows that list in a RecyclerView through
 * CartAdapter. Adapter clicks, the select-all box and server replies all change mList in place and
 * then call totalGoods. totalGoods recomputes the total price, the comma-joined ids of the
 * selected goods, the checkout button and the select-all state, and reports counts to
 * onItemSelectListener. Quantity edits and deletions are sent to the server first, and mList
 * changes only when the reply's rtnMsg is "1". fromNetGetData reads the member id that every
 * request needs, and the views bound in onCreateViewContent must exist before totalGoods runs.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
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

/**
 * 定制购物车
 */
public class CartFitmentFragment extends DyBasePager implements View.OnClickListener {
    /**
     * Null until onCreateViewContent binds it; isRecyclerTop treats a null list as being at the
     * top.
     */
    RecyclerView recycler;
    private Button totalBtn;
    private TextView totalTxt;
    private CheckBox checkAll;
    /**
     * The same list instance is handed to CartAdapter, so it is only cleared, appended to or
     * removed from, never replaced; notifyDataSetChanged then redraws from it.
     */
    private List<CartModelBean> mList = new ArrayList<>();
    private CartAdapter mAdapter;
    private String dataUid;
    private int mPageNo = 1;
    private int dataPage = 1;
    /**
     * Rebuilt by totalGoods as the comma-joined goods ids of every selected item, for example
     * "12,15", and empty when nothing is selected; checkout sends it as the "cartIds" extra.
     */
    private String strSelect;//选中的
    /**
     * Receives (count, value, tag) calls: tag "scroll" carries the selected count, and tag "mall"
     * carries the total goods count.
     */
    private OnItemSelectListener onItemSelectListener;
    /**
     * Count of selected goods from the last totalGoods run, resent with every scroll offset.
     */
    private int selectNum;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            Log.i("", "");

        }
        return R.layout.main_cart_child;
    }

    @Override
    protected View titleBarSet() {
        return null;
    }

    /**
     * 外部获取高度
     */
    private int scrollDy = 0;

    /**
     * 列表是否在顶部
     */
    public boolean isRecyclerTop() {
        // canScrollVertically(-1) is false when there is no content above the first visible row.
        return recycler == null || !recycler.canScrollVertically(-1);
    }

    @Override
    protected void onCreateViewContent(View fragmentView) {
        totalBtn = (Button) fragmentView.findViewById(R.id.total_btn);
        checkAll = (CheckBox) fragmentView.findViewById(R.id.cart_check_box);
        checkAll.setOnClickListener(this);
        checkAll.setSelected(false);
        totalTxt = (TextView) fragmentView.findViewById(R.id.total_txt);
        // Starts at a zero total, "总计:" followed by the currency sign and 0.00, in the same format
        // totalGoods writes later.
        totalTxt.setText("总计:\u00A5" + "0.00");
        // "总计:".length() is 3, so the label takes the gray style and the currency sign and the
        // amount take the orange style.
        setTextStyle(totalTxt, "总计:".length());
        totalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag is non-null only after totalGoods counted at least one selected
                // item, and checkout also needs a non-empty strSelect.
                if (totalBtn.getTag() != null && !TextUtils.isEmpty(strSelect)) {
                    Intent inPost = new Intent(mContext, PostOrderActivity.class);
                    inPost.putExtra("tab", "build");
                    inPost.putExtra("cartIds", strSelect);
                    startActivity(inPost);
                } else {
                    ToastUtils.getInstance().msg("请选择商品");
                }
            }
        });
        // The adapter reads mList directly, so every change below needs a notifyDataSetChanged
        // call to appear.
        mAdapter = new CartAdapter(mContext, mList);
        mAdapter.setGoodsType("build");
        // A tag on the clicked view marks a goods row, where the tag is the shop index and
        // position is the goods index; no tag marks a shop row, where position is the shop index.
        mAdapter.setAdapterListener(new OnAdapterListener() {
            @Override
            public void click(View v, final int position, String action) {
                //position 为子索引，v.getTag()父索引 仅限于这个公用模块中，其他地方请正常写
                if (v.getTag() != null) {
                    //子
                    final int sIndex = (int) v.getTag();
                    // Deleting a single goods item waits for the confirm dialog, and the indices
                    // are checked again inside the callback because the list may have changed
                    // while the dialog was open.
                    if (TextUtils.equals("iDel", action)) {
                        WinDialogHint winDel = new WinDialogHint(mContext, "确认删除吗？");
                        winDel.setOnOperateListener(new OnAdapterListener() {
                            @Override
                            public void click(View vd, int vs, String action) {
                                if (sIndex > -1 && sIndex < mList.size()) {
                                    List<CartGoodsBean> listG = mList.get(sIndex).getCar_info();
                                    if (listG != null && position > -1 && position < listG.size()) {
                                        String sId = listG.get(position).getId();
                                        initDataCartDelete(sId, "goods", sIndex, position);
                                    }
                                }
                            }
                        });
                        winDel.show();
                    } else {
                        // The flipped selection is worked out before the action is known, but it
                        // is applied only for "select".
                        boolean bSelect = !mList.get(sIndex).getCar_info().get(position).isSelect();
                        if (TextUtils.equals("select", action)) {
                            mList.get(sIndex).getCar_info().get(position).setSelect(bSelect);
                        } else {
                            // "down" marks the item selected and asks the server to decrease only
                            // when the quantity is above 1, so the quantity never drops below 1
                            // from here; for example "3" sends count 2 with type "2". The local
                            // quantity changes only in the server callback.
                            if (TextUtils.equals("down", action)) {
                                mList.get(sIndex).getCar_info().get(position).setSelect(true);
                                String sCount = mList.get(sIndex).getCar_info().get(position).getGoods_num();
                                int count = Integer.parseInt(sCount);
                                if (count > 1) {
                                    count--;
                                    String cartId = mList.get(sIndex).getCar_info().get(position).getId();
                                    initDataCartShopCount(sIndex, position, cartId, count, "2");
                                }
                            } else if (TextUtils.equals("up", action)) {
                                mList.get(sIndex).getCar_info().get(position).setSelect(true);
                                String sCount = mList.get(sIndex).getCar_info().get(position).getGoods_num();
                                int count = Integer.parseInt(sCount);
                                if (count > 0) {
                                    count++;
                                    String cartId = mList.get(sIndex).getCar_info().get(position).getId();
                                    initDataCartShopCount(sIndex, position, cartId, count, "1");
                                }
                            }
                        }
                        //选中列表，个数
                        List<CartGoodsBean> goods = mList.get(sIndex).getCar_info();
                        // The shop is checked only when each of its goods is selected, so 2 of 3
                        // selected leaves it unchecked; an empty goods list gives 0 == 0 and
                        // checks it.
                        int goodsSc = 0;
                        for (int gs = 0; gs < goods.size(); gs++) {
                            if (goods.get(gs).isSelect()) goodsSc++;
                        }
                        if (goodsSc == goods.size()) mList.get(sIndex).setSelect(true);
                        else mList.get(sIndex).setSelect(false);
                        // Totals are refreshed here for the new selection; for "up" and "down"
                        // they are refreshed again once the server confirms the new quantity.
                        totalGoods();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    //父 点击商铺上的选中
                    if (TextUtils.equals("select", action)) {
                        // Selecting a shop flips the shop and pushes the same value to every goods
                        // item under it, so shop and goods states stay consistent.
                        boolean selS = !mList.get(position).isSelect();
                        mList.get(position).setSelect(selS);
                        //如果商品列表也全选
                        if (mList.get(position) != null && mList.get(position).getCar_info() != null) {
                            for (int gi = 0; gi < mList.get(position).getCar_info().size(); gi++) {
                                mList.get(position).getCar_info().get(gi).setSelect(selS);
                            }
                        }
                        totalGoods();
                        mAdapter.notifyDataSetChanged();
                    } else if (TextUtils.equals("delete", action)) {
                        // Deleting a shop sends all of its goods ids joined by commas, for example
                        // ids 4 and 9 become "4,9", with type "shop".
                        WinDialogHint winDel = new WinDialogHint(mContext, "确认删除吗？");
                        winDel.setOnOperateListener(new OnAdapterListener() {
                            @Override
                            public void click(View vd, int vs, String action) {
                                if (position > -1 && position < mList.size()) {
                                    List<CartGoodsBean> listG = mList.get(position).getCar_info();
                                    if (listG != null && listG.size() > 0) {
                                        String sId = "";
                                        //遍历出列表
                                        for (int i = 0; i < listG.size(); i++) {
                                            //拼接字符串
                                            if (i == 0) {
                                                sId = listG.get(i).getId();
                                            } else {
                                                sId += ("," + listG.get(i).getId());
                                            }
                                        }
                                        // childIndex 0 is not used for the "shop" type; only
                                        // parentIndex decides what is removed.
                                        initDataCartDelete(sId, "shop", position, 0);
                                    }
                                }
                            }
                        });
                        winDel.show();
                    }
                }
            }
        });
        recycler = (RecyclerView) fragmentView.findViewById(R.id.cart_recycler);
        // A span count of 1 lays the shops out in a single column.
        recycler.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycler.setAdapter(mAdapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is cumulative, so the listener gets the total distance scrolled
                // rather than the last step.
                scrollDy += dy;
                if (onItemSelectListener != null) {
                    onItemSelectListener.onSelect(selectNum, scrollDy, "scroll");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_check_box:
                // The toggle reads the selected state rather than the checked state; totalGoods
                // later sets both to the same value.
                boolean isAllSelect = checkAll.isSelected();
                checkAll.setSelected(!isAllSelect);
                if (mList != null) {
                    // Every shop and every goods item takes the new value, so all the per-shop
                    // checks agree with the box.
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
     * Walks every goods item of every shop once and derives all cart summaries from the selection
     * flags alone, so it is called after any change to selection, quantity or list content.
     */
    private void totalGoods() {
        // Cleared first so that ids from an earlier run never carry over; when nothing is selected
        // it stays empty.
        strSelect = "";
        if (mList != null) {
            double totalP = 0.00;
            int num = 0;
            int numGoods = 0;
            for (int i = 0; i < mList.size(); i++) {
                //某个商铺
                CartModelBean aryShop = mList.get(i);
                // A shop with a null goods list adds nothing to any count.
                if (aryShop.getCar_info() != null) {
                    for (int j = 0; j < aryShop.getCar_info().size(); j++) {
                        // Counts every goods item, selected or not, for the select-all check and
                        // the "mall" report.
                        numGoods++;
                        if (aryShop.getCar_info().get(j).isSelect()) {
                            num++;
                            try {
                                //单价
                                String price = aryShop.getCar_info().get(j).getGoods_price();
                                //数量
                                String count = aryShop.getCar_info().get(j).getGoods_num();
                                double numValue = Double.parseDouble(count);
                                double priceValue = Double.parseDouble(price);
                                // Adds price times quantity through MathDoubleUtil, for example
                                // price "12.50" and quantity "2" add 25.00. If either value fails
                                // to parse, the item adds no price but is still counted and its id
                                // is still appended.
                                totalP = MathDoubleUtil.add(totalP, MathDoubleUtil.mul(priceValue, numValue));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // num counts across all shops, so only the first selected item in the
                            // whole cart starts the string and every later one is prefixed with a
                            // comma.
                            if (num == 1) strSelect = aryShop.getCar_info().get(j).getGoods_id();
                            else strSelect += ("," + aryShop.getCar_info().get(j).getGoods_id());
                        }
                    }
                }
            }
            totalTxt.setText("总计:\u00A5" + MathDoubleUtil.format(totalP));
            // setText above dropped the spans, so the style is applied again to the new text.
            setTextStyle(totalTxt, "总计:".length());
            selectNum = num;
            // The selected count goes out with tag "scroll" here, and the total goods count goes
            // out with tag "mall" below.
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelect(selectNum, 1, "scroll");
            }
            if (num > 0) {
                //结算
                totalBtn.setText("结算（" + num + ")");
                // The tag holds the selected count, and the checkout click reads it as the signal
                // that something is selected.
                totalBtn.setTag(num);
            } else {
                totalBtn.setTag(null);
                totalBtn.setText("结 算");
            }
            // The box is checked when every goods item is selected; with an empty cart 0 equals 0,
            // so it ends up checked.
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
        // The member id is read from preferences under "uId"; an empty value means no cart is
        // requested.
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Page 1 makes the success callback clear mList before adding, so a reload replaces the
        // cart instead of appending to it.
        mPageNo = 1;
        initDataGoodsCartShopA();
        showEmptyView(false);
    }


    private void initDataGoodsCartShopA() {
        if (onItemSelectListener != null) {
            // Reports zero goods before the request, so the listener does not keep showing the
            // previous count while loading.
            onItemSelectListener.onSelect(0, 1, "mall");
        }
        if (!TextUtils.isEmpty(dataUid)) {
            String reqUrl = AppConfig.url1 + "m=&&m=MemberApi&c=Store&a=MemberBuildStoreCar";
            Map<String, Object> params = new HashMap<>();
            params.put("member_id", dataUid);
            DyXUtilsUtil.getInstance(getActivity())
                    .setLog(false)
                    .requestPost(reqUrl,
                            params,
                            new DyXUtilsListener() {
                                @Override
                                public void onSuccess(String result, String rtnMsg) {
                                    if (mPageNo == 1) {
                                        mList.clear();
                                    }
                                    try {
                                        // rtnMsg "1" means result is a JSON array of shops; each
                                        // element is parsed with Gson into a CartModelBean and
                                        // appended in order.
                                        if (TextUtils.equals("1", rtnMsg)) {
                                            JSONArray array = new JSONArray(result);
                                            Gson gson = new Gson();
                                            for (int i = 0; i < array.length(); i++) {
                                                String sJ = array.getJSONObject(i).toString();
                                                CartModelBean bean = gson.fromJson(sJ, CartModelBean.class);
                                                mList.add(bean);
                                            }
                                            showState("购物车空空如也,去商城逛逛吧！");
                                        } else {
                                            showState(result);
                                        }
                                    } catch (Exception e) {
                                        showState("网络故障,数据解析异常！");
                                    }
                                    // totalGoods runs after the list is filled, so totals,
                                    // strSelect and the select-all box reflect the new data, also
                                    // when the list came back empty.
                                    totalGoods();
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onLoadState(int state, String strError) {
                                    // Loading is hidden first and shown again only for state 1;
                                    // states 3 and 4 pass the error text on.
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

    /**
     * 加减
     *
     * @param shopIndex
     * @param goodsIndex
     * @param cartId
     * @param count
     * @param type
     */
    private void initDataCartShopCount(final int shopIndex, final int goodsIndex, String cartId, final int count, final String type) {
        // type is "1" to increase and "2" to decrease, as passed by the adapter click handler, and
        // count is the already-adjusted quantity sent by the caller.
        String reqUrl = AppConfig.url1 + "m=&&m=MemberApi&c=Store&a=memberEditCar";
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", dataUid);
        params.put("id", cartId);
        params.put("type", type);
        params.put("is_bulid", "1");
        DyXUtilsUtil.getInstance(getActivity())
                .setLog(false)
                .requestGet(reqUrl,
                        params,
                        new DyXUtilsListener() {
                            @Override
                            public void onSuccess(String result, String rtnMsg) {
                                try {
                                    if (TextUtils.equals("1", rtnMsg)) {
                                        // shopIndex and goodsIndex were captured when the request
                                        // was sent and are used again when the reply arrives.
                                        mList.get(shopIndex).getCar_info().get(goodsIndex).setGoods_num(count + "");
                                        // Both the string goods_num that totalGoods reads and the
                                        // numeric count are updated, for example 4 and "4".
                                        mList.get(shopIndex).getCar_info().get(goodsIndex).setCount(count);
                                        totalGoods();
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.getInstance().msg(result);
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

    /**
     * 删除
     *
     * @param ids         购物车id
     * @param type        类型商品商铺
     * @param parentIndex 商铺对应索引
     * @param childIndex  商品对应索引
     */
    private void initDataCartDelete(String ids, final String type, final int parentIndex, final int childIndex) {
        // Both the member id and at least one cart id are required; otherwise nothing is sent and
        // a warning dialog is shown.
        if (!TextUtils.isEmpty(dataUid) && !TextUtils.isEmpty(ids)) {
            String reqUrl = AppConfig.url1 + "m=&&m=MemberApi&c=Store&a=memberDeleCar";
            Map<String, Object> params = new HashMap<>();
            params.put("member_id", dataUid);
            params.put("ids", ids);
            params.put("type", "bulid");
            DyXUtilsUtil.getInstance(getActivity())
                    .setLog(false)
                    .requestGet(reqUrl,
                            params,
                            new DyXUtilsListener() {
                                @Override
                                public void onSuccess(final String result, final String rtnMsg) {
                                    try {
                                        // By default the warning icon and the raw result are
                                        // shown; on success the message comes from the "message"
                                        // field of the reply and the icon switches to the success
                                        // one.
                                        int resInfoDrw = R.mipmap.ic_result_war;
                                        String resInfoMsg = result;
                                        if (TextUtils.equals("1", rtnMsg)) {
                                            JSONObject jsRes = new JSONObject(result);
                                            resInfoMsg = jsRes.optString("message");
                                            resInfoDrw = R.mipmap.ic_result_true_ok;
                                            // If the shop has more than one goods item, only that
                                            // item is removed; if it was the last one, the whole
                                            // shop is removed, so no shop stays with an empty
                                            // goods list.
                                            if (TextUtils.equals("goods", type)) {
                                                if (mList != null && mList.get(parentIndex) != null && mList.get(parentIndex).getCar_info() != null) {
                                                    int sizeGoods = mList.get(parentIndex).getCar_info().size();
                                                    if (sizeGoods > 1 && childIndex < sizeGoods) {
                                                        mList.get(parentIndex).getCar_info().remove(childIndex);
                                                    } else if (sizeGoods > 0) {
                                                        mList.remove(parentIndex);
                                                    }
                                                }
                                            } else {
                                                // The "shop" type removes the whole shop entry,
                                                // along with all of its goods.
                                                mList.remove(parentIndex);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                            // Totals are recomputed after removal, so the removed
                                            // items drop out of the price, the ids and the
                                            // checkout count.
                                            totalGoods();
                                            showState("购物车空空如也,去商城逛逛吧！");
                                        }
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
            WinToastDialog winToast = new WinToastDialog(mContext);
            winToast.show("信息丢失！", R.mipmap.ic_result_war);
        }
    }

    private void showState(String hintInfo) {
    }

    /**
     * Applies three spans over the current text: [0, size) gray, [size, size+1) orange for the
     * currency sign, and the rest orange. For "总计:¥25.00" with size 3, that is 0–3 gray, 3–4
     * orange and 4–end orange. The text must be longer than size.
     */
    private void setTextStyle(TextView txt, int size) {
        SpannableString styledText = new SpannableString(txt.getText());
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_gray13), 0, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_orange), size, size + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_orange), size + 1, txt.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(styledText);
    }


}
