/*
 * Hosts one of several mall lists chosen by the "tab" Intent extra, with a goods-evaluation page
 * that can be added on top. getExtras reads the tab, dyPagesAddIndex builds the matching first
 * page once and hands it the launching Intent's extras, operate adds the evaluation page or goes
 * back, and onBackPressed returns to page 0 before it finishes.
 */
package com.dy.hsd.credit.mall;

import android.dy.base.DyBaseActivityVp;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dy.hsd.credit.main.NearbyFragment;
import com.dy.hsd.credit.mall.pager.DetailGoodsMallFragment;
import com.dy.hsd.credit.mall.pager.GoodsEvaluateFragment;
import com.dy.hsd.credit.mall.pager.MoreGoodsFragment;
import com.dy.hsd.credit.mall.pager.MoreShopFragment;

public class ShopMoreActivity extends DyBaseActivityVp {
   private DetailGoodsMallFragment fmGoods;//商品
   private MoreGoodsFragment fmMoreGoods;
   private MoreShopFragment fmMoreShop;
   private NearbyFragment fmNearShp;
   private GoodsEvaluateFragment fmEvaluate;
   private String dataTab;

   @Override
   protected void getExtras() {
      whereId = 2;
      dataTab = getIntent().getStringExtra("tab");
   }

   @Override
   protected Fragment dyPagesAddIndex() {
      // "goods", "moreGoods" and "moreStore" pick their pages; any other value, a missing tab
      // included, falls through to NearbyFragment.
      if (TextUtils.equals("goods",dataTab)) {
         if (fmGoods == null) {
            fmGoods = new DetailGoodsMallFragment();
            fmGoods.setPageClickListener(this);
            // Extras are copied only when present, so a page opened without them gets no
            // arguments.
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmGoods.setArguments(getIntent().getExtras());
            }
         }
         return fmGoods;
      }else if (TextUtils.equals("moreGoods",dataTab)) {
         if (fmMoreGoods == null) {
            fmMoreGoods = new MoreGoodsFragment();
            fmMoreGoods.setPageClickListener(this);
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmMoreGoods.setArguments(getIntent().getExtras());
            }
         }
         return fmMoreGoods;
      }else if (TextUtils.equals("moreStore",dataTab)) {
         if (fmMoreShop == null) {
            fmMoreShop = new MoreShopFragment();
            fmMoreShop.setPageClickListener(this);
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmMoreShop.setArguments(getIntent().getExtras());
            }
         }
         return fmMoreShop;
      }else {
         if (fmNearShp == null) {
            fmNearShp = new NearbyFragment();
            fmNearShp.setPageClickListener(this);
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmNearShp.setArguments(getIntent().getExtras());
            }
         }
         return fmNearShp;
      }
   }

   @Override
   public void operate(int instruct, String tag) {
      // The match is case-sensitive and instruct is ignored: only "Evaluate" opens the evaluation
      // page, and every other tag, "index" included, goes back the same way.
      if (TextUtils.equals(tag, "Evaluate")){
         if (fmEvaluate == null) {
            fmEvaluate = new GoodsEvaluateFragment();
            fmEvaluate.setPageClickListener(this);
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmEvaluate.setArguments(getIntent().getExtras());
            }
         }
         super.dyPagesAddChild(fmEvaluate,"evaluate");
      }else if (TextUtils.equals(tag, "index")) {
         onBackPressed();
      } else {
         onBackPressed();
      }
   }

   @Override
   public void onBackPressed() {
      // With a pager, any later page jumps straight to page 0 without animation and only page 0
      // finishes; on page 1, for example, the first back press shows page 0 and the second closes
      // the activity.
      if (bViewPager != null) {
         int pageCurrent = bViewPager.getCurrentItem();
         if (pageCurrent > 0) {
            bViewPager.setCurrentItem(0, false);
         } else {
            finish();
         }
      } else {
         super.onBackPressed();
         finish();
      }
   }

}
