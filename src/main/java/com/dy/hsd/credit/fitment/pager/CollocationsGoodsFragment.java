/*
 * Shows the price breakdown of a combined goods item, with a one-image banner above it and a
 * button that leads on to booking. When data loads, the user id is read from shared preferences
 * and the goods id, count, attr and parts arguments are posted to one endpoint, which returns a
 * generated id. That id drives a second request, and the detail object it returns fills a
 * single-column list of name and price rows. dataId and beanGc are set by these callbacks and read
 * later by the button handler.
 */
package com.dy.hsd.credit.fitment.pager;

import android.dy.AppConfig;
import android.dy.base.DyBasePager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.base.widget.WinPreviewPhoto;
import android.dy.util.GlideImageLoader;
import android.dy.util.MathDoubleUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.GoodsCollocationsActivity;
import com.dy.hsd.credit.fitment.adapter.BuilsAboutCustomAdapter;
import com.dy.hsd.credit.fitment.bean.BuilsAboutGoods;
import com.dy.hsd.credit.fitment.bean.CustomPartsDetail;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttr;
import com.dy.hsd.credit.login.ActivityEnter;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.dy.hsd.credit.widget.StartActUtil;
import com.dy.hsd.credit.widget.refresh.RefreshRecycleView;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/** 搭配商品详情界面 */
public class CollocationsGoodsFragment extends DyBasePager {
	private RefreshRecycleView mRecycler;
	private BuilsAboutCustomAdapter mAdapter;
	/** 归集后商品数据 */
	private List<BuilsAboutGoods> listData;
	private Banner mBanner;

	/**
	 * Filled from the "parts", "goodsId", "count", "attr" and "type" arguments. dataType is
	 * compared against fixed literals to choose rows and tabs.
	 */
	private String dataAcc, dataGid, dataCount, dataAttr, dataType;
	/** 用户id */
	private String dataMid;
	/** 生成的id */
	private String dataId;
	/**
	 * Detail from the second request; it stays null until that request succeeds, and the button
	 * does nothing while it is null.
	 */
	private CustomPartsDetail beanGc;

