/*
 * Shows the description of one decoration package in a WebView. onCreateViewId takes packId from
 * the arguments, and onCreateViewContent looks up the text and web views. fromNetGetData requests
 * the package once, using the text view's tag as a done flag. initDataNet posts the id, takes the
 * first element's info field, turns it into text with Html.fromHtml and hands it to setWebData.
 * setWebData then loads a URL, a local 404 page, or the text wrapped by getHtmlData.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 家装套餐详情
 */
public class PackDetailFragment extends DyBasePager {
    private String mDataPid;
    private WebView mWebView;
    private TextView txtView ;

    @Override
    protected int onCreateViewId() {
        if(getArguments() != null){
            // Read before the layout id is returned; without arguments mDataPid stays null.
            mDataPid = getArguments().getString("packId");
        }
        return R.layout.decorate_pack_desc;
    }

    @Override
    protected void onCreateViewContent(View view) {
        txtView = (TextView) view.findViewById(R.id.txt_view);

        mWebView = (WebView) view.findViewById(R.id.web_view);
    }


    @Override
    protected void fromNetGetData() {
        // The tag is null until the first request and is then set to 1, so later calls skip the
        // fetch. A null txtView, before the view exists, also skips it.
        if(txtView != null &&txtView.getTag() == null){
            initDataNet();
            txtView.setTag(1);
        }
    }

    private void initDataNet() {
        String url = AppConfig.url1 + "m=HuizhuangApi&c=Index&a=taocanInfo";

        RequestParams params = new RequestParams(url);
        params.addParameter("id", mDataPid);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray array = new JSONArray(result);
                        // Only the first element of the reply array is used. getString throws when
                        // info is missing; the catch below swallows that, leaving the web view
                        // unloaded.
                        if(array != null && array.length() > 0){
                            JSONObject propObj = array.getJSONObject(0);

                            String info = propObj.getString("info");
                            if(!TextUtils.isEmpty(info)){
                                // fromHtml decodes entities and drops tags. Entity-escaped markup
                                // such as "&lt;p&gt;" therefore reaches setWebData as real "<p>"
                                // markup.
                                setWebData(Html.fromHtml(info).toString());
                            }
                        }
                    }else {
                        // A reply other than "1" shows the raw result text as a toast.
                        ToastUtils.getInstance().msg(result);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Loading is hidden first; state 1 re-shows it, and states 4 and 5 toast strError.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });

    }

    /**
     * Builds one paragraph of images from listUrl. The entry at index pid is inserted as raw
     * markup, and every other entry becomes the src of a full-width img tag. Example: ["a","b"]
     * with pid 0 gives "<p>a<img ... src='b' /></p>". A null list loads the 404 page.
     */
    private void setWebData(final List<String> listUrl, int pid) {
        String strImgAttr = "<img style='width:100%;'  alt=\"\" width='901' height='782' src='";
        String strDataBody = "";
        if(listUrl != null){
            StringBuilder buildImgH = new StringBuilder();
            buildImgH.append("<p>");
            for (int i = 0; i < listUrl.size(); i++) {
                if (i == pid) {
                    buildImgH.append(listUrl.get(i));
                } else {
                    buildImgH.append(strImgAttr + listUrl.get(i) + "' />");
                }
            }
            buildImgH.append("</p>");
            strDataBody = buildImgH.toString();
            setWebData(strDataBody);
        }else {
            setWebData(null);
        }
    }

    /**
     * 加载URL
     *
     * @param goodsDesc
     */
    private void setWebData(final String goodsDesc) {
        // Settings persist on mWebView, so JavaScript is turned on here at each call and only
        // turned off again in the inline-markup branch below.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//JS打开窗口

        webSettings.setUseWideViewPort(true);//WebView 使用页面的广域
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);//不显示缩放控件
        webSettings.setJavaScriptEnabled(true);//支持JavaScrip调用
        webSettings.setAllowFileAccess(false);    // 设置不可访问文件
        webSettings.setBuiltInZoomControls(true); // 设置支持使用Zoom控制
        webSettings.setSupportZoom(false); //设置缩放功能

        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小(这2行,图片自动缩放)


        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // On API 19 and above TEXT_AUTOSIZING replaces the SINGLE_COLUMN algorithm set above;
        // below that, NORMAL does.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Null or empty content loads the bundled 404 page and stops.
        if (TextUtils.isEmpty(goodsDesc)) {
            mWebView.loadUrl("file:///android_asset/html5/webview404.html");
            return;
        }
        // Any text starting with "http", including "https", is loaded as a URL with JavaScript
        // still enabled.
        if (goodsDesc.startsWith("http")) {
            mWebView.loadUrl(goodsDesc);
        } else {
            String context = getHtmlData(goodsDesc);
            // JavaScript and automatic window opening are switched off before inline markup is
            // loaded with a null base URL.
            webSettings.setJavaScriptEnabled(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            mWebView.loadDataWithBaseURL(null, context, "text/html", "utf-8", null);
        }
    }

    /**
     * 包括样式
     *
     * @param bodyHTML
     * @return
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport meta fixes the page to device width with zoom disabled. The img rule caps
        // images at the screen width, so wide pictures don't force horizontal scrolling.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
