/*
 * Shows the signed-in member's bank cards as a single-column list and loads page 1 from the server
 * when the list is empty, after pull-to-refresh, and when the add-card screen (request 302)
 * returns result 401. The one listData list backs both the adapter and the empty-state check, so
 * callbacks change it in place and then call notifyDataSetChanged and showState. Tapping an item
 * does one of two things: when the "bankCard" argument is "113" it returns that card to the host
 * activity as result 411, and otherwise it opens a reused confirm dialog whose OK button deletes
 * the card on the server. Load-more only animates the footer and sends no request.
 */
package com.dy.hsd.credit.account.pager;

import android.app.Dialog;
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
import com.dy.hsd.credit.account.adapter.BankCardAdapter;
import com.dy.hsd.credit.account.bean.MoneyBankCard;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

/**
 * 银行卡列表
 */
public class BankCardFragment extends DyBaseRecyclerPager {
    //adapter
    private BankCardAdapter mAdapter;
    /**
     * Taken from the recycler in recyclerSet; the refresh and load-more listeners set its status.
     */
    private LoadMoreFooterView loadMoreFooterView;

    /**
     * Passed to BankCardAdapter at construction; every change is made to this same list and
     * followed by notifyDataSetChanged.
     */
    private List<MoneyBankCard> listData = new ArrayList<>();
    /**
     * Every shown path sets this to 1 before requesting, so only the first page is ever fetched.
     */
    private int mPageNo = 1;

