/*
 * Shows paged shop search results in a single-column list with pull-to-refresh and
 * scroll-to-load-more. The keyword comes from the "findKey" argument or from setSearchData. Each
 * request posts the keyword, current coordinates and mPageNo, and the "shop" object of the JSON
 * reply becomes SearchShopBean rows in listStore, the list the adapter shares. mPageNo is the page
 * being requested and dataPage the count from the last successful reply; failed later pages step
 * mPageNo back so scrolling asks for the same page again.
 */
package com.dy.hsd.credit.main.fragment;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.util.BaiDuLocation;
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
import com.dy.hsd.credit.main.model.SearchShopBean;
import com.dy.hsd.credit.main.presenter.SearchShopAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 商家搜索结果
 */
public class SearchResultShopFragment extends DyBaseRecyclerPager {

  private String keyWords;
  private LoadMoreFooterView loadMoreFooterView;
  private List<SearchShopBean> listStore = new ArrayList<>();

  private SearchShopAdapter mAdapter;
  private int mPageNo = 1;
  /**
   * Page count from the server's "pagecount"; it starts at 1, so load-more ends at once until a
   * reply raises it.
   */
  private int dataPage = 1;

  @Override
  protected View headView(ViewGroup container) {
    return null;
  }

  @Override
  protected void recyclerSet(IRecyclerView bRecycler) {

    // Only the keyword is read from the arguments; the result category here is always "shop".
    if (getArguments() != null) {
      keyWords = getArguments().getString("findKey");
    }

    // A grid with span count 1 lays items out as a plain vertical list.
    bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
    bRecycler.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        // The refresh spinner is hidden after a fixed 1000 ms, whether or not the request has
        // finished.
        new Handler().postDelayed(new Runnable() {
          public void run() {
            mRecycler.setRefreshing(false);
          }
        }, 1000);
        // Putting mPageNo back to 1 makes the response handler clear listStore before it adds the
        // first page.
        dataPage = 1;
        mPageNo = 1;
        initDataStore();
      }
    });

    bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
        // Example: with dataPage 2, the first load-more asks for page 2; the next one finds 2 < 2
        // false and shows THE_END.
        if(mPageNo < dataPage){
          mPageNo += 1;
          initDataStore();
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

    // The adapter shares listStore, so rows are appended in place and then notifyDataSetChanged is
    // called.
    mAdapter = new SearchShopAdapter(getActivity(), listStore);
    super.recyclerSetAnim(mAdapter, true);

    bRecycler.setLoadMoreEnabled(true);
    bRecycler.setRefreshEnabled(true);

    //加载数据
    setSearchData(keyWords);
  }

  @Override
  protected void fromNetGetData() {}

  /**
   * Starts a new search at page one; setting dataPage to 1 also blocks load-more until the reply
   * gives the real count.
   */
  public void setSearchData(String findKey) {
    keyWords = findKey;
    dataPage = 1;
    mPageNo = 1;
    initDataStore();
  }

  //--------------------------- 网络数据请求 ----------------------------//
  //网络数据请求
  private void initDataStore() {
    String reqUrl = AppConfig.url1 + "m=&m=MemberApi&c=Home&a=seach";
    Map<String, Object> params = new HashMap<>();
    params.put("lng", BaiDuLocation.localLnt);
    params.put("lat", BaiDuLocation.localLat);
    params.put("page", mPageNo);
    params.put("word", keyWords);
    DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
      @Override public void onSuccess(String result0, String rtnMsg) {
        try {
          // Page one is cleared before rtnMsg is checked, so a first page without success leaves
          // no rows.
          if (mPageNo == 1) {
            listStore.clear();
            mAdapter.notifyDataSetChanged();
          }
          // rtnMsg "1" marks success; any other value on a later page undoes the increment made by
          // load-more.
          if (TextUtils.equals("1", rtnMsg)) {
            JSONObject objR = new JSONObject(result0);
            JSONObject objMall = objR.getJSONObject("shop");
            JSONArray  aryG = objMall.getJSONArray("info");
            if (aryG.length() > 0) {
              for (int i = 0; i < aryG.length(); i++) {
                JSONObject og = aryG.getJSONObject(i);
                SearchShopBean bean = new SearchShopBean();
                bean.setId(og.getString("store_id"));
                bean.setName(og.getString("store_name"));
                bean.setImage(og.getString("store_label"));
                // optInt gives 0 when "xing" is missing, while the getString fields throw and end
                // the loop.
                bean.setStarNum(og.optInt("xing"));
                bean.setSaleNum(og.getString("store_sales"));
                bean.setLimitPrice(og.getString("store_order_min_price"));
                bean.setDistance(og.getString("distance"));
                bean.setDistances(og.getString("distances"));
                listStore.add(bean);
              }
              mAdapter.notifyDataSetChanged();
            }
            // pagecount is read even when "info" is empty, and it sets the upper bound for
            // load-more.
            dataPage = objMall.getInt("pagecount");
          } else if (mPageNo > 1) {
            mPageNo--;
          }
        } catch (Exception e) {
        }
        // Runs after parsing whether it succeeded, threw or had no success flag.
        showStateUI();
      }

      // State 1 shows the loading view; states 3 and 4 roll the page back, toast strError and
      // refresh the state view.
      @Override public void onLoadState(int state, String strError) {
        showViewLoading(false);
        if (state == 1) {
          showViewLoading(true);
        } else if (state == 4 || state == 3) {
          if (mPageNo > 1) {
            mPageNo--;
          }
          ToastUtils.getInstance().msg(strError);
          showStateUI();
        }
      }
    });
  }

  //--------------------------- 统一数据显示隐藏处理 ----------------------------//
  private void showStateUI() {
    // Both branches pass false, so the empty view is hidden whether or not listStore has rows.
    if (listStore != null && listStore.size() > 0)
      showEmptyView(false);
    else
      showEmptyView(false);
  }

}
