/*
 * Runs a two-page location picker. The local-address page is shown first. When that page reports
 * the sentinel address "select", operate(2) swaps in the city-switch page. The title text and
 * mCurrent are updated together so the back button can tell which page is showing: from the city
 * page it returns to the local page, otherwise it closes. Picking a local address writes it into
 * the BaiDuLocation static fields and returns it with result code 121. A city chosen on the city
 * page either goes back to the local page or ends with result code 1.
 */
package com.dy.hsd.credit.common;

import android.content.Intent;
import android.dy.base.DyBaseActivityVpt;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.BaiDuLocation;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dy.hsd.credit.common.pager.SelectCityFragment;
import com.dy.hsd.credit.common.pager.SelectCityLocalFragment;
import com.dy.hsd.credit.util.OnLocalAddressListener;

public class SelectCityActivity extends DyBaseActivityVpt {
    private DyTitleText titText;
    private int mCurrent = 0; // 区分当前title位置 0 首页，2 切换城市
    private String dataKey = "";

    @Override
    protected View titleBarSet() {
        titText = new DyTitleText(mContext);
        titText.setShowIcon(true,false,false);
        titText.setTxtTitleName("定位");
        titText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == com.dy.hsd.credit.R.id.title_bar_back) {
                    // mCurrent is only ever set to 0 or 2 here, so a value above 1 means the city
                    // page is showing and back returns to the local page instead of closing.
                    if (mCurrent > 1) {
                        operate(1,"index");
                        titText.setTxtTitleName("定位");
                        mCurrent = 0;
                    }else {
                        finish();
                    }
                }
            }
        });
        return titText;
    }

    @Override
    protected void getExtras() {
    }


    SelectCityLocalFragment fmLocal;
    SelectCityFragment fmCity;

    @Override
    protected Fragment dyPagesAddIndex() {
        // Goes through initFmLocal so the first page and later operate(1, ...) calls share one
        // fragment instance.
        initFmLocal();
        return fmLocal;
    }

    /**
     * Builds the local page once and wires its callbacks. Every caller uses this method, so
     * setCityInfo always reaches the same fragment that is on screen.
     */
    private SelectCityLocalFragment initFmLocal() {
        if (fmLocal == null) {
            fmLocal = new SelectCityLocalFragment();
            fmLocal.setPageClickListener(this);
            fmLocal.setOnLocalAddressListener(new OnLocalAddressListener() {
                @Override
                public void onResult(String Adr, String city, String slat, String lon) {
                    // "select" is not a real address; it is the local page's request to open the
                    // city list.
                    if (TextUtils.equals("select", Adr)) {
                        operate(2,"find");
                        titText.setTxtTitleName("切换城市");
                        mCurrent = 2;
                    }else {
                        // Both localCity and city are updated, so code reading BaiDuLocation sees
                        // the pick even without reading the result intent.
                        BaiDuLocation.localCity = city;
                        BaiDuLocation.city = city;
                        BaiDuLocation.localAdr = Adr;
                        BaiDuLocation.localLat = slat;
                        BaiDuLocation.localLnt = lon;
                        Intent intent = new Intent();
                        intent.putExtra("address",Adr);
                        intent.putExtra("city",city);
                        intent.putExtra("latitude",slat);
                        intent.putExtra("longitude",lon);
                        // The caller must match result code 121 and read the extras "address",
                        // "city", "latitude" and "longitude".
                        setResult(121,intent);
                        finish();
                    }

                }
            });
        }
        return fmLocal;
    }

    /**
     * 1为定位首页，
     * 2为切换城市页面。
     *
     * @param type 跳转到的页面类型
     * @param msg  数据
     */
    @Override
    public void operate(int type, String msg) {
        if (type == 1){
            super.dyPagesAddChild(initFmLocal(), "index");
            // "index" only means show the page. Any other msg is a city name handed on, e.g.
            // operate(1, cityName) from the city page's callback calls setCityInfo(cityName).
            if (!TextUtils.equals("index", msg)) {
                initFmLocal().setCityInfo(msg);
            }
        }else if (type == 2) {
            // The city page is built once. Its listener receives mCurrent's value at that moment,
            // and the only shown caller runs before mCurrent is set to 2.
            if (fmCity == null) {
                fmCity = new SelectCityFragment();
                fmCity.setPageClickListener(this);
                fmCity.setOnLocalAddressListener(mCurrent, new OnLocalAddressListener() {
                    @Override
                    public void onResult(String address, String city,String lat,String flag) {
                        // A flag of "0" returns to the local page carrying the chosen city, and
                        // resets the title and mCurrent to match.
                        if (TextUtils.equals("0",flag)){
                            operate(1,city);
                            mCurrent = 0;
                            titText.setTxtTitleName("定位");
                        }else if (mCurrent != 2){
                            BaiDuLocation.city = city;
                            setResult(1);
                            finish();
                        }
                    }
                });
            }
            // Tagged "city". The title is set here as well, so every path into this page shows the
            // same title.
            super.dyPagesAddChild(fmCity, "city");
            titText.setTxtTitleName("切换城市");
        }
    }

}
