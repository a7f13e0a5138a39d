/*
 * Fills an AutoFlowLayout with one TextView chip per GoodsSpVal, colouring the chip at a chosen
 * index red and every other chip grey. The constructor sets the margins shared by all chips and
 * builds the layout at once. The chosen chip fires onSelect with a null util while it is built. A
 * tap fires onSelect with this util and the tapped position. A tap does not restyle anything, so
 * the highlight only moves when setResetFlow is called again.
 */
package com.dy.hsd.credit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.bean.GoodsSpVal;

import java.util.List;

public class AutoFlowLayoutUtil1 {

    /**
     * Passed unchanged as parentIndex in every onSelect call, so one listener can serve several
     * flow layouts.
     */
    private int pIndex; //可能是第一行 第二行 流式布局的索引位置
    private List<GoodsSpVal> listData;//流式布局数据
    private AutoFlowLayout mFlowLayout;//流式布局
    private Context mContext;//上下文
    /**
     * One instance is shared by every chip added; its margins are in pixels.
     */
    AutoFlowLayout.LayoutParams layoutParams;//参数
    private OnSelectFlowListener selectListener;//选择监听


    public AutoFlowLayoutUtil1(Context context, int pIndex, List<GoodsSpVal> listData, AutoFlowLayout afBrand, OnSelectFlowListener selectFlowListener) {
        this.mContext = context;
        this.pIndex = pIndex;
        this.listData = listData;
        this.mFlowLayout = afBrand;
        layoutParams = new AutoFlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 15;
        layoutParams.topMargin = 9;
        layoutParams.bottomMargin = 9;
        this.selectListener = selectFlowListener;

        // selectListener is assigned before this call so that it receives the initial selection;
        // getIndexChoose("") returns 0, so the first item starts selected.
        setResetFlow(getIndexChoose(""));
    }


    /**
     * Linear search for the first entry whose sp_val_name equals dataBrand. A null list, an empty
     * name or no match all return 0, the same as a match at 0; for names ["Red","Blue"], "Blue"
     * gives 1 and "Green" gives 0.
     */
    public int getIndexChoose(String dataBrand) {
        if (listData == null || TextUtils.isEmpty(dataBrand)) {
            return 0;
        } else {
            for (int i = 0; i < listData.size(); i++) {
                if (TextUtils.equals(dataBrand, listData.get(i).getSp_val_name())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /*
    重新构建流式布局，选中 index 对应的项
     */
    public void setResetFlow(int index) {
        // Any exception, such as a null listData, is swallowed, leaving only the chips added
        // before it.
        try {
            // Clears earlier chips so that a rebuild does not append duplicates.
            mFlowLayout.removeAllViews();
            for (int i = 0; i < listData.size(); i++) {
                GoodsSpVal bean = listData.get(i);
                TextView mTvName = new TextView(mContext);
                mTvName.setText(bean.getSp_val_name());
                // An index outside 0..size-1, such as -1, highlights no chip and fires no
                // onSelect.
                if (i == index) {//选中项
                    if (selectListener != null) {
                        // A null util marks a selection made while building rather than by a tap.
                        selectListener.onSelect(null, pIndex, i);
                    }
                    mTvName.setTextColor(Color.parseColor("#e60012"));
                    mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_red));

                } else {
                    mTvName.setTextColor(Color.parseColor("#A2A2A2"));
                    mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_grey));
                }
                // The tag carries the list position to the shared click handler, which unboxes it
                // with the int cast.
                mTvName.setTag(i);
                mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectListener != null) {
                            selectListener.onSelect(AutoFlowLayoutUtil1.this, pIndex, (int) v.getTag());
                        }
                    }
                });
                mFlowLayout.addView(mTvName, layoutParams);
            }
        } catch (Exception e) {
        }

    }

    /*
    移除一个item
     */
    public void removeItem(int indexI) {
        // indexI is a child position; removing a chip shifts later chips down while their tags
        // keep the original list positions.
        View mChildItem = mFlowLayout.getChildAt(indexI);
        mFlowLayout.removeView(mChildItem);
    }

    public interface OnSelectFlowListener {   //定义一个接口
        /**
         * flowLayoutUtil is null when fired from setResetFlow and set on a tap; index is the
         * position in listData.
         */
        void onSelect(AutoFlowLayoutUtil1 flowLayoutUtil, int parentIndex, int index);
    }


}
