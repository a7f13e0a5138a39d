/*
 * Lets the user search for a place by keyword within a city, then either returns the chosen place
 * or shows results for it. The title bar holds the search box, a city button and one action
 * button, whose label titState switches between cancel and search. Typing reloads the local list
 * live, and the action button searches, clears or closes. The tab extra picks the mode:
 * packForeman returns a chosen foreman with result 4230, localArea returns the chosen address with
 * result 4130, and any other value opens the result page. operate swaps between the local page
 * tagged index and the result page tagged find.
 */
package com.dy.hsd.credit.decorate;

import android.content.Intent;
import android.dy.base.DyBaseActivityVpt;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleFind;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.BaiDuLocation;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.SelectCityActivity;
import com.dy.hsd.credit.decorate.page.SearchForemanLocal;
import com.dy.hsd.credit.decorate.page.SearchForemanPackFragment;
import com.dy.hsd.credit.decorate.page.SearchForemanResult;
import com.dy.hsd.credit.util.OnItemString3Listener;
import com.dy.hsd.credit.util.OnLocalAddressListener;

import java.util.ArrayList;
import java.util.List;

public class SearchForemanActivity extends DyBaseActivityVpt {

    private DyTitleFind titFind;
    /**
     * Serves as both the action button's label and its state. The cancel label means a tap clears
     * or closes, and the search label means a tap runs a search.
     */
    private String titState = "取消";
    private String dataCity, dataLat, dataLng;
    /**
     * Holds the current search text. It starts empty, so the first cancel tap closes the screen.
     */
    private String dataKey = "";
    private String dataTab;
    private SearchForemanLocal fmLocal;
    private SearchForemanResult fmResult;
    private SearchForemanPackFragment fmPackForeman;

    @Override
    protected View titleBarSet() {
        titFind = new DyTitleFind(mContext);
        titFind.setShowIcon(true, true, false);
        titFind.setTitleEdtName("取消");
        // The city starts as the one BaiDuLocation last located and is replaced by a city picked
        // in SelectCityActivity.
        dataCity = BaiDuLocation.localCity;
        titFind.setTxtBackIconRight(dataCity, R.mipmap.san);
        titFind.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                if (btv.getId() == R.id.title_bar_edt) {
                    if (TextUtils.equals("取消", titState)) {
                        // With no keyword, cancel closes the screen. With a keyword, it shows the
                        // local page again and wipes the keyword, the local results and the box.
                        if (TextUtils.isEmpty(dataKey)) {
                            finish();
                        } else {
                            operate(1, "index");
                            dataKey = "";
                            if (fmLocal != null) {
                                fmLocal.initDataClear();
                            }
                            titFind.setSearchText("");
                        }
                    } else if (TextUtils.equals("搜索", titState)) {
                        if (TextUtils.isEmpty(dataKey)) {
                            ToastUtils.getInstance().msg("请输入要查询的关键字！");
                        } else {
                            titState = "取消";
                            titFind.setTitleEdtName(titState);
                            // In packForeman mode a keyword search only shows a not-found dialog;
                            // otherwise the local page queries with the coordinates, city and
                            // keyword.
                            if (TextUtils.equals("packForeman", dataTab)) {
                                new WinToastDialog(mContext).show("未找到相关内容！", R.mipmap.ic_result_war);
                            } else {
                                if (fmLocal != null) {
                                    fmLocal.initDataNet(dataLng, dataLat, dataCity, dataKey);
                                }
                            }
                            // Each searched keyword is stored once in the findForeman history
                            // list. A missing list starts empty, and a repeated keyword leaves the
                            // stored list unchanged.
                            List<String> list = SharePreferenceUtil.getInstance(mContext).getListInfo("findForeman");
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            if (!list.contains(dataKey)) {
                                list.add(dataKey);
                                SharePreferenceUtil.getInstance(mContext).setListInfo(list, "findForeman");
                            }
                        }
                    }
                } else if (btv.getId() == R.id.title_bar_back) {
                    // Request code 12 is the one matched in onActivityResult.
                    startActivityForResult(new Intent(mContext, SelectCityActivity.class), 12);
                }
            }
        });
        titFind.setEditChangeListener("请输入要装修的小区！", new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dataKey = s.toString();
                // A non-empty box turns the button into search and reloads the local matches on
                // every change. Emptying the box turns the button back to cancel and returns to
                // the local page.
                if (s.length() > 0) {
                    titState = "搜索";
                } else {
                    titState = "取消";
                    operate(1, "index");
                }
                titFind.setTitleEdtName(titState);
                if (!TextUtils.isEmpty(dataKey)) {
                    if (fmLocal != null) {
                        fmLocal.initDataNet(dataLng, dataLat, dataCity, dataKey);
                    }
                }
            }
        });
        return titFind;
    }

    @Override
    protected void getExtras() {
        whereId = 2;
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // packForeman mode uses a foreman list page. Its selection returns id, name and level
        // under fId, fName and fType with result code 4230, then closes the screen.
        if (TextUtils.equals("packForeman", dataTab)) {
            if (fmPackForeman == null) {
                fmPackForeman = new SearchForemanPackFragment();
                fmPackForeman.setArguments(getIntent().getExtras());
                fmPackForeman.setOnSelectListener(new OnItemString3Listener() {
                    @Override
                    public void operate(int position, int flag, String id, String name, String level) {
                        Intent inReturn = new Intent();
                        inReturn.putExtra("fId", id);
                        inReturn.putExtra("fName", name);
                        inReturn.putExtra("fType", level);
                        setResult(4230, inReturn);
                        finish();
                    }
                });
            }
            return fmPackForeman;
        } else {
            return initFmLocal();
        }
    }

    private Fragment initFmLocal() {
        if (fmLocal == null) {
            fmLocal = new SearchForemanLocal();
            fmLocal.setOnSelectListener(new OnLocalAddressListener() {
                @Override
                public void onResult(String address, String city, String lat, String lng) {
                    // In localArea mode the choice is returned with result code 4130. The city
                    // sent back is the activity's dataCity, not the city argument the page
                    // reports.
                    if (TextUtils.equals("localArea", dataTab)) {
                        Intent inReturn = new Intent();
                        inReturn.putExtra("address", address);
                        inReturn.putExtra("city", dataCity);
                        inReturn.putExtra("lat", lat);
                        inReturn.putExtra("lng", lng);
                        setResult(4130, inReturn);
                        finish();
                    } else {
                        // operate(2) runs first so that fmResult exists before the coordinates are
                        // handed to it.
                        operate(2, "find");
                        if (fmResult != null) {
                            fmResult.setDataLocal(lng, lat, dataCity);
                        }
                    }
                }
            });
        }
        return fmLocal;
    }

    @Override
    public void operate(int instruct, String text) {
        // Instruct 1 shows the local page under tag index, and instruct 2 shows the lazily created
        // result page under tag find; other values do nothing.
        if (instruct == 1) {
            //附近地址
            super.dyPagesAddChild(initFmLocal(), "index");
        } else if (instruct == 2) {
            if (fmResult == null) {
                fmResult = new SearchForemanResult();
                fmResult.setArguments(getIntent().getExtras());
            }
            super.dyPagesAddChild(fmResult, "find");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a city picked through request 12 with result 121 is applied. Its city and address
        // replace dataCity and dataKey, and the button switches to search, so the next tap
        // searches that address.
        if (requestCode == 12 && resultCode == 121 && data != null) {
            dataCity = data.getStringExtra("city");
            dataKey = data.getStringExtra("address");
            titFind.setTxtTitleBack(dataCity);
            titState = "搜索";
            titFind.setTitleEdtName(titState);
        }
    }
}
