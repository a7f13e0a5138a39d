/*
 * Hosts a web page inside a fragment through AgentWeb and turns certain page URLs into native
 * actions: closing the activity or starting a recharge payment. onViewCreated finds the toolbar
 * views and builds the AgentWeb from the client, title callback and download listener held in
 * fields, then loads getUrl(). Those callbacks show or hide the back arrow and the loading view as
 * pages start and finish. Payment URLs lead to initDataPay, which posts a recharge request and
 * hands the reply to the PayWayAliPayV1 or PayWayWeChat helper. getUrl also fills dataType and
 * dataUid from the arguments, and it runs when the first page loads, before any payment URL can be
 * intercepted.
 */
package com.dy.hsd.credit.apply;

import android.content.Context;
import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.widget.web.FragmentKeyDown;
import android.dy.base.widget.web.library.AgentWeb;
import android.dy.base.widget.web.library.ChromeClientCallbackManager;
import android.dy.base.widget.web.library.DownLoadResultListener;
import android.dy.base.widget.web.library.WebDefaultSettingsManager;
import android.dy.base.widget.web.library.WebSettings;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.ToastUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.pay.PayStatusListener;
import com.dy.hsd.credit.base.pay.PayWayAliPayV1;
import com.dy.hsd.credit.base.pay.PayWayWeChat;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.PickPhotoUtil;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.wxapi.WXPayEntryActivity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * FragmentKeyDown routes key events to onFragmentKeyDown, which hands them to AgentWeb.
 */
public class OldWebJoinFragment extends Fragment implements FragmentKeyDown
{
    /**
     * Stays null if building the AgentWeb in onViewCreated throws, so the lifecycle, back and key
     * methods check it before use.
     */
    protected AgentWeb mAgentWeb;
    private ImageView imageBack;
    private ViewGroup pView;

    private TextView mTitleTextView;

    private  View mLineView;

    private ImageView imageFinish;

    private  View vLoading;

    /**
     * Saved in onAttach; passed to PhoneCameraUtil, NetRequestXUtil, the payment helpers and
     * StartActUtil.
     */
    private Context  mContext;

