/*
 * Shows a diary, picture, case or video entry, either straight from fragment arguments or from the
 * server. onCreateViewId reads the arguments, titleBarSet picks the header text from them, and
 * onCreateViewContent renders at once when a title was passed in. Only when no title argument
 * exists does fromNetGetData choose an endpoint by articleType, post the id, and map that type's
 * JSON fields onto title, time and body. Both paths end in setWebData, which configures the
 * WebView and loads a URL, a local error page, or HTML wrapped by getHtmlData.
 */
package com.dy.hsd.credit.common.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.DateUtil;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.decorate.bean.DetailArticleInfo;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 日记、美图、案例
 */
public class ArticleWebFragment extends DyBasePager {

    private WebView mWebView;


    /**
     * Entry id sent to the server, keyed as article_id for video and as id for every other type.
     */
    private String dataDId;
    private String dataTitle;
    private String dataTime;
    /**
     * "diary", "picture", "case" and "video" each select a title text and an endpoint; any other
     * value gets the generic title and aborts the fetch with a toast.
     */
    private String dataType;
    /**
     * Body from the arguments; the network callback declares its own local of the same name, so
     * this field keeps the argument value.
     */
    private String dataContent;
    /**
     * Value of the "context" argument; when non-empty it overrides the type-based title bar text.
     */
    private String dataT;

    private TextView mTxtTitle, mTxtAuthor, mTxtTime;
    private ImageView mImgAuthor;

