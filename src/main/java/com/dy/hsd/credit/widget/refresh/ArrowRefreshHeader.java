/*
 * Draws a pull-to-refresh header whose visible part is an inner container whose height follows the
 * drag. onMove adds drag distance to that height and switches between normal and
 * release-to-refresh around the header's measured natural height. releaseAction either starts
 * refreshing and settles at that height, or animates back to 0. refreshComplete shows the done
 * text, then after 200 ms reset collapses the header, and 500 ms later the state returns to
 * normal. The current state lives in mState and uses the BaseRefreshHeader codes.
 */
package com.dy.hsd.credit.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;

import java.util.Date;

/**
 * 刷新头部view
 */
public class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    private TextView viewTxtState;
    private ProgressBar viewProgress;
    private ImageView viewImgState;
    private TextView txtTime;
    /**
     * Starts in the normal state, so the first setState(STATE_NORMAL) is ignored.
     */
    private int mState = STATE_NORMAL;
    private View mContainer;
    /**
     * Natural height of the header, measured once in initView. It is both the threshold for
     * release-to-refresh and the height held while refreshing.
     */
    public int mMeasuredHeight;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // 初始情况，设置下拉刷新view高度为0
        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.common_refresh_new, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity keeps the growing container aligned to the lower edge of the header.
        setGravity(Gravity.BOTTOM);

        viewTxtState = (TextView) mContainer.findViewById(R.id.refresh_header_txt);
        txtTime = (TextView) mContainer.findViewById(R.id.refresh_header_txt1);
        viewProgress = (ProgressBar) mContainer.findViewById(R.id.refresh_header_pro);
        viewProgress.setVisibility(View.GONE);
        viewImgState = (ImageView) mContainer.findViewById(R.id.refresh_header_imgState);
        viewImgState.setVisibility(View.GONE);


        // The height measured here becomes mMeasuredHeight.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mMeasuredHeight = getMeasuredHeight();

    }

    /**
     * Repeated states are ignored. The progress bar shows only while refreshing, and each state
     * sets its own text. mState is updated last, so the branches can still compare against the
     * previous state.
     */
    public void setState(int state) {
        if (state == mState) return;

        if (state == BaseRefreshHeader.STATE_REFRESHING) {  // 显示进度
            viewProgress.setVisibility(View.VISIBLE);
        } else if (state == BaseRefreshHeader.STATE_DONE) {
            viewProgress.setVisibility(View.GONE);
        }else {
            viewProgress.setVisibility(View.GONE);
        }

        switch (state) {
            case STATE_NORMAL:
                if (mState == STATE_RELEASE_TO_REFRESH) {

                }

                viewTxtState.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (mState != STATE_RELEASE_TO_REFRESH) {
                    viewTxtState.setText("松开刷新");

                }
                break;
            case STATE_REFRESHING:
                viewTxtState.setText("正在刷新...");
                break;
            case STATE_DONE:
                viewTxtState.setText("刷新完成");
                break;
            default:
        }

        mState = state;
    }

    /**返回状态
     * @return 当前状态
     */
    public int getState() {
        return mState;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                reset();
            }
        }, 200);
    }

    /**
     * Negative heights are clamped to 0, so a drag of -30 on a height of 20 leaves 0.
     */
    public void setVisibleHeight(int height) {
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onMove(float delta) {
        // Upward moves are ignored while the header is hidden. Once refreshing or done (state 2 or
        // 3), the height still follows the drag but the state is left unchanged. For example, with
        // mMeasuredHeight 120, a height of 100 and a delta of 30 give 130, which switches to
        // release-to-refresh.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (mState <= STATE_RELEASE_TO_REFRESH) { // 未处于刷新状态，更新状态
                if (getVisibleHeight() > mMeasuredHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        if (height == 0) // 不可见状态
            isOnRefresh = false;

        // Refreshing starts only when the header is pulled past its natural height while normal or
        // release-to-refresh. In that case it returns true and settles at mMeasuredHeight. A
        // refresh already running also settles there but returns false, and any other state
        // animates to 0.
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        if (mState == STATE_REFRESHING && height <= mMeasuredHeight) {
        }
        int destHeight = 0; // 默认高度为0，隐藏状态
        if (mState == STATE_REFRESHING) {
            destHeight = mMeasuredHeight;
        }
        smoothScrollTo(destHeight);
        return isOnRefresh;
    }

    // 重置
    public void reset() {
        // Collapses over 300 ms. The state returns to normal only after the 500 ms delay, so the
        // collapse has finished first.
        smoothScrollTo(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_NORMAL);
            }
        }, 500);
    }

    // 平滑动画显示隐藏
    private void smoothScrollTo(int destHeight) {
        // Animates from the current visible height to destHeight over 300 ms, applying each value
        // through setVisibleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** 友好型时间显示
     *  @param  time 时间
     *  @return 相对当前的时间描述
     */
    public static String friendlyTime(Date time) {
        // Elapsed whole seconds since time. A month counts as 30 days and a year as 360 days, so
        // 90000 s gives "1天前" and 7776000 s gives "3月前".
        int ct = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);
        String s = "";
        if (ct == 0) {
            s = "刚刚";
        } else if (ct > 0 && ct < 60) {
            s = ct + "秒前";
        } else if (ct >= 60 && ct < 3600) {
            s = Math.max(ct / 60, 1) + "分钟前";
        } else if (ct >= 3600 && ct < 24 * 3600) {
            s = (ct / 3600) + "小时前";
        } else if (ct >= 24 * 3600 && ct < 30 * 24 * 3600) {
            int day = ct / (24 * 3600);
            s = day + "天前";
        } else if (ct >= 30 * 24 * 3600 && ct < 30 * 24 * 3600 * 12) {
            s = (ct / (30 * 24 * 3600)) + "月前";
        } else {
            s = (ct / (30 * 24 * 3600 * 12)) + "年前";
        }
        return s;
    }

}