    @Override
    public void onAttach(Context context)
    {
        mContext=context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // onViewCreated looks up content_frame, layout_load, iv_back, view_line, iv_finish and
        // toolbar_title in this layout, so it must contain all of them.
        return inflater.inflate(R.layout.activity_operate,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        pView = view.findViewById(R.id.content_frame);
        vLoading=view.findViewById(R.id.layout_load);
        imageBack =view.findViewById(R.id.iv_back);
        mLineView=view.findViewById(R.id.view_line);
        imageFinish=view.findViewById(R.id.iv_finish);
        mTitleTextView = view.findViewById(R.id.toolbar_title);
        imageBack.setOnClickListener(mOnClickListener);
        imageFinish.setOnClickListener(mOnClickListener);
        // The first page opens with the back arrow and divider hidden and the loading view shown;
        // onPageStarted shows the arrow again for any URL that differs from getUrl().
        pageNavigator(View.GONE);
        vLoading.setVisibility(View.VISIBLE);
        try
        {
            // LayoutParams(-1, -1) is MATCH_PARENT in both directions. go(getUrl()) loads the
            // start page and also fills dataType and dataUid. Any exception here is only printed,
            // which leaves mAgentWeb null.
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(pView,new LinearLayout.LayoutParams(-1, -1))
                    .setIndicatorColorWithHeight(-1, 2)
                    .setWebSettings(getSettings())
                    .setWebViewClient(mWebViewClient)
                    .setWebChromeClient(mWebChromeClient)
                    .setReceivedTitleCallback(mCallback)
                    .setSecurityType(AgentWeb.SecurityType.strict)
                    .addDownLoadResultListener(mDownLoadResultListener)
                    .createAgentWeb()
                    .ready()
                    .go(getUrl());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Public and non-final, so a subclass can override it to supply other WebSettings to the
     * builder.
     */
    public  WebSettings getSettings(){
        return WebDefaultSettingsManager.getInstance();
    }
    /**
     * dataType and dataUid come from the "applyType" and "uid" arguments and are sent by
     * initDataPay. dataTit becomes "wait" once either join page URL is routed and is never reset.
     */
    private String dataType,dataUid,dataTit;
    /**
     * Re-reads the arguments on every call, and onPageStarted calls it for each page to compare
     * with the current URL. A missing or empty "loadUrl" falls back to the fixed portal address.
     */
    public  String getUrl(){
        String  target ="";
        if(getArguments()!=null)
        {
            target = getArguments().getString("loadUrl");
            dataType= getArguments().getString("applyType");
            dataUid= getArguments().getString("uid");
        }
        if (TextUtils.isEmpty(target)) {
            target = "http://www.store-portal.example";
        }
        return target;
    }

    /**
     * A successful download is logged and its file deleted straight away, so the downloaded file
     * is not kept on disk.
     */
    protected   DownLoadResultListener mDownLoadResultListener=new DownLoadResultListener()
    {

        @Override
        public void success(String path)
        {
            Log.i("Info","path:"+path);
            File mFile = new File(path);
            mFile.delete();
        }

        @Override
        public void error(String path, String resUrl, String cause, Throwable e)
        {

        }
    };

    /**
     * Titles longer than 10 characters are cut to their first 10 characters plus "...", so a
     * 14-character title is shown as 13 characters. A title of 10 characters or fewer, empty or
     * null, is set as it is.
     */
    protected ChromeClientCallbackManager.ReceivedTitleCallback mCallback=new ChromeClientCallbackManager.ReceivedTitleCallback()
    {
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            String lTitle;
            if(mTitleTextView!=null&&!TextUtils.isEmpty(title)&&title.length()>10)
            {
                lTitle = title.substring(0,10)+"...";
            }else
            {
                lTitle = title;
            }
            mTitleTextView.setText(lTitle);
        }
    };

    protected  WebChromeClient mWebChromeClient=new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
        }
    };

