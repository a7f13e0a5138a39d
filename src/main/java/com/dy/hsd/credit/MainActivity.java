/*
 * Hosts the app's five-tab main screen. A pager holds the home, decorate, build, cart and account
 * fragments, and bottom image tabs switch between them while resetOtherTabs swaps the tab icons.
 * onCreate builds the pages and listens for local "mainPage" broadcasts that jump to a tab. It
 * also starts location, whose result is passed to three fragments as an activity result with codes
 * 101/121. Startup then asks for location and storage permissions; once storage is granted it
 * checks the server for a newer version, which can be downloaded and installed. Each resume
 * registers a JPush alias and fetches the unread message count for the logged-in user.
 */
package com.dy.hsd.credit;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.dy.AppConfig;
import android.dy.base.DyBaseActivity;
import android.dy.base.view.ViewPageLock;
import android.dy.jpush.ExampleUtil;
import android.dy.util.BaiDuLocation;
import android.dy.util.SharePreferenceUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dy.hsd.credit.account.pager.UserSetFragment.ApkInfo;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.main.AccountFragment;
import com.dy.hsd.credit.main.CartFragment;
import com.dy.hsd.credit.main.DecorateFragment;
import com.dy.hsd.credit.main.FitmentCateFragment;
import com.dy.hsd.credit.main.HomeFragment;
import com.dy.hsd.credit.util.FileProvider7;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.NotificationsUtils;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.util.OnLocalAddressListener;
import com.dy.hsd.credit.widget.WinDialogHint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Works through the page fragments it creates itself, and shares state between callbacks through
 * its fields. The tab fields, the fragments and the dialogs are all filled lazily by the methods
 * below.
 */
public class MainActivity extends DyBaseActivity implements View.OnClickListener {
    /**
     * The pager's adapter is set in onCreate. All page changes in this class go through
     * setCurrentItem, via showViewPageCurrent.
     */
    private ViewPageLock mViewPager;
    // 底部按钮
    private ImageView tabImg0, tabImg1, tabImg2, tabImg3, tabImg4;
    /**
     * Badge on the cart tab. It shows the count that CartFragment reports and is hidden when that
     * count is zero or less.
     */
    private TextView tabCartNum;

    // 页面
    private FragmentPagerAdapter mAdapter;
    /**
     * Page order is fixed by onCreate: home 0, decorate 1, build 2, cart 3, account 4. The indices
     * passed to showViewPageCurrent rely on this order.
     */
    private List<Fragment> listPager;
    /**
     * The fragment fields are filled once by the lazy getters, so the pager and the forwarding
     * code below refer to the same instances.
     */
    private HomeFragment fmHome;
    private DecorateFragment fmDecorate;
    private FitmentCateFragment fmBuild;
    private CartFragment fmCart;
    private AccountFragment fmAccount;

    // 位置
    private BaiDuLocation localAdrUtil;

    // 点击
    private long mWaitTime = 2000;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mTochTime = 0L;

    // 检查更新
    private ApkInfo myApkinfo;
    // 更新
    private Dialog set_Dialog;
    /**
     * The version dialog views are rebuilt each time initVersionDialog runs.
     */
    private TextView setDialog_promptinfo_tv;// 提示信息
    private TextView setDialog_confirm_bt;// 取消 确定
    private TextView setDialog_cancel_bt;// 取消 确定
    private EditText setDialog_editinfo_et;
    // 下载进度
    private ProgressDialog dialog;
    /**
     * Set by the download dialog's cancel button. The transfer itself keeps going, but onSuccess
     * checks this flag and skips the installer when it is set.
     */
    private boolean downLoadCancel = false;
    // 权限请求码
    private static final int CODE_FOR_COARSE_LOCATION = 1;
    private static final int CODE_FOR_WRITE_EXTERNAL = 2;
    /**
     * Request code for asking location and storage permissions together. Results arrive in request
     * order: location at index 0, storage at index 1.
     */
    private static final int CODE_FOR_TWO = 3;
    // JPush

