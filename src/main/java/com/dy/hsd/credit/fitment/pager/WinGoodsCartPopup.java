/*
 * Bottom popup for choosing a goods item's spec options and quantity before adding it to the cart
 * or buying it. initDataGoods fills the header from a GoodsBean and stores the spec groups. It
 * queues one handler message per group that selects that group's first option, then builds the
 * option views with setLayoutAttr. Each message, whether queued there or sent by ItemClick on a
 * tap, records the chosen option's id, name and price for its group, recolours that group and
 * rebuilds the joined spec string. Once every group has a choice, the shown price is recomputed.
 * The cart and buy buttons report through onSelectListener with codes 1 and 3, or code 2 when spec
 * groups exist but no spec id string has been set.
 */
package com.dy.hsd.credit.fitment.pager;

import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.PopupWindowBase;
import android.dy.util.ConstantImg;
import android.dy.util.MathDoubleUtil;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.fitment.bean.GoodsBean;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttr;
import com.dy.hsd.credit.fitment.bean.GoodsCustomAttrs;
import com.dy.hsd.credit.mall.bean.AttrSpec;
import com.dy.hsd.credit.util.OnItemString3Listener;
import com.dy.hsd.credit.widget.AutoFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WinGoodsCartPopup extends PopupWindowBase implements android.view.View.OnClickListener {
	/**
	 * dataAttrId holds the comma-joined ids of the selected options and is set by the handler;
	 * while it is empty the buttons report code 2.
	 */
	private String dataPrice, dataAttrId, dataGid;
	private OnItemString3Listener onSelectListener;

	private ImageView imgGoods, imgReduce, imgAdd;
	private TextView txtGPrice, txtGName, txtGNum, txtGType, txtNum;
	private String dataImgGoods;
	private int dataPi;
	AutoFlowLayout.LayoutParams layoutParams;
	private LinearLayout mLayoutAttr;
	private TextView txtSelect;
	/**
	 * One entry per spec group, each holding its options from getSp(); replaced only when
	 * initDataGoods gets a non-empty list.
	 */
	private final List<GoodsCustomAttrs> mListSpName = new ArrayList<>();
	/**
	 * Option TextViews indexed [group][option], in the order they were built, so the handler can
	 * recolour a group.
	 */
	private List<List<TextView>> mItemList;
	private String[] mAryName;// 规格
	private String[] mAryCode;// 规格Code
	private String[] mArrayPrice;
	/**
	 * Number of spec groups, which is also the length of the three arrays above.
	 */
	private int listSize;// 数量
	private AttrSpec mAttrSpec;

	public WinGoodsCartPopup(Context context, Activity activity) {
		super.createWindowView(context, activity);
		super.setPopuWinSize(0, -1);
	}

	/**
	 * 设置点击确定按钮回调
	 *
	 * @param onSelectListener
	 *            Listener
	 */
	public void setOnSelectListener(OnItemString3Listener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void show(View view) {
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
		super.lightOff();
	}

	@Override
	protected int onCreateViewId() {
		return R.layout.mall_cart_select_popup;
	}

	@Override
	protected void createContentView(View view) {
		view.findViewById(R.id.view_close).setOnClickListener(this);
		/* 关闭 */
		View vClose = view.findViewById(R.id.img_close);
		mLayoutAttr = (LinearLayout) view.findViewById(R.id.attr_layout);
		txtSelect = (TextView) view.findViewById(R.id.txt_selected);
		vClose.setOnClickListener(this);
		txtGPrice = (TextView) view.findViewById(R.id.txt_goods_price);

		txtGName = (TextView) view.findViewById(R.id.txt_goods_name);
		txtGNum = (TextView) view.findViewById(R.id.txt_goods_num);
		txtGType = (TextView) view.findViewById(R.id.txt_goods_type);
		imgGoods = (ImageView) view.findViewById(R.id.img_goods);
		txtNum = (TextView) view.findViewById(R.id.txt_num);
		imgReduce = (ImageView) view.findViewById(R.id.img_reduce);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);

		imgReduce.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		Button btnCart = (Button) view.findViewById(R.id.btn_cart);
		Button btnBuy = (Button) view.findViewById(R.id.btn_buy);

		btnBuy.setOnClickListener(this);
		btnCart.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/* 数量加 */
			case R.id.img_add: {
				// txtNum starts at "1" from initDataGoods, so the count only grows from a positive
				// value.
				int numAdd = Integer.parseInt(txtNum.getText().toString());
				if (numAdd > 0) {
					numAdd++;
					txtNum.setText("" + numAdd);
				}
				break;
			}
			case R.id.view_close:
			case R.id.img_close: {
				dismiss();
				break;
			}
			/* 数量减少 */
			case R.id.img_reduce: {
				int num0 = Integer.parseInt(txtNum.getText().toString());
				// Floor of 1, for example 2 becomes 1 and 1 stays 1.
				if (num0 > 1) {
					num0--;
					txtNum.setText("" + num0);
				}
				break;
			}
			/* 加入购物车 */
			case R.id.btn_cart:
				// With spec groups and a chosen spec, the popup closes and reports code 1 with the
				// quantity and spec ids; with spec groups but no ids it stays open and reports
				// code 2; with no spec groups it closes and reports code 1 with a null spec.
				if (null != onSelectListener) {
					if (mListSpName != null && mListSpName.size() > 0) {
						if (!TextUtils.isEmpty(dataAttrId)) {
							dismiss();
							onSelectListener.operate(dataPi, 1, txtNum.getText().toString(), dataGid, dataAttrId);
						} else
							onSelectListener.operate(dataPi, 2, "2".toString(), dataGid, "");
					} else {
						dismiss();
						onSelectListener.operate(dataPi, 1, txtNum.getText().toString(), dataGid, null);
					}
				}
				break;
			/* 立即购买 */
			case R.id.btn_buy:
				// Same three cases as the cart button, with code 3 in place of 1.
				if (null != onSelectListener) {
					if (mListSpName != null && mListSpName.size() > 0) {
						if (!TextUtils.isEmpty(dataAttrId)) {
							dismiss();
							onSelectListener.operate(dataPi, 3, txtNum.getText().toString(), dataGid, dataAttrId);
						} else
							onSelectListener.operate(dataPi, 2, "2".toString(), dataGid, "");
					} else {
						dismiss();
						onSelectListener.operate(dataPi, 3, txtNum.getText().toString(), dataGid, null);
					}
				}

				break;
		}
	}

	private void setGoodsData(GoodsBean iBean) {
		if (iBean != null) {
			txtGPrice.setText(iBean.getGoods_price());
			txtGName.setText(iBean.getGoods_name());
			txtGNum.setText("库存:" + iBean.getGoods_storage() + "件");
			// The raw stock value is stored as the tag next to the formatted text.
			txtGNum.setTag(iBean.getGoods_storage());

			txtGType.setText(iBean.getGoods_name());
			// The first banner image is preferred; a non-null but empty banner list loads nothing,
			// and only a null list falls back to goods_image.
			if (iBean.getBanner_images() != null) {
				if (iBean.getBanner_images().size() > 0) {
					dataImgGoods = iBean.getBanner_images().get(0).getGoods_image();
					ConstantImg.loadImage(mContext, imgGoods, dataImgGoods, R.mipmap.z_img_ic_def);
				}
			} else
				ConstantImg.loadImage(mContext, imgGoods, iBean.getGoods_image(), R.mipmap.z_img_ic_def);
		}
	}

	public void initDataGoods(int position, GoodsBean iBean, List<GoodsCustomAttrs> list, String goodsId) {
		dataGid = goodsId;
		dataPi = position;
		// Base price for initDataGoodsSpec; iBean must be non-null, since it is read here before
		// setGoodsData's null check.
		dataPrice = iBean.getGoods_price();
		setGoodsData(iBean);
		if (list != null && list.size() > 0) {
			mListSpName.clear();
			mListSpName.addAll(list);
			listSize = mListSpName.size();
			// Fresh arrays sized to the group count discard every selection made for earlier
			// goods.
			mItemList = new ArrayList<>();

			mAryName = new String[listSize];
			mAryCode = new String[listSize];
			mArrayPrice = new String[listSize];
			List<GoodsCustomAttrs> listSpName = new ArrayList<>();

			for (int i = 0; i < listSize; i++) {
				listSpName.add(mListSpName.get(i));

				// 默认选中第一个
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = i;
				msg.arg2 = 0;
				// Posted rather than handled now, so when this runs on the handler's thread the
				// message is processed after setLayoutAttr has filled mItemList.
				mHandler.sendMessage(msg);

			}
			// One shared set of layout params is used for every option view.
			layoutParams = new AutoFlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 15;
			layoutParams.topMargin = 9;
			layoutParams.bottomMargin = 9;
			// indexType 0 draws the first option of each group as selected, matching the queued
			// default selections.
			setLayoutAttr(listSpName, 0);
		} else {
			// Without spec groups the selection text is fixed and the old option views are
			// removed.
			txtSelect.setText("默认规格");
			if (mLayoutAttr != null)
				mLayoutAttr.removeAllViews();
		}

		// The quantity resets to 1 on every call.
		txtNum.setText("1");

	}

	/**
	 * 为各个属性生成可选项视图
	 */
	private void setLayoutAttr(List<GoodsCustomAttrs> arySp, int indexType) {
		if (mLayoutAttr != null) {
			mLayoutAttr.removeAllViews();
			if (arySp != null) {
				for (int i = 0; i < arySp.size(); i++) {
					View view = LayoutInflater.from(mContext).inflate(R.layout.mall_cart_select_attr, null);
					TextView txtName = (TextView) view.findViewById(R.id.item_txt);
					AutoFlowLayout mFlowView = (AutoFlowLayout) view.findViewById(R.id.item_flow);
					mFlowView.removeAllViews();
					txtName.setText(arySp.get(i).getName());
					List<GoodsCustomAttr> listSp = arySp.get(i).getSp();
					TextView mTvName;
					List<TextView> ltTxt = new ArrayList<>();
					for (int ck = 0; ck < listSp.size(); ck++) {
						GoodsCustomAttr bean = listSp.get(ck);
						mTvName = new TextView(mContext);
						ltTxt.add(mTvName);
						mTvName.setText(bean.getType());
						// The option at indexType is drawn red; if it has an image, that image
						// replaces the goods picture.
						if (ck == indexType) {
							if(!TextUtils.isEmpty(bean.getImages()))
								ConstantImg.loadImage(mContext, imgGoods, bean.getImages(), R.mipmap.z_img_ic_def);
							mTvName.setTextColor(Color.parseColor("#e60012"));
							mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_red));
						} else {
							mTvName.setTextColor(Color.parseColor("#A2A2A2"));
							mTvName.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_grey));
						}
						// Each listener captures its group index and option index for the handler.
						mTvName.setOnClickListener(new ItemClick(i, ck));
						mFlowView.addView(mTvName, layoutParams);
					}
					// mItemList follows arySp order, which is mListSpName order because listSpName
					// copies it entry by entry.
					mItemList.add(ltTxt);
					mLayoutAttr.addView(view);
				}
			}
		}
	}

	/**
	 * Created without an explicit Looper, so messages run on the looper of the thread that builds
	 * the popup.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				if (mListSpName == null)
					return;
				int p = msg.arg1;
				int c = msg.arg2;
				int i;
				// Stores the id, name and price of option c in group p; if c has no matching
				// option, the arrays keep their old values.
				for (i = 0; i < mListSpName.get(p).getSp().size(); i++) {
					GoodsCustomAttr sp = mListSpName.get(p).getSp().get(i);
					if (c == i) {
						mAryCode[p] = sp.getId();
						mAryName[p] = sp.getType();
						mArrayPrice[p] = sp.getPrice();
					}
				}
				String spVal = "";// 属性Code
				String spName = "";// 属性名称
				int sss = 0;
				// Recolours only group p, but rebuilds the id and name strings from all groups.
				for (i = 0; i < listSize; i++) {
					if (p == i) {
						for (int tk = 0; tk < mItemList.get(p).size(); tk++) {
							if (c == tk) {
								mItemList.get(p).get(tk).setTextColor(Color.parseColor("#e60012"));
								mItemList.get(p).get(tk).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_red));
							} else {
								mItemList.get(p).get(tk).setTextColor(Color.parseColor("#A2A2A2"));
								mItemList.get(p).get(tk).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_color_white_line_grey));
							}
						}
					}
					// For example, ids "a" in group 0 and "b" in group 1 give "a,b" and a count of
					// 2; sss counts groups with a non-empty id.
					if (!TextUtils.isEmpty(mAryCode[i])) {
						if (i > 0) {
							spVal += ",";
						}
						spVal += mAryCode[i];
						sss++;
					}
					if (!TextUtils.isEmpty(mAryName[i])) {
						if (i > 0) {
							spName += "\r";
						}
						spName += mAryName[i];
					}
				}
				txtSelect.setText("" + spName);
				// Code 101 tells the listener the current spec names without closing the popup.
				if (onSelectListener != null)
					onSelectListener.operate(dataPi, 101, txtNum.getText().toString(), dataGid, spName);
				dataAttrId = spVal;

				// The price is recomputed only when every group has a non-empty id.
				if (sss == listSize) {
					initDataGoodsSpec(dataGid, spVal);
				}
			}
		}
	};

	/**
	 * 按所选规格计算并显示价格
	 */
	private void initDataGoodsSpec(String goodsId, final String spVal) {
		// Adds every option price onto the base price, for example base "100" with options "5" and
		// "10" shows 115 as formatted by MathDoubleUtil. A non-numeric price is caught and
		// printed, and the shown price stays unchanged.
		try {
			double dPrice = 0;
			for (int i = 0; i < mArrayPrice.length; i++) {
				// Empty option prices are skipped, so they add nothing.
				if (!TextUtils.isEmpty(mArrayPrice[i])) {
					double dPi = Double.parseDouble(mArrayPrice[i]);
					dPrice = MathDoubleUtil.add(dPi, dPrice);
				}
			}

			if (txtGPrice != null) {
				double price = Double.parseDouble(dataPrice);
				dPrice = MathDoubleUtil.add(price, dPrice);
				txtGPrice.setText(MathDoubleUtil.format(dPrice));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends its group and option index through the same handler path as the default selection.
	 */
	class ItemClick implements View.OnClickListener {
		int pp, cc;

		public ItemClick(int p, int c) {
			pp = p;
			cc = c;
		}

		@Override
		public void onClick(View v) {
			Message msg = new Message();
			msg.what = 100;
			msg.arg1 = pp;
			msg.arg2 = cc;
			mHandler.sendMessage(msg);
		}
	}
}
