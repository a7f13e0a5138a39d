/*
 * Shows one store's profile page. It reads a store id from the fragment arguments and posts it to
 * the store-info endpoint. The JSON reply is parsed into a StoreInfoBean, and that bean fills the
 * avatar, texts, rating bar and two images. The bean is kept in beanStore, so fromNetGetData
 * fetches only while nothing has loaded yet. Tapping the phone text dials the number, and tapping
 * an image opens a preview of that image's URL, read from beanStore.
 */
package com.dy.hsd.credit.mall.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.CallPhoneUtils;
import android.dy.util.ConstantImg;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.mall.bean.StoreInfoBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺详情
 *
 */
public class ShopInfoFragment extends DyBasePager {
    private String shopId;
    private ImageView mImg;
    private TextView mTxtName, mTxtScore, mTxtLevel, mTxtSale;
    private TextView mTxtTime, mTxtPhone, mTxtAdr;
    private ImageView imgShop1, imgShop2;
    private RatingBar mRating0;
    /**
     * Last successfully parsed store. It is set in onSuccess and checked in fromNetGetData, and
     * the image click listeners read it at tap time.
     */
    private StoreInfoBean beanStore;

    @Override
    protected int onCreateViewId() {
        if (getArguments() != null) {
            // If there are no arguments or no "ShopId" key, shopId stays null and
            // initDataStoreInfo returns at once, so the page never loads.
            shopId = getArguments().getString("ShopId");
        }
        return R.layout.fragment_market_shop;
    }

    @Override
    protected void onCreateViewContent(View view) {
        mImg = (ImageView) view.findViewById(R.id.img_view);
        mTxtName = (TextView) view.findViewById(R.id.tv_name);
        mTxtScore = (TextView) view.findViewById(R.id.text_score);
        mTxtLevel = (TextView) view.findViewById(R.id.text_level);
        mRating0 = (RatingBar) view.findViewById(R.id.rating1);
        mTxtSale = (TextView) view.findViewById(R.id.text_view1);
        mTxtTime = (TextView) view.findViewById(R.id.text_time);
        mTxtPhone = (TextView) view.findViewById(R.id.text_phone);
        mTxtAdr = (TextView) view.findViewById(R.id.text_address);
        imgShop1 = (ImageView) view.findViewById(R.id.img_shop1);
        imgShop2 = (ImageView) view.findViewById(R.id.img_shop2);

        //联系电话
        mTxtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever the text view holds at tap time: company_phone once loaded, or
                // the layout's own text before that.
                new CallPhoneUtils().callTell(mContext, mTxtPhone.getText().toString());
            }
        });
    }

    @Override
    protected void fromNetGetData() {
        // Once a request has succeeded and stored beanStore, later calls reuse the data already on
        // screen instead of refetching.
        if (beanStore == null) {
            initDataStoreInfo(shopId);
        }
    }

    /**
     * 商店信息
     */
    private void initDataStoreInfo(String storeId) {
        if (TextUtils.isEmpty(storeId)) {
            return;
        }
        String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=StoreInfo";
        Map<String, Object> params = new HashMap<String, Object>();
        // The server expects the store id under the key "sid".
        params.put("sid", storeId);
        DyXUtilsUtil.getInstance(mContext)
                .setLog(false)
                .requestPost(reqUrl, params, new DyXUtilsListener() {
                    @Override
                    public void onSuccess(String result0, String rtnMsg) {
                        try {
                            // An rtnMsg of "1" marks success. Otherwise result0 carries the
                            // message to show. A Gson parse failure throws here and lands in the
                            // catch, which shows the fixed toast instead.
                            if (TextUtils.equals("1", rtnMsg)) {
                                Gson gson = new Gson();
                                beanStore = gson.fromJson(result0, StoreInfoBean.class);
                                setStoreInfo(beanStore);
                            } else {
                                ToastUtils.getInstance().msg(result0);
                            }
                        } catch (Exception e) {
                            ToastUtils.getInstance().msg("网络故障p2");
                        }
                    }

                    @Override
                    public void onLoadState(int state, String strError) {
                        // Hide the spinner first, then show it again only for state 1. States 4
                        // and 5 also toast strError, and any other state leaves it hidden.
                        showViewLoading(false);
                        if (state == 1) {
                            showViewLoading(true);
                        } else if (state == 4 || state == 5) {
                            ToastUtils.getInstance().msg(strError);
                        }
                    }
                });
    }

    /* 店铺信息 */
    public void setStoreInfo(StoreInfoBean bean) {
        // The try covers every step, so an exception stops all assignments after the failing one.
        // The field views and the banner and label images then keep their previous content.
        try {
            if (bean != null) {
                ConstantImg.loadImage(mContext, mImg, bean.getStore_avatar());
                mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                        // Reads the beanStore field rather than the bean parameter. When called
                        // from onSuccess these are the same object, but when called with another
                        // bean the preview shows beanStore's avatar.
                        winDialogPhoto.setDataPicture(beanStore.getStore_avatar());
                        winDialogPhoto.show(true);
                    }
                });
                mTxtName.setText(bean.getStore_name());
                // Shows the credits string followed by "分", for example "4.5" becomes "4.5分".
                mTxtScore.setText(bean.getStore_credits() + "分");
                mTxtLevel.setText(bean.getSg_name());
                // A null or empty sales value is shown as zero, for example "月售  0".
                if (TextUtils.isEmpty(bean.getStore_sales())) {
                    mTxtSale.setText("月售  0");
                } else {
                    mTxtSale.setText("月售 " + bean.getStore_sales());
                }
                mTxtAdr.setText(bean.getCompany_address());
                mTxtPhone.setText(bean.getCompany_phone());
                mTxtTime.setText(bean.getStore_workingtime());
                if (!TextUtils.isEmpty(bean.getStore_credits())) {
                    // Parses credits as the star count, so "4.5" gives 4.5 stars. A non-numeric
                    // value throws NumberFormatException, and the images below are then never
                    // loaded.
                    mRating0.setRating(Float.parseFloat(bean.getStore_credits()));
                }

                ConstantImg.loadImage(mContext, imgShop1, bean.getStore_banner());
                imgShop1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                        winDialogPhoto.setDataPicture(beanStore.getStore_banner());
                        winDialogPhoto.show(true);
                    }
                });
                ConstantImg.loadImage(mContext, imgShop2, bean.getStore_label());
                imgShop2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mContext, getActivity());
                        winDialogPhoto.setDataPicture(beanStore.getStore_label());
                        winDialogPhoto.show(true);
                    }
                });
            }
        } catch (Exception e) {
            // Errors are only printed; no toast is shown and the views keep whatever was already
            // set.
            e.printStackTrace();
        }
    }
}
