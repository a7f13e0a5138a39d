/*
 * Shows one notice: it takes the member id from shared preferences and the notice id from the
 * arguments or from setArticleId, sends both in one GET request, and fills the title, time and
 * body views from the reply. The views must be bound in onCreateViewContent before a reply
 * arrives, because the success handler writes straight into them. The body is rendered as HTML,
 * and its images are fetched through URLImageParser.
 */
package com.dy.hsd.credit.account.message;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.dy.util.URLImageParser;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 消息通知-公文通知-详情
 */
public class NoticeDetailFragment extends DyBasePager {
    TextView textTitle;
    TextView textTime;
    TextView textContext;

    private String dataMid;
    private String dataId;

    /**
     * Builds the title bar. A back tap reports code 0 with an empty string to pageClickListener;
     * if no listener is set, the tap does nothing.
     */
    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("通知详情");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    }
                }
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_msg_notice_detail;
    }

    @Override
    protected void onCreateViewContent(View mRootView) {
        // The member id comes from shared-preference key uId. The notice id is read only when
        // arguments exist; otherwise it stays null until setArticleId supplies one.
        dataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        if (getArguments() != null) {
            dataId = getArguments().getString("id");
        }

        textTitle = (TextView) mRootView.findViewById(R.id.text_title);
        textTime = (TextView) mRootView.findViewById(R.id.text_time);
        textContext = (TextView) mRootView.findViewById(R.id.text_context);
    }

    @Override
    protected void fromNetGetData() {
        initDataDetail();
    }

    /**
     * Replaces the notice id and fetches the notice at once, without waiting for fromNetGetData.
     */
    public void setArticleId(String articleId) {
        this.dataId = articleId;
        initDataDetail();
    }

    //网络请求
    private void initDataDetail() {
        String sUrl = AppConfig.url1 + "m=MemberApi&c=User&a=detail";
        RequestParams params = new RequestParams(sUrl);
        params.addBodyParameter("member_id", dataMid);
        params.addBodyParameter("id", dataId);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.request(HttpMethod.GET, params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Only rtnMsg "1" counts as success. Any other rtnMsg toasts the raw result
                    // text.
                    if (TextUtils.equals("1", rtnMsg)) {
                        Gson gson = new Gson();
                        Map<String, Object> map = gson.fromJson(result, new TypeToken<Map<String, Object>>() {
                        }.getType());

                        // A missing key gives null here, and toString then throws. The catch below
                        // turns that into the parse-failure toast, and any fields already set stay
                        // on screen.
                        textTitle.setText(map.get("article_title").toString());
                        textTime.setText(map.get("article_time").toString());
                        // URLImageParser is bound to the same view, so images embedded in the body
                        // load into textContext. The null tag handler means unknown tags are
                        // ignored.
                        textContext.setText(Html.fromHtml(map.get("article_content").toString(), new URLImageParser(textContext), null));
                        // Lets a long body scroll inside the TextView itself.
                        textContext.setMovementMethod(ScrollingMovementMethod.getInstance());
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("数据解析失败");
                }
            }

            @Override
            public void onLoadState(int intType, String strError) {
                // The spinner is cleared on every state and shown again only for type 1. Types 3
                // and 4 toast the error text, and any other type just leaves the spinner hidden.
                showViewLoading(false);
                if (intType == 1) {
                    showViewLoading(true);
                } else if (intType == 4 || intType == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }
}
