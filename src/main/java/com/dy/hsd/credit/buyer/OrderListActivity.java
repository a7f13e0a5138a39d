/*
 * Shows a tabbed list of the user's orders, with the tab set picked by the first letter of the
 * "tab" extra: "g" for mall orders, "d" for decoration bookings, "b" for building-material orders.
 * onCreate reads the user id and tab key and wires up the views. initData fills mTitles and
 * listPages, and a FragmentPagerAdapter reads both by position. The full key, such as "goods3",
 * then picks the page that opens first. selectPager and the three initFm methods create a new
 * fragment per page, with its filter and the user id in its arguments.
 */
package com.dy.hsd.credit.buyer;

import android.dy.base.DyBaseActivity;
import android.dy.base.view.ViewPageLock;
import android.dy.util.SharePreferenceUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.xtablayout.XTabLayout;
import com.dy.hsd.credit.buyer.pager.ListBuildingFragment;
import com.dy.hsd.credit.buyer.pager.ListDecorateFragment;
import com.dy.hsd.credit.buyer.pager.ListMallOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表(根据类型判断类型,进去对应列表页面)
 */
public class OrderListActivity extends DyBaseActivity {

    /**
     * Full key from the "tab" extra; its first letter picks the order type and the whole value
     * picks the opening page.
     */
    private String dataTab;
    /**
     * User id read from shared preferences under "uId" and passed to every list fragment as "mId".
     */
    private String dataUid;
    /**
     * Tab titles; entry i must describe listPages entry i because the adapter reads both by the
     * same position.
     */
    String[] mTitles = null;
    private XTabLayout mTabLayout;
    private ViewPageLock mViewPage;
    private TextView textTitle;

