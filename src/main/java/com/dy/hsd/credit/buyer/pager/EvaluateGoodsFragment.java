/*
 * Shows the buyer's evaluation screen for one order: it loads the order detail by order number,
 * builds one rating-and-comment row per purchased item, collects three store ratings plus a store
 * comment, and posts everything in one request. Loading runs through initDataOrderDetail, which
 * parses the response with parseDataOrder into beanDetail and then calls initGoodsView; submitting
 * runs checkInputParam and then initDataEvaluate. Per-item input lives in the parallel arrays
 * goodsScore and goodsEvaluate, which the EvalRating and EvaluateEdt listeners write and which
 * submit reads by index, so both must follow the order of the parsed goods list. Store scores are
 * kept in the tags of the three score TextViews. The "context" argument decides whether the star
 * rows are shown and which order tab opens after a successful submit.
 */
package com.dy.hsd.credit.buyer.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.ConstantImg;
import android.dy.util.MathDoubleUtil;
import android.dy.util.PhoneCameraUtil;
import android.dy.util.ToastUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import com.dy.hsd.credit.buyer.OrderListActivity;
import com.dy.hsd.credit.buyer.bean.OrderGoodsBean;
import com.dy.hsd.credit.mall.bean.MallOrderBean;
import com.dy.hsd.credit.mall.bean.MallOrderSendBean;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

//买家， 我的， 待评价列表， 点击展开 评价
public class EvaluateGoodsFragment extends DyBasePager {

    //订单号
    private String dataOrderSn;
    /**
     * Origin of the screen, read from the "context" argument; "decorate" hides the star rows, and
     * "build", "mall" or "decorate" choose the order tab opened after a successful submit.
     */
    private String dataWhere;

    /**
     * Parsed order detail; it stays null until the detail request succeeds, and building rows,
     * validating and submitting all check it or depend on it.
     */
    private MallOrderBean beanDetail;

    private LinearLayout goods_view;
    private EditText editText;
    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    /**
     * Each score TextView also serves as storage: its tag holds the store score that
     * initDataEvaluate sends, starting as the String "5.0" and replaced by the Float rating
     * whenever its bar changes.
     */
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;

    private View viewEval;

    private PhoneCameraUtil cameraUtil;
    private int imageWhere;
    private String imagePath1;
    private String imagePath2;

    private View starLayout1;
    private View starLayout2;


    @Override
    protected View titleBarSet() {
        // A click on the title's back control finishes the host activity, closing the whole
        // screen.
        DyTitleText title = new DyTitleText(mContext);
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        title.setTxtTitleName("评价");
        return title;
    }

    @Override
    protected int onCreateViewId() {
        // Without arguments both fields stay null, so the star rows stay visible and, after a
        // successful submit, no order list is opened.
        if (getArguments() != null) {
            dataOrderSn = getArguments().getString("orderSn");
            dataWhere = getArguments().getString("context");
        }
        return R.layout.buyer_evaluate_goods;
    }

