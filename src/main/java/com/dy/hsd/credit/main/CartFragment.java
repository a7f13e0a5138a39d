/*
 * Runs a two-page cart screen: a locked ViewPager holding a mall page and a fitment page, which
 * only the two tab headers switch between, under a collapsing AppBarLayout inside a SwipeLayout.
 * onViewCreated finds the views, builds the pager through setShowPager and registers the
 * listeners. getFmMall and getFmFitment create the child pages lazily, and their listeners
 * collapse or expand the app bar on "scroll" events and update badge counts on "mall" events.
 * Pull-to-refresh is enabled only while the app bar is nearly fully expanded and the selected
 * page's list is at its top. The summed count of both pages goes to an optional OnAdapterListener.
 */
package com.dy.hsd.credit.main;

import android.dy.base.swipe.OnLoadMoreListener;
import android.dy.base.swipe.OnRefreshListener;
import android.dy.base.swipe.widget.SwipeLayout;
import android.dy.base.view.ViewPageLock;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.util.OnItemSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends Fragment implements View.OnClickListener {

    private FragmentPagerAdapter mAdapter;
    private List<Fragment> listPager;

    private ViewPageLock mViewPager;

    private SwipeLayout swipeLayout;
    private AppBarLayout appBarLayout;
    private CartMallFragment fmMall;
    private CartFitmentFragment fmFitment;

    private View tabView0;
    private View tabView1;
    private View tabLine0;
    private View tabLine1;

    /**
     * goodsNum1 holds the last count from the mall page and goodsNum2 the last from the fitment
     * page; both are summed for onAdapterListener, so each keeps its value even when its badge is
     * hidden.
     */
    private int goodsNum1;
    private int goodsNum2;

    private OnAdapterListener onAdapterListener;

    private TextView tabNum1;
    private TextView tabNum2;

    TextView tabTxt0;
    TextView tabTxt1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_cart_title,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeLayout = view.findViewById(R.id.swipe_layout);

        tabView0 = view.findViewById(R.id.tab_view0);
        tabView1 = view.findViewById(R.id.tab_view1);
        tabTxt0 = view.findViewById(R.id.tab_txt0);
        tabTxt1 = view.findViewById(R.id.tab_txt1);
        tabLine0 = view.findViewById(R.id.tab_line0);
        tabLine1 = view.findViewById(R.id.tab_line1);

        tabNum1 = view.findViewById(R.id.title_txt_num1);
        tabNum2 = view.findViewById(R.id.title_txt_num2);

        // Badges start hidden and appear only after a child page reports a positive count.
        tabNum1.setVisibility(View.GONE);
        tabNum2.setVisibility(View.GONE);

        tabView0.setOnClickListener(this);
        tabView1.setOnClickListener(this);

        // The pager and both child pages exist from here on, before the app bar listener below can
        // read the tag and the pages; the tag set next marks the mall page as initially selected.
        setShowPager(view);
        // tabLine0's tag holds the selected tab: 1 = mall, 2 = fitment
        tabLine0.setTag(1);

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Neither gesture fetches data here; each only closes its indicator after a fixed
                // delay, 1000 ms for refresh and 500 ms for load-more.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endLoadEverything();
                    }
                }, 1000);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endLoadEverything();
                    }
                }, 500);
            }
        });
        // Both gestures start disabled; the offset listener below turns refresh on and off, and
        // nothing in this class enables load-more again.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);

        appBarLayout = view.findViewById(R.id.bar_layout);
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Any app bar movement ends a running refresh or load-more before the refresh gate
                // is worked out again.
                endLoadEverything();
                boolean isTop = false;
                try {
                    // The tag is stored as an Integer and compared through toString(): after the
                    // second tab is tapped, tag 2 becomes "2" and the fitment page's list is
                    // tested. If the lookup throws, isTop stays false and refresh is disabled.
                    if(TextUtils.equals("1",tabLine0.getTag().toString())){
                        isTop = getFmMall().isRecyclerTop();
                    }else if(TextUtils.equals("2",tabLine0.getTag().toString())){
                        isTop = getFmFitment().isRecyclerTop();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses; -3 allows a few pixels of slack, so -2 with the list at its top
                // enables refresh while -10 disables it.
                if(verticalOffset>=-3 && isTop) {
                    swipeLayout.setRefreshEnabled(true);
                }else{
                    swipeLayout.setRefreshEnabled(false);
                }
            }
        });
    }

    /**
     * Ends only the indicators that are running, so every scroll or offset event can call it
     * without checking state first.
     */
    private void endLoadEverything(){
        if(swipeLayout.isRefreshing())      swipeLayout.endRefresh();
        if(swipeLayout.isLoadingMore())     swipeLayout.endLoadMore();
    }

    public void setOnAdapterListener(OnAdapterListener onAdapterListener){
        this.onAdapterListener = onAdapterListener;
    }

    /**
     * clearBottom resets both tabs to unselected, then the tapped tab gets its underline,
     * highlight colour, page and tag; the tag must change here because the app bar listener uses
     * it to pick which page's list to test.
     */
    @Override
    public void onClick(View v) {
        clearBottom();
        switch (v.getId()){
            case R.id.tab_view0:
                tabLine0.setTag(1);
                // Passing false switches pages without the slide animation.
                mViewPager.setCurrentItem(0, false);
                tabLine0.setVisibility(View.VISIBLE);
                tabTxt0.setTextColor(getResources().getColor(R.color.system_color));
                break;
            case R.id.tab_view1:
                tabLine0.setTag(2);
                mViewPager.setCurrentItem(1, false);
                tabLine1.setVisibility(View.VISIBLE);
                tabTxt1.setTextColor(getResources().getColor(R.color.system_color));
                break;
        }
    }

    private void clearBottom() {
        // INVISIBLE rather than GONE keeps the underline's space, so the tab headers do not shift
        // when selection changes.
        tabLine0.setVisibility(View.INVISIBLE);
        tabLine1.setVisibility(View.INVISIBLE);

        tabTxt0.setTextColor(getResources().getColor(R.color.text_black54));
        tabTxt1.setTextColor(getResources().getColor(R.color.text_black54));
    }

    private void setPagerHide(){
    }

    private void setShowPager(View view) {
        mViewPager = view.findViewById(R.id.view_pager);
        if(listPager==null) listPager = new ArrayList<>();
        // The pages come from the lazy getters, so the pager shares the same instances used by the
        // tab and app bar logic; position 0 is mall and 1 is fitment, matching the indices in
        // onClick.
        listPager.add(getFmMall());
        listPager.add(getFmFitment());
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return listPager.size();
            }
            @Override
            public Fragment getItem(int position) {
                return listPager.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // The pager is put in its locked state; onClick moves it with setCurrentItem.
        mViewPager.setLocked(true);
        // A limit of 4 is more than the two pages, so both child fragments stay attached and keep
        // their state across tab switches.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int currentPage) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume hides both badges again, while goodsNum1 and goodsNum2 keep their last
        // values until the pages report again.
        tabNum1.setVisibility(View.GONE);
        tabNum2.setVisibility(View.GONE);
    }

    /**
     * Creates the fitment page once and caches it; its listener acts on "scroll" and "mall" events
     * and ignores other types.
     */
    public CartFitmentFragment getFmFitment() {
        if(fmFitment==null){
            fmFitment = new CartFitmentFragment();
            fmFitment.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int num,int scroll,String type) {
                    try{
                        if(TextUtils.equals("scroll",type)){
                            // The bar collapses once the list is scrolled past 10 or num is
                            // positive, and expands otherwise: scroll 11 collapses, scroll 5 with
                            // num 0 expands.
                            if(scroll>10 || num>0){
                                appBarLayout.setExpanded(false,true);
                            }else{
                                appBarLayout.setExpanded(true,true);
                            }
                            endLoadEverything();
                        }else if(TextUtils.equals("mall",type)){
                            goodsNum2 = num;
                            if(onAdapterListener!=null){
                                // The listener gets the total of both pages with a null view and
                                // "build": 3 mall items plus 5 fitment items send 8.
                                onAdapterListener.click(null, goodsNum1+goodsNum2, "build");
                            }
                            if(num>0){
                                String txt = num+"";
                                // Badge text is capped, so 7 shows "7" and 150 shows "99+"; zero
                                // or a negative count hides the badge instead.
                                if(num>99)  txt = "99+";
                                tabNum2.setText(txt);
                                tabNum2.setVisibility(View.VISIBLE);
                            }else{
                                tabNum2.setVisibility(View.GONE);
                            }
                        }
                    }catch (Exception e){
                        // The exception is printed and the rest of that event is skipped, so
                        // fields set before the throw keep their new values.
                        e.printStackTrace();
                    }
                }
            });
        }
            return fmFitment;
    }

    /**
     * Mirrors getFmFitment for the mall page, writing its count to goodsNum1 and its badge to
     * tabNum1 while still sending the two-page total.
     */
    public CartMallFragment getFmMall() {
        if(fmMall==null){
            fmMall = new CartMallFragment();
            fmMall.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int num,int scroll,String type) {
                    try{
                        if(TextUtils.equals("scroll",type)){
                            if(scroll>10 || num>0){
                                appBarLayout.setExpanded(false,true);
                            }else{
                                appBarLayout.setExpanded(true,true);
                            }
                            endLoadEverything();
                        }else if(TextUtils.equals("mall",type)){
                            goodsNum1 = num;
                            if(onAdapterListener!=null){
                                onAdapterListener.click(null, goodsNum1+goodsNum2, "build");
                            }
                            if(num>0){
                                String txt = num+"";
                                if(num>99)  txt = "99+";
                                tabNum1.setText(txt);
                                tabNum1.setVisibility(View.VISIBLE);
                            }else{
                                tabNum1.setVisibility(View.GONE);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        return fmMall;
    }
}
