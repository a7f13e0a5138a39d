/*
 * Chooses between a native success page and a legacy web join page for one of three application
 * kinds, picked by the "tab" extra. onCreate builds a URL from the stored user id and calls
 * initDataNet, which asks the server for the user's join state. When the reply has code 1, a
 * JoinSuccessFragment is shown with values from the reply. Any other code, or a reply that fails
 * to parse, loads OldWebJoinFragment with the same URL. Once the web page is present, back presses
 * and activity results are handed to it.
 */
package com.dy.hsd.credit.apply;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBaseActivity;
import android.dy.util.NetStateUtils;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.dy.hsd.credit.R;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 入口判定
 */
public class ActivityJudge extends DyBaseActivity {

    /**
     * Application kind sent to the web page: "1" for a store, "3" for a courier, "2" for a
     * foreman.
     */
    private String dataType;
    private String dataTit;
    private String dataUid;

    /**
     * Set only when the web fallback is shown; onBackPressed and onActivityResult check it to
     * decide where events go.
     */
    private OldWebJoinFragment fmWeb;

    private View loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_old_web_join);

        loadView = findViewById(R.id.base_load);
        // An empty id makes initDataNet return early, leaving the layout without any fragment.
        dataUid = SharePreferenceUtil.getInstance(this).getString("uId");

        /**
         * 进件 tab
         */
        String data = getIntent().getStringExtra("tab");
        // 地址
        String loadUrl;
        // 适配旧版 web h5接口
        String uri = AppConfig.url1 + "m=Seller&c=SellerLogin&a=index";

        if (TextUtils.equals("joinMall", data)) {
            loadUrl = AppConfig.url1 + "m=Member&c=AppStoreJoin&a=step0&member_id=" + dataUid;
            initDataNet("店铺", loadUrl);
            // dataType is set after the request starts, and the callback reads it only when the
            // response comes back.
            dataType = "1";
        } else if (TextUtils.equals("joinCourier", data)) {
            loadUrl = AppConfig.url1 + "m=Member&c=Join&a=peisongyuan&member_id=" + dataUid;
            initDataNet("配送员", loadUrl);
            dataType = "3";
        } else if (TextUtils.equals("joinEnter", data)) {
            loadUrl = AppConfig.url1 + "m=Member&c=Join&a=gongzhangruzhu&member_id=" + dataUid;
            initDataNet("装修", loadUrl);
            dataType = "2";
        } else if (TextUtils.equals("joinCity", data)) {

        } else if (TextUtils.equals("joinAdr", data)) {
            
        } else {
            
        }
    }

    /**
     * 加载申请入驻界面 数据
     */
    private void initDataNet(String reqType, final String reqUrl) {
        // Without a network a toast is shown and nothing loads; with no user id the method returns
        // silently.
        if (!NetStateUtils.isAvailable(mContext)) {
            ToastUtils.getInstance().msg("请检查网络连接");
            return;
        }

        if (TextUtils.isEmpty(dataUid)) {
            return;
        }

        RequestParams param = new RequestParams(reqUrl);
        // The connect timeout is 5000 ms, after which the onError path runs.
        param.setConnectTimeout(5000);
        if (loadView != null) loadView.setVisibility(View.VISIBLE);

        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (loadView != null) loadView.setVisibility(View.GONE);
                Bundle bundle;

                try {
                    JSONObject js = new JSONObject(result);
                    if (js.optInt("code") == 1) {
                        bundle = new Bundle();
                        bundle.putString("type", reqType);
                        if (TextUtils.equals("店铺", reqType)) {
                            // Store replies carry their data in a nested "content" object with
                            // down_url and store_name, while the other two kinds read url and name
                            // from the top level; a missing key throws and falls into the catch
                            // below.
                            JSONObject jsonObject = js.getJSONObject("content");
                            bundle.putString("url", jsonObject.getString("down_url"));
                            bundle.putString("name", jsonObject.getString("store_name"));
                        } else if (TextUtils.equals("装修", reqType)) {
                            bundle.putString("url", js.getString("url"));
                            bundle.putString("name", js.getString("name"));
                        } else if (TextUtils.equals("配送员", reqType)) {
                            bundle.putString("url", js.getString("url"));
                            bundle.putString("name", js.getString("name"));
                        }
                        JoinSuccessFragment fmSuccess = new JoinSuccessFragment();
                        fmSuccess.setArguments(bundle);
                        initFragment(fmSuccess);
                    } else {
                        // A non-1 code means no finished application, so the web join flow loads
                        // the same URL with the kind and the user id.
                        bundle = new Bundle();
                        bundle.putString("tab", "webUrl");
                        bundle.putString("loadUrl", reqUrl);
                        bundle.putString("applyType", dataType);
                        bundle.putString("uid", dataUid);
                        fmWeb = new OldWebJoinFragment();
                        fmWeb.setArguments(bundle);
                        initFragment(fmWeb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply is handled the same way as a non-1 code, by showing the
                    // web page.
                    bundle = new Bundle();
                    bundle.putString("tab", "webUrl");
                    bundle.putString("loadUrl", reqUrl);
                    bundle.putString("applyType", dataType);
                    bundle.putString("uid", dataUid);
                    fmWeb = new OldWebJoinFragment();
                    fmWeb.setArguments(bundle);
                    initFragment(fmWeb);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error, the loader is hidden and a message is shown.
                if (loadView != null) loadView.setVisibility(View.GONE);
                ToastUtils.getInstance().msg("加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (loadView != null) loadView.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                // onFinished hides the loader again after every outcome, success included.
                if (loadView != null) loadView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the web fragment only once it exists.
        if (fmWeb != null) fmWeb.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载fragment to xml
     */
    private void initFragment(Fragment fmMain) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.frame_fragment, fmMain);
        // commitAllowingStateLoss keeps the network callback from throwing IllegalStateException
        // if the reply arrives after the activity has saved its state.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Only the web fragment gets this extra onDestroyView call before the activity is
        // destroyed.
        if (fmWeb != null) fmWeb.onDestroyView();
        super.onDestroy();
    }

    /**
     * 映射 activity 的 backPress
     */
    @Override
    public void onBackPressed() {
        // With the web page present, back is handed entirely to the fragment and the activity does
        // not finish itself; otherwise, including on the success page, the activity closes.
        if (fmWeb != null) {
            fmWeb.onBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