    @Override
    protected void onCreateViewContent(View view) {
        goods_view = (LinearLayout) view.findViewById(R.id.goods_view);
        editText = (EditText) view.findViewById(R.id.eval_edt);

        starLayout1 = view.findViewById(R.id.star_layout1);
        starLayout2 = view.findViewById(R.id.star_layout2);

        //装修过来的评价， 只需要显示 评价框就行了， 不需要显示 星级评价
        viewEval = view.findViewById(R.id.view_eval);//提交按钮
        // Only the star rows are hidden; the three store score tags keep their "5.0" seed and are
        // still sent on submit.
        if(TextUtils.equals(dataWhere,"decorate")){
            starLayout1.setVisibility(View.GONE);
            starLayout2.setVisibility(View.GONE);
        }
        ratingBar1 = (RatingBar) view.findViewById(R.id.rating1);
        textView1 = (TextView) view.findViewById(R.id.eval_score_txt1);
        // Seeding the tag with "5.0" lets an untouched bar still submit a full score; after a
        // change the tag holds the Float, so a rating of 3.5 shows "3.5分" and is sent as "3.5".
        textView1.setTag("5.0");
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                textView1.setText(rating+"分");
                textView1.setTag(rating);
            }
        });
        ratingBar2 = (RatingBar) view.findViewById(R.id.rating2);
        textView2 = (TextView) view.findViewById(R.id.eval_score_txt2);
        textView2.setTag("5.0");
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                textView2.setText(rating+"分");
                textView2.setTag(rating);
            }
        });
        ratingBar3 = (RatingBar) view.findViewById(R.id.rating3);
        textView3 = (TextView) view.findViewById(R.id.eval_score_txt3);
        textView3.setTag("5.0");
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                textView3.setText(rating+"分");
                textView3.setTag(rating);
            }
        });
        // Submission runs only after checkInputParam passes; initDataEvaluate then makes its own
        // per-item checks and may still stop.
        viewEval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInputParam()) {
                    initDataEvaluate();
                }
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // The detail is fetched only while none is loaded, so repeated calls neither reload the
        // list nor wipe the per-item comments already typed.
        if (beanDetail == null){
            initDataOrderDetail();
        }
    }

    /**
     * Records the slot, creates the camera helper on first use and reuses it afterwards, then
     * shows its dialog for imgPath. The dialog's click handler dispatches on the clicked view's
     * tag: "camera" goes through the camera permission request, "PhotoAlbum" picks from the
     * gallery, and any other non-null tag is treated as a picture to preview.
     */
    private void openCamera(int one, String imgPath) {
        imageWhere = one;
        if (cameraUtil == null) {
            cameraUtil = new PhoneCameraUtil(mContext, getActivity());
            cameraUtil.dialogInit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        if (TextUtils.equals("camera", v.getTag().toString())) {
                            cameraUtil.getImageCameraPermission();
                        } else if (TextUtils.equals("PhotoAlbum", v.getTag().toString())) {
                            cameraUtil.getImagePicture();
                        } else {
                            //查看图片
                            WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext,getActivity());
                            winDialogPhoto.setDataPicture(v.getTag().toString());
                            winDialogPhoto.show(true);
                        }
                    }
                }
            });
        }
        cameraUtil.dialogShow(imgPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded only once the camera helper exists; the message it reports is
        // toasted for every state.
        if (cameraUtil != null) {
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
        if (cameraUtil != null) {
            cameraUtil.onActivityResult(requestCode, resultCode, data, new PhoneCameraUtil.PhonePicListener() {
                @Override
                public void instruct(int state, String data) {
                    // Stays silent only for state 1 with non-empty data; any other state, or empty
                    // data, shows data as a toast.
                    if (state != 1 || TextUtils.isEmpty(data)) {
                        ToastUtils.getInstance().msg(data);
                    }
                }
            });
        }
    }

    //-----------详情-------------------
    private void initDataOrderDetail() {
        // Requests the detail for dataOrderSn, passed as the "order" parameter; on success the
        // rows are rebuilt from the parsed result.
        RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=Order&a=detail");
        params.addBodyParameter("order", dataOrderSn);
        final NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // Only when rtnMsg is "1" is result parsed as JSON; otherwise the raw result
                    // is toasted. Parse errors are only logged, and showState runs in every case
                    // so the empty view matches whether beanDetail got set.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject jsonObject = new JSONObject(result);
                        beanDetail = parseDataOrder(jsonObject);
                        initGoodsView();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showState();
            }

            @Override
            public void onLoadState(int state, String strError) {
                // The loading view is switched off for every state and back on only for state 1;
                // states 4 and 5 also toast strError and refresh the empty view.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                }else if(state == 4 || state == 5){
                    ToastUtils.getInstance().msg(strError);
                    showState();
                }
            }
        });
    }

    private void showState() {
        // An empty view reading "请稍后" covers the page while no detail has loaded.
        if (beanDetail != null) {
            showEmptyView(false);
        } else {
            showEmptyView(true, "请稍后");
        }
    }

    /**
     * Parallel arrays indexed like beanDetail's goods list: goodsEvaluate holds each item's
     * comment (null until typed) and goodsScore its whole-number score as text.
     */
    private String[] goodsEvaluate = null;
    private String[] goodsScore;

    private void initGoodsView() {
        if (goods_view == null || beanDetail == null) {
            return;
        }
        // Clearing first keeps a rebuild from duplicating rows; the arrays are reallocated below,
        // so comments and scores entered before a rebuild are lost.
        goods_view.removeAllViews();
        List<OrderGoodsBean> extend_order_goods = beanDetail.getExtend_order_goods();
        try {
            List<OrderGoodsBean> goods = extend_order_goods;
            // A null goods list throws at size() before the arrays are allocated; the exception is
            // only logged and no rows appear.
            goodsScore = new String[goods.size()];
            goodsEvaluate = new String[goods.size()];
            for (int position = 0; position < goods.size(); position++) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.buyer_evaluate_goods_item, null);
                RatingBar viRating = (RatingBar) itemView.findViewById(R.id.item_rating);
                TextView viRatingTxt = (TextView) itemView.findViewById(R.id.item_rating_txt);
                // Starting each entry at "5" means an item the user never rates is sent with score
                // 5.
                goodsScore[position] = "5";
                // The listener captures position, binding this row's bar to goodsScore[position];
                // EvaluateEdt below binds the row's text to goodsEvaluate[position] the same way.
                viRating.setOnRatingBarChangeListener(new EvalRating(position, viRatingTxt));

                OrderGoodsBean beanG = goods.get(position);

                ImageView imgG = (ImageView) itemView.findViewById(R.id.item_img_goods);
                ConstantImg.loadImage(mContext, imgG, beanG.getGoods_image(), R.mipmap.z_img_ic_def);
                TextView nameTxt = (TextView) itemView.findViewById(R.id.item_txt_name);
                TextView formatTxt = (TextView) itemView.findViewById(R.id.item_txt_format);
                TextView priceTxt = (TextView) itemView.findViewById(R.id.item_txt_price);
                nameTxt.setText(beanG.getGoods_name());
                formatTxt.setText("x" + beanG.getGoods_num());
                priceTxt.setText("¥" + beanG.getGoods_price());

                EditText viEdt = (EditText) itemView.findViewById(R.id.item_edt_eval);
                viEdt.addTextChangedListener(new EvaluateEdt(position));

                goods_view.addView(itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean checkInputParam() {
        // Checks run in order and only the first failure is toasted: detail not loaded, blank
        // store comment after trimming, then empty order id; true is returned only when all pass.
        if (beanDetail == null) {
            ToastUtils.getInstance().msg("订单信息失败");
        } else if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.getInstance().msg("请输入店铺评价信息");
        } else if (TextUtils.isEmpty(beanDetail.getOrder_id())) {
            ToastUtils.getInstance().msg("请输入评价信息");
        } else {
            return true;
        }
        return false;
    }
    /**
     * Builds the goods field as "goods_id,score-N,comment-text" per item, joined with "|". For
     * example, goods 12 rated 5 with "good" and goods 34 rated 3 with "ok" give
     * "12,score-5,comment-good|34,score-3,comment-ok". A pipe typed in a comment is sent as the
     * full-width ｜.
     */
    private void initDataEvaluate() {
        String srtGoodsEvaluate = "";
        List<OrderGoodsBean> goods = beanDetail.getExtend_order_goods();
        if(goods != null && goods.size() > 0){
            for (int i = 0; i < goods.size(); i++) {
                OrderGoodsBean bean = goods.get(i);
                // One item without a comment stops the whole submit with a toast naming that item;
                // whitespace alone counts as a comment because isEmpty does not trim. goodsScore
                // needs no check since every entry starts as "5".
                if (TextUtils.isEmpty(goodsEvaluate[i])) {
                    ToastUtils.getInstance().msg("请评价商品" + bean.getGoods_name());
                    return;
                }
                // The ASCII pipe separates items in the joined string, so typed pipes are swapped
                // for the full-width form before joining.
                String comment = goodsEvaluate[i].replace("|", "｜");
                if (i == 0) {
                    srtGoodsEvaluate = srtGoodsEvaluate + bean.getGoods_id() + ",score-" + goodsScore[i] + ",comment-" + comment;
                } else {
                    srtGoodsEvaluate = srtGoodsEvaluate + "|" + bean.getGoods_id() + ",score-" + goodsScore[i] + ",comment-" + comment;
                }
            }
        }

        String sUrl = AppConfig.url1 + "m=MemberApi&c=Order&a=evaluate";
        RequestParams params = new RequestParams(sUrl);

        params.addParameter("order_id", beanDetail.getOrder_id());
        // With no goods the "goods" parameter is left out entirely instead of being sent empty.
        if (!TextUtils.isEmpty(srtGoodsEvaluate)) {
            params.addParameter("goods",srtGoodsEvaluate);
        }
        // The store comment is sent as typed, untrimmed, although validation trimmed it.
        params.addParameter("seval_content",editText.getText().toString());
        // The "5" fallback applies only to a null tag; the tags are seeded in onCreateViewContent,
        // so normally the seeded "5.0" or the last Float rating is sent.
        if(textView1.getTag()!=null){
            params.addParameter("store_desccredit",textView1.getTag().toString());
        }
        else{
            params.addParameter("store_desccredit","5");
        }
        if(textView2.getTag()!=null){
            params.addParameter("store_deliverycredit",textView2.getTag().toString());
        }
        else{
            params.addParameter("store_deliverycredit","5");
        }
        if(textView3.getTag()!=null){
            params.addParameter("store_servicecredit",textView3.getTag().toString());
        }
        else{
            params.addParameter("store_servicecredit","5");
        }
        final NetRequestXUtil req = new NetRequestXUtil(mContext);
        req.requestPost(params, new NetRequestXUtilListener() {
            @Override
            public void onSuccess(String result, String rtnMsg) {
                try {
                    // On "1" the response's "message" is toasted, a local "exitApp" broadcast with
                    // goWhere 2 is sent, and the order list opens on the tab matching dataWhere; a
                    // missing "message" key throws first and shows "网络故障101" instead.
                    if (TextUtils.equals("1", rtnMsg)) {
                        JSONObject object = new JSONObject(result);
                        String message = object.getString("message");

                        ToastUtils.getInstance().msg(message);

                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                        Intent intent = new Intent();
                        intent.setAction("exitApp");
                        intent.putExtra("goWhere", 2);
                        lbm.sendBroadcast(intent);

                        Intent inOrder = new Intent(mContext, OrderListActivity.class);
                        // Tab by origin: "build" gives "build0", "mall" gives "g0", "decorate"
                        // gives "decorate0". Any other origin, null included, returns after the
                        // broadcast without opening the list or finishing this activity.
                        if (TextUtils.equals(dataWhere,"build")) {
                            inOrder.putExtra("tab", "build0");
                        }else if (TextUtils.equals(dataWhere,"mall")) {
                            inOrder.putExtra("tab", "g0");
                        }else if (TextUtils.equals(dataWhere,"decorate")) {
                            inOrder.putExtra("tab", "decorate0");
                        }
                        else{
                            return;
                        }
                        startActivity(inOrder);
                        getActivity().finish();
                    } else {
                        ToastUtils.getInstance().msg(result);
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance().msg("网络故障101");
                }
            }

            @Override
            public void onLoadState(int state, String strError) {
                // Same loading-view handling as the detail request, except that here states 4 and
                // 3 toast strError; on failure the form stays as filled in.
                showViewLoading(false);
                if (state == 1) {
                    showViewLoading(true);
                }else if(state == 4 || state == 3){
                    ToastUtils.getInstance().msg(strError);
                }
            }
        });
    }
    //-------解析数据---------------------------------------
    private MallOrderBean parseDataOrder(JSONObject obj) {
        // Fills the bean in three independent try blocks (shipping and address data, order fields,
        // goods list), so a failure in one still lets the others run. Inside each block the first
        // exception skips every later field of that block.
        MallOrderBean bean = new MallOrderBean();
        try {
            // getJSONObject throws when "extend_order_common" is missing, which leaves
            // orderAddress unset.
            JSONObject commonJson = obj.getJSONObject("extend_order_common");
            MallOrderSendBean sendBean = new MallOrderSendBean();
            sendBean.setDaddress_id(commonJson.optString("order_id"));//订单id
            sendBean.setStore_id(commonJson.optString("store_id"));//店铺id
            sendBean.setShipping_time(commonJson.optString("shipping_time"));//发货时间
            sendBean.setShipping_express_id(commonJson.optString("shipping_express_id"));//物流公司ID
            sendBean.setEvaluation_time(commonJson.optString("evaluation_time"));//评价时间
            sendBean.setEvalseller_state(commonJson.optString("evalseller_state"));//卖家是不被评论 0未评论1已评论
            sendBean.setEvalseller_time(commonJson.optString("evalseller_time"));// 卖家
            sendBean.setOrder_message(commonJson.optString("order_message"));//订单附言
            sendBean.setOrder_pointscount(commonJson.optString("order_pointscount"));// 积分
            sendBean.setVoucher_price(commonJson.optString("voucher_price"));//代金券优惠额度
            sendBean.setVoucher_code(commonJson.optString("voucher_code"));//代金券编码
            sendBean.setDeliver_explain(commonJson.optString("deliver_explain"));//发货备注
            sendBean.setDaddress_id(commonJson.optString("daddress_id"));
            sendBean.setReciver_name(commonJson.optString("reciver_name"));

            try {
                // optJSONObject yields null when "reciver_info" is absent or not an object; the
                // exception that follows is caught here, so only the address bean is skipped and
                // the later shipping fields are still read.
                JSONObject adrJson = commonJson.optJSONObject("reciver_info");
                UserAdrAdrBean adrBean = new UserAdrAdrBean();
                adrBean.setId(adrJson.optString("id"));
                adrBean.setMember_id(adrJson.optString("member_id"));
                adrBean.setRealname(adrJson.optString("realname"));
                adrBean.setPhone(adrJson.optString("phone"));
                adrBean.setProvince_id(adrJson.optString("province_id"));
                adrBean.setCity_id(adrJson.optString("city_id"));
                adrBean.setCounty_id(adrJson.optString("county_id"));
                adrBean.setZhen_id(adrJson.optString("zhen_id"));
                adrBean.setCity_info(adrJson.optString("city_info"));
                adrBean.setAddress(adrJson.optString("address"));
                adrBean.setAdd_time(adrJson.optString("add_time"));
                adrBean.setAdd_ip(adrJson.optString("add_ip"));
                adrBean.setDlyp_id(adrJson.optString("dlyp_id"));
                adrBean.setAreabaidu(adrJson.optString("areabaidu"));
                adrBean.setAreabaidu_lng(adrJson.optString("areabaidu_lng"));
                adrBean.setAreabaidu_lat(adrJson.optString("areabaidu_lat"));
                sendBean.setReciver_info(adrBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendBean.setReciver_province_id(commonJson.optString("reciver_province_id"));
            sendBean.setReciver_city_id(commonJson.optString("reciver_city_id"));
            sendBean.setPromotion_info(commonJson.optString("promotion_info"));
            sendBean.setReciver_county_id(commonJson.optString("reciver_county_id"));
            sendBean.setReciver_zhen_id(commonJson.optString("reciver_zhen_id"));
            sendBean.setPeisongfei(commonJson.optString("peisongfei"));
            sendBean.setPeisongjuli(commonJson.optString("peisongjuli"));
            sendBean.setSend(commonJson.optString("send"));
            sendBean.setGoods_aweight_amount(commonJson.optString("goods_aweight_amount"));
            sendBean.setGoods_aweight(commonJson.optString("goods_aweight"));
            bean.setOrderAddress(sendBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bean.setOrder_id(obj.optString
                    ("order_id"));//订单ID
            bean.setOrder_sn(obj.optString
                    ("order_sn"));//订单编码（显示用）
            bean.setPay_sn(obj.optString
                    ("pay_sn"));//支付单号
            bean.setStore_id(obj.optString
                    ("store_id"));//店铺id
            bean.setStore_name(obj.optString
                    ("store_name"));//店铺名称
            bean.setBuyer_id(obj.optString
                    ("buyer_id"));//会员id
            bean.setBuyer_name(obj.optString
                    ("buyer_name"));//会员姓名
            bean.setBuyer_email(obj.optString
                    ("buyer_email"));//买家邮箱
            bean.setAdd_time(obj.optString
                    ("add_time"));//订单生成时间
            bean.setPayment_code(obj.optString
                    ("payment_code"));//支付方式
            bean.setPayment_time(obj.optString
                    ("payment_time"));//支付（付款）时间
            // getString throws when "shipping_time" or "finnshed_time" is missing; order_id and
            // the fields above are already set, but every field after it in this block, from
            // goods_amount to if_restore, is skipped.
            bean.setShipping_time(obj.getString
                    ("shipping_time"));//物流发货时间
            bean.setFinnshed_time(obj.getString
                    ("finnshed_time"));//物流结束时间
            bean.setGoods_amount(obj.optString
                    ("goods_amount"));//商品总金额
            bean.setOrder_amount(obj.optString
                    ("order_amount"));//订单总价格
            bean.setPd_amount(obj.optString
                    ("pd_amount"));//预存款支付金额
            bean.setShipping_fee(obj.optString
                    ("shipping_fee"));//运费
            bean.setOrder_state(obj.optString
                    ("order_state"));//订单状态 0(已取消) 10(默认):未付款;20:已付款;30:已发货;40:已收货
            bean.setRefund_type(obj.optString
                    ("refund_type"));//订单标志
            bean.setRefund_state(obj.optString
                    ("refund_state"));//0为无退款, 1为部分退款, 2为全部退款
            bean.setEvaluation_state(obj.optString
                    ("evaluation_state"));//评价状态 0未评价，1已评价，2已过期未评价
            bean.setEvaluation_time(obj.optString
                    ("evaluation_time"));//评价时间
            bean.setLock_state(obj.optString
                    ("lock_state"));//锁定状态:0时正常,大于0时不能操作
            bean.setDelete_state(obj.optString
                    ("delete_state"));//是否删除
            bean.setRefund_amount(obj.optString
                    ("refund_amount"));//返点金额
            bean.setShipping_code(obj.optString
                    ("shipping_code"));//物流单号
            bean.setOrder_message(obj.optString
                    ("order_message"));//订单留言
            bean.setReciver_name(obj.optString
                    ("reciver_name"));//收货人姓名
            bean.setReciver_info(obj.optString
                    ("reciver_info"));//收货人信息
            bean.setReciver_province_id(obj.optString
                    ("reciver_province_id"));//省级地区ID
            bean.setReciver_city_id(obj.optString
                    ("reciver_city_id"));//市级地区ID
            bean.setOrder_type(obj.optString
                    ("order_type"));//订单类型
            bean.setQuota_amount(obj.optString
                    ("quota_amount"));//免息额度
            bean.setApi_pay_state(obj.optString
                    ("api_pay_state"));//批量付款接口返回状态，等于1表示成功
            bean.setCarry_type(obj.optString
                    ("carry_type"));//提货类型 1(快递):全部发货,2(自提):商家部分发货(需关联发货表),3(其他):自提+快递
            bean.setReduce_price(obj.optString
                    ("reduce_price"));//可用优惠券减免
            bean.setChain_id(obj.optString
                    ("chain_id"));//门店id
            bean.setTypes(obj.optString
                    ("types"));//订单类型： mall普通商城订单  b_rder普通拼团  virtual虚拟订单
            bean.setType_jc(obj.optString
                    ("type_jc"));//1云粮仓 2普通仓 3都有
            bean.setState_desc(obj.optString
                    ("state_desc"));//订单状态中文解释
            bean.setPayment_name(obj.optString
                    ("payment_name"));//支付方式小写
            bean.setStatus_type(obj.optString
                    ("status_type"));//类型 1 未付款 2 已付款 3 已发货 4 完成 5 已取消
            bean.setZixcost(obj.optString
                    ("zixcost"));//服务费
            bean.setStatus(obj.optString
                    ("status"));//普通订单1（status=1）普通拼团订单2（status=2):未结束3（status=3）已结束4（status=4)
            // 虚拟订单（order_type=virtual）;未付款1（status=1）已付款0（status=0）或未结束2（status=2）已使用3（status=3）
            bean.setProof_show(obj.optString
                    ("proof_show"));//是否显示凭证订单 1 是 2 否
            bean.setPeisong_fee_money(obj.optString
                    ("peisong_fee_money"));//是否显示配送按钮 1 是 2 否
            bean.setOrder_message1(obj.optString
                    ("order_message1"));//订单留言
            bean.setOrder_bill(obj.optString
                    ("order_bill"));//交易单号
            bean.setOrder_return_price(obj.optString
                    ("order_return_price"));//订单代金券抵扣+余额支付+  （-红包抵扣）+折扣金额
            bean.setService_price(obj.optString
                    ("service_price"));//服务费

            // optBoolean gives false for a missing key or a value it cannot read as a boolean.
            bean.setIf_cancel(obj.optBoolean
                    ("if_cancel"));//是否可以取消
            bean.setIf_refund_cancel(obj.optBoolean
                    ("if_refund_cancel"));//是否取消退款
            bean.setIf_complain(obj.optBoolean
                    ("if_complain"));
            bean.setIf_receive(obj.optBoolean
                    ("if_receive"));//是否收货
            bean.setIf_lock(obj.optBoolean
                    ("if_lock"));//锁定状态
            bean.setIf_deliver(obj.optBoolean
                    ("if_deliver"));//是否物流跟踪
            bean.setIf_evaluation(obj.optBoolean
                    ("if_evaluation"));//是否评价状态
            bean.setIf_delete(obj.optBoolean
                    ("if_delete"));//是否删除
            bean.setIf_drop(obj.optBoolean
                    ("if_drop"));
            bean.setIf_restore(obj.optBoolean
                    ("if_restore"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A missing key in any item's getString calls aborts the whole goods list, so
            // extend_order_goods is never set and initGoodsView builds no rows.
            JSONArray aryG = obj.getJSONArray("extend_order_goods");
            List<OrderGoodsBean> list = new ArrayList<>();
            double beanTotalP = 0;
            for (int goodsIndex = 0, size = aryG.length(); goodsIndex < size; goodsIndex++) {
                JSONObject objG = aryG.getJSONObject(goodsIndex);
                OrderGoodsBean beanG = new OrderGoodsBean();
                beanG.setRec_id(objG.getString("rec_id"));
                beanG.setOrder_id(objG.getString("order_id"));
                beanG.setGoods_id(objG.getString("goods_id"));
                beanG.setGoods_name(objG.getString("goods_name"));
                beanG.setGoods_image(objG.getString("goods_image"));
                beanG.setGoods_pay_price(objG.getString("goods_pay_price"));
                beanG.setGcspid(objG.getString("gcspid"));
                beanG.setStore_id(objG.getString("store_id"));
                beanG.setBuyer_id(objG.getString("buyer_id"));
                beanG.setGoods_type(objG.getString("goods_type"));
                beanG.setCommis_rate(objG.getString("commis_rate"));
                beanG.setGc_id(objG.getString("gc_id"));
                beanG.setGaccss(objG.getString("gaccss"));
                // Defaults make a line total 0 whenever quantity or price cannot be read: a bad
                // goods_num leaves goodsNum at "1" with price 0, and an empty or unparsable
                // goods_price leaves price 0.
                double pricePieces = 0;
                String goodsNum = "1";
                try {//防止值出错
                    beanG.setGoods_price(objG.getString("goods_price"));
                    beanG.setGoods_num(objG.getString("goods_num"));
                    int goodsNumInt = Integer.parseInt(objG.getString("goods_num"));
                    goodsNum = "" + goodsNumInt;
                    if (!TextUtils.isEmpty(objG.getString("goods_price"))) {
                        pricePieces = Double.parseDouble(objG.getString("goods_price"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Quantity times unit price is rounded to 2 decimals half-up, e.g. 3 × 1.5 = 4.5
                // gives 4.50; lines are summed with MathDoubleUtil.add, and the formatted sum and
                // the item count are stored on the bean.
                BigDecimal b = new BigDecimal(Integer.parseInt(goodsNum) * pricePieces);
                double priceTotal = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                beanTotalP = MathDoubleUtil.add(beanTotalP, priceTotal);
                list.add(beanG);
            }
            bean.setTotalPrice(MathDoubleUtil.format(beanTotalP));
            bean.setTotalCount(list.size());
            bean.setExtend_order_goods(list);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Rating listener bound to one row's index; it writes that row's score into the shared
     * goodsScore array and mirrors it in the row's label.
     */
    class EvalRating implements RatingBar.OnRatingBarChangeListener {
        private int position;
        TextView txtView;
        EvalRating(int position,TextView txtView){
            this.position = position;
            this.txtView = txtView;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The guard skips writing when the array is missing or has been reallocated shorter.
            // The float is truncated, so a rating of 3.5 displays "3.5分" but is sent as score "3".
            if(goodsScore != null && position<goodsScore.length){
                int score = (int) rating;
                txtView.setText(rating+"分");
                goodsScore[position] = ""+score;
            }
        }
    }
    /**
     * Text listener bound to one row's index; only afterTextChanged does work, copying the field
     * into goodsEvaluate.
     */
    class EvaluateEdt implements TextWatcher {
        private int position;
        EvaluateEdt(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The full text is stored after each change; clearing the field leaves an empty
            // string, which initDataEvaluate treats as a missing comment.
            if(goodsEvaluate != null && position<goodsEvaluate.length){
                goodsEvaluate[position] = s.toString();
            }
        }
    }


}
