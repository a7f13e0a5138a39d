/*
 * Bottom popup for searching places in one city with Baidu POI search and picking one. Each edit
 * of the search field clears the shared list. When dataDefault is set, the typed text is added as
 * the first row. When a city is known, a fresh PoiSearch starts, and the listener built in
 * createContentView appends its results to the same list. Picking a row passes address, city, lat
 * and lng to the outside listener and closes the popup. dismiss destroys the current search.
 */
package com.dy.hsd.credit.widget;

import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.PopupWindowBase;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.adapter.SelectCityLocalAdapter;
import com.dy.hsd.credit.common.bean.LocalAddressBean;
import com.dy.hsd.credit.util.OnLocalAddressListener;

import java.util.ArrayList;
import java.util.List;

public class PopupWinCommunity extends PopupWindowBase {

    private RecyclerView recyclerView;
    private TextView mTxtAdr;
    private EditText mEdtSearch;
    private TextView mTxtTrue;
    private SelectCityLocalAdapter mAdapter;
    private OnLocalAddressListener onSelectListener;
    private String mDataCity;
    /**
     * When true, each keyword is also offered as a row of its own, with an empty name and no
     * coordinates.
     */
    private boolean dataDefault;


    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled in
     * place.
     */
    private List<LocalAddressBean> mListAdr = new ArrayList<>();

    private String mDataState = "搜索";

    public PopupWinCommunity(Context context, Activity activity, boolean defData) {
        super.createWindowView(context, activity);
        super.setPopuWinSize(0, WindowManager.LayoutParams.MATCH_PARENT);
        dataDefault = defData;
    }

    public void show(View parentView) {
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
        super.lightOff();
    }


    @Override
    protected int onCreateViewId() {
        return R.layout.popup_win_community;
    }

    @Override
    protected void createContentView(View popupView) {
        mTxtAdr = (TextView) popupView.findViewById(R.id.win_adr);
        mTxtTrue = (TextView) popupView.findViewById(R.id.win_search);
        mEdtSearch = (EditText) popupView.findViewById(R.id.win_edt_info);

        recyclerView = (RecyclerView) popupView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        if (mListAdr == null) {
            mListAdr = new ArrayList<>();
        }
        // The adapter reads mListAdr directly, so every later change needs only
        // notifyDataSetChanged.
        mAdapter = new SelectCityLocalAdapter(mContext, mListAdr, 2);
        mAdapter.setOnListener(new OnLocalAddressListener() {
            @Override
            public void onResult(String adr, String city, String lat, String lng) {
                if (onSelectListener != null) {
                    onSelectListener.onResult(adr, city, lat, lng);
                }
                // The choice is forwarded before dismissing, because dismiss destroys the POI
                // search.
                PopupWinCommunity.this.dismiss();
            }
        });

        recyclerView.setAdapter(mAdapter);

        mTxtAdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    // Tapping the city label reports fixed values instead of a picked place and
                    // leaves the popup open.
                    onSelectListener.onResult("2", "2", "2", "city");
                }
            }
        });
        mTxtTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without reporting anything.
                PopupWinCommunity.this.dismiss();
            }
        });

        mEdtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Matches the soft keyboard search action, where event can be null, or a hardware
                // Enter. Returning true consumes the action. It only shows the list, since
                // searching is driven by afterTextChanged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    flag = true;
                }
                return flag;
            }
        });
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText in setDataCity.
                if (s.length() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Rows from the previous keyword are dropped before new rows arrive.
                    mListAdr.clear();
                    if (dataDefault) {
                        LocalAddressBean adr = new LocalAddressBean();
                        adr.address = s.toString();
                        adr.name = "";
                        adr.city = mDataCity;
                        mListAdr.add(adr);
                    }

                    // With no city, no search is made, and the list holds at most the typed-text
                    // row.
                    if (!TextUtils.isEmpty(mDataCity)) {
                        // Each search gets its own instance, so results of earlier keywords are
                        // ignored.
                        if (mPoiSearch != null) {
                            mPoiSearch.destroy();
                        }
                        mPoiSearch = PoiSearch.newInstance();
                        // mPoiListener is stored at the end of createContentView, so it is set
                        // before any edit can reach this point.
                        mPoiSearch.setOnGetPoiSearchResultListener(mPoiListener);
                        mPoiSearch.searchInCity((new PoiCitySearchOption())
                                .city(mDataCity)
                                .keyword(s.toString())
                                .pageNum(0));
                    }
                    // Shows the cleared or default list at once; POI results arrive later through
                    // the listener.
                    mAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Initial instance, replaced by the first keyword search or destroyed by dismiss.
        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Results are appended after any typed-text row; a null or failed result leaves
                // the list as it is. For example, with dataDefault true and 3 results, the list
                // shows 4 rows.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getAllPoi() != null) {
                        for (int i = 0; i < result.getAllPoi().size(); i++) {
                            PoiInfo info = result.getAllPoi().get(i);
                            LocalAddressBean adr = new LocalAddressBean();
                            adr.address = info.address;
                            adr.name = info.name;
                            adr.city = info.city;
                            // Coordinates are kept as strings by concatenation, e.g. 39.9 becomes
                            // "39.9".
                            adr.lat = "" + info.location.latitude;
                            adr.lng = "" + info.location.longitude;
                            mListAdr.add(adr);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    Log.e("SDH", "获取POI检索结果");
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
                Log.e("SDH", "获取POI检索结果" + result.toString());
                // Detail results only come from searchPoiDetail, which disXi issues.
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                Log.e("SDH", "获取POI检索结果" + poiIndoorResult.getmArrayPoiInfo().size() + "/" + poiIndoorResult.toString());
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // Kept so that each new PoiSearch created per keyword reuses the same handler.
        mPoiListener = poiListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Setting the field to null lets afterTextChanged skip destroy and create a new instance
        // if the text changes after closing.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
    }

    /**
     * mPoiSearch is null after dismiss, so this must run while the popup is still open.
     */
    private void disXi(String cityUiD) {
        mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
                .poiUid(cityUiD));
    }

    /**
     * The search for the latest keyword, or null after dismiss.
     */
    PoiSearch mPoiSearch;
    private OnGetPoiSearchResultListener mPoiListener;


    @Override
    public void initData() {
    }

    /**
     * Both values are ignored until createContentView has made the views. The city is stored first
     * because setText triggers afterTextChanged, which searches in mDataCity.
     */
    public void setDataCity(String city, String adr) {
        if (!TextUtils.isEmpty(city) && mTxtAdr != null) {
            mDataCity = city;
            mTxtAdr.setText(city);
        }
        if (!TextUtils.isEmpty(adr) && mEdtSearch != null) {
            mEdtSearch.setText(adr);
        }

    }

    /**
     * Receives both row picks and the city-label tap.
     */
    public void setOnSelectListener(OnLocalAddressListener listener) {
        this.onSelectListener = listener;
    }
}
