/*
 * Shows paged goods search results in a single-column list that reloads on pull-to-refresh and
 * appends pages on scroll. The keyword and result category come from the fragment arguments or
 * from setSearchData. Each request posts the keyword, current coordinates and mPageNo, then parses
 * the JSON object keyed by the category into SearchCustomBean rows in listGoodsMall, the list the
 * adapter shares. mPageNo is the page being requested and dataPage the page count from the last
 * successful response. Load-more only advances while mPageNo is below dataPage, and a failed page
 * load steps mPageNo back so that page is asked for again.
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
import com.dy.hsd.credit.main.model.SearchCustomBean;
import com.dy.hsd.credit.main.presenter.SearchGoodsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 商品搜索结果
 */
public class SearchResultGoodsFragment extends DyBaseRecyclerPager {

  /**
   * Page count from the server's "pagecount"; setSearchData sets it to 1 before any response, so
   * load-more shows THE_END until a reply raises it.
   */
  private int dataPage;
  private String keyWords;
  private LoadMoreFooterView loadMoreFooterView;
  private SearchGoodsAdapter mAdapter;
  private List<SearchCustomBean> listGoodsMall = new ArrayList<>();
  /**
   * Key of the response object that holds the goods; a "findType" argument overwrites this
   * default, and Bundle.getString gives null when that key is absent.
   */
  private String dataAry = "all";
  /**
   * 1-based page number sent as the "page" parameter.
   */
  private int mPageNo = 1;

  @Override
  protected View headView(ViewGroup container) {
    return null;
  }

  @Override
  protected void recyclerSet(IRecyclerView bRecycler) {

    if (getArguments() != null) {
      keyWords = getArguments().getString("findKey");
      dataAry = getArguments().getString("findType");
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
        // Putting mPageNo back to 1 makes the response handler clear the list before it adds the
        // first page.
        dataPage = 1;
        mPageNo = 1;
        initDataStore();
      }
    });

    bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
        // Example: once a response gives pagecount 3, pages 2 and 3 load in turn; at mPageNo 3 the
        // footer switches to THE_END.
        if (mPageNo < dataPage) {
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

    // The adapter holds the same list instance, so rows are added in place and followed by
    // notifyDataSetChanged rather than a new list.
    mAdapter = new SearchGoodsAdapter(getActivity(), listGoodsMall);
    super.recyclerSetAnim(mAdapter, true);

    bRecycler.setLoadMoreEnabled(true);
    bRecycler.setRefreshEnabled(true);

    //加载数据
    setSearchData(keyWords, dataAry);
  }

  @Override
  protected void fromNetGetData() {

  }

  public void setSearchData(String findKey, String parse) {
    keyWords = findKey;
    // The category is taken from parse only when none is set yet, so a "findType" argument takes
    // priority over the passed value.
    if(TextUtils.isEmpty(dataAry))
      dataAry = parse;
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
          // Page one is cleared before rtnMsg is checked, so a first-page reply without success
          // leaves the list empty.
          if (mPageNo == 1) {
            listGoodsMall.clear();
            mAdapter.notifyDataSetChanged();
          }
          // rtnMsg "1" marks success; any other value on a later page undoes the increment made by
          // load-more.
          if (TextUtils.equals("1", rtnMsg)) {
            JSONObject objR = new JSONObject(result0);
            JSONObject objMall = objR.getJSONObject(dataAry);
            JSONArray aryG = objMall.getJSONArray("info");
            if (aryG.length() > 0) {
              for (int i = 0; i < aryG.length(); i++) {
                JSONObject og = aryG.getJSONObject(i);
                SearchCustomBean bean = new SearchCustomBean();
                bean.setGoods_id(og.getString("goods_id"));
                bean.setStore_id(og.getString("store_id"));
                bean.setGoods_name(og.getString("goods_name"));
                bean.setGoods_price(og.getString("goods_price"));
                bean.setGoods_salenum(og.getString("goods_salenum"));
                bean.setGoods_image(og.getString("goods_image"));
                bean.setGoods_type(og.getString("goods_type"));
                listGoodsMall.add(bean);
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
          // A missing key or malformed JSON stops parsing here; rows added before the error stay
          // in the list.
          e.printStackTrace();
        }
        showStateUI();
      }

      // State 1 shows the loading view; states 3 and 4 roll the page back and toast the error
      // text; any other state only hides loading.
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
    // Both branches pass false, so the empty view is hidden whether or not listGoodsMall has rows.
    if (listGoodsMall != null && listGoodsMall.size() > 0)
      showEmptyView(false);
    else
      showEmptyView(false);
  }

}
