/*
 * Shows the message menu with two entries. Each tap checks the member id cached by fromNetGetData.
 * If it is empty, the tap starts ActivityEnter; otherwise it reports code 11 or 21 to the host's
 * page listener.
 */
package com.dy.hsd.credit.account.message;

import android.content.Intent;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.login.ActivityEnter;

public class MessageFragment extends DyBasePager {

    //头
    private String dataMid;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= 21) {
        }
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName("消息");
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    }
                }
            }
        });
        return dyTitleText;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_message;
    }

    @Override
    protected void onCreateViewContent(View contentView) {
        contentView.findViewById(R.id.ershou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty member id opens ActivityEnter instead of forwarding the tap to the
                // host.
                if (TextUtils.isEmpty(dataMid)) {
                    startActivity(new Intent(mContext, ActivityEnter.class));
                } else {
                    if (pageClickListener != null) {
                        pageClickListener.operate(11, "");
                    }
                }
            }
        });
        contentView.findViewById(R.id.tongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dataMid)) {
                    startActivity(new Intent(mContext, ActivityEnter.class));
                } else {
                    if (pageClickListener != null) {
                        pageClickListener.operate(21, "");
                    }
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // Re-read on every data load, so an id stored after this page was created takes effect
        // from the next call onward.
        dataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");

    }
}
