/*
 * Builds the form for applying to join as a service provider. It collects name, phone, ID number,
 * experience, count and description, plus a type, province, city, hometown, service location with
 * coordinates and two ID-card photos, then posts them all to a join endpoint. On first data load
 * it fetches the province list (area id "0") and the type list. Picking a province fetches that
 * province's cities into listCity. The popups read the shared lists, which network callbacks clear
 * and refill in place. imgWhere tells the camera result which photo slot to fill, so it must be
 * set before the camera dialog opens.
 */
package com.dy.hsd.credit.account.enter;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.model.City3Adr;
import com.dy.hsd.credit.decorate.bean.ForemanType;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.util.OnItemString2Listener;
import com.dy.hsd.credit.util.OnLocalAddressListener;
import com.dy.hsd.credit.widget.PopupWinCommunity;
import com.dy.hsd.credit.widget.WinPopupCity3;
import com.dy.hsd.credit.widget.WinPopupJoinType;
import com.dy.hsd.credit.widget.WinPopupListCity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

/**
 * 申请入驻
 */
public class JoinApplyFragment extends DyBasePager implements View.OnClickListener{
    private EditText edtName,edtPhone,edtId,edtExp,edtNum,edtSpec;
    /**
     * Several of these views carry a tag as well as text. txtType's tag is the chosen type id,
     * txtAdr's is the province area id and txtCity's is the city area code. txtTrue is the submit
     * button and also the anchor for most popups.
     */
    private TextView txtType,txtAdr,txtCity,txtTrue,txtHome,txtLocal;
    /**
     * imgId0 holds the first ID photo and imgId1 the second; imgId1 stays invisible until a first
     * photo has been accepted.
     */
    private ImageView imgId0,imgId1;
    /*省列表*/
    private WinPopupListCity winProvince,winCity;
    /**
     * Filled by initDataCity("0"); while it stays empty, fromNetGetData will request both startup
     * lists again.
     */
    private List<City3Adr> listProvince = new ArrayList<>();
    /**
     * Replaced with the chosen province's cities each time a different province is picked.
     */
    private List<City3Adr> listCity = new ArrayList<>();
    /**
     * Filled by initDataGcClass and handed to the type popup when that popup is first created.
     */
    private List<ForemanType> listType = new ArrayList<>();

    /**
     * All popups are created lazily on first use and then reused.
     */
    private WinPopupJoinType winPopupType;
    private WinPopupCity3 winCity3;
    PopupWinCommunity winCommunity;

    /**
     * dataMid is the member id read from preferences; if it is empty, submission is refused.
     * adrId0–adrId3 and adrCity come from the hometown picker. localLat and localLng come from the
     * service-location popup, and an empty localLat also blocks submission.
     */
    private String dataMid,adrId0,adrId1,adrId2,adrId3,adrCity,adrDetail,localLng, localLat;

    private PhoneCameraUtil cameraUtil;
    /**
     * Either 1 or 2, the slot whose image the next camera or album result replaces.
     */
    private int imgWhere;
    /**
     * File paths of the accepted photos; both must be set to submit, and each is passed back to
     * the dialog for preview.
     */
    private String imagePath1,imagePath2;

