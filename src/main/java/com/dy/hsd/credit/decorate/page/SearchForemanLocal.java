/*
 * Shows address candidates for a typed keyword in a city by running a map POI city search and a
 * suggestion search side by side. initPointLocal, called from recyclerSet, creates both searchers
 * and their listeners. initDataNet clears the shared list mListAdr and sends both requests; each
 * listener then appends its own rows to that same list and refreshes the adapter, so rows from the
 * two sources appear in whatever order the callbacks arrive. Tapping a row forwards address, city,
 * lat and lng to the listener given to setOnSelectListener. initDataNet needs recyclerSet to have
 * run first, and onDestroy releases both searchers.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.base.DyBaseRecyclerPager;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.common.adapter.SelectCityLocalAdapter;
import com.dy.hsd.credit.common.bean.LocalAddressBean;
import com.dy.hsd.credit.util.OnLocalAddressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.initDataClear();          初始化清空
 * 2.initDataNet();            传入参数
 */
public class SearchForemanLocal extends DyBaseRecyclerPager {
    /**
     * Built in recyclerSet over mListAdr and null before that, so any method that touches it
     * depends on recyclerSet having run.
     */
    private SelectCityLocalAdapter mAdapter;
    /**
     * Single list shared by the adapter and both search listeners; only initDataNet and
     * initDataClear empty it, and the listeners only ever append to it.
     */
    private List<LocalAddressBean> mListAdr = new ArrayList<>();//地址搜索结果
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Nothing in this class changes dataPage from 1, so the load-more check starts with 1 < 1,
     * which is false.
     */
    private int mPageNo = 1;//当前页
    private int dataPage = 1;//总页数

    @Override
    protected View headView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        // Runs before the adapter is built so the searchers exist before the host can call
        // initDataNet.
        initPointLocal();
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        // Refresh only resets mPageNo and stops the spinner after 1000 ms. The current rows stay
        // as they are and no new search is sent.
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // With mPageNo 1 and dataPage 1 the footer goes straight to THE_END. Otherwise the
                // page number is increased and the footer is hidden after 1000 ms, without sending
                // a request.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });
        mAdapter = new SelectCityLocalAdapter(getActivity(), mListAdr, 2);
        mAdapter.setDataHint("请输入要装修的小区！");
        // Relays a tapped row to the host; if no listener has been set, the tap is dropped.
        mAdapter.setOnListener(new OnLocalAddressListener() {
            @Override
            public void onResult(String address, String city, String lat, String lng) {
                if (onSelectListener != null) {
                    onSelectListener.onResult(address, city, lat, lng);
                }
            }
        });
        super.recyclerSetAnim(mAdapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    private OnLocalAddressListener onSelectListener;

    public void setOnSelectListener(OnLocalAddressListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void fromNetGetData() {
    }

    /**
     * If this is called before recyclerSet, mAdapter is null; the resulting exception is caught
     * and printed, and the cleared list is kept.
     */
    public void initDataClear() {
        try {
            mListAdr.clear();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String dataCity;
    private String dataLat;
    private String dataLng;

    /**
     * @param lng    经度
     * @param lat    纬度
     * @param city   城市
     * @param toFind 查询内容
     */
    public void initDataNet(String lng, String lat, String city, String toFind) {
        // Stored before the empty check so the suggestion listener can copy dataCity into each
        // row, even on calls that send no search.
        dataLat = lat;
        dataLng = lng;
        dataCity = city;
        // A null or empty city sends nothing and leaves the previous rows on screen.
        if (!TextUtils.isEmpty(city)) {
            mListAdr.clear();
            mAdapter.notifyDataSetChanged();

            // Asks for the first result page (pageNum 0). Both requests are asynchronous and write
            // to mListAdr, so neither waits for the other.
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(city)
                    .keyword(toFind).pageNum(0));
            // citylimit(true) keeps suggestions inside the given city.
            mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                    .keyword(toFind)
                    .citylimit(true)
                    .city(city));
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover a destroy that comes before recyclerSet has created the searchers.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        super.onDestroy();
    }

    private PoiSearch mPoiSearch;
    private SuggestionSearch mSuggestionSearch;

    private void initPointLocal() {
        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // A null or failed POI result adds nothing, while rows from the suggestion search
                // stay.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                // Address-type hits take both name and city from info.name with a prefix. For
                // example, name "A" becomes name "_:A" and city "_A".
                List<PoiAddrInfo> listAddr = result.getAllAddr();
                if (listAddr != null) {
                    for (int i = 0; i < listAddr.size(); i++) {
                        PoiAddrInfo info = listAddr.get(i);
                        LocalAddressBean adr = new LocalAddressBean();
                        adr.address = info.address;
                        adr.name = "_:" + info.name;
                        adr.city = "_" + info.name;
                        adr.lat = "" + info.location.latitude;
                        adr.lng = "" + info.location.longitude;
                        mListAdr.add(adr);
                    }
                }

                // Ordinary POI hits copy name, address and city directly. Coordinates become
                // strings by concatenation, so 31.2 becomes "31.2".
                if (result.getAllPoi() != null) {
                    for (int i = 0; i < result.getAllPoi().size(); i++) {
                        PoiInfo info = result.getAllPoi().get(i);
                        LocalAddressBean adr = new LocalAddressBean();
                        adr.address = info.address;
                        adr.name = info.name;
                        adr.city = info.city;
                        adr.lat = "" + info.location.latitude;
                        adr.lng = "" + info.location.longitude;
                        mListAdr.add(adr);
                    }
                }
                if (mListAdr != null && mListAdr.size() > 0) {
                    mAdapter.setDataHint("未查询到相关信息~~！");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // A null response or a null suggestion list returns without notifying the adapter.
                if (res == null || res.getAllSuggestions() == null) {
                    return;
                }
                List<SuggestionResult.SuggestionInfo> listCity = res.getAllSuggestions();
                if (listCity != null) {
                    for (int i = 0; i < listCity.size(); i++) {
                        // Each item has its own try, so a suggestion whose pt is null throws, is
                        // printed and skipped, and the remaining items are still added.
                        try {
                            SuggestionResult.SuggestionInfo info = listCity.get(i);
                            LocalAddressBean adr = new LocalAddressBean();
                            // Falls back to the suggestion's city when its district is empty.
                            adr.address = TextUtils.isEmpty(info.district) ? info.city : info.district;
                            adr.name = info.key;
                            // The city comes from the last initDataNet call, not from the
                            // suggestion itself.
                            adr.city = dataCity;
                            adr.lat = "" + info.pt.latitude;
                            adr.lng = "" + info.pt.longitude;
                            mListAdr.add(adr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
    }

    private void requestPoiDetail(String cityUiD) {
        mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(cityUiD));
    }

}
