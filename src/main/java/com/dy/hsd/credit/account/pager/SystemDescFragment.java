/*
 * Shows the static "关于我们" page: a title bar whose back button sends operate(0, "") to the page
 * listener, and the mine_system_about layout with no views bound and no data loaded.
 */
package com.dy.hsd.credit.account.pager;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;

/**
 * 关于我们
 */

public class SystemDescFragment extends DyBasePager {

    TextView txtTrue;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("关于我们");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {//返回按钮
                    if (pageClickListener != null)
                        pageClickListener.operate(0, "");
                }
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_system_about;
    }

    /**
     * Nothing is looked up or bound here, so the page shows the inflated layout as it is.
     */
    @Override
    protected void onCreateViewContent(View view) {


    }

    @Override
    protected void fromNetGetData() {

    }

}
