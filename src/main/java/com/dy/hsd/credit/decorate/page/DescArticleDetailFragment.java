/*
 * Shows one article detail page: a title bar that finishes the activity, title and time text, and
 * a WebView for the body. setRequestParam stores the id and fetches at once, while fromNetGetData
 * fetches only on its first call. Each fetch posts the id, parses the reply with Gson and passes
 * the built HTML to setWebData, which loads a fallback page, a URL or inline HTML.
 */
package com.dy.hsd.credit.decorate.page;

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

public class DescArticleDetailFragment extends DyBasePager {

	private TextView mTxtTitle;
	private ImageView mImgAuthor;
	private TextView mTxtAuthor;
	private TextView mTxtTime;
	private WebView mWebView;

	/**
	 * Overwritten with the server's title on each successful fetch, so the title passed in is kept
	 * only until a reply arrives.
	 */
	private String dataTitle;
	private String dataDId;

	@Override
	protected View titleBarSet() {
		DyTitleText titleBar = new DyTitleText(mContext);

		titleBar.setTxtTitleName("文章详情");
		titleBar.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		return titleBar;
	}

	@Override
	protected int onCreateViewId() {
		return R.layout.mine_diary_details;
	}

	public void setRequestParam(String id, String title) {
		this.dataDId = id;
		this.dataTitle = title;
		// Fetches right away instead of waiting for fromNetGetData, so the views must already
		// exist, because the reply writes to mTxtTitle and mTxtTime.
		initDataSDHZDetail();
	}

	@Override
	protected void onCreateViewContent(View view) {
		mTxtTitle = (TextView) view.findViewById(R.id.text_title);
		mTxtAuthor = (TextView) view.findViewById(R.id.text_author);
		mTxtTime = (TextView) view.findViewById(R.id.text_time);
		mImgAuthor = (ImageView) view.findViewById(R.id.img_author);
		mWebView = (WebView) view.findViewById(R.id.web_view);

		mTxtAuthor.setVisibility(View.GONE);
		mImgAuthor.setVisibility(View.GONE);
	}

	@Override
	protected void fromNetGetData() {
		if (mTxtTitle.getTag() == null) {// 首次访问
			initDataSDHZDetail();
			mTxtTitle.setTag(1);
		}
	}

	private void initDataSDHZDetail() {

		String reqUrl = AppConfig.url1 + "m=MemberApi&c=Home&a=adv_info";
		RequestParams params = new RequestParams(reqUrl);
		params.addParameter("article_id", this.dataDId);

		NetRequestXUtil req = new NetRequestXUtil(mContext);
		req.requestPost(params, new NetRequestXUtilListener() {

			@Override
			public void onSuccess(String result, String rtnMsg) {
				try {
					// A return message of "1" marks success; any other value shows result itself
					// as a toast.
					if (TextUtils.equals("1", rtnMsg)) {
						Gson gson = new Gson();

						DetailArticleInfo bean = gson.fromJson(result, DetailArticleInfo.class);

						if (bean != null) {
							dataTitle = bean.getArticle_title();
							String dataTime = "";
							try {
								// The time is parsed as seconds and multiplied by 1000 to get
								// milliseconds, so 1500000000 becomes 1500000000000; a missing or
								// non-numeric value leaves the time text empty.
								long date = Long.parseLong(bean.getArticle_time());
								dataTime = DateUtil.init().format24(date * 1000);
							} catch (Exception e) {
							}

							String vid = bean.getMovie();
							String desc = "";

							if (TextUtils.isEmpty(bean.getDescinfo())) {
								desc = "";
							} else {
								desc = bean.getDescinfo();
							}
							// The video tag is added only when a movie is set, and htmlEncode
							// stops quotes from closing src.
							if (!TextUtils.isEmpty(vid)) {
								desc = desc + "<p><video class=\"edui-upload-video  vjs-default-skin video-js\" controls=\"\" preload=\"none\" width=\"420\" height=\"280\" " + "src=\"" + TextUtils.htmlEncode(String.valueOf(vid)) + "\" data-setup=\"{}\"></video></p>";
							}

							mTxtTitle.setText(dataTitle);
							mTxtTime.setText(dataTime);
							setWebData(desc);

						}
					} else {
						ToastUtils.getInstance().msg(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.getInstance().msg("网络故障101");
				}
			}

			@Override
			public void onLoadState(int state, String strError) {
				showViewLoading(false);

				// Loading is hidden first for every state and shown again only for state 1, while
				// states 4 and 5 also show the error text.
				if (state == 1) {
					showViewLoading(true);
				} else if (state == 4 || state == 5) {
					ToastUtils.getInstance().msg(strError);
				}
			}
		});
	}

	/**
	 * 获取图片地址的网页显示
	 */
	private void setWebData(List<String> listUrl, int pid) {
		if (listUrl != null) {
			// Each entry other than the one at index pid becomes a full-width img tag. The entry
			// at pid is appended as raw text with no encoding or wrapping, and a pid outside the
			// list range wraps every entry.
			String strImgAttr = "<img style='width:100%;'  alt=\"" + "\" width='" + 901 + "' height='" + 782 + "' src='";
			StringBuilder buildImgH = new StringBuilder();
			buildImgH.append("<p>");
			for (int i = 0; i < listUrl.size(); i++) {
				if (i == pid) {
					buildImgH.append(listUrl.get(i));
				} else {
					buildImgH.append(strImgAttr + TextUtils.htmlEncode(String.valueOf(listUrl.get(i))) + "' />");
				}
			}
			buildImgH.append("</p>");
			setWebData(buildImgH.toString());
		} else {
			setWebData((String) null);
		}
	}

	/**
	 * 设置H5展现，可加载富文本H5或外部H5
	 */
	private void setWebData(String goodsDesc) {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		// 设置支持缩放
		webSettings.setSupportZoom(false);
		webSettings.setLoadWithOverviewMode(true);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// This later call replaces the SINGLE_COLUMN algorithm set above, using TEXT_AUTOSIZING on
		// KitKat and newer and NORMAL before that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		// Null or empty content shows the bundled webview404.html; text starting with "http" is
		// loaded as a URL; anything else is wrapped by getHtmlData and loaded inline with no base
		// URL.
		if (TextUtils.isEmpty(goodsDesc)) {
			mWebView.loadUrl("file:///android_asset/html5/webview404.html");
		} else {
			if (goodsDesc.startsWith("http")) {
				mWebView.loadUrl(goodsDesc);
			} else {
				mWebView.loadDataWithBaseURL(null, getHtmlData(goodsDesc), "text/html", "utf-8", null);
			}
		}
	}

	private String getHtmlData(String bodyHTML) {
		// The viewport meta fits the page to the device width, and the style caps images at the
		// screen width while keeping their aspect ratio.
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " + "<style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}
}
