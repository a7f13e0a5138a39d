/*
 * Edits the user's display name. onCreateViewContent prefills the field from the "name" preference
 * and keeps that value in dataName. The save button runs initDataUserName, which rejects empty,
 * unchanged, invalid or listed names before sending the member id and new name as a GET through
 * DyXUtilsUtil. On success it toasts the server message and reports operate(0, "index") to
 * pageClickListener, or finishes the activity when no listener is set.
 */
package com.dy.hsd.credit.account.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.jpush.ExampleUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置昵称
 */

public class SetNameFragment extends DyBasePager {

    EditText etName;
    /**
     * Name loaded from preferences, used to detect an unchanged entry on save.
     */
    private String dataName;

    @Override
    protected View titleBarSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("用户名");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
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
        etName = (EditText) view.findViewById(R.id.et_name);
        try {
            // Any exception while reading or setting the name is only printed, leaving the field
            // as laid out.
            dataName = SharePreferenceUtil.getInstance(mContext).getString("name");
            etName.setText(dataName);
        }catch (Exception e){
            e.printStackTrace();
        }
        view.findViewById(R.id.text_bc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDataUserName();
            }
        });

    }


    @Override
    protected void fromNetGetData() {

    }

    public void initDataUserName() {
        final String strName = etName.getText().toString().trim();
        if(TextUtils.isEmpty(strName)){
            ToastUtils.getInstance().msg("请输入用户名");
            return;
        }
        // An unchanged name returns silently, with no toast and no request.
        if(TextUtils.equals(strName,dataName)){
            return;
        }
        //虑非法名称
        boolean bean = ExampleUtil.isValidTagAndAlias(strName);
        if(!bean){
            ToastUtils.getInstance().msg("用户名为数字,英文字母和中文");
            return;
        }
        // Exact, case-sensitive match against a fixed list of rejected names, e.g. the text null
        // is refused.
        String[] aryElse = new String[]{"null", "傻叉", "  "};
        for (int i = 0; i < aryElse.length; i++) {
            if (TextUtils.equals(aryElse[i], strName)) {
                ToastUtils.getInstance().msg("姓名不符合");
                return;
            }
        }

        String uId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=User&a=editUserName";
        Map<String, Object> params = new HashMap<>();
        params.put("member_id", uId);
        params.put("username", strName);
        // This page uses DyXUtilsUtil with a parameter map and a GET, with logging turned off,
        // unlike the NetRequestXUtil posts on the other pages.
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {

                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jObj = new JSONObject(result);
                        // getString throws when message is missing, which lands in the catch and
                        // shows the network-fault toast even though rtnMsg was "1".
                        ToastUtils.getInstance().msg(jObj.getString("message"));
                        if(pageClickListener != null){
                            pageClickListener.operate(0,"index");
                        }else{
                            getActivity().finish();
                        }

                    } else {
                        // A non-"1" rtnMsg toasts the raw result and keeps the page open.
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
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
