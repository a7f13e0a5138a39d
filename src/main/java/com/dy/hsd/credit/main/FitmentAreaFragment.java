/*
 * Shows a two-pane catalogue of shops: sub-categories on the left and a paged shop list on the
 * right, both built from a cached category JSON string. When the view is built, parseData orders
 * the top-level categories, selects the first one and takes its children as the left list. It then
 * picks the shop category to query and calls initDataShop, which posts a request whose result
 * setDataGoods merges into listStore. Clicking a left item or scrolling to the end of the right
 * list moves dataGcId or mPageNo and calls initDataShop again, so those fields are the shared
 * state every request reads.
 */
package com.dy.hsd.credit.main;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.util.BaiDuLocation;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.fitment.bean.BuildMaterCateBean;
import com.dy.hsd.credit.fitment.bean.BuildMaterChildBean;
import com.dy.hsd.credit.fitment.bean.BuildMaterShopBean;
import com.dy.hsd.credit.fitment.bean.ShopsBean;
import com.dy.hsd.credit.main.presenter.BuildCateAdapter;
import com.dy.hsd.credit.main.presenter.BuildShopAdapter;
import com.dy.hsd.credit.util.OnAdapterClick;
import com.dy.hsd.credit.widget.refresh.RefreshRecycleView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 装修
 */
public class FitmentAreaFragment extends DyBasePager {
    /**
     * Sub-category list, also used by isRecyclerTop; parseData hides it when the selected
     * top-level category has no children.
     */
    private RecyclerView recyclerLeft;// 左分类
    private RefreshRecycleView recyclerRight;// 右分类

    private BuildCateAdapter adapterChild;// 装修材料左分类
    private BuildShopAdapter mAdapterShop;// 店铺

    /**
     * The location values below are copied once, when the layout id is requested, so later
     * location updates are not sent with requests.
     */
    private String dataCity;
    private String dataLat, dataLng;

    /**
     * mPageNo is the page last requested and pageData is the page count from the last successful
     * response; onLoadMore compares them to decide whether another page exists.
     */
    private int mPageNo = 1;
    /**
     * The selected category sent as gc_id and search; the value "NearbyCommunities" switches
     * initDataShop to the community endpoint instead.
     */
    private String dataGcId, dataGcName;
    private int pageData = 1;

    /**
     * Children of the first top-level category, shown in the left list; the adapter holds this
     * same list instance, so it is cleared and refilled in place.
     */
    List<BuildMaterChildBean> listCategory = new ArrayList<BuildMaterChildBean>();
    /**
     * Top-level categories after parseData has reordered them; only the first entry's children are
     * ever shown.
     */
    List<BuildMaterCateBean> listSc = new ArrayList<BuildMaterCateBean>();
    List<ShopsBean> listStore = new ArrayList<ShopsBean>();

    @Override
    protected View titleBarSet() {
        return null;
    }

    @Override
    protected int onCreateViewId() {
        dataCity = BaiDuLocation.localCity;
        dataLat = BaiDuLocation.localLat;
        dataLng = BaiDuLocation.localLnt;
        return R.layout.main_fitment_area;
    }