    /**
     * Pages served by the pager adapter; initData clears and refills the list before building the
     * adapter.
     */
    private List<Fragment> listPages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.buyer_order_list);
        whereId = 2;
        if (getIntent() != null) {
            // The user id comes from preferences rather than the intent, but it is read only when
            // an intent is present.
            dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
            dataTab = getIntent().getStringExtra("tab");
        }
        textTitle = (TextView) findViewById(R.id.txt_title);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout = (XTabLayout) findViewById(R.id.tab_x);
        mViewPage = (ViewPageLock) findViewById(R.id.view_page_lock);

        mViewPage.setLocked(false);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs reuses their fragments.
        mViewPage.setOffscreenPageLimit(3);
        initData();
    }

    private void initData() {
        listPages.clear();
        // With no tab key only the four titles are set and listPages stays empty, so the pager has
        // no pages. A key starting with any other letter also adds no pages.
        if(TextUtils.isEmpty(dataTab)) {
            mTitles = new String[]{"全部", "待付款", "待收货", "待评价"};
        }else{
            // Only the first character matters here, so "goods3", "g" and "gx" all build the same
            // six mall pages.
            if(TextUtils.equals("g",dataTab.substring(0,1))){
                mTitles = new String[]{"全部", "待付款", "待发货", "待收货", "待评价", "退款"};
                textTitle.setText("商城订单");
                listPages.add(selectPager("goods" + "0"));
                listPages.add(selectPager("goods" + "1"));
                listPages.add(selectPager("goods" + "2"));
                listPages.add(selectPager("goods" + "3"));
                listPages.add(selectPager("goods" + "4"));
                listPages.add(selectPager("goods" + "5"));
            }else if(TextUtils.equals("d",dataTab.substring(0,1))){
                textTitle.setText("我的装修预约");
                mTitles = new String[]{"全部", "待接单", "施工中", "已完工","已取消"};
                // The fifth decoration page uses key "decorate5", so tab position 4 maps to
                // decorate5 and shows the last title.
                listPages.add(selectPager("decorate" + "0"));
                listPages.add(selectPager("decorate" + "1"));
                listPages.add(selectPager("decorate" + "2"));
                listPages.add(selectPager("decorate" + "3"));
                listPages.add(selectPager("decorate" + "5"));
                mTabLayout.setxTabDisplayNum(5);
            }else if(TextUtils.equals("b",dataTab.substring(0,1))){
                textTitle.setText("建材订单");
                mTitles = new String[]{"全部", "待付款","预约测量", "待发货", "待收货","待评价"};
                listPages.add(selectPager("build" + "0"));
                listPages.add(selectPager("build" + "1"));
                listPages.add(selectPager("build" + "2"));
                listPages.add(selectPager("build" + "3"));
                listPages.add(selectPager("build" + "4"));
                listPages.add(selectPager("build" + "5"));
                mTabLayout.setxTabDisplayNum(6);
                //设置Tab模式
                mTabLayout.setTabMode(0);
                //设置Tab对齐方式
                mTabLayout.setTabGravity(1);
            }
        }

        // The count comes from listPages, so in the no-tab case the four titles are never read,
        // because there are zero pages.
        FragmentPagerAdapter adapterPage = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        mViewPage.setAdapter(adapterPage);
        mTabLayout.setupWithViewPager(mViewPage);
        // Only exact keys select a starting page, without animation. For example, "build2" opens
        // page 2, the measurement-booking list. A bare "g", or any decoration key other than
        // "decorate0", leaves the pager on its first page.
        if (TextUtils.equals("goods0", dataTab)) {
            mViewPage.setCurrentItem(0, false);
        } else if (TextUtils.equals("goods1", dataTab)) {
            mViewPage.setCurrentItem(1, false);
        } else if (TextUtils.equals("goods2", dataTab)) {
            mViewPage.setCurrentItem(2, false);
        } else if (TextUtils.equals("goods3", dataTab)) {
            mViewPage.setCurrentItem(3, false);
        } else if (TextUtils.equals("goods4", dataTab)) {
            mViewPage.setCurrentItem(4, false);
        } else if (TextUtils.equals("goods5", dataTab)) {
            mViewPage.setCurrentItem(5, false);
        } else if (TextUtils.equals("decorate0", dataTab)) {
            mViewPage.setCurrentItem(0, false);
        }else if (TextUtils.equals("build0", dataTab)) {
            mViewPage.setCurrentItem(0, false);
        } else if (TextUtils.equals("build1", dataTab)) {
            mViewPage.setCurrentItem(1, false);
        } else if (TextUtils.equals("build2", dataTab)) {
            mViewPage.setCurrentItem(2, false);
        } else if (TextUtils.equals("build3", dataTab)) {
            mViewPage.setCurrentItem(3, false);
        } else if (TextUtils.equals("build4", dataTab)) {
            mViewPage.setCurrentItem(4, false);
        } else if (TextUtils.equals("build5", dataTab)) {
            mViewPage.setCurrentItem(5, false);
        }
    }

    private Fragment selectPager(String dataType) {
        // Turns a page key into a new fragment by testing the chain in order. "goods" keys give
        // mall lists with a status word, and "build" keys give building lists with a status value
        // and title. "decorate" keys give decoration lists with a query string and title. Any key
        // not listed falls back to the "all" mall list. For example, "build2" becomes
        // initFmBuild("appointe", "预约测量").
        return TextUtils.equals("goods1", dataType) ? initFmMall("new")
                : TextUtils.equals("goods2", dataType) ? initFmMall("pay")
                : TextUtils.equals("goods3", dataType) ? initFmMall("send")
                : TextUtils.equals("goods4", dataType) ? initFmMall("receipt")
                : TextUtils.equals("goods5", dataType) ? initFmMall("refund")
                : TextUtils.equals("goods0", dataType) ? initFmMall("all")
                : TextUtils.equals("build1", dataType) ? initFmBuild("new", "待付款")
                : TextUtils.equals("build2", dataType) ? initFmBuild("appointe", "预约测量")
                : TextUtils.equals("build3", dataType) ? initFmBuild("pay", "待发货")
                : TextUtils.equals("build4", dataType) ? initFmBuild("send", "待收货")
                : TextUtils.equals("build5", dataType) ? initFmBuild("receipt", "待评价")
                : TextUtils.equals("build0", dataType) ? initFmBuild("", "全部")
                //惠装列表（m=HuizhuangApi&c=HzOrder&a=jiedan）
                : TextUtils.equals("decorate1", dataType) ? initFmHzZx("m=HuizhuangApi&c=HzOrder&a=jiedan", "待接单")
                : TextUtils.equals("decorate2", dataType) ? initFmHzZx("m=HuizhuangApi&c=HzOrder&a=shigongzhong", "施工中")
                : TextUtils.equals("decorate3", dataType) ? initFmHzZx("m=HuizhuangApi&c=HzOrder&a=yiwangong", "已完工")
                : TextUtils.equals("decorate4", dataType) ? initFmHzZx("m=HuizhuangApi&c=HzOrder&a=daipingjia", "已评价")
                : TextUtils.equals("decorate5", dataType) ? initFmHzZx("m=HuizhuangApi&c=HzOrder&a=yiquxiao", "已取消")
                : TextUtils.equals("decorate0", dataType) ? initFmHzZx("m=HuizhuangApi&c=HzOrder&a=index", "全部")
                : initFmMall("all");
    }

    //惠装装修预约列表
    private ListDecorateFragment initFmHzZx(String url,String type){
        // Each call builds a new fragment, putting the query string in "url", the title in "type"
        // and the user id in "mId".
        ListDecorateFragment fmHz0 = new ListDecorateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("type", type);
        bundle.putString("mId", dataUid);
        fmHz0.setArguments(bundle);
        return fmHz0;
    }

    //建材预约列表
    private ListBuildingFragment initFmBuild(String url, String type) {
        // For building lists, "url" holds a short status value rather than a query string, and it
        // is empty for the all tab.
        ListBuildingFragment fmList = new ListBuildingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("type", type);
        bundle.putString("mId", dataUid);
        fmList.setArguments(bundle);
        return fmList;
    }

    //商城订单列表
    private ListMallOrderFragment initFmMall(String type) {
        // Mall lists get only a status word under "type" plus the user id; no "url" is set.
        ListMallOrderFragment fmMallList = new ListMallOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("mId", dataUid);
        fmMallList.setArguments(bundle);
        return fmMallList;
    }

}
