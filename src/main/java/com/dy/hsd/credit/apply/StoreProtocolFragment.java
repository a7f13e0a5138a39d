/*
 * Shows a store-entry agreement page with a title bar that closes the hosting activity, a tick
 * box, the agreement text and an open button. fromNetGetData reads the stored user id and, when
 * tvProtocol carries no tag, fetches the agreement HTML from the network and renders it into
 * tvProtocol. Without a user id, the login entry activity is started instead. The tick state is
 * kept in tvCheck's tag, and the open button reports to the page listener only while it is ticked.
 * onCreateViewContent assigns the views, so it has to run before fromNetGetData and onClick use
 * them.
 */
package com.dy.hsd.credit.apply;

import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.dy.util.URLImageParser;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.apply.control.DataApply;
import com.dy.hsd.credit.apply.control.RespProtocol;
import com.dy.hsd.credit.base.http.RetrofitUtil;
import com.dy.hsd.credit.login.ActivityEnter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreProtocolFragment extends DyBasePager implements View.OnClickListener {

    private Button btnOpen;
    private TextView tvCheck;
    private TextView tvProtocol;
    /**
     * Read from shared preferences under "uId" each time fromNetGetData runs; an empty value leads
     * to the login entry screen instead of a request.
     */
    private String dataUid;
    private String dataType;

    /**
     * Created once and reused when the view is rebuilt; setCompoundDrawables draws nothing without
     * bounds, so each gets bounds from its minimum size.
     */
    Drawable drawUnchecked = null;
    Drawable drawChecked;

    @Override
    protected View titleBarSet() {
        DyTitleText titleBar=new DyTitleText(mContext);
        titleBar.showStatusBarHeight(true);
        titleBar.setTxtTitleName("商家入驻");
        titleBar.setClickTitleListener(new DyTitleClick(){
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return titleBar;
    }

    @Override
    protected int onCreateViewId() {
        if(getArguments()!=null){
            getArguments().getString("tab");
        }
        return R.layout.apply_store_protocol;
    }

    @Override
    protected void onCreateViewContent(View view) {
        tvCheck=view.findViewById(R.id.tv_check);
        tvProtocol=view.findViewById(R.id.tv_protocol);
        btnOpen=view.findViewById(R.id.btn_open);

        btnOpen.setOnClickListener(this);
        tvCheck.setOnClickListener(this);

        if(drawUnchecked==null) {
            drawUnchecked = getResources().getDrawable(R.mipmap.select_ic_r0);
            drawUnchecked.setBounds(0,0,drawUnchecked.getMinimumWidth(),drawUnchecked.getMinimumHeight());
        }
        if(drawChecked==null) {
            drawChecked = getResources().getDrawable(R.mipmap.select_ic_r1);
            drawChecked.setBounds(0,0,drawChecked.getMinimumWidth(),drawChecked.getMinimumHeight());
        }
        // A null tag means unticked and a non-null tag means ticked, so every new view starts
        // unticked.
        tvCheck.setTag(null);
        tvCheck.setCompoundDrawables(drawUnchecked,null,null,null);
    }

    @Override
    protected void fromNetGetData() {
        dataUid=SharePreferenceUtil.getInstance().getString("uId");
        // The tag marks that loading has started. It is set even when initNetData returned early
        // for a missing uid, so later calls skip loading until the error handler clears it.
        if(tvProtocol.getTag()==null){
            initNetData();
            tvProtocol.setTag(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check:
                // Toggles between the two states: null becomes 1 with the checked icon, and 1
                // becomes null with the unchecked icon.
                if(tvCheck.getTag()==null){
                    tvCheck.setTag(1);
                    tvCheck.setCompoundDrawables(drawChecked,null,null,null);
                }else{
                    tvCheck.setTag(null);
                    tvCheck.setCompoundDrawables(drawUnchecked,null,null,null);
                }
                break;
            case R.id.btn_open:
                // Without a tick only a toast is shown; with one the event goes to
                // pageClickListener if one is set.
                if(tvCheck.getTag()==null){
                    ToastUtils.getInstance().msg("请阅读注册协议！");
                }else {
                    if(pageClickListener!=null)pageClickListener.operate(1003,"first");
                }
                break;
        }
    }

    private void initNetData() {
        if(TextUtils.isEmpty(dataUid)){
            OpenStartUtil.start(getActivity(), ActivityEnter.class);
            return;
        }
        showViewLoading(true);
        // Builds the service for the store-join agreement endpoint; the request runs on the io
        // scheduler and its results are delivered on the main thread, where the views are changed.
        DataApply request= RetrofitUtil.getInstance().create(DataApply.class,"/MemberApi/StoreJoin/xieyi");
        request.storeProtocol(dataUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RespProtocol>() {
                    @Override
                    public void call(RespProtocol resp) {
                        showViewLoading(false);
                        // Only code 1 counts as success; any other response just hides the loading
                        // view and leaves the text unchanged.
                        if(resp!=null&&resp.getCode()==1){
                            String strArticle=resp.getContent().getDoc_content();
                            // A null or empty document becomes "" so Html.fromHtml always receives
                            // a string.
                            if(TextUtils.isEmpty(strArticle)){
                                strArticle="";
                            }
                            // The parser loads images referenced in the HTML for tvProtocol.
                            URLImageParser imageGetter = new URLImageParser(tvProtocol);
                            tvProtocol.setText(Html.fromHtml(strArticle, imageGetter, null));
                            // Turning focus off keeps the long text view from taking focus when it
                            // is shown.
                            tvProtocol.setFocusable(false);
                            tvProtocol.setFocusableInTouchMode(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the loading view is hidden, a message is shown and the
                        // marker is cleared so the next call requests the protocol again.
                        showViewLoading(false);
                        tvProtocol.setTag(null);
                        ToastUtils.getInstance().msg("协议加载失败，请重试");
                    }
                });
    }

}
