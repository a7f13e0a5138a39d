/*
 * Shows a paged, pull-to-refresh list of VideoInfo items fetched from the adv_more endpoint.
 * recyclerSet reads the fragment arguments, wires the refresh and load-more listeners and builds
 * the adapter over mList, and fromNetGetData starts the first fetch only while mList is empty.
 * initDataAdvMore posts the request; its callbacks rebuild or extend mList, notify the adapter and
 * toggle the empty view. mPageNo is shared state: the listeners set it before each request and the
 * success callback reads it to decide whether to clear the list. The setWebData overloads and
 * getHtmlData format HTML or a URL for a WebView apart from the list path.
 */
package com.dy.hsd.credit.common.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.common.adapter.VideoInfoAdapter;
import com.dy.hsd.credit.common.bean.VideoInfo;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

public class NewsMainFragment extends DyBaseRecyclerPager {
    /**
     * Page the next response belongs to, starting at 1; a response handled while it is 1 replaces
     * the list instead of appending to it.
     */
    private int mPageNo = 1;
    /**
     * Upper bound for load-more: mPageNo is only incremented while it is below this value, which
     * starts at 1.
     */
    private int dataPage = 1;
    private VideoInfoAdapter mAdapter;
    /**
     * Backing list given to the adapter; it is only cleared and appended to, never reassigned, so
     * the instance the adapter received stays the one being updated.
     */
    private List<VideoInfo> mList = new ArrayList<>();

    private String dataName;
    /**
     * Read from the "tab" argument and passed to the adapter constructor.
     */
    private String dataTab;


    /**
     * Footer whose status the refresh and load-more listeners switch between GONE, LOADING and
     * THE_END.
     */
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Title bar whose click finishes the host activity.
     */
    @Override
    protected View titleBarSet() {
        DyTitleText titV = new DyTitleText(mContext);
        titV.setTxtTitleName("视频列表");
        titV.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return titV;
    }

    /**
     * No header view is supplied to the base pager.
     */
    @Override
    protected View headView(ViewGroup group) {
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {

        // Arguments are read before the adapter is built below because dataTab goes into its
        // constructor; reading them later would hand the adapter null.
        if (getArguments() != null) {
            dataName = getArguments().getString("name");
            dataTab = getArguments().getString("tab");
        }

        // A GridLayoutManager with one span lays the items out as a single column.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) mRecycler.getLoadMoreFooterView();
        recyclerItemAnim();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh hides the footer and resets to page 1 so the success callback clears
                // mList before adding the new results.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                mPageNo = 1;
                initDataAdvMore();
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Fetches the next page only while mPageNo is below dataPage; with both at their
                // initial 1 the footer goes straight to THE_END and no request is made.
                if (mPageNo < dataPage) {
                    mPageNo++;
                    initDataAdvMore();
                    // The footer is hidden after a fixed 1000 ms on this thread's looper, whether
                    // or not the request has finished by then.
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
        // The adapter is created once over mList and handed to the base class through
        // recyclerSetAnim.
        mAdapter = new VideoInfoAdapter(mContext,mList,dataTab);
        super.recyclerSetAnim(mAdapter, false);
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
    }


    /**
     * Loads page 1 only when nothing is listed yet, so a repeat call with items already in mList
     * does nothing.
     */
    @Override
    protected void fromNetGetData() {
        if (mList.isEmpty()) {
            mPageNo = 1;
            initDataAdvMore();
        }
    }


    private void initDataAdvMore() {
        // The request carries only this URL; mPageNo is not sent and is used only in the callback
        // to decide whether to clear the list.
        String url = AppConfig.url1 + "m=MemberApi&c=Home&a=adv_more";
        RequestParams params = new RequestParams(url);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Page 1 clears the list before rtnMsg is checked, so a refresh that returns
                    // an error also leaves the list empty and shows the empty view.
                    if (mPageNo == 1) {
                        mList.clear();
                    }

                    // An rtnMsg of "1" means result is a JSON array of items; for any other value
                    // result itself is shown as a toast.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray jAry = new JSONArray(result);
                        Gson gson = new Gson();
                        // Each array element is turned back into a string and parsed by Gson into
                        // a VideoInfo; if one element fails, items already appended stay in mList
                        // and the catch block shows a generic toast.
                        for (int i = 0; i < jAry.length(); i++) {
                            String ss = jAry.getJSONObject(i).toString();
                            VideoInfo bean = gson.fromJson(ss, VideoInfo.class);
                            mList.add(bean);
                        }
                    } else {

                        ToastUtils.getInstance().msg(result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    ToastUtils.getInstance().msg("网络故障101");
                }
                // Runs after both the normal and the exception path, so the adapter is notified
                // whatever happened in the try block.
                mAdapter.notifyDataSetChanged();
                // The empty view follows the final list size, not rtnMsg.
                if (mList.isEmpty()) {
                    showEmptyView(true, "没有视频");
                } else {
                    showEmptyView(false);
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Loading is hidden first and shown again only for state 1, so every other state
                // ends with it hidden; states 4 and 5 also toast strError.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);


                }
            }
        });
    }


    /**
     * Joins image URLs into one paragraph: every entry becomes an img tag except the one at index
     * pid, which is inserted as it is. For [a, b, c] with pid 1 the result is p, an img tag for a,
     * then b, an img tag for c, then the closing p. A pid outside 0..size-1 wraps every entry; a
     * null list passes an empty string, which selects the fallback page in the other overload.
     */
    private void setWebData(List<String> listUrl, int pid) {
        if (listUrl != null) {
            // Fixed width and height attributes accompany a 100% width style on each generated
            // tag.
            final String strImgAttr = "<img style='width:100%;'  alt=\"\" width='901' height='782' src='";
            StringBuilder buildImgH = new StringBuilder();
            buildImgH.append("<p>");
            for (int i = 0; i < listUrl.size(); i++) {
                if (i == pid) {
                    buildImgH.append(listUrl.get(i));
                } else {
                    buildImgH.append(strImgAttr + listUrl.get(i) + "' />");
                }
            }
            buildImgH.append("</p>");
            setWebData(buildImgH.toString(), null);
        } else {
            setWebData("", null);
        }
    }


    /**
     * Configures the WebView and loads goodsDesc: an empty value loads the bundled webview404.html
     * asset, a value starting with "http" (https included) is loaded as a URL, and anything else
     * is wrapped by getHtmlData and loaded as HTML with a null base URL.
     */
    private void setWebData(String goodsDesc, WebView web) {
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);

        web.getSettings().setDefaultTextEncodingName("utf-8");// 设置默认Web显示编码
        // This overrides the SINGLE_COLUMN set above, so the layout ends as TEXT_AUTOSIZING on
        // KitKat and later and NORMAL before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            //lower than android 4.4: WebSettings.LayoutAlgorithm.NORMAL
            web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        if (TextUtils.isEmpty(goodsDesc)) {
            web.loadUrl("file:///android_asset/html5/webview404.html");
        } else {
            if (goodsDesc.startsWith("http")) {
                web.loadUrl(goodsDesc);
            } else {
                web.loadDataWithBaseURL(null, getHtmlData(goodsDesc), "text/html", "utf-8", null);
            }
        }
    }

    /**
     * Wraps a body fragment in a full page whose viewport matches the device width with user
     * scaling off and whose images are capped at the page width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Shows the empty view when mList is null or has no items, and hides it otherwise.
     */
    private void showPager() {
        if (mList != null && mList.size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }

}
