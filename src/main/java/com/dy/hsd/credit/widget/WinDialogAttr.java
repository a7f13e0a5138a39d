/*
 * Shows a bottom popup where the user picks one option from each attribute group of a goods item,
 * then reports the chosen option ids. initAutoFlowLayout stores the groups and builds one row of
 * option TextViews per group through setLayoutAttr. It also queues one handler message per group
 * that selects option 0. ItemClick queues the same kind of message when an option is tapped, and
 * mHandler records that option's id, name and price, restyles the group, rebuilds the joined id
 * and name strings and, once every group has an id, refreshes the total price. Confirming passes
 * the joined ids to the AttributeListener.
 */
package com.dy.hsd.credit.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.PopupWindowBase;
import android.dy.util.MathDoubleUtil;
import android.dy.util.ToastUtils;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttr;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttrs;

import java.util.ArrayList;
import java.util.List;

public class WinDialogAttr extends PopupWindowBase implements View.OnClickListener {
    /**
     * Groups currently shown. The list is final and is cleared and refilled on each
     * initAutoFlowLayout, so the group index p in handler messages points into this list.
     */
    private final List<GoodsCustomAttrs> mListSpName = new ArrayList<>();
    /**
     * One list of option TextViews per group, in the same order as mListSpName. The handler
     * restyles entries by index, so this must be filled before queued messages run.
     */
    private List<List<TextView>> mItemList;
    AutoFlowLayout.LayoutParams layoutParams;
    /**
     * mAryName, mAryCode and mArrayPrice hold, per group index, the name, id and price of the
     * currently chosen option. They are reallocated with length listSize on each init, so earlier
     * choices are dropped.
     */
    private String[] mAryName;
    private String[] mAryCode;
    private String[] mArrayPrice;

    private TextView tv_ok, tv_no;

    // view initialization
    private View mViewP;
    private View mViewLoading;
    private View mViewC;
    private LinearLayout mLayoutAttr;
    private TextView mTxtSelect;
    private TextView mTxtPrice;


    //dataSource
    private String dataAttrId;
    /**
     * Base price string that initDataGoodsSpec parses and adds the option prices to.
     */
    private String dataPrice;
    private String dataGid;

    /**
     * Number of groups. It bounds the per-group arrays and is the count of chosen ids that
     * triggers the price update.
     */
    private int listSize;
    /**
     * listener
     */
    private AttributeListener attributeListener;

    public WinDialogAttr(Context context,Activity activity) {
        super.createWindowView(context,activity);
        super.setPopuWinSize(0,-1);
    }

    /**
     * Anchors the popup at the bottom of the parent's window, then calls the base lightOff.
     */
    public void show(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        super.lightOff();
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.dialog_goods_attribute;
    }

