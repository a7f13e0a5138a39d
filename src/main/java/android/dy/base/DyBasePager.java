/*
 * Abstract Fragment base that wraps a subclass's layout in a shared page frame with a title area,
 * a loading overlay and an error view with a retry button. onViewCreated binds these views, asks
 * the subclass for its layout id and title view, inflates the content into the content frame and
 * then hands it to onCreateViewContent. Every onResume calls fromNetGetData, and retry either
 * re-enters onResume or, with no network, shows loading for two seconds before returning to the
 * error view. Three CountDownTimers share the loadingFinish flag so that a loading overlay hidden
 * early lingers another half second.
 */
package android.dy.base;

import android.content.Context;
import android.dy.AppConfig;
import android.dy.util.NetStateUtils;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 页面基类
 * 控制页面各个用户可见数据状态
 */

public abstract class DyBasePager extends Fragment {

    protected Context mContext;

    private FrameLayout bViewContent;//主内容区域

    protected FrameLayout bViewTitle;//标题区域（可动态控制是否显示）

    private View bViewStateError, bViewStateLoad;
    private TextView bTxtError;
    //当前页面状态{0》正常，1》缺省，2>加载中,3>网络错误}
    private int mState;



    /**
     * Started only by tryAgain when the network is still down: after 2000 ms its onFinish hides
     * the loading overlay and brings back the network error view, so a retry shows visible
     * activity before failing again; the 1000 ms ticks do nothing.
     */
    private CountDownTimer loadingAgain = new CountDownTimer(2000, 1000) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            bViewStateLoad.setVisibility(View.GONE);
            showEmptyView(true, "网络错误！\n请检查网络连接");
        }
    };

    private boolean loadingFinish;
    /**
     * Marks that the loading overlay has been shown for 2000 ms; showViewLoading(true) clears
     * loadingFinish and starts this timer, and showViewLoading(false) reads the flag to choose
     * between hiding at once and hiding later.
     */
    private CountDownTimer loadingTime = new CountDownTimer(2000, 1000) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            loadingFinish = true;
        }
    };

    /**
     * Delayed hide: after 500 ms it sets loadingFinish so the nested showViewLoading(false) takes
     * the immediate-hide branch instead of starting this timer again. Example: shown at 0 s, hide
     * asked at 1 s, overlay disappears at 1.5 s; hide asked at 3 s, it disappears at once.
     */
    private CountDownTimer loadingTimeEnd = new CountDownTimer(500, 500) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            loadingFinish = true;
            showViewLoading(false);
        }
    };


    /*返回主布局的fragment-id*/
    protected abstract int onCreateViewId();

    /*创建界面的UI视图*/
    protected abstract void onCreateViewContent(View contentView);

    protected DyPagerClickListener pageClickListener;

    public void setPageClickListener(DyPagerClickListener clickListener) {
        pageClickListener = clickListener;
    }


    /*绑定到Activity*/
    @Override
    public void onAttach(Context context) {
        // Kept for inflating content and checking network state; onAttach runs before the view
        // callbacks that use it.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /*开始创建图形视图*/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared frame layout, whose resource id AppConfig.id resolves from a name;
        // the subclass layout goes inside it later in onViewCreated.
        return inflater.inflate(AppConfig.id("fmPageLay"), container, false);
    }

    /*完成绑定图形视图*/
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception while binding or building the page is caught below and turned into the
        // error view showing the exception text instead of propagating.
        try {
            //绑定各个视图控件
            bViewTitle = (FrameLayout) view.findViewById(AppConfig.id("fmPageLayTit"));
            bViewStateError = view.findViewById(AppConfig.id("fmPageError"));//错误信息视图显示
            bTxtError = (TextView) view.findViewById(AppConfig.id("fmPageErrorTv"));

            View bTryAgain = view.findViewById(AppConfig.id("fmPageErrorBtn"));
            bTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryAgain();//再次尝试获取网络数据
                }
            });

            bViewStateLoad = view.findViewById(AppConfig.id("fmPageLoading"));//加载视图显示
            //拦截加载视图的点击
            bViewStateLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            //1.加载外部xml布局内容
            bViewContent = (FrameLayout) newView(AppConfig.id("fmPageContent"), view);//内容视图加载
            // The layout id is asked for first: onCreateViewId reads the page's arguments, which its
            // title may show.
            int viewId = onCreateViewId();
            //2.加载标题导航栏
            bViewTitle.removeAllViews();
            View titleBar = titleBarSet();
            // Without a title view the whole title frame is hidden rather than left as empty
            // space.
            if (titleBar != null) {
                bViewTitle.addView(titleBar);
            } else {
                bViewTitle.setVisibility(View.GONE);
            }

            //将子类ContentView加入到FrameLayout中
            if (viewId > 0) {
                // Only a positive id is inflated; zero or a negative id leaves the content frame
                // empty and onCreateViewContent is never called. The subclass receives the
                // inflated root to find its own views.
                View pageCon = LayoutInflater.from(mContext).inflate(viewId, null);
                bViewContent.addView(pageCon);
                onCreateViewContent(pageCon);
            }

            //4.设置默认状态
            bViewStateLoad.setVisibility(View.GONE);//改变为缺省页面，不显示加载状态
            bViewStateError.setVisibility(View.GONE);//默认不显示缺省页面
            //网络不可用显示异常视图
            if (!NetStateUtils.isAvailable(mContext)) {
                // Checked only once at creation; the error view then covers the content until
                // tryAgain hides it.
                showEmptyView(true, "网络错误！\n请检查网络连接");
            }

        } catch (Exception e) {
            showEmptyView(true, "系统错误" + e.toString() + "//");
            e.printStackTrace();
        }

    }

    /*重新尝试访问网络*/
    private void tryAgain() {
        // Hides the error view first so both branches start from the same state.
        showEmptyView(false);
        if (!NetStateUtils.isAvailable(mContext)) {
            loadingAgain.start();//2秒后显示网络错误

            bViewStateLoad.setVisibility(View.VISIBLE);
        } else {
            // With network available, data is requested again through the same onResume path used
            // by the lifecycle.
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so subclasses reload their data each time the page returns to the
        // foreground, not only on first display.
        fromNetGetData();
    }

    protected abstract void fromNetGetData();// 执行网络访问检测

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
        }

    }

    /*页面标题栏设置：子类返回标题视图在基类中更新标题栏（返回空则隐藏标题栏）*/
    protected View titleBarSet() {
        // Default: no title, which makes onViewCreated hide the title frame; subclasses override
        // to supply one.
        return null;
    }


    /*创建指定id代表的view,如果是继承类通过父Pager（即继承Fragment）创建指定id则需重写*/
    protected View newView(int id, View vParent) {
        // Default lookup within the page root; onViewCreated uses it to find the content frame, so
        // overriding it changes where subclass content is placed.
        return vParent.findViewById(id);
    }


    //显示加载状态
    protected void showViewLoading(boolean show) {
        try {
            if (show) {//显示状态
                // Cancels a pending delayed hide so a new loading phase is not cut short by an
                // older hide request.
                loadingTimeEnd.cancel();
                loadingFinish = false;
                loadingTime.start();//显示两秒
                bViewStateLoad.setVisibility(View.VISIBLE);
            } else {//结束显示
                if (loadingFinish) {//如果显示超过2秒
                    bViewStateLoad.setVisibility(View.GONE);
                } else {//未满2秒则延后隐藏
                    loadingTimeEnd.start();//0.5秒后隐藏
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showEmptyView(boolean show) {
        // Null check covers calls made before onViewCreated has bound the views.
        if (bViewStateError != null) {
            if (show) {
                bViewStateError.setVisibility(View.VISIBLE);
            } else {
                bViewStateError.setVisibility(View.GONE);
            }
        }
    }

    protected void showEmptyView(boolean show, String infoHint) {
        showEmptyView(show);
        // The text is set even when hiding; a null or empty hint falls back to a fixed default
        // message.
        if (TextUtils.isEmpty(infoHint)) {
            bTxtError.setText("暂无信息");
        } else {
            bTxtError.setText(infoHint);
        }
    }


    //返回第一个参数为空或者等于“null”情况下的strDef
    protected String strNull(String info, String strDef) {
        // Example: null, "" or "null" return strDef, while "0" returns "0".
        if (TextUtils.isEmpty(info) || TextUtils.equals("null", info)) {
            return strDef;
        }
        return info;
    }


}
