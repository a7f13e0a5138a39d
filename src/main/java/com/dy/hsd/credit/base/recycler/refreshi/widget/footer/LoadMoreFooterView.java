/*
 * Footer view that inflates one layout with three child views and shows at most one of them,
 * chosen by a Status value. The mStatus field is assigned only inside setStatus(Status), and the
 * two-argument overload also goes through it, so getStatus and canLoadMore match what was last
 * shown. The constructor starts in GONE, which hides all three views.
 */
package com.dy.hsd.credit.base.recycler.refreshi.widget.footer;

import android.content.Context;
import android.dy.AppConfig;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 加载更多底部视图：隐藏、加载中、出错、已到底
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private Status mStatus;
    private View mLoadingView, mErrorView;
    private TextView mTheEndView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout's views become children of this frame and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(AppConfig.id("irLoadFooterLay"), this, true);
        mLoadingView = findViewById(AppConfig.id("irLoadFooterIng"));
        mErrorView = findViewById(AppConfig.id("irLoadFooterError"));
        mTheEndView = (TextView) findViewById(AppConfig.id("irLoadFooterEnd"));
        setStatus(Status.GONE);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
        mLoadingView.setVisibility(status == Status.LOADING ? VISIBLE : View.GONE);
        mErrorView.setVisibility(status == Status.ERROR ? VISIBLE : View.GONE);
        mTheEndView.setVisibility(status == Status.THE_END ? VISIBLE : View.GONE);
    }

    /*显示状态并替换到底提示文字*/
    public void setStatus(Status status, String endText) {
        // The text is set before the status, so the end view already holds its new text when it
        // turns visible. With any status other than THE_END the text is stored but stays hidden.
        mTheEndView.setText(endText);
        setStatus(status);
    }

    /*隐藏或出错时才可再次加载*/
    public boolean canLoadMore() {
        return mStatus == Status.GONE || mStatus == Status.ERROR;
    }
}
