/*
 * Collects a home-measurement booking and posts it to one of two endpoints, chosen by the mode
 * string passed in the arguments. The arguments set the mode and the initial foreman data, and the
 * mode decides the title, which foreman views are shown, the extra validation and the request URL.
 * Taps go through onClick. They toggle two option pairs, open a date dialog whose result is stored
 * in the time view's tag, or start a search screen whose result onActivityResult writes back into
 * the foreman and address state. Submitting runs checkInput first and then initDataMiss, which
 * reports the server's answer to pageClickListener or shows a toast.
 */
package com.dy.hsd.credit.decorate.page;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinDialogCalendarView;
import android.dy.util.ConstantImg;
import android.dy.util.DateUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.dy.util.glide.GlideCircleImageView;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.decorate.SearchForemanActivity;

import java.util.HashMap;
import java.util.Map;

public class ReserveFragment extends DyBasePager implements View.OnClickListener {

    /**
     * Mode flag read from the "where" argument: "0" shows the foreman block and posts a free
     * booking, "1" shows the tappable foreman text and posts a package booking.
     */
    private String mDataW;

    /**
     * Member id read from shared preferences in fromNetGetData and sent as m_id.
     */
    private String dataUid;

    /**
     * Foreman id, name, level and head image come from the arguments; in package mode
     * onActivityResult replaces the first three with the foreman picked in search. A level of "2"
     * makes the needs field visible, required and sent as g_help.
     */
    private String dataFid;
    private String dataFName;
    private String dataFLevel;
    private String dataFImg;

    private EditText mEdtName;
    private EditText mEdtTel;
    private EditText mEdtSize;
    private TextView mTxtTime;
    private TextView mTxtForeman;
    private TextView mTxtAdr;
    private View mTrue;

    private View mView1;
    private View mView2;
    private View mView3;
    private View mView4;
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private ImageView mImg4;
    private TextView mTxt1;
    private TextView mTxt2;
    private TextView mTxt3;
    private TextView mTxt4;

    /**
     * Selected option of each pair, "1" or "2"; both start at "1", so a pair the user never taps
     * submits its first option.
     */
    private String dataType1 = "1";
    private String dataType2 = "1";

    private ImageView mImg;//name img
    private TextView mTxtName;//name txt

    private View mForeView;
    private EditText editTextInfos;

