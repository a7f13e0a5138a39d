/*
 * Lists the member's delivery addresses and lets the user set a default, edit, delete, or (in
 * selection mode) pick one. One POST loads the whole list as a JSON array into mList, which the
 * adapter shows; load-more never fetches anything. The adapter callback routes each tap by its
 * type string to the default request, the edit screen, the delete request or the selection result.
 * Default and delete changes are applied to mList locally once the server answers. After each
 * reply, defaultData shows the empty view if mList is empty.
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
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.UserCenter2Activity;
import com.dy.hsd.credit.account.adapter.UserAdrAdapter;
import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

/**
 * 收货地址列表
 */
public class AddressFragment extends DyBaseRecyclerPager {

    private LoadMoreFooterView loadMoreFooterView;
    private UserAdrAdapter mAdapter;

    private String dataUid;
    /**
     * The value "1" turns on selection mode, in which tapping an address's content returns it to
     * the calling activity.
     */
    private String dataSelect;
    /**
     * Every assignment in this class sets it to 1, so each list reply replaces mList.
     */
    private int mPageNo = 1;
    private int dataPage = 1;
    private List<UserAdrAdrBean> mList = new ArrayList<>();

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("收货地址");
        title.setShowIcon(true, true, false);
        // Adds right-side title text. Taps with id title_bar_edt, handled below, open the
        // new-address screen.
        title.setTxtTitleEdtR(0, "添加");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    }
                } else if (v.getId() == R.id.title_bar_edt) {
                    //跳转页面
                    Intent intent = new Intent(mContext, UserCenter2Activity.class);
                    intent.putExtra("tab", "addressNew");
                    // Opens UserCenter2Activity on its addressNew tab with request code 302.
                    startActivityForResult(intent, 302);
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
        // Both values are set only when the fragment has arguments. Without them dataUid stays
        // null and dataSelect is not "1", so tap-to-pick is off.
        if (getArguments() != null) {
            dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
            dataSelect = getArguments().getString("selectAdr");
        }

        // A one-column grid acts as a plain vertical list.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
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
                mPageNo = 1;
                initDataAdr();
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // All addresses arrive in one reply, so load-more sends no request and only shows
                // the end footer.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        });

        mAdapter = new UserAdrAdapter(mContext, mList);
        super.recyclerSetAnim(mAdapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);

        // Routes adapter taps by type: default, edt, del, or content. Content acts only when
        // dataSelect is "1"; any other combination is ignored.
        mAdapter.setmListener(new UserAdrAdapter.AdrInstructListener() {
            @Override
            public void onClick(String strType, int posi) {
                if (TextUtils.equals(strType, "default")) {
                    initDataAdrDefault(mList.get(posi).getId(), posi);
                } else if (TextUtils.equals(strType, "edt")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "addressNew");
                    // The cast requires UserAdrAdrBean to be Serializable. Unlike the add button,
                    // the edit screen is started without asking for a result.
                    bundle.putSerializable("address", (Serializable) mList.get(posi));
                    startActivity(new Intent(mContext, UserCenter2Activity.class).putExtras(bundle));

                } else if (TextUtils.equals(strType, "del")) {
                    initDataAdrDel(mList.get(posi).getId(), posi);
                } else if (TextUtils.equals(dataSelect, "1") && TextUtils.equals(strType, "content")) {
                    //直接选择地址
                    Intent intent = new Intent();
                    intent.putExtra("adrBean", (Serializable) mList.get(posi));
                    // Returns result code 123 with the chosen address under key adrBean, then
                    // closes the host activity.
                    getActivity().setResult(123, intent);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // Each call reloads from page 1, replacing whatever mList holds.
        mPageNo = 1;
        initDataAdr();
    }

    /**
     * 网络请求
     */
    private void initDataAdr() {
        String sUrl = AppConfig.url1 + "&m=MemberApi&c=Address&a=index";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("member_id", dataUid);
        // POST with logging turned off; the member id is the only parameter.
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(sUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                // The clear happens before the rtnMsg check, so a reply that is not a success also
                // empties the list.
                if (mPageNo == 1) {
                    mList.clear();
                }
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        // The success payload is a bare JSON array, parsed item by item into
                        // UserAdrAdrBean. A parse error keeps the items added before it and shows
                        // the error toast.
                        JSONArray ary = new JSONArray(result);
                        for (int i = 0; i < ary.length(); i++) {
                            String sJson = ary.getJSONObject(i).toString();
                            UserAdrAdrBean bean = gson.fromJson(sJson, UserAdrAdrBean.class);
                            mList.add(bean);
                        }
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
                // The adapter and the empty view are refreshed after every reply, even a failed or
                // unparsable one.
                mAdapter.notifyDataSetChanged();
                defaultData();
            }

            @Override
            public void onLoadState(int intType, String strError) {
                showViewLoading(false);
                if (intType == 1) {
                    showViewLoading(true);
                } else if (intType == 4 || intType == 3) {
                    // On the error states, the empty view is recomputed from whatever mList still
                    // holds.
                    defaultData();
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * Shows the empty-state view with the add-address prompt when mList is null or empty, and
     * hides it otherwise.
     */
    private void defaultData() {
        if (mList != null && mList.size() > 0) {
            showEmptyView(false, "暂无地址，快去添加吧");
        } else {
            showEmptyView(true, "暂无地址，快去添加吧");
        }
    }

    //删除地址
    private void initDataAdrDel(String id, final int pi) {
        // Deletes one address by id with a GET. pi is the tapped row, and that row is dropped from
        // mList only after a success reply, with no reload.
        String sUrl = AppConfig.url1 + "m=MemberApi&c=Address&a=address_del";
        RequestParams params = new RequestParams(sUrl);
        params.addBodyParameter("id", id);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        // remove(int) removes by index. An index past the end throws, and the
                        // catch turns that into the error toast.
                        mList.remove(pi);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
                mAdapter.notifyDataSetChanged();
                defaultData();
            }

            @Override
            public void onLoadState(int intType, String strError) {
                showViewLoading(false);
                if (intType == 1) {
                    showViewLoading(true);
                } else if (intType == 4 || intType == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    //设置默认
    private void initDataAdrDefault(String id, final int pi) {
        // Sends member id and address id by POST to make that address the default. On success the
        // local flags are rewritten instead of reloading the list.
        String sUrl = AppConfig.url1 + "m=MemberApi&c=Address&a=isdefault";
        RequestParams params = new RequestParams(sUrl);
        params.addBodyParameter("member_id", dataUid);
        params.addBodyParameter("id", id);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        // Exactly one row ends up "1": with three rows and pi 1, the flags become
                        // 0, 1, 0.
                        for (int i = 0; i < mList.size(); i++) {
                            if (pi == i) {
                                mList.get(i).setIs_default("1");
                            } else {
                                mList.get(i).setIs_default("0");
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
                mAdapter.notifyDataSetChanged();
                defaultData();
            }

            @Override
            public void onLoadState(int intType, String strError) {
                // Same state handling as the other requests: the spinner shows only for type 1,
                // and types 3 and 4 toast the error text.
                showViewLoading(false);
                if (intType == 1) {
                    showViewLoading(true);
                } else if (intType == 4 || intType == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }
}
