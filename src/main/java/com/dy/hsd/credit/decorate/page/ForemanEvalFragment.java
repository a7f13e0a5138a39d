/*
 * Shows a paged list of evaluations for one member in a pull-to-refresh recycler. recyclerSet
 * reads member_id and type from the arguments, wires the refresh and load-more listeners, and
 * binds the adapter to the shared list. fromNetGetData starts the first load. initDataSDHZ posts
 * member_id, rebuilds list from the JSON reply, then notifies the adapter and toggles the empty
 * view through initState. The adapter holds the same list object, so the list is changed in place
 * rather than reassigned.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.decorate.adapter.EvaluateForemanAdapter;
import com.dy.hsd.credit.decorate.bean.EvaluateForemanBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.widget.refresh.RefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 工长界面--评价分页
 */
public class ForemanEvalFragment extends DyBaseRecyclerPager {

    private EvaluateForemanAdapter mAdapter;
    /**
     * Shared with the adapter by reference; every successful reply clears and refills this same
     * instance.
     */
    List<EvaluateForemanBean> list = new ArrayList<>();
    /**
     * Current page and page limit for the load-more check; both start at 1.
     */
    private int mPageNo = 1;
    private int dataPage = 1;
    private String mDataType;
    private String mDataMid;//member_id

    private RefreshRecycleView mRecyclerRe;
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View headView(ViewGroup view) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        // Arguments may be absent, in which case mDataMid and mDataType stay null.
        if (getArguments() != null) {
            mDataMid = getArguments().getString("member_id");
            mDataType = getArguments().getString("type");
        }
        LinearLayoutManager listManager = new LinearLayoutManager(getActivity());
        listManager.setOrientation(LinearLayoutManager.VERTICAL);
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        // Kept as a field so the listeners below can switch the footer between GONE, LOADING and
        // THE_END.
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();

        recyclerItemAnim();
        // Refresh hides the footer, goes back to page 1 and refetches. The indicator is stopped
        // after a fixed 1000 ms, whether or not the request has answered by then.
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataSDHZ();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });


        // Advances one page only while mPageNo is below dataPage; otherwise the footer shows
        // THE_END and no request is made. After a request the footer is hidden after 1000 ms,
        // independent of the reply.
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                if (mPageNo < dataPage) {
                    mPageNo = mPageNo + 1;
                    initDataSDHZ();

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


        // The adapter renders list directly, so the notifyDataSetChanged call in initDataSDHZ is
        // what makes new rows appear.
        mAdapter = new EvaluateForemanAdapter(mContext, list);
        super.recyclerSetAnim(mAdapter, false);

        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }

    @Override
    protected void fromNetGetData() {
        // Fetches only while list is empty, so showing the page again after data has arrived does
        // not refetch.
        if (list.isEmpty()) {
            initDataSDHZ();
        }
    }

    private void initDataSDHZ() {
        String url = AppConfig.url1 + "m=HuizhuangApi&c=Gongzhang&a=yezhupingjia";

        RequestParams params = new RequestParams(url);
        // The request carries only member_id.
        params.addParameter("member_id", mDataMid);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Cleared before the rtnMsg check, so a reply other than "1" leaves list
                    // empty, and initState then shows the empty view. A JSON error part-way keeps
                    // the beans added before it.
                    list.clear();
                    if (TextUtils.equals("1", rtnMsg)) {

                        JSONArray array = new JSONArray(result);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject iObj = array.getJSONObject(i);

                            EvaluateForemanBean bean = new EvaluateForemanBean();
                            // optString yields an empty string for a missing key, so absent fields
                            // never throw here.
                            bean.setSeval_member_avatar(iObj.optString("seval_member_avatar"));

                            bean.setSeval_is_show(iObj.optString("seval_is_show"));

                            bean.setSeval_membername(iObj.optString("seval_membername"));

                            bean.setSeval_addtime(iObj.optString("seval_addtime"));
                            bean.setSeval_content(iObj.optString("seval_content"));
                            bean.setXiaoqu(iObj.optString("xiaoqu"));

                            bean.setService_avatar(iObj.optString("service_avatar"));

                            bean.setService_name(iObj.optString("service_name"));
                            bean.setService_role(iObj.optString("service_role"));
                            bean.setSeval_satrt(iObj.optString("seval_satrt"));
                            List<String> listImg = new ArrayList<>();
                            try {
                                // 图片以 "|" 分隔, 最多取 5 张
                                String images = iObj.optString("seval_img");
                                if (!TextUtils.isEmpty(images)) {
                                    String stImgs = images;
                                    // Example: "a.jpg|b.jpg|" gives "a.jpg", leaves "b.jpg|", then
                                    // gives "b.jpg". "1|2|3|4|5|6" runs out of iterations after
                                    // "5", so "6" is dropped. A leading pipe gives pipeIndex 0,
                                    // which takes the else branch and adds the whole remainder as
                                    // one entry.
                                    for (int index = 0; index < 5; index++) {
                                        int pipeIndex = stImgs.indexOf("|");
                                        if (pipeIndex > 0) {
                                            String imgPath1 = stImgs.substring(0, pipeIndex);
                                            listImg.add(imgPath1);
                                            // The remainder after the pipe is kept; the loop
                                            // stops when nothing follows the pipe.
                                            stImgs = stImgs.substring(imgPath1.length() + 1);
                                            if (stImgs.isEmpty()) {
                                                break;
                                            }
                                        } else {
                                            listImg.add(stImgs);
                                            break;
                                        }
                                    }
                                }
                                // Set even when images is empty, so each bean gets a non-null,
                                // possibly empty list unless the parsing above throws.
                                bean.setListImg(listImg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (bean != null) {
                                list.add(bean);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after normal parsing and after a caught parse failure alike, so the
                // adapter and empty view reflect whatever list holds at that point.
                mAdapter.notifyDataSetChanged();
                initState();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Loading is hidden first for every state, and state 1 turns it back on. States 4
                // and 5 show strError and re-evaluate the empty view; other states only hide
                // loading.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                    initState();
                }
            }
        });
    }

    private void initState() {
        // The empty view depends only on whether list has items, not on how the request ended.
        if (list == null || list.isEmpty()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
    }
}
