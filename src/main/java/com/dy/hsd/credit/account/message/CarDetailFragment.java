/*
 * Shows the detail page for one used car or house listing, chosen by the "id" argument.
 * onCreateViewContent binds the views, reads the member id from shared preferences and points the
 * WebView at the carinfo page. fromNetGetData then fetches CamperDetail, but only while beanDetail
 * is null, and parses it with Gson. setDataToUI fills in the title, the spec line, the price, the
 * owner, the banner and dataPhone. The call icon reads dataPhone to build a dialog that opens the
 * dialer. onStart and onStop start and stop the banner's autoplay.
 */
package com.dy.hsd.credit.account.message;

import android.app.Dialog;
import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.GlideImageLoader;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.HouseCarBean;
import com.dy.hsd.credit.account.bean.HouseCarThingBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CarDetailFragment extends DyBasePager {

    //头
    private String dataMid;
    private String dataId;
    /**
     * Contact number of the loaded listing. It stays null until setDataToUI runs, so tapping the
     * call icon earlier only shows the "no phone" toast.
     */
    private String dataPhone;

    //ui
    private TextView txtInfo;
    private TextView txtUnit;
    private TextView txtTitle;
    private TextView txtMoney;
    private TextView txtName;
    private TextView txtPhone;
    private ImageView imgCall;

    private Banner mBanner;
    private WebView mWebView;

    /**
     * Cached detail response. Once it is non-null, fromNetGetData does not fetch again for this
     * fragment instance.
     */
    private HouseCarBean beanDetail;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= 21) {
        }
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName("详情");
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button is handled. It hands code 0 to the host's page listener.
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    }
                }
            }
        });
        return dyTitleText;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_msg_detail_car;
    }

    @Override
    protected void onCreateViewContent(View contentView) {
        //参数
        dataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (getArguments() != null) {
            dataId = getArguments().getString("id");
        }

        mBanner = (Banner) contentView.findViewById(R.id.car_banner);

        txtTitle = (TextView) contentView.findViewById(R.id.car_txt_title);
        txtInfo = (TextView) contentView.findViewById(R.id.car_txt_info);
        txtMoney = (TextView) contentView.findViewById(R.id.car_txt_money);
        txtUnit = (TextView) contentView.findViewById(R.id.car_txt_unit);
        // Hidden by default. setDataToUI makes it visible only for house listings (type "1").
        txtUnit.setVisibility(View.GONE);

        txtName = (TextView) contentView.findViewById(R.id.car_txt_name);
        txtPhone = (TextView) contentView.findViewById(R.id.car_txt_tell);
        imgCall = (ImageView) contentView.findViewById(R.id.car_img_call);

        mWebView = (WebView) contentView.findViewById(R.id.car_web_view);

        // Without an id the WebView is never loaded. setWebData(String) decides by prefix whether
        // the string is loaded as a URL or wrapped as HTML.
        if (!TextUtils.isEmpty(dataId)) {
            String url = AppConfig.url1 + "m=MemberApi&c=User&a=carinfo&id=";
            setWebData(url + dataId);
        }

        //Listen
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever dataPhone holds at tap time, so the number always comes from the
                // latest detail load.
                initDialogCall(true, dataPhone);
            }
        });

    }

    @Override
    protected void fromNetGetData() {
        // A failed or unparsed request leaves beanDetail null, so the next fromNetGetData call
        // retries.
        if (beanDetail == null) {
            initDataCarHouse();
        }
    }

    /**
     * 获取二手房车
     */
    private void initDataCarHouse() {
        // The member id and the listing id are both added as body parameters, and the request is
        // sent through NetRequestXUtil with HttpMethod.GET.
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=User&a=CamperDetail");
        params.addBodyParameter("member_id", dataMid);
        params.addBodyParameter("id", dataId);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.GET, params, new NetRequestXUtilListener() {
            @Override
            public void onLoadState(int state, String msg) {
                // The loading view is hidden first and shown again only for state 1. States 3 and
                // 4 surface msg as a toast, and any other state just leaves the loader hidden.
                showViewLoading(false);

                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(msg);
                }
            }

            @Override
            public void onSuccess(String result, String code) {
                try {
                    //数据
                    if (TextUtils.equals("1", code)) {
                        Gson gson = new Gson();
                        beanDetail = gson.fromJson(result, HouseCarBean.class);
                        setDataToUI(beanDetail);
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    Log.e("CarDetailFragment", "detail parse failed", e);
                    ToastUtils.getInstance().msg("数据加载失败");
                }
            }
        });
    }

    /**
     * 显示详情信息
     */
    private void setDataToUI(HouseCarBean itemBean) {
        // A null bean leaves every view as the layout defined it.
        if (itemBean != null) {
            //Title
            txtTitle.setText(itemBean.getWeb_title());

            //内容
            String info = "";
            // Type "2" fills the car fields and type "1" the house fields. Any other type leaves
            // info empty and the price, owner and phone views unchanged.
            HouseCarThingBean thingBean = itemBean.getWeb_deatil();
            if (thingBean != null) {
                if (TextUtils.equals("2", itemBean.getType())) {
                    // Example: time "2018", run "3万公里", volume "1.5T" and type "自动" produce
                    // "2018&nbsp;&nbsp;3万公里\r\r1.5T&nbsp;&nbsp;自动", which displays as "2018  3万公里
                    // 1.5T  自动".
                    info = dataString(thingBean.getCar_time());
                    // info is later passed to Html.fromHtml, so "&nbsp;" renders as a
                    // non-collapsing space. The "\r\r" is ordinary whitespace to that parser.
                    info += "&nbsp;&nbsp;";
                    info += dataString(thingBean.getCar_run());
                    info += "\r\r";
                    info += dataString(thingBean.getCar_volume());
                    info += "&nbsp;&nbsp;";
                    info += dataString(thingBean.getCar_type());

                    //价格
                    txtUnit.setVisibility(View.GONE);
                    // An empty price still gets the unit suffix, so the view shows just "万".
                    txtMoney.setText(dataString(thingBean.getCar_price()) + "万");

                    //车主
                    txtName.setText("车主:" + dataString(thingBean.getCar_householder()));
                    txtPhone.setText("电话:" + dataString(thingBean.getCar_contact()));

                    //phone
                    dataPhone = thingBean.getCar_contact();
                } else if (TextUtils.equals(itemBean.getType(), "1")) {
                    // Example: room type "三室" with tiji "120㎡" gives "三室(120㎡)". An empty tiji
                    // gives "三室()".
                    info = dataString(thingBean.getRoom_type()) + "(" + dataString((thingBean.getRoom_tiji())) + ")";

                    //价格
                    txtUnit.setVisibility(View.VISIBLE);
                    txtMoney.setText(dataString(thingBean.getRoom_price()) + "万");
                    // Unlike the other fields, the unit is not passed through dataString, so a
                    // null unit goes straight to setText.
                    txtUnit.setText(thingBean.getRoom_unit());

                    //房主
                    txtName.setText("房主:" + dataString(thingBean.getRoom_householder()));
                    txtPhone.setText("电话:" + dataString(thingBean.getRoom_contact()));

                    //phone
                    dataPhone = thingBean.getRoom_contact();
                }
            } else {
                // When the listing has no detail object, only the price shows a placeholder. info
                // stays "", so the spec line renders empty.
                txtMoney.setText("--");
            }
            txtInfo.setText(Html.fromHtml(info));

            //Banner
            List<String> urls = new ArrayList<>();
            // getShow_pic() is dereferenced without a check. A null list throws here and lands in
            // onSuccess's catch block.
            for (int i = 0; i < itemBean.getShow_pic().size(); i++) {
                urls.add(itemBean.getShow_pic().get(i).getPic());
            }
            initBanner(urls);

        }

    }

    /**
     * 空值转为空串
     */
    private String dataString(String data) {
        // Returns "" for both null and "", and returns any other string unchanged.
        return TextUtils.isEmpty(data) ? "" : data;

    }

    /**
     * Banner
     */
    private void initBanner(List<String> listStr) {
        // The banner is rebuilt with the given URLs, uses Glide for loading and auto-advances
        // every 3500 ms.
        mBanner.setImageLoader(new GlideImageLoader())
                .setBannerAnimation(AccordionTransformer.class)
                .setBannerStyle(1)
                .setIndicatorGravity(7)
                .setImages(listStr).isAutoPlay(true).setDelayTime(3500).start();
    }



    @Override
    public void onStart() {
        super.onStart();
        // mBanner is null until onCreateViewContent has bound the views, so the start and stop
        // calls are guarded.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    //查看、咨询电话
    private Dialog mDialogPhone;
    private TextView dialogTxt1;
    private TextView dialogTxt2;
    private TextView dialogTxt3;

    private void initDialogCall(boolean isShow, final String phone) {
        // An empty or null number only shows a toast and opens no dialog.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().msg("未找到店铺电话");
            return;
        }
        // Built only on the first call. The content text keeps the number from that first build,
        // while the dial button below is rebound on every call.
        if (mDialogPhone == null) {
            View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_two_button, null);
            dialogTxt2 = (TextView) promptView.findViewById(R.id.tv_content);
            dialogTxt1 = (TextView) promptView.findViewById(R.id.tv_title);
            dialogTxt3 = (TextView) promptView.findViewById(R.id.tv_ok);
            dialogTxt1.setText("咨询电话");
            dialogTxt2.setText(phone);
            dialogTxt3.setText("拨打");
            TextView tv_no = (TextView) promptView.findViewById(R.id.tv_no);
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogPhone.dismiss();
                }
            });
            mDialogPhone = new Dialog(getActivity(), R.style.Dialog_Dy_bottom);
            mDialogPhone.setContentView(promptView);
            mDialogPhone.setCanceledOnTouchOutside(false);
        }
        // Rebinding on each call means dialing always uses the phone argument of the latest call.
        dialogTxt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogPhone.dismiss();
                call(phone);
            }
        });
        // With isShow false the dialog is prepared but not displayed.
        if (isShow) {
            mDialogPhone.show();
        }
    }

    /**
     * 拨打电话
     */
    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds one <p> of full-width img tags. The entry at index pid is appended as raw text
     * instead of being wrapped. Example: ["a","b"] with pid 0 gives "<p>a<img ... src='b' /></p>".
     * A null list falls through to the local 404 page.
     */
    private void setWebData(List<String> listUrl, int pid) {
        if (listUrl != null) {
            String strImgAttr = "<img style='width:100%;'  alt=\"\" width='901' height='782' src='";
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
            setWebData(buildImgH.toString());
        } else {
            setWebData(null);
        }
    }

    private void setWebData(String goodsDesc) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // This layout algorithm is replaced a few lines below according to the API level.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Empty input loads the bundled 404 asset. A string starting with "http" is loaded as a
        // URL, and anything else is treated as body HTML.
        if (TextUtils.isEmpty(goodsDesc)) {
            mWebView.loadUrl("file:///android_asset/html5/webview404.html");
        } else if (goodsDesc.startsWith("http")) {
            mWebView.loadUrl(goodsDesc);
        } else {
            // The HTML is loaded with a null base URL, so relative links in it have nothing to
            // resolve against.
            mWebView.loadDataWithBaseURL(null, getHtmlData(goodsDesc), "text/html", "utf-8", null);
        }
    }

    /**
     * Wraps the body in a page with a device-width viewport and an img rule capping images at 100%
     * width, so pictures fit the screen.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