    @Override
                 protected View titleBarSet() {
        DyTitleText tv = new DyTitleText(mContext);
        // dataT and dataType are set only in onCreateViewId; if this runs earlier both are null,
        // no branch matches and the generic title is shown.
        if (!TextUtils.isEmpty(dataT)) tv.setTxtTitleName(dataT);
        else if (TextUtils.equals("diary", dataType)) {
            tv.setTxtTitleName("日记详情");
        } else if (TextUtils.equals("picture", dataType)) {
            tv.setTxtTitleName("美图详情");
        } else if (TextUtils.equals("case", dataType)) {
            tv.setTxtTitleName("案例详情");
        }else if (TextUtils.equals("video", dataType)) {
            tv.setTxtTitleName("视频详情");
        } else tv.setTxtTitleName("详情");
        tv.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // Clicking the title bar finishes the whole hosting activity.
                getActivity().finish();
            }
        });
        return tv;
    }


    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataDId = getArguments().getString("articleId");
            dataType = getArguments().getString("articleType");
            dataTitle = getArguments().getString("title");
            dataTime = getArguments().getString("time");
            dataContent = getArguments().getString("content");
            dataT = getArguments().getString("context");
        }

        return R.layout.mine_diary_details;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // 查看详情
        mTxtTitle = (TextView) view.findViewById(R.id.text_title);
        mTxtAuthor = (TextView) view.findViewById(R.id.text_author);
        mTxtTime = (TextView) view.findViewById(R.id.text_time);
        mImgAuthor = (ImageView) view.findViewById(R.id.img_author);
        mWebView = (WebView) view.findViewById(R.id.web_view);

        // Author name and avatar are hidden, so only title, time and body are shown.
        mTxtAuthor.setVisibility(View.GONE);
        mImgAuthor.setVisibility(View.GONE);

        // A non-empty title argument means the caller supplied the whole entry, so it renders here
        // without any request.
        if (!TextUtils.isEmpty(dataTitle)) {
            mTxtTitle.setText(dataTitle);
            try {
                // Only values of ten or more characters are treated as epoch seconds, e.g.
                // "1234567890" is parsed and multiplied by 1000. Shorter text is shown as given,
                // and a null or non-numeric value becomes "".
                if (dataTime.length() > 9) {
                    long date = Long.parseLong(dataTime);
                    dataTime = DateUtil.init().format24d(date * 1000);
                }
            } catch (Exception ee) {
                dataTime = "";
            }
            mTxtTime.setText(dataTime);
            setWebData(dataContent);
        }
    }

    @Override
    protected void fromNetGetData() {
        // The request runs only when no title argument exists; an empty but non-null title neither
        // renders above nor triggers a fetch, so the body stays blank.
        if (dataTitle == null) {
            initDataSDHZDetail();
        }
    }

    private void initDataSDHZDetail() {

        String reqUrl;
        // The endpoint follows dataType, and video uses the same adv_info endpoint as
        // ArticleH5Fragment; a null or unknown type toasts and returns before any request is
        // built.
        if (TextUtils.equals("diary", dataType)) {
            reqUrl = AppConfig.url1 + "m=HuizhuangApi&c=Index&a=rijiInfo";
        }else if(TextUtils.equals("picture", dataType)){
            reqUrl = AppConfig.url1 + "m=HuizhuangApi&c=Index&a=articleInfo";
        } else if(TextUtils.equals("case", dataType)){
            reqUrl = AppConfig.url1 + "m=HuizhuangApi&c=Index&a=anliInfo";
        }else if(TextUtils.equals("video", dataType)){
            reqUrl = AppConfig.url1 + "m=MemberApi&c=Home&a=adv_info";
        }else{
            ToastUtils.getInstance().msg("数据丢失");
            return;
        }

        RequestParams params = new RequestParams(reqUrl);
        if(TextUtils.equals("video", dataType))
            params.addParameter("article_id", dataDId);
        else params.addParameter("id", dataDId);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0, String rtnMsg) {
                try {
                    // "1" is the only accepted success code; any other value shows result0 itself
                    // as the toast.
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        DetailArticleInfo bean = gson.fromJson(result0, DetailArticleInfo.class);
                        if (bean != null) {
                            String dataContent;
                            // 获取对象信息
                            if(TextUtils.equals("case", dataType)){

                                    // Case entries keep their title, body and time in title, info
                                    // and add_time.
                                    dataTitle = bean.getTitle();
                                    dataContent = bean.getInfo();
                                    try {
                                        // Times are seconds scaled to milliseconds, e.g. "120"
                                        // becomes 120000; a missing or non-numeric value leaves
                                        // the time empty.
                                        long date = Long.parseLong(bean.getAdd_time());
                                        dataTime = DateUtil.init().format24(date * 1000);
                                    } catch (Exception ee) {
                                        dataTime = "";
                                    }
                            }
                            else if(TextUtils.equals("video", dataType)){
                                    // Video entries build the same description-plus-video markup
                                    // as ArticleH5Fragment, with movie HTML-escaped and a null
                                    // movie turned into the text "null".
                                    dataTitle = bean.getArticle_title();
                                    String vid = bean.getMovie();
                                    String tempInfo = TextUtils.isEmpty(bean.getDescinfo()) ? "" : bean.getDescinfo();
                                    dataContent = (tempInfo +
                                            "<p><video class=\"edui-upload-video  vjs-default-skin video-js\" controls=\"\" " +
                                            "preload=\"none\" width=\"420\" height=\"280\"" +
                                            " src=\"" + TextUtils.htmlEncode(String.valueOf(vid)) + "\" data-setup=\"{}\"></video></p>");
                                try {
                                    long date = Long.parseLong(bean.getArticle_time());
                                    dataTime = DateUtil.init().format24(date * 1000);
                                } catch (Exception ee) {
                                    dataTime = "";
                                }
                            }
                            else {
                                // "diary","picture"
                                dataTitle = bean.getArticle_title();
                                // Diary and picture entries share article_title and
                                // article_content.
                                dataContent = bean.getArticle_content();
                                try {
                                    long date = Long.parseLong(bean.getAdd_time());
                                    dataTime = DateUtil.init().format24(date * 1000);
                                } catch (Exception ee) {
                                    // When add_time is missing or not numeric, article_time is
                                    // tried before the time is left empty.
                                    try {
                                        long date = Long.parseLong(bean.getArticle_time());
                                        dataTime = DateUtil.init().format24(date * 1000);
                                    } catch (Exception ef) {
                                        dataTime = "";
                                    }
                                }
                            }

                            // dataTitle and dataTime were overwritten above, so the fields now
                            // hold the server values rather than any argument values.
                            mTxtTitle.setText(dataTitle);
                            mTxtTime.setText(dataTime);
                            setWebData(dataContent);
                        }
                    } else {
                        ToastUtils.getInstance().msg(result0);
                    }
                } catch (Exception ee) {
                    // Any exception while parsing or filling views is printed and replaced by a
                    // generic network-fault toast.
                    ee.printStackTrace();
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The indicator is hidden on every state change and shown again only for state 1;
                // states 4 and 5 also toast strError.
                showViewLoading(false);
                if (state == 1)
                    showViewLoading(true);
                else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    // 构造一组图片
    private void setWebData(List<String> listUrl, int pid) {
        // Each URL becomes a full-width img tag inside one paragraph, except index pid, which is
        // appended as raw markup; a pid outside the list makes every entry an image. A null list
        // shows the error page, and an empty list yields "<p></p>".
        if (listUrl != null) {
            String strImgAttr = "<img style='width:100%;'  alt=\"\" width='901' height='782' src='";
            StringBuilder buildImgH = new StringBuilder();
            buildImgH.append("<p>");
            for (int i = 0; i < listUrl.size(); i++) {
                if (i == pid) {
                    // 这里可以插入Gif
                    buildImgH.append(listUrl.get(i));
                } else buildImgH.append(strImgAttr + listUrl.get(i) + "' />");
            }
            buildImgH.append("</p>");
            setWebData(buildImgH.toString());
        } else setWebData(null);
    }


    // 加载webView, 支持网络与Html
    private void setWebData(String goodsDesc) {
        // Settings are reapplied on every load; the SDK-dependent layout choice below replaces
        // SINGLE_COLUMN.
        WebSettings webSettings = mWebView.getSettings();

        //设置为 true，将使WebView支持javascript中的window.open()（打开新view或跳转到外部浏览器）
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置为 true，将适应页面到一个view更宽的窗口，对方页面有足够的支持。
        webSettings.setUseWideViewPort(true);
        //设置布局,设置为单栏
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放
        webSettings.setDisplayZoomControls(false);
        // js支持
        webSettings.setJavaScriptEnabled(true);
        // 是否允许访问文件数据
        webSettings.setAllowFileAccess(false);
        // 设置wabview支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 是否禁止缩放
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        //设置编码格式
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // 自适应屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);


        // Null or empty content loads the bundled error page, and text starting with "http" loads
        // as a URL. Anything else is wrapped as HTML and loaded with a null base URL, so its
        // relative links have nothing to resolve against.
        if (TextUtils.isEmpty(goodsDesc)) {
            mWebView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (goodsDesc.startsWith("http")) {
            mWebView.loadUrl(goodsDesc);
        } else {
            // 显示详情页面
            mWebView.loadDataWithBaseURL(null, getHtmlData(goodsDesc), "text/html", "utf-8", null);
        }
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta fits the page to the device width with user scaling off, and the img
        // rule caps images at screen width.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

}
