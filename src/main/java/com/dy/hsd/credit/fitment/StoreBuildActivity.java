/*
 * Shows a store page with a custom title bar, four text tabs and a pager that starts on
 * StoreBuildGoodsFragment. The store id and name come from the intent. On every resume with a
 * non-empty id, the store info is fetched. The reply fills the QQ number used by the title bar's
 * contact button, the banner of the goods page and, if it already exists, the info page. Tab
 * clicks go through onClick, which calls operate to add or show a page and then recolors the tabs.
 * The fragments all take mBundle as their arguments.
 */
package com.dy.hsd.credit.fitment;

import android.dy.AppConfig;
import android.dy.base.DyBaseActivityVpt;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.CallPhoneUtils;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.fitment.pager.StoreBuildGoodsFragment;
import com.dy.hsd.credit.mall.bean.StoreInfoBean;
import com.dy.hsd.credit.mall.pager.ShopEvalDiscFragment;
import com.dy.hsd.credit.mall.pager.ShopInfoFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreBuildActivity extends DyBaseActivityVpt implements View.OnClickListener{

    private TextView mTxt0;
    private TextView mTxt1;
    private TextView mTxt2;
    private TextView mTxt3;
    /**
     * Holds ShopId and ShopName. It is rebuilt on each dyPagesAddIndex call and passed to every
     * fragment that operate creates.
     */
    Bundle mBundle;
    private StoreBuildGoodsFragment fmCustom;
    private ShopInfoFragment fmInfo;
    private ShopEvalDiscFragment mFragment1;

    /**
     * Null until a store info reply arrives. The title bar's QQ button reads it on each click, so
     * it picks up values set later.
     */
    private String dataQq;
    private String dataSName;
    private String dataSid;

    @Override
    protected View titleBarSet() {
        View view = View.inflate(mContext, R.layout.build_store_title, null);
        DyTitleText titleBar = (DyTitleText) view.findViewById(R.id.title_bar);
        // Reads dataSName, so the store name shows only if getExtras has run before this;
        // otherwise the fixed default title is used.
        if (TextUtils.isEmpty(dataSName)) {
            titleBar.setTxtTitleName("商家详情");
        } else {
            titleBar.setTxtTitleName(dataSName);
        }
        titleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                switch (btv.getId()) {
                    case R.id.title_bar_back:
                        finish();
                        break;
                    case R.id.title_bar_edt:
                        // An empty or non-numeric QQ shows a hint dialog and stops before the QQ
                        // client is tried. This includes the time before the info request returns.
                        if (TextUtils.isEmpty(dataQq) || !StringCheckUtil.isNumeric(dataQq)) {
                            new WinToastDialog(mContext).showHint("暂时联系不到商家！", R.mipmap.ic_result_war);
                            return;
                        }
                        // A false result shows the not-found toast; a true result needs nothing
                        // more here.
                        boolean iQQ = CallPhoneUtils.openIsQQClientAvailable(mContext, dataQq);
                        if (!iQQ) {
                            ToastUtils.getInstance().msg("未找到QQ!");
                        }
                        break;
                }
            }
        });
        titleBar.setShowIcon(true, true, false);
        titleBar.setTxtTitleEdtR(0, "客服QQ");
        mTxt0 = (TextView) view.findViewById(R.id.tab_txt_cp);
        mTxt1 = (TextView) view.findViewById(R.id.tab_txt_dz);
        mTxt2 = (TextView) view.findViewById(R.id.tab_txt_pj);
        mTxt3 = (TextView) view.findViewById(R.id.tab_txt_sj);
        mTxt3.setOnClickListener(this);
        mTxt2.setOnClickListener(this);
        mTxt1.setOnClickListener(this);
        mTxt0.setOnClickListener(this);
        // Must follow the four findViewById calls, because resetTextView sets the color of all
        // four views. Tab 0 starts highlighted.
        resetTextView(0);
        return view;
    }

    @Override
    protected void getExtras() {
        whereId = 2;
        // Without an intent both values stay null, and onResume then skips the fetch because
        // dataSid is empty.
        if (getIntent() != null) {
            dataSid = getIntent().getStringExtra("ShopId");
            dataSName = getIntent().getStringExtra("ShopName");
        }
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        // A fresh bundle is built on each call, but an fmCustom that already exists keeps the
        // bundle it was first given.
        mBundle = new Bundle();
        mBundle.putString("ShopId", dataSid);
        mBundle.putString("ShopName", dataSName);
        // fmCustom serves as both the index page and tab 1.
        if (fmCustom == null) {
            fmCustom = new StoreBuildGoodsFragment();
            fmCustom.setArguments(mBundle);
            fmCustom.setPageClickListener(this);
        }
        return fmCustom;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch repeats on every resume, so returning to the activity refreshes the QQ number
        // and the banner.
        if (!TextUtils.isEmpty(dataSid)) {
            initDataStoreInfo(dataSid);
        }
    }

    @Override
    public void operate(int instruct, String tag) {
        // instruct 2 opens "discuss", 3 opens "desc". Any other value, 0 and 1 included, shows
        // fmCustom, the page tagged "index": a ViewPager can't hold one fragment twice.
        if (instruct == 1) {
            if (fmCustom == null) {
                fmCustom = new StoreBuildGoodsFragment();
                fmCustom.setArguments(mBundle);
                fmCustom.setPageClickListener(this);
            }
            super.dyPagesAddChild(fmCustom, "index");
        }else if (instruct == 2){
            if (mFragment1 == null) {
                mFragment1 = new ShopEvalDiscFragment();
                mFragment1.setArguments(mBundle);
                mFragment1.setPageClickListener(this);
            }
            super.dyPagesAddChild(mFragment1, "discuss");
        }else if (instruct == 3){
            if (fmInfo == null) {
                fmInfo = new ShopInfoFragment();
                fmInfo.setArguments(mBundle);
            }
            super.dyPagesAddChild(fmInfo, "desc");
        } else {
            if (fmCustom == null) {
                fmCustom = new StoreBuildGoodsFragment();
                fmCustom.setArguments(mBundle);
                fmCustom.setPageClickListener(this);
            }
            super.dyPagesAddChild(fmCustom, "index");
        }
    }

    @Override
    public void onClick(View v) {
        // operate reads only instruct, so the tag strings passed here do not affect which page
        // shows. The page is added before the tab colors change.
        switch (v.getId()) {
            case R.id.tab_txt_cp:{
                operate(0, "index");
                resetTextView(0);
                break;
            }

            case R.id.tab_txt_dz:{
                operate(1, "custom");
                resetTextView(1);
                break;
            }

            case R.id.tab_txt_pj:{
                operate(2, "discuss");
                resetTextView(2);
                break;
            }

            case R.id.tab_txt_sj:{
                operate(3, "desc");
                resetTextView(3);
                break;
            }
        }
    }

    private void resetTextView(int currentIn) {
        // The tab at currentIn gets #df1a14 and the other three get #545454. A value outside 0 to
        // 3 leaves all colors as they were.
        switch (currentIn) {
            case 0: {
                mTxt0.setTextColor(Color.parseColor("#df1a14"));
                mTxt1.setTextColor(Color.parseColor("#545454"));
                mTxt2.setTextColor(Color.parseColor("#545454"));
                mTxt3.setTextColor(Color.parseColor("#545454"));
                break;
            }
            case 1:{
                mTxt0.setTextColor(Color.parseColor("#545454"));
                mTxt1.setTextColor(Color.parseColor("#df1a14"));
                mTxt2.setTextColor(Color.parseColor("#545454"));
                mTxt3.setTextColor(Color.parseColor("#545454"));
                break;
            }
            case 2:{
                mTxt0.setTextColor(Color.parseColor("#545454"));
                mTxt1.setTextColor(Color.parseColor("#545454"));
                mTxt2.setTextColor(Color.parseColor("#df1a14"));
                mTxt3.setTextColor(Color.parseColor("#545454"));
                break;
            }
            case 3:{
                mTxt0.setTextColor(Color.parseColor("#545454"));
                mTxt1.setTextColor(Color.parseColor("#545454"));
                mTxt2.setTextColor(Color.parseColor("#545454"));
                mTxt3.setTextColor(Color.parseColor("#df1a14"));
                break;
            }
        }
    }

    /**
     * 获取商家信息
     */
    private void initDataStoreInfo(String storeId) {
        // Posts the store id as "sid". The callback judges success by rtnMsg, not by the result
        // text.
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=StoreInfo";
        Map<String, Object> params = new HashMap<>();
        params.put("sid", storeId);
        DyXUtilsUtil.getInstance(mContext)
                .setLog(false)
                .requestPost(reqUrl, params, new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result, String rtnMsg) {
                        try {
                            // When rtnMsg is "1", result holds the store JSON. Any other value
                            // shows result itself as the toast message.
                            if (TextUtils.equals("1", rtnMsg)) {
                                Gson gson = new Gson();
                                StoreInfoBean bean = gson.fromJson(result, StoreInfoBean.class);
                                // The info page gets the bean only if operate(3) created it before
                                // this reply arrived; otherwise it waits for a later resume.
                                if(fmInfo != null){
                                    fmInfo.setStoreInfo(bean);
                                }

                                // Kept for the title bar's QQ button and also passed to the goods
                                // page together with the banner list.
                                dataQq = bean.getStore_qq();
                                List<String> listStr = new ArrayList<>();
                                // The banner image is preferred, and the avatar is used only when
                                // there is no banner; with neither, an empty list goes to
                                // initBanner. For example, an empty banner with an avatar set
                                // gives a one-item list holding the avatar.
                                if (!TextUtils.isEmpty(bean.getStore_banner())) {
                                    listStr.add(bean.getStore_banner());
                                } else if (!TextUtils.isEmpty(bean.getStore_avatar())) {
                                    listStr.add(bean.getStore_avatar());
                                }
                                if (fmCustom != null) {
                                    fmCustom.initBanner(listStr, dataQq);
                                }
                            } else {
                                ToastUtils.getInstance().msg(result);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or applying the reply, such as JSON that
                            // does not fit StoreInfoBean, ends here with a fixed toast, and the
                            // remaining steps in the try are skipped.
                            ToastUtils.getInstance().msg("网络故障p2");
                        }
                    }

                    @Override
                    public void onLoadState(int state, String strError) {
                        // Only states 4 and 5 show strError; every other load state is ignored
                        // here.
                        if (state == 4 || state == 5) {
                            ToastUtils.getInstance().msg(strError);
                        }
                    }
                });
    }
    
}
