/*
 * Displays a load-more footer row whose text, progress bar and visibility are switched by
 * setState. The inflated layout is added as the footer's only child, its image stays hidden, and
 * the text starts as the loading message.
 */
package com.dy.hsd.credit.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;

public class LoadingMoreFooter extends LinearLayout {

    /**
     * The inflated layout, exposed publicly and added as this footer's child.
     */
    public View mFooterView;
    private TextView viewTxt;
    private ProgressBar viewPro;
    private ImageView viewImg;
    /**
     * Defaults to 100 but is overwritten in initView with the footer view's measured height.
     */
    private int mFooterViewHeight = 100;

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.common_refresh_load, null);
        // The inflated view fills the width and wraps its content height.
        mFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPro = (ProgressBar) mFooterView.findViewById(R.id.refresh_footer_pro);
        viewTxt = (TextView) mFooterView.findViewById(R.id.refresh_footer_txt);
        viewImg = (ImageView) mFooterView.findViewById(R.id.refresh_footer_img);
        viewImg.setVisibility(View.GONE);
        mFooterViewHeight = mFooterView.getMeasuredHeight();
        addView(mFooterView);
        viewTxt.setText("正在加载...");
    }

    /**
     * Loading and no-more keep the footer visible, with the progress bar shown only while loading.
     * Complete hides the whole footer with GONE. Code 11 shows the footer with its own text and no
     * progress bar, and any other value changes nothing.
     */
    public void setState(int state) {
        switch(state) {
            case STATE_LOADING:
                viewTxt.setText("正在加载...");
                viewPro.setVisibility(View.VISIBLE);
                viewImg.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                viewTxt.setText("加载更多 ");
                viewPro.setVisibility(View.GONE);
                viewImg.setVisibility(View.GONE);
                setVisibility(View.GONE);
                break;
            case STATE_NOMORE:
                viewTxt.setText("暂无更多");
                viewPro.setVisibility(View.GONE);
                viewImg.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case 11:
                viewTxt.setText("更多职位");
                viewPro.setVisibility(View.GONE);
                viewImg.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
