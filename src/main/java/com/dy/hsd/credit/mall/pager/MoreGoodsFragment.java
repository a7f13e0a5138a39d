/*
 * Lists hot goods for either the fresh market or the supermarket, chosen by the "type" argument.
 * recyclerSet reads the arguments, retitles the bar, wires refresh and load-more and attaches the
 * adapter over mList. initDataNet picks the endpoint from dataType, sends the current location,
 * maps each entry of hot_goodslist into a GoodsList1Bean and appends it to mList. Any other type
 * returns before a request is made, so the list stays empty. The back button finishes the host
 * activity.
 */
package com.dy.hsd.credit.mall.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.BaiDuLocation;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.mall.adapter.GoodsList1Adapter;
import com.dy.hsd.credit.mall.bean.GoodsList1Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更多商品列表
 */
public class MoreGoodsFragment extends DyBaseRecyclerPager {
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Kept in a field so titleBarSet builds the bar only once and recyclerSet can change its text
     * later.
     */
    private DyTitleText title;
    private List<GoodsList1Bean> mList = new ArrayList<>();
    private GoodsList1Adapter mAdapter;
    private String dataTab;
    /**
     * Only "hotFresh" and "hotSuper" lead to a request; any other value, including null, leaves
     * the page without data.
     */
    private String dataType;
    private int mPageNo = 1;// 当前页
    private int dataPage = 1;// 总页数


    @Override
    protected View titleBarSet() {
        // Later calls return the same view instead of building a new bar.
        if (title == null) {
            title = new DyTitleText(mContext);
            title.setTxtTitleName("更多商品");

            title.setClickTitleListener(new DyTitleClick() {
                @Override
                public void onClick(View btv) {// 返回
                    // Closes the whole host activity rather than reporting to a listener.
                    getActivity().finish();
                }
            });
        }
        return title;
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        if (this.getArguments() != null) {// 获取父页面传递的值
            dataTab = getArguments().getString("tab");
            dataType = getArguments().getString("type");
        }

        // If the bar has not been built yet, this step is skipped and the title stays "更多商品".
        if (title != null) {
            // Both types get the same title text.
            if (TextUtils.equals("hotFresh", dataType)) {// 生鲜超市
                title.setTxtTitleName("热销商品");
            } else if (TextUtils.equals("hotSuper", dataType)) {
                title.setTxtTitleName("热销商品");
            }
        }


        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        bRecycler.setLayoutManager(layoutManager);
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        // 刷新监听
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 so a successful reply replaces the list rather than appending
                // to it.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataNet();
                // The refresh spinner is stopped by a 1 second timer, not by the network callback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        bRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // 加载更多监听
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with dataPage 2 and mPageNo 1, page 2 is requested; at mPageNo 2 the
                // footer shows THE_END.
                if (mPageNo < dataPage) {// 当前页 < 总页数
                    mPageNo = mPageNo + 1;
                    initDataNet();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                        }
                    }, 1000);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                }
            }
        });

        mAdapter = new GoodsList1Adapter(mContext, mList);
        // The adapter is attached through the base class's mRecycler field rather than through
        // recyclerSetAnim.
        mRecycler.setIAdapter(mAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }


    @Override
    protected void fromNetGetData() {// 从网络获取数据
        // Only the first visit loads; later visits keep what is already in mList.
        if (mList.isEmpty()) {
            mPageNo = 1;
            initDataNet();
        }
    }

    private void initDataNet() {
        // Stays empty only on the path that returns early, so no request is ever sent with an
        // empty URL.
        String reqUrl = "";
        Map<String, Object> params = new HashMap<String, Object>();

        if (TextUtils.equals("hotFresh", dataType)) {// 生鲜超市
            reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=freshmarket";

            // Coordinates are read from BaiDuLocation's static fields at call time, so they are
            // whatever location was stored last.
            params.put("lng", BaiDuLocation.localLnt);// 经度
            params.put("lat", BaiDuLocation.localLat);// 纬度
            // The request asks for all items and carries no page number.
            params.put("limit", "all");
        } else if (TextUtils.equals("hotSuper", dataType)) {
            reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=supermarket";

            params.put("lng", BaiDuLocation.localLnt);// 经度
            params.put("lat", BaiDuLocation.localLat);// 纬度
            params.put("limit", "all");
        } else {
            // No request means onLoadState never runs, so the loading and empty views keep their
            // current state.
            return;
        }


        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        // Clearing happens only after a success code, so a failed refresh keeps
                        // the old items on screen.
                        if (mPageNo == 1) {
                            mList.clear();
                        }
                        JSONObject objR = new JSONObject(result0);

                        if (TextUtils.equals("hotFresh", dataType) || TextUtils
                                .equals("hotSuper", dataType)) {// 热销商品或生鲜超市
                            try{
                                // A missing hot_goodslist or a bad entry is caught here and only
                                // printed, so the adapter is still notified with whatever was
                                // added.
                                JSONArray aryHotG = objR.getJSONArray("hot_goodslist");
                                if(aryHotG.length()>0){
                                    for(int i = 0; i< aryHotG.length(); i++){
                                        JSONObject og = aryHotG.getJSONObject(i);

                                        GoodsList1Bean bean = new GoodsList1Bean();
                                        // getString throws when a key is missing, which ends the
                                        // loop at that entry; entries added before it stay.
                                        bean.setGoods_id(og.getString("goods_id"));
                                        bean.setStore_id(og.getString("store_id"));
                                        bean.setGoods_name(og.getString("goods_name"));
                                        bean.setGoods_price(og.getString("goods_price"));
                                        bean.setGoods_image(og.getString("goods_image"));
                                        bean.setGoods_storage(og.getString("goods_storage"));
                                        
                                        mList.add(bean);
                                    }
                                }
                            }catch (Exception e){ e.printStackTrace(); }
                        }
                    } else {
                        // On a non-success code result0 holds the message shown to the user.
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    // Reached when result0 is not a JSON object.
                    ToastUtils.getInstance().msg("网络故障p1");
                }

                // Runs after every reply, including failures, so the list and empty view always
                // reflect mList.
                mAdapter.notifyDataSetChanged();
                showPager();
            }

            @Override
            public void onLoadState(int stateCode, final String strError) {
                showViewLoading(false);
                if (stateCode == 1) {
                    showViewLoading(true);
                } else if (stateCode == 4 || stateCode == 3) {
                    ToastUtils.getInstance().msg(strError);
                    showPager();
                }
            }
        });
    }


    private void showPager() {// 判断页面
        if (mList != null && mList.size() > 0) {
            showEmptyView(false);
        } else {
            // The empty view is shown without custom text.
            showEmptyView(true);
        }
    }


}
