/*
 * Vertical ticker built on ViewFlipper. Each item becomes a one-line TextView child, and every 3
 * seconds the next line slides in from below while the current one leaves upward. setTextArrays
 * clears the old lines before adding new ones, and a tap hands the tapped view to the listener so
 * it can read the tag.
 */
package android.dy.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动快讯: one line per TextMarqueeBean, flipping upward every few seconds.
 */
public class TextMarqueeVertical extends ViewFlipper {

    public TextMarqueeVertical(Context context) {
        this(context, null);
    }

    public TextMarqueeVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        // Y values are fractions of the view's own height: in from one height below to its place,
        // out from its place to one height above.
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(500);
        return anim;
    }

    /**
     * Each line's tag is its bean; a tap hands that line to listener. isVideo marks the lines with a play sign.
     */
    public void setTextArrays(List<TextMarqueeBean> list, boolean isVideo, final TextMarqueeListener listener) {
        // Clearing first makes a second call replace the lines instead of appending to them.
        releaseResources();
        for (TextMarqueeBean bean : list) {
            TextView mTv = new TextView(getContext());
            mTv.setText(isVideo ? "▶ " + bean.name : bean.name);
            mTv.setSingleLine(true);
            mTv.setEllipsize(TextUtils.TruncateAt.END);
            mTv.setGravity(Gravity.CENTER_VERTICAL);
            mTv.setTag(bean);
            mTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is checked at tap time, so null is allowed and taps then do
                    // nothing.
                    if (listener != null) listener.onClick(v);
                }
            });
            addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single line stays still, and an empty list leaves the view blank.
        if (list.size() > 1) startFlipping();
    }

    /**
     * Plain lines: each line's tag is its text.
     */
    public void setTextArrays(String[] texts, boolean isVideo, TextMarqueeListener listener) {
        List<TextMarqueeBean> list = new ArrayList<>();
        for (String text : texts) {
            TextMarqueeBean bean = new TextMarqueeBean();
            bean.name = text;
            list.add(bean);
        }
        setTextArrays(list, isVideo, listener);
        // Tags are overwritten after the shared build, so listeners here get a String. This relies
        // on one child per text, in the same order.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTag(texts[i]);
        }
    }

    public void releaseResources() {
        stopFlipping();
        removeAllViews();
    }
}
