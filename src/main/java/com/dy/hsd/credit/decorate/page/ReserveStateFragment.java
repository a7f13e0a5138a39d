/*
 * Shows the result of a booking with no network calls. onCreateViewId reads the "reserve" and
 * "information" arguments, and onCreateViewContent picks the success or failure icon and texts
 * from them. Tapping the title finishes the activity.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;

public class ReserveStateFragment extends DyBasePager {

    private String dataState;
    private String dataInfo;

    private ImageView imageIcon;//icon
    private TextView reTxtName;//name
    private TextView reTxtInfo;//info

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("预约");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataState = getArguments().getString("reserve");
            dataInfo = getArguments().getString("information");
        }
        return R.layout.decorate_reserve_state;
    }

    @Override
    protected void onCreateViewContent(View view) {
        imageIcon = view.findViewById(R.id.reserve_img_icon);
        reTxtName = view.findViewById(R.id.reserve_txt_0);
        reTxtInfo = view.findViewById(R.id.reserve_txt_info);

        // Only the exact value "success" counts as success; any other value, including a missing
        // one, shows the failure layout. On success the info text is appended after a fixed notice
        // line.
        if (TextUtils.equals(dataState, "success")) {
            imageIcon.setImageResource(R.mipmap.chenggong);
            reTxtName.setText("恭喜您，预约成功");
            reTxtInfo.setText("请保持电话通畅，为了您的消费权益和售后服务保障，合同签订后请线上支付。\n" + dataInfo);
        } else {
            imageIcon.setImageResource(R.mipmap.shibai);
            reTxtName.setText("很抱歉，预约失败");
            // On failure, a missing or empty info string falls back to a fixed apology text.
            if (TextUtils.isEmpty(dataInfo)) {
                reTxtInfo.setText("很遗憾，试试其他预约吧！");
            } else {
                reTxtInfo.setText(dataInfo);
            }
        }
    }

    @Override
    protected void fromNetGetData() {
    }
}
