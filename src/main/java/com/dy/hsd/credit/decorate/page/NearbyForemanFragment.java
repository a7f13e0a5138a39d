/*
 * Lists foremen near a location in a pull-to-refresh recycler. Coordinates come from the fragment
 * arguments or from an activity result, or from BaiDuLocation's static fields when no latitude is
 * set. initDataNet sends lng, lat, type and city through the DataDecorate Retrofit service on an
 * IO thread and handles the reply on the main thread. There, page 1 replaces listData and later
 * pages append to it. The adapter shares listData, so the list is changed in place, and
 * notifyDataSetChanged publishes each update.
 */
package com.dy.hsd.credit.decorate.page;

import android.content.Intent;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.common.ResponseDyContent;
import android.dy.util.BaiDuLocation;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.decorate.adapter.ForemanListAdapter;
import com.dy.hsd.credit.decorate.bean.NearbyForeman;
import com.dy.hsd.credit.decorate.controls.DataDecorate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 找工长-附近工长(地图)
 */
public class NearbyForemanFragment extends DyBaseRecyclerPager {

    private ForemanListAdapter mAdapter;
    /**
     * Same instance the adapter renders; it is never reassigned.
     */
    private List<NearbyForeman> listData = new ArrayList<>();

    /**
     * mPageNo decides whether a reply replaces or extends listData; dataPage caps load-more.
     */
    private int mPageNo = 1;
    private int dataPage = 1;
    private String dataType;
    private String dataLat;//纬度X
    private String dataLng;//经度X
    /**
     * Not read from the arguments. It is set only by onActivityResult or the BaiDuLocation
     * fallback, so it can be null in the request.
     */
    private String dataCity;// (可空)-经纬度取得的市

    private LoadMoreFooterView loadMoreFooterView;


    @Override
    protected View headView(ViewGroup group) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        // type, lat and lng come from the arguments when present. Otherwise lat stays null, which
        // triggers the location fallback in initDataNet.
        if (getArguments() != null) {
            dataType = getArguments().getString("type");
            dataLat = getArguments().getString("lat");//纬度X
            dataLng = getArguments().getString("lng");//经度X
        }
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        recyclerItemAnim();
        // Resets to page 1 so the next reply clears listData before refilling it. The spinner is
        // stopped after a fixed 1000 ms regardless of the request.
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataNet();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });


        // Requests only while mPageNo is below dataPage; otherwise it shows THE_END without a
        // network call.
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                if (mPageNo < dataPage) {
                    mPageNo = mPageNo + 1;
                    initDataNet();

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

        mAdapter = new ForemanListAdapter(mContext, listData);
        super.recyclerSetAnim(mAdapter, false);

        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Loads only while listData is empty. mPageNo is reset so the reply replaces rather than
        // appends.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3041 with result code 4130 and non-null data is handled; any other
        // result leaves the current coordinates and list alone. The city extra may be null.
        if (requestCode == 3041) {
            if (resultCode == 4130) {// data 返回
                if (data != null) {
                    dataLat = data.getStringExtra("lat");//纬度X
                    dataLng = data.getStringExtra("lng");//经度X
                    dataCity = data.getStringExtra("city");// (可空)-经纬度取得的市

                    // Back to page 1 so the new location's results replace the old list.
                    mPageNo = 1;
                    initDataNet();
                }
            }
        }
    }

    private void initDataNet() {
        // Only lat is tested. When it is empty, lat, lng and city are all overwritten from
        // BaiDuLocation, so a lng set without a lat is discarded.
        if (TextUtils.isEmpty(dataLat)) {// 地图定位
            dataLat = BaiDuLocation.localLat;
            dataLng = BaiDuLocation.localLnt;
            dataCity = BaiDuLocation.city;
        }

        showViewLoading(true);
        DataDecorate request = RetrofitUtil.getInstance().create(DataDecorate.class, "工长信息");

        // Longitude is passed before latitude. Network work runs on Schedulers.io(), and observeOn
        // moves both callbacks to the main thread, so listData and the adapter are touched only
        // there.
        request.GzNear(dataLng, dataLat, dataType, dataCity)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseDyContent<Object>>() {
                    @Override
                    public void call(ResponseDyContent<Object> data) {
                        // Hidden for every reply. A null reply or a code other than 1 changes
                        // nothing else, leaving the old rows in place.
                        showViewLoading(false);

                        if (data != null && data.getCode() == 1) {

                            if (mPageNo == 1) {
                                listData.clear();
                            }
                            // Unchecked cast: the content is taken to be a list of string maps,
                            // and each map's keys are copied field by field into a NearbyForeman.
                            List<Map<String, String>> list = (List<Map<String, String>>) data.getContent();

                            for (int i = 0; i < list.size(); i++) {
                                Map<String, String> map = list.get(i);
                                NearbyForeman bean = new NearbyForeman();
                                bean.setId(map.get("id"));
                                bean.setName(map.get("name"));
                                bean.setTel(map.get("tel"));
                                bean.setIdcard(map.get("idcard"));
                                bean.setType(map.get("type"));
                                bean.setShen(map.get("shen"));
                                bean.setCity(map.get("city"));
                                bean.setIdcard_pic(map.get("idcard_pic"));
                                bean.setCongyejingli(map.get("congyejingli"));
                                bean.setState(map.get("state"));
                                bean.setBeizhu(map.get("beizhu"));
                                bean.setShigongduiwu(map.get("shigongduiwu"));
                                bean.setJiguan(map.get("jiguan"));
                                bean.setShigongxiaoqu(map.get("shigongxiaoqu"));
                                bean.setTedian(map.get("tedian"));
                                bean.setMember_id(map.get("member_id"));
                                bean.setIs_show(map.get("is_show"));
                                bean.setLng(map.get("lng"));
                                bean.setLat(map.get("lat"));
                                bean.setG_class(map.get("g_class"));
                                bean.setShigonggongdi_count(map.get("shigonggongdi_count"));

                                bean.setCongyenianling(map.get("congyenianling"));
                                bean.setDistance(map.get("distance"));
                                bean.setMember_name(map.get("member_name"));
                                bean.setMember_avatar(map.get("member_avatar"));
                                bean.setYuyue(map.get("yuyue"));
                                bean.setG_name(map.get("g_name"));

                                listData.add(bean);
                            }
                            // One notify after the whole batch, whether page 1 replaced the list
                            // or a later page appended to it.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error ends loading and shows a fixed message; listData keeps its
                        // previous rows.
                        showViewLoading(false);
                        ToastUtils.getInstance().msg("网络连接错误！");
                    }
                });
    }
}
