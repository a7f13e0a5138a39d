/*
 * Lets the user submit an email address for binding. The submit button runs initDataUserInfo,
 * which checks the trimmed text with StringCheckUtil.isEmail and posts it with the stored member
 * id. A response with rtnMsg "1" toasts the server message, and any other response opens the
 * dialog from showAlertDialog, whose confirm button closes the hosting activity. Back in the title
 * bar is reported to pageClickListener as operate(0, "") when a listener is set.
 */
package com.dy.hsd.credit.account.pager;

import android.app.Dialog;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 绑定邮箱
 */

public class SetMailFragment extends DyBasePager {
    EditText email;
    TextView yxBtn;
    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("邮箱绑定");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                // Only the back button id reacts; with no pageClickListener the tap does nothing.
                if (view.getId() == R.id.title_bar_back && pageClickListener!=null){
                    pageClickListener.operate(0,"");
                }
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_set_name;
    }

    @Override
    protected void onCreateViewContent(View view) {
        // The name-editing layout is reused, relabelled here with a mail hint and submit text.
        email = (EditText) view.findViewById(R.id.et_name);
        email.setHint("请输入您的常用邮箱");
        yxBtn = (TextView) view.findViewById(R.id.text_bc);
        yxBtn.setText("提交");
        yxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataUserInfo();
            }
        });
    }

    @Override
    protected void fromNetGetData() {

    }

    private void initDataUserInfo() {
        // The same trimmed text is validated here and sent below; invalid input stops before any
        // request.
        boolean bean = StringCheckUtil.isEmail(email.getText().toString().trim());
        if(!bean){
            ToastUtils.getInstance().msg("格式不正确");
            return;
        }
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=User&a=sendEmail");
        params.addBodyParameter("member_id", uId);
        params.addBodyParameter("email",email.getText().toString().trim());
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Success only toasts the message and keeps the page open.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jObj = new JSONObject(result);
                        ToastUtils.getInstance().msg("" + jObj.optString("message"));
                    } else {
                        // Any non-"1" rtnMsg shows the dialog, whose text comes from the
                        // dialog_youxiang layout rather than from result.
                        showAlertDialog();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loader is hidden on every state and shown again only for state 1; states 3
                // and 4 toast strError.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 3) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }

    /**
     * Builds an untitled, cancelable dialog: text_qx only dismisses it, text_qd dismisses it and
     * then finishes the activity.
     */
    public void showAlertDialog(){
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        View view  = LayoutInflater.from(mContext).inflate(R.layout.dialog_youxiang,null);
        view.findViewById(R.id.text_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.text_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                getActivity().finish();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
