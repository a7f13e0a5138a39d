/*
 * Shows one shop as a title bar with a customer-service button, four tabs, and pages swapped in
 * through the base class's page methods. getExtras takes the shop id and name from the launching
 * Intent, and dyPagesAddIndex supplies the goods page as the first page. Tab clicks go through
 * onClick to operate, which creates each page once and then reuses it, and to resetTextView for
 * the tab colours. onResume requests the store info until one answer has been parsed; the result
 * fills dataQq for the button, the shop-info page if it exists, and the goods page's minimum order
 * price and banner.
 */
package com.dy.hsd.credit.mall;

import android.dy.AppConfig;
import android.dy.base.DyBaseActivityVpt;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.CallPhoneUtils;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.mall.bean.StoreInfoBean;
import com.dy.hsd.credit.mall.pager.ShopEvalDiscFragment;
import com.dy.hsd.credit.mall.pager.ShopGoodsFragment;
import com.dy.hsd.credit.mall.pager.ShopGoodsNewFragment;
import com.dy.hsd.credit.mall.pager.ShopInfoFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopActivity extends DyBaseActivityVpt implements View.OnClickListener{
   private TextView mTxt0;
   private TextView mTxt1;
   private TextView mTxt2;
   private TextView mTxt3;
   private ShopGoodsFragment fmGoods;
   private ShopGoodsNewFragment fmGoodsNew;
   private ShopEvalDiscFragment mFragment1;//评价
   private ShopInfoFragment mFragment2;//商家

   /**
    * dataName and shopId are set only in getExtras; dataQq stays null until a store info answer
    * arrives.
    */
   public String dataName;
   public String dataQq;
   public String shopId;
   /**
    * Non-null once a status "1" answer has been parsed; onResume stops requesting after that.
    */
   private StoreInfoBean beanStore;

   @Override
   protected View titleBarSet() {
      View view = View.inflate(mContext, R.layout.mall_store,null);
      DyTitleText titleBar = (DyTitleText) view.findViewById(R.id.title_bar);
      // If dataName is empty or not yet set, the fixed default title is used instead.
      if (TextUtils.isEmpty(dataName)) {
         titleBar.setTxtTitleName("店铺");
      } else {
         titleBar.setTxtTitleName(dataName);
      }
      titleBar.setClickTitleListener(new DyTitleClick() {
         @Override
         public void onClick(View view) {
            switch (view.getId()) {
               case R.id.title_bar_back:
                  finish();
                  break;
               case R.id.title_bar_edt:
                  // Until the store info request succeeds dataQq is null, so a tap shows the hint
                  // dialog; a present but non-numeric value does the same.
                  if (!TextUtils.isEmpty(dataQq) && StringCheckUtil.isNumeric(dataQq)){
                     boolean b = CallPhoneUtils.openIsQQClientAvailable(mContext, dataQq);
                     if (!b) {
                        ToastUtils.getInstance().msg("未找到QQ!");
                     }
                  }else {
                     new WinToastDialog(mContext).showHint("暂时联系不到商家！",R.mipmap.ic_result_war);
                  }
                  break;
            }
         }
      });
      titleBar.setShowIcon(true, true, false);
      titleBar.setTxtTitleEdtR(R.mipmap.qq, "客服");

      mTxt0 = (TextView) view.findViewById(R.id.tab_txt_sp);
      mTxt1 = (TextView) view.findViewById(R.id.tab_txt_new);
      mTxt2 = (TextView) view.findViewById(R.id.tab_txt_pj);
      mTxt3 = (TextView) view.findViewById(R.id.tab_txt_sj);

      mTxt3.setOnClickListener(this);
      mTxt2.setOnClickListener(this);
      mTxt1.setOnClickListener(this);
      mTxt0.setOnClickListener(this);
      // Tab 0 starts highlighted, matching the goods page returned by dyPagesAddIndex.
      resetTextView(0);
      return view;
   }

   @Override
   protected void getExtras() {
      whereId = 2;
      shopId = getIntent().getStringExtra("ShopId");
      dataName = getIntent().getStringExtra("ShopName");
   }

   @Override
   protected Fragment dyPagesAddIndex() {
      // Every page gets all of the Intent's extras, so ShopId reaches it; the goods page is built
      // once here or in operate's default branch, whichever runs first.
      if (fmGoods == null) {
         fmGoods = new ShopGoodsFragment();
         fmGoods.setArguments(getIntent().getExtras());
         fmGoods.setPageClickListener(this);
      }
      return fmGoods;
   }

   @Override
   public void operate(int instruct, String tag) {
      // Only instruct picks the page and the tag argument is ignored: 1 gives new goods, 2
      // reviews, 3 shop info, and any other value the goods page, each added under its own key.
      if (instruct == 1) {
         if (fmGoodsNew == null) {
            fmGoodsNew = new ShopGoodsNewFragment();
            fmGoodsNew.setArguments(getIntent().getExtras());
            fmGoodsNew.setPageClickListener(this);
         }
         super.dyPagesAddChild(fmGoodsNew, "new");
      }else if (instruct == 2) {
         if (mFragment1 == null) {
            mFragment1 = new ShopEvalDiscFragment();
            mFragment1.setArguments(getIntent().getExtras());
            mFragment1.setPageClickListener(this);
         }
         super.dyPagesAddChild(mFragment1, "discuss");
      } else if (instruct == 3) {
         // The shop-info page gets no page click listener; its store data is pushed in by the
         // store info callback only if the page already exists when the answer arrives.
         if (mFragment2 == null) {
            mFragment2 = new ShopInfoFragment();
            mFragment2.setArguments(getIntent().getExtras());
         }
         super.dyPagesAddChild(mFragment2, "desc");
      }else {
         if (fmGoods == null) {
            fmGoods = new ShopGoodsFragment();
            fmGoods.setArguments(getIntent().getExtras());
            fmGoods.setPageClickListener(this);
         }
         super.dyPagesAddChild(fmGoods, "index");
      }
   }

   @Override
   public void onClick(View view) {
      // Each tab switches the page first and then recolours the tabs, using the same index in both
      // calls.
      switch (view.getId()){
         case R.id.tab_txt_pj:
            operate(2,"evaluate");
            resetTextView(2);
            break;
         case R.id.tab_txt_sj:
            operate(3,"store");
            resetTextView(3);
            break;
         case R.id.tab_txt_sp:
            operate(0,"goods");
            resetTextView(0);
            break;
         case R.id.tab_txt_new:
            operate(1,"new");
            resetTextView(1);
            break;
      }
   }
   private void resetTextView(int currentIn) {
      // The chosen tab gets #df1a14 and the other three #545454; an index outside 0..3 changes
      // nothing.
      switch (currentIn) {
         case 0:
            mTxt0.setTextColor(Color.parseColor("#df1a14"));
            mTxt1.setTextColor(Color.parseColor("#545454"));
            mTxt2.setTextColor(Color.parseColor("#545454"));
            mTxt3.setTextColor(Color.parseColor("#545454"));
            break;
         case 1:
            mTxt0.setTextColor(Color.parseColor("#545454"));
            mTxt1.setTextColor(Color.parseColor("#df1a14"));
            mTxt2.setTextColor(Color.parseColor("#545454"));
            mTxt3.setTextColor(Color.parseColor("#545454"));
            break;
         case 2:

            mTxt0.setTextColor(Color.parseColor("#545454"));
            mTxt1.setTextColor(Color.parseColor("#545454"));
            mTxt2.setTextColor(Color.parseColor("#df1a14"));
            mTxt3.setTextColor(Color.parseColor("#545454"));
            break;
         case 3:
            mTxt0.setTextColor(Color.parseColor("#545454"));
            mTxt1.setTextColor(Color.parseColor("#545454"));
            mTxt2.setTextColor(Color.parseColor("#545454"));
            mTxt3.setTextColor(Color.parseColor("#df1a14"));
            break;
      }
   }

   @Override
   protected void onResume() {
      super.onResume();

      // A request is made on every resume while beanStore is null, so a failed or non-"1" answer
      // is tried again the next time the activity resumes.
      if (beanStore == null){
         initDataStoreInfo(shopId);
      }
   }

   /**
    * 店铺信息
    */
   private void initDataStoreInfo(String storeId) {
      // A missing ShopId extra stops here with a toast and sends no request.
      if (TextUtils.isEmpty(storeId)) {
         ToastUtils.getInstance().msg("店铺信息丢失");
         return;
      }

      String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=StoreInfo";
      Map<String, Object> params = new HashMap<>();//添加请求参数
      params.put("sid",storeId);

      DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {

         @Override
         public void onSuccess(String json, String status) {

            try {// 解析json
               // Only status "1" is parsed into StoreInfoBean; for any other status, the json
               // string itself is shown as the toast text.
               if (TextUtils.equals("1", status)) {
                  Gson gson = new Gson();
                  beanStore = gson.fromJson(json, StoreInfoBean.class);
                  if (beanStore != null) {
                     if(mFragment2 != null){
                        mFragment2.setStoreInfo(beanStore);
                     }
                     dataQq = beanStore.getStore_qq();

                     List<String> listStr = new ArrayList<>();
                     // The banner list holds at most one image: the store banner, else the avatar,
                     // else nothing.
                     if (!TextUtils.isEmpty(beanStore.getStore_banner())) {
                        listStr.add(beanStore.getStore_banner());
                     } else if (!TextUtils.isEmpty(beanStore.getStore_avatar())){
                        listStr.add(beanStore.getStore_avatar());
                     }
                     // If fmGoods has not been created, the price and banner are dropped, while
                     // beanStore is still kept.
                     if (fmGoods != null){
                        fmGoods.setMinOrderSendPrice(beanStore.getStore_order_min_price(),dataQq);
                        fmGoods.initBanner(listStr);
                     }
                  }
               } else {
                  ToastUtils.getInstance().msg(json);
               }
            } catch (final Exception ex) {
               // An exception thrown after beanStore was assigned still leaves it set, so no retry
               // happens on later resumes.
               ToastUtils.getInstance().msg("网络故障p2");
            }
         }

         @Override
         public void onLoadState(int states, String strErrorMsg) {
            // 4、5 为请求出错
            if (states == 4 || states == 5) {
               ToastUtils.getInstance().msg(strErrorMsg);
            }
         }
      });
   }
}
