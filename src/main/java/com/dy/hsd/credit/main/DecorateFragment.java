/*
 * Builds a home page that shows a title bar with city and message icons, a header holding a
 * banner, two package images and a vertical marquee, and a list of article sections below it. All
 * page data comes from one POST request in initDataIndex, sent with a latitude and longitude.
 * Those coordinates come from the location statics in fromNetGetData, from the city picker result
 * in onActivityResult, or from setCityInfo. Each response is parsed twice: Gson fills beanIndex,
 * and a manual JSON pass builds the guide section. The header views are filled by setBannerTop,
 * and listArticle is rebuilt in place for the shared adapter.
 */
package com.dy.hsd.credit.main;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.view.TextMarqueeListener;
import android.dy.base.view.TextMarqueeVertical;
import android.dy.util.BaiDuLocation;
import android.dy.util.ConstantImg;
import android.dy.util.GlideImageLoader;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.MessageActivity;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.dy.hsd.credit.common.SelectCityActivity;
import com.dy.hsd.credit.decorate.DescDecorateActivity;
import com.dy.hsd.credit.decorate.ForemanActivity;
import com.dy.hsd.credit.decorate.PackFitmentActivity;
import com.dy.hsd.credit.decorate.adapter.DecorateAdapter;
import com.dy.hsd.credit.decorate.bean.IndexBanner;
import com.dy.hsd.credit.decorate.bean.IndexModel;
import com.dy.hsd.credit.decorate.bean.IndexModelItem;
import com.dy.hsd.credit.decorate.bean.IndexMsg;
import com.dy.hsd.credit.decorate.bean.IndexPackage;
import com.dy.hsd.credit.decorate.bean.SDHZIndexBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * The overridden base-pager hooks supply the title bar, the header view, the list setup and the
 * first network load.
 */
public class DecorateFragment extends DyBaseRecyclerPager {

    DyTitleText titleV;
    private DecorateAdapter mAdapter;
    private Banner mBanner;
    private ImageView mImgG1;
    private ImageView mImgG3;
    private TextMarqueeVertical mMarqueeTxt;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Holds the last index response parsed by Gson. It stays null until a response succeeds;
     * fromNetGetData uses that to skip repeat loads, and the "more" click uses it to pick which
     * list to pass on.
     */
    private SDHZIndexBean beanIndex;
    //数据
    private List<IndexModel> listArticle = new ArrayList<>();
    /**
     * The last coordinates sent to the server, kept as strings so that pull-to-refresh can repeat
     * the same request.
     */
    private String dataLat;
    private String dataLon;

