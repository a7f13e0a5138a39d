/*
 * Message-center screen that lists pushed messages page by page. onResume reads the stored alias,
 * resets to page 1 and fetches. Pull-to-refresh also restarts at page 1, and load-more advances
 * mPageNo while it is below the server's page count. initDataNetInfo posts the member id and page,
 * appends parsed PushMsgBean entries to listData, which the adapter shares, and then notifies the
 * adapter.
 */
package android.dy.jpush;

import android.dy.AppConfig;
import android.dy.base.DyBaseActivity;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.dy.hsd.credit.base.recycler.adapters.AnimationAdapter;
import com.dy.hsd.credit.base.recycler.adapters.SlideInLeftAnimationAdapter;
import com.dy.hsd.credit.base.recycler.refreshi.IRecyclerView;
import com.dy.hsd.credit.base.recycler.refreshi.OnLoadMoreListener;
import com.dy.hsd.credit.base.recycler.refreshi.OnRefreshListener;
import com.dy.hsd.credit.base.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dy.hsd.credit.util.NetRequestXUtil;
import com.dy.hsd.credit.util.NetRequestXUtilListener;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

//消息中心
public class PushMsgActivity extends DyBaseActivity {


	protected IRecyclerView mRecycler;
	private PushMsgAdapter mAdapter;
	DyTitleText title;
	/**
	 * Shared by reference with PushMsgAdapter: the activity changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<PushMsgBean> listData = new ArrayList<>();
	/**
	 * Page currently requested, starting at 1 and sent as the "p" parameter.
	 */
	private int mPageNo = 1;
	/**
	 * Page count from the last response's "pagecount"; starting at 1 means load-more reports the
	 * end until a response says otherwise.
	 */
	private int dataPage = 1;
	/**
	 * Alias read from preferences on resume; while it is empty, no request is sent.
	 */
	private String dataNa;
	private LoadMoreFooterView loadMoreFooterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		whereId = 2;
		setContentView(AppConfig.jid("push_list_lay"));
		title = (DyTitleText) findViewById(AppConfig.jid("push_list_lay_tit"));
		title.setTxtTitleName("消息中心");
		title.setClickTitleListener(new DyTitleClick() {
			@Override
			public void onClick(View mView) {
				// Only the back id closes the screen; other title clicks are ignored.
				if (mView.getId() == AppConfig.jid("push_list_lay_titBack")) {
					finish();
				}

			}
		});
		mRecycler = (IRecyclerView) findViewById(AppConfig.jid("msg_list_ir"));

		recyclerSet(mRecycler);
	}

	private void recyclerSet(IRecyclerView bRecycler) {
		// A one-column grid lays items out as a plain vertical list.
		bRecycler.setLayoutManager(new GridLayoutManager(this, 1));
		loadMoreFooterView = (LoadMoreFooterView) bRecycler.getLoadMoreFooterView();
		bRecycler.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);

				// The refresh spinner stops after a fixed second, whether or not the request has
				// finished.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mRecycler.setRefreshing(false);
					}
				}, 1000);
				// Going back to page 1 makes onSuccess clear the list before adding, so a refresh
				// replaces the list instead of appending to it.
				mPageNo = 1;
				initDataNetInfo();
			}
		});
		bRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
				// Example: with dataPage 3 and mPageNo 2, load-more requests page 3, and the next
				// load-more shows THE_END.
				if (mPageNo < dataPage) {
					mPageNo++;
					initDataNetInfo();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
						}
					}, 1000);
				} else {
					loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);

				}
			}
		});
		mAdapter = new PushMsgAdapter(this, listData);
		AnimationAdapter adapterAnim = new SlideInLeftAnimationAdapter(mAdapter);
		// Only the first appearance of each row animates, as a 500 ms slide-in with a mild
		// overshoot.
		adapterAnim.setFirstOnly(true);
		adapterAnim.setDuration(500);
		adapterAnim.setInterpolator(new OvershootInterpolator(.5f));
		bRecycler.setIAdapter(adapterAnim);
		bRecycler.setLoadMoreEnabled(true);
		bRecycler.setRefreshEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so both the title and the request gate follow the current alias.
		dataNa = SharePreferenceUtil.getInstance(mContext).getString(AppConfig.pAlias);
		title.setTxtTitleBack(dataNa, Color.BLACK);
		// Each resume reloads from page 1 and drops any later pages already loaded.
		mPageNo = 1;
		initDataNetInfo();
	}

	private void initDataNetInfo() {
		if (TextUtils.isEmpty(dataNa)) {
			return;
		}
		RequestParams params = new RequestParams(AppConfig.url1 + "m=MemberApi&c=User&a=pushlist");
		params.addBodyParameter("member_id", SharePreferenceUtil.getInstance(mContext).getString(AppConfig.uid));
		params.addBodyParameter("p", mPageNo + "");
		// The page is captured so the failure callback can tell whether mPageNo still points at
		// the request that failed.
		final int page = mPageNo;
		new NetRequestXUtil(mContext).requestPost(params, new NetRequestXUtilListener() {
			@Override
			public void onSuccess(String result, String rtnMsg) {
				// The list is cleared even when rtnMsg is not "1", so a failed first page leaves
				// it empty.
				if (mPageNo == 1) {
					listData.clear();
				}
				try {
					// Entries are parsed only when rtnMsg is "1"; each object in "info" is mapped
					// to PushMsgBean by Gson through its field names.
					if (TextUtils.equals("1", rtnMsg)) {
						JSONObject obj = new JSONObject(result);
						dataPage = obj.optInt("pagecount");
						JSONArray ary = obj.getJSONArray("info");
						Gson gson = new Gson();
						for (int i = 0; i < ary.length(); i++) {
							listData.add(gson.fromJson(ary.getJSONObject(i).toString(), PushMsgBean.class));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadState(int state, String strError) {
				// On states 3 and 4, a failed page above 1 that is still current is rolled back,
				// so the next load-more retries it; e.g. page 3 fails and mPageNo returns to 2.
				if (state == 3 || state == 4) {
					if (page > 1 && mPageNo == page) {
						mPageNo--;
					}
					ToastUtils.getInstance().msg(strError);
				}
			}
		});
	}
}
