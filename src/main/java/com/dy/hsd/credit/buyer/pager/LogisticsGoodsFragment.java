/*
 * Shows a shipment-tracking screen for one order: a header filled from the fragment arguments
 * above a one-column list of tracking steps fetched by POST. headView reads "state" and "order"
 * into fields that both the header and initDataNetInfo use, and with no order number no request is
 * sent. fromNetGetData fetches only while listData is empty, while pull-to-refresh always fetches
 * again. A reply whose rtnMsg is "1" replaces listData and notifies the adapter built in
 * recyclerSet.
 */
package com.dy.hsd.credit.buyer.pager;

import android.dy.AppConfig;
import android.dy.base.DyBaseRecyclerPager;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class LogisticsGoodsFragment extends DyBaseRecyclerPager
{
	/**
	 * Rows shown by mAdapter, which is given this list in recyclerSet; the request callback clears
	 * and refills it, then notifies the adapter.
	 */
	private List<LogisticsInfoBean> listData=new ArrayList<>();
	
	private LogisticsInfoAdapter mAdapter;
	
	private LoadMoreFooterView loadMoreFooterView;
	private int mPageNo;
	private int dataPage=1;
	/**
	 * Set from the arguments in headView. dataOrderSn is sent as order_sn, and while it is null or
	 * empty initDataNetInfo does nothing.
	 */
	private String dataState,dataOrderSn;
	
	@Override
	protected View titleBarSet()
	{
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		{
		}
		DyTitleText mTitleText=new DyTitleText(mContext);
		mTitleText.setTxtTitleName("物流跟踪");
		mTitleText.setClickTitleListener(new DyTitleClick()
		{
			@Override
			public void onClick(View v)
			{
				// Only the back button reacts: a host-provided pageClickListener gets
				// operate(0,""), and without one the host activity is finished.
				if(v.getId()==R.id.title_bar_back)
				{
					if(pageClickListener!=null)
					{
						pageClickListener.operate(0,"");
					}else
					{
						getActivity().finish();	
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
			dataState=getArguments().getString("state");
			dataOrderSn=getArguments().getString("order");
		}
		View mView=LayoutInflater.from(mContext).inflate(R.layout.order_logistics,mContainer,false);
		View mViewLog=mView.findViewById(R.id.view_log);
		mViewLog.setVisibility(View.VISIBLE);
		
		TextView txtView0=(TextView)mView.findViewById(R.id.txt_view0);
		TextView txtView1=(TextView)mView.findViewById(R.id.txt_view1);
		TextView txtView2=(TextView)mView.findViewById(R.id.txt_view2);
		TextView txtView3=(TextView)mView.findViewById(R.id.txt_view3);
		// getTxtEmpty keeps a missing argument from printing as "null", so a null dataState shows
		// the label alone.
		txtView0.setText("物流状态："+getTxtEmpty(dataState));
		txtView1.setText("承运来源："+"星河物流");
		txtView2.setText("运单编号："+getTxtEmpty(dataOrderSn));
		txtView3.setText("");
		return mView;
	}
	
	/**
	 * Maps null or "" to "", because string concatenation would otherwise append the word null.
	 */
	private String getTxtEmpty(String txt)
	{
		return TextUtils.isEmpty(txt)?"":txt;
	}

	@Override
	protected void recyclerSet(IRecyclerView bRecycler)
	{
		bRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1));
		loadMoreFooterView=(LoadMoreFooterView)bRecycler.getLoadMoreFooterView();
		bRecycler.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Hides the footer while the list reloads; the spinner is stopped after one second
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
				initDataNetInfo();
			}
		});
		bRecycler.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore()
			{
				// Shows the loading footer, then after one second marks the end of the list; no
				// further page is requested here.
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
		bRecycler.setIAdapter(mAdapter);
		bRecycler.setLoadMoreEnabled(true);
		bRecycler.setRefreshEnabled(true);
	}

	@Override
	protected void fromNetGetData()
	{
		// Skips the request when rows are already held, so coming back to the page does not
		// refetch; refresh calls initDataNetInfo directly and bypasses this check.
		if(listData.isEmpty())
		{
			initDataNetInfo();
		}
	}
	
	private void initDataNetInfo()
	{
		if(!TextUtils.isEmpty(dataOrderSn))
		{
			Map<String,Object> map=new HashMap<>();
			map.put("order_sn",dataOrderSn);
			DyXUtilsUtil.getInstance(getActivity()).setLog(false).requestPost(
					AppConfig.url1+"m=MemberApi&c=User&a=orderlog",map,new DyXUtilsListener()
			{
				@Override
				public void onSuccess(String result,String rtnMsg)
				{
					try
					{
						// Any other rtnMsg leaves listData and the adapter untouched.
						if(TextUtils.equals("1",rtnMsg))
						{
							// Cleared only after a "1" reply, so old rows stay until a new array
							// arrives; result is parsed as a JSON array of step objects.
							listData.clear();
							JSONArray mAry=new JSONArray(result);
							for(int i=0;i<mAry.length();i++)
							{
								JSONObject mObj=mAry.getJSONObject(i);
								LogisticsInfoBean mInfoBean=new LogisticsInfoBean();
								{
									// Every row from this request gets the state "goods".
									mInfoBean.setState("goods");
									// A missing work_realname or work_tel makes getString throw,
									// and this fallback still keeps desc and add_time. If desc or
									// add_time is missing, the exception reaches the outer catch.
									// That ends the parse; the outer catch still refreshes the adapter.
									try
									{
										mInfoBean.setName(mObj.getString("work_realname"));
										mInfoBean.setTell(mObj.getString("work_tel"));
										mInfoBean.setDesc(mObj.getString("desc"));
										mInfoBean.setDate(mObj.getString("add_time"));
									}catch (Exception e)
									{
										mInfoBean.setName("");
										mInfoBean.setTell(" ");
										mInfoBean.setDesc(mObj.getString("desc"));
										mInfoBean.setDate(mObj.getString("add_time"));
									}
								}
								listData.add(mInfoBean);		
							}
							mAdapter.notifyDataSetChanged();
						}
					}catch(Exception e)
					{
						e.printStackTrace();
						mAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onLoadState(int mType,String msg)
				{
					// Hides the loading view for every state, then shows it again only for type 1,
					// so any other type leaves it hidden.
					showViewLoading(false);
					if(mType==1)
					{
						showViewLoading(true);
					}
				}
			});
		}
	}
}