	@Override
	protected View titleBarSet() {
		DyTitleText title = new DyTitleText(mContext);
		title.setTxtTitleName("搭配详情");
		title.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View btv) {
				getActivity().finish();
			}
		});
		return title;
	}

	@Override
	protected int onCreateViewId() {
		// With no arguments every data field stays null, so fromNetGetData would send
		// "null.null.null" as the combined string.
		if (getArguments() != null) {
			dataAcc = getArguments().getString("parts");
			dataGid = getArguments().getString("goodsId");
			dataCount = getArguments().getString("count");
			dataAttr = getArguments().getString("attr");
			dataType = getArguments().getString("type");
		}
		return R.layout.build_collocations_goods;
	}

	@Override
	protected void onCreateViewContent(View view) {
		View headerView = LayoutInflater.from(mContext).inflate(
				R.layout.build_item_custom_preview, null);
		mBanner = (Banner) headerView.findViewById(R.id.banner);

		mRecycler = (RefreshRecycleView) view
				.findViewById(R.id.recycler_refresh);
		// The banner header becomes the first row of the recycler, before any price rows.
		mRecycler.addHeaderView(headerView);
		// Refresh and load-more are off because the whole list is built once from a single detail
		// response.
		mRecycler.setLoadingMoreEnabled(false);
		mRecycler.setPullRefreshEnabled(false);
		// A grid with span 1 lays the rows out as a plain vertical list.
		mRecycler.setLayoutManager(new GridLayoutManager(mContext, 1));

		listData = new ArrayList<>();
		mAdapter = new BuilsAboutCustomAdapter(mContext, listData);
		mRecycler.setAdapter(mAdapter);

		Button button = (Button) view.findViewById(R.id.button0);
		button.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button0:
				try {
					// isUserLogin runs first and opens the login screen when no user id is stored,
					// even if beanGc is still null.
					if (isUserLogin() && beanGc != null) {
						Bundle bundle = new Bundle();
						bundle.putString("memberId", dataMid);
						bundle.putString("store", beanGc.getS_id());
						bundle.putString("goodsId", dataId);
						// Only the exact type "自行测量" selects the MeasureSelf tab; any other value,
						// null included, selects MeasureOrder.
						if (TextUtils.equals("自行测量", dataType)) {
							bundle.putString("tab", "MeasureSelf");
						} else {
							bundle.putString("tab", "MeasureOrder");
						}
						StartActUtil.start(mContext,
								GoodsCollocationsActivity.class, bundle);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void fromNetGetData() {
		// The user id is re-read on every fetch; when it is empty, initDataGoodsGetId sends
		// nothing.
		dataMid = SharePreferenceUtil.getInstance(mContext).getString("uId");
		// Both requests run only while no id has been generated; once dataId is stored, later
		// calls skip them.
		if (TextUtils.isEmpty(dataId)) {
			// For example, goodsId "12", count "3" and attr "5" give "12.3.5".
			String str = dataGid + "." + dataCount + "." + dataAttr;
			initDataGoodsGetId(dataMid, str, dataAcc);
		}
	}

	private boolean isUserLogin() {
		boolean b = true;
		if (TextUtils.isEmpty(dataMid)) {
			b = false;
			StartActUtil.start(mContext, ActivityEnter.class);
		}
		return b;
	}

	/** 接口：搭配商品智能归集，返回的商品id,归属于当前用户 */
	private void initDataGoodsGetId(String member, String idAttrId, String gAcc) {
		if (!TextUtils.isEmpty(member)) {
			String url = AppConfig.url1
					+ "m=MemberApi&c=BuildingShop&a=free_collocate";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("member_id", member);
			params.addBodyParameter("str", idAttrId);
			params.addBodyParameter("goods_accss", gAcc);
			NetRequestXUtil req = new NetRequestXUtil(mContext);
			req.requestGet(params, new NetRequestXUtilListener() {
				@Override
				public void onSuccess(String result, String rtnMsg) {
					try {
						// rtnMsg "1" marks success. Otherwise the raw result is shown as a toast,
						// and a JSON failure shows a generic toast.
						if (TextUtils.equals("1", rtnMsg)) {
							JSONObject jObj = new JSONObject(result);
							dataId = jObj.getString("id");
							initDataGoodsDetail(dataId);
						} else {
							ToastUtils.getInstance().msg(result);
						}
					} catch (Exception e) {
						ToastUtils.getInstance().msg("网络故障p1");
					}
				}

				@Override
				public void onLoadState(int state, String strError) {
					// The loading view is hidden on every state change and shown again only for
					// state 1; states 3 and 4 toast the error text.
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

	/** 接口：搭配商品加载商品详情 */
	private void initDataGoodsDetail(String id) {
		// Guards on the field dataId, which holds the id this method is called with.
		if (!TextUtils.isEmpty(dataId)) {
			String url = AppConfig.url1
					+ "m=MemberApi&c=BuildingShop&a=free_collocates";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("id", dataId);
			NetRequestXUtil req = new NetRequestXUtil(mContext);
			req.requestGet(params, new NetRequestXUtilListener() {
				@Override
				public void onSuccess(String result, String rtnMsg) {
					try {
						if (TextUtils.equals("1", rtnMsg)) {
							Gson gson = new Gson();
							// The whole response body is mapped onto CustomPartsDetail.
							beanGc = gson.fromJson(result,
									CustomPartsDetail.class);
							if (beanGc != null) {
								setDataView(beanGc);

								List<String> banner = new ArrayList<>();
								// The banner gets exactly one image, the detail's pic.
								banner.add(beanGc.getPic());
								initBanner(banner);
							}
						} else {
							ToastUtils.getInstance().msg(result);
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

	/**
	 * Rows are added in this order: the service fee (type "立即预约" only), base price, one row per
	 * attr, the total, then one row per accessory.
	 */
	private void setDataView(CustomPartsDetail bean) {
		if (listData != null) {
			listData.clear();
			String sGoodsP = "";
			// An empty goods price is shown as "0.00".
			if (TextUtils.isEmpty(bean.getGoods_price())) {
				sGoodsP = "0.00";
			} else {
				sGoodsP = bean.getGoods_price();
			}
			if (TextUtils.equals("立即预约", dataType)) {
				BuilsAboutGoods item = new BuilsAboutGoods();
				item.setName("送装服务费");
				item.setPrice(bean.getService_price() + "元");
				listData.add(item);
			}
			BuilsAboutGoods goodsPriceItem = new BuilsAboutGoods();
			goodsPriceItem.setName("商品基础价");
			goodsPriceItem.setPrice(sGoodsP + "元");
			listData.add(goodsPriceItem);

			List<GoodsCustomAttr> attrList = bean.getGoods_attr();
			if (attrList != null && attrList.size() > 0) {
				String acc = "";
				for (int i = 0; i < attrList.size(); i++) {
					GoodsCustomAttr attr = attrList.get(i);
					BuilsAboutGoods item = new BuilsAboutGoods();
					item.setName(attr.getTitle() + ":" + attr.getType());
					item.setPrice(attr.getPrice() + "元" + acc);
					listData.add(item);
				}
				if (TextUtils.equals("立即预约", dataType)) {
					// The value passed equals the list index of the total row. With 3 attrs and
					// "立即预约", rows 0 to 4 are the fee, base price and attrs, and 3 + 2 = 5 is
					// where the total lands.
					mAdapter.setAllIndex(attrList.size() + 2);
				} else {
					mAdapter.setAllIndex(attrList.size() + 1);
				}

				BuilsAboutGoods totalItem = new BuilsAboutGoods();
				String strGt = "";
				// g_type "1" adds a per-square-unit suffix and "2" a per-set/meter/step suffix;
				// any other value adds none.
				if (TextUtils.equals("1", bean.getG_type())) {
					strGt = "(每平方)";
				} else if (TextUtils.equals("2", bean.getG_type())) {
					strGt = "(每套/米/踏步)";
				}
				// Both an empty string and the text "null" become "".
				String money = txtNull(bean.getTotal());
				// For "立即预约" the service price is added to the total, so "50" and "200.5" give the
				// formatted sum of 250.5. If either value fails to parse, the txtNull value is
				// kept.
				if (TextUtils.equals("立即预约", dataType)) {
					try {
						double price  = Double.parseDouble(bean.getService_price());
						double price2  = Double.parseDouble(bean.getTotal());
						money = MathDoubleUtil.format(MathDoubleUtil.add(price, price2));
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// The total row exists only when the attr list is non-empty.
				totalItem.setName("合计" + strGt);
				totalItem.setPrice(money + "元");
				listData.add(totalItem);
			}

			List<GoodsCustomAttr> accssList = bean.getGoods_accss();
			if (accssList != null && accssList.size() > 0) {
				String typeA = "";
				for (int i = 0; i < accssList.size(); i++) {
					GoodsCustomAttr attr = accssList.get(i);
					typeA = "";
					// A non-empty accessory type follows a slash, so price "30" with type "个"
					// shows "30元/个".
					if (!TextUtils.isEmpty(attr.getType())) {
						typeA = "/" + attr.getType();
					}
					BuilsAboutGoods item = new BuilsAboutGoods();
					item.setName(attr.getTitle());
					item.setPrice(attr.getPrice() + "元" + typeA);
					listData.add(item);
				}
			}
		}
		// Runs even when listData is null, so the adapter refreshes with whatever it holds.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Turns an empty value or the literal text "null" into "" for display.
	 */
	private String txtNull(String info) {
		if (TextUtils.isEmpty(info) || TextUtils.equals("null", info)) {
			return "";
		}
		return info;
	}

	/**
	 * Clicking any banner image opens a preview dialog over the same list. Autoplay advances every
	 * 4000 ms, and each successful detail load configures and starts the banner again.
	 */
	private void initBanner(List<String> list) {
		mBanner.setImageLoader(new GlideImageLoader())
				.setBannerStyle(1)
				.setIndicatorGravity(6)
				.setOnBannerListener(new OnBannerListener() {
					@Override
					public void OnBannerClick(int position) {
						WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(
								mContext, getActivity());
						winDialogPhoto.setDataPicture(list);
						winDialogPhoto.show(true);
					}
				}).setImages(list).isAutoPlay(true).setDelayTime(4000).start();
	}

	@Override
	public void onStart() {
		super.onStart();
		// mBanner is set only once the view content exists, so it may still be null here.
		if (mBanner != null) {
			mBanner.startAutoPlay();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Autoplay stops while the pager is not visible and resumes in onStart.
		if (mBanner != null) {
			mBanner.stopAutoPlay();
		}
	}
}
