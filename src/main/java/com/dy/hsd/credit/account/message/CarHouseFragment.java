/*
 * Shows a paged list of used house and car listings. recyclerSet wires up the single-column list,
 * pull-to-refresh, load-more and the adapter, and fromNetGetData loads page 1 only while the list
 * is empty. initDataCarHouse fetches page mPageNo with xUtils, clears mList when that page is 1,
 * appends the parsed items and refreshes dataPage from the server's pagecount. The listeners and
 * the callback share mPageNo, dataPage and mList, and there is no guard against overlapping
 * requests. Tapping an item passes its web id to the host under code 12.
 */
package com.dy.hsd.credit.account.message;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.adapter.HouseCarAdapter;
import com.dy.hsd.credit.account.bean.HouseCarBean;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarHouseFragment extends DyBaseRecyclerPager {

    //头
    private String dataMid;

    //参数
    private int mPageNo;

    //data
    private List<HouseCarBean> mList = new ArrayList<>();

    //adapter
    private HouseCarAdapter mAdapter;
    private LoadMoreFooterView loadMoreFooterView;

    // 总页面
    private int dataPage = 2;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= 21) {
        }
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName("二手房车");
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    }
                }
            }
        });
        return dyTitleText;
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView contentView) {
        //参数
        dataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (getArguments() != null) {
        }

        //Recycler
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        //Recycler LoadMore
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerItemAnim();

        //下拉刷新
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped by a 1 s timer, not by the response. Resetting to
                // page 1 makes the response replace the list instead of appending to it.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo = 1;
                initDataCarHouse();
            }
        });
        //加载更多
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with mPageNo 1 and dataPage 3, the page becomes 2 and is requested.
                // Once mPageNo reaches 3, the footer switches to THE_END. The LOADING footer is
                // hidden after 1 s whether or not the data has arrived.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataCarHouse();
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
        //adapter
        mAdapter = new HouseCarAdapter(getActivity(), mList);
        mAdapter.setOnItemClickLitener(new OnItemSelectListener() {
            @Override
            public void onSelect(int position, int type, String value) {
                if (pageClickListener != null) {
                    // The position indexes mList directly. This matches the adapter's rows because
                    // the adapter was built on the same list instance.
                    pageClickListener.operate(12, mList.get(position).getWeb_id());
                }
            }
        });
        super.recyclerSetAnim(mAdapter, false);
        //load more
        mRecycler.setLoadMoreEnabled(true);
        mRecycler.setRefreshEnabled(true);

    }

    @Override
    protected void fromNetGetData() {
        // Data is loaded only when the list is empty, so coming back to this page keeps the
        // already loaded rows and page number.
        if (mList.isEmpty()) {
            mPageNo = 1;
            initDataCarHouse();
        }

    }

    /**
     * 获取二手房车
     */
    private void initDataCarHouse() {
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=User&a=camper");
        params.addBodyParameter("member_id", dataMid);
        params.addBodyParameter("p", mPageNo + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultStr) {
                Gson gson = new Gson();
                try {
                    JSONObject objCode = new JSONObject(resultStr);
                    //数据
                    if (TextUtils.equals("1", objCode.optString("code"))) {
                        //page==1
                        if (mPageNo == 1) {
                            mList.clear();
                        }
                        JSONObject objC = objCode.getJSONObject("content");
                        JSONArray ary = objC.getJSONArray("info");
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject ooo = ary.getJSONObject(i);
                            HouseCarBean item = gson.fromJson(ooo.toString(), HouseCarBean.class);
                            mList.add(item);
                        }
                        mAdapter.notifyDataSetChanged();

                        // If pagecount is missing, optInt returns 0, so the next load-more sees
                        // mPageNo < 0 as false and shows THE_END.
                        dataPage = objC.optInt("pagecount");
                    } else {
                        // getJSONObject throws when "content" is absent, which sends the flow to
                        // the generic network-error toast in the catch block.
                        String msg = objCode.getJSONObject("content").optString("message");
                        ToastUtils.getInstance().msg(msg);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络错误");
                    // Refreshes the adapter so it reflects any items appended before the
                    // exception.
                    mAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Rolling back lets the next load-more retry the same page. Page 1 is never
                // decremented.
                if (mPageNo > 1) {
                    mPageNo--;
                }
                ToastUtils.getInstance().msg("网络错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

    }
}
