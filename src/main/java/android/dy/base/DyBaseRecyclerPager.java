/*
 * Abstract Fragment base for list pages: it places an IRecyclerView in a shared frame with a title
 * area, a loading overlay and an error view with a retry button. onViewCreated binds these views,
 * adds the subclass's title and optional header, and then lets recyclerSet configure the list.
 * Each onResume calls fromNetGetData; retry either re-enters onResume or, without network, shows
 * loading for two seconds and returns to the error view. The three CountDownTimers share
 * loadingFinish to delay hiding an overlay shown under two seconds by half a second, and ending
 * the loading state also stops the list's refresh indicator. Helper methods wrap an adapter in a
 * slide-in animation adapter.
 */
package android.dy.base;

import android.content.Context;
import android.dy.AppConfig;
import android.dy.util.NetStateUtils;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dy.hsd.credit.base.recycler.adapters.AnimationAdapter;
import com.dy.hsd.credit.base.recycler.adapters.SlideInLeftAnimationAdapter;
import com.dy.hsd.credit.base.recycler.animators.SlideInLeftAnimator;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;

/**
 * 页面基类
 * 控制页面各个用户可见数据状态
 */

public abstract class DyBaseRecyclerPager extends Fragment {

    protected Context mContext;

    protected FrameLayout bViewTitle;//标题区域（可动态控制是否显示）

    private View bViewStateError, bViewStateLoad;
    private TextView bTxtError;
    //当前页面状态{0》正常，1》缺省，2>加载中,3>网络错误}
    private int mState;


    //列表应加入必要动画
    protected IRecyclerView mRecycler;


