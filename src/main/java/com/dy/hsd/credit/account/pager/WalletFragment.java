/*
 * Builds the wallet page: a header with the balance and withdraw and recharge buttons, and under
 * it a paged, refreshable list of account journal entries. fromNetGetData loads page 1 only when
 * the list is empty, and it reloads the balance every time through initDataUserInfo. initData
 * posts a page number: a page-1 reply replaces listData, later pages append to it, and each
 * reply's pagecount updates dataPage. Refresh, load-more and the failure handler in initData all
 * share mPageNo, and load-more compares it with dataPage to decide whether to request more. Both
 * requests send mDataMid, which headView reads from shared preferences.
 */
package com.dy.hsd.credit.account.pager;

import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.UserCenter2Activity;
import com.dy.hsd.credit.account.adapter.JournalAccountAdapter;
import com.dy.hsd.credit.account.bean.MoneySetGet;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class WalletFragment extends DyBaseRecyclerPager implements View.OnClickListener {
    private LoadMoreFooterView loadMoreFooterView;
    private JournalAccountAdapter mAdapter;
    /**
     * The adapter is built on this same list, so entries are cleared and added in place and then
     * announced with notifyDataSetChanged.
     */
    private List<MoneySetGet> listData = new ArrayList<>();
    private TextView mTxtGet, mTxtSet, mTxtMoney;
    private TextView emptyTxt;
    /**
     * Balance text from the member_info reply, handed to the withdraw and recharge screens; it is
     * null until that reply arrives.
     */
    private String mDataMoney;
    /**
     * Total page count from the last list reply. Starting at 2 lets the first load-more ask for
     * page 2 before any pagecount is known.
     */
    private int dataPage = 2;
    private String mDataMid;
    /**
     * Highest page requested so far; initData steps it back when that page fails.
     */
    private int mPageNo;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= 21) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("钱包");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // The back button reports operation 0 with an empty string to the page listener,
                // when one is set.
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null)
                        pageClickListener.operate(0, "");
                }
            }
        });
        return title;
    }

    @Override
    protected View headView(ViewGroup group) {
        // Member id used as member_id by both requests and passed on as useId by the header
        // buttons.
        mDataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");

        View vHead = LayoutInflater.from(mContext).inflate(R.layout.mine_wallet, group, false);
        mTxtGet = (TextView) vHead.findViewById(R.id.tv_tixian);
        mTxtSet = (TextView) vHead.findViewById(R.id.tv_charge);
        mTxtMoney = (TextView) vHead.findViewById(R.id.tv_money_yue);
        emptyTxt = (TextView) vHead.findViewById(R.id.empty_txt);
        mTxtGet.setOnClickListener(this);
        mTxtSet.setOnClickListener(this);
        return vHead;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        // A grid with a span count of 1 lays the items out as a single column.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();

        recyclerItemAnim();
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is hidden after a fixed second, whether or not the page-1
                // request has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);

                // Resetting to page 1 makes the reply clear listData before adding, so refresh
                // replaces the list instead of appending to it.
                mPageNo = 1;
                initData(mPageNo);
            }
        });

        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page, if any, is requested. The footer shows LOADING for one second,
                // then GONE while more pages remain, otherwise THE_END.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: with pagecount 3, load-more requests page 2 and then page 3; after that
                // 3 < 3 is false, so no request is sent.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initData(mPageNo);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs one second later with whatever mPageNo and dataPage hold
                        // then, so a reply slower than a second is not reflected yet.
                        loadMoreFooterView.setStatus(mPageNo < dataPage ? LoadMoreFooterView.Status.GONE : LoadMoreFooterView.Status.THE_END);
                    }
                }, 1000);
            }
        });

        mAdapter = new JournalAccountAdapter(getActivity(), listData);
        super.recyclerSetAnim(mAdapter, false);
        mRecycler.setLoadMoreEnabled(true);
        mRecycler.setRefreshEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Both buttons open UserCenter2Activity with the same id and balance extras and differ
        // only in the tab value; the balance is null if member_info has not answered.
        switch (v.getId()) {
            case R.id.tv_tixian:
                Intent inGet = new Intent(mContext, UserCenter2Activity.class);
                inGet.putExtra("tab", "walletGet");
                inGet.putExtra("useId", mDataMid);
                inGet.putExtra("money", mDataMoney);
                startActivity(inGet);
                break;
            case R.id.tv_charge:
                Intent charge = new Intent(mContext, UserCenter2Activity.class);
                charge.putExtra("tab", "walletSet");
                charge.putExtra("useId", mDataMid);
                charge.putExtra("money", mDataMoney);
                startActivity(charge);
                break;
            default:
                break;
        }
    }

    @Override
    protected void fromNetGetData() {
        // The first page loads only while the list is empty, so pages already loaded survive a
        // return to this page.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initData(mPageNo);
        }
        initDataUserInfo();
    }

    private void initDataUserInfo() {
        String url = AppConfig.url1 + "m=MemberApi&c=User&a=member_info";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", mDataMid);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // A return code of "1" means success; any other code shows the result text as
                    // a toast.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jObj = new JSONObject(result);
                        mDataMoney = jObj.optString("available_money");
                        // An empty balance is displayed as 0.00, but mDataMoney keeps the empty
                        // string that is passed on to the child screens.
                        if (!TextUtils.isEmpty(mDataMoney))
                            mTxtMoney.setText(mDataMoney);
                        else
                            mTxtMoney.setText("0.00");
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // State 1 shows the loading view, states 3 and 4 hide it and toast the error, and
                // any other state only hides it.
                showViewLoading(false);
                if (state == 1)
                    showViewLoading(true);
                else if (state == 4 || state == 3)
                    ToastUtils.getInstance().msg(strError);
            }
        });
    }

    private void initData(final int pageNo) {
        String url = AppConfig.url1 + "m=MemberApi&c=Moneylog&a=index";
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", mDataMid);
        params.put("p", "" + pageNo);

        DyXUtilsUtil.getInstance(getActivity()).setLog(true).requestPost(url, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // The clear comes before the success check, so a failed page-1 reply also
                    // empties the list.
                    if (pageNo == 1)
                        listData.clear();

                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jObj = new JSONObject(result);
                        // optInt yields 0 when pagecount is missing, which makes mPageNo <
                        // dataPage false and ends load-more.
                        dataPage = jObj.optInt("pagecount");
                        JSONArray arr = jObj.getJSONArray("info");

                        Gson gson = new Gson();
                        MoneySetGet bean;
                        String itemJson;
                        for (int i = 0; i < arr.length(); i++) {
                            itemJson = arr.getJSONObject(i).toString();
                            // Each array item is turned back into JSON text and mapped into a
                            // MoneySetGet by Gson.
                            bean = gson.fromJson(itemJson, MoneySetGet.class);
                            listData.add(bean);
                        }
                    }
                } catch (Exception e) {
                    // Items added before a parse error stay in the list.
                    ToastUtils.getInstance().msg("网络故障101");
                }

                // The list and the empty label are updated even after a failed or unparseable
                // reply.
                mAdapter.notifyDataSetChanged();
                showState();
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if (state == 1)
                    showViewLoading(true);
                else if (state == 4 || state == 3) {
                    // The page is rolled back only if it is above 1 and is still the latest one
                    // requested, so the next load-more asks for it again. Example: page 2 fails,
                    // mPageNo drops back to 1, and the next load-more requests 2.
                    if (pageNo > 1 && mPageNo == pageNo)
                        mPageNo--;
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    private void showState() {
        // The empty label is visible exactly when there are no entries.
        if (listData == null || listData.isEmpty())
            emptyTxt.setVisibility(View.VISIBLE);
        else
            emptyTxt.setVisibility(View.GONE);
    }
}