    /**
     * Built once by initDialog and reused; winTxtOk carries the target item's position as its tag.
     */
    private Dialog winDelete;
    private TextView winTxtOk;
    /**
     * Read from the "bankCard" argument; the value "113" switches item taps from delete to
     * pick-and-return.
     */
    private String dataCon;
    private int dataPage = 1;



    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("银行卡");
        title.setShowIcon(true, true, false);
        title.setTxtTitleEdtR(0, "添加");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        // Back is delegated to the host through pageClickListener with code 0, and
                        // does nothing when no listener is set.
                        pageClickListener.operate(0, "");
                    }
                } else if (view.getId() == R.id.title_bar_edt) {
                    Intent intent = new Intent(mContext, UserCenter2Activity.class);
                    intent.putExtra("tab", "bank");
                    // Request code 302 pairs with onActivityResult, which reloads only when the
                    // add screen answers 401.
                    startActivityForResult(intent, 302);
                }
            }
        });
        return title;
    }

    @Override
    protected View headView(ViewGroup container) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        if (getArguments() != null) {
            dataCon = getArguments().getString("bankCard");
        }

        // A grid with a span count of 1 lays the cards out as a plain vertical list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The cast relies on the recycler's footer being a LoadMoreFooterView; both listeners
        // below drive its status.
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();


        recyclerItemAnim();

        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // The refresh spinner is hidden after a fixed 1000 ms, whether or not the request
                // below has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);

                // Reloading page 1 makes initData clear the list before refilling it, so the list
                // holds no stale or duplicate cards.
                mPageNo = 1;
                initData(mPageNo);
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // No next page is requested; after 1 s the footer is simply set to THE_END.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // mock http request
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
                    }
                }, 1000);
            }
        });
        //通用设置
        mAdapter = new BankCardAdapter(getActivity(), listData);
        super.recyclerSetAnim(mAdapter, false);

        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);

        mAdapter.setAdapterListener(new OnAdapterListener() {
            @Override
            public void click(View v, final int position, String extra) {
                // Only the "back" extra is handled; taps with any other extra are ignored.
                if (TextUtils.equals("back", extra)) {
                    // Pick mode returns the card's id, bank name and number to the host as result
                    // 411 and closes it.
                    if (TextUtils.equals(dataCon, "113")) {
                        Intent intent = new Intent();
                        intent.putExtra("bankId", listData.get(position).getId());
                        intent.putExtra("bankName", listData.get(position).getBank_name());
                        intent.putExtra("bankNo", listData.get(position).getBank_num());
                        getActivity().setResult(411, intent);
                        getActivity().finish();
                    } else {
                        // Outside pick mode, the confirm dialog is opened for this position and
                        // the delete waits for OK.
                        initDialog(true, position);
                    }
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // Fetches only while the list is empty, so returning to a filled page does not reload it.
        if (listData.isEmpty()) {
            mPageNo = 1;
            initData(mPageNo);
        }
    }


    //初始化请求
    private void initData(final int pageNo) {
        // The list endpoint is posted with the member id from the "uId" preference and the page
        // number as the string "p".
        String url = AppConfig.url1 + "m=MemberApi&c=Bank&a=index";
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", uId);
        params.addBodyParameter("p", pageNo + "");

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String ret) {
                try {
                    // The clear runs before ret is checked, so on page 1 a response other than "1"
                    // leaves the list empty and shows the empty view.
                    if (pageNo == 1) {
                        listData.clear();
                    }
                    if (TextUtils.equals("1", ret)) {
                        // The result must be a JSON array; each element is parsed into a
                        // MoneyBankCard by Gson, and if parsing fails partway, the cards already
                        // added stay and a toast is shown.
                        JSONArray arr = new JSONArray(result);
                        Gson gson = new Gson();
                        for (int i = 0; i < arr.length(); i++) {
                            String beanJson = arr.getJSONObject(i).toString();
                            MoneyBankCard bean = gson.fromJson(beanJson, MoneyBankCard.class);

                            listData.add(bean);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
                // Runs after the catch as well, so the list and the empty view reflect whatever
                // was loaded.
                mAdapter.notifyDataSetChanged();
                showState();
            }

            @Override
            public void onLoadState(int ret, String result) {
                // The loading view is always cleared first and turned back on only for state 1;
                // states 3 and 4 show the result text as a toast and refresh the empty view.
                showViewLoading(false);
                if (ret == 1) {
                    showViewLoading(true);
                } else if (ret == 4 || ret == 3) {
                    ToastUtils.getInstance().msg(result);
                    showState();
                }
            }
        });

    }


    //初始化请求
    private void initDataDelete(final int position, final String cardId) {
        // The card id comes from listData at the moment OK is tapped, and the position is the one
        // stored in the dialog tag.
        String url = AppConfig.url1 + "m=MemberApi&c=Bank&a=del";
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", uId);
        params.addBodyParameter("bank_id", cardId);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String ret) {
                try {
                    if (TextUtils.equals("1", ret)) {
                        // Removes the item by the position captured when the dialog opened, and
                        // only after the server answers "1".
                        listData.remove(position);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On a refused delete the server's text is shown and the list is left
                        // unchanged.
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                }
                showState();
            }

            @Override
            public void onLoadState(int ret, String result) {
                showViewLoading(false);
                if (ret == 1) {
                    showViewLoading(true);
                } else if (ret == 4 || ret == 3) {
                    ToastUtils.getInstance().msg(result);
                    showState();
                }
            }
        });

    }

    private void showState() {
        // The empty view shows when the list is null or has no items; otherwise it is hidden.
        if (listData == null || listData.isEmpty()) {
            showEmptyView(true, "暂无信息");
        } else {
            showEmptyView(false);
        }
    }


    //页面回调执行
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the add screen's success pair (302, 401) triggers a reload from page 1; every other
        // result is ignored.
        if (302 == requestCode && 401 == resultCode) {
            mPageNo = 1;
            initData(mPageNo);
        }
    }

    private void initDialog(boolean isShow, int position) {
        // The view and listeners are created only on the first call; later calls just retag the OK
        // button and show the dialog.
        if (winDelete == null) {
            View promptView = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_button, null);

            TextView dialogTxt2 = (TextView) promptView.findViewById(R.id.tv_content);
            TextView dialogTxt1 = (TextView) promptView.findViewById(R.id.tv_title);
            dialogTxt1.setText("提示");
            dialogTxt2.setText("删除银行卡将移除信息，确定删除吗？");


            winTxtOk = (TextView) promptView.findViewById(R.id.tv_ok);
            winTxtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the tag set by the latest initDialog call, not
                    // from the position captured when the listener was created.
                    int ppp = (int) v.getTag();
                    winDelete.dismiss();
                    // The dialog closes before the delete request is sent, so the request's
                    // loading state shows on the page.
                    initDataDelete(ppp, listData.get(ppp).getId());
                }
            });

            TextView tv_no = (TextView) promptView.findViewById(R.id.tv_no);
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    winDelete.dismiss();
                }
            });
            winDelete = new Dialog(mContext, R.style.Dialog_Dy_bottom);
            winDelete.setContentView(promptView);
            // Touching outside does not close it; only the two buttons dismiss it.
            winDelete.setCanceledOnTouchOutside(false);
        }
        // The OK button is retagged on every call so one shared dialog deletes whichever item was
        // tapped last.
        winTxtOk.setTag(position);
        if (isShow) {
            winDelete.show();
        }
    }
}
