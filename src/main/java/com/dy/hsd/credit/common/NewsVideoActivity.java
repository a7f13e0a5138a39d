/*
 * Hosts a single page chosen by the intent's "tab" extra, passing all intent extras on as that
 * page's arguments. Each page gets this activity as its click listener. operate and the back key
 * both either return the pager to its first page or finish the activity.
 */
package com.dy.hsd.credit.common;

import android.dy.base.DyBaseActivityVp;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.common.pager.ArticleH5Fragment;
import com.dy.hsd.credit.common.pager.ArticleWebFragment;
import com.dy.hsd.credit.common.pager.NewsMainFragment;
import com.dy.hsd.credit.common.pager.NewsMallFragment;
import com.dy.hsd.credit.common.pager.VideoGoodsDetailFragment;

/**
 * 按 tab 参数加载快讯、视频、商城等页面
 */

public class NewsVideoActivity extends DyBaseActivityVp {
    private String dataTab;

    @Override
    protected void getExtras() {
        whereId = 2;
        // Read here so that dyPagesAddIndex can pick the page from it.
        dataTab = getIntent().getStringExtra("tab");
    }

    @Override
    protected Fragment dyPagesAddIndex() {
        Fragment fragment;
        // Maps tabs to pages: "detail" article web, "detailVideo" video detail, "mallArt" H5
        // article, "main快讯" news main, "快讯SuperCate" the list page that reads the "type" and
        // "name" extras, and "mall" the mall page. Any other or missing tab falls back to the news
        // main page.
        if (TextUtils.equals("detail", dataTab)) {
            ArticleWebFragment fmDetail = new ArticleWebFragment();
            fmDetail.setPageClickListener(this);
            fmDetail.setArguments(getIntent().getExtras());
            fragment = fmDetail;
        } else if (TextUtils.equals("detailVideo", dataTab)) {
            VideoGoodsDetailFragment fmDetailV = new VideoGoodsDetailFragment();
            fmDetailV.setPageClickListener(this);
            fmDetailV.setArguments(getIntent().getExtras());
            fragment = fmDetailV;
        } else if (TextUtils.equals("mallArt", dataTab)) {
            ArticleH5Fragment fmMallH5 = new ArticleH5Fragment();
            fmMallH5.setPageClickListener(this);
            fmMallH5.setArguments(getIntent().getExtras());
            fragment = fmMallH5;
        } else if (TextUtils.equals("main快讯", dataTab)) {
            NewsMainFragment fmMain = new NewsMainFragment();
            fmMain.setPageClickListener(this);
            fmMain.setArguments(getIntent().getExtras());
            fragment = fmMain;
        } else if (TextUtils.equals("快讯SuperCate", dataTab)) {
            NewsListAryFragment fmListAry = new NewsListAryFragment();
            fmListAry.setPageClickListener(this);
            fmListAry.setArguments(getIntent().getExtras());
            fragment = fmListAry;
        } else if (TextUtils.equals("mall", dataTab)) {
            NewsMallFragment fmMall = new NewsMallFragment();
            fmMall.setPageClickListener(this);
            // Only the "mall" branch and the fallback check for a null intent or null extras
            // before passing arguments.
            if (getIntent() != null && getIntent().getExtras() != null) {
                fmMall.setArguments(getIntent().getExtras());
            }
            fragment = fmMall;
        } else {
            NewsMainFragment fmMain = new NewsMainFragment();
            fmMain.setPageClickListener(this);
            if (getIntent() != null && getIntent().getExtras() != null) {
                fmMain.setArguments(getIntent().getExtras());
            }
            fragment = fmMain;
        }
        return fragment;
    }

    @Override
    public void operate(int instruct, String target) {
        if (TextUtils.equals(target, "index")) {
            onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // When a pager exists, a page past the first jumps back to page 0 without animation, and
        // the first page finishes. Without a pager, the default back handling runs and finish is
        // also called.
        if (bViewPager != null) {
            int pageCurrent = bViewPager.getCurrentItem();
            if (pageCurrent > 0) {
                bViewPager.setCurrentItem(0, false);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

}
