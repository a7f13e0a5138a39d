/*
 * Lets a buyer enter measurements for a custom-made product and place an order for it, either as a
 * direct purchase or against an existing order whose measuring deposit is deducted. fromNetGetData
 * starts two requests: one for the goods details and one for the coupons. initDataInfo stores the
 * details in beanCustom, picks the delivery address, sets the unit price and goods type, and then
 * calls setOrderInfo to build one input row per attribute. Each row edit writes its count into
 * listAttr and calls setCountWrite, which rebuilds paramAmount, goodsBaseAmount and dataSize and
 * passes them to getOrderAmount, which sets moneyPay2, moneyPay3 and the price labels. Submitting
 * runs checkInputInfo and a confirmation dialog, and then initDataOrder posts the shared fields
 * and images and opens the cashier.
 */
package com.dy.hsd.credit.fitment.pager;

import android.app.Dialog;
import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.CallPhoneUtils;
import android.dy.util.MathDoubleUtil;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.UserCenterActivity;
import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import com.dy.hsd.credit.buy.CashierDeskActivity;
import com.dy.hsd.credit.buy.util.PopupCheapTicket;
import com.dy.hsd.credit.buyer.ImgRecyclerAdapter;
import com.dy.hsd.credit.fitment.bean.CouponTicket;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttr;
import com.dy.hsd.credit.fitment.bean.MeasureSelfBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.WinDialogHint;
import com.google.gson.Gson;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 功能描述：自行测量
 */
public class MeasureSelfFragment extends DyBasePager implements View.OnClickListener {
    /**
     * Created lazily in titleBarSet; onCreateViewContent renames it only if it already exists at
     * that point.
     */
    DyTitleText title;
    private EditText mOtherEdt;
    private Button btnSubmit;
    private TextView adrTxt0,adrTxt1,couponTxt;
    /**
     * Built on the first image tap in openCamera; permission and activity results reach it only
     * after it has been built.
     */
    private PhoneCameraUtil cameraUtil;//相机
    /**
     * Slot index of the tapped image; onActivityResult uses it to replace that slot or to append
     * when it is out of range.
     */
    private int imgWhere;
    private String imgPath;
    /**
     * Shared with ImgRecyclerAdapter and holds local file paths; hasUploadImage and initDataOrder
     * skip empty entries.
     */
    private List<String> imgList = new ArrayList<>();
    private ImgRecyclerAdapter imgAdapter;

    /**
     * Come from the fragment arguments; a non-empty dataOrderSn switches getOrderAmount to the
     * deposit-deduction branch and makes initDataOrder send the order_sn fields.
     */
    private String dataSid,dataGid,dataOrderSn;
    /**
     * dataMid is re-read from the "uId" preference on every fromNetGetData; dataSize is the
     * "|"-joined attribute string built in setCountWrite and sent as "chicun".
     */
    private String dataMid,dataSize;
    /**
     * Stays null until the details request succeeds; checkInputInfo, initDataOrder, initDialog and
     * the address result all treat null as not loaded.
     */
    private MeasureSelfBean beanCustom;
    /**
     * Sum of price times count over every attribute row except the area row, rebuilt from zero by
     * setCountWrite.
     */
    private double paramAmount;//参数总计
    /**
     * goodsBaseMoney is the unit price, which includes the service price when a deposit exists;
     * goodsBaseAmount is that price times the area or the piece count.
     */
    private double goodsBaseMoney = 0, goodsBaseAmount = 0;//单价与商品金额,单位为元
    private LinearLayout attrView;
    /**
     * For goods whose type is not "2", index 0 is a synthetic area row and the server attributes
     * follow it; the indexes match the inflated row order, which the per-row TextWatchers rely on.
     */
    private List<GoodsCustomAttr> listAttr = new ArrayList<>();
    private List<CouponTicket> listCoupon = new ArrayList<>();
    private TextView txt_desc,txtDescMoney;
    private TextView countTxt,countPrice;
    private View countLay,countAdd,countDec;
    /**
     * Holds the server g_type; "2" means priced per piece, with the counter shown and no area row.
     */
    private String goodsTypeSize;//计件类型
    private TextView txtPrice,txtAmount;//总价  单价合计

    /**
     * moneyFirst starts as the "payPrice" argument and is overwritten by goods_costprice;
     * moneyToUse is the deductible part of the deposit; moneyPay2 is the amount due now, sent as
     * "money" and passed to the cashier; moneyPay3 is the balance.
     */
    private String moneyFirst,moneyToUse,moneyPay2,moneyPay3;
    private TextView priceTxtTotal,priceTxtCost,priceTxtInfo;//合计  已付测量定金  定金抵扣
    /**
     * Read only while couponTxt carries a tag, and that tag is the selected coupon id.
     */
    private String couponMoney;
    private PopupCheapTicket winTicket;
    /**
     * Built once and reused for both the phone and the "qq" contact; its texts and confirm
     * listener are reset on each call to initDialog.
     */
    private Dialog mDialogPhone;
    private TextView dialogTxt1, dialogTxt2, dialogTxt3;