    @Override
    protected void createContentView(View contentView) {
        mViewP = contentView.findViewById(R.id.attr_layout_p);
        mLayoutAttr = (LinearLayout) contentView.findViewById(R.id.attr_layout);
        mTxtSelect = (TextView) contentView.findViewById(R.id.text_view0);
        mTxtPrice = (TextView) contentView.findViewById(R.id.text_view1);
        mViewC = contentView.findViewById(R.id.attr_layout_c);
        tv_ok = contentView.findViewById(R.id.tv_ok);
        tv_no = contentView.findViewById(R.id.tv_no);
        // mViewC is registered but reaches the default branch, so taps on it keep the window open,
        // while taps on mViewP dismiss it.
        mViewP.setOnClickListener(this);
        mViewC.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        mViewLoading = contentView.findViewById(R.id.attr_loading);
        mViewLoading.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    public void setAttributeListener(AttributeListener attributeListener) {
        this.attributeListener = attributeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no://cancel
                dismiss();
                break;
            case R.id.tv_ok: //confirm
                // dataAttrId is set on every handler pass, even to an empty string, so null only
                // means no selection message has run yet. The fixed type 6 is passed to the
                // listener, and both branches dismiss.
                if (dataAttrId != null) {
                    if (attributeListener != null)
                        attributeListener.instruct(6,dataGid,dataAttrId);
                    dismiss();
                } else {
                    ToastUtils.getInstance().msg("丢失规格请重新选择");
                    dismiss();
                }
                break;
            case R.id.attr_layout_p:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Call this after the content view exists, since setLayoutAttr returns early when mLayoutAttr
     * is null. Example: two groups give arrays of length 2, messages (0,0) and (1,0), and option 0
     * of each group highlighted.
     */
    public void initAutoFlowLayout(List<GoodsCustomAttrs> lt, String goodsId, String price) {
        dataGid = goodsId;
        dataPrice = price;
        mListSpName.clear();
        mListSpName.addAll(lt);
        listSize = mListSpName.size();
        mItemList = new ArrayList<>();
        mAryName = new String[listSize];
        mAryCode = new String[listSize];
        mArrayPrice = new String[listSize];
        List<GoodsCustomAttrs> listSpName = new ArrayList<>();
        for (int i = 0; i < listSize; i++) {
            listSpName.add(mListSpName.get(i));
            // Messages go onto the handler's queue instead of running now, so they are handled
            // after this method has built mItemList. arg2 = 0 preselects the first option.
            Message msg = new Message();
            msg.what = 100;
            msg.arg1 = i;
            msg.arg2 = 0;
            mHandler.sendMessage(msg);
        }
        // Shared params for every option view: wrap content, with the margins set below.
        layoutParams = new AutoFlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 15;
        layoutParams.topMargin = 9;
        layoutParams.bottomMargin = 9;
        // position1 = 0 highlights the first option of every group, matching the queued messages.
        setLayoutAttr(listSpName, 0);
    }

    /**
     * Rebuilds every group row: inflates one item per group, fills its AutoFlowLayout with a
     * TextView per option, styles the option at position1 red and the rest grey, and appends the
     * group's TextViews to mItemList. mItemList is not cleared here; initAutoFlowLayout supplies a
     * fresh list.
     */
    private void setLayoutAttr(List<GoodsCustomAttrs> arySp, int position1) {
        if (mLayoutAttr == null)
            return;
        mLayoutAttr.removeAllViews();
        if (arySp == null)
            return;

        for (int i = 0; i < arySp.size(); i++) {
            //创建itemView
            View view = LayoutInflater.from(mContext).inflate(R.layout.mall_item_attr_sel, null);
            TextView txtName = (TextView) view.findViewById(R.id.item_txt);
            AutoFlowLayout mFlowView = (AutoFlowLayout) view.findViewById(R.id.item_flow);
            mFlowView.removeAllViews();
            txtName.setText(arySp.get(i).getName());
            List<GoodsCustomAttr> listSp = arySp.get(i).getSp();
            List<TextView> ltTxt = new ArrayList<>();
            for (int ck = 0; ck < listSp.size(); ck++) {
                GoodsCustomAttr bean = listSp.get(ck);
                TextView mTvName = new TextView(mContext);
                ltTxt.add(mTvName);
                mTvName.setText(bean.getType());
                if (ck == position1) {
                    mTvName.setTextColor(Color.parseColor("#e60012"));
                    mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_red));
                } else {
                    mTvName.setTextColor(Color.parseColor("#A2A2A2"));
                    mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_grey));
                }
                //设置点击事件
                mTvName.setOnClickListener(new ItemClick(i, ck));
                mFlowView.addView(mTvName, layoutParams);
            }
            mItemList.add(ltTxt);
            mLayoutAttr.addView(view);
        }
    }

    /**
     * Total is the base dataPrice plus each non-empty chosen option price, summed with
     * MathDoubleUtil. Example: base "100" with options "5" and "2.5" gives 107.5, shown through
     * MathDoubleUtil.format. A parse error is caught and leaves the shown price as it was.
     */
    private void initDataGoodsSpec(String goodsId, String strSpec) {
        double dPrice = 0;
        try {
            for (int i = 0; i < mArrayPrice.length; i++) {
                if (!TextUtils.isEmpty(mArrayPrice[i])) {
                    double dPi = Double.parseDouble(mArrayPrice[i]);
                    dPrice = MathDoubleUtil.add(dPi, dPrice);
                }
            }

            if (mTxtPrice != null) {
                double price = Double.parseDouble(dataPrice);
                dPrice = MathDoubleUtil.add(price, dPrice);
                mTxtPrice.setText(MathDoubleUtil.format(dPrice));
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Holds the group and option index of one option view. On a tap it queues the same what = 100
     * message that is used for preselection.
     */
    class ItemClick implements View.OnClickListener {
        int groupIndex;
        int optionIndex;

        public ItemClick(int groupIndex, int optionIndex) {
            this.groupIndex = groupIndex;
            this.optionIndex = optionIndex;
        }

        @Override
        public void onClick(View v) {
            Message msg = new Message();
            msg.what = 100;
            msg.arg1 = groupIndex;
            msg.arg2 = optionIndex;
            mHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what != 100)
                return;

            if (mListSpName == null)
                return;
            // arg1 is the group index p, and arg2 is the option index c within that group.
            int p = msg.arg1;
            int c = msg.arg2;
            String spVal = "";
            String spName = "";
            int sss = 0;
            // Records the id, name and price of option c. If c is out of range, nothing is stored
            // for group p.
            for (int i = 0; i < mListSpName.get(p).getSp().size(); i++) {
                GoodsCustomAttr sp = mListSpName.get(p).getSp().get(i);
                if (c == i) {
                    mAryCode[p] = sp.getId();
                    mAryName[p] = sp.getType();
                    mArrayPrice[p] = sp.getPrice();
                }
            }

            //更改数值
            for (int i = 0; i < listSize; i++) {
                if (p == i) {
                    for (int tk = 0; tk < mItemList.get(p).size(); tk++) {
                        if (c == tk) {
                            mItemList.get(p).get(tk).setTextColor(Color.parseColor("#e60012"));
                            mItemList.get(p).get(tk).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_red));
                        } else {
                            mItemList.get(p).get(tk).setTextColor(Color.parseColor("#A2A2A2"));
                            mItemList.get(p).get(tk).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_grey));
                        }
                    }
                }
                if (!TextUtils.isEmpty(mAryCode[i])) {
                    if (i > 0)
                        spVal += ",";
                    spVal += mAryCode[i];
                    sss += 1;
                }
                if (!TextUtils.isEmpty(mAryName[i])) {
                    if (i > 0)
                        spName += "\r";
                    spName += mAryName[i];
                }
            }

            //显示
            mTxtSelect.setText("" + spName);

            // Stored on every message, so confirm sends whatever is chosen at that moment.
            dataAttrId = spVal;

            // The price refreshes only once each group has a chosen id.
            if (sss == listSize) {
                initDataGoodsSpec(dataGid, spVal);
            }
        }
    };
    /**
     * Callback for confirm. type is the fixed code 6 from this class, gid is the goods id and
     * attrId is the comma-joined option ids.
     */
    public interface AttributeListener {
        void instruct(int type, String gid, String attrId);
    }
}
