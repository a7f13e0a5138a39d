/*
 * Lets the user pick an address by showing a current city and address, filling them from a
 * location lookup on tap, and running two searches while the search box has text. The two searches
 * are a city-scoped POI search and a suggestion search, and both append their results to one list
 * shown by the adapter. Every pick leaves through onLocalAddressListener: a list row forwards the
 * adapter's values, the address row sends the shown address, city and the coordinates kept in the
 * two views' tags, and the city row sends the marker "select". The search objects come from
 * initPointLocal and are released in onDestroy.
 */
package com.dy.hsd.credit.common.pager;

import android.dy.base.DyBasePager;
import android.dy.util.BaiDuLocation;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.adapter.SelectCityLocalAdapter;
import com.dy.hsd.credit.common.bean.LocalAddressBean;
import com.dy.hsd.credit.util.OnLocalAddressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 选择 本地地址 Fragment
 */
public class SelectCityLocalFragment extends DyBasePager {

    private BaiDuLocation localUtil; //百度定位工具
    private GeoCoder bdGeoCoder;          // 获取 经纬度
    private PoiSearch mPoiSearch;         // 获取 联想 详细地址
    private SuggestionSearch bdSuggestionSearch;// 联想 地址
    /**
     * City handed to both searches; it is re-read from mTxtCity on every non-empty edit and
     * stamped onto rows built from POI addresses and from suggestions.
     */
    private String dataCity; // 当前检索的城市

    private SelectCityLocalAdapter mAdapter; //适配器
    /**
     * Backing list shared with the adapter: it is cleared on each non-empty edit and appended to
     * by both search callbacks, so rows from the two searches accumulate together until the next
     * edit.
     */
    private List<LocalAddressBean> mListAdr = new ArrayList<>();
    /**
     * mTxtCity's tag holds the latitude and mTxtAdr's tag the longitude of the shown location; the
     * address-row click reads them back as strings.
     */
    private TextView mTxtCity, mTxtLocal, mTxtAdr, mTxtAdrP;
    private RecyclerView mRecycler; //列表
    private EditText mEdtAdr; //搜索 框
    private View mLocal;// 常用地址

    /**
     * 回调  选择的地址  [address:详细地址信息,city:当前城市,lat:纬度,lng:经度]
     */
    private OnLocalAddressListener onLocalAddressListener;

    /**
     * Should be set before the user interacts, because every click and list pick goes through this
     * listener, and each call site skips the call when it is null.
     */
    public void setOnLocalAddressListener(OnLocalAddressListener onLocalAddressListener) {
        this.onLocalAddressListener = onLocalAddressListener;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.app_address_local;
    }

