/*
 * Shows one store's goods page: a category list on the left, a paged goods list on the right, a
 * banner and a coupon strip, all loaded from the server using the store id passed in the
 * arguments. fromNetGetData loads categories and the first goods page only when their lists are
 * empty, and reloads coupons every time. Picking a category or pulling to refresh resets the page
 * to 1 and refetches goods. Goods taps pass a login check, then go to showPopupAttr, which may
 * fetch specs before opening the add-to-cart popup. The popup's result either adds to the cart or
 * opens the order screen.
 */
package com.dy.hsd.credit.mall.pager;

import android.content.Intent;
import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.swipe.OnLoadMoreListener;
import android.dy.base.swipe.OnRefreshListener;
import android.dy.base.swipe.widget.SwipeLayout;
import android.dy.base.widget.WinToastDialog;
import android.dy.util.CallPhoneUtils;
import android.dy.util.GlideImageLoader;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.StringCheckUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.buy.PostOrderActivity;
import com.dy.hsd.credit.buy.util.PopupCheapTicket;
import com.dy.hsd.credit.fitment.bean.CouponTicket;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.mall.ShopMoreActivity;
import com.dy.hsd.credit.mall.adapter.CateGoods1Adapter;
import com.dy.hsd.credit.mall.adapter.GoodsList2Adapter;
import com.dy.hsd.credit.mall.bean.GoodsDetailBean;
import com.dy.hsd.credit.mall.bean.GoodsSpec;
import com.dy.hsd.credit.mall.bean.StoreGoodsCateBean;
import com.dy.hsd.credit.mall.bean.StoreGoodsNameBean;
import com.dy.hsd.credit.util.OnAdapterListener;
import com.dy.hsd.credit.util.OnItemSelectListener;
import com.dy.hsd.credit.util.OnItemString3Listener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.refresh.RefreshRecycleView;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 店铺 */
public class ShopGoodsFragment extends DyBasePager implements View.OnClickListener {
	/**
	 * Created on first use in showPopupAttr and reused after that; initDataGoodsSpec is reached
	 * only through showPopupAttr, so it is already set there.
	 */
	private WinAddCartPopup winParam;
	/**
	 * Built on the first coupon click and reused; it is refilled with listCoupon each time it is
	 * shown.
	 */
	private PopupCheapTicket winTicket;
	private RecyclerView recyclerLeft;
	private SwipeLayout swipeLayout;
	private RefreshRecycleView reyGoods;
	private CateGoods1Adapter adapterCategory;
	private GoodsList2Adapter adapterGoods;

	/**
	 * dataSid and dataName come from the arguments. dataUid is reread from preferences in
	 * fromNetGetData, and empty means no logged-in user. An empty or null dataCate means all
	 * categories, so no "cid" is sent.
	 */
	private String dataSid, dataName, dataUid = "", dataMinOrder, dataQq, dataCate;
	private Button btnMsg, btnCart;
	private View couponV, couponGet;
	private Banner mBanner;
	private TextView couponTxt0, couponTxt1;

	/**
	 * Filled by initDataCoupon(); the coupon popup reports an index into this list.
	 */
	private List<CouponTicket> listCoupon = new ArrayList<>();
	/**
	 * Shared with adapterGoods, whose item positions index straight into this list.
	 */
	private List<GoodsDetailBean> listGoods = new ArrayList<>();
	/**
	 * Its first entry is the synthetic "全部分类" row with an empty id, which initDataStoreTypes
	 * inserts before the server rows.
	 */
	private List<StoreGoodsCateBean> listCategory = new ArrayList<>();

	private boolean isCanRefresh0 = true;
	/**
	 * mPageNo is the last goods page requested. dataPage is the page count from the server's
	 * "pagenum". Load-more continues only while mPageNo < dataPage.
	 */
	private int mPageNo = 1, dataPage = 1;

