/*
 * Shows foremen near a location, fetched with DataDecorate.GzNear through Retrofit and RxJava,
 * turning each map in the reply into a NearbyForeman. setDataLocal stores lng, lat and city and
 * starts the request at once, and refresh repeats it with the stored values. Replies are handled
 * on the main thread: code 1 fills listData (cleared first when mPageNo is 1), other codes toast
 * the content's "message", and errors toast a fixed text. The subscription is held in
 * mSubscription and cancelled in onDestroyView. Tapping a row opens ForemanDetailActivity for that
 * foreman.
 */
package com.dy.hsd.credit.decorate.page;

import android.content.Intent;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.common.ResponseDyContent;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.decorate.ForemanDetailActivity;
import com.dy.hsd.credit.decorate.adapter.ForemanListAdapter;
import com.dy.hsd.credit.decorate.bean.NearbyForeman;
import com.dy.hsd.credit.decorate.controls.DataDecorate;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchForemanResult extends DyBaseRecyclerPager {
    private String dataLat;
    private String dataLng;
    private String dataCity;
    List<NearbyForeman> listData = new ArrayList<>();
    private ForemanListAdapter mAdapter;
    private int mPageNo = 1;//当前页
    private int dataPage = 1;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Holds the subscription of the latest request; each initDataNetInfo call overwrites it.
     */
    private Subscription mSubscription;

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            // Cancelling here stops a late reply from touching listData and mAdapter after the
            // view has gone.
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    protected View headView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                // Repeats the request with the stored lng, lat and city. The spinner stops after
                // 1000 ms, independent of the reply.
                initDataNetInfo();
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
                // dataPage is never changed from 1, so this goes straight to THE_END.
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
        mAdapter = new ForemanListAdapter(getActivity(), listData);
        mAdapter.setItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelect(int pi, int y, String b) {
                // Ignores indexes outside listData. The detail screen gets member_id as foremanId,
                // not the row's id field.
                if (pi > -1 && pi < listData.size()) {
                    Intent inMor = new Intent(mContext, ForemanDetailActivity.class);
                    inMor.putExtra("tab", "detail");
                    inMor.putExtra("type", listData.get(pi).getType());
                    inMor.putExtra("foremanId", listData.get(pi).getMember_id());
                    getActivity().startActivity(inMor);
                }
            }
        });
        bRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {

    }

    /**
     * Public entry point that sends a request right away; mAdapter must already exist, so it is
     * only usable after recyclerSet.
     */
    public void setDataLocal(String lng, String lat, String city) {
        dataLat = lat;
        dataLng = lng;
        dataCity = city;
        initDataNetInfo();
    }

    private void initDataNetInfo() {
        // Every request passes the fixed type "1" to GzNear.
        String type = "1";
        // The loading view is turned on here and off in both the success and the error callbacks.
        showViewLoading(true);
        DataDecorate request = RetrofitUtil.getInstance().create(DataDecorate.class, "工长案例");
        // The network call runs on the io scheduler, and results are delivered on the main thread,
        // where listData and the adapter are updated.
        mSubscription = request.GzNear(dataLng, dataLat, type, dataCity).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResponseDyContent<Object>>() {
            @Override
            public void call(ResponseDyContent<Object> data) {
                showViewLoading(false);
                if (data != null && data.getCode() == 1) {
                    if (mPageNo == 1) {
                        listData.clear();
                    }
                    // On success the content is cast to a list of string maps, one per foreman. A
                    // missing key leaves that field null.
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
                    mAdapter.notifyDataSetChanged();
                } else if (data != null && data.getContent() != null) {
                    Map<String, String> map = (Map<String, String>) data.getContent();
                    String info = map.get("message");
                    ToastUtils.getInstance().msg(info);
                } else {
                    // A null response shows a generic network error toast.
                    ToastUtils.getInstance().msg("网络错误！！");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showViewLoading(false);
                ToastUtils.getInstance().msg("网络连接错误！");
            }
        });
    }
    /**
     * Toggles the base empty view: it is shown when listData is null or empty and hidden
     * otherwise.
     */
    private void showPageEmpty() {
        if (listData != null && listData.size() > 0) {
            super.showEmptyView(false);
        } else {
            super.showEmptyView(true);
        }
    }
}
