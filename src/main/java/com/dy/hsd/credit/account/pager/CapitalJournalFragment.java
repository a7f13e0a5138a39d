/*
 * Shows the signed-in member's money log as a paged list with pull-to-refresh and load-more.
 * recyclerSet wires the list and its listeners, fromNetGetData runs the first fetch, and initData
 * posts one page request and merges the reply into mList. mPageNo and dataPage are shared by the
 * listeners and the request callback: load-more advances mPageNo only while it is below the page
 * count from the last reply, and a load-state 3 or 4 callback for a later page steps it back.
 * showState switches the empty view after every reply.
 */
package com.dy.hsd.credit.account.pager;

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
import com.dy.hsd.credit.account.adapter.JournalAccountAdapter;
import com.dy.hsd.credit.account.bean.MoneySetGet;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

//资金流水
public class CapitalJournalFragment extends DyBaseRecyclerPager {

    private JournalAccountAdapter mAdapter;
    /**
     * These two fields are never assigned or read in this class.
     */
    private String mDataMid,mDataType;
    private List<MoneySetGet> mList=new ArrayList<>();
    /**
     * Page last requested, starting at 1; it is sent as "p" by initData.
     */
    private int mPageNo=1;      //当前第几页
    /**
     * Total page count from the "pagecount" field of the last successful reply; until a reply
     * arrives it is 1, so load-more requests nothing.
     */
    private int dataPage=1;     //总共几页
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("资金流水");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // The back button only notifies pageClickListener; with no listener set, the tap
                // does nothing.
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
    protected View headView(ViewGroup headContent) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView recycler) {
        if(getArguments()!=null){
        }
        // 使用线性布局
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after a fixed one second, whether or not the request has
                // finished.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                //下拉刷新,mPageNo=1
                mPageNo=1;
                // Page 1 makes the success callback clear mList before adding rows, so a refresh
                // replaces the list rather than appending to it.
                initData(1);
            }
        });

        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with dataPage 3 and mPageNo 2, this requests p=3; one second later 3<3
                // is false, so the footer shows THE_END.
                if(mPageNo<dataPage){
                    mPageNo++;
                    initData(mPageNo);
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 结束加载下一页...
                        loadMoreFooterView.setStatus(mPageNo<dataPage ? LoadMoreFooterView.Status.GONE : LoadMoreFooterView.Status.THE_END);
                    }
                }, 1000);
            }
        });

        mAdapter = new JournalAccountAdapter(getActivity(), mList);
        super.recyclerSetAnim(mAdapter, false);
        mRecycler.setLoadMoreEnabled(true);
        mRecycler.setRefreshEnabled(true);
    }

    protected void fromNetGetData() {
        if(mList.isEmpty()){
            mPageNo=1;
            initData(mPageNo);
        }
    }

    //初始化数据
    private void initData(final int pageNo) {
        // Sends member_id from the stored "uId" preference and the page number as "p" in a POST
        // body.
        String url = AppConfig.url1 + "m=MemberApi&c=Moneylog&a=index";
        String uId=SharePreferenceUtil.getInstance(mContext).getString("uId");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",uId);
        params.addBodyParameter("p",pageNo+"");
        NetRequestXUtil req=new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // The clear happens before the rtnMsg check, so a page-1 reply with an rtnMsg
                    // other than "1" leaves the list empty.
                    if(pageNo==1){
                        mList.clear();
                    }
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jObj = new JSONObject(result);
                        // optInt yields 0 if "pagecount" is missing, which stops later load-more
                        // requests.
                        dataPage=jObj.optInt("pagecount");
                        JSONArray arr = jObj.getJSONArray("info");
                        Gson gson = new Gson();
                        for(int i=0;i<arr.length();i++){
                            String bb = arr.getJSONObject(i).toString();
                            MoneySetGet bean = gson.fromJson(bb, MoneySetGet.class);
                            mList.add(bean);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
                mAdapter.notifyDataSetChanged();
                showState();
            }

            @Override
            public void onLoadState(int loadState, String strError) {
                // The loading view is hidden on every state change and shown again only for state
                // 1.
                showViewLoading(false);
                if(loadState==1){
                    showViewLoading(true);
                }else if(loadState==4||loadState==3){
                    // Rolls back a failed later page so the next load-more asks for it again.
                    // Example: p=3 gets state 4 while mPageNo is 3, so mPageNo becomes 2. A
                    // refresh that has since set mPageNo to 1 is left alone.
                    if(pageNo>1&&mPageNo==pageNo){
                        mPageNo--;
                    }
                    ToastUtils.getInstance().msg(strError);
                    showState();
                }
            }
        });

    }

    private void showState(){
        if(mList==null||mList.isEmpty()){
            showEmptyView(true, "暂无信息");
        }else{
            showEmptyView(false);
        }
    }
}
