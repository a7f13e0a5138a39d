/*
 * Shows one package on three tabbed pages and lets the user book it. onCreate builds each page
 * lazily through initFmIndex, getFragment1 and getFragment2, and each page receives the launching
 * intent's extras as its arguments. A click on the first page moves the pager to the third tab,
 * and the adapter re-attaches that listener to restored copies of the first page. The animated
 * submit button checks the packId extra and the stored uId, then opens either the login screen or
 * ReserveActivity with the same packId.
 */
package com.dy.hsd.credit.decorate;

import android.app.Activity;
import android.content.Intent;
import android.dy.base.DyBaseActivity;
import android.dy.base.DyPagerClickListener;
import android.dy.base.view.ViewPageLock;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.page.PackDetailFragment;
import com.dy.hsd.credit.decorate.page.PackEvaluateFragment;
import com.dy.hsd.credit.decorate.page.PackPointFragment;
import com.dy.hsd.credit.login.ActivityEnter;

import java.util.ArrayList;
import java.util.List;

public class PackFitmentActivity extends DyBaseActivity {

    /**
     * Holds the pages in tab order; getCount and getItem read this list, so its order must match
     * mTitles position by position.
     */
    private List<Fragment> listPager = new ArrayList<>();
    private String[] mTitles = {"亮点", "详情", "评价"};
    private ViewPageLock mViewPage;
    private PackPointFragment fmLight;
    private PackDetailFragment mFragment1;
    private PackEvaluateFragment mFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId = 2;
        setContentView(R.layout.decorate_pack_fitment);
        //标题栏返回
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPage = (ViewPageLock) findViewById(R.id.view_page_lock);
        mTabLayout.setupWithViewPager(mViewPage);
        mViewPage.setLocked(false);
        // With a limit of 3 and only three pages, every page stays alive once created instead of
        // being destroyed when swiped off screen.
        mViewPage.setOffscreenPageLimit(3);
        listPager.add(initFmIndex());
        listPager.add(getFragment1());
        listPager.add(getFragment2());
        FragmentPagerAdapter adapterPage = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return listPager.size();
            }

            @Override
            public Fragment getItem(int position) {
                return listPager.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                // FragmentPagerAdapter reuses a fragment the FragmentManager already holds for
                // this position, such as one restored after the activity was recreated. That copy
                // is not fmLight and lacks the listener set in initFmIndex, so it gets its own
                // listener here.
                if (item instanceof PackPointFragment && item != fmLight) {
                    ((PackPointFragment) item).setPageClickListener(new DyPagerClickListener() {
                        @Override
                        public void operate(int instruct, String text) {
                            // Index 2 is the third tab, which is the last entry of listPager.
                            mViewPage.setCurrentItem(2, true);
                        }
                    });
                }
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        mViewPage.setAdapter(adapterPage);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        Animation anim1 = AnimationUtils.loadAnimation(mContext, R.anim.voice_button_anim);
        btnSubmit.startAnimation(anim1);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking needs a non-empty packId extra and a non-empty stored uId. A missing
                // packId only shows a toast, and a missing uId opens ActivityEnter instead of
                // booking, after which the user has to tap again.
                if (getIntent() != null) {
                    String packId = getIntent().getStringExtra("packId");
                    if (TextUtils.isEmpty(packId)) {
                        ToastUtils.getInstance().msg("套餐信息丢失");
                        return;
                    }
                    String dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
                    if (TextUtils.isEmpty(dataUid)) {
                        startActivity(new Intent(mContext, ActivityEnter.class));
                        return;
                    }
                    Intent intent = new Intent(mContext, ReserveActivity.class);
                    intent.putExtra("where", "1");
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
                    if (!(mContext instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // ReserveActivity hands these extras on to its first page as arguments.
                    intent.putExtra("packId", packId);
                    startActivity(intent);
                } else {
                    ToastUtils.getInstance().msg("套餐信息丢失");
                }
            }
        });
    }

    /**
     * Creates the first page once and caches it in fmLight, so later calls return the same
     * instance with its pager listener and intent extras.
     */
    private Fragment initFmIndex() {
        if (fmLight == null) {
            fmLight = new PackPointFragment();
            fmLight.setPageClickListener(new DyPagerClickListener() {
                @Override
                public void operate(int instruct, String text) {
                    mViewPage.setCurrentItem(2, true);
                }
            });
            if (getIntent() != null) {
                fmLight.setArguments(getIntent().getExtras());
            }
        }
        return fmLight;
    }

    /**
     * Creates the second page once and gives it the intent extras; getFragment2 follows the same
     * pattern for the third page.
     */
    public PackDetailFragment getFragment1() {
        if (mFragment1 == null) {
            mFragment1 = new PackDetailFragment();
            if (getIntent() != null) {
                mFragment1.setArguments(getIntent().getExtras());
            }
        }
        return mFragment1;
    }

    public PackEvaluateFragment getFragment2() {
        if (mFragment2 == null) {
            mFragment2 = new PackEvaluateFragment();
            if (getIntent() != null) {
                mFragment2.setArguments(getIntent().getExtras());
            }
        }
        return mFragment2;
    }

}
