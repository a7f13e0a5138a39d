package com.dy.hsd.credit.apply;

import android.content.Intent;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;

/**
 * 入驻成功：显示入驻类型与名称，可下载商家端(args url, type, name)
 */
public class JoinSuccessFragment extends DyBasePager {
    private String dataUrl, dataType, dataName;

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("入驻成功");
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataUrl = getArguments().getString("url");
            dataType = getArguments().getString("type");
            dataName = getArguments().getString("name");
        }
        return R.layout.apply_join_success;
    }

    @Override
    protected void onCreateViewContent(View view) {
        TextView txtInfo = view.findViewById(R.id.join_tv_success);
        txtInfo.setText(strNull(dataName, "") + " " + strNull(dataType, "") + "入驻成功");
        View btnDown = view.findViewById(R.id.join_btn_down);
        btnDown.setVisibility(TextUtils.isEmpty(dataUrl) ? View.GONE : View.VISIBLE);
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dataUrl)));
            }
        });
    }

    @Override
    protected void fromNetGetData() {
    }
}
