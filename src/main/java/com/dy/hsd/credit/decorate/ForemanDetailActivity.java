/*
 * Shows one service provider's profile screen: a zoomable header, a details block and three tabbed
 * lists of cases, owner reviews and reservations. onCreate reads the provider id and level from
 * the intent and builds the views. onResume then posts one request for each part that is still
 * missing or empty. Each response fills the matching bean or list and refreshes the views. Tab
 * clicks change the RecyclerView's adapter and layout. Once the layout is measured, a scroll
 * listener fades the title bar and shows the sticky tab bar.
 */
package com.dy.hsd.credit.decorate;

import android.content.Context;
import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBaseActivity;
import android.dy.util.ConstantImg;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.dy.util.glide.GlideCircleImageView;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.adapter.EvaluateForemanAdapter;
import com.dy.hsd.credit.decorate.adapter.ForemanCaseAdapter;
import com.dy.hsd.credit.decorate.adapter.ForemanMissAdapter;
import com.dy.hsd.credit.decorate.bean.EvaluateForemanBean;
import com.dy.hsd.credit.decorate.bean.ForemanCase;
import com.dy.hsd.credit.decorate.bean.ForemanMiss;
import com.dy.hsd.credit.decorate.bean.NearbyForeman;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.PullGridLayoutManager;
import com.dy.hsd.credit.widget.PullToZoomScrollViewEx;
import com.dy.hsd.credit.widget.StartActUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Listens for clicks on the book button, the back button and both sets of tab views. The tab views
 * in the scroll content and the matching ones in the sticky bar share the same cases in onClick.
 */
public class ForemanDetailActivity extends DyBaseActivity implements View.OnClickListener {
    private Context mContext;
    private PullToZoomScrollViewEx mPullView;
    private View mTitleView;

    /**
     * Sent to every request as member_id. It stays null if the intent had no extras.
     */
    private String dataFid;
    /**
     * The value "2" switches labels to the worker variant: "案例", skills and worker intro, with the
     * team fields hidden. Any other value, null included, uses the foreman labels.
     */
    private String dataLevel;
    /**
     * Stays null until the detail request succeeds. Booking and the onResume refetch both check
     * it.
     */
    private NearbyForeman beanForeman;

    private View headTop;
    private View headTh;
    private TextView mTitleName;
    private View mTitleBack;
    private View mBtnFind;

    //头部
    private ImageView mHeadImg;
    private TextView mHeadTxtAdr;
    private TextView mHeadTxtMiss;
    private TextView mHeadAdr;
    private TextView mHeadWork;
    private TextView mHeadTxt2;


    //内容
    private View mViewCon0;
    private TextView mTxtTel;
    private TextView mTxtTeam;
    private TextView mTxtTeam0;
    private TextView mTxtHome;
    private TextView mTxtHouse;
    private TextView mTxtSpec;
    private TextView mTxtDesc;

    /**
     * The sticky tab bar. It is only made visible once the scroll offset passes dataHeight1.
     */
    private View tabView;
    /**
     * Holds the first tab label of the sticky bar. It must be found in initContentView before
     * initContentZoomUI runs, because that method sets its text.
     */
    private TextView tabAc0;
    private View tabAc1;
    private View tabAc2;
    /**
     * Holds the tab labels inside the scroll content. They mirror tabAc0–tabAc2 and are
     * highlighted together with them in resetTextView.
     */
    private TextView tabScr0;
    private TextView tabScr1;
    private TextView tabScr2;

    private RecyclerView recycler;

