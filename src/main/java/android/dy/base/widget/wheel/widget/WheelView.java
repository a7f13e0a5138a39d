/*
 * Adapts the base wheel to list data. The adapter supplies the rows, and onSizeChanged rebuilds
 * the background from the current skin, style and wheel size. A changing listener drives a joined
 * wheel: when the selected item changes, its String.valueOf form is the key into the join map. The
 * list found there becomes the joined wheel's data, which resets that wheel to its first item.
 */
package android.dy.base.widget.wheel.widget;

import android.content.Context;
import android.dy.base.widget.wheel.OnWheelChangedListener;
import android.dy.base.widget.wheel.adapter.BaseWheelAdapter;
import android.dy.base.widget.wheel.graphics.DrawableFactory;
import android.graphics.Color;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.List;

/**
 * 描述: 列表滚轮 (IWheelView) on the base wheel: list data through a BaseWheelAdapter, a skin drawn by
 * DrawableFactory, and a joined wheel whose data follows this wheel's selected item.
 */
public class WheelView<T> extends android.dy.base.widget.wheel.WheelView implements IWheelView<T> {
    /**
     * Skin, style and wheel size take effect when onSizeChanged next builds the background
     * drawable.
     */
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mWheelSize = WHEEL_SIZE;
    private BaseWheelAdapter<T> mAdapter;
    private WheelView<T> mJoinWheel;
    private HashMap<String, List<T>> mJoinMap;

    public enum Skin {Common, Holo, None}

    public static class WheelViewStyle {
        public int backgroundColor = Color.WHITE;
        public int holoBorderColor = Color.GRAY;
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCyclic(LOOP);
        setVisibleItems(WHEEL_SIZE);
        setClickable(CLICKABLE);
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(android.dy.base.widget.wheel.WheelView wheel, int oldValue, int newValue) {
                // Without adapter data there is no selected item to key on. A key absent from the
                // map passes null, which that wheel's adapter counts as zero items.
                if (mJoinWheel != null && mJoinMap != null && mAdapter != null && mAdapter.getData() != null)
                    mJoinWheel.setWheelData(mJoinMap.get(String.valueOf(mAdapter.getData().get(newValue))));
            }
        });
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        requestLayout();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Item height is the view height divided by the wheel size: 250 px with 5 rows gives 50 px
        // per row.
        setBackgroundDrawable(DrawableFactory.createDrawable(mSkin, w, h, mStyle, mWheelSize, h / mWheelSize));
    }

    @Override
    public void setLoop(boolean loop) {
        setCyclic(loop);
    }

    @Override
    public void setWheelClickable(boolean clickable) {
        setClickable(clickable);
    }

    @Override
    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setViewAdapter(adapter);
    }

    @Override
    public void setWheelData(List<T> datas) {
        // Requires setWheelAdapter to have run first. Setting the adapter again and selecting item
        // 0 makes the wheel show the new list from its top.
        mAdapter.setData(datas);
        setViewAdapter(mAdapter);
        setCurrentItem(0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void join(WheelView wheel) {
        mJoinWheel = wheel;
    }

    @Override
    public void joinDatas(HashMap<String, List<T>> data) {
        mJoinMap = data;
    }

    @Override
    public void setWheelSize(int wheelSize) {
        // Also sets the divisor for the item height in onSizeChanged.
        mWheelSize = wheelSize;
        setVisibleItems(wheelSize);
    }
}
