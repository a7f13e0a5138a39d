/*
 * Lists coupons and, when opened from the flow that passes "back" as "build", returns the one the
 * user picks to the calling activity. recyclerSet reads the launch arguments before building the
 * adapter, since the adapter needs the "back" value. fromNetGetData fetches only while the list is
 * empty, and initDataCoupon picks between a store-coupon and a member-coupon endpoint. A selection
 * is accepted only when the pay amount is strictly above the coupon's minimum; the coupon id and
 * amount then go back as result 212.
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
import android.view.View;
import android.view.ViewGroup;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.adapter.CouponDiscountAdapter;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.fitment.bean.CouponTicket;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

//优惠券
public class CouponDiscountFragment extends DyBaseRecyclerPager {

    /**
     * Filled from the launch arguments "storeId", "memberId", "back" and "payMoney"; dataUid is
     * then replaced by the stored "uId" in fromNetGetData.
     */
    private String dataSid,dataUid,dataFrom,dataPrice;
    private List<CouponTicket> list =new ArrayList<>();
    private CouponDiscountAdapter mAdapter;
    /**
     * mPageNo and dataPage are not read anywhere in this class.
     */
    private int mPageNo=1;      //当前第几页
    private int dataPage=1;     //总共几页
    private LoadMoreFooterView loadMoreFooterView;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("优惠券");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    // Unlike the other pagers, back always finishes the host activity and does not
                    // go through pageClickListener.
                    getActivity().finish();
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
        // The arguments must be read before the adapter is built, because dataFrom is passed into
        // it.
        if(getArguments()!=null){
            dataSid=getArguments().getString("storeId");
            dataUid=getArguments().getString("memberId");
            dataFrom=getArguments().getString("back");
            dataPrice=getArguments().getString("payMoney");
        }
        // 使用线性布局
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only hides the footer and stops the spinner after one second; it issues
                // no request, so the list keeps its rows.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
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
        mAdapter = new CouponDiscountAdapter(mContext, list,dataFrom);
        mAdapter.setItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelect(int position, int type, String key) {
                // Taps do nothing unless dataFrom is "build".
                if(TextUtils.equals("build",dataFrom)){
                    try {
                        double pri1=Double.parseDouble(dataPrice);
                        double pri2=Double.parseDouble(list.get(position).getMin_money());
                        // Strictly greater: payMoney "100" against min_money "100" is refused with
                        // a toast, while "150" is accepted.
                        if(pri1>pri2){
                            Intent intent=new Intent();
                            intent.putExtra("couponId",list.get(position).getCoupon_id());
                            intent.putExtra("coupon", list.get(position).getMoney());
                            // The caller receives result code 212 with "couponId" and the coupon's
                            // money under "coupon".
                            getActivity().setResult(212,intent);
                            getActivity().finish();
                        }else{
                            ToastUtils.getInstance().msg("金额不满足条件,无法使用");
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("不满足条件,无法使用");
                    }
                }
            }
        });
        super.recyclerSetAnim(mAdapter, false);
        mRecycler.setLoadMoreEnabled(true);
        mRecycler.setRefreshEnabled(true);
    }

    protected void fromNetGetData() {
        dataUid=SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Both branches call initDataCoupon, which makes its own choice of endpoint from dataFrom
        // and dataSid.
        if(list.isEmpty()){
            if(TextUtils.equals("build",dataFrom)){
                initDataCoupon();
            }else{
                initDataCoupon();
            }
        }
    }

    private void initDataCoupon(){
        String url;
        RequestParams params;
        // The store endpoint needs both a store id and the "build" origin; any other case lists
        // the member's own coupons. The data type set on the adapter (2 or 1) follows that choice.
        if(!TextUtils.isEmpty(dataSid)&&TextUtils.equals("build",dataFrom)){
            url= AppConfig.url1+"m=MemberApi&c=User&a=coupon";
            params= new RequestParams(url);
            params.addBodyParameter("store_id", dataSid);
            mAdapter.setDataType(2);
        }else{
            url= AppConfig.url1+"m=MemberApi&c=User&a=member_coupon";
            params= new RequestParams(url);
            mAdapter.setDataType(1);
        }
        params.addBodyParameter("member_id",dataUid);
        NetRequestXUtil req=new NetRequestXUtil(mContext);
        // Unlike the other pagers, this request is a GET.
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        // The reply body is taken as a bare JSON array. Rows are appended without
                        // a clear, which relies on fetches only starting while the list is empty.
                        JSONArray ary1 = new JSONArray(result);
                        if(ary1!=null&&ary1.length()>0){
                            Gson gson = new Gson();
                            for(int i=0;i<ary1.length();i++){
                                String value1 = ary1.getJSONObject(i).toString();
                                CouponTicket bean1 = gson.fromJson(value1, CouponTicket.class);
                                list.add(bean1);
                            }
                        }
                    } else {
                        // On an rtnMsg other than "1", the raw result text is shown as the toast.
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障p1");
                }
                mAdapter.notifyDataSetChanged();
                showState();
            }

            @Override
            public void onLoadState(int loadState, String strError) {
                showViewLoading(false);
                if(loadState==1){
                    showViewLoading(true);
                }else if(loadState==4||loadState==3){
                    ToastUtils.getInstance().msg(strError);
                    showState();
                }
            }
        });
    }

    private void showState(){
        // Empty means size zero or less.
        if(list==null||list.size()<=0){
            showEmptyView(true, "暂无优惠券");
        }else{
            showEmptyView(false);
        }
    }
}
