/*
 * Shows a nearby listing in three tabs, each an instance of one fragment class told apart by a
 * "type" argument ("3", "1", "2"), with the active tab highlighted by resetTextView. Tab fragments
 * are built lazily and then reused. Tapping the title's search text opens SearchForemanActivity.
 * Its reply updates the shown place and the coordinates used for tabs built later, and it is
 * forwarded to every tab already built.
 */
package com.dy.hsd.credit.decorate;

import android.content.Intent;
import android.dy.base.DyBaseActivityVpt;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.BaiDuLocation;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.page.NearbyForemanFragment;

/**
 * @title 当地工匠 Activity
 */
public class ForemanActivity extends DyBaseActivityVpt implements View.OnClickListener {

    private TextView tabTxt0, tabTxt1, tabTxt2 //标题 tab
            , tabTxtFind;// 查找 城市 地址
    private NearbyForemanFragment mFragment0, mFragment1, mFragment2;

    /**
     * Seeded from the coordinates in BaiDuLocation's static fields when the activity is
     * constructed; onActivityResult replaces them after a search.
     */
    String dataLat = BaiDuLocation.localLat;
    String dataLng = BaiDuLocation.localLnt;

    @Override
    protected View titleBarSet() {
        View titleView = LayoutInflater.from(mContext).inflate(R.layout.decorate_foreman_title, null);
        DyTitleText txtTitle = titleView.findViewById(R.id.title_txt);
        txtTitle.setTxtTitleName("附近");
        txtTitle.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View currentView) {
                finish();
            }
        });
        tabTxt0 = titleView.findViewById(R.id.text_tab0);
        tabTxt1 = titleView.findViewById(R.id.text_tab1);
        tabTxt2 = titleView.findViewById(R.id.text_tab2);
        tabTxt0.setOnClickListener(this);
        tabTxt1.setOnClickListener(this);
        tabTxt2.setOnClickListener(this);
        // 点击查找
        tabTxtFind = titleView.findViewById(R.id.text_view);
        tabTxtFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inFind = new Intent(mContext, SearchForemanActivity.class);
                inFind.putExtra("tab", "localArea");
                // Request code 3041 is what onActivityResult matches to recognise this search's
                // reply.
                startActivityForResult(inFind, 3041);
            }
        });

        // Tab 0 starts highlighted, matching the index page returned by dyPagesAddIndex.
        resetTextView(0);
        return titleView;
    }

    @Override
    protected void getExtras() {

    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // The index page is tab 0 with type "3"; its arguments hold only the type, with no lat or
        // lng, and onClick's tab-0 branch reuses this instance rather than building one with
        // coordinates.
        if (mFragment0 == null) {
            mFragment0 = new NearbyForemanFragment();
            Bundle bundle0 = new Bundle();
            bundle0.putString("type", "3");
            mFragment0.setArguments(bundle0);
        }
        return mFragment0;
    }

    @Override
    public void operate(int instruct, String str0) {

    }

    // 点击回调
    @Override
    public void onClick(View view) {
        // Each tab's fragment takes dataLat and dataLng as they are when it is first opened; later
        // switches reuse the instance, and only onActivityResult forwarding passes newer
        // coordinates to it.
        switch (view.getId()) {
            case R.id.text_tab0:
                if (mFragment0 == null) {
                    mFragment0 = new NearbyForemanFragment();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("type", "3");
                    bundle0.putString("lat", dataLat);
                    bundle0.putString("lng", dataLng);
                    mFragment0.setArguments(bundle0);
                }
                super.dyPagesAddChild(mFragment0, "index");
                resetTextView(0);
                break;
            case R.id.text_tab1:
                if (mFragment1 == null) {
                    mFragment1 = new NearbyForemanFragment();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("type", "1");
                    bundle0.putString("lat", dataLat);
                    bundle0.putString("lng", dataLng);
                    mFragment1.setArguments(bundle0);
                }
                super.dyPagesAddChild(mFragment1, "foreman");
                resetTextView(1);
                break;
            case R.id.text_tab2:
                if (mFragment2 == null) {
                    mFragment2 = new NearbyForemanFragment();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("type", "2");
                    bundle0.putString("lat", dataLat);
                    bundle0.putString("lng", dataLng);
                    mFragment2.setArguments(bundle0);
                }
                super.dyPagesAddChild(mFragment2, "workman");
                resetTextView(2);
                break;
        }
    }

    // 样式修改
    private void resetTextView(int currentIn) {
        // Only the selected index gets #E8645F and the other two get #A6A6A6; an index outside 0
        // to 2 changes nothing.
        switch (currentIn) {
            case 0:
                tabTxt0.setTextColor(Color.parseColor("#E8645F"));
                tabTxt1.setTextColor(Color.parseColor("#A6A6A6"));
                tabTxt2.setTextColor(Color.parseColor("#A6A6A6"));
                break;
            case 1:
                tabTxt0.setTextColor(Color.parseColor("#A6A6A6"));
                tabTxt1.setTextColor(Color.parseColor("#E8645F"));
                tabTxt2.setTextColor(Color.parseColor("#A6A6A6"));
                break;
            case 2:
                tabTxt0.setTextColor(Color.parseColor("#A6A6A6"));
                tabTxt1.setTextColor(Color.parseColor("#A6A6A6"));
                tabTxt2.setTextColor(Color.parseColor("#E8645F"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //查询城市回调
        if (requestCode == 3041 && resultCode == 4130) {
            if (data != null) {
                String sCity = data.getStringExtra("city");
                String sAddress = data.getStringExtra("address");
                // City and address are joined with no separator, so "A" and "B" show as "AB", and
                // a missing extra appears as the text "null".
                tabTxtFind.setText(sCity + sAddress);
                dataLat = data.getStringExtra("lat");
                dataLng = data.getStringExtra("lng");

                // Forwards the same reply to each tab already built; tabs built later get the new
                // dataLat and dataLng in their arguments instead.
                if (mFragment0 != null) {
                    mFragment0.onActivityResult(requestCode, resultCode, data);
                }
                if (mFragment1 != null) {
                    mFragment1.onActivityResult(requestCode, resultCode, data);
                }
                if (mFragment2 != null) {
                    mFragment2.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
