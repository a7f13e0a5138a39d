/*
 * Reuses ArticleH5Fragment and only replaces its title bar with one fixed to 视频详情, whose click
 * finishes the hosting activity.
 */
package com.dy.hsd.credit.common.pager;

import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.view.View;

/**
 * 视频详情：adv_info 的文章与视频(args articleId, articleType)
 */
public class VideoGoodsDetailFragment extends ArticleH5Fragment {

    @Override
    protected View titleBarSet() {
        // mContext is not declared here; it comes from the parent fragment class.
        DyTitleText tv = new DyTitleText(mContext);
        tv.setTxtTitleName("视频详情");
        tv.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return tv;
    }
}