    /**
     * Builds the title bar once and returns the same instance on every later call.
     */
    @Override
    protected View titleBarSet() {
        if(title == null){
            title = new DyTitleText(mContext);
            title.setTxtTitleName("自行测量");
            title.setShowIcon(true,true,true);//设置标题栏显示
            title.setTxtTitleEdtL(R.mipmap.bdphone,"咨询");//左
            title.setTxtTitleSetL(R.mipmap.qq,"QQ");//右
            title.setClickTitleListener(new DyTitleClick() {
                @Override
                public void onClick(View btv) {
                    // Back closes the host activity; the two side buttons open the contact dialog
                    // with "phone" or "qq".
                    if(btv.getId()==R.id.title_bar_back){
                        getActivity().finish();
                    }else if(btv.getId()==R.id.title_bar_edt){
                        initDialog(true,"phone");
                    }else if(btv.getId()==R.id.title_bar_set){
                        initDialog(true,"qq");
                    }
                }
            });
        }
        return title;
    }

    /**
     * Reads the arguments that onCreateViewContent and the requests depend on; with no arguments
     * these fields stay null and the details request is skipped.
     */
    @Override
    protected int onCreateViewId() {
        if(getArguments()!=null){
            dataSid = getArguments().getString("store");
            dataGid = getArguments().getString("goodsId");
            dataOrderSn = getArguments().getString("orderSn");
            moneyFirst = getArguments().getString("payPrice");
        }
        return R.layout.bulid_measure_self;
    }

    @Override
    protected void onCreateViewContent(View view) {
        View adrView = view.findViewById(R.id.adr_layout);
        adrTxt0 = (TextView) view.findViewById(R.id.adr_txt0);
        adrTxt1 = (TextView) view.findViewById(R.id.adr_txt1);
        View couponView = view.findViewById(R.id.measure_ticket);
        couponTxt = (TextView) view.findViewById(R.id.build_coupon_txt);
        // Placeholder text until initDataCoupon replaces it with the count of usable coupons.
        couponTxt.setText("暂无可用");
        attrView = (LinearLayout) view.findViewById(R.id.attr_layout);//属性填写
        txt_desc = (TextView) view.findViewById(R.id.txt_desc);
        txtDescMoney = (TextView) view.findViewById(R.id.txt_desc_money);

        countTxt = (TextView) view.findViewById(R.id.count_txt);//计件数量
        // The piece counter starts at 1 to match goodsBaseAmount, which initDataInfo starts at one
        // unit price; both click handlers parse this text.
        countTxt.setText("1");
        countPrice = view.findViewById(R.id.count_txt_price);
        countLay = view.findViewById(R.id.count_layout);//计件
        // Hidden until the details report goods type "2".
        countLay.setVisibility(View.GONE);
        countAdd = view.findViewById(R.id.count_img_num0);
        countDec = view.findViewById(R.id.count_img_num1);
        // In onClick, count_img_num0 (countAdd) lowers the count and count_img_num1 (countDec)
        // raises it.
        countAdd.setOnClickListener(this);
        countDec.setOnClickListener(this);

        txtPrice = (TextView) view.findViewById(R.id.txt_money_total);//总价
        mOtherEdt = (EditText) view.findViewById(R.id.measure_other_edt);//其它补充
        txtAmount = (TextView) view.findViewById(R.id.txt_one);//总计
        priceTxtTotal = (TextView) view.findViewById(R.id.txt_price_b);//合计
        priceTxtCost = (TextView) view.findViewById(R.id.txt_price_cost);//已付测量定金
        priceTxtInfo = (TextView) view.findViewById(R.id.txt_price_info);//使用抵扣
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);//提交