    public static boolean isForeground = false;
    /**
     * Action, and extra keys, that MessageReceiver matches on the JPush broadcasts it receives.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Canonical class name, used as the log tag for alias logging.
     */
    private String TAG = MainActivity.class.getCanonicalName();
    // 消息广播
    private MessageReceiver mMessageReceiver;
    private BroadcastReceiver localBroadcastReceiver;
    /**
     * Handler message code that makes mHandler call JPush's setAliasAndTags with the alias string
     * held in msg.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;
    // 用户标识
    private String dataUid, dataName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain view_pager and the five tab views that initTabIndicator looks
        // up.
        setContentView(R.layout.activity_main);

        // 查找
        mViewPager = (ViewPageLock) findViewById(R.id.view_pager);
        // 初始化按钮
        initTabIndicator();


        // 数据
        listPager = new ArrayList<Fragment>();
        // Added in tab order so that list index equals page index.
        listPager.add(getFmHome());
        listPager.add(getFmDecorate());
        listPager.add(getFmBuild());
        listPager.add(getFmCart());
        listPager.add(getFmAccount());
        // 适配
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            // The adapter hands out the prebuilt fragments instead of creating new ones per
            // position.
            @Override
            public int getCount() {
                return listPager.size();
            }

            @Override
            public Fragment getItem(int position) {
                return listPager.get(position);
            }
        };
        // 设置
        mViewPager.setAdapter(mAdapter);
        mViewPager.setLocked(true);
        // With five pages, an offscreen limit of 4 keeps every fragment alive. Switching tabs
        // therefore never destroys a page's state.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.mContext);
        // Lets other screens move this activity to a tab by sending a local "mainPage" broadcast
        // with a "goWhere" int extra.
        localBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "mainPage")) {
                    // A missing extra reads as 0, which matches neither case below, so the
                    // broadcast is ignored.
                    int goWhere = intent.getIntExtra("goWhere", 0);
                    try {
                        // A value of 1001 jumps to home and also hides the cart badge. A value of
                        // 3 opens the cart without any login check.
                        if (goWhere == 1001) {// 回到首页
                            showViewPageCurrent(0, "index");
                            tabCartNum.setVisibility(View.GONE);
                        } else if (goWhere == 3) {// 去购物车
                            showViewPageCurrent(3, "cart");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        };
        IntentFilter localBroadcastFilter = new IntentFilter();
        localBroadcastFilter.addAction("mainPage");
        // This receiver is unregistered in onDestroy.
        localBroadcastManager.registerReceiver(localBroadcastReceiver, localBroadcastFilter);

        // 获取位置信息
        localAdrUtil = new BaiDuLocation(mContext, 1);// 百度定位
        // The listener is attached before initViewContent calls initLocation, so the first
        // location result already has somewhere to go.
        localAdrUtil.setOnResultListener(new OnLocalAddressListener() {
            @Override
            public void onResult(String address, String city, String lat, String lng) {
                // 判断
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(lat)) {
                    // Only reached when city and latitude are both non-empty; longitude is passed
                    // on without a check. For example, a result with city set but an empty lat is
                    // dropped.
                    Intent intent = new Intent();
                    intent.putExtra("city", city);
                    intent.putExtra("longitude", lng);
                    intent.putExtra("latitude", lat);
                    if (null != fmHome) {
                        // Reuses the request/result pair 101/121 that the fragments already
                        // handle, so location updates take the same path as results from another
                        // screen.
                        fmHome.onActivityResult(101, 121, intent);
                    }
                    if (null != fmBuild) {
                        fmBuild.onActivityResult(101, 121, intent);
                    }
                    if (null != fmDecorate) {
                        fmDecorate.onActivityResult(101, 121, intent);
                    }

                }
            }
        });
        // 初始化
        initViewContent();
        //注册消息广播
        registerMessageReceiver();
    }

    //指定位置
    private void showViewPageCurrent(int index, String tagName) {
        // Moves the pager first and then repaints the icons. tagName must match one of the five
        // names in resetOtherTabs, or the icons stay unchanged.
        try {
            // Passing false jumps to the page with no scroll animation.
            mViewPager.setCurrentItem(index, false);
            resetOtherTabs(index, tagName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取
    public HomeFragment getFmHome() {
        if (fmHome == null) {
            fmHome = new HomeFragment();
        }
        return fmHome;
    }

    //获取
    public DecorateFragment getFmDecorate() {
        if (fmDecorate == null) {
            fmDecorate = new DecorateFragment();
        }
        return fmDecorate;
    }

    //获取
    public FitmentCateFragment getFmBuild() {
        if (fmBuild == null) {
            fmBuild = new FitmentCateFragment();
        }
        return fmBuild;
    }

    //获取
    public CartFragment getFmCart() {
        // Besides creating the fragment, hooks up the cart-count callback the first time only.
        if (fmCart == null) {
            fmCart = new CartFragment();
            fmCart.setOnAdapterListener(new OnAdapterListener() {
                @Override
                public void click(View view, int position, String type) {
                    try {
                        // The callback's position argument carries the item count. For example, 3
                        // shows the badge reading "3", while 0 or a negative value hides it.
                        if (position > 0) {
                            tabCartNum.setVisibility(View.VISIBLE);
                            tabCartNum.setText("" + position);
                        } else {
                            tabCartNum.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return fmCart;
    }

    //获取
    public AccountFragment getFmAccount() {
        if (fmAccount == null) {
            fmAccount = new AccountFragment();
        }
        return fmAccount;
    }

    // 初始化
    private void initTabIndicator() {
        // 获取图片按钮
        tabImg0 = (ImageView) findViewById(R.id.tab_indicator0);
        tabImg1 = (ImageView) findViewById(R.id.tab_indicator1);
        tabImg2 = (ImageView) findViewById(R.id.tab_indicator2);
        tabCartNum = (TextView) findViewById(R.id.tab_cart_txt);
        tabImg3 = (ImageView) findViewById(R.id.tab_indicator3);
        tabImg4 = (ImageView) findViewById(R.id.tab_indicator4);
        // 初始化部分
        tabCartNum.setVisibility(View.GONE);
        // 设置点击
        tabImg0.setOnClickListener(this);
        tabImg1.setOnClickListener(this);
        tabImg2.setOnClickListener(this);
        tabImg3.setOnClickListener(this);
        tabImg4.setOnClickListener(this);
        // Paints the home icon as selected, matching the pager's initial page 0.
        resetOtherTabs(0, "index");
    }


    // 点击
    @Override
    public void onClick(View v) {
        // Home, decorate and build open directly. Cart and account first check for a stored "uId".
        switch (v.getId()) {
            case R.id.tab_indicator0:
                showViewPageCurrent(0, "index");
                break;
            case R.id.tab_indicator1:
                showViewPageCurrent(1, "decorate");
                break;
            case R.id.tab_indicator2:
                showViewPageCurrent(2, "merchant");
                break;
            case R.id.tab_indicator3:
                try {
                    String strUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
                    // With no stored uId, opens the login screen instead. Request code 2133 (cart)
                    // or 2134 (account below) lets onActivityResult reopen the chosen tab after
                    // login.
                    if (TextUtils.isEmpty(strUid)) {
                        Intent intent = new Intent();
                        intent.setClass(this, ActivityEnter.class);
                        intent.putExtra("page", "login");
                        startActivityForResult(intent, 2133);
                    } else {
                        showViewPageCurrent(3, "cart");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tab_indicator4:
                try {
                    String strUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
                    if (TextUtils.isEmpty(strUid)) {
                        Intent intent = new Intent();
                        intent.setClass(this, ActivityEnter.class);
                        intent.putExtra("page", "login");
                        startActivityForResult(intent, 2134);
                    } else {
                        showViewPageCurrent(4, "account");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    // 传递
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Three kinds of result are handled here. Location-style results (101/121) are passed on
        // to the home, build and decorate fragments.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 101 && resultCode == 121) {
            if (null != fmHome) {
                fmHome.onActivityResult(requestCode, resultCode, intent);
            }
            if (null != fmBuild) {
                fmBuild.onActivityResult(requestCode, resultCode, intent);
            }
            if (null != fmDecorate) {
                fmDecorate.onActivityResult(requestCode, resultCode, intent);
            }
        } else if (requestCode == 2133 && resultCode == 1021) {
            // After a login started from the cart tab returns 1021, the cart tab is shown.
            showViewPageCurrent(3, "cart");
        } else if (requestCode == 2134 && resultCode == 1021) {
            // After a login started from the account tab returns 1021, the account tab is shown.
            showViewPageCurrent(4, "account");
        }
    }

    // 设置
    private void resetOtherTabs(int count, String tagName) {
        // Each branch sets all five icons, with the "_h" variant only on the selected tab, so no
        // earlier highlight is left behind. count is not read; only tagName decides.
        if (TextUtils.equals("index", tagName)) {
            tabImg1.setImageResource(R.mipmap.zhuang);
            tabImg2.setImageResource(R.mipmap.zhi);
            tabImg0.setImageResource(R.mipmap.home_h);
            tabImg3.setImageResource(R.mipmap.gou);
            tabImg4.setImageResource(R.mipmap.wo);
        } else if (TextUtils.equals("decorate", tagName)) {
            tabImg1.setImageResource(R.mipmap.zhuang_h);
            tabImg2.setImageResource(R.mipmap.zhi);
            tabImg0.setImageResource(R.mipmap.home);
            tabImg3.setImageResource(R.mipmap.gou);
            tabImg4.setImageResource(R.mipmap.wo);
        } else if (TextUtils.equals("merchant", tagName)) {
            tabImg1.setImageResource(R.mipmap.zhuang);
            tabImg2.setImageResource(R.mipmap.zhi_h);
            tabImg0.setImageResource(R.mipmap.home);
            tabImg3.setImageResource(R.mipmap.gou);
            tabImg4.setImageResource(R.mipmap.wo);
        } else if (TextUtils.equals("cart", tagName)) {
            tabImg1.setImageResource(R.mipmap.zhuang);
            tabImg2.setImageResource(R.mipmap.zhi);
            tabImg0.setImageResource(R.mipmap.home);
            tabImg3.setImageResource(R.mipmap.gou_h);
            tabImg4.setImageResource(R.mipmap.wo);
        } else if (TextUtils.equals("account", tagName)) {
            tabImg1.setImageResource(R.mipmap.zhuang);
            tabImg2.setImageResource(R.mipmap.zhi);
            tabImg0.setImageResource(R.mipmap.home);
            tabImg3.setImageResource(R.mipmap.gou);
            tabImg4.setImageResource(R.mipmap.wo_h);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flag that other classes can read to see whether this screen is in front. It is
        // cleared again in onPause.
        isForeground = true;
        // 标识
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        dataName = SharePreferenceUtil.getInstance(mContext).getString("name");
        // Alias and message-count work only run for a logged-in user. The alias is the name value
        // followed by the uid, e.g. name "abc" and uid "42" give "abc42".
        if (!TextUtils.isEmpty(dataUid)) {
            setAlias(dataName + dataUid);
            initDataNotice();
        }
        // Checked on every resume, so the prompt comes back each time the screen returns while
        // notifications stay disabled.
        if (!NotificationsUtils.isNotificationEnabled(mContext)) {
            //提示
            new WinDialogHint(mContext, "通知权限未打开\n是否前去开启?\n开启才能及时获取到通知").setOnOperateListener(new OnAdapterListener() {
                // Opens this app's system settings page in a new task so the user can turn
                // notifications on.
                @Override
                public void click(View view, int position, String type) {
                    Intent inAppSet = new Intent();
                    //加入新task中
                    inAppSet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The first condition holds on every version the code runs on, so it is the
                    // branch that always opens the settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
                        inAppSet.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        inAppSet.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(inAppSet);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 5.0
                        inAppSet.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        inAppSet.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(inAppSet);
                    }
                }
            }).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    // 初始化
    private void initViewContent() {
        // 检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks only apply from API 23. Older versions get location and
            // the update check at once.
            int hasCoarseLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int hasExternalPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                // Neither location nor storage is granted, so both are asked for in one request
                // using CODE_FOR_TWO.
                if (hasExternalPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_FOR_TWO);
                } else {
                    // Storage is already granted here, yet check_update is not called on this
                    // path. It runs only from the branches that handle the storage grant.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            CODE_FOR_COARSE_LOCATION);
                }
            } else {
                // Location is already granted, so positioning starts at once while storage is
                // still resolved.
                if (null != localAdrUtil) {
                    localAdrUtil.initLocation();
                }
                if (hasExternalPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_FOR_WRITE_EXTERNAL);
                } else {
                    // The update check only starts once storage is known to be granted, because
                    // the APK download writes to external storage.
                    check_update();
                }
            }
        } else {
            if (null != localAdrUtil) {
                localAdrUtil.initLocation();
            }
            check_update();
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are removed before super.onDestroy. The second one uses JPush's own
        // LocalBroadcastManager, the same one it was registered with.
        LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(localBroadcastReceiver);
        android.dy.jpush.LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch checks the permission name at index 0 before trusting grantResults[0].
        if (requestCode == CODE_FOR_COARSE_LOCATION && permissions != null && permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (null != localAdrUtil) {
                    localAdrUtil.initLocation();
                }
            } else {
                //无法获取
                Toast.makeText(getApplicationContext(), "您禁止了定位权限，定位功能将无法正常使用，如有需要，请到手机权限设置处进行修改！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CODE_FOR_WRITE_EXTERNAL && permissions != null && permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                check_update();
            } else {
                Toast.makeText(getApplicationContext(), "您禁止了存储器访问权限，部分功能将无法正常使用，如有需要，请到手机权限设置处进行修改！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CODE_FOR_TWO && permissions != null && permissions.length > 0) {
            // For the combined request, index 0 is location and index 1 is storage. The two
            // results are handled one after the other, so each can show its own toast.
            if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (null != localAdrUtil) {
                    localAdrUtil.initLocation();
                }
            } else {
                //无法获取
                Toast.makeText(getApplicationContext(), "您禁止了定位权限，定位功能将无法正常使用，如有需要，请到手机权限设置处进行修改！", Toast.LENGTH_SHORT).show();
            }

            // A granted storage permission starts the update check even when location was denied.
            if (permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                check_update();
            } else {
                Toast.makeText(getApplicationContext(), "您禁止了存储器访问权限，部分功能将无法正常使用，如有需要，请到手机权限设置处进行修改！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 版本更新
    private void initVersionDialog() {
        // 获取View
        View setView = LayoutInflater.from(this).inflate(R.layout.dialog_banben, null);
        // 名称
        setDialog_promptinfo_tv = (TextView) setView.findViewById(R.id.text_xinxi);
        // Needs myApkinfo filled by check_update. It shows old and new version names plus the
        // change notes.
        setDialog_promptinfo_tv.setText("当前版本：V" + myApkinfo.getOldVersionName() + "\r\n最新版本：V" + myApkinfo.getNewVersionName() + "\r\n更新说明：" + myApkinfo.getChangeInfo());
        setDialog_confirm_bt = (TextView) setView.findViewById(R.id.text_qx);
        // The "qx" view only closes the dialog.
        setDialog_confirm_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭
                set_Dialog.dismiss();
            }
        });
        setDialog_cancel_bt = (TextView) setView.findViewById(R.id.text_qd);
        // The "qd" view closes the dialog, opens the progress dialog and then starts the download.
        // The progress dialog must exist before downloadApk, because its callbacks update and
        // dismiss it.
        setDialog_cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_Dialog.dismiss();
                // 弹出
                initDownloadDialog();
                // 下载
                downloadApk(myApkinfo.getDownLoadUrl());
            }
        });
        // 初始化
        set_Dialog = new Dialog(this, R.style.Dialog_Dy_bottom);
        set_Dialog.setContentView(setView);
        // The dialog can't be closed by tapping outside, only by its own buttons.
        set_Dialog.setCanceledOnTouchOutside(false);
        set_Dialog.show();
    }

    // 下载进度框
    private void initDownloadDialog() {
        dialog = new ProgressDialog(this);
        // 水平的
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 是否能够取消
        dialog.setCancelable(false);
        // 外部点击
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("下载进度");
        // The maximum is 100 because downloadApk reports progress as a percentage.
        dialog.setMax(100);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Marks the download as cancelled and dismisses the dialog. The transfer is not
                // stopped.
                downLoadCancel = true;
                dialogInterface.dismiss();
            }
        });
        dialog.setMessage("正在下载，请稍后...");
        // Reset each time the dialog is built, so a cancel from an earlier download does not stop
        // the install of this one.
        downLoadCancel = false;
        dialog.show();
    }

    // 获取
    private void initDataNotice() {
        // Asks the server for the member's unread message count.
        String url = AppConfig.url1 + "m=MemberApi&c=User&a=memMessagecoun";// 消息通知
        RequestParams params = new RequestParams(url);
        // 设置
        params.addBodyParameter("member_id", dataUid);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.GET, params, new NetRequestXUtilListener() {
            @Override
            public void onLoadState(int state, String resultMsg) {

            }

            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // The count is only used when rtnMsg is "1". A missing "newmsg" reads as 0
                    // with optInt.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int newMsg = jsonObject.optInt("newmsg");
                        // The count goes to home, decorate, build and account; the cart fragment
                        // is not updated.
                        if (null != fmHome) {
                            fmHome.setMessageInfo(newMsg);
                        }
                        if (null != fmDecorate) {
                            fmDecorate.setMessageInfo(newMsg);
                        }
                        if (null != fmBuild) {
                            fmBuild.setMessageInfo(newMsg);
                        }
                        if (null != fmAccount) {
                            fmAccount.setMessageInfo(newMsg);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    // 点击
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;
        // Handles back presses here and passes every other key to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long millis = System.currentTimeMillis();
            // Two back presses within 2000 ms close the app. For example, a press at 10000 with
            // mTochTime 0 shows the toast and stores 10000; a press at 11500 has a gap of 1500,
            // which is under 2000, so finishAffinity runs.
            if (millis - mTochTime >= mWaitTime) {
                Toast.makeText(this, "再按返回键退出应用！", Toast.LENGTH_SHORT)
                        .show();
                mTochTime = millis;
            } else {
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                finishAffinity();
            }
            // Returning true consumes the first press, so back does not close the screen straight
            // away.
            return true;
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    private void check_update() {
        // A fresh ApkInfo on each check. The installed version is filled from the package manager,
        // the newest from the server response.
        myApkinfo = new ApkInfo();

        // 获取本地
        PackageInfo pkg;
        try {
            // Reading this app's own package info; the NameNotFoundException branch only logs.
            pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
            myApkinfo.setOldVersionCode(pkg.versionCode);
            myApkinfo.setOldVersionName(pkg.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fetches the latest version info through xUtils. Failures and cancellation are ignored.
        String url = AppConfig.url1 + "m=MemberApi&c=User&a=edition";
        RequestParams params = new RequestParams(url);
        // 设置
        x.http().request(HttpMethod.GET, params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when "code" is missing, and the catch below swallows it, so no
                    // dialog is shown.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject obj = jsonObject.getJSONObject("content");
                        myApkinfo.setNewVersionName(obj.getString("versionname"));
                        // versioncode is read with optInt, so a missing value becomes 0 and cannot
                        // be newer than a positive installed code.
                        myApkinfo.setNewVersionCode(obj.optInt("versioncode"));
                        myApkinfo.setChangeInfo(obj.getString("remark"));
                        myApkinfo.setDownLoadUrl(obj.getString("downdress"));
                        // Compares integer version codes, not names. For example, installed 5
                        // against server 7 shows the dialog, while 7 against 7 does nothing.
                        if (myApkinfo.getOldVersionCode() < myApkinfo.getNewVersionCode()) {
                            initVersionDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 下载
    private void downloadApk(String url) {
        // Saves the file under "sdh/" in external storage. Auto-rename avoids overwriting an
        // existing file, and a cache age of 0 avoids serving a cached copy.
        RequestParams params = new RequestParams(url);
        // 设置
        params.setSaveFilePath(Environment.getExternalStorageDirectory()
                + "/sdh/");
        params.setAutoRename(true);
        params.setCacheMaxAge(0);

        x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.i("DownloadDebug", "current：" + current + "，total：" + total);
                // Converts bytes to a percentage for the dialog's 0-100 range. For example,
                // current 512 of total 2048 gives 25.0, and the bar is set to 25.
                float jindu = (((float) current) / total * 100);
                Log.i("DownloadDebug", "progress=" + jindu);
                dialog.setProgress((int) jindu);
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onSuccess(File result) {

                // The dialog is dismissed even when the user already cancelled it.
                dialog.dismiss();
                // Only opens the installer when the user did not press cancel during the download.
                if (!downLoadCancel) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 24 the installer needs a content Uri from FileProvider7 plus a read
                    // grant. Older versions get a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
                        Uri apkUri = FileProvider7.getUriForFile(MainActivity.this, result);
                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The package-archive MIME type makes the system open its installer for
                        // the file.
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        Uri uri = Uri.fromFile(result);
                        intent.setDataAndType(uri,
                                "application/vnd.android.package-archive");
                    }
                    // 启动
                    startActivity(intent);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download closes the progress dialog and shows a toast; there is no
                // retry.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });
    }


    /**
     * Registers the JPush message receiver with high priority on JPush's LocalBroadcastManager,
     * then starts JPush through init. It is called once from onCreate.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        android.dy.jpush.LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
        init();
    }

    private void init() {
        // Uses the application context so JPush does not hold on to this activity.
        JPushInterface.init(getApplicationContext());
    }

    /**
     * Inner class, so it can reach the activity's key constants. It matches
     * MESSAGE_RECEIVED_ACTION and reads the message and extras.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    // Extras are appended only when ExampleUtil.isEmpty reports them as non-empty.
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Posts the alias to mHandler rather than calling JPush directly, so the first attempt and
     * timed retries take the same path.
     */
    private void setAlias(String JPalias) {
        if (TextUtils.isEmpty(JPalias)) {
            return;
        }
        // An alias that fails ExampleUtil's format check shows an error toast and is never sent.
        if (!ExampleUtil.isValidTagAndAlias(JPalias)) {
            Toast.makeText(mContext, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, JPalias));
    }

    /**
     * Declared before mHandler, but it only uses mHandler inside gotResult, at which point both
     * fields are set.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // On success (code 0), the alias is saved in shared preferences under
                // AppConfig.pAlias.
                case 0:
                    String logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    SharePreferenceUtil.getInstance(mContext).saveToSP(AppConfig.pAlias, alias);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // Code 6002 is a timeout. The same alias is posted again after 60 s, and this
                    // repeats until JPush returns a different code.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    /**
     * Created with the default constructor, so it is bound to the looper of the thread that builds
     * the activity, and messages are handled on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // The alias is set with null tags. The result is reported back to
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };


}