    /**
     * Forwarded as the "pack" extra when the foreman search is opened.
     */
    private String dataPackId;

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        // Any mode other than "0" or "1" leaves the title text unset.
        if (TextUtils.equals(mDataW, "0")) {
            title.setTxtTitleName("免费预约");
        } else if (TextUtils.equals(mDataW, "1")) {
            title.setTxtTitleName("套餐预约");
        }
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        // Without arguments every field stays null; checkInput then passes the mode test through
        // its last branch, but initDataMiss rejects the null mode with a failure toast and sends
        // nothing.
        if (getArguments() != null) {
            mDataW = getArguments().getString("where");
            dataPackId = getArguments().getString("packId");
            dataFid = getArguments().getString("id");
            dataFName = getArguments().getString("name");
            dataFLevel = getArguments().getString("type");
            dataFImg = getArguments().getString("head");
        }
        return R.layout.decorate_reserve_free;
    }

    @Override
    protected void onCreateViewContent(View view) {
        editTextInfos = view.findViewById(R.id.edt_info);
        mForeView = view.findViewById(R.id.date_foreman);
        mImg = view.findViewById(R.id.about_img);
        mTxtName = view.findViewById(R.id.about_name);
        mTrue = view.findViewById(R.id.about_button);

        mTxtAdr = view.findViewById(R.id.about_edt_adr);
        mEdtName = view.findViewById(R.id.about_edt_name);
        mEdtTel = view.findViewById(R.id.about_edt_tel);
        mEdtSize = view.findViewById(R.id.about_edt_size);
        mTxtTime = view.findViewById(R.id.about_time_txt);
        mTxtForeman = view.findViewById(R.id.date_foreman_txt);
        if (TextUtils.equals(mDataW, "0")) {
            mForeView.setVisibility(View.VISIBLE);
            mTxtForeman.setVisibility(View.GONE);
        } else if (TextUtils.equals(mDataW, "1")) {
            mForeView.setVisibility(View.GONE);
            mTxtForeman.setVisibility(View.VISIBLE);
        }
        // The needs field depends only on the foreman level, not on the mode, and is re-evaluated
        // when a new foreman is picked.
        if (TextUtils.equals(dataFLevel, "2")) {
            editTextInfos.setVisibility(View.VISIBLE);
        } else {
            editTextInfos.setVisibility(View.GONE);
        }

        mView1 = view.findViewById(R.id.about_type1);
        mView2 = view.findViewById(R.id.about_type2);
        mView3 = view.findViewById(R.id.about_state1);
        mView4 = view.findViewById(R.id.about_state2);
        mImg1 = view.findViewById(R.id.about_type_img1);
        mImg2 = view.findViewById(R.id.about_type_img2);
        mImg3 = view.findViewById(R.id.about_state_img1);
        mImg4 = view.findViewById(R.id.about_state_img2);
        mTxt1 = view.findViewById(R.id.about_type_txt1);
        mTxt2 = view.findViewById(R.id.about_type_txt2);
        mTxt3 = view.findViewById(R.id.about_state_txt1);
        mTxt4 = view.findViewById(R.id.about_state_txt2);

        // Loads the foreman head image as a circle, with R.mipmap.ri_tx as the fallback image.
        ConstantImg.imgBts(mContext, mImg, dataFImg, R.mipmap.ri_tx, new GlideCircleImageView(mContext));
        mTxtName.setText(dataFName);

        // Every tappable view, including the submit button, is dispatched by id in onClick.
        mTxtTime.setOnClickListener(this);
        mView1.setOnClickListener(this);
        mView2.setOnClickListener(this);
        mView3.setOnClickListener(this);
        mView4.setOnClickListener(this);
        mTxtAdr.setOnClickListener(this);
        mTxtForeman.setOnClickListener(this);
        mTrue.setOnClickListener(this);
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3041 is the request code used for the address tap. City and address are concatenated
        // with no separator, e.g. city "X" and address "Y road" display as "XY road".
        if (requestCode == 3041 && resultCode == 4130) {
            if (data != null) {
                String sCity = data.getStringExtra("city");
                String sAddress = data.getStringExtra("address");
                String strText = sCity + sAddress;
                mTxtAdr.setText(strText);
            }
        } else if (requestCode == 3042 && resultCode == 4230) {
            dataFid = data.getStringExtra("fId");
            dataFName = data.getStringExtra("fName");
            dataFLevel = data.getStringExtra("fType");
            mTxtForeman.setText(dataFName);
            editTextInfos.setVisibility(TextUtils.equals(dataFLevel, "2") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_type1:
                // Each pair works the same way: the tapped item gets the selected icon and the
                // highlight color, its partner is reset, and the pair's value becomes "1" or "2".
                mImg1.setImageResource(R.mipmap.select_ic_y1);
                mImg2.setImageResource(R.mipmap.select_ic_y0);
                mTxt1.setTextColor(Color.parseColor("#FF8C00"));
                mTxt2.setTextColor(Color.parseColor("#393939"));
                dataType1 = "1";
                break;
            case R.id.about_type2:
                mImg2.setImageResource(R.mipmap.select_ic_y1);
                mImg1.setImageResource(R.mipmap.select_ic_y0);
                mTxt2.setTextColor(Color.parseColor("#FF8C00"));
                mTxt1.setTextColor(Color.parseColor("#393939"));
                dataType1 = "2";
                break;
            case R.id.about_state1:
                mImg3.setImageResource(R.mipmap.select_ic_y1);
                mImg4.setImageResource(R.mipmap.select_ic_y0);
                mTxt3.setTextColor(Color.parseColor("#FF8C00"));
                mTxt4.setTextColor(Color.parseColor("#393939"));
                dataType2 = "1";
                break;
            case R.id.about_state2:
                mImg4.setImageResource(R.mipmap.select_ic_y1);
                mImg3.setImageResource(R.mipmap.select_ic_y0);
                mTxt4.setTextColor(Color.parseColor("#FF8C00"));
                mTxt3.setTextColor(Color.parseColor("#393939"));
                dataType2 = "2";
                break;
            case R.id.about_edt_adr:
                // The search screen is started on the hosting activity with request code 3041,
                // which onActivityResult matches against.
                Intent inFind = new Intent(mContext, SearchForemanActivity.class);
                inFind.putExtra("tab", "localArea");
                getActivity().startActivityForResult(inFind, 3041);
                break;
            case R.id.date_foreman_txt:
                Intent inForeman = new Intent(mContext, SearchForemanActivity.class);
                // The "tab" extra chooses what the search screen looks up; the foreman search also
                // carries the package id.
                inForeman.putExtra("tab", "packForeman");
                inForeman.putExtra("pack", dataPackId);
                getActivity().startActivityForResult(inForeman, 3042);
                break;
            case R.id.about_button:
                // Nothing is posted unless every check in checkInput passes.
                if (checkInput()) {
                    initDataMiss();
                }
                break;
            case R.id.about_time_txt:
                winDialogDate1(true);
                break;
            default:
                break;
        }
    }

    private WinDialogCalendarView winDate1;

    /**
     * The dialog is built once and reused, with its listener attached at creation; passing false
     * builds it without showing it.
     */
    private void winDialogDate1(boolean show) {
        if (winDate1 == null) {
            winDate1 = new WinDialogCalendarView(mContext, "");
            winDate1.setSelectListener(new WinDialogCalendarView.WinCalendarListener() {
                @Override
                public void onSelect(String year, String month, String day, String HH, String mm, String ss) {
                    if (mTxtTime != null) {
                        // The visible text shows year, month and day, while the tag holds
                        // DateUtil's value for midnight of that day. Validation and the yuyue_time
                        // parameter read the tag, not the text.
                        mTxtTime.setText(year + "年" + month + "月" + day + "日");
                        String dateStr = year + "-" + month + "-" + day + "-00-00-00";
                        dateStr = DateUtil.init().dateLong(dateStr);
                        mTxtTime.setTag(dateStr);
                    }
                }
            });
        }
        if (show) winDate1.show(show);
    }

    //检查数据
    private boolean checkInput() {
        // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
        // toast and returns false.
        boolean isCheck = false;
        if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入您的称呼！");
        } else if (TextUtils.isEmpty(mEdtTel.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入联系方式！");
        } else if (!StringCheckUtil.isMobileNO(mEdtTel.getText().toString().trim())) {
            ToastUtils.getInstance().msg("手机号码有误请核对！");
        } else if (TextUtils.isEmpty(mEdtSize.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入房屋面积！");
        } else if (mTxtTime.getTag() == null) {
            ToastUtils.getInstance().msg("请选择量房时间！");
        } else if (TextUtils.isEmpty(mTxtTime.getTag().toString())) {
            ToastUtils.getInstance().msg("请选择量房时间！");
        } else if (TextUtils.isEmpty(mTxtAdr.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入小区地址！");
        } else if (TextUtils.equals(dataFLevel, "2") && TextUtils.isEmpty(editTextInfos.getText().toString())) {
            ToastUtils.getInstance().msg("请输入需求信息！");
        } else {
            // Once the form fields pass, package mode "1" also requires a picked foreman name;
            // mode "0" and any other mode pass.
            if (TextUtils.equals("0", mDataW)) {
                isCheck = true;
            } else if (TextUtils.equals("1", mDataW)) {
                if (TextUtils.isEmpty(dataFName)) {
                    ToastUtils.getInstance().msg("请选择工长！");
                } else {
                    isCheck = true;
                }
            } else {
                isCheck = true;
            }
        }
        return isCheck;
    }

    //网络请求
    private void initDataMiss() {
        String reqUrl;
        // The endpoint is chosen by mode; an unknown mode shows a failure toast and returns before
        // any request is built.
        if (TextUtils.equals("0", mDataW)) {
            reqUrl = AppConfig.url1 + "m=HuizhuangApi&c=YuYue&a=gongzhangyuyue";
        } else if (TextUtils.equals("1", mDataW)) {
            reqUrl = AppConfig.url1 + "m=HuizhuangApi&c=YuYue&a=taocanyuyue";
        } else {
            ToastUtils.getInstance().msg("预约失败！！");
            return;
        }
        Map<String, Object> params = new HashMap<>();

        params.put("g_id", dataFid);
        params.put("g_name", dataFName);
        params.put("g_role", dataFLevel);
        params.put("m_id", dataUid);
        params.put("m_name", mEdtName.getText().toString().trim());
        params.put("house_area", mEdtSize.getText().toString());
        params.put("tel", mEdtTel.getText().toString());
        params.put("xiaoqu", mTxtAdr.getText().toString());
        params.put("zhuangxiu_type", dataType1);
        params.put("is_jiaofang", dataType2);
        // The tag is non-null at this point because checkInput has already rejected a missing
        // date.
        params.put("yuyue_time", mTxtTime.getTag().toString());
        if (TextUtils.equals(dataFLevel, "2")) {
            params.put("g_help", editTextInfos.getText().toString());
        }
        DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // An rtnMsg of "1" is reported as operate(21, result) and anything else as
                    // operate(22, result). Without a listener, the result text is toasted, and on
                    // the non-"1" path the activity is also finished.
                    if (TextUtils.equals("1", rtnMsg)) {
                        if (pageClickListener != null) {
                            pageClickListener.operate(21, result);
                        } else {
                            ToastUtils.getInstance().msg(result);
                        }
                    } else {
                        if (pageClickListener != null) {
                            pageClickListener.operate(22, result);
                        } else {
                            getActivity().finish();
                            ToastUtils.getInstance().msg(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().msg("网络故障04");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loading view is hidden on every state change and shown again only for state
                // 1; states 4 and 5 toast the error text.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                } else if (state == 4 || state == 5) {
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }
}
