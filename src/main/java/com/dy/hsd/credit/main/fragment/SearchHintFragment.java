/*
 * Builds the search start page: a row of tappable hot-keyword tags and a list of past searches. A
 * tap on either passes the chosen word to the host through selectListener.click with code 1.
 * fromNetGetData reloads history on each call but fetches hot keywords only while listHot is
 * empty. The keyword fetch first draws the copy cached in SharedPreferences under searchHotKey,
 * then replaces it with the server's list and caches that. History comes from the searchHis list
 * in SharedPreferences into listHistory, which SearchHistoryAdapter displays, and both loads use
 * views found in onCreateViewContent.
 */
package com.dy.hsd.credit.main.fragment;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.mall.adapter.SearchHistoryAdapter;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterClick;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.widget.AutoNextLineLinear;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 商城界面： 搜索界面，显示热门关键字和搜索历史
 */
public class SearchHintFragment extends DyBasePager {
    private View historyView, historyClear;
    private List<String> listHot = new ArrayList<>();
    private List<String> listHistory = new ArrayList<>();
    private SearchHistoryAdapter mHistoryAdapter;
    private boolean isDelete;

    AutoNextLineLinear mFlowLayout;
    /**
     * Host callback that receives each tapped keyword; while it is null, taps on tags and history
     * items do nothing.
     */
    OnAdapterListener selectListener;

    @Override
    protected int onCreateViewId() {
        return R.layout.mall_search_hint;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mFlowLayout = (AutoNextLineLinear) view.findViewById(R.id.auto_ll);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.search_recycler);
        recycler.setLayoutManager(new GridLayoutManager(mContext, 1));
        mHistoryAdapter = new SearchHistoryAdapter(mContext, listHistory);
        recycler.setAdapter(mHistoryAdapter);
        historyView = view.findViewById(R.id.search_his);
        historyClear = view.findViewById(R.id.search_his_clear);
        historyClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the history block and writes a null list under the searchHis key that
                // initDataHistory reads.
                historyView.setVisibility(View.GONE);
                List<String> list = null;
                SharePreferenceUtil.getInstance(mContext).setListInfo(list, "searchHis");
            }
        });
        mHistoryAdapter.setOnAdapterClick(new OnAdapterClick() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // The tapped view's tag is cast to an int position into listHistory, so a tag
                    // that is not an Integer would throw here.
                    int pi = (int) v.getTag();
                    selectListener.click(v, 1, listHistory.get(pi));
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        isDelete = false;
        // Hot keywords are requested only while listHot is empty; once setDataHotKeyword has
        // filled it from the cache, the server or the fallback words, later calls skip the
        // request.
        if (listHot.isEmpty())
            initDataKeywords();
        initDataHistory();
    }

    public void initDataHistory() {
        try {
            List<String> his = SharePreferenceUtil.getInstance(mContext).getListInfo("searchHis");
            // History is shown only when the stored list has entries; otherwise the block is
            // hidden and listHistory keeps whatever it already held.
            if (his != null && his.size() > 0) {
                historyView.setVisibility(View.VISIBLE);
                listHistory.clear();
                listHistory.addAll(his);
                mHistoryAdapter.notifyDataSetChanged();
            } else
                historyView.setVisibility(View.GONE);

        } catch (Exception e) {
            ToastUtils.getInstance().msg("---");
        }
    }

    public void setSelectListener(OnAdapterListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 搜索关键字
     */
    private void initDataKeywords() {
        // The cached response is drawn at once so tags appear before the network returns; a cache
        // that is not a parsable JSON array falls through to the fallback words in
        // setDataHotKeyword.
        setDataHotKeyword(SharePreferenceUtil.getInstance(mContext).getString("searchHotKey"));

        String url = AppConfig.url1 + "m=MemberApi&c=User&a=store_keywords";
        RequestParams params = new RequestParams(url);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        // Only a successful response is both drawn and cached, so on failure the
                        // tags from the cache stay on screen.
                        setDataHotKeyword(result);
                        SharePreferenceUtil.getInstance(mContext).saveToSP("searchHotKey", result);
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                // State 1 shows the loading overlay and other states hide it; states 4 and 5 also
                // show strError as a toast.
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    //【返回说明】json字符串 store_keywords 关键字
    private void setDataHotKeyword(String str) {
        // Reads a JSON array of objects and keeps each non-empty store_keywords value, so
        // [{"store_keywords":"建材"},{"store_keywords":""}] yields only 建材.
        listHot.clear();
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String hotStr = object.getString("store_keywords");
                if (!TextUtils.isEmpty(hotStr))
                    listHot.add(hotStr);
            }
        } catch (Exception e) {
            // A parse error at any point, including partway through the array, appends these three
            // default words after whatever was already added.
            listHot.add("装饰");
            listHot.add("办公用品");
            listHot.add("建材");
        }
        fromDataHotKey();
    }

    // 按热门关键字生成可点击的标签
    private void fromDataHotKey() {
        // Old tags are removed first because this runs twice per fetch, once for the cached words
        // and again for the server's.
        mFlowLayout.removeAllViews();
        for (int i = 0; i < listHot.size(); i++) {
            View view = View.inflate(mContext, R.layout.mall_item_seach_key, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_content);
            tv.setText(listHot.get(i));
            // The index tag lets each tag's click listener look up its word in listHot when
            // tapped.
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectListener != null) {
                        int pip = (int) view.getTag();
                        selectListener.click(view, 1, listHot.get(pip));
                    }
                }
            });
            mFlowLayout.addView(view);
        }
    }
}
