/*
 * Shows a paged, pull-to-refresh list of stores near the coordinates held in BaiDuLocation, with
 * the stored address in a text view above it. onCreateViewContent binds the list to an adapter
 * backed by listStore, and fromNetGetData starts the first load only while that list is empty.
 * Refresh and load-more set mPageNo before initNetData posts the page request. Replies are handled
 * on the main thread: page 1 replaces the list, later pages append to it, and dataPage stores the
 * server's page count, which limits load-more.
 */
package com.dy.hsd.credit.main;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.BaiDuLocation;
import android.dy.util.SharePreferenceUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.main.controls.DataMain;
import com.dy.hsd.credit.main.controls.RMoreStoreList;
import com.dy.hsd.credit.main.entity.HomeStore;
import com.dy.hsd.credit.mall.adapter.ShopList1Adapter;
import com.dy.hsd.credit.widget.refresh.RefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 附近
 */
public class NearbyFragment extends DyBasePager {

    TextView addressTxt;
    RefreshRecycleView recyclerSwipe;
    private ShopList1Adapter mAdapter;
    private List<HomeStore> listStore = new ArrayList<>();

    /**
     * mPageNo is the page last requested and dataPage is the page count from the last good reply;
     * dataPage starts at 1, so load-more reports no more until a reply raises it.
     */
    private int mPageNo = 1;
    private int dataPage = 1;

    @Override
    protected View titleBarSet() {
        DyTitleText titleText = new DyTitleText(mContext);
        titleText.setTxtTitleName("附近");
        titleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                //后退
                getActivity().finish();
            }
        });
        return titleText;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_nearby;
    }

    @Override
    protected void onCreateViewContent(View v) {

        addressTxt = (TextView) v.findViewById(R.id.tv_address);
        // The address is read once, when the view is created; nothing else in this class sets this
        // text.
        addressTxt.setText(BaiDuLocation.localAdr);

        recyclerSwipe = (RefreshRecycleView) v.findViewById(R.id.refresh_recycler);
        LinearLayoutManager listManager = new LinearLayoutManager(getActivity());
        listManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerSwipe.setLayoutManager(listManager);

        mAdapter = new ShopList1Adapter(getActivity(), listStore);
        recyclerSwipe.setAdapter(mAdapter);
        recyclerSwipe.setLoadingListener(new RefreshRecycleView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting both counters makes the reply handler treat the result as page 1 and
                // clear the old list before adding new items.
                mPageNo = 1;
                dataPage = 1;
                initNetData();
                // The spinner is stopped straight after the request starts, not when the data
                // arrives.
                recyclerSwipe.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                recyclerSwipe.loadMoreComplete();
                // Example: with dataPage 3 and mPageNo 2, this pull requests page 3; once mPageNo
                // is 3, further pulls only mark the list as having no more.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initNetData();
                } else{
                    recyclerSwipe.setNoMore(true);
                }

            }
        });

    }


    @Override
    protected void fromNetGetData() {

        // Loads only when nothing is shown yet, so coming back to a filled page does not fetch
        // again.
        if (listStore.isEmpty()) {
            mPageNo = 1;
            initNetData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initNetData() {
        // The user id from shared preferences is sent as member_id, along with the static
        // coordinates and the page number as a string.
        String dataUid = SharePreferenceUtil.getInstance().getString("uId");
        showViewLoading(true);
        DataMain request = RetrofitUtil.getInstance().create(DataMain.class, "附近商家");
        request.storeNear(dataUid, BaiDuLocation.localLat, BaiDuLocation.localLnt, "" + mPageNo)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RMoreStoreList>() {
                    @Override
                    public void call(RMoreStoreList data) {
                        showViewLoading(false);
                        // A null reply or a code other than 1 leaves the list as it is, but the
                        // empty view below is still updated.
                        if (data == null || data.getCode() != 1) {
                            //接口异常
                        } else {
                            if (data.getContent() == null) {
                                // This return also skips the empty-view update, so the empty view
                                // stays as it was.
                                return;
                            }

                            if (mPageNo == 1) {
                                listStore.clear();
                            }

                            listStore.addAll(data.getContent().getList());
                            mAdapter.notifyDataSetChanged();

                            // dataPage is refreshed by each good reply, so a changed page count on
                            // the server applies to the next load-more.
                            dataPage = data.getContent().getPagenum();
                        }
                        if (listStore.isEmpty()) {
                            showEmptyView(true, "未找到商家");
                        } else {
                            showEmptyView(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        // Rolls the page back after a failed load-more, so the next pull asks for
                        // the same page again; page 1 is never lowered.
                        if (mPageNo > 1) {
                            mPageNo--;
                        }

                        if (listStore.isEmpty()) {
                            showEmptyView(true, "未找到商家");
                        } else {
                            showEmptyView(false);
                        }
                    }
                });
    }
}
