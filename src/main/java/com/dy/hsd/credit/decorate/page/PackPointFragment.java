/*
 * Shows a pack's highlights: title, current and struck-through market price, an image banner, an
 * HTML description in a WebView and a short review list. onCreateViewId reads the pack id,
 * onCreateViewContent binds the views, and fromNetGetData starts initDataSDHZ once. That request
 * fills every view from one response, using txtName's tag as the marker that the data has loaded.
 * The banner's auto-play follows onStart and onStop, and the "more" link forwards to
 * pageClickListener.
 */
package com.dy.hsd.credit.decorate.page;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.GlideImageLoader;
import android.dy.util.ToastUtils;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.decorate.adapter.PackEvaluateListAdapter;
import com.dy.hsd.credit.decorate.bean.DetailEvaluateBean;
import com.dy.hsd.credit.util.MyListView;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优点
 */

public class PackPointFragment extends DyBasePager{

    private Banner mTBanner;
    private TextView txtName;
    private TextView txtPrice0,txtPrice1,txtMore,txtEmpty;
    private WebView webView;
    private MyListView evaluate;
    /**
     * Read from the "packId" argument before the layout is inflated, then posted as "id".
     */
    private String dataPid;

    @Override
    protected int onCreateViewId() {

        if (getArguments() != null) {
            dataPid = getArguments().getString("packId");
        }

        return R.layout.decorate_pack_point;
    }