    protected  WebViewClient mWebViewClient=new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        // On newer APIs the request URI is turned into a string and passed to the string overload,
        // so both API paths share one set of routing rules.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl() + "";
            return this.shouldOverrideUrlLoading(view, url);
        }

        // Routing by URL: a "toyun" prefix closes the activity. An exact match on the join page
        // sets dataTit to "wait" and loads the page in this WebView. The step1 page sets "wait"
        // but returns false, so the WebView loads it normally. Pay URLs with code=1 or code=2
        // start the 支付宝 or 微信支付 flow and consume the navigation. Every other URL returns false and
        // loads normally.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean ret = false;
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("toyun"))
                {
                    getActivity().finish();
                    ret = true;
                }else if(TextUtils.equals(url,"http://www.store-portal.example/index.php?m=Member&c=AppStoreJoin")){
                    dataTit="wait";
                    webView.loadUrl(url);
                    ret=true;
                }
                else if(TextUtils.equals(url,"http://www.store-portal.example/index.php?m=Member&c=AppStoreJoin&a=step1")){
                    dataTit="wait";
                }else if (url.startsWith("http://api.store-service.example/index.php?m=MemberApi&c=StoreJoin&a=pay&code=1"))
                {
                    initDataPay("支付宝");
                    ret=true;
                }else if (url.startsWith("http://api.store-service.example/index.php?m=MemberApi&c=StoreJoin&a=pay&code=2"))
                {
                    initDataPay("微信支付");
                    ret=true;
                }
            }
             return ret;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The exact string comparison means only the start URL keeps the back arrow hidden;
            // any redirect or other page shows it.
            Log.i("Info","url:" + url + " onPageStarted  target:" + getUrl());
            if (url.equals(getUrl())) {
                pageNavigator(View.GONE);
            } else {
                pageNavigator(View.VISIBLE);
            }
            // Null-checked because the view is looked up in onViewCreated; onPageFinished hides it
            // again.
            if(vLoading!=null)
            {
                vLoading.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(vLoading!=null)
            {
                vLoading.setVisibility(View.GONE);
            }
        }
    };

    /**
     * tag is a View visibility constant; it covers the back arrow and divider line but not the
     * finish button.
     */
    private void pageNavigator(int tag) {
        imageBack.setVisibility(tag);
        mLineView.setVisibility(tag);
    }

    /**
     * The "wait" flag wins over web history: once a join page has been routed, back closes the
     * activity at once. Otherwise the WebView goes back one page, and the activity closes only
     * when back() reports no history. If the AgentWeb was never built, back also closes the
     * activity.
     */
    public void onBack(){
        if (mAgentWeb != null) {
            if(TextUtils.equals("wait",dataTit)){
                getActivity().finish();
            }
            else if (!mAgentWeb.back()) {
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }

    }

    /**
     * One listener for both toolbar images: iv_back goes through onBack's history rules, while
     * iv_finish always closes the activity.
     */
    View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            switch (view.getId()) {
                case R.id.iv_back:
                     onBack();
                    break;
                case R.id.iv_finish:
                     //关闭Activity
                    getActivity().finish();
                    break;
            }
        }
    };

    @Override
    public void onResume()
    {
        // The WebView is resumed before super.onResume, and onPause pauses it before super.onPause
        // in the same way.
        if(mAgentWeb!=null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        if(mAgentWeb!=null)
        {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }


    //选择照片的请求码
    private int FILECHOOSER_RESULTCODE = 1001;
    /**
     * Both photo request codes, 1001 and 2001, go to pickPhotoResult; every other request code is
     * passed to AgentWeb's uploadFileResult.
     */
    private int FILECHOOSER_RESULTCODE_V5 = 2001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE ||
                requestCode == FILECHOOSER_RESULTCODE_V5) {
            pickPhotoResult(resultCode, data);
        } else {
            mAgentWeb.uploadFileResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上传照片
     */
    private void pickPhotoResult(int resultCode, Intent data) {
        // Answers whichever static PickPhotoUtil callback is set, checking mFilePathCallback (a
        // Uri array) before mFilePathCallback4 (a single Uri). A picked content URI is resolved to
        // a file path by PhoneCameraUtil and sent back as a file Uri. On cancel or missing data
        // the callback gets null and its field is cleared; after a successful pick the field is
        // left set here.
        if (PickPhotoUtil.mFilePathCallback != null) {
            Uri result = null;
            if (data != null && getActivity().RESULT_OK == resultCode) {
                result = data.getData();
            }
            if (result != null) {
                PhoneCameraUtil mPickPhotoUtil=new PhoneCameraUtil(mContext,getActivity());
                String imagePath = mPickPhotoUtil.getPath(result);
                Uri mUri = Uri.fromFile(new File(imagePath));
                PickPhotoUtil.mFilePathCallback.onReceiveValue(new Uri[]{mUri});
            } else {
                PickPhotoUtil.mFilePathCallback.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback = null;
            }

        } else if (PickPhotoUtil.mFilePathCallback4 != null) {
            Uri result = null;
            if (data != null && getActivity().RESULT_OK == resultCode) {
                result = data.getData();
            }
            if (result != null) {
                PhoneCameraUtil mPickPhotoUtil = new PhoneCameraUtil(mContext,getActivity());
                String imagePath = mPickPhotoUtil.getPath(result);
                Uri mUri = Uri.fromFile(new File(imagePath));
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(mUri);
            } else {
                PickPhotoUtil.mFilePathCallback4.onReceiveValue(null);
                PickPhotoUtil.mFilePathCallback4 = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        if(mAgentWeb!=null){
            // The WebView is destroyed before super.onDestroyView, while the view hierarchy still
            // exists.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event)
    {
        // With no AgentWeb the method returns true, so the key event counts as consumed.
        return mAgentWeb != null?mAgentWeb.handleKeyEvent(keyCode, event):true;
    }

    private boolean isAlipay(WebView view, String url) {
          return false;
    }


    /**
     * Does nothing when dataUid is empty. It posts member_id, type and a payment_code to the
     * dorecharge endpoint under AppConfig.url1. 微信支付 sets WXPayEntryActivity.pageContent to 3
     * before sending. Any other payment label shows an error toast and returns before the request
     * is made.
     */
    private void initDataPay(final String payment) {
        if(!TextUtils.isEmpty(dataUid))
        {
            String sUrl = AppConfig.url1 + "m=MemberApi&c=StoreJoin&a=dorecharge";
            RequestParams params = new RequestParams(sUrl);
            params.addBodyParameter("member_id", dataUid);
            params.addBodyParameter("type", dataType);

            if (TextUtils.equals("支付宝", payment)) {
                params.addBodyParameter("payment_code", "app_alipay");
            } else if (TextUtils.equals("微信支付", payment)) {
                WXPayEntryActivity.pageContent = 3;//充值
                params.addBodyParameter("payment_code", "app_wechat");
            } else {
                ToastUtils.getInstance().msg("支付方式错误请重试！");
                return;
            }
            NetRequestXUtil req = new NetRequestXUtil(mContext);
            req.requestPost(params, new NetRequestXUtilListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    // The reply is used only when rtnMsg is "1"; otherwise the raw result is shown
                    // in a toast. A JSON error, such as a missing "message" or "sign" key read
                    // with getString, lands in the catch and shows the payment-failed toast.
                    try {
                        if (TextUtils.equals("1", rtnMsg)) {
                            if (TextUtils.equals("支付宝", payment)) {
                                JSONObject obj = new JSONObject(result);
                                PayWayAliPayV1 payAli = new PayWayAliPayV1(mContext,"");
                                // The Alipay order string is the "message" field of the reply; the
                                // listener below then opens CashierDeskActivity with the outcome.
                                payAli.fromNetPayInfo(obj.getString("message"));
                                payAli.setListener(new PayStatusListener() {
                                    @Override
                                    public void onSuccess(String info, String data) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("tab", "payResult");
                                        bundle.putString("page", "充值");
                                        // A data value of "9000" builds a success bundle with
                                        // stateCode 2 and "充值成功！"; any other value gives stateCode
                                        // 1 and an empty info.
                                        if (TextUtils.equals("9000", data)) {
                                            bundle.putString("state", "支付成功");
                                            bundle.putInt("stateCode", 2);
                                            bundle.putString("info", "充值成功！");
                                        } else {
                                            bundle.putString("state", "支付失败");
                                            bundle.putInt("stateCode", 1);
                                            bundle.putString("info", "");
                                        }
                                        StartActUtil.activityStart(mContext, CashierDeskActivity.class, bundle);
                                    }
                                });
                            } else if (TextUtils.equals("微信支付", payment)) {
                                JSONObject obj = new JSONObject(result);
                                PayWayWeChat payWayWeChat = new PayWayWeChat(mContext);

                                HashMap<String, String> mapParam = new HashMap<>();

                                // Six fields use optString and become "" if missing; only "sign"
                                // uses getString and throws if it is absent.
                                mapParam.put("appid", obj.optString("appid"));
                                mapParam.put("noncestr", obj.optString("noncestr"));
                                mapParam.put("package", obj.optString("package"));
                                mapParam.put("partnerid", obj.optString("partnerid"));
                                mapParam.put("prepayid", obj.optString("prepayid"));
                                mapParam.put("timestamp", obj.optString("timestamp"));
                                mapParam.put("sign", obj.getString("sign"));

                                payWayWeChat.fromNetPayInfo(mapParam);
                            } else {
                                ToastUtils.getInstance().msg(result);
                            }
                        } else {
                            ToastUtils.getInstance().msg(result);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().msg("支付失败请重试！");
                    }
                }
                @Override
                public void onLoadState(int state, String strError) {
                    // The loading view is first hidden for every state, then shown again only for
                    // state 1; states 3 and 4 show strError in a toast, and any other state leaves
                    // it hidden.
                    if (vLoading != null)
                        vLoading.setVisibility(View.GONE);
                    if (state == 1) {
                        if (vLoading != null)
                            vLoading.setVisibility(View.VISIBLE);
                    } else if (state == 4 || state == 3) {
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }

}
