/*
 * Shows a store's customer evaluations as a paged, pull-to-refresh list, with a header of score
 * texts and rating bars. recyclerSet reads the store id, wires refresh (back to page 1) and
 * load-more (next page while below the total), and binds the adapter to mEvalList. fromNetGetData
 * and both listeners call initDataStoreInfo, which posts the store id and page, then parses the
 * reply into dataEval. The parsed reply fills the header through setScoreScore, sets the page
 * total and appends evaluations to the shared list before the adapter is notified.
 */
package com.dy.hsd.credit.mall.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.mall.adapter.EvaluateShopAdapter;
import com.dy.hsd.credit.mall.bean.StoreInfoBean;
import com.dy.hsd.credit.mall.bean.StoreSeval;
import com.dy.hsd.credit.mall.bean.StoreSevalBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**店铺评价详情
 */
public class ShopEvalDiscFragment extends DyBaseRecyclerPager {

    private TextView mTxtScore0,mTxtScore1,mTxtScore2;
    private RatingBar mRating0,mRating1;

    /**
     * Page most recently requested; a failed load-more lowers it again so the next scroll retries
     * the same page.
     */
    private int mPageNo = 1;//页码 本次请求
    /**
     * Total page count from the last parsed reply; starting at 1 stops load-more until a reply
     * reports more pages.
     */
    private int dataPage=1;//总页数
    private LoadMoreFooterView loadMoreFooterView;

    //数据相关
    private StoreSevalBean dataEval;//返回数据
    private String dataSid ;//店铺id

    private EvaluateShopAdapter mAdapter;//评价
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to show new
     * items.
     */
    private List<StoreSeval> mEvalList= new ArrayList<>() ;


    @Override
    protected View headView(ViewGroup parent) {
        View view_head = LayoutInflater.from(mContext).inflate(R.layout.mall_store_discuss_head,parent,false);
        mTxtScore0=(TextView)view_head.findViewById(R.id.txt_score);
        mTxtScore1=(TextView)view_head.findViewById(R.id.txt_score0);
        mTxtScore2=(TextView)view_head.findViewById(R.id.txt_score1);
        mRating0=(RatingBar)view_head.findViewById(R.id.rating0);
        mRating1=(RatingBar)view_head.findViewById(R.id.rating1);


        return view_head;
    }

    @Override
    protected void recyclerSet(IRecyclerView iRecyclerView) {
        if(getArguments()!=null){
            dataSid =getArguments().getString("ShopId");
        }

        iRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        super.recyclerItemAnim();

        iRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the page counter resets here; the list itself is cleared when the page-1
                // reply arrives.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo =1;
                initDataStoreInfo(dataSid,mPageNo);

            }
        });

        iRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

                // Example: dataPage 3, mPageNo 2 requests page 3; the next load-more sees 3 < 3
                // fail and shows THE_END.
                if (mPageNo < dataPage){
                    mPageNo++;
                    initDataStoreInfo(dataSid, mPageNo);

                    // The footer is hidden after a fixed one second, whether or not the reply has
                    // arrived.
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


        //默认数据
        mAdapter=new EvaluateShopAdapter(mContext,mEvalList);
        super.recyclerSetAnim(mAdapter,false);

        //--设值
        iRecyclerView.setLoadMoreEnabled(true);
        iRecyclerView.setRefreshEnabled(true);

    }

    @Override
    protected void fromNetGetData() {
        // Fetches only on the first call; later calls keep the data already loaded.
        if(dataEval==null){
            mPageNo = 1;
            initDataStoreInfo(dataSid, mPageNo);
        }

    }
    private void initDataStoreInfo(String sid,final int pageNo) {
        String storeUrl= AppConfig.url1+"m=MemberApi&c=Store&a=StoreEvaluate";
        RequestParams params = new RequestParams(storeUrl);
        params.addParameter("sid", sid);//店铺id
        params.addParameter("page", pageNo+"");
        Log.i("shoppingStore","getTypes 评价"+"sid="+sid);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.POST, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rType) {
                // Clearing before the status check means a page-1 reply that fails or is rejected
                // still leaves the list empty.
                if(pageNo==1){
                    mEvalList.clear();
                }
                try {
                    // A type of "1" marks success; any other type shows result0 itself as the
                    // toast message.
                    if(TextUtils.equals("1",rType)){

                        Gson gson=new Gson();
                        dataEval = gson.fromJson(result0, StoreSevalBean.class);
                        if(dataEval!=null){
                            if(dataEval.getStore_info()!=null){
                                setScoreScore(dataEval.getStore_info());
                            }

                            // Updated on every successful page, so load-more always compares
                            // against the latest total.
                            dataPage=dataEval.getPagenum();
                            //add
                            mEvalList.addAll(dataEval.getElist());
                        }


                    }else {
                        ToastUtils.getInstance().msg(result0);

                    }
                }catch (Exception e){
                    ToastUtils.getInstance().msg("网络故障p2");
                }

                mAdapter.notifyDataSetChanged();
                showState();

            }

            @Override
            public void onLoadState(int state, String strer) {
                // Hides the loading view first, then shows it again only while state is 1.
                showViewLoading(false);
                if(state==1){
                    showViewLoading(true);

                }else if(state==4||state==5){
                    // pageNo is the page this request carried. It rolls back only if that is still
                    // the newest page and is not page 1. Example: loading page 3 fails, so mPageNo
                    // becomes 2 and the next load-more asks for page 3 again.
                    if(pageNo>1&&pageNo==mPageNo){
                        mPageNo--;
                    }
                    ToastUtils.getInstance().msg(strer);
                    showState();
                }

            }

        });




    }

    private void showState(){

    }

    private void setScoreScore(StoreInfoBean store_infoBean){
        // Each score is shown with the unit suffix "分" appended to the number.
        mTxtScore0.setText(store_infoBean.getStore_credits()+"分");
        if(store_infoBean.getStore_credit()!=null){
            //描述相符
            if(store_infoBean.getStore_credit().getStore_desccredit()!=null){
                mTxtScore1.setText(store_infoBean.getStore_credit().getStore_desccredit().getCredit()+"分");
                // The same credit value drives both the text and the rating bar, cast to float for
                // setRating.
                mRating0.setRating((float) store_infoBean.getStore_credit().getStore_desccredit().getCredit());
            }
            //服务态度
            if(store_infoBean.getStore_credit().getStore_servicecredit()!=null){
                mTxtScore2.setText(store_infoBean.getStore_credit().getStore_servicecredit().getCredit()+"分");
                mRating1.setRating((float) store_infoBean.getStore_credit().getStore_servicecredit().getCredit());
            }


        }

    }

    
}