    @Override
    protected void onCreateViewContent(View view) {
        recyclerLeft = (RecyclerView) view.findViewById(R.id.recycler_view2);
        recyclerLeft.setLayoutManager(new GridLayoutManager(mContext, 1));

        recyclerRight = (RefreshRecycleView) view.findViewById(R.id.recycler_right);
        recyclerRight.setLayoutManager(new GridLayoutManager(mContext, 1));

        adapterChild = new BuildCateAdapter(mContext, listCategory);
        recyclerLeft.setAdapter(adapterChild);
        parseData(SharePreferenceUtil.getInstance(mContext).getString("buildMateCate"), 2);
        adapterChild.setOnAdapterClick(new OnAdapterClick() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    // The adapter stores the item position in the view tag; clearing every other
                    // flag keeps exactly one item selected.
                    int position = (Integer) v.getTag();
                    for (int i = 0; i < listCategory.size(); i++) {
                        if (i == position) {
                            listCategory.get(position).setSelect(true);
                        } else {
                            listCategory.get(i).setSelect(false);
                        }
                    }
                    adapterChild.notifyDataSetChanged();
                    dataGcId = listCategory.get(position).getGc_id();
                    dataGcName = listCategory.get(position).getGc_name();
                    // A new category starts again from page 1, so setDataGoods clears the old
                    // shops before adding the new ones.
                    mPageNo = 1;
                    initDataShop();
                }
            }
        });
        // 列表
        mAdapterShop = new BuildShopAdapter(mContext, listStore);
        recyclerRight.setAdapter(mAdapterShop);
        recyclerRight.setPullRefreshEnabled(false);
        recyclerRight.setLoadingMoreEnabled(true);
        recyclerRight.setLoadingListener(new RefreshRecycleView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Example: with a page count of 3 the list loads pages 2 and 3, then the next call
                // reaches setNoMore. pageData starts at 1, so before any response arrives no
                // further page is loaded.
                if (mPageNo < pageData) {
                    mPageNo += 1;
                    initDataShop();
                    // The load-more footer is closed after a fixed second, whether or not the
                    // request has answered by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerRight.loadMoreComplete();
                        }
                    }, 1000);
                } else {
                    recyclerRight.setNoMore(true);
                }
            }
        });
    }

    public boolean isRecyclerTop() {
        // True when the left list does not exist yet or cannot scroll any further up, meaning it
        // is at its top.
        return recyclerLeft == null || !recyclerLeft.canScrollVertically(-1);
    }

    @Override
    protected void fromNetGetData() {
    }

    /**
     * 无分类数据时显示空页面
     */
    private void showPageEmpty() {
        if (listSc != null && listSc.size() > 0) {
            showEmptyView(false, "\n本地区暂无信息！");
        } else {
            showEmptyView(true, "\n本地区暂无信息！");
        }
    }

    /**
     * Entries named "我的社区" and "推荐市场" are moved to the front, in array order, while the first
     * element is handled, and they are skipped later. Example: [A, 推荐市场, 我的社区 with id sq] becomes
     * [推荐市场, 我的社区, A]. The "我的社区" entry is re-tagged "NearbyCommunities" so that it uses the
     * community endpoint.
     */
    private void parseData(String json, int netCache) {
        try {
            listSc.clear();
            // Cleared before parsing so that a parse failure leaves no stale category behind.
            dataGcId = "";
            dataGcName = "";
            JSONArray aryA = new JSONArray(json);
            Gson gson = new Gson();
            boolean isSq, isOk;
            for (int i = 0; i < aryA.length(); i++) {
                String objItem = aryA.getJSONObject(i).toString();
                BuildMaterCateBean bean = gson.fromJson(objItem, BuildMaterCateBean.class);
                bean.setSelect(false);
                if ((TextUtils.equals(bean.getGc_name(), "我的社区") && TextUtils.equals(bean.getGc_id(), "sq")) || TextUtils.equals(bean.getGc_name(), "推荐市场")) {
                    isOk = true;
                } else {
                    isOk = false;
                }
                if (i == 0) {
                    isSq = true;
                    for (int j = 0; j < aryA.length(); j++) {
                        BuildMaterCateBean beJ = gson.fromJson(aryA.getJSONObject(j).toString(), BuildMaterCateBean.class);
                        String name = beJ.getGc_name();
                        // isSq lets only the first "我的社区" entry be moved forward; each "推荐市场"
                        // entry is moved forward.
                        if (isSq && TextUtils.equals(name, "我的社区")) {
                            isSq = false;
                            beJ.setGc_id("NearbyCommunities");
                            beJ.setSelect(false);
                            listSc.add(beJ);
                        } else if (TextUtils.equals(name, "推荐市场")) {
                            beJ.setSelect(false);
                            listSc.add(beJ);
                        }
                    }
                    if (!isOk) {
                        listSc.add(bean);
                    }
                } else {
                    if (!isOk) {
                        listSc.add(bean);
                    }
                }
            }
            // The first category becomes selected, and its first child supplies the category sent
            // with the first shop request.
            if (listSc != null && listSc.size() > 0) {
                listSc.get(0).setSelect(true);
                listCategory.clear();
                if (listSc.get(0).getChild() != null && listSc.get(0).getChild().size() > 0) {
                    dataGcId = listSc.get(0).getChild().get(0).getGc_id();
                    dataGcName = listSc.get(0).getChild().get(0).getGc_name();
                    listSc.get(0).getChild().get(0).setSelect(true);
                    listCategory.addAll(listSc.get(0).getChild());
                }
            } else {//附近社区
                // An array with no usable entries still yields one entry, so the list is never
                // left empty on success.
                BuildMaterCateBean beanNear = new BuildMaterCateBean();
                beanNear.setGc_name("附近社区");
                beanNear.setGc_id("NearbyCommunities");
                listSc.add(beanNear);
            }
            // With no children there is nothing to pick on the left, so the list is hidden and the
            // shop request falls back to nearby communities.
            if (listCategory.isEmpty()) {
                dataGcId = "NearbyCommunities";
                dataGcName = "附近社区";
                recyclerLeft.setVisibility(View.GONE);
            } else {
                recyclerLeft.setVisibility(View.VISIBLE);
                adapterChild.notifyDataSetChanged();
            }
            mPageNo = 1;
            initDataShop();
        } catch (Exception e) {
            e.printStackTrace();
            // The list can hold entries added before the failure, and that count decides whether
            // the empty view is shown.
            showPageEmpty();
        }
    }

    /**
     * 店铺列表数据
     */
    private void initDataShop() {
        // With no category there is nothing to request, so the right list is simply emptied.
        if (TextUtils.isEmpty(dataGcId)) {
            listStore.clear();
            mAdapterShop.notifyDataSetChanged();
        } else {
            String reqUrl;
            Map<String, Object> params = new HashMap<>();
            if (TextUtils.equals("NearbyCommunities", dataGcId)) {
                reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=community";
                params.put("lng", dataLng);
                params.put("lat", dataLat);
            } else {
                reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=shopinfo";
                params.put("lng", dataLng);
                params.put("lat", dataLat);
                params.put("gc_id", dataGcId);
                params.put("search", dataGcName);
            }
            params.put("page", mPageNo);
            // Page and category are captured at request time, so a reply can be matched to the
            // request that produced it.
            final int reqPageNo = mPageNo;
            final String reqGcId = dataGcId;
            DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
                @Override
                public void onSuccess(String result0, String rtnMsg) {
                    // Drops replies for a category the user has already left, so a slow response
                    // cannot overwrite the current shop list.
                    if (!TextUtils.equals(reqGcId, dataGcId)) {
                        return;
                    }
                    setDataGoods(reqPageNo, result0, rtnMsg);
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // The loading view is hidden for every state and shown again only for state 1;
                    // states 4 and 5 show the error text as a toast.
                    showViewLoading(false);
                    if (state == 1) {
                        showViewLoading(true);
                    } else if (state == 4 || state == 5) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }

    private void setDataGoods(int pageNo, String strJson, String strCode) {
        try {
            // Only the first page replaces the list; later pages are appended after the shops
            // already loaded.
            if (pageNo == 1) {
                listStore.clear();
            }
            // A code of "1" marks success; for any other code the raw response string is shown as
            // the adapter's hint text.
            if (TextUtils.equals("1", strCode)) {
                Gson gson = new Gson();
                BuildMaterShopBean beanBody = gson.fromJson(strJson, BuildMaterShopBean.class);
                listStore.addAll(beanBody.getInfo());
                // Updates the page count that onLoadMore checks before asking for the next page.
                pageData = beanBody.getPagecount();
            } else {
                mAdapterShop.setDataHint(strJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mAdapterShop.setDataHint("暂无更多");
        }
        // Runs after both success and failure, so the list refreshes even when it has only been
        // cleared.
        mAdapterShop.notifyDataSetChanged();
    }
}