    @Override
    protected View titleBarSet()
    {
        // The back button calls pageClickListener.operate(0, "") when a listener is set and
        // otherwise finishes the host activity.
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("申请入驻");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.title_bar_back) {
                    if (pageClickListener != null) {
                        pageClickListener.operate(0, "");
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });
        return title;
    }

    @Override
    protected int onCreateViewId() {
        // The member id is read here, before any view is bound, so a value saved later is not seen
        // by this page.
        dataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");
        return R.layout.mine_activity_join_apply;
    }

    @Override
    protected void onCreateViewContent(View view) {
        edtName = (EditText) view.findViewById(R.id.join_edt_name);
        edtPhone = (EditText) view.findViewById(R.id.join_edt_phone);
        edtId = (EditText) view.findViewById(R.id.join_edt_id);
        edtExp = (EditText) view.findViewById(R.id.join_edt_exp);

        txtType = (TextView) view.findViewById(R.id.join_txt_type);
        txtAdr = (TextView) view.findViewById(R.id.join_txt_adr);
        txtCity = (TextView) view.findViewById(R.id.join_txt_city);
        txtTrue = (TextView) view.findViewById(R.id.join_txt_true);

        imgId0 = (ImageView) view.findViewById(R.id.join_img1);
        imgId1 = (ImageView) view.findViewById(R.id.join_img2);
        // Shown again in onActivityResult once slot 1 receives a photo, so the second photo can
        // only be chosen after the first.
        imgId1.setVisibility(View.INVISIBLE);

        edtNum = (EditText) view.findViewById(R.id.join_edt_num);
        edtSpec = (EditText) view.findViewById(R.id.join_edt_spec);

        txtLocal = (TextView) view.findViewById(R.id.join_txt_local);
        txtHome = (TextView) view.findViewById(R.id.join_txt_home);

        // Every picker, both photo slots and the submit button are handled by this fragment's
        // onClick.
        txtType.setOnClickListener(this);
        txtAdr.setOnClickListener(this);
        txtCity.setOnClickListener(this);
        txtTrue.setOnClickListener(this);
        txtLocal.setOnClickListener(this);
        txtHome.setOnClickListener(this);
        imgId0.setOnClickListener(this);
        imgId1.setOnClickListener(this);
    }

    @Override
    protected void fromNetGetData() {
        // Both requests run only while the province list is empty, so a later call after a
        // successful province load does nothing. If the province load failed, both lists are
        // requested again.
        if (listProvince.isEmpty()) {
            initDataCity("0");
            initDataGcClass();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_txt_type:
                // The selection writes the type name as text and its id as tag; the tag is what
                // submit checks and sends.
                if (winPopupType == null) {
                    winPopupType = new WinPopupJoinType(mContext,getActivity());
                    winPopupType.setOnSelectListener(new OnItemString2Listener() {
                        @Override
                        public void operate(int pi, String id, String name) {
                            txtType.setText(name);
                            txtType.setTag(id);
                        }
                    });
                    winPopupType.setData(listType);
                }
                winPopupType.showPupWin(txtTrue);
                break;
            case R.id.join_txt_adr:
                winPopupProvince();
                break;
            case R.id.join_txt_city:
                // City selection depends on a province having been chosen, judged by txtAdr's
                // text.
                if(TextUtils.isEmpty(txtAdr.getText().toString())){
                    ToastUtils.getInstance().msg("请选择省份");
                }else{
                    winPopupCity();
                }
                break;
            case R.id.join_txt_local:
                if(TextUtils.isEmpty(txtCity.getText().toString())){
                    ToastUtils.getInstance().msg("请选择城市");
                }else{
                    // The popup receives the selected city's name and an empty address.
                    winCommunityPopup(txtCity.getText().toString(),"");
                }
                break;
            case R.id.join_txt_home:{
                // The hometown picker keeps the four returned ids and the city in fields, but
                // shows only the name.
                if(winCity3== null){
                    winCity3 = new WinPopupCity3(mContext,getActivity());
                    winCity3.setCitySelectListener(new WinPopupCity3.City3ListListener() {
                        @Override
                        public void result(String pId, String cId, String xId,String zId,String city,String name) {
                            adrId0 = pId;
                            adrId1 = cId;
                            adrId2 = xId;
                            adrId3 = zId;
                            adrCity = city;
                            txtHome.setText(name);
                        }
                    });
                }
                winCity3.showPupWin(txtHome);
                break;
            }

            case R.id.join_img1:
                // The current path is passed so the dialog can preview a photo that was already
                // chosen.
                cameraDialogShow(1,imagePath1);
                break;
            case R.id.join_img2:
                cameraDialogShow(2,imagePath2);
                break;
            case R.id.join_txt_true:
                initDataOrder();
                break;
        }
    }

    /**
     * Creates the camera helper once; its dialog handler switches on the clicked view's tag.
     * "camera" requests camera permission and "PhotoAlbum" opens the album. Any other non-null tag
     * is treated as a picture path and opened in a preview window.
     */
    private void cameraDialogShow(int which,String imgPath){
        imgWhere = which;
        if(cameraUtil==null){
            cameraUtil = new PhoneCameraUtil(mContext,getActivity());
            cameraUtil.dialogInit(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        if (TextUtils.equals("camera",v.getTag().toString())) {
                            cameraUtil.getImageCameraPermission();
                        } else if (TextUtils.equals("PhotoAlbum",v.getTag().toString())) {
                            cameraUtil.getImagePicture();
                        } else {
                            WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext,getActivity());
                            winDialogPhoto.setDataPicture(v.getTag().toString());
                            winDialogPhoto.show(true);
                        }
                    }
                }
            });
        }

        cameraUtil.dialogShow(imgPath);//dialog的图片
    }

    /**
     * Sets the location text and both coordinates from the popup result, except when
     * address+city+lat concatenates to "222". For example "2", "2", "2" gives "222" and leaves
     * everything unchanged.
     */
    private void winCommunityPopup(String city , String adr){
        if(winCommunity ==null){
            winCommunity =new PopupWinCommunity(mContext,getActivity(),false);
            winCommunity.setOnSelectListener(new OnLocalAddressListener() {
                @Override
                public void onResult(String address, String city, String lat, String lng) {
                    if(!TextUtils.equals("222", address+city+lat)){
                        txtLocal.setText(address);
                        localLat=lat;
                        localLng=lng;
                    }
                }
            });
        }
        // The city and address are set on every call, so a city changed after the popup was
        // created is still used.
        winCommunity.setDataCity(city, adr);
        winCommunity.show(txtLocal);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the helper only if the camera dialog was opened; its message is
        // shown whatever the state.
        if(cameraUtil != null) {
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String strAllow) {
                    ToastUtils.getInstance().msg(strAllow);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // State 1 with non-empty data means data is an image path, which getDeal decodes. A decode
        // exception leaves photo null and shows a path-error toast. In every other case data is
        // shown as a message.
        if(cameraUtil != null){
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String data) {
                    if (state==1 && !TextUtils.isEmpty(data)){
                        Bitmap photo = null;
                        try {
                            photo = cameraUtil.getDeal(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (photo!=null) {
                            // Slot 1 also reveals slot 2; replacing photo 1 later leaves photo 2
                            // as it was.
                            if(imgWhere == 1){
                                imgId0.setImageBitmap(photo);
                                imgId1.setVisibility(View.VISIBLE);
                                imagePath1 = data;
                            }else if(imgWhere ==2){
                                imgId1.setImageBitmap(photo);
                                imagePath2 = data;
                            }
                        }else{
                            ToastUtils.getInstance().msg("图片路径错误");
                        }
                    }else{
                        ToastUtils.getInstance().msg(data);
                    }

                }
            });
        }
    }


    /**
     * The data is set on every call because listCity changes with the province. The province popup
     * sets its data only once, which works because listProvince is refilled in place.
     */
    private void winPopupCity(){
        if(winCity==null){
            winCity = new WinPopupListCity(mContext,getActivity());
            winCity.setOnSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int position, int y, String name) {
                    txtCity.setText(name);
                    // Only an index below listCity.size() sets the tag; otherwise the city
                    // text changes but the tag keeps its previous value.
                    if (position<listCity.size()) {
                        String areaCode = listCity.get(position).getArea_code();
                        txtCity.setTag(areaCode);
                    }
                }
            });
        }

        winCity.setData(listCity,0);
        winCity.showPupWin(txtTrue);
    }

    private void winPopupProvince(){
        if(winProvince==null){
            winProvince = new WinPopupListCity(mContext,getActivity());
            winProvince.setOnSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int pi, int y, String province) {
                    // Picking the province already shown does nothing, so the chosen city is kept.
                    if(!TextUtils.equals(province, txtAdr.getText().toString())){
                        if (pi < listProvince.size()) {
                        String areaId = listProvince.get(pi).getArea_id();
                            txtAdr.setText(province);
                            txtAdr.setTag(areaId);
                            // Requests the new cities and clears the old city's text and tag, so a
                            // city from another province cannot be submitted.
                            initDataCity(areaId);
                            txtCity.setText("");
                            txtCity.setTag(null);
                        }
                    }

                }
            });
            winProvince.setData(listProvince,0);
        }

        winProvince.showPupWin(txtTrue);
    }

    /**************************************网络部分开始*****************************************/

    private void initDataOrder(){
        // The checks run in a fixed order and only the first failure is shown: member id, both
        // photos, name, phone, province, ID number, city, type tag, hometown, location text,
        // count, description, latitude.
        if (TextUtils.isEmpty(dataMid)||TextUtils.isEmpty(dataMid)) {
            ToastUtils.getInstance().msg("网络故障101");
        }else if(TextUtils.isEmpty(imagePath1)||TextUtils.isEmpty(imagePath2)){
            ToastUtils.getInstance().msg("请选择身份证图片");
        }else if(TextUtils.isEmpty(edtName.getText().toString().trim())){
            ToastUtils.getInstance().msg("请输入姓名");
        }else if(TextUtils.isEmpty(edtPhone.getText().toString().trim())){
            ToastUtils.getInstance().msg("请输入手机号");
        }else if(TextUtils.isEmpty(txtAdr.getText().toString().trim())){
            ToastUtils.getInstance().msg("请选择省份");
        }else if(TextUtils.isEmpty(edtId.getText().toString().trim())){
            ToastUtils.getInstance().msg("请输入身份证号码");
        }
        else if(TextUtils.isEmpty(txtCity.getText().toString().trim())){
            ToastUtils.getInstance().msg("请选择城市");
        }else if(txtType.getTag()== null){
            ToastUtils.getInstance().msg("请选择类型");
        }else if(TextUtils.isEmpty(txtHome.getText().toString().trim())){
            ToastUtils.getInstance().msg("请选择籍贯");
        }else if(TextUtils.isEmpty(txtLocal.getText().toString().trim())){
            ToastUtils.getInstance().msg("请选择服务范围");
        }else if(TextUtils.isEmpty(edtNum.getText().toString().trim())){
            ToastUtils.getInstance().msg("请填写数量");
        }else if(TextUtils.isEmpty(edtSpec.getText().toString().trim())){
            ToastUtils.getInstance().msg("请填写特点描述");
        }else if(TextUtils.isEmpty(localLat)){
            ToastUtils.getInstance().msg("请选择服务范围");
        }
        else{
            // Both ID photos are sent together as one File array under idcard_pic.
            File[] files = new File[2];
            files[0] = new File(imagePath1);
            files[1] = new File(imagePath2);

            String url = AppConfig.url1+"m=HuizhuangApi&c=Gongzhang&a=joins";
            RequestParams params = new RequestParams(url);
            params.addParameter("truename",edtName.getText().toString());
            params.addParameter("tel",edtPhone.getText().toString());
            params.addParameter("idcard",edtId.getText().toString());
            // Type is sent as its id from the tag, while province, city and hometown are sent as
            // displayed text. The count field goes out as shigongxiaoqu.
            params.addParameter("type",txtType.getTag().toString());
            params.addParameter("shen",txtAdr.getText().toString());
            params.addParameter("city",txtCity.getText().toString());
            params.addParameter("idcard_pic",files);
            params.addParameter("congyejingli",edtExp.getText().toString());
            params.addParameter("beizhu",edtSpec.getText().toString());
            params.addParameter("shigongduiwu","");
            params.addParameter("jiguan",txtHome.getText().toString());
            params.addParameter("shigongxiaoqu",edtNum.getText().toString());
            params.addParameter("tedian",edtSpec.getText().toString());

            params.addParameter("member_id",dataMid);
            params.addParameter("lng",localLng);
            params.addParameter("lat",localLat);

            Log.i("SDH","getTypes mid="+dataMid+"/"+url);
            NetRequestXUtil req = new NetRequestXUtil(mContext);
            // A rtnMsg of "1" means the server accepted the form. The page then shows a notice,
            // disables name, phone, ID and experience, and tags the submit view "1". Any other
            // rtnMsg shows result as the message.
            req.requestPost(params, new NetRequestXUtilListener() {
                @Override
                public void onSuccess(String result, String rtnMsg) {
                    try {
                        if(TextUtils.equals("1",rtnMsg)){
                            ToastUtils.getInstance().msg("申请提交成功,请耐心等待审核");
                            edtId.setEnabled(false);
                            edtPhone.setEnabled(false);
                            edtName.setEnabled(false);
                            edtExp.setEnabled(false);
                            txtTrue.setTag("1");
                        }else{
                            ToastUtils.getInstance().msg(result);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.getInstance().msg("网络故障101");
                    }
                }

                @Override
                public void onLoadState(int state, String strError) {
                    // Loading is hidden first and shown again only for state 1. States 4 and 5
                    // show the error text. For example, state 2 leaves the indicator hidden with
                    // no toast.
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

    /**
     * An areaId of "0" fills the province list and any other id fills the city list for that
     * province. When city requests overlap, whichever reply arrives last fills listCity.
     */
    private void initDataCity(final String areaId)
    {
        String url = AppConfig.url1 + "m=MemberApi&c=Address&a=arealist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", areaId);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        if(TextUtils.equals("0",areaId)){
                            // The reply body is a JSON array; each element is converted to text
                            // and mapped onto City3Adr with Gson.
                            JSONArray array = new JSONArray(result);
                            Gson gson = new Gson();
                            // The list is cleared before filling, so a new reply replaces old
                            // entries. If parsing throws, the list is emptied and an error
                            // message is shown.
                            listProvince.clear();
                            for (int i = 0; i < array.length(); i++) {
                                String sObj = array.getJSONObject(i).toString();
                                City3Adr bean = gson.fromJson(sObj, City3Adr.class);
                                listProvince.add(bean);
                            }
                        }else{
                            JSONArray array = new JSONArray(result);
                            Gson gson = new Gson();
                            listCity.clear();
                            for (int i = 0; i < array.length(); i++) {
                                String sObj = array.getJSONObject(i).toString();
                                City3Adr bean = gson.fromJson(sObj, City3Adr.class);
                                listCity.add(bean);
                            }
                        }
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a parse failure, only the list for this request's level is emptied.
                    if (TextUtils.equals("0", areaId)) {
                        listProvince.clear();
                    } else {
                        listCity.clear();
                    }
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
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
     * Posts with no parameters and maps each element of the returned JSON array onto ForemanType
     * in listType.
     */
    private void initDataGcClass(){
        String url = AppConfig.url1 + "m=HuizhuangApi&c=Gongzhang&a=getgclass";

        RequestParams params = new RequestParams(url);

        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONArray array = new JSONArray(result);
                        Gson gson = new Gson();
                        // Cleared first so a repeat load replaces the old types rather than
                        // appending to them.
                        listType.clear();
                        for (int i = 0; i < array.length(); i++) {
                            String sObj = array.getJSONObject(i).toString();
                            ForemanType bean = gson.fromJson(sObj, ForemanType.class);
                            listType.add(bean);
                        }

                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure leaves the type list empty, so the type popup has nothing to
                    // offer.
                    listType.clear();
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Same loading pattern: hidden, shown again for state 1, and states 4 or 3 show
                // the error text.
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