	@Override
	protected int onCreateViewId() {
		// Without these arguments dataSid stays null, and the goods, category and coupon loaders
		// skip their requests because each one checks dataSid first.
		if (getArguments() != null) {
			dataSid = getArguments().getString("ShopId");
			dataName = getArguments().getString("ShopName");
		}
		return R.layout.mall_store_goods;
	}

	@Override
	protected void onCreateViewContent(View view) {
		swipeLayout = view.findViewById(R.id.swipe_layout);
		mBanner = view.findViewById(R.id.banner);
		mBanner.setVisibility(View.VISIBLE);

		couponTxt0 = view.findViewById(R.id.text_send_info);
		couponTxt1 = view.findViewById(R.id.coupon_txt0);
		couponV = view.findViewById(R.id.coupon_view);
		couponGet = view.findViewById(R.id.coupon_txt1);
		// The coupon strip stays hidden until initDataCoupon() receives a non-empty coupon array.
		couponTxt0.setVisibility(View.GONE);
		couponV.setVisibility(View.GONE);

		adapterCategory = new CateGoods1Adapter(mContext, listCategory);
		adapterCategory.setAdapterListener(new OnAdapterListener() {
			@Override
			public void click(View v, int y, String Stc_id) {
				try {
					if (v.getTag() != null) {
						String piType = v.getTag().toString();
						if (TextUtils.equals("p", piType)) {
							// Selecting parent y clears the selection of y's own children, not the
							// children of other parents. Only the loop step where i == y sends a
							// goods request, so one tap means one request for page 1 of that
							// category.
							for (int i = 0; i < listCategory.size(); i++) {
								if (y == i) {
									listCategory.get(i).setSelect(true);
									dataCate = Stc_id;
									mPageNo = 1;
									initDataGoods();
									if (listCategory.get(y).getChild() != null) {
										for (int j = 0; j < listCategory.get(y).getChild().size(); j++) {
											listCategory.get(y).getChild().get(j).setSelect(false);
										}
									}
								} else {
									listCategory.get(i).setSelect(false);
								}
							}
							adapterCategory.notifyDataSetChanged();
						} else {
							try {
								// Example: tag "1" with y = 0 selects the first child of
								// listCategory.get(1) and loads its goods. Parent flags are not
								// changed. A tag that is not a number throws and is caught just
								// below.
								int indexP = Integer.parseInt(piType);
								if (listCategory.get(indexP).getChild() != null) {
									for (int j = 0; j < listCategory.get(indexP).getChild().size(); j++) {
										if (y == j) {
											listCategory.get(indexP).getChild().get(j).setSelect(true);
											dataCate = Stc_id;
											mPageNo = 1;
											initDataGoods();
										} else {
											listCategory.get(indexP).getChild().get(j).setSelect(false);
										}
									}
								}
								adapterCategory.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		recyclerLeft = view.findViewById(R.id.recycler_left);
		recyclerLeft.setLayoutManager(new GridLayoutManager(mContext, 1));
		recyclerLeft.setAdapter(adapterCategory);

		reyGoods = view.findViewById(R.id.recycler_right);
		reyGoods.setLayoutManager(new GridLayoutManager(mContext, 1));

		adapterGoods = new GoodsList2Adapter(getActivity(), listGoods);
		adapterGoods.setAdapterListener(new OnAdapterListener() {
			@Override
			public void click(View v, int y, String b) {
				// Codes "1" and "2" both open the spec popup in cart mode once the user is logged
				// in. Code "3" opens ShopMoreActivity for this item within this store.
				if (TextUtils.equals("1", b)) {
					if (isUserLogin() && listGoods.get(y) != null) {
						showPopupAttr(y, listGoods.get(y).getGoods_id(), "cart");
					}
				} else if (TextUtils.equals("2", b)) {
					if (isUserLogin() && listGoods.get(y) != null) {
						showPopupAttr(y, listGoods.get(y).getGoods_id(), "cart");
					}
				} else if (TextUtils.equals("3", b)) {
					Bundle bunD = new Bundle();
					bunD.putString("tab", "goods");
					bunD.putString("goodsId", listGoods.get(y).getGoods_id());
					bunD.putString("goodsName", listGoods.get(y).getGoods_name());
					bunD.putString("store", "1");
					bunD.putString("storeName", dataName);
					bunD.putString("storeId", dataSid);
					StartActUtil.start(mContext, ShopMoreActivity.class, bunD);
				}
			}
		});

		btnMsg = view.findViewById(R.id.tab_btn_msg);
		btnCart = view.findViewById(R.id.tab_btn_cart);
		btnMsg.setOnClickListener(this);
		btnCart.setOnClickListener(this);
		couponGet.setOnClickListener(this);

		reyGoods.setAdapter(adapterGoods);
		// This list handles only paging at the bottom; pull-to-refresh belongs to swipeLayout.
		reyGoods.setPullRefreshEnabled(false);
		reyGoods.setLoadingMoreEnabled(true);
		reyGoods.setLoadingListener(new RefreshRecycleView.LoadingListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// mPageNo is raised before the request goes out, and is stepped back if that
				// request fails.
				if (mPageNo < dataPage) {
					mPageNo++;
					initDataGoods();
					// The footer is cleared after a fixed second, whether or not the page request
					// has come back.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							reyGoods.loadMoreComplete();
						}
					}, 1000);
				} else {
					// Example: with pagenum 3, once page 3 has been requested, mPageNo equals
					// dataPage and the footer switches to no-more.
					reyGoods.setNoMore(true);
				}
			}
		});

		swipeLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing dataCate goes back to all goods. initDataStoreTypes rebuilds the
				// categories with "全部分类" selected, so the filter and the selected row agree.
				dataCate = "";
				mPageNo = 1;
				initDataGoods();
				initDataStoreTypes();
				// The spinner stops after one second; it is not tied to the requests finishing.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						endLoadEverything();
					}
				}, 1000);
			}
		});
		swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						endLoadEverything();
					}
				}, 1000);
			}
		});

		// Paging is done by reyGoods, so swipeLayout is used only for pull-to-refresh; its
		// load-more listener just closes the indicator.
		swipeLayout.setLoadMoreEnabled(false);
		swipeLayout.setRefreshEnabled(true);
		AppBarLayout appBarLayout = view.findViewById(R.id.bar_layout);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// verticalOffset goes negative as the app bar collapses. More than 10 px collapsed
				// stops a running refresh. Refresh is allowed only within 3 px of fully expanded.
				// Example: at -5 a new refresh is blocked, but a running one is not stopped.
				if (verticalOffset < -10) {
					swipeLayout.endRefresh();
				}
				if (verticalOffset >= -3) {
					swipeLayout.setRefreshEnabled(true);
				} else {
					isCanRefresh0 = false;
					swipeLayout.setRefreshEnabled(false);
				}
			}
		});
	}

	public boolean isRecyclerTop() {
		// Also true before reyGoods has been found, so callers treat a view that is not yet built
		// as being at the top.
		return null == reyGoods || !reyGoods.canScrollVertically(-1);
	}

	private void endLoadEverything() {
		// Each end call runs only when its state is active.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.endRefresh();
		}
		if (swipeLayout.isLoadingMore()) {
			swipeLayout.endLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coupon_txt1://领取优惠券
				winCouponTicket();
				break;
			case R.id.tab_btn_msg://联系商家
				// dataQq is set from outside through setMinOrderSendPrice. Only a non-empty,
				// numeric value is passed to the QQ launcher; anything else shows the hint dialog.
				if (!TextUtils.isEmpty(dataQq) && StringCheckUtil.isNumeric(dataQq)) {
					if (!CallPhoneUtils.openIsQQClientAvailable(mContext, dataQq)) {
						ToastUtils.getInstance().msg("未找到QQ!");
					}
				} else {
					new WinToastDialog(mContext).showHint("暂时联系不到商家！", R.mipmap.ic_result_war);
				}
				break;
			case R.id.tab_btn_cart:
				if (isUserLogin()) {
					// Sends a local "mainPage" broadcast with goWhere 3, then finishes the host
					// activity.
					LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
					Intent intent = new Intent();
					intent.setAction("mainPage");
					intent.putExtra("goWhere", 3);
					lbm.sendBroadcast(intent);
					getActivity().finish();
				}
				break;
		}
	}

	@Override
	protected void fromNetGetData() {
		// Reread on every load, so a login made on another screen is picked up when data is
		// fetched again.
		dataUid = SharePreferenceUtil.getInstance(mContext).getString("uId");
		// Already loaded categories and goods pages are kept, while coupons are fetched on every
		// call.
		if (listCategory.isEmpty()) {
			initDataStoreTypes();
		}
		if (null != listGoods) {
			if (listGoods.isEmpty()) {
				mPageNo = 1;
				initDataGoods();
			}
		}
		initDataCoupon();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Autoplay follows onStart/onStop. The null check covers calls made before
		// onCreateViewContent has set mBanner.
		if (null != mBanner) {
			mBanner.startAutoPlay();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != mBanner) {
			mBanner.stopAutoPlay();
		}
	}

	/**
	 * listStr is handed to GlideImageLoader as image sources. Slides change every 3500 ms with an
	 * accordion transition, and clicks do nothing.
	 */
	public void initBanner(List<String> listStr) {
		if (null != mBanner) {
			mBanner.setImageLoader(new GlideImageLoader())
				.setBannerAnimation(AccordionTransformer.class)
				.setBannerStyle(1)
				.setIndicatorGravity(7)
				.setOnBannerListener(new OnBannerListener() {
					@Override
					public void OnBannerClick(int position) {

					}
				})
				.setImages(listStr)
				.isAutoPlay(true)
				.setDelayTime(3500)
				.start();
		}
	}

	private void winCouponTicket() {
		if (winTicket == null) {
			winTicket = new PopupCheapTicket(mContext, getActivity());
			winTicket.setOnSelectListener(new OnItemSelectListener() {
				@Override
				public void onSelect(int pi, int type, String b) {
					if (isUserLogin()) {
						// The coupon is looked up by its index in listCoupon at the time of the
						// click, so it follows the list's current contents.
						initDataCoupon(listCoupon.get(pi).getCoupon_id());
					}
				}
			});
		}
		winTicket.setData(listCoupon, "", 0);
		// The popup is anchored to the coupon count text.
		winTicket.show(couponTxt1);
	}

	/**
	 * This has a side effect: with no uid it opens the login screen and returns false, and callers
	 * then just stop.
	 */
	private boolean isUserLogin() {
		boolean isBool = true;
		if (TextUtils.isEmpty(dataUid)) {
			startActivity(new Intent(mContext, ActivityEnter.class));
			isBool = false;
		}
		return isBool;
	}

	/**
	 * Claims one coupon for dataUid. When rtnMsg is "1", result0 is JSON whose "message" is shown
	 * with the OK icon; otherwise result0 itself is shown as the warning text.
	 */
	private void initDataCoupon(String couponId) {
		if (TextUtils.isEmpty(couponId)) {
			ToastUtils.getInstance().msg("店铺信息丢失");
		} else {
			String reqUrl = AppConfig.url1 + "m=MemberApi&c=BuildingShop&a=ajaxCoupon";
			Map<String, Object> params = new HashMap<>();
			params.put("coupon_id", couponId);
			params.put("member_id", dataUid);
			DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
				@Override
				public void onSuccess(String result0, String rtnMsg) {
					try {
						int resInfoDrw;
						String resInfoMsg;
						if (TextUtils.equals("1", rtnMsg)) {
							JSONObject jInfo = new JSONObject(result0);
							resInfoMsg = jInfo.optString("message");
							resInfoDrw = R.mipmap.ic_result_true_ok;
						} else {
							resInfoDrw = R.mipmap.ic_result_war;
							resInfoMsg = result0;
						}
						WinToastDialog winToast = new WinToastDialog(mContext);
						winToast.show(resInfoMsg, resInfoDrw);
					} catch (Exception e) {
						ToastUtils.getInstance().msg("网络故障p1");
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
	}

	/**
	 * Lists the store's coupons. A JSON array of CouponTicket objects replaces listCoupon and
	 * shows the strip; for example, 2 entries give "2张优惠券可领取".
	 */
	private void initDataCoupon() {
		if (!TextUtils.isEmpty(dataSid)) {
			String reqUrl = AppConfig.url1 + "m=MemberApi&c=User&a=store_coupons";
			Map<String, Object> params = new HashMap<>();
			params.put("store_id", dataSid);
			DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
				@Override
				public void onSuccess(String result0, String rtnMsg) {
					try {
						if (TextUtils.equals("1", rtnMsg)) {
							JSONArray jArray = new JSONArray(result0);
							// On an empty array the strip is hidden, and listCoupon is not
							// cleared.
							if (jArray != null && jArray.length() > 0) {
								Gson gson = new Gson();
								listCoupon.clear();
								for (int i = 0; i < jArray.length(); i++) {
									CouponTicket bean = gson.fromJson(jArray.getJSONObject(i).toString(), CouponTicket.class);
									listCoupon.add(bean);
								}
								couponV.setVisibility(View.VISIBLE);
								couponTxt1.setText(jArray.length() + "张优惠券可领取");
							} else {
								couponV.setVisibility(View.GONE);
								couponTxt1.setText("暂无优惠券");
							}
						}
					} catch (Exception e) {
						ToastUtils.getInstance().msg("网络故障p1");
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
	}

	private void initDataStoreTypes() {
		try {
			if (!TextUtils.isEmpty(dataSid) && null != mContext) {
				// The list is reset and the selected "all" row is drawn before the request goes
				// out, so that row appears even if the request fails. Server rows are appended
				// unselected after it.
				listCategory.clear();
				StoreGoodsCateBean bean = new StoreGoodsCateBean();
				bean.setStc_name("全部分类");
				bean.setStc_id("");
				bean.setSelect(true);
				listCategory.add(bean);
				adapterCategory.notifyDataSetChanged();
				String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=StoreClass";
				Map<String, Object> params = new HashMap<>();
				params.put("sid", dataSid);
				DyXUtilsUtil.getInstance(mContext).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
					@Override
					public void onSuccess(String result0, String rtnMsg) {
						try {
							if (TextUtils.equals("1", rtnMsg)) {
								JSONArray aryT = new JSONArray(result0);
								Gson gson = new Gson();
								if (aryT.length() > 0) {
									for (int i = 0; i < aryT.length(); i++) {
										JSONObject objI = aryT.getJSONObject(i);
										StoreGoodsCateBean bean = gson.fromJson(objI.toString(), StoreGoodsCateBean.class);
										bean.setSelect(false);
										listCategory.add(bean);
									}
									adapterCategory.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the contact number read by the message button; it is called from outside this class.
	 */
	public void setMinOrderSendPrice(String price, String strQq) {
		dataMinOrder = price;
		dataQq = strQq;
	}

	/**
	 * Fetches the specs of a multi-spec item. A non-empty sp_name is cached on the listGoods
	 * entry, and showPopupAttr is called again, now taking its cached branch. An empty sp_name
	 * opens the popup as single-spec. Error toasts here are for states 4 and 5.
	 */
	private void initDataGoodsSpec(String goodsId, int piIndex, String pageTab) {
		if (TextUtils.isEmpty(goodsId)) {
			ToastUtils.getInstance().msg("信息丢失");
		} else {
			String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=getspec";
			Map<String, Object> params = new HashMap<>();
			params.put("gid", goodsId);
			DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
				@Override
				public void onSuccess(String result0, String rtnMsg) {
					try {
						if (TextUtils.equals("1", rtnMsg)) {
							Gson gson = new Gson();
							GoodsSpec bean = gson.fromJson(result0, GoodsSpec.class);
							if (bean != null) {
								if (bean.getSp_name() != null && bean.getSp_name().size() > 0) {
									// Example: a first tap on a multi-spec item fetches specs
									// here; a second tap on the same item skips the request
									// because sp_name is already cached.
									listGoods.get(piIndex).setSp_name(bean.getSp_name());
									showPopupAttr(piIndex, goodsId, pageTab);
								} else {
									winParam.initDataGoods(0, listGoods.get(piIndex), null, goodsId);
									winParam.show(btnCart);
								}
							}
						} else {
							ToastUtils.getInstance().msg(result0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.getInstance().msg("网络故障101");
					}
				}

				@Override
				public void onLoadState(int state, String strError) {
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
	 * Chooses from three branches: isMoreSpec "0" opens the popup at once; otherwise cached specs
	 * are used; otherwise the specs are fetched first. isMoreSpec comes from the "spec" field that
	 * initDataGoods copies in.
	 */
	private void showPopupAttr(int position, String goodsId, String pageTab) {
		GoodsDetailBean iBean = listGoods.get(position);
		if (winParam == null) {
			winParam = new WinAddCartPopup(mContext, getActivity());
			// Registered once, so the callback uses the goodsId the popup reports, not this call's
			// goodsId parameter. inst 1 adds to the cart, inst 3 opens the order screen, and inst
			// 2 reports a lost spec.
			winParam.setOnSelectListener(new OnItemString3Listener() {
				@Override
				public void operate(int pi, int inst, String num, String goodsId, String attrId) {
					if (inst == 1) {
						initDataAddCart(goodsId, attrId, num, "cart");
					} else if (inst == 3) {
						Bundle bunPo = new Bundle();
						bunPo.putString("tab", "mall");
						bunPo.putString("cartIds", goodsId);
						bunPo.putString("gNum", num);
						bunPo.putString("gGg", attrId);
						bunPo.putString("is_shopping", "1");
						StartActUtil.start(getActivity(), PostOrderActivity.class, bunPo);
					} else if (inst == 2) {
						ToastUtils.getInstance().msg("丢失规格请重新选择");
					}
				}
			});
		}

		if (TextUtils.equals("0", iBean.getIsMoreSpec())) {//单规格
			winParam.initDataGoods(0, listGoods.get(position), null, goodsId);
			winParam.show(btnCart);
		} else if (iBean.getSp_name() != null && iBean.getSp_name().size() > 0) {//多规格已经获取了规格信息
			winParam.initDataGoods(0, listGoods.get(position), iBean.getSp_name(), goodsId);
			winParam.show(btnCart);
		} else {//多规格需要获取规格信息
			initDataGoodsSpec(goodsId, position, pageTab);
		}
	}

	/** 加入购物车 */
	private void initDataAddCart(String goodsId, String attrId, String number, final String jumpType) {
		// gid is "goodsId|attrId", with 0 when there is no attrId; for example, goods 12 with attr
		// 5 sends "12|5". The only caller in this class passes "cart", so the "buy" flags and the
		// order-screen jump are not reached from here.
		if (TextUtils.isEmpty(goodsId)) {
			ToastUtils.getInstance().msg("信息丢失");
		} else {
			String reqUrl = AppConfig.url1 + "m=MemberApi&c=Goods&a=doaddcar";
			Map<String, Object> params = new HashMap<>();
			params.put("member_id", dataUid);
			params.put("goods_num", number);
			if (TextUtils.isEmpty(attrId)) {
				params.put("gid", goodsId + "|0");
			} else {
				params.put("gid", goodsId + "|" + attrId);
			}
			if (TextUtils.equals("buy", jumpType)) {
				params.put("is_shopping", "1");
				params.put("is_buy", "1");
			}
			DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestGet(reqUrl, params, new DyXUtilsListener() {
				@Override
				public void onSuccess(String result0, String rtnMsg) {
					try {
						if (TextUtils.equals("1", rtnMsg)) {
							if (TextUtils.equals("buy", jumpType)) {
								Bundle bunPo = new Bundle();
								bunPo.putString("tab", "mall");
								bunPo.putString("cartIds", goodsId);
								bunPo.putString("is_shopping", "1");
								StartActUtil.start(mContext, PostOrderActivity.class, bunPo);
							} else {
								JSONObject jInfo = new JSONObject(result0);
								String resInfoMsg = jInfo.optString("message");
								if (TextUtils.isEmpty(resInfoMsg)) {
									resInfoMsg = "已加入购物车！";
								}
								ToastUtils.getInstance().msg(resInfoMsg);
							}
						} else {
							// A failure body is shown as text, with "请重试！" used when it is empty.
							String resInfoMsg = result0;
							if (TextUtils.isEmpty(resInfoMsg)) {
								resInfoMsg = "请重试！";
							}
							ToastUtils.getInstance().msg(resInfoMsg);
						}
					} catch (Exception e) {
						ToastUtils.getInstance().msg("网络故障101");
					}
				}

				@Override
				public void onLoadState(int state, String strError) {
					showViewLoading(false);
					if (state == 1) {
						showViewLoading(true);
					} else if (state == 4) {
						ToastUtils.getInstance().msg(strError);
					} else if (state == 5) {
						ToastUtils.getInstance().msg(strError);
					}
				}
			});
		}
	}

	/**
	 * Sends "cid" only for a chosen category. reqPage captures the page this request is for,
	 * because mPageNo may change before the reply arrives.
	 */
	private void initDataGoods() {
		if (!TextUtils.isEmpty(dataSid)) {
			String reqUrl = AppConfig.url1 + "m=MemberApi&c=Store&a=getGoods";
			Map<String, Object> params = new HashMap<>();
			params.put("storeid", dataSid);
			if (!TextUtils.isEmpty(dataCate)) {
				params.put("cid", dataCate);
			}
			params.put("page", mPageNo);
			final int reqPage = mPageNo;
			DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(reqUrl, params, new DyXUtilsListener() {
				@Override
				public void onSuccess(String result0, String rtnMsg) {
					try {
						// Drops a late reply for a page beyond the current one. Example: page 3 is
						// still in flight when a category change resets mPageNo to 1; reqPage 3 >
						// 1, so the stale page is not appended.
						if (reqPage > mPageNo) {
							return;
						}
						// Page 1 replaces the list and re-enables load-more; later pages are
						// appended.
						if (reqPage == 1) {
							listGoods.clear();
							reyGoods.setNoMore(false);
						}

						if (TextUtils.equals("1", rtnMsg)) {
							JSONObject contentObject = new JSONObject(result0);
							JSONArray array = contentObject.getJSONArray("list");
							// Updated on every successful page, so the load-more limit follows the
							// latest count from the server.
							dataPage = contentObject.getInt("pagenum");
							Gson gson = new Gson();
							for (int i = 0; i < array.length(); i++) {
								JSONObject objI = array.getJSONObject(i);
								GoodsDetailBean bean = gson.fromJson(objI.toString(), GoodsDetailBean.class);
								// The raw "spec" value is kept for showPopupAttr, where "0" means
								// single-spec.
								bean.setIsMoreSpec(objI.optString("spec"));
								listGoods.add(bean);
							}
							adapterGoods.setHintInfo("暂无信息");
						} else {
							adapterGoods.setHintInfo(result0);
						}
					} catch (Exception e) {
						adapterGoods.setHintInfo("网络故障，请稍后");
					}
					adapterGoods.notifyDataSetChanged();
				}

				@Override
				public void onLoadState(int state, String strError) {
					showViewLoading(false);
					if (state == 1) {
						showViewLoading(true);
					} else if (state == 4 || state == 3) {
						// Example: load-more raised mPageNo from 2 to 3, and the page 3 request
						// fails; mPageNo goes back to 2, so the next load-more asks for page 3
						// again. An older page failing leaves mPageNo unchanged.
						if (reqPage > 1 && reqPage == mPageNo) {
							mPageNo--;
						}
						ToastUtils.getInstance().msg(strError);
					}
				}
			});
		}
	}
}
