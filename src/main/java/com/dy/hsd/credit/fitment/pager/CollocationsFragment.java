/*
 * Fragment page that loads one goods record by id over HTTP, then builds an image banner, one
 * option group per attribute category and a toggleable group of add-on parts. A choice in a
 * category group reaches mHandler1, which stores the chosen index for that category in arySed. The
 * handler then rebuilds the comma-separated attribute id string and shows the base price plus the
 * price of every category's current option. Both buttons require a stored user id, then pass the
 * goods id, attribute ids, selected part ids and the button's label to the goods detail screen.
 * fromNetGetData requests the goods only while beanGoods is still null.
 */
package com.dy.hsd.credit.fitment.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.GlideImageLoader;
import android.dy.util.MathDoubleUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.GoodsDetailActivity;
import com.dy.hsd.credit.fitment.bean.AutoFlowUtils;
import com.dy.hsd.credit.fitment.bean.GoodsBean;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttr;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttrs;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.widget.AutoFlowLayout;
import com.dy.hsd.credit.widget.StartActUtil;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 *
 * 自由搭配的碎片
 */
public class CollocationsFragment extends DyBasePager implements View.OnClickListener{
    private Banner mBanner;
    private TextView mTxtPrice,mTxtSelect;
    /**
     * Shared by every part chip added in setAttr1Flow; built once in onCreateViewContent with
     * left, right, top and bottom margins of 7, 5, 15 and 15.
     */
    private AutoFlowLayout.LayoutParams layoutParams;
    /**
     * dataGid comes from the "goodsId" argument and dataUid from the stored "uId" preference.
     * dataAttrS holds the ids of each category's chosen option, joined by commas; it stays empty
     * until the first category choice, which blocks jumpActivity.
     */
    private String dataGid, dataUid, dataAttrS;
    private LinearLayout mLayoutAttr;
    private AutoFlowLayout gAttrFlow;
    /**选择项*/
    private int[][] arySed;
    private View gAttrV1;
    /**
     * dataP1 is the base price parsed from goods_price and stays 0 if that fails; dataP2 is the
     * base plus the selected options' prices, shown in mTxtPrice.
     */
    private double dataP1,dataP2;
    /**大类*/
    private List<GoodsCustomAttrs> listAttr = new ArrayList<>();
    /**小类*/
    private List<GoodsCustomAttr> listAttr1=new ArrayList<>();
    /**
     * Parsed goods response; once it is non-null, fromNetGetData no longer requests the goods
     * again.
     */
    private GoodsBean beanGoods;
    @Override
    protected View titleBarSet() {
        DyTitleText title = new DyTitleText(mContext);
        title.setTxtTitleName("自由搭配");
        title.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View btv) {
                getActivity().finish();
            }
        });
        return title;
    }

    /**
     * The goods id is read here, before the layout is returned; without arguments dataGid stays
     * null and initDataGoods sends no request.
     */
    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            dataGid = getArguments().getString("goodsId");
        }
        return R.layout.build_goods_custom_attr;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mBanner = (Banner) view.findViewById(R.id.banner);
        mTxtPrice = (TextView) view.findViewById(R.id.txt_price);
        mTxtSelect =(TextView) view.findViewById(R.id.text_view);
        mLayoutAttr = (LinearLayout) view.findViewById(R.id.custom_attr);
        gAttrFlow = (AutoFlowLayout) view.findViewById(R.id.goods_array_flow);
        Button btn0 = (Button) view.findViewById(R.id.button0);
        btn0.setOnClickListener(this);
        Button btn1 = (Button) view.findViewById(R.id.button1);
        btn1.setOnClickListener(this);
        layoutParams = new AutoFlowLayout.LayoutParams(AutoFlowLayout.LayoutParams.WRAP_CONTENT, AutoFlowLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 7;
        layoutParams.rightMargin = 5;
        layoutParams.topMargin = 15;
        layoutParams.bottomMargin = 15;
    }

    /**
     * The user id is read again on every call rather than cached, so a login made in the meantime
     * is seen the next time this runs.
     */
    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getInstance(getActivity()).getString("uId");
        if (beanGoods == null) {
            initDataGoods();
        }
    }

    /**
     * 添加小类选项组
     */
    private void setAttr1Flow() {
        // Every call clears and rebuilds all chips from listAttr1, so a toggle is redrawn simply
        // by calling this method again.
        if (listAttr1 != null && gAttrFlow != null) {
            try {
                gAttrFlow.removeAllViews();
                for (int i=0; i<listAttr1.size();i++) {
                    GoodsCustomAttr bean = listAttr1.get(i);
                    TextView mTvName = new TextView(mContext);
                    mTvName.setText(bean.getTitle());
                    if (bean.isSelect()) {
                        mTvName.setTextColor(Color.parseColor("#e60012"));
                        mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_red));
                    } else {
                        mTvName.setTextColor(Color.parseColor("#A2A2A2"));
                        mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_grey));
                    }
                    // The list index is kept in the tag so the click handler can find its item; it
                    // stays valid only while listAttr1 matches the chips built from it.
                    mTvName.setTag(i);
                    mTvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            if (listAttr1.get(position).isSelect()) {
                                listAttr1.get(position).setSelect(false);
                            }else {
                                listAttr1.get(position).setSelect(true);
                            }
                            setAttr1Flow();
                        }
                    });
                    gAttrFlow.addView(mTvName, layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both buttons pass the same login check and differ only in the label sent on as "type".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button0:
                if (isUserLogin()) {
                    jumpActivity("自行测量");
                }
                break;
            case R.id.button1:
                if (isUserLogin()) {
                    jumpActivity("立即预约");
                }
                break;
            default:break;
        }
    }

    /**
     * With no stored user id this opens the login screen and returns false, so the caller does not
     * continue to the detail page.
     */
    private boolean isUserLogin() {
        if (TextUtils.isEmpty(dataUid)) {
            startActivity(new Intent(mContext, ActivityEnter.class));
            return false;
        }
        return true;
    }

    private void jumpActivity(String type) {
        // Collects the ids of the selected parts in list order; for example, selected ids 3 and 7
        // give "3,7", and no selection gives an empty string.
        String dataParts="";
        if (listAttr1 != null && listAttr1.size() > 0) {
            for (int i = 0; i < listAttr1.size(); i++) {
                if (listAttr1.get(i).isSelect()) {
                    if (TextUtils.isEmpty(dataParts)) {
                        dataParts +=listAttr1.get(i).getId();
                    } else {
                        dataParts +=(","+listAttr1.get(i).getId());
                    }
                }
            }
        }
        // Parts are optional, but at least one category choice must have built dataAttrS;
        // otherwise only a toast is shown.
        if (TextUtils.isEmpty(dataAttrS)) {
            ToastUtils.getInstance().msg("未选择对应项");
        } else {
            try {
                final Bundle bundle = new Bundle();
                bundle.putString("tab", "collocations");
                bundle.putString("type", type);
                bundle.putString("parts", dataParts);
                bundle.putString("attr", dataAttrS);
                bundle.putString("goodsId", dataGid);
                // The quantity passed to the detail page is always "1".
                bundle.putString("count", "1");
                //跳转到商品详情页面
                StartActUtil.activityStart(mContext, GoodsDetailActivity.class, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each category this adds its name label and then its flow view; the category index i
     * given to AutoFlowUtils returns as pIndex, which is the arySed row the handler updates.
     */
    private void initAutoFlowLayout(List<GoodsCustomAttrs> list) {
        if (mLayoutAttr != null) {
            mLayoutAttr.removeAllViews();
            if (list != null && list.size() > 0) {
                for (int i=0;i<list.size();i++) {
                    AutoFlowLayout mFlowView = new AutoFlowLayout(mContext);
                    List<GoodsCustomAttr> listSp = list.get(i).getSp();
                    TextView txtName = new TextView(mContext);
                    new AutoFlowUtils(mContext,i,listSp,mFlowView, new AutoFlowUtils.OnSelectFlowListener() {
                        @Override
                        public void onSelect(AutoFlowUtils flowUtils, int pIndex, int position) {
                            // A null flowUtils posts message 100 carrying the category index and
                            // option position to mHandler1; otherwise the position is handed back
                            // to that flow's setResetFlow.
                            if (flowUtils == null) {
                                Message msg = new Message();
                                msg.what = 100;
                                msg.arg1 = pIndex;
                                msg.arg2 = position;
                                mHandler1.sendMessage(msg);
                            }else if(flowUtils != null){
                                flowUtils.setResetFlow(position);
                            }
                        }
                    });
                    txtName.setTextColor(Color.parseColor("#545454"));
                    txtName.setTextSize(14.0f);
                    txtName.setPadding(0,4,0,4);
                    txtName.setText(list.get(i).getName());
                    mLayoutAttr.addView(txtName);
                    mLayoutAttr.addView(mFlowView);
                }
            }
        }
    }
    private Handler mHandler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 100) {
                    dataAttrS = "";
                    int attrIndex = msg.arg1;
                    int selectIndex = msg.arg2;
                    // arySed is null until goods with a non-empty attribute list have loaded, and
                    // in that case the choice is ignored.
                    if (arySed != null) {
                        arySed[attrIndex][0] = selectIndex;
                        String strEd = "";
                        double totalP=0;
                        // Categories not yet touched keep index 0, so their first option still
                        // counts. For example, with two categories and option 2 picked in the
                        // second, rows are 0 and 2 and dataAttrS becomes the first option id of
                        // category 0, a comma, then the id at index 2 of category 1.
                        for (int i=0;i<listAttr.size();i++) {
                            GoodsCustomAttr item = listAttr.get(i).getSp().get(arySed[i][0]);
                            // Each type is prefixed by two \r characters, wrapped in double quotes
                            // and followed by a comma. With types A and B this gives
                            // \r\r"A",\r\r"B", before the last comma is cut off.
                            strEd +="\r\r\"";
                            strEd += item.getType()+"\",";
                            if (i==0) {
                                dataAttrS += item.getId();
                            }else {
                                dataAttrS +=","+item.getId();
                            }
                            // An empty price counts as 0; if parsing throws, the add is skipped
                            // and totalP keeps its previous value.
                            double price=0;
                            try {
                                if (!TextUtils.isEmpty(item.getPrice())) {
                                    price = Double.parseDouble(item.getPrice());
                                }
                                totalP = MathDoubleUtil.add(totalP, price);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        strEd = strEd.substring(0,strEd.length()-1);
                        mTxtSelect.setText(strEd);
                        // For example, a base price of 100 with options priced 20 and 5.5 gives
                        // 125.5, which is then formatted by formatDouble.
                        dataP2 = MathDoubleUtil.add(totalP, dataP1);
                        mTxtPrice.setText(MathDoubleUtil.formatDouble(dataP2));
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private void initDataGoods() {
        if (!TextUtils.isEmpty( dataGid)) {
            // goods_id is attached as a parameter of this GET request to the goods_detail action.
            String reqUrl = AppConfig.url1+"m=MemberApi&c=BuildingShop&a=goods_detail";
            RequestParams params = new RequestParams(reqUrl);
            params.addBodyParameter("goods_id", dataGid);
            NetRequestXUtil req = new NetRequestXUtil(mContext);
            req.requestGet(params, new NetRequestXUtilListener() {
                @Override
                public void onSuccess(String result0, String rtnMsg) {
                    try {
                        // An rtnMsg of "1" means success; any other value shows result0 itself as
                        // the toast text.
                        if (TextUtils.equals("1", rtnMsg)) {
                            Gson gson = new Gson();
                            beanGoods = gson.fromJson(result0, GoodsBean.class);
                            // The condition reduces to getAttr being non-null and non-empty. Only
                            // then is each arySed row given length 1, filled with 0, and the
                            // category views built.
                            if (listAttr != null && (beanGoods.getAttr()!=null || beanGoods.getGoods_attr() !=null) &&
                                    beanGoods.getAttr()!=null && beanGoods.getAttr().size() > 0) {
                                listAttr.clear();
                                listAttr.addAll(beanGoods.getAttr());
                                //初始化选择项(必须在initAutoFlowLayout前面调用)
                                arySed = new int[listAttr.size()][1];
                                //初始化基础大类Flow
                                initAutoFlowLayout(listAttr);
                            }
                            //一干小类(自由搭配)
                            listAttr1.addAll(beanGoods.getGoods_access());
                            // The banner is set up only when the response has a banner image list;
                            // it is built from each entry's goods_image.
                            List<String> banner = new ArrayList<String>();
                            if (beanGoods.getBanner_images()!= null) {
                                for (int i = 0; i < beanGoods.getBanner_images().size(); i++) {
                                    banner.add(beanGoods.getBanner_images().get(i).getGoods_image());
                                }
                                initBanner(banner);
                            }
                            try {
                                // If goods_price is missing or not numeric, dataP1 keeps its
                                // previous value, which is 0 on the first load.
                                dataP1 = Double.parseDouble(beanGoods.getGoods_price());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The part chips are drawn only after listAttr1 has been filled from
                            // goods_access.
                            setAttr1Flow();
                        }else {
                            ToastUtils.getInstance().msg(result0);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onLoadState(int state, String strError) {
                    // The loading view is hidden first and shown again only for state 1; states 3
                    // and 4 show strError as a toast.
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

    /**
     * Tapping any slide opens a photo preview of the whole list; the banner plays automatically
     * with a 4000 ms delay between slides.
     */
    private void initBanner(final List<String > list) {
        mBanner.setImageLoader(new GlideImageLoader())
               .setBannerAnimation(AccordionTransformer.class)
                .setBannerStyle(1)
                .setIndicatorGravity(6)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext,getActivity());
                        winDialogPhoto.setDataPicture(list);
                        winDialogPhoto.show(true);
                    }
                }).setImages(list). isAutoPlay(true).setDelayTime(4000).start();
    }
    @Override
    public void onStart() {
        super.onStart();
        // mBanner is null until the view has been created, so autoplay is resumed here only after
        // that.
        if (mBanner != null) {
            //start playing
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay is stopped while the fragment is not visible and resumed again in onStart.
        if (mBanner != null) {
            //stop playing
            mBanner.stopAutoPlay();
        }
    }
}
