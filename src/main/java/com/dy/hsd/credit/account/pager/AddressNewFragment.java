/*
 * Runs a form for adding or editing an address. When a serialized "address" bean arrives in the
 * arguments, its values prefill the form and submit posts to the edit endpoint with its id;
 * otherwise it posts to add. Typing in the detail field sends a Baidu suggestion request limited
 * to the current city. The reply keeps suggestions that equal or contain the typed text and have
 * coordinates, stores those coordinates in shared fields, and lists them for tapping. The region
 * popup sets the region IDs and the city, and submit validates everything, including coordinates,
 * before posting.
 */
package com.dy.hsd.credit.account.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.adapter.AddressNewAdapter;
import com.dy.hsd.credit.account.bean.AddressLocalBean;
import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnLocalAddressListener;
import com.dy.hsd.credit.widget.WinPopupCity3;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 添加/编辑地址
 */

public class AddressNewFragment extends DyBasePager implements View.OnClickListener {
    private EditText mEdtName,mEdtPhone;//用户名 手机号
    private AutoCompleteTextView mEdtAdr;//详细地址
    private TextView mTxtCity,mTxtDef;//所属区区 是否默认
    private Button mBtnOk;//提交按钮
    /**
     * Created on the first tap on the city field and reused afterwards, so its listener is
     * attached only once.
     */
    private WinPopupCity3 winCity3;
    /**
     * Non-null means edit mode: it picks the edit endpoint and adds the "id" body parameter on
     * submit.
     */
    private UserAdrAdrBean beanAdr;//修改详细地址
    private RecyclerView adr_new_recycler;

    private SuggestionSearch bdSuggestionSearch;
    /**
     * adrCity limits suggestions, and requests are skipped while it is empty. dataLat and dataLng
     * must both be non-empty to submit. dataAdrLatLng holds the suggestion name whose coordinates
     * were last stored. adrId0 to adrId3 are the region IDs sent on submit.
     */
    private String adrDetail,dataLat,dataLng,dataAdrLatLng,adrCity,adrId0,adrId1,adrId2,adrId3;

