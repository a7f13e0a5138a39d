/*
 * Search results page: a title bar showing the current key, and tabs over a view pager with three
 * result pages: goods of type "all", goods of type "dingz", and shops. Each result fragment is
 * built by its getter on first use, seeded from this fragment's "findKey" argument, and reused
 * afterwards. setDataKey updates the title text and passes the new key to all three pages. Tapping
 * the key, the delete button or back calls operate(101, "index") on the host, or finishes the
 * activity when no listener is set.
 */
package com.dy.hsd.credit.main.fragment;

import android.dy.base.DyBasePager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;

import java.util.ArrayList;
import java.util.List;

public class FindResult3Fragment extends DyBasePager {

    /**
     * Each is created on the first call to its getter and kept for the life of this fragment.
     */
    private SearchResultGoodsFragment fmResult1,fmResult2;
    private SearchResultShopFragment fmResult3;

    private TextView txtKey;

    private TabLayout mTabLayout;
    private ViewPager mViewPage;

    /**
     * The latest key from setDataKey; the result pages get their own copy of it.
     */
    private String dataKey = "";
    String[] mTitles = {"全部", "定制", "店铺"};
    private int currentPosition = 0;
    private List<Fragment> listPages = new ArrayList<>();


    @Override
    protected View titleBarSet() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.app_find_t2, null);

        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);

        view.findViewById(R.id.txt_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageClickListener!=null) {
                    // 101 is not 0, so the host treats this as going back to the keyword page.
                    pageClickListener.operate(101,"index");
                } else{
                    getActivity().finish();
                }
            }
        });

        view.findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageClickListener!=null) {
                    pageClickListener.operate(101,"index");
                } else{
                    getActivity().finish();
                }
            }
        });

        txtKey = (TextView) view.findViewById(R.id.txt_key);
        txtKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageClickListener!=null) {
                    pageClickListener.operate(101,"index");
                } else{
                    getActivity().finish();
                }
            }
        });

        return view;
    }


    /**
     * 设置关键字与数据变化
     */
    public void setDataKey(String dKey) {
        dataKey = dKey;

        // Any exception, such as txtKey not yet being set, is printed, and the rest of the updates
        // in this block are skipped.
        try {
            txtKey.setText(dataKey);

            // The goods pages differ only by type: "all" for the first and "dingz" for the second.
            getFmResult1().setSearchData(dataKey, "all");
            getFmResult2().setSearchData(dataKey, "dingz");
            getFmResult3().setSearchData(dataKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int onCreateViewId() {

        if (getArguments() != null) {
        }

        return R.layout.activity_view_pager;
    }




    public SearchResultGoodsFragment getFmResult1() {
        if (fmResult1 == null) {
            fmResult1 = new SearchResultGoodsFragment();
            // Copies findKey into a fresh bundle of its own with type "all", so later changes to
            // this fragment's arguments do not reach this page.
            if (getArguments() != null) {// 读取关键字
                Bundle bundle = new Bundle();
                bundle.putString("findKey", getArguments().getString("findKey"));
                bundle.putString("findType", "all");
                fmResult1.setArguments(bundle);
            }
        }
        return fmResult1;
    }
    public SearchResultGoodsFragment getFmResult2() {
        if (fmResult2 == null) {
            fmResult2 = new SearchResultGoodsFragment();
            if (getArguments() != null) {
                // Uses this fragment's own arguments bundle rather than a copy, so the "dingz"
                // type written here is also seen by any other holder of that bundle, including the
                // shop page built by getFmResult3.
                Bundle bundle =getArguments();
                bundle.putString("findType", "dingz");
                fmResult2.setArguments(bundle);
            }
        }
        return fmResult2;
    }

    public SearchResultShopFragment getFmResult3() {
        if (fmResult3 == null) {
            fmResult3 = new SearchResultShopFragment();
            // Gets the same arguments object, which may be null when none were set.
            fmResult3.setArguments(getArguments());
        }
        return fmResult3;
    }

    @Override
    protected void onCreateViewContent(View v) {

        // The getters return the same instances each time, so clearing first keeps a recreated
        // view from adding each page twice.
        listPages.clear();

        mViewPage = (ViewPager) v.findViewById(R.id.view_pager);

        // This order sets the tab order and must match mTitles: all, custom, shops.
        listPages.add(getFmResult1());
        listPages.add(getFmResult2());
        listPages.add(getFmResult3());

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return listPages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return listPages.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        //默认缓存所有页面3个
        mViewPage.setOffscreenPageLimit(3);
        mViewPage.setAdapter(mAdapter);
        // The tabs take their labels from getPageTitle and follow the pager's selection.
        mTabLayout.setupWithViewPager(mViewPage);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected tab; this class does not read it.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void fromNetGetData() {

    }


}