    @Override
    protected View titleBarSet() {
        titleV = new DyTitleText(mContext);
        titleV.setTxtTitleName("安居家园");
        titleV.setShowIcon(true,true,false);
        // The left title icon shows the city name held in the location statics when the title is
        // built; a city change replaces it later.
        titleV.setTxtTitleBackIconR(R.mipmap.san, BaiDuLocation.localCity);
        titleV.setTxtTitleEdtR(R.mipmap.xixi, "");
        titleV.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                if (btv.getId() == R.id.title_bar_back) {
                    //地址
                    StartActUtil.forResult(mContext, SelectCityActivity.class, 101);
                } else if (btv.getId() == R.id.title_bar_edt) {
                    //消息
                    StartActUtil.start(mContext, MessageActivity.class);
                }
            }
        });

        return titleV;
    }

    @Override
    protected View headView(ViewGroup group) {
        // The header is inflated with attachToRoot set to false, so the caller decides where the
        // header view goes.
        View mHead = LayoutInflater.from(mContext).inflate(R.layout.mall_home_banner, group, false);
        mBanner = (Banner) mHead.findViewById(R.id.banner);
        mImgG1 = (ImageView) mHead.findViewById(R.id.mall_item_g1);
        mImgG3 = (ImageView) mHead.findViewById(R.id.mall_item_g3);
        mMarqueeTxt = (TextMarqueeVertical) mHead.findViewById(R.id.marqueeTv);

        return mHead;
    }

    @Override
    protected void recyclerSet(IRecyclerView bRecycler) {
        // A grid with a span count of 1 lays the sections out as a single column.
        bRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
        super.recyclerItemAnim();
        bRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                // Refresh repeats the request with the last coordinates. The spinner is cleared by
                // a fixed 1000 ms delay, whether or not the request has finished by then.
                initDataIndex(dataLat, dataLon);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycler.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, "---已经到底了---");
            }
        });
        // The adapter gets the same listArticle instance, so initDataIndex must clear and refill
        // that list and then call notifyDataSetChanged; assigning a new list would leave the
        // adapter on the old one.
        mAdapter = new DecorateAdapter(mContext, listArticle);
        super.recyclerSetAnim(mAdapter, false);
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END, getString(R.string.app_name));
        bRecycler.setLoadMoreEnabled(true);
        bRecycler.setRefreshEnabled(true);
        mAdapter.setAdapterListener(new OnAdapterListener() {
            @Override
            public void click(View v, int y, String id) {
                // The clicked view's tag holds the section name, and id is either the "more"
                // marker string or an item id. For example, tag set to the diary section name with
                // id "更多" opens DescDecorateActivity with tab moreDecorateDesc and
                // beanIndex.getArticlerecord() as the list.
                if (v.getTag() != null) {
                    String strTypeName = v.getTag().toString();
                    if (TextUtils.equals(id, "更多")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "moreDecorateDesc");
                        bundle.putString("type", strTypeName);
                        // Each list is attached only when beanIndex exists, so before the first
                        // successful load the "more" screen opens with no list extra.
                        if (TextUtils.equals("装修日记", strTypeName) && beanIndex != null) {
                            bundle.putSerializable("list", beanIndex.getArticlerecord());
                        } else if (TextUtils.equals("精选美图", strTypeName) && beanIndex != null) {
                            bundle.putSerializable("list", beanIndex.getArticlepic());
                        } else if (TextUtils.equals("尚都案例", strTypeName) && beanIndex != null) {
                            bundle.putSerializable("list", beanIndex.getArticleanli());
                        }
                        StartActUtil.start(getActivity(), DescDecorateActivity.class, bundle);
                    } else if (TextUtils.equals("装修攻略", strTypeName)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "装修攻略");
                        bundle.putString("type", id);
                        StartActUtil.start(getActivity(), DescDecorateActivity.class, bundle);
                    } else {
                        // Any other section opens the detail screen. If the tag matches none of
                        // the three names, the bundle holds only the tab.
                        Bundle bundle = new Bundle();
                        bundle.putString("tab", "detail");
                        if (TextUtils.equals("装修日记", strTypeName)) {
                            bundle.putString("articleId", id);
                            bundle.putString("articleType", "diary");
                        } else if (TextUtils.equals("精选美图", strTypeName)) {
                            bundle.putString("articleId", id);
                            bundle.putString("articleType", "picture");
                        } else if (TextUtils.equals("尚都案例", strTypeName)) {
                            bundle.putString("articleId", id);
                            bundle.putString("articleType", "picture");
                        }
                        StartActUtil.start(getActivity(), NewsVideoActivity.class, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        dataLat = BaiDuLocation.localLat;
        dataLon = BaiDuLocation.localLnt;
        // The request goes out only while beanIndex is null. If the first request fails, beanIndex
        // stays null and the next call tries again; after a success, only refresh or a city change
        // reloads the page.
        if (beanIndex == null) {
            initDataIndex(dataLat, dataLon);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code acts only when the result is for request 101 with result code 121 and a
        // non-empty city. Otherwise the title and the coordinates stay as they were.
        if (requestCode == 101) {
            if (resultCode == 121) {
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("city"))) {
                    titleV.setTxtTitleBackIconR(R.mipmap.san, data.getStringExtra("city"));
                    dataLat = data.getStringExtra("latitude");
                    dataLon = data.getStringExtra("longitude");
                    initDataIndex(dataLat, dataLon);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void scrollTop() {
        // Does nothing until the list view exists.
        if (mRecycler != null) {
            mRecycler.smoothScrollToPosition(0);
        }
    }

    public void setCityInfo(String address, String ci, String lat, String lng) {
        // Writes to titleV directly, so titleBarSet must have run before this is called. The new
        // coordinates then drive a full reload.
        titleV.setTxtTitleBackIconR(R.mipmap.san, ci);
        dataLat = lat;
        dataLon = lng;
        initDataIndex(dataLat, dataLon);
    }

    public void setMessageInfo(int count) {
        // Any positive count switches to the message icon R.mipmap.yxx; zero or a negative count
        // restores the default icon.
        if (count > 0) {
            titleV.setTxtTitleEdtR(R.mipmap.yxx, "");
        } else {
            titleV.setTxtTitleEdtR(R.mipmap.xixi, "");
        }
    }

    @Override
    public void onDestroy() {
        // The marquee's resources are released before the base teardown runs.
        if (mMarqueeTxt != null) mMarqueeTxt.releaseResources();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay is tied to onStart and onStop, so the banner only cycles while the
        // fragment is started.
        if (mBanner != null) mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) mBanner.stopAutoPlay();
    }

    /**
     * Fills the header from one response. The package with location "0" sets mImgG1 and opens
     * PackFitmentActivity, and the package with location "1" sets mImgG3 and opens
     * ForemanActivity. Other locations are skipped, and if two packages share a location, the
     * later one sets both the image and the click.
     */
    private void setBannerTop(SDHZIndexBean dataBean) {
        //解析数据
        List<String> listBanner = new ArrayList<>();
        if (dataBean != null) {
            List<IndexPackage> packs = dataBean.getTaocanlist();
            if (packs != null){
                for (int i = 0; i < packs.size(); i++) {
                    IndexPackage iBean = packs.get(i);
                    if (TextUtils.equals("0", iBean.getLocation())) {
                        ConstantImg.loadImage(mContext, mImgG1, iBean.getLimit_pic(), R.mipmap.decorate_tab1);
                        mImgG1.setOnClickListener(new ClickPackage("pack", iBean.getId()));
                    } else if (TextUtils.equals("1", iBean.getLocation())) {
                        Glide.with(mContext).load(iBean.getLimit_pic())
                                .placeholder(R.mipmap.decorate_tab3)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.decorate_tab3)
                                .into(mImgG3);
                        mImgG3.setOnClickListener(new ClickPackage("free", iBean.getId()));
                    }
                }
            }
            if (dataBean.getArticlekuaixun() != null) {
                // The marquee titles keep the response order. Each entry is cast to IndexMsg, so
                // an entry of any other type throws here.
                String[] array = new String[dataBean.getArticlekuaixun().size()];
                for (int i = 0; i < dataBean.getArticlekuaixun().size(); i++) {
                    array[i] = ((IndexMsg) dataBean.getArticlekuaixun().get(i)).getArticle_title();
                }
                mMarqueeTxt.setTextArrays(array, true, new TextMarqueeListener() {
                    @Override
                    public void onClick(View view) {
                        if (view != null && view.getTag() != null) {
                            if (view != null && view.getTag() != null) {
                                // The clicked marquee view's tag is passed to the detail screen as
                                // the "name" extra, with tab set to "mall".
                                String itemB = "" + view.getTag();
                                Intent intent = new Intent(mContext, NewsVideoActivity.class);
                                intent.putExtra("tab", "mall");
                                intent.putExtra("name", itemB);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
            }
            if (dataBean.getBanner() != null) {
                List<IndexBanner> lBanner = dataBean.getBanner();
                for (int i = 0; i < lBanner.size(); i++) {
                    // Banner entries without content are skipped, so there can be fewer images
                    // than entries. For example, three entries with one null content give two
                    // images.
                    if (lBanner.get(i).getAdv_content() != null) {
                        listBanner.add(lBanner.get(i).getAdv_content().getAdv_pic());
                    }
                }
            }
        }
        // This runs even when dataBean is null, and then the banner gets an empty image list.
        setBannerData(listBanner);
    }

    private void setBannerData(List<String> listImgB) {
        mBanner.setImageLoader(new GlideImageLoader())
                .setBannerAnimation(AccordionTransformer.class)
                .setBannerStyle(1)
                .setIndicatorGravity(7)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                });
        // Autoplay is on, with 3000 ms between pages; start() applies the settings chained above.
        mBanner.setImages(listImgB).isAutoPlay(true).setDelayTime(3000).start();
    }

    //首页
    private void initDataIndex(String sLat, String sLon) {
        // The index endpoint is chosen by query parameters added to AppConfig.url1.
        String url = AppConfig.url1+ "m=HuizhuangApi&c=Index&a=index";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("lng", sLon);
        params.addBodyParameter("lat", sLat);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.POST, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Only an rtnMsg of "1" counts as success. Any other value shows the empty
                    // view with the raw result text.
                    if (TextUtils.equals("1",rtnMsg)) {
                        showEmptyView(false);
                        Gson gson = new Gson();
                        // Gson runs before the manual parse, so beanIndex is updated even if the
                        // guide array later fails to parse.
                        beanIndex = gson.fromJson(result, SDHZIndexBean.class);
                        try {
                            // The list is cleared before the guide array is read. If the array or
                            // any of the keys ac_id, limit_pic or ac_name is missing, the
                            // exception skips the guide section, but the other three sections are
                            // still added. A full response gives four sections; a response without
                            // the guide array gives three.
                            listArticle.clear();
                            JSONObject objA = new JSONObject(result);
                            IndexModel modelGongLue = new IndexModel("装修攻略");
                            JSONArray aryGl = objA.getJSONArray("zhuangxiugonglue");
                            List<IndexModelItem> article = new ArrayList<>();
                            for (int i = 0; i < aryGl.length(); i++) {
                                JSONObject iObj = aryGl.getJSONObject(i);
                                IndexModelItem modelItem = new IndexModelItem();
                                modelItem.setArticle_id(iObj.getString("ac_id"));
                                modelItem.setArticle_limit_pic(iObj.getString("limit_pic"));
                                modelItem.setArticle_title(iObj.getString("ac_name"));
                                article.add(modelItem);
                            }
                            modelGongLue.setArticle(article);
                            // limit_pic on the guide section holds a fixed marker string instead
                            // of an image address.
                            modelGongLue.setLimit_pic("gongLue");
                            listArticle.add(modelGongLue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (beanIndex != null) {
                            setBannerTop(beanIndex);
                            // A missing section is replaced by an empty IndexModel with the same
                            // name, so a parsed response always yields these three sections in
                            // this order. setModelName changes the object that beanIndex also
                            // holds, so the "more" click later passes the named model.
                            if (beanIndex.getArticlepic() != null) {
                                beanIndex.getArticlepic().setModelName("精选美图");
                                listArticle.add(beanIndex.getArticlepic());
                            } else {
                                listArticle.add(new IndexModel("精选美图"));
                            }
                            if (beanIndex.getArticleanli() != null) {
                                beanIndex.getArticleanli().setModelName("尚都案例");
                                listArticle.add(beanIndex.getArticleanli());
                            } else {
                                listArticle.add(new IndexModel("尚都案例"));
                            }
                            if (beanIndex.getArticlerecord() != null) {
                                beanIndex.getArticlerecord().setModelName("装修日记");
                                listArticle.add(beanIndex.getArticlerecord());
                            } else {
                                listArticle.add(new IndexModel("装修日记"));
                            }
                        }
                    } else {
                        showEmptyView(true,result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after success, failure and caught exceptions alike, so the adapter
                // always shows the list as it now stands, even when it has just been emptied.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loading view is hidden first and shown again only for state 1. States 4 and
                // 5 show the error text in a toast.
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
     * Keeps the type and package id that applied when a header image was bound, so each click
     * opens the screen for the package shown at that time.
     */
    class ClickPackage implements View.OnClickListener{

        private String type;
        private String packId;

        ClickPackage(String type,String id){
            this.type = type;
            packId = id;
        }

        @Override
        public void onClick(View v) {
            // "pack" and "free" both send the id as packId but open different screens. "article"
            // instead passes the id as the type for DescDecorateActivity.
            if (TextUtils.equals("pack",type)) {
                Bundle bundle = new Bundle();
                bundle.putString("packId", packId);
                StartActUtil.start(mContext, PackFitmentActivity.class, bundle);
            } else if (TextUtils.equals("free",type)) {
                Bundle bundle = new Bundle();
                bundle.putString("packId", packId);
                StartActUtil.start(mContext, ForemanActivity.class, bundle);
            } else if (TextUtils.equals("article", type)) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", "article");
                bundle.putString("type", packId);
                StartActUtil.start(mContext, DescDecorateActivity.class, bundle);
            }
        }
    }
}