    @Override
    protected void onCreateViewContent(View currentView) {

        mTxtCity = currentView.findViewById(R.id.txt_city);
        mTxtLocal = currentView.findViewById(R.id.txt_local);
        mLocal = currentView.findViewById(R.id.local_address);

        mTxtAdrP = currentView.findViewById(R.id.txt_local_address);
        mTxtAdr = currentView.findViewById(R.id.txt_address);
        mEdtAdr = currentView.findViewById(R.id.edt_address);

        mRecycler = currentView.findViewById(R.id.local_recycler);

        // A one-column grid lays the rows out as a plain vertical list.
        mRecycler.setLayoutManager(new GridLayoutManager(mContext, 1));
        mAdapter = new SelectCityLocalAdapter(mContext, mListAdr, 1);
        // Row picks pass straight through to the outer listener with the adapter's title, address,
        // lat and lng, in that order.
        mAdapter.setOnListener(new OnLocalAddressListener() {
            @Override
            public void onResult(String title, String address, String lat, String lng) {
                if (onLocalAddressListener != null) {
                    onLocalAddressListener.onResult(title, address, lat, lng);
                }
            }
        });
        mRecycler.setAdapter(mAdapter);

        // Prefill from the location already held in BaiDuLocation's static fields, latitude on the
        // city view's tag and longitude on the address view's tag; with no stored city the views
        // and their tags are left as they are.
        if (!TextUtils.isEmpty(BaiDuLocation.localCity)) {
            mTxtCity.setText(BaiDuLocation.localCity);
            mTxtCity.setTag(BaiDuLocation.localLat);
            mTxtAdr.setText(BaiDuLocation.localAdr);
            mTxtAdr.setTag(BaiDuLocation.localLnt);
        }

        mEdtAdr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text hides the common-address block and shows the result list before
                // new searches start; clearing the box only swaps the block back and leaves the
                // list contents untouched.
                if (s.length() > 0) {
                    mLocal.setVisibility(View.GONE);
                    mTxtLocal.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    mListAdr.clear();
                    // The search city is whatever mTxtCity shows at this moment, so setCityInfo or
                    // a location result changes where the next search looks; with no city text no
                    // search is sent and the list stays empty.
                    dataCity = mTxtCity.getText().toString();
                    if (!TextUtils.isEmpty(dataCity)) {
                        if (mPoiSearch != null) {
                            // Requests the first page only (page 0) with addresses returned; the
                            // answer arrives asynchronously in onGetPoiResult.
                            mPoiSearch.searchInCity((new PoiCitySearchOption())
                                    .city(dataCity)
                                    .keyword(s.toString())
                                    .isReturnAddr(true)
                                    .pageNum(0));
                        }

                        if (bdSuggestionSearch != null) {
                            // citylimit(true) keeps suggestions inside dataCity; the answer
                            // arrives asynchronously in onGetSuggestionResult.
                            bdSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                                    .keyword(s.toString())
                                    .citylimit(true)
                                    .city(dataCity));
                        }
                    }
                    // Refreshes right away so the just-cleared list shows empty until the
                    // asynchronous results come back.
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecycler.setVisibility(View.GONE);
                    mLocal.setVisibility(View.VISIBLE);
                    mTxtLocal.setVisibility(View.VISIBLE);
                }
            }
        });
        // Creates the search objects and attaches their callbacks; the watcher above null-checks
        // them because it is attached before they exist.
        initPointLocal();

        mTxtCity.setOnClickListener(onClick);
        mTxtLocal.setOnClickListener(onClick);
        mTxtAdr.setOnClickListener(onClick);
        mTxtAdrP.setOnClickListener(onClick);
    }

    @Override
    protected void fromNetGetData() {

    }

    // 设置 城市显示
    public void setCityInfo(String mCity) {
        // Guards calls made before onCreateViewContent has looked up the views.
        if (mTxtCity != null)
            mTxtCity.setText(mCity);
    }

    @Override
    public void onDestroy() {

        // Releases the three search objects before the base teardown; each is null-checked since
        // they exist only after the view was built.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }

        if (bdGeoCoder != null) {
            bdGeoCoder.destroy();
        }

        if (bdSuggestionSearch != null) {
            bdSuggestionSearch.destroy();
        }

        super.onDestroy();
    }

    /**
     * 初始化 检索工具 及 检索结果回调
     */
    private void initPointLocal() {

        bdGeoCoder = GeoCoder.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        bdSuggestionSearch = SuggestionSearch.newInstance();

        // POI callback: a null or failed result adds nothing. Otherwise it appends address entries
        // first, with city taken from dataCity and the name turned into a string, then POI entries
        // carrying the result's own city, and refreshes the adapter.
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult res) {
                if (res != null && res.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<PoiAddrInfo> listAddr = res.getAllAddr();
                    res.getSuggestCityList();
                    if (listAddr != null) {
                        for (int i = 0; i < listAddr.size(); i++) {
                            PoiAddrInfo info = listAddr.get(i);
                            LocalAddressBean adr = new LocalAddressBean();
                            adr.address = info.address;
                            adr.name = "" + info.name;
                            adr.city = dataCity;
                            // Coordinates are kept as strings built from the doubles, so a
                            // latitude of 31.25 is stored as "31.25".
                            adr.lat = "" + info.location.latitude;
                            adr.lng = "" + info.location.longitude;
                            mListAdr.add(adr);
                        }
                    }

                    if (res.getAllPoi() != null) {
                        for (int i = 0; i < res.getAllPoi().size(); i++) {
                            PoiInfo info = res.getAllPoi().get(i);
                            LocalAddressBean adr = new LocalAddressBean();
                            adr.address = info.address;
                            adr.name = info.name;
                            adr.city = info.city;
                            adr.lat = "" + info.location.latitude;
                            adr.lng = "" + info.location.longitude;
                            mListAdr.add(adr);
                        }
                    }

                    if (!(mListAdr == null || mListAdr.size() <= 0)) {
                        mAdapter.setDataHint("未查询到相关信息~~！");
                    }

                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };

        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        // Suggestion callback: each non-null suggestion becomes a row named by its key. The row's
        // address is its district, or its city when the district is empty. Suggestions without a
        // point are skipped because the row is added only after coordinates are set.
        bdSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                if (res != null && res.getAllSuggestions() != null) {
                    List<SuggestionResult.SuggestionInfo> listCity = res.getAllSuggestions();
                    if (listCity != null) {
                        for (int i = 0; i < listCity.size(); i++) {
                            SuggestionResult.SuggestionInfo info = listCity.get(i);
                            if (info != null) {
                                LocalAddressBean adr = new LocalAddressBean();
                                adr.address = TextUtils.isEmpty(info.district) ? info.city : info.district;
                                adr.name = info.key;
                                adr.city = dataCity;
                                if (info.pt != null) {
                                    adr.lat = "" + info.pt.latitude;
                                    adr.lng = "" + info.pt.longitude;
                                    mListAdr.add(adr);
                                }
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    // 点击回调
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches the four clickable views by id; txt_local and txt_local_address share one
            // branch that starts a fresh location lookup.
            switch (v.getId()) {
                case R.id.txt_city:
                    // 选择城市
                    if (onLocalAddressListener != null) {
                        // The receiver gets "select" in place of an address, with empty strings
                        // and a null longitude instead of coordinates.
                        onLocalAddressListener.onResult("select", "", "", null);
                    }
                    break;

                case R.id.txt_local:
                case R.id.txt_local_address:
                    // 获得本地 地址
                    showViewLoading(true);
                    initLocalAdr();
                    break;

                case R.id.txt_address:
                    if (onLocalAddressListener != null) {
                        try {
                            // Arguments go out as address, city, lat, lng. If no location was ever
                            // stored, a tag is null and toString throws; the catch logs it and no
                            // callback is made.
                            String sA = mTxtAdr.getText().toString().trim();
                            String sC = mTxtCity.getText().toString().trim();
                            String sLat = mTxtCity.getTag().toString();
                            String sLng = mTxtAdr.getTag().toString();
                            onLocalAddressListener.onResult(sA, sC, sLat, sLng);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds the location helper and its callback once and reuses them, so each call only starts a
     * new lookup. A result with an empty address just hides the loading indicator. Any other
     * result replaces the city and address texts and sets lat on mTxtCity's tag and lng on
     * mTxtAdr's tag.
     */
    private void initLocalAdr() {
        if (localUtil == null) {
            localUtil = new BaiDuLocation(mContext, 2);
            localUtil.setOnResultListener(new OnLocalAddressListener() {
                @Override
                public void onResult(String address, String city, String lat, String lng) {
                    showViewLoading(false);
                    if (!TextUtils.isEmpty(address)) {
                        mTxtCity.setText(city);
                        mTxtCity.setTag(lat);
                        mTxtAdr.setText(address);
                        mTxtAdr.setTag(lng);
                    }
                }
            });
        }
        localUtil.initLocation();
    }

}
