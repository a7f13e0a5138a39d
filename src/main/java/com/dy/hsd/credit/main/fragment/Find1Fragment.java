/*
 * Search entry page: a title bar with a search box above a view pager that holds a single hint
 * page. A text watcher keeps dataKey equal to the box's text. Submitting a non-empty key from the
 * title bar, or picking a hint, passes currentPosition and the key to the host's operate. The
 * title-bar path also appends the key to the "searchHis" list in shared preferences. The host
 * calls clearSearchKey when it returns to this page.
 */
package com.dy.hsd.credit.main.fragment;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleFind;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索fragment
 */
public class Find1Fragment extends DyBasePager {

    private TabLayout mTabLayout;
    private ViewPager mViewPage;

    private DyTitleFind titFind;

    private String dataKey = "";
    /**
     * Titles are looked up by page position; only the first is reached while listPages holds one
     * page.
     */
    String[] mTitles = {"全部", "定制", "店铺"};
    /**
     * Sent to the host as the instruct value, and the host searches only on 0; with a single page
     * this stays 0.
     */
    private int currentPosition = 0;
    private List<Fragment> listPages = new ArrayList<>();


    @Override
    protected View titleBarSet() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_search_title, null);

        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The tabs stay hidden because this pager has only the hint page.
        mTabLayout.setVisibility(View.GONE);
        titFind = (DyTitleFind) view.findViewById(R.id.title_search);
        titFind.setShowIcon(true, true, false);
        titFind.setTitleEdtName("搜索");
        titFind.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // A click on the search field submits the current key; an empty key only shows a
                // prompt.
                if (view.getId() == R.id.title_bar_edt) {
                    if (TextUtils.isEmpty(dataKey)) {
                        ToastUtils.getInstance().msg("请输入要查询的关键字！");
                    } else {

                        if (pageClickListener != null) {
                            pageClickListener.operate(currentPosition, dataKey);
                        }

                        List<String> list = SharePreferenceUtil.getInstance(mContext)
                                .getListInfo("searchHis");
                        // The list is null when no history has been saved yet.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // A key already in the history is not added again; new keys go at the end,
                        // and the list has no size limit.
                        if (!list.contains(dataKey)) {
                            list.add(dataKey);

                            SharePreferenceUtil.getInstance(mContext).setListInfo(list, "searchHis");
                        }

                    }
                } else if (view.getId() == R.id.title_bar_back) {
                    getActivity().finish();
                }
            }
        });

        titFind.setEditChangeListener("请输入要查询的关键字！", new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every edit, so dataKey always matches the box, including empty after
                // it is cleared.
                dataKey = s.toString();
                if(s.length()>0){
                }
            }
        });

        return view;
    }

    public void clearSearchKey(){
        try{
            // Any exception is ignored, so a call before the title bar exists has no effect.
            titFind.edtSearchKey("");
        }catch (Exception e){}
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.activity_view_pager;
    }

    @Override
    protected void onCreateViewContent(View v) {

        // Clearing first keeps a recreated view from holding the hint page twice.
        listPages.clear();

        mViewPage = (ViewPager) v.findViewById(R.id.view_pager);

        SearchHintFragment fmHint = new SearchHintFragment();
        fmHint.setSelectListener(new OnAdapterListener() {
            @Override
            public void click(View view, int position, String key) {
                // A picked hint sets dataKey and is handed to the host, but it is not written to
                // the search history here.
                dataKey = key;
                if (pageClickListener != null) {
                    pageClickListener.operate(currentPosition, dataKey);
                }

            }
        });
        listPages.add(fmHint);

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
        //默认缓存3个页面
        mViewPage.setOffscreenPageLimit(3);
        mViewPage.setAdapter(mAdapter);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
