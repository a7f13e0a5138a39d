/*
 * Lists the foremen linked to a package id: it posts the id to the server and turns the first
 * inner array of the JSON reply into NearbyForeman beans. The id comes either from the "pack"
 * argument read in headView or from setDataParam. fromNetGetData and pull-to-refresh both reset
 * mPageNo to 1 and call initDataNetSDHZ, whose success callback clears mList on page 1 before
 * filling it. Tapping a row passes its index, id, name and type to the OnItemString3Listener set
 * through setOnSelectListener.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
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
import com.dy.hsd.credit.decorate.adapter.ForemanListAdapter;
import com.dy.hsd.credit.decorate.bean.NearbyForeman;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.util.OnItemString3Listener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 查询套餐下的工长
 *
 * 1.setDataParam();	传入参数
 * 2.setOnSelectListener();	处理选择回调
 */
public class SearchForemanPackFragment extends DyBaseRecyclerPager {
    private String dataLat;
    private String dataLng;
    private LoadMoreFooterView loadMoreFooterView;
    private ForemanListAdapter mAdapter;
    /**
     * Package-private list handed directly to the adapter; it is changed only inside the request
     * callback.
     */
    List<NearbyForeman> mList = new ArrayList<>();
    private int mPageNo = 1;//当前页
    /**
     * Stays 1 in this class, so load-more ends at THE_END on the first try.
     */
    private int dataPage = 1;
    private String dataPid;

    private OnItemString3Listener onSelectListener;

    public void setOnSelectListener(OnItemString3Listener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected View headView(ViewGroup viewGroup) {
        // If there are no arguments, dataPid keeps any value that setDataParam stored.
        if (getArguments() != null) {
            dataPid = getArguments().getString("pack");
        }
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                // The request and the spinner stop run independently: the spinner stops after 1000
                // ms whether or not the reply has arrived.
                initDataNetSDHZ();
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
                // Same rule as the refresh path: with both values at 1 the footer shows THE_END
                // and no request is made.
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
        mAdapter = new ForemanListAdapter(getActivity(), mList);
        mAdapter.setItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelect(int pi, int y, String b) {
                // The bounds check drops a tap whose index no longer fits mList, for example after
                // a refresh has shrunk the list. The constant 1 is passed as the second argument.
                if (pi > -1 && pi < mList.size() && onSelectListener != null) {
                    String id = mList.get(pi).getId();
                    String name = mList.get(pi).getName();
                    String type = mList.get(pi).getType();
                    onSelectListener.operate(pi, 1, id, name, type);
                }
            }
        });
        super.recyclerSetAnim(mAdapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Without a package id no request is sent and the list stays as it was.
        if (!TextUtils.isEmpty(dataPid)) {
            mPageNo = 1;
            initDataNetSDHZ();
        }
    }

    /**
     * Only stores the values; nothing is loaded until fromNetGetData or a refresh runs.
     */
    public void setDataParam(String pid, String lng, String lat) {
        this.dataPid = pid;
        this.dataLat = lat;
        this.dataLng = lng;
    }

    private void initDataNetSDHZ() {
        if (!TextUtils.isEmpty(dataPid)) {
            // Only taocan_id is sent, with no page number or coordinates, so each reply rebuilds
            // the whole list.
            String reqUrl = AppConfig.url1 + "m=HuizhuangApi&c=YuYue&a=taocanguanlianinfo";
            final Map<String, Object> params = new HashMap<>();
            params.put("taocan_id", dataPid);
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result, String code) {
                    try {
                        // The list is cleared here inside the callback, so old rows stay visible
                        // until the reply comes back.
                        if (mPageNo == 1) {
                            mList.clear();
                        }
                        // Code "1" means success; any other code shows the raw result text as a
                        // toast.
                        if (TextUtils.equals("1", code)) {
                            //获取后台二维数组，取第一组数据
                            JSONArray jsonData = new JSONArray(result);
                            Gson gson = new Gson();
                            if (jsonData != null && jsonData.length() > 0) {
                                // Only the first inner array is read. A reply of [[{a},{b}],[{c}]]
                                // yields beans for a and b.
                                jsonData = jsonData.getJSONArray(0);
                                for (int i = 0; i < jsonData.length(); i++) {
                                    String ss = jsonData.getJSONObject(i).toString();
                                    if (!TextUtils.isEmpty(ss)) {
                                        NearbyForeman bean = gson.fromJson(ss, NearbyForeman.class);
                                        // Empty strings and null Gson results are skipped, so
                                        // mList never holds null beans.
                                        if (bean != null)
                                            mList.add(bean);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.getInstance().msg(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().msg("网络故障e404");
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLoadState(int loadState, String msg) {
                    // Shows the message only for load states 4 and 5; all other states are silent.
                    if (loadState != 1 && (loadState == 4 || loadState == 5)) {
                        ToastUtils.getInstance().msg(msg);
                    }
                }
            });
        }
    }
}
