/*
 * Shows an order-progress screen: a header with a round image and order details taken from the
 * fragment arguments, above a one-column list of progress steps fetched by GET. headView stores
 * the arguments in fields, and initDataNetInfo sends the stored order number plus the user id kept
 * in shared preferences under "uId". fromNetGetData and pull-to-refresh both fetch, with no check
 * for rows already held. Each step is marked by comparing its pay_time with the current time, and
 * the adapter's empty hint carries either the server text or an error text.
 */
package com.dy.hsd.credit.buyer.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.dy.util.glide.GlideCircleImageView;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.base.net.DyXUtilsListener;
import com.dy.hsd.credit.base.net.DyXUtilsUtil;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView.Status;
import com.dy.hsd.credit.buyer.adapter.LogisticsInfoAdapter;
import com.dy.hsd.credit.buyer.bean.LogisticsInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsHzFragment extends DyBaseRecyclerPager
{
	private List<LogisticsInfoBean> listData=new ArrayList<>();
	
	private LogisticsInfoAdapter mAdapter;
	
	private LoadMoreFooterView loadMoreFooterView;
	/**
	 * Only ever assigned 1, so the check in onSuccess always clears the list and each response
	 * replaces every row.
	 */
	private int mPageNo=1;
	private int dataPage=1;
	/**
	 * Filled from the arguments in headView. dataOsn is the order number passed to
	 * initDataNetInfo, and while it is null or empty no request is made.
	 */
	private String dataOsn,dataImg,dataState,dataUser,dataTell;
	
	
	@Override
	protected View titleBarSet()
	{
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		{
		}
		DyTitleText mTitleText=new DyTitleText(mContext);
		mTitleText.setTxtTitleName("订单跟踪");
		mTitleText.setClickTitleListener(new DyTitleClick()
		{
			@Override
			public void onClick(View v)
			{
				if(v.getId()==R.id.title_bar_back)
				{
					// Only the back button is handled, and only through pageClickListener; without
					// a listener the tap does nothing.
					if(pageClickListener!=null)
					{
						pageClickListener.operate(0,"");
					}
				}
			}
		});
		return mTitleText;
	}

	@Override
	protected View headView(ViewGroup mContainer)
	{
		if(getArguments()!=null)
		{
			dataOsn=getArguments().getString("orderSn");
			dataImg=getArguments().getString("orderImg");
			dataState=getArguments().getString("orderState");
			dataUser=getArguments().getString("orderUser");
			dataTell=getArguments().getString("orderTell");
		}
		View mView=LayoutInflater.from(mContext).inflate(R.layout.order_logistics,mContainer,false);
		ImageView imgUser=(ImageView)mView.findViewById(R.id.img_express);
		Glide.with(mContext).load(dataImg).bitmapTransform(new GlideCircleImageView(mContext)).into(imgUser);


		TextView txtView0=(TextView)mView.findViewById(R.id.txt_view0);
		TextView txtView1=(TextView)mView.findViewById(R.id.txt_view1);
		TextView txtView2=(TextView)mView.findViewById(R.id.txt_view2);
		TextView txtView3=(TextView)mView.findViewById(R.id.txt_view3);
		// getTxtEmpty turns a missing argument into "", so a null dataState shows the label alone
		// rather than "null".
		txtView0.setText("订单状态："+getTxtEmpty(dataState));
		txtView1.setText("工长姓名："+getTxtEmpty(dataUser));
		txtView2.setText("联系电话："+getTxtEmpty(dataTell));
		txtView3.setText("订单编号："+getTxtEmpty(dataOsn));
		return mView;
	}
	
	private String getTxtEmpty(String txt)
	{
		return TextUtils.isEmpty(txt)?"":txt;
	}

	@Override
	protected void recyclerSet(IRecyclerView bRecycler)
	{
		bRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1));
		loadMoreFooterView=(LoadMoreFooterView)bRecycler.getLoadMoreFooterView();
		
		recyclerItemAnim();
		
		bRecycler.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Hides the footer during the reload; the spinner is stopped after one second
				// whether or not the response has arrived.
				loadMoreFooterView.setStatus(Status.GONE);
				
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mRecycler.setRefreshing(false);
					}
				}, 1000);
				
				mPageNo=1;
				initDataNetInfo(dataOsn);
			}
		});
		bRecycler.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// Shows the loading footer, then the end marker one second later; no next page is
				// requested.
				loadMoreFooterView.setStatus(Status.LOADING);

				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						loadMoreFooterView.setStatus(Status.THE_END);
					}
				}, 1000);
			}
		});
		mAdapter=new LogisticsInfoAdapter(getActivity(),listData);
		super.recyclerSetAnim(mAdapter,false);
		bRecycler.setLoadMoreEnabled(true);
		bRecycler.setRefreshEnabled(true);
	}

	@Override
	protected void fromNetGetData()
	{
		// Fetches on every call; onSuccess clears listData first, so repeated calls do not
		// duplicate rows.
		initDataNetInfo(dataOsn);
	}
	
	private void initDataNetInfo(String orderSn)
	{
		// member_id is read from shared preferences and is sent even when empty; only the order
		// number is checked.
		String sId=SharePreferenceUtil.getInstance(mContext).getString("uId");
		if(!TextUtils.isEmpty(orderSn))
		{
			String strUrl=AppConfig.HOST+"/index.php/AppShop/GJoin/steplog";
			Map<String,Object> map=new HashMap<>();
			map.put("member_id",sId);
			map.put("order_sn",orderSn);
			DyXUtilsUtil.getInstance(mContext).setLog(true).requestGet(strUrl,map,new DyXUtilsListener()
			{
				@Override
				public void onSuccess(String result,String rtnMsg)
				{
					try
					{
						// Runs before the rtnMsg check, so a reply other than "1" also empties the
						// list, and that reply becomes the empty hint.
						if(mPageNo==1)
						{
							listData.clear();
						}
						if(TextUtils.equals("1",rtnMsg))
						{
							JSONArray obj=new JSONArray(result);
							// Read once, so every row is compared with the same instant. A step
							// with no pay_time gets 0 from optLong, 0 ms is earlier than now, and
							// its state is "0".
							long cTime=System.currentTimeMillis();
							for(int i=0;i<obj.length();i++)
							{
								LogisticsInfoBean iBean=new LogisticsInfoBean();
								JSONObject ob=obj.getJSONObject(i);
								// optString and optLong give "" and 0 for missing keys, so an
								// incomplete step still becomes a row instead of ending the parse.
								iBean.setName(ob.optString("title"));
								long iTime=ob.optLong("pay_time");
								iBean.setTime(iTime);
								// pay_time is in seconds
								if(cTime>1000L*iTime)
								{
									iBean.setState("0");
								}else
								{
									iBean.setState("1");
								}
								listData.add(iBean);
							}
							mAdapter.setEmptyHint("");
						}else
						{
							mAdapter.setEmptyHint(result);
						}
					}catch(Exception e)
					{
						e.printStackTrace();
						// A malformed body lands here, and any rows added before the failure stay
						// in listData.
						mAdapter.setEmptyHint("网络故障101");
					}
					// Placed outside the try so the adapter is notified on every path: success, a
					// reply other than "1", and a parse failure.
					mAdapter.notifyDataSetChanged();
				}
				@Override
				public void onLoadState(int mType,String msg)
				{
					// Hides the loading view first. Type 1 shows it again, types 3 and 4 also
					// toast msg, and any other type only hides it.
					showViewLoading(false);
					if(mType==1)
					{
						showViewLoading(true);
					}else if(mType==4||mType==3)
					{
						ToastUtils.getInstance().msg(msg);
					}
				}
			});
		}
	}
}
