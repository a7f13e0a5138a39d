/*
 * Fills an AutoFlowLayout with one TextView tag per GoodsCustomAttr and highlights exactly one as
 * selected. Taps are only reported to the OnSelectFlowListener with the group index pIndex and the
 * tag index. To move the highlight, the caller calls setResetFlow again with the new index. The
 * constructor draws the tags at once with the first tag selected.
 */
package com.dy.hsd.credit.fitment.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.widget.AutoFlowLayout;

import java.util.List;

/**
 * 处理标签，格式: 只能单选
 */

public class AutoFlowUtils {

    private Context mContext;
    private int pIndex;
    private List<GoodsCustomAttr> listData;
    private AutoFlowLayout mFlowLayout;
    private AutoFlowLayout.LayoutParams layoutParams;
    private OnSelectFlowListener selectListener;

    public AutoFlowUtils(Context ctx, int pos, List<GoodsCustomAttr> list,
                         AutoFlowLayout flowLayout, OnSelectFlowListener sListener) {
        this.mContext = ctx;
        this.pIndex = pos;
        this.listData = list;
        this.mFlowLayout = flowLayout;
        // One LayoutParams object is shared by every tag, so every tag gets the same 5 and 9
        // margins.
        this.layoutParams = new AutoFlowLayout.LayoutParams(AutoFlowLayout.LayoutParams.WRAP_CONTENT, AutoFlowLayout.LayoutParams.WRAP_CONTENT);
        this.layoutParams.leftMargin = 5;
        this.layoutParams.rightMargin = 5;
        this.layoutParams.topMargin = 9;
        this.layoutParams.bottomMargin = 9;
        this.selectListener = sListener;
        // An empty id takes the early return in getIndexChoose, so the first tag starts out
        // selected.
        int selectIndex = getIndexChoose("");
        setResetFlow(selectIndex);
    }

    /**
     * Returns the index of the first entry whose type equals idStr. A null list, an empty id and
     * no match all return 0, so "not found" looks the same as "first item".
     */
    private int getIndexChoose(String idStr) {

        if (listData == null || TextUtils.isEmpty(idStr)) {
            return 0;
        }

        for (int i = 0; i < listData.size(); i++) {
            GoodsCustomAttr bean = listData.get(i);
            if (TextUtils.equals(idStr, bean.getType())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Clears the layout and rebuilds every tag, so calling it again with another index replaces
     * the old highlight instead of stacking tags.
     */
    public void setResetFlow(int selectIndex) {
        try {
            mFlowLayout.removeAllViews();
            // 生成选择标签
            for (int i=0; i<listData.size(); i++) {
                final GoodsCustomAttr bean = listData.get(i);

                TextView mTvName = new TextView(mContext);
                mTvName.setText(bean.getType());

                if (i == selectIndex) {
                    if (selectListener != null) {
                        // Selection made while building passes null as the first argument, while a
                        // user tap passes this instance, so a listener can tell the two apart.
                        selectListener.onSelect(null, pIndex, i);
                    }
                    mTvName.setTextColor(Color.parseColor("#e60012"));
                    mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_red ));
                } else {
                    mTvName.setTextColor(Color.parseColor("#A2A2A2"));
                    mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_grey ));
                }
                // The tag index is stored on the view and read back in onClick, because the loop
                // variable i cannot be captured by the listener.
                mTvName.setTag(i);
                mTvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectListener != null) {
                            selectListener.onSelect(AutoFlowUtils.this, pIndex, (int)v.getTag());
                        }
                    }
                });
                mFlowLayout.addView(mTvName, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnSelectFlowListener {
        void onSelect(AutoFlowUtils selectSizeFlow, int pIndex, int cIndex);
    }

    /**
     * Only the view is removed; listData is untouched, so the next setResetFlow brings the tag
     * back. Tags after it keep their old stored indexes.
     */
    public void removeItem(int indexI) {
        View mChildItem = mFlowLayout.getChildAt(indexI);
        mFlowLayout.removeView(mChildItem);
    }
}
