/*
 * Hosts one store-category or hot-sale list picked by the "tab" Intent extra, and closes itself
 * when a "mainPage" local broadcast carries goWhere 3. dyPagesAddIndex registers that receiver and
 * then builds the matching first page once with the launching Intent's extras, and onDestroy
 * unregisters the receiver. operate and onBackPressed share one back rule: a later page returns to
 * page 0, and page 0 finishes the activity.
 */
package com.dy.hsd.credit.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.dy.base.DyBaseActivityVp;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dy.hsd.credit.mall.pager.SaleHotGoods1Fragment;
import com.dy.hsd.credit.mall.pager.SaleHotGoods2Fragment;
import com.dy.hsd.credit.mall.pager.StoreCate1Fragment;
import com.dy.hsd.credit.mall.pager.StoreFreshFragment;
import com.dy.hsd.credit.mall.pager.StoreSuper1Fragment;

public class StoreCateActivity extends DyBaseActivityVp {
   private SaleHotGoods1Fragment fmHotGoods1;
   private SaleHotGoods2Fragment fmHotGoods;
   private StoreCate1Fragment fmClothes;
   private StoreSuper1Fragment fmSuper;
   private StoreFreshFragment fmStore;
   private String dataTab;
   /**
    * Set when dyPagesAddIndex registers the receiver, and cleared in onDestroy after unregistering
    * it.
    */
   private BroadcastReceiver mainPageReceiver;

   @Override
   protected void getExtras() {
      whereId = 2;
      dataTab = getIntent().getStringExtra("tab");
   }

   @Override
   protected Fragment dyPagesAddIndex() {
      LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
      // Registered through LocalBroadcastManager, so only broadcasts sent inside this app through
      // the same manager reach it.
      broadcastManager.registerReceiver(
              mainPageReceiver = new BroadcastReceiver() {
                 @Override
                 public void onReceive(Context context, Intent intent) {
                    if (TextUtils.equals(intent.getAction(), "mainPage")) {

                       // goWhere defaults to 0 when absent, so only an explicit 3 closes the
                       // activity; other values are ignored here.
                       if (intent.getIntExtra("goWhere",0) == 3){
                          try {
                             StoreCateActivity.this.finish();
                          } catch (Exception e) {
                             e.printStackTrace();
                          }
                       }
                    }
                 }
              }, new IntentFilter("mainPage"));

      // Tab names are matched exactly: "saleHotMall", "saleHotCustom" and the two literal category
      // names pick their pages, and any other value, none included, gives StoreCate1Fragment.
      if (TextUtils.equals("saleHotMall",dataTab)) {
         if (fmHotGoods1 == null) {
            fmHotGoods1 = new SaleHotGoods1Fragment();
            fmHotGoods1.setPageClickListener(this);
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmHotGoods1.setArguments(getIntent().getExtras());
            }
         }
         return fmHotGoods1;
      }else if (TextUtils.equals("saleHotCustom",dataTab)) {
         if (fmHotGoods == null) {
            fmHotGoods = new SaleHotGoods2Fragment();
            fmHotGoods.setPageClickListener(this);
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmHotGoods.setArguments(getIntent().getExtras());
            }
         }
         return fmHotGoods;
      }else if (TextUtils.equals("尚都超市",dataTab)) {
         if (fmSuper == null) {
            fmSuper = new StoreSuper1Fragment();
            fmSuper.setPageClickListener(this);
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmSuper.setArguments(getIntent().getExtras());
            }
         }
         return fmSuper;
      } else if (TextUtils.equals("农贸生鲜",dataTab)) {
         if (fmStore == null) {
            fmStore = new StoreFreshFragment();
            fmStore.setPageClickListener(this);
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmStore.setArguments(getIntent().getExtras());
            }
         }
         return fmStore;
      } else {
         if (fmClothes == null) {
            fmClothes = new StoreCate1Fragment();
            fmClothes.setPageClickListener(this);
            if (getIntent()!= null && getIntent().getExtras()!= null){
               fmClothes.setArguments(getIntent().getExtras());
            }
         }
         return fmClothes;
      }
   }

   @Override
   public void operate(int instruct, String tag) {
      // Instruct 23 does nothing; every other value goes back through onBackPressed, whatever the
      // tag is.
      switch (instruct) {
         case 23:
            break;
         default:
            if (TextUtils.equals(tag, "index")) {
               onBackPressed();
            }else {
               onBackPressed();
            }
            break;
      }
   }

   @Override
   protected void onDestroy() {
      // The null check covers a destroy before dyPagesAddIndex ran, when nothing was registered.
      if (mainPageReceiver != null) {
         LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mainPageReceiver);
         mainPageReceiver = null;
      }
      super.onDestroy();
   }

   @Override
   public void onBackPressed() {
      // Leaves a later page for page 0 without animation, and finishes only from page 0.
      if (bViewPager != null) {
         int pageCurrent = bViewPager.getCurrentItem();
         if (pageCurrent > 0) {
            bViewPager.setCurrentItem(0, false);
         } else {
            finish();
         }
      } else {
         // Without a pager, the default back handling runs and finish is then called as well.
         super.onBackPressed();
         finish();
      }
   }
}
