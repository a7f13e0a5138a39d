/*
 * Shows the signed-in member's decoration diaries and offers a publish button that opens
 * UserCenter2Activity on the "diaryP" tab. initDataDiary posts one unpaged request and, on an
 * rtnMsg of "1", replaces listData with the returned array. fromNetGetData fetches when the list
 * is empty or when the static update flag is set, and a pull-to-refresh fetches again. Load-more
 * only shows the end footer, and showState toggles the empty view after each reply.
 */
package com.dy.hsd.credit.account.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.UserCenter2Activity;
import com.dy.hsd.credit.account.adapter.DiaryAdapter;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.buyer.bean.DecorateDiary;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

public class DecorateDiaryFragment extends DyBaseRecyclerPager {
    /**
     * mDataMid is reloaded from the stored "uId" before each request; mDataOrder and mType are
     * never used.
     */
    private String mDataMid,mDataOrder,mType;
    private DiaryAdapter mAdapter;
    private List<DecorateDiary> listData=new ArrayList<>();
    /**
     * mPageNo is reset on refresh but never sent, and dataPage is never read.
     */
    private int mPageNo;      //当前第几页
    private int dataPage=2;     //总共几页
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * The flag is static, so it is shared by every instance and cleared by whichever one next runs
     * fromNetGetData.
     */
    public static boolean update=false;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("装修日记");
        // The title's right-side text "发布" has the id title_bar_edt and is handled in the click
        // listener below.
        title.setShowIcon(true,true,false);
        title.setTxtTitleEdtR(0,"发布");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Back prefers pageClickListener when one is set and otherwise finishes the host
                // activity.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    }else{
                        getActivity().finish();
                    }
                }else if(v.getId()==R.id.title_bar_edt) {
                    //发布
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "diaryP");
                    StartActUtil.start(mContext, UserCenter2Activity.class, bundle);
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
        // 使用线性布局
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                //下拉刷新,mPageNo=1
                mPageNo=1;
                // The request carries no page number, so a refresh reloads the whole list.
                initDataDiary();
            }
        });

        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 结束加载下一页...
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                    }
                }, 1000);
            }
        });

        mAdapter = new DiaryAdapter(getActivity(), listData);
        super.recyclerSetAnim(mAdapter, false);
        mRecycler.setLoadMoreEnabled(true);
        mRecycler.setRefreshEnabled(true);
    }

    protected void fromNetGetData() {
        // Fetches while the list is empty, or once after the publish page sets update, so returning
        // to the page keeps the diaries already shown unless a new one was published.
        if(listData.isEmpty()||update){
            update=false;
            initDataDiary();
        }
    }

    private void initDataDiary(){
        // Read on every call, so a refresh picks up a changed stored member id.
        mDataMid= SharePreferenceUtil.getInstance(mContext).getString("uId");
        String url= AppConfig.url1+"m=HuizhuangApi&c=MNote&a=lists";
        RequestParams params=new RequestParams(url);
        // "mid" is added with addParameter, not addBodyParameter as in the other pagers.
        params.addParameter("mid",mDataMid);
        NetRequestXUtil req=new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                Log.i("SDH","Diary List="+result);
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        // The clear happens only inside the rtnMsg "1" branch, so any other reply
                        // keeps the diaries already shown.
                        listData.clear();
                        JSONArray array = new JSONArray(result);
                        if(array!=null&&array.length()>0){
                            Gson gson = new Gson();
                            for (int i = 0; i < array.length(); i++) {
                                String value1 = array.getJSONObject(i).toString();
                                DecorateDiary bean = gson.fromJson(value1, DecorateDiary.class);
                                listData.add(bean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
                showState();
            }

            @Override
            public void onLoadState(int loadState, String strError) {
                showViewLoading(false);
                if(loadState==1){
                    showViewLoading(true);
                }else if(loadState==4||loadState==5){
                    ToastUtils.getInstance().msg(strError);
                    showState();
                }
            }
        });
    }

    private void showState(){
        if(listData==null||listData.isEmpty()){
            showEmptyView(true, "暂无日记");
        }else{
            showEmptyView(false);
        }
    }
}