    @Override
    protected int onCreateViewId() {
        // Read before the view is built so that onCreateViewContent can prefill the form from it.
        if (getArguments()!=null){
            beanAdr= (UserAdrAdrBean) getArguments().getSerializable("address");
        }
        return R.layout.mine_address_new;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mEdtName = (EditText) view.findViewById(R.id.edt_name);
        mEdtPhone = (EditText) view.findViewById(R.id.edt_phone);
        mEdtAdr = (AutoCompleteTextView) view.findViewById(R.id.edt_address);
        mTxtCity = (TextView) view.findViewById(R.id.txt_city);
        mTxtDef = (TextView) view.findViewById(R.id.txt_def);
        // Tag 1 starts the address as default. The click handler flips it between 0 and 1, and its
        // string form is sent as is_default.
        mTxtDef.setTag(1);
        mBtnOk = (Button) view.findViewById(R.id.btn_ok);
        adr_new_recycler = (RecyclerView) view.findViewById(R.id.adr_new_recycler);
        // A grid with a span count of 1 lays the suggestions out as a single-column list.
        adr_new_recycler.setLayoutManager(new GridLayoutManager(mContext, 1));
        if (beanAdr!=null){
            mEdtName.setText(beanAdr.getRealname());
            mEdtPhone.setText(beanAdr.getPhone());
            String adrArea=beanAdr.getCity_info();
            mTxtCity.setText(adrArea);
            mEdtAdr.setText(beanAdr.getAddress());
            adrId0=beanAdr.getProvince_id();
            adrId1=beanAdr.getCity_id();
            adrId2=beanAdr.getCounty_id();
            adrId3=beanAdr.getZhen_id();
            // The four municipalities are matched by prefix. Other values longer than five
            // characters are parsed for the text ending in "市". When neither parse branch matches,
            // adrCity stays null and no suggestions are requested.
            if (!TextUtils.isEmpty(adrArea)){
                if (adrArea.startsWith("北京")){
                    adrCity="北京";
                }else if (adrArea.startsWith("上海")){
                    adrCity="上海";
                }else if (adrArea.startsWith("重庆")){
                    adrCity="重庆";
                }else if (adrArea.startsWith("天津")){
                    adrCity="天津";
                }else if (adrArea.length()>5){
                    // Derives the city name used to limit suggestions. For "广东省广州市天河区": the index
                    // of "省" is 2, so index1 is 3; the index of "市" is 5, so index2 is 6; the
                    // result is substring(3, 6) = "广州市". With no "省", indexOf gives -1, so index1
                    // is 0; unless "自治区" is present, the substring starts at the beginning.
                    int index2= adrArea.indexOf("市") + 1;
                    int index1= adrArea.indexOf("省") + 1;
                    int indexZ = adrArea.indexOf("自治区") + 3;
                    // Taken when "省" is present or "自治区" is absent. index2 > index1 requires "市"
                    // after the province, and length > index2 requires text after "市", so a value
                    // ending in "市" is not parsed.
                    if ((index1>0||adrArea.indexOf("自治区")<0)&&index2>0&&index2>index1&&adrArea.length()>index2){
                        adrCity=adrArea.substring(index1, index2);
                    }else if(indexZ>=0&&index2>0&&index2>indexZ&&adrArea.length()>index2){
                        adrCity=adrArea.substring(indexZ, index2);
                    }
                }
            }
            // Stored coordinates let an unchanged edited address pass the coordinate check without
            // a new suggestion.
            dataLat=beanAdr.getAreabaidu_lat();
            dataLng=beanAdr.getAreabaidu_lng();
        }

        // Attached after the prefill, so the setText calls above trigger no suggestion request.
        mEdtAdr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Kept so a tapped suggestion can skip rewriting text that already matches.
                adrDetail=s.toString();
                if (!TextUtils.isEmpty(adrCity)&&bdSuggestionSearch!=null){
                    bdSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .keyword(adrDetail)
                            .citylimit(true)
                            .city(adrCity));
                }
            }
        });

        /**百度搜索回调*/
        bdSuggestionSearch=SuggestionSearch.newInstance();
        bdSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // A missing reply or missing suggestion list leaves the list view as it is.
                if (res == null || res.getAllSuggestions() == null) {return;}
                List<SuggestionResult.SuggestionInfo> listCity= res.getAllSuggestions();
                if (listCity == null){return;}
                final ArrayList<AddressLocalBean> list=new ArrayList<>();

                // Matches against the text shown now, not the keyword that was sent, so a late
                // reply is judged by the current input.
                String inputAdr=mEdtAdr.getText().toString();
                // Clearing only the latitude is enough to fail the coordinate check on submit.
                if (TextUtils.isEmpty(inputAdr)){
                    dataLat="";
                }else {
                    // If the input no longer contains the name whose coordinates were stored, the
                    // longitude is cleared, and submit fails until a new match stores coordinates
                    // again.
                    if (!TextUtils.isEmpty(dataAdrLatLng)){
                        int index= inputAdr.indexOf(dataAdrLatLng);
                        if (index<0){
                            dataLng="";
                        }
                    }
                    // Set by the first suggestion added with coordinates. After that, only exact
                    // matches are still added, because the containment branch is guarded by this
                    // flag. Each added entry overwrites dataLat and dataLng, so the last one added
                    // wins.
                    boolean isInputAdr=false;
                    for (int i=0;i<listCity.size();i++){
                        SuggestionResult.SuggestionInfo info=listCity.get(i);
                        if (info!=null){
                            AddressLocalBean bean=new AddressLocalBean();
                            String name= info.key;
                            // An exact match without a point adds nothing. It then fails the
                            // containment branch as well, because that branch also needs a point.
                            if (TextUtils.equals(inputAdr,name)){
                                bean.name = name;
                                bean.address = info.district;
                                bean.city = info.city;
                                if (info.pt!=null){
                                    dataLat = info.pt.latitude + "";
                                    dataLng = info.pt.longitude + "";
                                    bean.lat = dataLat;
                                    bean.lng = dataLng;
                                    dataAdrLatLng =name;
                                    list.add(bean);

                                    isInputAdr=true;
                                }
                            }

                            if (!isInputAdr&&!TextUtils.isEmpty(name)){
                                int index= name.indexOf(inputAdr);
                                if (index>=0){
                                    bean.name = name;
                                    bean.address = info.district;
                                    bean.city = info.city;
                                    if (info.pt!=null){
                                        dataLat = info.pt.latitude + "";
                                        dataLng = info.pt.longitude + "";
                                        bean.lat = dataLat;
                                        bean.lng = dataLng;
                                        dataAdrLatLng =name;
                                        list.add(bean);

                                        isInputAdr=true;
                                    }
                                }
                            }
                        }
                        // Runs for each suggestion inside the loop. After the last one, the
                        // recycler shows every collected entry, or is hidden when none had
                        // coordinates. An empty suggestion list leaves visibility unchanged.
                        if (list.size()>0){
                            AddressNewAdapter adapter=new AddressNewAdapter(mContext,list);
                            adapter.setOnListener(new OnLocalAddressListener() {
                                @Override
                                public void onResult(String address, String city, String lat, String lng) {
                                    // A tapped entry replaces the stored coordinates with its own.
                                    dataLat = lat;
                                    dataLng = lng;
                                    // Setting the text fires the watcher and sends a new
                                    // suggestion request, so the text is set only when it differs.
                                    if (!TextUtils.equals(adrDetail, address)) {
                                        mEdtAdr.setText(address);
                                    }
                                    // Hidden after a choice; a later reply can show it again.
                                    adr_new_recycler.setVisibility(View.GONE);
                                }
                            });
                            adr_new_recycler.setAdapter(adapter);
                            adr_new_recycler.setVisibility(View.VISIBLE);
                        }else {
                            adr_new_recycler.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        mTxtCity.setOnClickListener(this);
        mTxtDef.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    /**
     * Nothing is fetched on load; the form works only from its arguments.
     */
    @Override
    protected void fromNetGetData() {

    }

    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("添加地址");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                // The title's click closes the host activity.
                getActivity().finish();
            }
        });
        return title;
    }

    @Override
    public void onDestroy() {
        // The Baidu search instance is released before the base class tears down.
        if (bdSuggestionSearch!=null){
            bdSuggestionSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_city://选择区域
                if (winCity3==null){
                    winCity3 = new WinPopupCity3(mContext, getActivity());
                    winCity3.setCitySelectListener(new WinPopupCity3.City3ListListener() {
                        @Override
                        public void result(String pId, String cId, String xId, String zId, String city, String name) {
                            adrId0=pId;
                            adrId1=cId;
                            adrId2=xId;
                            adrId3=zId;
                            // Taken from the popup first, then overridden below when the region
                            // name starts with a municipality.
                            adrCity=city;
                            mTxtCity.setText(name);
                            // The old detail belongs to the previous region, so it is cleared.
                            // This also fires the watcher with an empty keyword.
                            mEdtAdr.setText("");
                            if (!TextUtils.isEmpty(name)){
                                if (name.startsWith("北京")){
                                    adrCity="北京";
                                }else if (name.startsWith("上海")){
                                    adrCity="上海";
                                }else if (name.startsWith("重庆")){
                                    adrCity="重庆";
                                }else if (name.startsWith("天津")){
                                    adrCity="天津";
                                }
                            }
                        }
                    });
                }
                winCity3.showPupWin(mTxtCity);
                break;
            case R.id.btn_ok://提交
                // Posts only when every check passes; otherwise the check has already shown a
                // toast.
                if (checkInputEdt()){
                    initDataAdr();
                }
                break;
            case R.id.txt_def://设置默认地址
                if (mTxtDef==null||mTxtDef.getTag()==null){break;}
                Drawable drawable;
                // setTag stores an Integer, so the tag is compared by its string form.
                if (TextUtils.equals("1",mTxtDef.getTag().toString())){
                    drawable = mContext.getResources().getDrawable(R.mipmap.select_ic_r0);
                    mTxtDef.setTag(0);
                }else {
                    drawable = mContext.getResources().getDrawable(R.mipmap.select_ic_r1);
                    mTxtDef.setTag(1);
                }
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set from its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTxtDef.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }
    /**检查录入信息*/
    private boolean checkInputEdt() {
        // Checks run in order and stop at the first failure, which shows a toast and returns
        // false.
        if (TextUtils.isEmpty(mEdtAdr.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入详细地址");
        } else if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入姓名");
        } else if (TextUtils.isEmpty(mEdtPhone.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入联系电话");
        } else if (!StringCheckUtil.isMobileNO(mEdtPhone.getText().toString())) {
            ToastUtils.getInstance().msg("电话号码错误请核对");
        } else if (TextUtils.isEmpty(mTxtCity.getText().toString())) {
            ToastUtils.getInstance().msg("请选择街道地址");
        } else if (TextUtils.isEmpty(adrCity)) {
            ToastUtils.getInstance().msg("请选择城市");
        } else if (TextUtils.isEmpty(dataLat) || TextUtils.isEmpty(dataLng)) {
            ToastUtils.getInstance().msg("未找到地址位置信息");
        } else {
            return true;
        }
        return false;
    }
    /**新增或修改地址*/
    private void initDataAdr() {
        String sUrl;
        // The endpoint depends only on edit mode.
        if (beanAdr==null){
            sUrl = AppConfig.url1+"&m=MemberApi&c=Address&a=add";
        }else {
            sUrl = AppConfig.url1+"&m=MemberApi&c=Address&a=edit";
        }
        // The member id is read from shared preferences under "uId".
        String sUserId = SharePreferenceUtil.getInstance(mContext).getString("uId");
        RequestParams params = new RequestParams(sUrl);
        params.addBodyParameter("member_id", sUserId);
        if (beanAdr!=null){
            params.addBodyParameter("id", beanAdr.getId());//修改加ID
        }
        // adrId0 is sent as city_id, adrId1 as county_id, adrId2 as zhen_id and adrId3 as
        // jiedao_id.
        params.addParameter("city_id", adrId0);
        params.addParameter("county_id", adrId1);
        params.addParameter("zhen_id", adrId2);
        params.addParameter("jiedao_id", adrId3);
        params.addParameter("city_info", mTxtCity.getText().toString().trim());
        params.addParameter("realname", mEdtName.getText().toString());
        params.addParameter("phone", mEdtPhone.getText().toString());
        params.addParameter("address", mEdtAdr.getText().toString());
        // The tag holds 0 or 1 from the toggle; "0" is used if it is ever missing.
        if (mTxtDef.getTag() != null) {
            params.addParameter("is_default", mTxtDef.getTag().toString());
        } else {
            params.addParameter("is_default", "0");
        }
        params.addParameter("areabaidu_lng", dataLng);
        params.addParameter("areabaidu_lat", dataLat);
        params.setCacheMaxAge(1L);
        NetRequestXUtil req=new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result,String rtnMsg) {
                try {
                    // A return message of "1" means success and closes the screen; any other value
                    // shows the result text as a toast.
                    if (TextUtils.equals("1",rtnMsg)){
                        ToastUtils.getInstance().msg("提交成功！");
                        getActivity().finish();
                    }else {
                        ToastUtils.getInstance().msg(result);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int iState,String strError) {
                // Loading is hidden first and shown again only for state 1. States 3 and 4 show
                // the error text.
                showViewLoading(false);
                if (iState == 1) {
                    showViewLoading(true);//加载中
                } else if (iState==4||iState==3){
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }
}
