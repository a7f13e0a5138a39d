/*
 * Hosts article pages in a pager. The index page is either the full article list or the "more"
 * list, chosen by the intent's "tab" extra, and operate adds an article detail page on demand.
 * Back navigation returns from any later page to page 0 before the activity closes.
 */
package com.dy.hsd.credit.decorate;

import android.content.Intent;
import android.dy.base.DyBaseActivityVp;
import android.dy.base.DyBaseRecyclerPager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.decorate.page.DescArticleDetailFragment;
import com.dy.hsd.credit.decorate.page.DescArticleFragment;
import com.dy.hsd.credit.decorate.page.DescArticleMoreFragment;

/**
 * @title 装修知识 Activity
 */
public class DescDecorateActivity extends DyBaseActivityVp {

    @Override
    protected void getExtras() {
        whereId = 2;
        // Read here so that dyPagesAddIndex can choose the index page; any value other than
        // "moreDecorateDesc", including null, yields the list fragment.
        dataTab = getIntent().getStringExtra("tab");
    }

    private DescArticleDetailFragment fmArticleDetail; //文章详情界面

    private String dataTab; //显示的 页面

    @Override
    protected Fragment dyPagesAddIndex() {
        DyBaseRecyclerPager mPager;
        if (TextUtils.equals("moreDecorateDesc", dataTab)) {
            // 文章 更多
            DescArticleMoreFragment mFragment = new DescArticleMoreFragment();
            mPager = mFragment;
            mFragment.setPageClickListener(this);
            // The "more" fragment receives the intent extras even when they are null, while the
            // list branch sets arguments only when extras exist.
            mFragment.setArguments(getIntent().getExtras());
        } else {
            // 文章 列表
            DescArticleFragment fmArticleList = new DescArticleFragment();
            mPager = fmArticleList;
            fmArticleList.setPageClickListener(this);
            if (getIntent().getExtras() != null) {
                fmArticleList.setArguments(getIntent().getExtras());
            }
        }
        return mPager;
    }

    @Override
    public void onBackPressed() {
        if (bViewPager != null) {
            // Page 0 is the index; from any later page, back jumps to it without animation instead
            // of closing.
            int pageCurrent = bViewPager.getCurrentItem();
            // 当前选中的页面是第几页 - 0 还是 其他页
            if (pageCurrent > 0) {
                // 回到页面选择
                bViewPager.setCurrentItem(0, false);
            } else {
                // 直接退出
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void operate(int instruct, String param) {
        // Instruction 21 opens the detail page: the fragment is built once and reused, added as
        // child "articleDetail", then given param as its request parameter along with its title.
        // Every other instruction goes back, whatever param holds.
        if (instruct == 21) {
            if (fmArticleDetail == null) {
                fmArticleDetail = new DescArticleDetailFragment();
                fmArticleDetail.setPageClickListener(this);
                if (getIntent().getExtras() != null) {
                    fmArticleDetail.setArguments(getIntent().getExtras());
                }
            }
            super.dyPagesAddChild(fmArticleDetail, "articleDetail");
            fmArticleDetail.setRequestParam(param, "文章详情");
        } else {
            if (TextUtils.equals(param, "index")) {
                onBackPressed();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