    private ForemanCaseAdapter adapterCase;
    /**
     * The lists are cleared and refilled in place rather than replaced, and the adapters are built
     * from these list objects. An empty list makes onResume request that data again.
     */
    List<ForemanCase> listData0 = new ArrayList<>();
    List<EvaluateForemanBean> listData1 = new ArrayList<>();
    List<ForemanMiss> listData2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so any use of these base-class fields there already
        // sees these values.
        whereId = 2;
        statusBarDy = 2;
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.decorate_foreman_detail);
        // Reads the extras only when a bundle exists. Otherwise dataFid and dataLevel stay null.
        Bundle dataBun = getIntent().getExtras();
        if (dataBun != null) {
            dataFid = getIntent().getStringExtra("foremanId");
            dataLevel = getIntent().getStringExtra("type");
        }
        initContentView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Booking needs the loaded detail bean. Without a stored "uId" the user is sent to the
            // login screen instead. With one, the provider's member id, name, avatar and type are
            // passed to ReserveActivity.
            case R.id.btn_submit://预约
                if (beanForeman != null) {
                    String dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
                    if (TextUtils.isEmpty(dataUid))
                        startActivity(new Intent(mContext, ActivityEnter.class));
                    else {
                        Bundle bundle = new Bundle();
                        bundle.putString("where", "0");
                        bundle.putString("id", beanForeman.getMember_id());
                        bundle.putString("name", beanForeman.getName());
                        bundle.putString("head", beanForeman.getMember_avatar());
                        bundle.putString("type", beanForeman.getType());
                        StartActUtil.start(this, ReserveActivity.class, bundle);
                    }
                } else ToastUtils.getInstance().msg("工长信息丢失");
                break;
            case R.id.foreman_back: //回退
                finish();
                break;
            case R.id.table_0://Tab切换
            case R.id.foreman_tab0:
                // The case tab uses a two-column grid and reuses the single adapterCase. The other
                // two tabs use one column and build a new adapter on each click from the current
                // list contents.
                recycler.setLayoutManager(new PullGridLayoutManager(mContext, 2));
                if (adapterCase == null)
                    adapterCase = new ForemanCaseAdapter(mContext, listData0);
                recycler.setAdapter(adapterCase);
                resetTextView(0);
                break;
            case R.id.table_1:
            case R.id.foreman_tab1:
                recycler.setLayoutManager(new PullGridLayoutManager(mContext, 1));
                EvaluateForemanAdapter adapter2 = new EvaluateForemanAdapter(mContext, listData1);
                recycler.setAdapter(adapter2);
                resetTextView(1);
                break;
            case R.id.table_2:
            case R.id.foreman_tab2:
                recycler.setLayoutManager(new PullGridLayoutManager(mContext, 1));
                ForemanMissAdapter adapter3 = new ForemanMissAdapter(mContext, listData2);
                recycler.setAdapter(adapter3);
                resetTextView(2);
                break;
        }
    }

    /**
     * Highlights only the selected tab in both tab rows: it gets the red bottom-line background
     * and the other two get white. Values other than 0–2 change nothing.
     */
    private void resetTextView(int currentIn) {
        switch (currentIn) { //0:工长案例  1:业主评价  2:预约列表
            case 0://工长案例
                tabScr0.setBackgroundResource(R.drawable.line_bg_bottom_red_layer);
                tabScr1.setBackgroundResource(R.color.white);
                tabScr2.setBackgroundResource(R.color.white);
                tabAc0.setBackgroundResource(R.drawable.line_bg_bottom_red_layer);
                tabAc1.setBackgroundResource(R.color.white);
                tabAc2.setBackgroundResource(R.color.white);

                break;
            case 1://业主评价
                tabScr0.setBackgroundResource(R.color.white);
                tabScr1.setBackgroundResource(R.drawable.line_bg_bottom_red_layer);
                tabScr2.setBackgroundResource(R.color.white);
                tabAc0.setBackgroundResource(R.color.white);
                tabAc1.setBackgroundResource(R.drawable.line_bg_bottom_red_layer);
                tabAc2.setBackgroundResource(R.color.white);
                break;
            case 2://预约列表
                tabScr0.setBackgroundResource(R.color.white);
                tabScr1.setBackgroundResource(R.color.white);
                tabScr2.setBackgroundResource(R.drawable.line_bg_bottom_red_layer);
                tabAc0.setBackgroundResource(R.color.white);
                tabAc1.setBackgroundResource(R.color.white);
                tabAc2.setBackgroundResource(R.drawable.line_bg_bottom_red_layer);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each part is requested again on every resume while it is still missing. A provider whose
        // list comes back empty is therefore queried again each time the screen returns.
        if (beanForeman == null) //工长详情
            initDataNet("服务方详情");
        if (listData0 != null && listData0.isEmpty()) //工长案例
            initDataNet("工长案例");
        if (listData1 != null && listData1.isEmpty()) //业主评价
            initDataNet("业主评价");
        if (listData2 != null && listData2.isEmpty()) //预约记录
            initDataNet("预约记录");
    }

    /**
     * Binds the views of the header, content and tab row inside the pull view's root, then sets
     * labels from dataLevel. The case tab is shown first, with adapterCase attached before any
     * response can arrive.
     */
    private void initContentZoomUI(View view) {
        //头部
        headTop = view.findViewById(R.id.head_view);
        headTh = view.findViewById(R.id.head_th);
        mHeadImg = (ImageView) view.findViewById(R.id.img_head);
        mHeadTxtAdr = (TextView) view.findViewById(R.id.txt_head_adr);
        mHeadTxtMiss = (TextView) view.findViewById(R.id.foreman_head_txt1);
        mHeadAdr = (TextView) view.findViewById(R.id.foreman_head_txt2);
        mHeadWork = (TextView) view.findViewById(R.id.foreman_head_txt3);
        mHeadTxt2 = (TextView) view.findViewById(R.id.foreman_head_txt2d);
        // This label is set again by initUIData once the detail data is loaded.
        if (TextUtils.equals("2", dataLevel)) mHeadTxt2.setText("专业技能");
        else mHeadTxt2.setText("施工工地");

        //内容
        mViewCon0 = view.findViewById(R.id.content_view);
        mTxtTel = (TextView) view.findViewById(R.id.foreman_txt_tel);
        mTxtTeam0 = (TextView) view.findViewById(R.id.foreman_txt_team0);
        mTxtTeam = (TextView) view.findViewById(R.id.foreman_txt_team);
        mTxtHome = (TextView) view.findViewById(R.id.foreman_txt_adr);
        mTxtHouse = (TextView) view.findViewById(R.id.foreman_txt_house);
        mTxtSpec = (TextView) view.findViewById(R.id.foreman_txt_spec);
        mTxtDesc = (TextView) view.findViewById(R.id.foreman_txt_desc);

        tabScr0 = (TextView) view.findViewById(R.id.foreman_tab0);
        tabScr1 = (TextView) view.findViewById(R.id.foreman_tab1);
        tabScr2 = (TextView) view.findViewById(R.id.foreman_tab2);
        TextView textView = (TextView) view.findViewById(R.id.foreman_txt);
        if (TextUtils.equals("2", dataLevel)) {
            tabScr0.setText("案例");
            tabAc0.setText("案例");
            mTxtTeam0.setVisibility(View.GONE);
            mTxtTeam.setVisibility(View.GONE);

            textView.setText("工人简介");
        } else {
            tabScr0.setText("工长案例");
            tabAc0.setText("工长案例");
            mTxtTeam.setVisibility(View.VISIBLE);
            mTxtTeam0.setVisibility(View.VISIBLE);

            textView.setText("工长简介");
        }

        tabScr0.setOnClickListener(this);
        tabScr1.setOnClickListener(this);
        tabScr2.setOnClickListener(this);
        tabAc0.setOnClickListener(this);
        tabAc1.setOnClickListener(this);
        tabAc2.setOnClickListener(this);

        // adapterCase is created here so that the case-list response can always notify it, since
        // onResume only runs after onCreate.
        recycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new PullGridLayoutManager(mContext, 2));
        if (adapterCase == null)
            adapterCase = new ForemanCaseAdapter(mContext, listData0);
        recycler.setAdapter(adapterCase);

        // Turns off nested scrolling so the list moves with the outer scroll view instead of
        // scrolling on its own. Focus is also switched off so the list does not take focus.
        recycler.setNestedScrollingEnabled(false);
        mPullView.scrollBy(0, 0);
        recycler.setFocusable(false);
        recycler.setFocusableInTouchMode(false);
        resetTextView(0);
    }

    /**
     * Binds the title bar and the sticky tabs, then fills the pull-to-zoom view with three
     * inflated layouts. The header width is set to the screen width and its height is set once
     * layout finishes. This must run after setContentView and before initContentZoomUI uses
     * tabAc0.
     */
    private void initContentView() {
        mTitleView = findViewById(R.id.foreman_title);
        mTitleBack = findViewById(R.id.foreman_back);
        mTitleName = (TextView) findViewById(R.id.foreman_txt_name);
        mBtnFind = findViewById(R.id.btn_submit);
        mBtnFind.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);

        tabView = findViewById(R.id.tab_view);
        tabAc0 = (TextView) findViewById(R.id.table_0);
        tabAc1 = findViewById(R.id.table_1);
        tabAc2 = findViewById(R.id.table_2);

        mPullView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The header, zoom and content layouts are inflated without a parent. They are handed to
        // mPullView, which places them.
        View headView = inflater.inflate(R.layout.decorate_foreman_detail_head, null);
        View zoomView = inflater.inflate(R.layout.decorate_foreman_detail_zoom, null);
        View contentView = inflater.inflate(R.layout.decorate_foreman_detail_con, null);

        mPullView.setHeaderView(headView);
        mPullView.setZoomView(zoomView);
        mPullView.setScrollContentView(contentView);

        // The header starts screen-wide with wrap_content height. The measured height of the head
        // view replaces this in the layout listener below.
        final DisplayMetrics screenMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        int layHeight = ViewGroup.LayoutParams.WRAP_CONTENT, layWidth = screenMetrics.widthPixels;
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(layWidth, layHeight);
        mPullView.setHeaderLayoutParams(headerParams);// 设置头部高度

        initContentZoomUI(mPullView.getPullRootView());

        // Heights are only known after layout, so the thresholds and the scroll listener are set
        // up here. Setting the listener after measuring means onScroll always compares against
        // measured values.
        ViewTreeObserver vto = mPullView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headTh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int h2 = headTh.getHeight();
                // Example: a head of 600 px and a title of 120 px give dataHeight0 = 480, the
                // distance over which the title fades in.
                dataHeight0 = headTop.getHeight() - h2; //上滑距离：顶部高度减去标题高度
                mPullView.setHeaderLayoutParams(headTop.getHeight());
                mViewCon0.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: with dataHeight0 = 480 and a content block of 300 px, dataHeight1 =
                // 780. The sticky tabs appear once the scroll passes 780.
                dataHeight1 = mViewCon0.getHeight() + dataHeight0;  //吸顶距离：滑动距离+底部内容高度
                mPullView.setScrollTitle(listenerScroll);//滚动监听

            }
        });

    }

    private int dataHeight0; //第一个标题停靠高度
    private int dataHeight1; //底部内容+第一个标题高度，即吸顶高度
    private PullToZoomScrollViewEx.ScrollTitle listenerScroll = new PullToZoomScrollViewEx.ScrollTitle() {
        // Maps the vertical offset t to the title bar's alpha and sticky-tab visibility. Offsets
        // of 0 or below give a transparent bar, and offsets past dataHeight0 give a fully opaque
        // one.
        @Override
        public void onScroll(int l, int t, int oldl, int oldt) {
            if (t <= 0) //0
                mTitleView.setBackgroundColor(Color.argb(0, 227, 29, 26));
            else if (t > 0 && t <= dataHeight0) { //按滑动比例渐变标题背景
                // Alpha grows linearly with the offset. Example: t = 120 and dataHeight0 = 480
                // give s = 0.25 and f = 63.75, which is cast down to alpha 63.
                float s = ((float) t / dataHeight0);
                float f = 255 * s;
                mTitleView.setBackgroundColor(Color.argb((int) f, 227, 29, 26));
            } else //表示 t > dataHeight0
                mTitleView.setBackgroundColor(Color.argb(255, 227, 29, 26));
            // The sticky tab bar is shown only when the in-content tabs would have scrolled past;
            // at or below dataHeight1 it stays hidden.
            if (t > dataHeight1) tabView.setVisibility(View.VISIBLE);
            else tabView.setVisibility(View.GONE);
        }
    };

    /**
     * Picks the endpoint from the Chinese type key. An unknown key returns without a request. The
     * same key is captured by the callback to choose how to parse the response, so the two chains
     * of checks must use matching strings.
     */
    private void initDataNet(final String type) {
        String url = "";
        if (TextUtils.equals("服务方详情", type))//工长详情
            url = AppConfig.url1 + "m=HuizhuangApi&c=Gongzhang&a=info";
        else if (TextUtils.equals("工长案例", type)) //工长案例
            url = AppConfig.url1 + "m=HuizhuangApi&c=Gongzhang&a=anli";
        else if (TextUtils.equals("业主评价", type)) //业主评价
            url = AppConfig.url1 + "m=HuizhuangApi&c=Gongzhang&a=yezhupingjia";
        else if (TextUtils.equals("预约记录", type)) //预约记录
            url = AppConfig.url1 + "m=HuizhuangApi&c=Gongzhang&a=yuyuejilu";
        else return;

        RequestParams params = new RequestParams(url);
        params.addParameter("member_id", dataFid);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onLoadState(int state, String strError) {

            }

            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Only a return message of "1" is handled. Any other value, or a parse
                    // exception caught below, leaves the current data as it is. The one exception
                    // is a list that was already cleared and was only partly refilled before the
                    // exception.
                    if (TextUtils.equals("1", rtnMsg)) {
                        if (TextUtils.equals("服务方详情", type)) { //工长详情
                            Gson gson = new Gson();
                            beanForeman = gson.fromJson(result, NearbyForeman.class);
                            initUIData(beanForeman);
                        } else if (TextUtils.equals("工长案例", type)) { //工长案例
                            // The case list is rebuilt from each array element, with missing
                            // fields read as empty strings by optString. adapterCase is notified
                            // even when another tab's adapter is on screen.
                            listData0.clear();
                            JSONArray array = new JSONArray(result);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject iObj = array.getJSONObject(i);
                                ForemanCase bean = new ForemanCase();
                                bean.setId(iObj.optString("id"));
                                bean.setTitle(iObj.optString("title"));
                                bean.setLimit_pic(iObj.optString("limit_pic"));
                                bean.setInfo(iObj.optString("info"));
                                bean.setIs_show(iObj.optString("is_show"));
                                bean.setMember_id(iObj.optString("member_id"));
                                if (bean != null) listData0.add(bean);
                            }
                            adapterCase.notifyDataSetChanged();
                        } else if (TextUtils.equals("业主评价", type)) { //业主评价
                            // Here and in the reservation branch, the adapter currently on screen
                            // is notified once the list has been refilled.
                            listData1.clear();
                            JSONArray array = new JSONArray(result);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject iObj = array.getJSONObject(i);
                                EvaluateForemanBean bean = new EvaluateForemanBean();
                                bean.setSeval_member_avatar(iObj.optString("seval_member_avatar"));
                                bean.setSeval_is_show(iObj.optString("seval_is_show"));
                                bean.setSeval_membername(iObj.optString("seval_membername"));
                                bean.setSeval_addtime(iObj.optString("seval_addtime"));
                                bean.setSeval_content(iObj.optString("seval_content"));

                                bean.setXiaoqu(iObj.optString("xiaoqu"));
                                bean.setService_avatar(iObj.optString("service_avatar"));
                                bean.setService_name(iObj.optString("service_name"));
                                bean.setService_role(iObj.optString("service_role"));
                                bean.setSeval_satrt(iObj.optString("seval_satrt"));

                                // Splits seval_img on "|" into at most five image paths. Example:
                                // "a|b|c" gives [a, b, c], while six parts keep only the first
                                // five. If a separator is the first character, the whole remaining
                                // string is added as one entry.
                                List<String> listImg = new ArrayList<>();
                                try {
                                    String images = iObj.optString("seval_img");
                                    if (!TextUtils.isEmpty(images)) {
                                        String stImgs = images;
                                        for (int t = 0; t < 5; t++) {
                                            int index = stImgs.indexOf("|");
                                            // A trailing separator ends the loop. Example: "a|"
                                            // gives [a] because nothing follows the bar.
                                            if (index > 0) {
                                                String imgPath = stImgs.substring(0, index);
                                                listImg.add(imgPath);
                                                // Moves past the separator when anything follows
                                                // it; otherwise the loop stops.
                                                if (stImgs.length() > imgPath.length() + 1) {
                                                    stImgs = stImgs.substring(imgPath.length() + 1);
                                                } else break;
                                            } else {
                                                listImg.add(stImgs);
                                                break;
                                            }
                                        }
                                    }
                                    bean.setListImg(listImg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (bean != null) listData1.add(bean);
                            }
                            // Notifies whichever adapter is attached. If another tab is showing,
                            // this list is used the next time its tab is clicked, because those
                            // adapters are built from it then.
                            if (recycler.getAdapter() != null) recycler.getAdapter().notifyDataSetChanged();
                        } else if (TextUtils.equals("预约记录", type)) { //预约记录
                            listData2.clear();
                            JSONArray array = new JSONArray(result);
                            Gson gson = new Gson();
                            for (int i = 0; i < array.length(); i++) {
                                String json = array.getJSONObject(i).toString();
                                // Each element is converted back to a JSON string and mapped to
                                // ForemanMiss by Gson. A null result is skipped.
                                ForemanMiss bean = gson.fromJson(json, ForemanMiss.class);
                                if (bean != null) listData2.add(bean);
                            }
                            if (recycler.getAdapter() != null) recycler.getAdapter().notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Turns null, an empty string or the literal text "null" into "". Example: a reservation count
     * of "null" shows as "人".
     */
    private String txtNull(String info) {
        if (TextUtils.isEmpty(info) || TextUtils.equals("null", info)) return "";
        return info;
    }

    /**
     * Copies the detail bean into the header and content views. The header fields pass through
     * txtNull and get unit suffixes. The contact and description fields are set as they come, and
     * a null bean changes nothing.
     */
    private void initUIData(NearbyForeman bean) {
        if (bean != null) {
            mTitleName.setText(bean.getName());
            int defImg = R.mipmap.toux;
            ConstantImg.imgBts(mContext, mHeadImg, bean.getMember_avatar(), defImg, new GlideCircleImageView(mContext));
            mHeadTxtAdr.setText("所在地:" + txtNull(bean.getShen()));
            mHeadTxtMiss.setText(txtNull(bean.getYuyue()) + "人");
            // Level "2" shows the g_name value under the skills label. Other levels show the site
            // count with "个" under the construction-site label.
            if (TextUtils.equals("2", dataLevel)) {
                mHeadAdr.setText(bean.getG_name());
                mHeadTxt2.setText("专业技能");
            } else {
                mHeadAdr.setText(txtNull(bean.getShigonggongdi_count()) + "个");
                mHeadTxt2.setText("施工工地");
            }

            mHeadWork.setText(txtNull(bean.getCongyenianling()) + "年");
            mTxtTel.setText(bean.getTel());
            mTxtTeam.setText(bean.getShigongduiwu());
            mTxtHome.setText(bean.getJiguan());
            mTxtHouse.setText(bean.getShigongxiaoqu());
            mTxtSpec.setText(bean.getTedian());
            mTxtDesc.setText(bean.getBeizhu());
        }
    }
}