        // When a deposit was passed in, the deposit lines are shown, the title is renamed and the
        // address row gets no click listener, so the address cannot be changed; otherwise tapping
        // the row opens the address picker.
        if(!TextUtils.isEmpty(moneyFirst)){
            priceTxtCost.setVisibility(View.VISIBLE);
            priceTxtInfo.setVisibility(View.VISIBLE);
            if(title!=null){
                title.setTxtTitleName("填写尺寸");
            }
            adrView.setOnClickListener(null);
        }else{
            adrView.setOnClickListener(this);
        }
        adrView.setFocusable(true);
        couponView.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        RecyclerView imgRecycler = view.findViewById(R.id.recycler_img);
        // The adapter shares imgList, so adding or replacing a path there followed by
        // notifyDataSetChanged updates the strip; a tap forwards the slot position and path to
        // openCamera.
        imgAdapter = new ImgRecyclerAdapter(mContext,imgList,1);
        LinearLayoutManager popularManager = new LinearLayoutManager(mContext);
        popularManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecycler.setLayoutManager(popularManager);
        imgRecycler.setAdapter(imgAdapter);
        imgAdapter.setAdapterClick(new OnAdapterListener() {
            @Override
            public void click(View v, int position, String path) {
                openCamera(position,path);
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // The two loads run only while their data is missing, so calling this again after both
        // have succeeded sends no new requests except when the coupon list came back empty.
        dataMid = SharePreferenceUtil.getInstance().getString("uId");
        if(beanCustom==null){
            initDataInfo();//商品信息
        }
        if(listCoupon.isEmpty()){
            initDataCoupon();//优惠券
        }
    }

    @Override
    public void onClick(View v) {
        // Every counter change recalculates the piece amount and then the order total.
        switch (v.getId()){
            case R.id.adr_layout://地址
                Bundle bAdr = new Bundle();
                bAdr.putString("tab","address");
                bAdr.putString("selectAdr","1");
                // Request code 21 is matched in onActivityResult, which only accepts result code
                // 123 from this picker.
                StartActUtil.forResult(mContext,bAdr, UserCenterActivity.class,21);
                break;
            case R.id.count_img_num0://计件数量 商品减
                try {
                    // The count stops at 1. For example, with goodsBaseMoney 12.5 and the count
                    // going from 3 to 2, goodsBaseAmount becomes 25.0, "¥25.0" is shown, and the
                    // order total is recomputed as 25.0 plus paramAmount.
                    int count = Integer.parseInt(countTxt.getText().toString());
                    if(count>1){
                        count --;
                        countTxt.setText(""+count);
                        // The double product is wrapped in BigDecimal and rounded half up to two
                        // decimals before it is stored back as a double.
                        goodsBaseAmount = new BigDecimal(goodsBaseMoney*count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        countPrice.setText("¥"+goodsBaseAmount);
                        getOrderAmount(goodsBaseAmount,paramAmount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.count_img_num1://计件数量 商品加
                try {
                    int count = Integer.parseInt(countTxt.getText().toString());
                    // There is no upper limit; text that cannot be parsed is caught below and
                    // leaves the count unchanged.
                    count ++;
                    countTxt.setText(""+count);
                    goodsBaseAmount = new BigDecimal(goodsBaseMoney*count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    countPrice.setText("¥"+goodsBaseAmount);
                    getOrderAmount(goodsBaseAmount,paramAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.measure_ticket://优惠券
                // The coupon popup opens only when initDataCoupon has filled listCoupon.
                if(listCoupon.size()>0){
                    winCouponTicket();
                }else{
                    ToastUtils.getInstance().msg("暂无优惠券可用");
                }
                break;
            case R.id.btn_submit://提交
                // The order is sent only from the confirm button of the hint dialog, after
                // validation has passed.
                if(checkInputInfo()){
                    WinDialogHint winDel = new WinDialogHint(mContext,"请认真核对尺寸信息，确认请下单！");
                    winDel.setOnOperateListener(new OnAdapterListener() {//确定
                        @Override
                        public void click(View v, int position, String path) {
                            initDataOrder();
                        }
                    });
                    winDel.show();
                }
                break;
        }
    }

    /**
     * The checks run in a fixed order and the first one that fails sets the toast message. It
     * returns true only when no message was set, so for example a missing address is reported only
     * once the goods id, quantity, notes or images and the loaded bean have all passed.
     */
    private boolean checkInputInfo(){//检查输入信息是否完整
        String hintInfo = "";
        try {
            if(TextUtils.isEmpty(dataGid)){
                hintInfo = "数据走丢了";
            }else if(TextUtils.isEmpty(moneyPay2)&&TextUtils.isEmpty(dataSize)){
                hintInfo = "请填写数量";
            }else if(TextUtils.isEmpty(mOtherEdt.getText().toString().trim())&&!hasUploadImage()){
                hintInfo = "请填写具体长宽高或者上传图片\n以便商家进行定做";
            }else if(beanCustom==null){
                hintInfo = "商品信息获取失败了";
            }else if(TextUtils.isEmpty(beanCustom.getAdrId())){
                hintInfo = "请选择收货地址";
            }else if(TextUtils.isEmpty(beanCustom.getAdrInfo())){
                hintInfo = "换个收货地址吧";
            }else{
                // Stops at the first row whose count is empty or the literal "null" by moving i
                // past the end of the list.
                for (int i=0;i<listAttr.size();i++) {
                    String seCount = listAttr.get(i).getCount();
                    if(TextUtils.isEmpty(seCount)||TextUtils.equals("null",seCount)){
                        hintInfo = "请填写数量!";
                        i = listAttr.size();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(hintInfo)){
            return true;
        }
        ToastUtils.getInstance().msg(hintInfo);
        return false;
    }

    /**
     * Returns true as soon as any slot holds a non-empty path, and false for an empty list.
     */
    private boolean hasUploadImage(){//是否已上传图片
        for (String path : imgList) {
            if(!TextUtils.isEmpty(path)){
                return true;
            }
        }
        return false;
    }

    //打开相机的操作
    private void openCamera(int where,String path){
        imgWhere = where;
        imgPath = path;
        if(cameraUtil==null){
            cameraUtil = new PhoneCameraUtil(mContext,getActivity());
            // The dialog is built once; the tag of the tapped view picks the action: "camera"
            // takes a photo after the permission check, "PhotoAlbum" picks from the gallery, and
            // any other tag is treated as an image path to preview.
            cameraUtil.dialogInit(new View.OnClickListener() {//设置点击事件
                @Override
                public void onClick(View v) {
                    if(v.getTag()!=null){
                        if(TextUtils.equals("camera",v.getTag().toString())) {//拍照
                            cameraUtil.getImageCameraPermission();
                        }else if(TextUtils.equals("PhotoAlbum",v.getTag().toString())){//相册
                            cameraUtil.getImagePicture();
                        }else{//查看大图
                            WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                            winDialogPhoto.setDataPicture(v.getTag().toString());
                            winDialogPhoto.show(true);
                        }
                    }
                }
            });
        }
        // Shown on every tap with the current slot's path, including the first.
        cameraUtil.dialogShow(imgPath);//显示弹窗
    }

    /**
     * The popup is built once; a selection stores the coupon amount, puts the coupon id on
     * couponTxt as a tag, which marks a coupon as in use for getOrderAmount and initDataOrder, and
     * then recomputes the totals.
     */
    private void winCouponTicket() {//优惠券
        if(winTicket==null){
            winTicket = new PopupCheapTicket(mContext,getActivity());
            winTicket.setOnSelectListener(new OnItemSelectListener() {
                @Override
                public void onSelect(int pi, int couponId, String money) {
                    couponMoney=money;
                    couponTxt.setText("¥"+money);
                    couponTxt.setTag(couponId);
                    getOrderAmount(goodsBaseAmount,paramAmount);
                }
            });
        }
        // The current list and moneyPay2 are passed again on every opening, so the popup sees the
        // latest amount due.
        winTicket.setData(listCoupon,moneyPay2,1);
        winTicket.show(btnSubmit);
    }

    /**
     * With arg 1 only the address labels are refreshed, which is how the address-picker result
     * uses it; any other value rebuilds listAttr and its input rows, which is how the details load
     * calls it with 0.
     */
    private void setOrderInfo(MeasureSelfBean bean,int arg){//计算总价
        try {
            if(arg==1){//0设置数据默认为0   1直接显示地址
                if(bean!=null){
                    adrTxt0.setText(bean.getAdrInfo());
                    adrTxt1.setText(bean.getAdrUser());
                }
            }else{
                listAttr.clear();
                // Goods of type "2" get no area row and keep the counter's amount. Other goods get
                // the area row at index 0, labelled with the unit price per square meter (a price
                // of 80 gives "¥80.0/㎡"), and their base amount is reset to 0 until an area is
                // typed.
                if(TextUtils.equals("2",goodsTypeSize)){
                    getOrderAmount(goodsBaseAmount,paramAmount);
                }else{
                    GoodsCustomAttr bArea = new GoodsCustomAttr();
                    bArea.setType("¥"+goodsBaseMoney+"/㎡");
                    bArea.setTitle("面积");
                    listAttr.add(bArea);//默认加在第0个位置
                    goodsBaseAmount = 0;
                    getOrderAmount(goodsBaseAmount,paramAmount);
                }
                if(bean!=null){//首次进入设置地址默认显示位置
                    adrTxt0.setText(bean.getAdrInfo());
                    adrTxt1.setText(bean.getAdrUser());
                    // The server attributes are appended after the optional area row, so their
                    // list index equals their row position.
                    if(beanCustom.getGoods_attr()!=null&&beanCustom.getGoods_attr().size()>0){
                        listAttr.addAll(beanCustom.getGoods_attr());
                    }
                }
                // The old rows are removed first so the rows inflated below match listAttr one to
                // one.
                attrView.removeAllViews();
                for (int pi = 0;pi<listAttr.size();pi++){
                    View vItem = LayoutInflater.from(mContext).inflate(R.layout.build_item_count, null);
                    TextView txt0 = (TextView) vItem.findViewById(R.id.build_item_txt0);
                    TextView txt1 = (TextView) vItem.findViewById(R.id.build_item_txt1);
                    EditText viEdt = (EditText) vItem.findViewById(R.id.build_item_edt);

                    // finalPi ties each row's watcher to its listAttr entry; the size check skips
                    // writes after a later rebuild has shortened the list.
                    final int finalPi = pi;
                    viEdt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            if(listAttr!=null&&finalPi<listAttr.size()){
                                listAttr.get(finalPi).setCount(s.toString());
                                setCountWrite();
                            }
                        }
                    });
                    // Row 0 of goods whose type is not "2" is the area row; the other rows ask for
                    // a count, with the hint chosen by g_type.
                    if(pi==0&&!TextUtils.equals(bean.getG_type(),"2")){
                        viEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        viEdt.setHint("请填写总面积");
                    }else{
                        viEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if(beanCustom!=null){
                            if(TextUtils.equals("1",beanCustom.getG_type())){
                                viEdt.setHint("请填写总数");
                            }else if(TextUtils.equals("2",beanCustom.getG_type())){
                                viEdt.setHint("请填写总数");
                            }else{
                                viEdt.setHint("填写总个数");
                            }
                        }else{
                            viEdt.setHint("填写总数");
                        }
                    }

                    txt0.setText(listAttr.get(pi).getTitle());
                    // The label joins "¥price/" and the type, dropping empty or "null" parts; a
                    // price of "30" with type "m" gives "¥30/m", while the area row has no price
                    // and shows only its type.
                    String money = txtNull(listAttr.get(pi).getPrice());
                    if(!TextUtils.isEmpty(money)){
                        money = "¥"+money+"/";
                    }
                    String strParamT = txtNull(listAttr.get(pi).getType());
                    txt1.setText(money+strParamT);

                    attrView.addView(vItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds paramAmount and dataSize from zero on every keystroke in any row and then refreshes
     * the totals.
     */
    private void setCountWrite(){//属性填入数量后重新计算
        try {
            paramAmount = 0;
            dataSize = "";
            for (int i = 0;i<listAttr.size();i++){
                // For goods whose type is not "2", row 0 sets goodsBaseAmount to unit price times
                // area; if the area cannot be parsed, the previous amount stays.
                if(i==0&&!TextUtils.equals(goodsTypeSize,"2")){
                    try {
                        goodsBaseAmount = MathDoubleUtil.mul(goodsBaseMoney, Double.parseDouble(listAttr.get(i).getCount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // A count or price that cannot be parsed leaves both at 0, so the row adds
                    // nothing to the sum but is still written into dataSize with 0.0.
                    double piece = 0,price = 0;
                    try {
                        piece = Double.parseDouble(listAttr.get(i).getCount());
                        price = new BigDecimal(Double.parseDouble(listAttr.get(i).getPrice())*piece).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    paramAmount = MathDoubleUtil.add(price,paramAmount);
                    String strId = listAttr.get(i).getId();
                    String strTitle = listAttr.get(i).getTitle();
                    String strType = listAttr.get(i).getType();
                    // Entries take the form "id,title,piece,type" joined by "|". For example, an
                    // area of 10 at 80 and a row with id 5, title "frame", price 30, count 2 and
                    // type "m" give goodsBaseAmount 800, paramAmount 60 and dataSize
                    // "5,frame,2.0,m".
                    if(TextUtils.isEmpty(dataSize)){
                        dataSize = dataSize+strId+","+strTitle+","+piece+","+strType;
                    }else{
                        dataSize = dataSize+"|"+strId+","+strTitle+","+piece+","+strType;
                    }
                }
            }
            getOrderAmount(goodsBaseAmount,paramAmount);
        } catch (Exception e) {
            // Any other failure clears dataSize and skips the total refresh.
            dataSize = "";
        }
    }


    /**
     * txtPrice always shows the plain sum of the two amounts; what follows depends on whether an
     * order number exists.
     */
    private void getOrderAmount(double money1,double money2){//计算总额
        double orderAmount = MathDoubleUtil.add(money1,money2);
        txtPrice.setText("¥"+MathDoubleUtil.format(Double.valueOf(orderAmount)));
        // Direct purchase: the coupon amount is subtracted when a coupon is tagged, so an order of
        // 860 with a coupon of 50 gives a formatted 810. A coupon amount that cannot be parsed
        // sets moneyPay2 to "0.00", and the balance is always "0.00" in this branch.
        if(TextUtils.isEmpty(dataOrderSn)){//直接购买
            if(couponTxt!=null&&couponTxt.getTag()!=null){//使用优惠券
                try {
                    double double1 = Double.parseDouble(couponMoney);
                    moneyPay2 = MathDoubleUtil.format(MathDoubleUtil.sub(orderAmount,double1));
                } catch (Exception e) {
                    moneyPay2 = "0.00";
                    e.printStackTrace();
                }
            }else{
                moneyPay2 = MathDoubleUtil.format(orderAmount);
            }
            moneyPay3 = "0.00";
            priceTxtTotal.setText("总价: ¥"+moneyPay2);
        }else if(!TextUtils.isEmpty(moneyToUse)){//定金抵扣合计
            try {
                orderAmount = MathDoubleUtil.sub(orderAmount,Double.parseDouble(moneyToUse));
                // If the deductible deposit exceeds the total, the amount shows as zero and submit
                // stays disabled until a later recalculation brings the total back to zero or
                // more.
                if(orderAmount<0){
                    priceTxtTotal.setText("总价: ¥ 0.00");
                    btnSubmit.setBackgroundResource(R.color.shenhui);
                    btnSubmit.setEnabled(false);
                }else{
                    if(couponTxt!=null&&couponTxt.getTag()!=null){//使用优惠券
                        try {
                            double double1 = Double.parseDouble(couponMoney);
                            orderAmount = MathDoubleUtil.sub(orderAmount,double1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // totalAll keeps the amount after the deposit and coupon; the payable part is
                    // then bulid_limit_money percent of it. For example, 860 minus a deposit of
                    // 100 is 760, and a rate of 30 gives 228 due now and 532 due on receipt.
                    double totalAll = orderAmount;
                    try {
                        double rate = Double.parseDouble(beanCustom.getBulid_limit_money());
                        if(rate>0&&rate<=100){
                            Double startPrice = MathDoubleUtil.div(Double.valueOf(rate),Double.valueOf(100.0));
                            orderAmount = MathDoubleUtil.mul(startPrice.doubleValue(),orderAmount);
                            moneyPay3 = MathDoubleUtil.sub(totalAll,orderAmount).toString();
                            if(!TextUtils.isEmpty(moneyFirst)){
                                txt_desc.setText("订单总计:¥"+ totalAll+"需支付"+beanCustom.getBulid_limit_money()+"%生产定金:¥"+ orderAmount);
                                txt_desc.setVisibility(View.VISIBLE);
                                txtDescMoney.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // A rate outside (0, 100] makes the whole reduced amount due now with
                            // a balance of "0"; a rate that cannot be parsed leaves moneyPay3 at
                            // its previous value.
                            moneyPay3 = "0";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    moneyPay2 = String.valueOf(orderAmount);
                    priceTxtTotal.setText("需支付生产定金: ¥"+moneyPay2);
                    txtDescMoney.setText("余款" + moneyPay3+"元收货时结算");
                    // Re-enables submit in case an earlier negative total disabled it.
                    btnSubmit.setBackgroundResource(R.drawable.bg_button_radius0);
                    btnSubmit.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a GET with the goods id, the member id and, when present, the order number; nothing is
     * sent when dataGid is empty.
     */
    private void initDataInfo(){//商品详情信息
        if(!TextUtils.isEmpty(dataGid)){
            String url = AppConfig.url1+"m=MemberApi&c=BuildingShop&a=free_collocate_info";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("id",dataGid);
            params.addBodyParameter("member_id",dataMid);
            if(!TextUtils.isEmpty(dataOrderSn))params.addBodyParameter("order_sn",dataOrderSn);
            NetRequestXUtil req = new NetRequestXUtil(mContext);
            req.requestGet(params, new NetRequestXUtilListener() {
                @Override
                public void onSuccess(String result0,String rtnMsg) {
                    try {
                        if(TextUtils.equals("1",rtnMsg)){
                            Gson gson = new Gson();
                            beanCustom = gson.fromJson(result0,MeasureSelfBean.class);
                            try {//处理地址
                                // The address is picked from the response: the entry whose id
                                // equals address_id wins over the entry flagged is_default "1".
                                // Errors here are caught on their own so that price setup still
                                // runs without an address.
                                JSONObject objR = new JSONObject(result0);
                                String defId = objR.optString("address_id");
                                JSONArray aryAdr = objR.getJSONArray("address");
                                UserAdrAdrBean adrDefault = null,adrElse = null;
                                for (int i = 0;i<aryAdr.length();i++){
                                    JSONObject iAdr = aryAdr.getJSONObject(i);
                                    if(TextUtils.equals(defId,iAdr.getString("id"))){
                                        adrElse = gson.fromJson(iAdr.toString(),UserAdrAdrBean.class);
                                    }else if(TextUtils.equals("1",iAdr.getString("is_default"))){
                                        adrDefault = gson.fromJson(iAdr.toString(),UserAdrAdrBean.class);
                                    }
                                }
                                if(adrElse!=null){
                                    beanCustom.setAdrDefault(adrElse);
                                    beanCustom.setAdrId(adrElse.getId());
                                    beanCustom.setAdrInfo(adrElse.getCity_info()+adrElse.getAddress());
                                    // The user line is the real name and phone joined by two \r
                                    // characters; this same format is rebuilt in onActivityResult.
                                    beanCustom.setAdrUser(adrElse.getRealname()+"\r\r"+adrElse.getPhone());
                                }else if(adrDefault!=null){
                                    beanCustom.setAdrDefault(adrDefault);
                                    beanCustom.setAdrId(adrDefault.getId());
                                    beanCustom.setAdrInfo(adrDefault.getCity_info()+adrDefault.getAddress());
                                    beanCustom.setAdrUser(adrDefault.getRealname()+"\r\r"+adrDefault.getPhone());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The deposit fields come from the server and override the argument
                            // value; a missing or "null" deductible amount becomes "0.00".
                            moneyFirst = beanCustom.getGoods_costprice();
                            moneyToUse = beanCustom.getGoods_costprice_limit();
                            if(TextUtils.isEmpty(moneyToUse)||TextUtils.equals("null",moneyToUse)){
                                moneyToUse = "0.00";
                            }
                            priceTxtCost.setText("已支付测量定金:"+moneyFirst+"元抵"+moneyToUse+"元总货款");
                            priceTxtInfo.setText("-"+moneyToUse+"元");

                            String strExp = "元(不含安装费)";
                            try {
                                // When a deposit exists, the unit price includes the service
                                // price, so a goods amount of 80 plus a service price of 20 gives
                                // 100; a parse failure sets it to 0.
                                if(!TextUtils.isEmpty(moneyFirst)){
                                    strExp = "元(含运费安装费)";
                                    goodsBaseMoney = MathDoubleUtil.add(
                                            Double.parseDouble(beanCustom.getGoods_amount()),
                                            Double.parseDouble(beanCustom.getService_price()));
                                }else{
                                    goodsBaseMoney = Double.parseDouble(beanCustom.getGoods_amount());
                                }
                            } catch (Exception e) {
                                goodsBaseMoney = 0;
                                e.printStackTrace();
                            }
                            // The base amount starts at one unit, matching the counter's initial
                            // 1.
                            goodsBaseAmount = goodsBaseMoney;

                            String strGt = "合计:";
                            goodsTypeSize = beanCustom.getG_type();
                            // Type "1" is priced per square meter and hides the counter, type "2"
                            // shows the counter with the unit price, and any other type keeps the
                            // plain label.
                            if(TextUtils.equals("1",goodsTypeSize)){//按平方
                                strGt = "每平方 合计:";
                                countLay.setVisibility(View.GONE);
                            }else if(TextUtils.equals("2",goodsTypeSize)){//按套
                                strGt = "每套/米/踏步 合计:";
                                countLay.setVisibility(View.VISIBLE);
                                countPrice.setText("¥"+MathDoubleUtil.format(Double.valueOf(goodsBaseMoney)));
                            }
                            txtAmount.setText(strGt+ MathDoubleUtil.format(Double.valueOf(goodsBaseMoney))+strExp);
                            // Rows are built last because setOrderInfo reads goodsTypeSize and
                            // goodsBaseMoney, which were set just above.
                            setOrderInfo(beanCustom,0);
                        }else{
                            // When rtnMsg is not "1", the response body itself is shown as the
                            // toast.
                            ToastUtils.getInstance().msg(result0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onLoadState(int state,String strError) {
                    showViewLoading(false);
                    if(state==1){
                        showViewLoading(true);
                    }else if(state==4||state==3){
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }
    /**
     * Treats empty text and the literal "null" the same way, both returning "".
     */
    private String txtNull(String info){
        if(TextUtils.isEmpty(info)||TextUtils.equals("null",info)){
            return "";
        }
        return info;
    }
    /**
     * Posts the order only when the details have loaded. The quantity comes from the counter for
     * type "2" goods and from the area row otherwise, and the existing-order and direct-purchase
     * cases send different deposit and wuliu_type fields.
     */
    private void initDataOrder(){
        if(beanCustom!=null){
            String reqUrl = AppConfig.url1+"m=MemberApi&c=BuildingDoOrder&a=doReservation";
            RequestParams params = new RequestParams(reqUrl);
            params.addBodyParameter("s_id",dataSid);
            params.addBodyParameter("adress_id",beanCustom.getAdrId());
            params.addBodyParameter("member_id",dataMid);
            params.addBodyParameter("carrylist_id","");
            params.addBodyParameter("money",moneyPay2);
            if(couponTxt!=null&&couponTxt.getTag()!=null){//使用优惠券
                params.addBodyParameter("memcoupopn_id",couponTxt.getTag().toString());
            }
            // This check reads beanCustom's g_type, which initDataInfo also copied into
            // goodsTypeSize.
            if(TextUtils.equals("2",beanCustom.getG_type())){//计件
                params.addBodyParameter("goods_num",countTxt.getText().toString());//商品件数
            }else{
                // Relies on the area row that setOrderInfo placed at index 0 for goods whose type
                // is not "2".
                params.addBodyParameter("acreage",listAttr.get(0).getCount());//总面积
            }
            params.addBodyParameter("order_message",mOtherEdt.getText().toString().trim());
            params.addBodyParameter("chicun",dataSize);
            params.addBodyParameter("id",dataGid);
            params.addBodyParameter("payment_code","online");
            // With an existing order, the rate and the balance computed by getOrderAmount are
            // sent; a direct purchase sends zeros.
            if(!TextUtils.isEmpty(dataOrderSn)){//已有订单号
                params.addBodyParameter("order_sn",dataOrderSn);
                params.addBodyParameter("bulid_limit_money",beanCustom.getBulid_limit_money());//生产定金比例
                params.addBodyParameter("bulid_money",moneyPay3);//余款
                params.addBodyParameter("wuliu_type","3");
            }else{
                params.addBodyParameter("bulid_limit_money","0.00");
                params.addBodyParameter("bulid_money","0.00");
                params.addBodyParameter("wuliu_type","4");
            }
            // Images are numbered from pic1 with no gaps, skipping empty slots, so the slots ["",
            // a, b] send pic1=a and pic2=b.
            int index = 1;
            for (int i = 0;i<imgList.size();i++){
                if(!TextUtils.isEmpty(imgList.get(i))){
                    params.addBodyParameter("pic"+index, new File(imgList.get(i)));
                    index++;
                }
            }
            NetRequestXUtil req = new NetRequestXUtil(mContext);
            req.requestPost(params, new NetRequestXUtilListener() {
                @Override
                public void onSuccess(String result0,String rtnMsg) {
                    try {
                        if(TextUtils.equals("1",rtnMsg)){
                            // On success the cashier opens with the order_sn from the response and
                            // the amount moneyPay2, and this activity closes; a response that
                            // cannot be parsed shows a generic toast.
                            String orderSn = new JSONObject(result0).optString("order_sn");
                            Bundle bundle = new Bundle();
                            bundle.putString("tab","build");//返回tab
                            bundle.putString("order",orderSn);
                            bundle.putString("payment","");
                            bundle.putString("payName","");
                            bundle.putString("type","build");
                            bundle.putString("money",moneyPay2);//需支付价格
                            StartActUtil.start(mContext,CashierDeskActivity.class,bundle);
                            getActivity().finish();
                        }else{
                            ToastUtils.getInstance().msg(result0);
                        }
                    } catch (Exception e) {
                        ToastUtils.getInstance().msg("网络故障p1");
                    }
                }
                @Override
                public void onLoadState(int state,String strError) {
                    showViewLoading(false);
                    if(state==1){
                        showViewLoading(true);
                    }else if(state==4||state==3){
                        ToastUtils.getInstance().msg(strError);
                    }
                }
            });
        }
    }
    /**
     * Loads the coupons for the store and member. A non-empty array replaces listCoupon and shows
     * its size on couponTxt; an empty array or a failure only resets the label and leaves
     * listCoupon as it was.
     */
    private void initDataCoupon() {//优惠券
        String url = AppConfig.url1+"m=MemberApi&c=User&a=coupon";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("store_id",dataSid);
        params.addBodyParameter("member_id",dataMid);
        NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result0,String rtnMsg) {
                try {
                    if(TextUtils.equals("1",rtnMsg)){
                        JSONArray jArray = new JSONArray(result0);
                        if(jArray!=null&&jArray.length()>0){
                            Gson gson = new Gson();
                            listCoupon.clear();
                            for (int i = 0; i< jArray.length(); i++) {
                                CouponTicket bean = gson.fromJson(jArray.getJSONObject(i).toString(), CouponTicket.class);
                                listCoupon.add(bean);
                            }
                            couponTxt.setText(jArray.length()+"张可用");
                        }else{
                            couponTxt.setText("暂无可用");
                        }
                    }else{
                        couponTxt.setText("暂无可用");
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障p1");
                }
            }
            @Override
            public void onLoadState(int state,String strError) {
                showViewLoading(false);
                if(state==1){
                    showViewLoading(true);
                }else if(state==4||state==3){
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }



    //权限回调结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded to the camera helper only after an image tap has
        // created it, and any message from the helper is shown as a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(cameraUtil!=null){
            cameraUtil.onRequestPermissionsResult(requestCode, grantResults, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String strAllow) {
                    ToastUtils.getInstance().msg(strAllow);
                }
            });
        }
    }
    //意图回调结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address-picker result replaces the bean's address and refreshes only the labels, and
        // only after the details have loaded. Request 22 with result 212 is ignored, and every
        // other result goes to the camera helper.
        if(requestCode==21&&resultCode==123){
            UserAdrAdrBean adrB = (UserAdrAdrBean) data.getSerializableExtra("adrBean");
            if(adrB!=null&&beanCustom!=null){//修改订单地址
                beanCustom.setAdrDefault(adrB);
                beanCustom.setAdrId(adrB.getId());
                beanCustom.setAdrInfo(adrB.getCity_info()+adrB.getAddress());
                beanCustom.setAdrUser(adrB.getRealname()+"\r\r"+adrB.getPhone());
                setOrderInfo(beanCustom,1);
            }
        }else if(requestCode==22&&resultCode==212){//此结果不处理

        }else{
            // Without the helper, that is when no image was ever tapped, other results are
            // dropped.
            if(cameraUtil != null){
                cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                    @Override
                    public void instruct(int state, String data) {
                        // A new image replaces the one at the tapped position when that position is
                        // inside the list, otherwise it is appended.
                        if(state==1&&!TextUtils.isEmpty(data)){
                            if(imgWhere>=0&&imgWhere<imgList.size()){
                                imgList.set(imgWhere,data);
                            }else{
                                imgList.add(data);//添加在末尾
                            }
                            // Any state other than 1, or an empty path, shows the helper's message
                            // instead of changing the list.
                            imgAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.getInstance().msg(data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing until the details have loaded; a missing phone or "qq" contact value only shows
     * a toast.
     */
    private void initDialog(boolean isShow,final String type) {
        if(beanCustom!=null){
            if(TextUtils.equals("phone",type)&& TextUtils.isEmpty(beanCustom.getStore_phone())){
                ToastUtils.getInstance().msg("未找到店铺电话");
            }else if(TextUtils.equals("qq",type)&& TextUtils.isEmpty(beanCustom.getStore_qq())){
                ToastUtils.getInstance().msg("未找到QQ");
            }else{
                // The dialog views are built once; later calls only change the texts and the
                // confirm action.
                if (mDialogPhone == null) {
                    View promptView = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_button, null);
                    dialogTxt2 = (TextView) promptView.findViewById(R.id.tv_content);
                    dialogTxt1 = (TextView) promptView.findViewById(R.id.tv_title);
                    dialogTxt3 = (TextView) promptView.findViewById(R.id.tv_ok);
                    TextView tv_no = (TextView) promptView.findViewById(R.id.tv_no);
                    tv_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogPhone.dismiss();
                        }
                    });
                    mDialogPhone = new Dialog(mContext, R.style.Dialog_Dy);
                    mDialogPhone.setContentView(promptView);// 设置布局
                    mDialogPhone.setCanceledOnTouchOutside(false);// 点击空白不消失

                }

                // The title, content and confirm text switch with type, and the content is the
                // store's phone or "qq" value.
                if(TextUtils.equals("qq",type)){
                    dialogTxt1.setText("咨询qq");
                    dialogTxt2.setText(beanCustom.getStore_qq());
                    dialogTxt3.setText("前往");
                }else{
                    dialogTxt1.setText("咨询电话");
                    dialogTxt2.setText(beanCustom.getStore_phone());
                    dialogTxt3.setText("拨打");
                }
                // The confirm listener is replaced on each call so it captures the current type;
                // it dismisses the dialog before acting.
                dialogTxt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogPhone.dismiss();
                        if(TextUtils.equals("qq",type)){
                            String dataQq = beanCustom.getStore_qq();
                            // The "qq" contact is opened only when the value is all digits, and a
                            // toast appears if the client cannot be opened; other values show a
                            // warning dialog.
                            if(!TextUtils.isEmpty(dataQq)&& StringCheckUtil.isNumeric(dataQq)){
                                if(!CallPhoneUtils.openIsQQClientAvailable(mContext,dataQq)){
                                    ToastUtils.getInstance().msg("未找到QQ!");
                                }
                            }else {
                                new WinToastDialog(mContext).showHint("暂时联系不到商家！", R.mipmap.ic_result_war);
                            }
                        }else{
                            new CallPhoneUtils().callTell(mContext, beanCustom.getStore_phone());
                        }
                    }
                });
                // Passing false prepares the dialog's texts and listener without showing it.
                if(isShow) {
                    mDialogPhone.show();
                }
            }
        }
    }
}
