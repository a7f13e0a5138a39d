/*
 * Pull-to-refresh header that swaps between an arrow, a progress bar and a success icon as its
 * RefreshTrigger callbacks are called. onMove runs on each drag step, onRefresh when loading
 * begins, onComplete when it ends, and onReset returns the header to its idle look. The
 * constructor calls onReset, so a new header starts idle. The mRotated flag is the only state kept
 * between calls and records which way the arrow was last turned.
 */
package com.dy.hsd.credit.base.recycler.refreshi.widget.header;

import android.content.Context;
import android.dy.AppConfig;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dy.hsd.credit.base.recycler.refreshi.RefreshTrigger;

/**
 * 默认下拉刷新头：箭头、文字、进度、完成图标
 */
public class ClassicRefreshHeaderView extends FrameLayout implements RefreshTrigger {

    private TextView mTvRefresh;
    private ImageView mIvArrow, mIvSuccess;
    private ProgressBar mProgressBar;
    private Animation mRotateUp, mRotateDown;
    /**
     * True while the arrow is turned to its past-threshold position, so that onMove starts a
     * rotation only when the threshold is crossed and not on every move.
     */
    private boolean mRotated;

    public ClassicRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppConfig.id("irHeadClassicLay"), this, true);
        mTvRefresh = (TextView) findViewById(AppConfig.id("irHeadClassicTv"));
        mIvArrow = (ImageView) findViewById(AppConfig.id("irHeadClassicImgArrow"));
        mIvSuccess = (ImageView) findViewById(AppConfig.id("irHeadClassicImgOk"));
        mProgressBar = (ProgressBar) findViewById(AppConfig.id("irHeadClassicPro"));
        mRotateUp = AnimationUtils.loadAnimation(context, AppConfig.id("irHeadClassicAnimUp"));
        mRotateDown = AnimationUtils.loadAnimation(context, AppConfig.id("irHeadClassicAnimDown"));
        onReset();
    }

    @Override
    public void onMove(int offset, int headerHeight) {
        mIvArrow.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mIvSuccess.setVisibility(GONE);
        // The threshold is inclusive: with headerHeight 100, offsets 0 to 99 keep the
        // under-threshold text and the down arrow, and 100 or more switch to the other text and
        // the up arrow.
        boolean over = offset >= headerHeight;
        if (over != mRotated) {
            mRotated = over;
            // Clearing first cancels a rotation that is still running before the opposite one
            // starts.
            mIvArrow.clearAnimation();
            mIvArrow.startAnimation(over ? mRotateUp : mRotateDown);
        }
        // The label is looked up through AppConfig.id on every move, even when the threshold state
        // has not changed.
        mTvRefresh.setText(AppConfig.id(over ? "松开刷新" : "下拉刷新"));
    }

    @Override
    public void onRefresh() {
        mIvArrow.clearAnimation();
        mIvArrow.setVisibility(GONE);
        mIvSuccess.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mTvRefresh.setText(AppConfig.id("refreshIng"));
    }

    @Override
    public void onComplete() {
        // Resetting the flag means the next drag starts from the down state, so its first crossing
        // of the threshold plays the up rotation.
        mRotated = false;
        mIvArrow.clearAnimation();
        mIvArrow.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mIvSuccess.setVisibility(VISIBLE);
        mTvRefresh.setText(AppConfig.id("refreshEnd"));
    }

    @Override
    public void onReset() {
        mRotated = false;
        mIvArrow.clearAnimation();
        mIvArrow.setVisibility(VISIBLE);
        mIvSuccess.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mTvRefresh.setText(AppConfig.id("下拉刷新"));
    }
}