    @Override
    protected void onCreateViewContent(View view) {

        mTBanner=(Banner)view.findViewById(R.id.banner);

        txtName=(TextView)view.findViewById(R.id.txt_view0);

        txtPrice0=(TextView)view.findViewById(R.id.txt_view1);
        txtPrice1=(TextView)view.findViewById(R.id.txt_view2);
        // setFlags replaces the whole flag set, so anti-aliasing is passed again together with the
        // strike-through for the market price.
        txtPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        txtMore=(TextView)view.findViewById(R.id.txt_view3);
        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; the click then does nothing.
                if (pageClickListener!= null) {
                    // index=21时将查看更多点评
                    pageClickListener.operate(21,"evaluation");
                }

            }
        });
        txtEmpty=(TextView)view.findViewById(R.id.txt_empty);
        evaluate=(MyListView)view.findViewById(R.id.list_view);

        webView = (WebView) view.findViewById(R.id.web_view);


    }

    @Override
    protected void fromNetGetData() {
        // A non-null txtName means the views are bound, and a null tag means no successful
        // response has been applied yet.
        if (txtName!= null && txtName.getTag() == null) {
            initDataSDHZ();// 获取当前数据
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started and stops in onStop.
        if (mTBanner!= null) mTBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mTBanner!= null) mTBanner.stopAutoPlay();
    }

    /**
     * Styles the first size characters with style_text_orange and the rest with
     * style_text_orange18; for "¥\r99" and size 2 the symbol pair gets the first style and "99"
     * the second. size must not exceed the text length.
     */
    private void setTextStyle(TextView txt,int size){
        SpannableString styledText = new SpannableString(txt.getText());

        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_orange), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_text_orange18), size, txt.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txt.setText(styledText);
    }

    /**
     * setBannerStyle and setIndicatorGravity get raw integers, so their meaning comes from the
     * banner library's constants.
     */
    private void setBanner(final List<String> listImgB){

        mTBanner.setBannerStyle(1)
                .setIndicatorGravity(7)
                .setImageLoader(new GlideImageLoader())
                .setBannerAnimation(Transformer.DepthPage)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // A tap opens the preview dialog with the whole image list; the tapped
                        // position is not passed on.
                        WinPreviewPhoto winDialogPhoto=new WinPreviewPhoto(mContext,getActivity());
                        winDialogPhoto.setDataPicture(listImgB);
                        winDialogPhoto.show(true);
                    }
                });


        // Images rotate every 4000 ms once start is called.
        mTBanner.setImages(listImgB)
                .isAutoPlay(true)
                .setDelayTime(4000)
                .start();

    }

    private void initDataSDHZ() {
        String reqUrl= AppConfig.url1+"m=HuizhuangApi&c=Index&a=taocanLiangDian";
        Map<String,Object> params=new HashMap<>();
        params.put("id",dataPid);
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if(TextUtils.equals("1", rtnMsg)) {
                        // The tag is set before parsing, so a partly failed parse still counts as
                        // loaded and is not requested again.
                        txtName.setTag(1);
                        JSONObject objR=new JSONObject(result);

                        // Pack info and reviews are parsed in separate try blocks, so a missing
                        // "info" object still lets the review list show, and the reverse.
                        try {
                            JSONObject objA=objR.getJSONObject("info");

                            txtName.setText(objA.getString("title"));

                            String strP0=objA.getString("price");
                            // An empty price leaves just the currency symbol and separator, and
                            // setTextStyle still covers those two characters.
                            if(TextUtils.isEmpty(strP0)){
                                strP0="";
                            }
                            txtPrice0.setText("¥\r"+strP0);
                            setTextStyle(txtPrice0,"¥\r".length());

                            String aa=objA.getString("mark_price");
                            if(TextUtils.isEmpty(aa)){
                                aa="";
                            }
                            txtPrice1.setText("市场价:"+aa);

                            String info="";

                            if(!TextUtils.isEmpty(objA.getString("info"))){
                                // Html.fromHtml(...).toString() turns the HTML into plain text, so
                                // setWebData receives the description without its tags.
                                info=Html.fromHtml(objA.getString("info")).toString();
                            }

                            List<String> listBanner=new ArrayList<>();
                            // Banner images are the strings of "in_banner" in order; a missing
                            // array throws before setBanner and setWebData run.
                            JSONArray aryBa=objA.getJSONArray("in_banner");
                            for (int i = 0; i <aryBa.length(); i++) {
                                listBanner.add(aryBa.getString(i));
                            }
                            setBanner(listBanner);

                            setWebData(info);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            JSONObject objEval=objR.getJSONObject("eval");
                            objEval.optInt("count");

                            JSONArray aryEva=objEval.getJSONArray("info");

                            List<DetailEvaluateBean> mList=new ArrayList<>();
                            for (int i = 0; i < aryEva.length(); i++) {
                                JSONObject iObj=aryEva.getJSONObject(i);
                                DetailEvaluateBean bean = new Gson().fromJson(iObj.toString(), DetailEvaluateBean.class);
                                mList.add(bean);
                            }

                            // A new adapter is set on each response; txtEmpty shows only when the
                            // "info" array of "eval" gave no reviews.
                            evaluate.setAdapter(new PackEvaluateListAdapter(mContext,mList));
                            if(mList!=null&&mList.size()>0){
                                txtEmpty.setVisibility(View.GONE);
                            }else{
                                txtEmpty.setVisibility(View.VISIBLE);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        // When rtnMsg is not "1" the raw result string is shown as the toast text.
                        ToastUtils.getInstance().msg(result);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadState(int state, String strError) {
                showViewLoading(false);
                if(state==1){
                    showViewLoading(true);
                }else if(state==4||state==5){
                    // States 4 and 5 show their error as a toast, since this page has no empty
                    // view.
                    ToastUtils.getInstance().msg(strError);
                }

            }
        });
    }

    /**
     * Settings are applied before any content loads; the description is then treated as a link, as
     * an HTML fragment, or as absent.
     */
    private void setWebData(String goodsDesc){

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setSupportZoom(false);// 设置不支持缩放
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // On API 19 and up TEXT_AUTOSIZING replaces the SINGLE_COLUMN layout set above; older
        // versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        if (TextUtils.isEmpty(goodsDesc)) {
            // An empty description shows a bundled asset page instead of a blank view.
            webView.loadUrl("file:///android_asset/html5/webview404.html");
        } else {
            // Any text starting with "http" is loaded as a URL, not as page content.
            if (goodsDesc.startsWith("http")) {
                webView.loadUrl(goodsDesc);
            } else {
                // The charset is given as the encoding so that non-ASCII text is decoded as
                // UTF-8.
                webView.loadDataWithBaseURL(null, getHtmlData(goodsDesc), "text/html", "utf-8", null);
            }
        }
    }

    /**
     * Wraps a fragment in a full page whose viewport matches the device width and whose images
     * scale down to at most the screen width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Builds one paragraph holding a full-width image from the given URL, or an empty string when
     * the URL is empty.
     */
    private String getHtmlData(String listUrl,int pid) {
        String s;
        if (!TextUtils.isEmpty(listUrl)) {
            String strImgAttr = "<img style='width:100%;'  alt=\"\" width='901' height='782' src='";
            s = strImgAttr + listUrl + "' />";
            s = "<p>" + s + "</p>";
        } else {
            s = "";
        }
        return s;
    }

}
