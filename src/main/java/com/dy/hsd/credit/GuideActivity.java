/*
 * First-run guide screen that pages through three full-screen images and shows an enter button
 * only on the last page. Tapping the button stores the version from the launching intent under
 * "versionCode" in preferences and opens MainActivity, so StartActivity skips this screen until
 * the installed version changes. Back presses are ignored, which leaves the button as the only way
 * forward.
 */
package com.dy.hsd.credit;

import android.content.Intent;
import android.dy.base.DyBaseActivity;
import android.dy.util.SharePreferenceUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GuideActivity extends DyBaseActivity {

    /**
     * Drawable ids for the pages; both the page count and the last-page check come from this
     * array's length.
     */
    private int[] aryGuide = { R.mipmap.z_guide_1,
            R.mipmap.z_guide_2,
            R.mipmap.z_guide_3};
    private Button enterBtn;
    /**
     * Version code from the "version" extra; it defaults to 0 if absent, and that value is then
     * what gets saved.
     */
    int version = 0 ;
    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId=2;
        statusBarDy=2;//修改状态栏背景
        setContentView(R.layout.z_activity_guide);

        version=  getIntent().getIntExtra("version", 0);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        GuideVpAdapter mAdapter=new GuideVpAdapter ();
        mViewPager.setAdapter(mAdapter);
        enterBtn = (Button) findViewById(R.id.btn_enter);
        // Hidden at start because page 0 is not the last page and onPageSelected does not fire for
        // the initial page.
        enterBtn.setVisibility(View.GONE);

        enterBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharePreferenceUtil.getInstance(mContext).saveToSP("versionCode", version);
                Intent itMain = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(itMain);
                finish();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            public void onPageSelected(int i) {
                // Positions are zero-based, so with three images only index 2 shows the button.
                if (i+1 == aryGuide.length) {
                    enterBtn.setVisibility(View.VISIBLE);
                } else {
                    enterBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


   private class  GuideVpAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return aryGuide != null ? aryGuide.length: 0;
        }

        /**
         * Left empty, so pages stay in the container once added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView mView;
            // Looks up a page created earlier by its child index, so revisiting a page returns the
            // same ImageView instead of adding another.
            if (container.getChildAt(position) == null) {

                mView = new ImageView(mContext);
                mView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mView.setLayoutParams(mImageParams);
                // If the image cannot be set, the error is logged and the page is still added,
                // just without an image.
                try{
                    mView.setImageResource(aryGuide[position]);
                }catch (Exception e){
                    e.printStackTrace();
                }
                container.addView(mView, position);
            } else {
                mView = (ImageView) container.getChildAt(position);
            }

            return mView;
        }
    }
    /**
     * Swallows back presses so the guide can be left only through the enter button.
     */
    @Override
    public void onBackPressed()
    {
        return;
    }
}
