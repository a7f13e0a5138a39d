/*
 * Shows the signed-in member's notices as a paged list with pull-to-refresh and load-more. Refresh
 * and the first load request page 1, and that reply replaces the list. Load-more asks for the next
 * page while mPageNo is below dataPage, the page count the server last reported. Each reply
 * appends parsed NoticeMsg items to mList, the list the adapter displays. A failed load-more can
 * roll mPageNo back so the same page is requested again. Tapping an item passes its article id to
 * pageClickListener with code 23, when a listener is set.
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
import com.dy.hsd.credit.account.adapter.NoticeAdapter;
import com.dy.hsd.credit.account.bean.NoticeMsg;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 消息通知
 */
public class NoticeFragment extends DyBaseRecyclerPager {

    private LoadMoreFooterView loadMoreFooterView;
    private NoticeAdapter mAdapter;

    private String dataMid;
    /**
     * Last page requested; the refresh, first-load and failure paths all keep it in step with the
     * server.
     */
    private int mPageNo;//页数
    /**
     * Total page count. It starts at 2 so load-more works before the first reply. Each successful
     * reply overwrites it with pagecount, or with 0 if that key is absent, which stops further
     * paging.
     */
    private int dataPage = 2;
    private List<NoticeMsg> mList = new ArrayList<>();

    /**
     * A back tap reports code 0 to pageClickListener when one is set.
     */
    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("通知");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    }
                }
            }
        });
        return title;
    }

    @Override
    protected View headView(ViewGroup group) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        // Member id from shared-preference key uId, sent with every page request.
        dataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (getArguments() != null) {

        }

        // A one-column grid acts as a plain vertical list.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The spinner stops after a fixed 1000 ms, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                // Resetting to page 1 makes the reply clear mList before adding, so refresh
                // replaces the list rather than appending to it.
                mPageNo = 1;
                initDataNotice(mPageNo);
            }
        });
        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Worked case: with dataPage 3 and mPageNo 1, load-more asks for page 2 and then
                // page 3. At mPageNo 3 the test fails, so the footer shows the end state and no
                // request is sent.
                if (mPageNo < dataPage) {
                    // mPageNo is raised before the request; onLoadState lowers it again if this
                    // page fails.
                    mPageNo++;
                    initDataNotice(mPageNo);
                    // The footer is hidden after 1000 ms whether or not the page has arrived.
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

        mAdapter = new NoticeAdapter(getActivity(), mList);
        mAdapter.setOnItemClickLitener(new OnItemSelectListener() {
            @Override
            public void onSelect(int position, int type, String pName) {
                if (pageClickListener != null) {
                    // position indexes mList, the same list the adapter was built on, so adapter
                    // rows and list entries line up.
                    pageClickListener.operate(23, mList.get(position).getArticle_id());
                }
            }
        });
        super.recyclerSetAnim(mAdapter, false);
        mRecycler.setLoadMoreEnabled(true);
        mRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Loads only when nothing is held yet, so returning to a filled list keeps its rows and
        // paging.
        if (mList.isEmpty()) {
            mPageNo = 1;
            initDataNotice(mPageNo);
        }
    }

    //网络请求-通知
    private void initDataNotice(final int pageNo) {
        String sUrl = AppConfig.url1 + "m=MemberApi&c=User&a=tongzhi";
        RequestParams params = new RequestParams(sUrl);
        params.addBodyParameter("member_id", dataMid);
        params.addBodyParameter("p", pageNo + "");
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.GET, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // The clear runs before the rtnMsg check, so a page-1 reply that is not a
                    // success still empties the list.
                    if (pageNo == 1) {
                        mList.clear();
                    }
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        JSONObject ja = new JSONObject(result);
                        JSONArray ary = ja.getJSONArray("info");
                        dataPage = ja.optInt("pagecount");
                        for (int i = 0; i < ary.length(); i++) {
                            // Each item is re-serialised and parsed on its own into NoticeMsg. A
                            // bad item aborts the loop but keeps the items added before it.
                            String bb = ary.getJSONObject(i).toString();
                            NoticeMsg bean = gson.fromJson(bb, NoticeMsg.class);
                            mList.add(bean);
                        }
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("数据解析失败");
                }
                // The adapter is refreshed after success, failure and parse errors alike, so an
                // emptied list is shown too.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int intType, String strError) {
                showViewLoading(false);
                if (intType == 1) {
                    showViewLoading(true);
                } else if (intType == 4 || intType == 3) {
                    // Rolls back only for pages past the first, and only if no newer request has
                    // moved mPageNo. For example, if page 3 fails while mPageNo is 3, mPageNo
                    // becomes 2 and the next load-more asks for page 3 again.
                    if (pageNo > 1 && mPageNo == pageNo) {
                        mPageNo--;
                    }
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }
}
