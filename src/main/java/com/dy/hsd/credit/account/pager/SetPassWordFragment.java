/*
 * Changes the login password. The confirm view runs initDataUserInfo, which requires the old
 * password and two matching new entries, all trimmed, before posting them with the stored member
 * id. Success toasts the server message and finishes the activity, while any other rtnMsg toasts
 * the raw result. The title bar's back button reports operate(0, "") to pageClickListener when one
 * is set.
 */
package com.dy.hsd.credit.account.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 修改密码
 */

public class SetPassWordFragment extends DyBasePager{

    /**
     * edtNew and edtNew1 hold the new password and its repeat (edt_pw1 and edt_pw2); edtPw holds
     * the old one.
     */
    EditText edtNew;
    EditText edtNew1;
    EditText edtPw;
    TextView txtTrue;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("修改密码");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back &&pageClickListener!=null){
                    pageClickListener.operate(0,"");
                }
                }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.mine_set_pass_word;
    }

    @Override
    protected void onCreateViewContent(View view) {
        edtPw = (EditText) view.findViewById(R.id.edt_pw);
        edtNew = (EditText) view.findViewById(R.id.edt_pw1);
        edtNew1 = (EditText) view.findViewById(R.id.edt_pw2);
        txtTrue = (TextView) view.findViewById(R.id.text_view);
        txtTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataUserInfo();
            }
        });
    }

    @Override
    protected void fromNetGetData() {

    }
    /**
     * Checks run old, new, repeat, then equality, so only the first problem is toasted; e.g. old
     * filled, new abc and repeat abd stops at the mismatch.
     */
    private void initDataUserInfo() {
        String strPw1 = edtNew.getText().toString().trim();
        String strPw2 = edtNew1.getText().toString().trim();
        String strPw = edtPw.getText().toString().trim();
        if(TextUtils.isEmpty(strPw)){
            ToastUtils.getInstance().msg("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(strPw1)) {
            ToastUtils.getInstance().msg("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(strPw2)) {
            ToastUtils.getInstance().msg("请再一次输入新密码");
            return;
        }
        if (!TextUtils.equals(strPw2, strPw1)) {
            ToastUtils.getInstance().msg("两次密码不一样");
            return;
        }
        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        // Both new entries are sent, as new_pwd1 and new_pwd2, along with the old password and the
        // "uId" preference as member_id.
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=User&a=editPwd");
        params.addBodyParameter("member_id", uId);
        params.addBodyParameter("old_pwd", strPw);
        params.addBodyParameter("new_pwd1", strPw1);
        params.addBodyParameter("new_pwd2", strPw2);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jObj = new JSONObject(result);
                        ToastUtils.getInstance().msg("" + jObj.optString("message"));
                        // The page closes only on success, so a failed change keeps the entered
                        // text for another try.
                        getActivity().finish();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    // A response body that is not valid JSON shows this generic toast instead of
                    // the server message.
                    ToastUtils.getInstance().msg("网络故障101");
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


}
