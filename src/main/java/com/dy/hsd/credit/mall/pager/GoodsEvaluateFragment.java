/*
 * Shows the reviews of one product in a single-column list with pull-to-refresh and load-more.
 * recyclerSet reads the goods id from the arguments, wires the listeners and builds the adapter
 * over mList. fromNetGetData starts the first load. initDataEvaluate posts the goods id, parses
 * the reply as a JSON array of EvaluateGoodsBean through Gson and appends the items to mList,
 * which the adapter shares. showState then switches the empty view on or off. The title's back
 * button passes operate(0, "index") to the page listener instead of closing anything itself.
 */
package com.dy.hsd.credit.mall.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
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
import com.dy.hsd.credit.mall.adapter.EvaluateGoodsAdapter;
import com.dy.hsd.credit.mall.bean.EvaluateGoodsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看评价
 */
public class GoodsEvaluateFragment extends DyBaseRecyclerPager {

    private LoadMoreFooterView loadMoreFooterView;
    /**
     * This is the same list instance the adapter holds, so items are added and cleared in place
     * and notifyDataSetChanged is enough; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<EvaluateGoodsBean> mList = new ArrayList<>();
    private EvaluateGoodsAdapter mAdapter;
    private String dataGoodsId;
    private int mPageNo = 1;// 当前页
    /**
     * Load-more asks for another page only while mPageNo is below this value, so the starting
     * value of 1 sends load-more straight to THE_END.
     */
    private int dataPage = 1;// 总页数


    @Override
    protected View titleBarSet() {
        DyTitleText titleBar = new DyTitleText(mContext);
        titleBar.setTxtTitleName("商品评价");

        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {// 返回
                // The listener may be unset; in that case the back button does nothing.
                if (pageClickListener != null) {
                    pageClickListener.operate(0, "index");
                }
            }
        });

        return titleBar;
    }

    @Override
    protected View headView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void recyclerSet(final IRecyclerView bRecycler) {
        // 获取父页面传递的数据
        if (getArguments() != null) {
            // Without arguments dataGoodsId stays null and is put into the request as goods_id
            // with that value.
            dataGoodsId = getArguments().getString("goodsId");
        }

        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        bRecycler.setLayoutManager(layoutManager);
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();


        super.recyclerItemAnim();

        // 刷新监听
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the footer and goes back to page 1, so onSuccess clears the old items
                // before adding the new reply.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataEvaluate();
            }
        });

        // 加载更多监听
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with dataPage 3 and mPageNo 2, page 3 is requested; the next load-more
                // sees 3 < 3 fail and shows THE_END.
                if (mPageNo < dataPage) {// 当前页 < 总页数
                    mPageNo = mPageNo + 1;
                    initDataEvaluate();
                    // The footer is hidden by a fixed 1 second timer, whether or not the request
                    // has finished by then.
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

        mAdapter = new EvaluateGoodsAdapter(mContext, mList);
        super.recyclerSetAnim(mAdapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }


    @Override
    protected void fromNetGetData() {// 从网络获取数据
        // Loads only when nothing is shown yet, so returning to the page keeps the loaded reviews;
        // pull-to-refresh is the way to reload.
        if (mList.isEmpty()) {
            mPageNo = 1;
            initDataEvaluate();
        }
    }


    // 商品评价
    private void initDataEvaluate() {
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=pl_list";

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("goods_id", dataGoodsId);// 商品ID
        // The request asks for all reviews and carries no page number, so mPageNo only decides
        // whether onSuccess clears the list first.
        params.put("limit", "all");

        DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(final String result0, String rtnMsg) {
                // The list is cleared before rtnMsg is checked, so a failed first-page reply
                // empties the list and leads to the "暂无评价" view.
                if (mPageNo == 1) {
                    mList.clear();
                }
                try {
                    // On "1", result0 is parsed as a JSON array; otherwise result0 is treated as
                    // message text and shown in a toast.
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        JSONArray aryA = new JSONArray(result0);
                        JSONObject iObj;

                        for (int i = 0; i < aryA.length(); i++) {
                            iObj = aryA.getJSONObject(i);

                            // Each element is turned back into a string and handed to Gson, so
                            // field mapping follows EvaluateGoodsBean's field names.
                            EvaluateGoodsBean iB = gson.fromJson(iObj.toString(), EvaluateGoodsBean.class);

                            mList.add(iB);
                        }

                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("评价数据解析失败");
                }

                // Runs after both success and parse failure, so the list and the empty view always
                // match mList.
                mAdapter.notifyDataSetChanged();
                showState();
            }

            @Override
            public void onLoadState(int stateCode, final String strError) {
                // The loading view is hidden first and shown again only for state 1.
                showViewLoading(false);
                if (stateCode == 1) {
                    showViewLoading(true);
                } else if (stateCode == 4 || stateCode == 5) {
                    ToastUtils.getInstance().msg(strError);
                    showState();
                }
            }
        });
    }

    private void showState() {
        if (mList != null && mList.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true, "暂无评价");
        }
    }


}
