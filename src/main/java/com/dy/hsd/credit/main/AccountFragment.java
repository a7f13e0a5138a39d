/*
 * Builds an account page: a header with the user's avatar and name, then a fixed list of twelve
 * menu rows in a pull-to-refresh recycler, under a title bar that fades in as the list scrolls.
 * onCreateViewContent builds the rows, the adapter and the header. fromNetGetData reads the stored
 * uId, passes it to the adapter and, when it is present, calls initDataAccount. That request
 * stores the name and avatar in shared preferences and fills order counters on the first two rows.
 * Every click first passes the login check, which opens the login screen when no uId is stored.
 */
package com.dy.hsd.credit.main;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.util.ConstantImg;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.glide.GlideCircleImageView;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.MessageActivity;
import com.dy.hsd.credit.account.UserCenterActivity;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.main.model.AccountModelBean;
import com.dy.hsd.credit.main.presenter.AccountAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountFragment extends DyBasePager implements View.OnClickListener {

    private View titleView;
    private IRecyclerView mRecycler;
    private ImageView mUserImg, titleImgMsg;
    private TextView mTxtName, titleTxt;
    private AccountAdapter mAdapter;
    private String dataUid;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Row order matters: initDataAccount writes shop order counts into index 0 and build order
     * counts into index 1, so moving those rows would put the counts on the wrong entries.
     */
    private List<AccountModelBean> listData = new ArrayList<>();
    /**
     * Running total of vertical scroll since the listener was attached; it is only ever added to,
     * never reset, and stands in for the list's absolute offset.
     */
    private int mRecyclerY = 0;

    @Override
    protected int onCreateViewId() {
        return R.layout.main_account;
    }

    @Override
    protected void onCreateViewContent(View mainView) {
        mainView.findViewById(R.id.status_bar_height).setVisibility(View.GONE);
        titleView = mainView.findViewById(R.id.account_title);
        titleTxt = mainView.findViewById(R.id.title_name);
        mainView.findViewById(R.id.setup).setOnClickListener(this);
        titleImgMsg = mainView.findViewById(R.id.xiaoxi);
        titleImgMsg.setOnClickListener(this);
        mRecycler = mainView.findViewById(R.id.i_recycler);
        // The list is a field that outlives view creation, so clearing it first keeps a recreated
        // view from showing every row twice.
        listData.clear();
        listData.add(newModel("商城全部订单", "", R.mipmap.riji, "mall"));
        listData.add(newModel("定制全部订单", "", R.mipmap.riji, "build"));
        listData.add(newModel("我的装修日记", "diary", R.mipmap.riji, "model"));
        listData.add(newModel("我的装修预约", "myDecorate", R.mipmap.yu_y, "model"));
        listData.add(newModel("优惠券", "myCoupon", R.mipmap.you_h, "model"));
        listData.add(newModel("钱包", "myWallet", R.mipmap.qian, "model"));
        listData.add(newModel("银行卡", "bank", R.mipmap.ka_y, "model"));
        listData.add(newModel("资金流水", "Capital", R.mipmap.zij, "model"));
        listData.add(newModel("推荐好友", "invite", R.mipmap.zhaos, "model"));
        listData.add(newModel("商家申请入驻", "joinMall", R.mipmap.ruzhusq, "enter"));
        listData.add(newModel("配送申请入驻", "joinCourier", R.mipmap.ruzhusq, "enter"));
        listData.add(newModel("工长申请入驻", "joinEnter", R.mipmap.ruzhusq, "enter"));

        mAdapter = new AccountAdapter(mContext, listData);

        // The header must be added before recyclerSet hands the adapter to the recycler.
        View headCoupon = headView();
        if (headCoupon != null) {
            mRecycler.addHeaderView(headCoupon);
        }
        recyclerSet(mRecycler, mAdapter);
    }

    /**
     * Sets mUserImg and mTxtName, which the network callback later writes into, so this must run
     * before any account request can return.
     */
    private View headView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.main_account_head, null);
        headerView.findViewById(R.id.user_layout).setOnClickListener(this);
        mUserImg = headerView.findViewById(R.id.user_img);
        mTxtName = headerView.findViewById(R.id.user_name);
        return headerView;
    }

    private void recyclerSet(IRecyclerView bRecycler, AccountAdapter bAdapter) {
        // A span count of 1 lays the rows out as a single column.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh hides the footer and stops the spinner after a fixed 1000 ms, whether
                // or not the request has finished, then asks again for account data; for a
                // logged-out user that request is skipped.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
                initDataAccount();
            }
        });

        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The row list is fixed, so load-more never fetches anything and just marks the
                // footer as ended with the app name.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, getString(R.string.app_name));
            }
        });

        bRecycler.setIAdapter(bAdapter);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
        bRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the current offset; titleAnim uses only this sum.
                mRecyclerY = mRecyclerY + dy;
                titleAnim(dy, mRecyclerY);
            }
        });
    }

    /**
     * Three bands of offset. At 10 or less the bar is transparent. Up to 250, background alpha is
     * 255*y/250; for example, y=125 gives 127.5, which truncates to 127. Past 250 the bar is
     * opaque, and only then does the title text get alpha 255.
     */
    private void titleAnim(int oldY, int y) {
        if (y <= 10) {
            titleView.setBackgroundColor(Color.argb((int) 0, 227, 29, 26));
            titleTxt.setTextColor(Color.argb(0, 227, 227, 227));
        } else if (y > 0 && y <= 250) {//临界值
            float scale = (float) y / 250;
            float alpha = (255 * scale);
            titleView.setBackgroundColor(Color.argb((int) alpha, 227, 29, 26));
            titleTxt.setTextColor(Color.argb(0, 227, 227, 227));
        } else {
            titleView.setBackgroundColor(Color.argb((int) 255, 227, 29, 26));
            titleTxt.setTextColor(Color.argb((int) 255, 227, 227, 227));
        }
    }

    @Override
    protected void fromNetGetData() {
        // Re-read on every call so a login or logout elsewhere is seen the next time this runs;
        // the click handlers rely on this value.
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        if (mAdapter != null) {
            mAdapter.setDataUid(dataUid);
        }
        if (!TextUtils.isEmpty(dataUid)) {
            String uName = SharePreferenceUtil.getInstance(getActivity()).getString("name");
            // Logged-out users get no request, so the header keeps its layout defaults.
            initDataAccount();
        }
        showEmptyView(false);
    }

    /**
     * Until fromNetGetData has run, dataUid is null and counts as logged out, so any click before
     * then opens the login screen and returns false.
     */
    private boolean isUserLogin() {
        boolean isLoginYes = true;
        if (TextUtils.isEmpty(dataUid)) {
            isLoginYes = false;
            startActivity(new Intent(mContext, ActivityEnter.class));//LOGIN
        }
        return isLoginYes;
    }

    private AccountModelBean newModel(String name, String page, int drw, String type){
        AccountModelBean beanI = new AccountModelBean(name,drw);
        beanI.setPageTab(page);
        beanI.setType(type);
        return beanI;
    }

    @Override
    public void onClick(View v) {
        // A failed check has already started the login activity, so the click does nothing more.
        if (!isUserLogin()) {
            return;
        }
        switch (v.getId()) {
            case R.id.setup:
                startActivity(new Intent(mContext, UserCenterActivity.class).putExtra("tab", "sysSet"));
                break;
            case R.id.xiaoxi:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.user_layout:
                Intent inUser = new Intent(mContext, UserCenterActivity.class);
                inUser.putExtra("tab", "userInfo");
                startActivity(inUser);
                break;
        }
    }


    /**
     * Zero or negative counts show the plain icon. This must not be called before
     * onCreateViewContent, because titleImgMsg is still null until then.
     */
    public void setMessageInfo(int count) {
        if (count > 0) {
            titleImgMsg.setImageResource(R.mipmap.yxx);
        } else {
            titleImgMsg.setImageResource(R.mipmap.xixi);
        }
    }

    private void initDataAccount() {
        if (!TextUtils.isEmpty(dataUid)) {
            String reqUrl = AppConfig.url1 + "m=MemberApi&c=User&a=index";
            Map<String, Object> params = new HashMap<>();
            params.put("member_id", dataUid);
            // Sends member_id as a GET parameter with request logging turned off.
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String time, String result) {
                    try {
                        // The first callback argument is parsed as JSON only when the second
                        // argument equals "1"; otherwise nothing is updated.
                        if (TextUtils.equals("1", result)) {
                            JSONObject root = new JSONObject(time);
                            JSONObject minfo = root.getJSONObject("minfo");
                            String uName = minfo.optString("member_name");
                            String uImg = minfo.optString("member_avatar");
                            // Name and avatar are cached in shared preferences; fromNetGetData
                            // reads "name" back from there.
                            SharePreferenceUtil.getInstance(mContext).saveToSP("img", uImg);
                            SharePreferenceUtil.getInstance(mContext).saveToSP("name", uName);
                            ConstantImg.imgBts(mContext, mUserImg, uImg, R.mipmap.toux, new GlideCircleImageView(mContext));
                            titleTxt.setText(uName);
                            mTxtName.setText(uName);

                            // The size check guarantees indexes 0 and 1 exist. getJSONObject
                            // throws when "shopcount" or "zxiucount" is missing; the exception is
                            // caught below, and any rows already set stay updated.
                            if (listData != null && listData.size() > 1) {
                                JSONObject shopCount = root.getJSONObject("shopcount");
                                // Row 0 takes new, pay, send, receipt and refund counts into tab
                                // through tab4.
                                listData.get(0).setTab(shopCount.optInt("new"));
                                listData.get(0).setTab1(shopCount.optInt("pay"));
                                listData.get(0).setTab2(shopCount.optInt("send"));
                                listData.get(0).setTab3(shopCount.optInt("receipt"));
                                listData.get(0).setTab4(shopCount.optInt("refund"));

                                JSONObject obBu = root.getJSONObject("zxiucount");
                                // Row 1 uses a different key set: new, AppointPay, pay, send and
                                // receipt.
                                listData.get(1).setTab(obBu.optInt("new"));
                                listData.get(1).setTab1(obBu.optInt("AppointPay"));
                                listData.get(1).setTab2(obBu.optInt("pay"));
                                listData.get(1).setTab3(obBu.optInt("send"));
                                listData.get(1).setTab4(obBu.optInt("receipt"));
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Runs after both success and a swallowed exception, so the list is redrawn
                    // with whatever counts were set.
                    mAdapter.notifyDataSetChanged();
                }

                // Failures change nothing on screen; during a pull-to-refresh, the spinner still
                // stops through the 1000 ms timer.
                @Override
                public void onLoadState(int state, String strError) {
                }
            });
        }
    }
}