    /**
     * Used only by tryAgain when the network is still unavailable: 2000 ms later it hides the
     * loading overlay and shows the network error again.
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
     * Sets loadingFinish once the overlay has been visible for 2000 ms; showViewLoading reads it
     * when asked to hide.
     */
    private CountDownTimer loadingTime = new CountDownTimer(2000, 1000) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            loadingFinish = true;
        }
    };

    /**
     * After 500 ms marks loading as finished and calls showViewLoading(false) again, which then
     * hides the overlay and once more stops the refresh indicator. Example: hide asked 0.8 s after
     * show, overlay gone at 1.3 s.
     */
    private CountDownTimer loadingTimeEnd = new CountDownTimer(500, 500) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            loadingFinish = true;
            showViewLoading(false);
        }
    };


    /*recyclerItem布局*/
    protected abstract void recyclerSet(IRecyclerView mRecycler);

    /*头部局部视图*/
    protected abstract View headView(ViewGroup viewGroup);

    protected DyPagerClickListener pageClickListener;

    public void setPageClickListener(DyPagerClickListener clickListener) {
        pageClickListener = clickListener;
    }


    /*绑定到Activity*/
    @Override
    public void onAttach(Context context) {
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
        // Inflates the shared list layout, located by name through AppConfig.id.
        return inflater.inflate(AppConfig.id("fmPageRecycler"), container, false);
    }

    /*完成绑定图形视图*/
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Failures in the block below end in the error view with a fixed message; the exception
        // itself is only printed.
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
            mRecycler = (IRecyclerView) view.findViewById(AppConfig.id("fmPageRecyclerI"));
            //2.加载标题导航栏
            bViewTitle.removeAllViews();
            View viewTitleBar = titleBarSet();
            if (viewTitleBar != null) {
                bViewTitle.addView(viewTitleBar);
            } else {
                bViewTitle.setVisibility(View.GONE);
            }

            //加入头文件
            View viewHead = headView(mRecycler.getHeaderContainer());
            // The subclass got the header container as parent for inflating; a null return adds no
            // header. recyclerSet runs after this, so the list is configured with its header
            // already in place.
            if (viewHead != null) {
                mRecycler.addHeaderView(viewHead);
            }
            //recyclerItem响应布局
            recyclerSet(mRecycler);


            //4.设置默认状态
            bViewStateLoad.setVisibility(View.GONE);//改变为缺省页面，不显示加载状态
            bViewStateError.setVisibility(View.GONE);//默认不显示缺省页面
            //网络不可用显示异常视图
            if (!NetStateUtils.isAvailable(mContext)) {
                // Checked once at creation; the error view stays until tryAgain hides it.
                showEmptyView(true, "网络错误！\n请检查网络连接");
            }

        } catch (Exception e) {
            showEmptyView(true, "系统错误/我们会尽快处理");
            e.printStackTrace();
        }

    }

    /*重新尝试访问网络*/
    private void tryAgain() {
        // Error view is hidden first; both branches then show either loading or freshly requested
        // data.
        showEmptyView(false);
        if (!NetStateUtils.isAvailable(mContext)) {
            loadingAgain.start();//2秒后显示网络错误

            bViewStateLoad.setVisibility(View.VISIBLE);
        } else {
            // Network is back, so data is fetched again through onResume, which calls
            // fromNetGetData.
            onResume();
        }
    }

    /*页面生命周期的影响*/
    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so list data is requested again whenever the page returns to the
        // foreground.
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
        // Default null makes onViewCreated hide the title frame; subclasses override to supply a
        // title view.
        return null;
    }



    /*设置recyclerView的item动画*/
    protected void recyclerItemAnim() {
        //属性动画
        mRecycler.setItemAnimator(new SlideInLeftAnimator());
        // The getItemAnimator calls return the SlideInLeftAnimator just set, giving 500 ms add and
        // remove animations. Needs mRecycler bound, so call it after the lookup in onViewCreated,
        // for example from recyclerSet.
        mRecycler.getItemAnimator().setAddDuration(500);
        mRecycler.getItemAnimator().setRemoveDuration(500);
    }

    /*recyclerView出现动画*/
    protected void recyclerSetAnim(RecyclerView.Adapter adapter) {
        //在数据被IRecyclerView.setIAdapter()使用的时候
        AnimationAdapter adapterAnim = new SlideInLeftAnimationAdapter(adapter);
        adapterAnim.setFirstOnly(true);//保证item只显示一次动画
        adapterAnim.setDuration(500);
        // Items animate for 500 ms with a slight overshoot (tension 0.5) at the end of the slide.
        adapterAnim.setInterpolator(new OvershootInterpolator(.5f));
        mRecycler.setIAdapter(adapterAnim);
    }

    protected void recyclerSetAnim(RecyclerView.Adapter adapter, boolean isFirst) {
        //在数据被IRecyclerView.setIAdapter()使用的时候
        AnimationAdapter adapterAnim = new SlideInLeftAnimationAdapter(adapter);
        // Same as the one-argument overload but the caller picks the first-only setting; passing
        // true behaves exactly like that overload.
        adapterAnim.setFirstOnly(isFirst);//是否只显示一次动画
        adapterAnim.setDuration(500);
        adapterAnim.setInterpolator(new OvershootInterpolator(.5f));
        mRecycler.setIAdapter(adapterAnim);
    }

    /*创建指定id代表的view,如果是继承类通过父Pager（即继承Fragment）创建指定id则需重写*/
    protected View newView(int id, View vParent) {
        // Default lookup inside the given parent view; unlike the single-content pager,
        // onViewCreated here does not call it.
        return vParent.findViewById(id);
    }

    //显示加载状态
    protected void showViewLoading(boolean show) {
        try {
            if (show) {//显示状态
                // A new loading phase cancels any pending delayed hide and restarts the two-second
                // timer.
                loadingTimeEnd.cancel();
                loadingFinish = false;
                loadingTime.start();//显示两秒
                bViewStateLoad.setVisibility(View.VISIBLE);
            } else {//结束显示
                // Under 2000 ms since show, hiding is deferred by 500 ms via loadingTimeEnd.
                // setRefreshing(false) runs on every hide request, so the refresh indicator stops
                // at once even while the overlay lingers.
                if (loadingFinish) {//如果显示超过2秒
                    bViewStateLoad.setVisibility(View.GONE);
                } else {//未满2秒则延后隐藏
                    loadingTimeEnd.start();//0.5秒后隐藏
                }
                //取消刷新效果
                mRecycler.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showEmptyView(boolean show) {
        // Null check covers calls made before the views are bound.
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
        // Text is updated even when hiding; null or empty text uses a fixed default.
        if (TextUtils.isEmpty(infoHint)) {
            bTxtError.setText("暂无信息");
        } else {
            bTxtError.setText(infoHint);
        }
    }

}
