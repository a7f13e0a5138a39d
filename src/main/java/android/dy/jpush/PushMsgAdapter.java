/*
 * RecyclerView adapter over the activity's message list, showing one row per PushMsgBean. When the
 * list is null or empty, it shows a single placeholder row of view type 2. Row clicks are passed
 * to an optional OnOperateListener with the position and the tag "detail".
 */
package android.dy.jpush;

import android.content.Context;
import android.dy.AppConfig;
import android.dy.util.DateUtil;
import android.dy.util.OnOperateListener;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class PushMsgAdapter extends RecyclerView.Adapter<PushMsgAdapter.ViewHolder> {
	/**
	 * The caller's list itself, so its changes show after notifyDataSetChanged.
	 */
	private List<PushMsgBean> mList;
	private Context mCtx;
	private OnOperateListener adapterListener;

	public PushMsgAdapter(Context ctx, List<PushMsgBean> list) {
		this.mCtx = ctx;
		this.mList = list;
	}
	public void setAdapterListener(OnOperateListener mLis) {
		adapterListener = mLis;
	}
	@Override
	public int getItemViewType(int position) {
		// The type depends on the whole list, not on the position: 1 for message rows, 2 for the
		// empty placeholder.
		int vType = 1;
		if (mList != null && mList.size() != 0) {
			vType = 1;
		} else {
			vType = 2;  //无数据
		}
		return vType;
	}

	@Override
	public PushMsgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(mCtx);
		View view;
		// Both types inflate the same layout; ViewHolder looks up different child views depending
		// on the type.
		view = inflater.inflate(AppConfig.jid("push_item_lay"), parent, false);
		PushMsgAdapter.ViewHolder holder = new PushMsgAdapter.ViewHolder(view, viewType);
		return holder;
	}

	@Override
	public void onBindViewHolder(PushMsgAdapter.ViewHolder holder, int position) {
		// Position equals size only for the placeholder row: an empty list reports a count of 1,
		// so position 0 lands in the else branch.
		if (mList != null && mList.size() != position) {
			PushMsgBean iBean = (PushMsgBean) mList.get(position);
			holder.txtTitle.setText(iBean.title);
			// is_read "0" shows the unread label; any other value shows a blank space.
			if (TextUtils.equals("0",iBean.is_read)) {
				holder.txtState.setText("未读");
			}else {
				holder.txtState.setText(" ");
			}
			String sTime ="";
			try {
				// add_time holds seconds and is scaled to milliseconds, e.g. "1500000000" becomes
				// 1500000000000; a null or non-numeric value leaves the time empty.
				long time = Long.parseLong(iBean.add_time);
				sTime = DateUtil.init().format24(time*1000);
			}catch (Exception ex){
			}
			holder.txtTime.setText(sTime);
			holder.txtDesc.setText(iBean.content);
			// A new listener is made on each bind so that it carries the row's current position.
			holder.itemView.setOnClickListener(new clickItem(position, "detail",""));
		} else {
			holder.emptyTxt.setText("暂无信息~~");
		}
	}

	private void setTextStyle(TextView txt, int size) {
		SpannableString styledText = new SpannableString(txt.getText());
		styledText.setSpan(new TextAppearanceSpan(mCtx, AppConfig.jid("")), 0, size, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(mCtx, AppConfig.jid("")), size, txt.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		txt.setText(styledText);
	}

	@Override
	public int getItemCount() {
		// Returns 1 for a null or empty list so that the placeholder row is shown.
		if (mList != null && mList.size() != 0) {
			return mList.size();
		} else {
			return 1;  //无数据时显示一个空提示
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		private TextView emptyTxt;
		private TextView txtTitle,txtState,txtTime,txtDesc;

		public ViewHolder(View view, int viewType) {
			super(view);
			// Only the views for the holder's type are looked up; the others stay null.
			if (viewType == 2) {  //无数据
				emptyTxt = (TextView) view.findViewById(AppConfig.jid("push_item_empty"));
			} else {
				txtTitle = (TextView) view.findViewById(AppConfig.jid("push_item_title"));
				txtState = (TextView) view.findViewById(AppConfig.jid("push_item_state"));
				txtTime= (TextView) view.findViewById(AppConfig.jid("push_item_time"));
				txtDesc = (TextView) view.findViewById(AppConfig.jid("push_item_desc"));
			}
		}
	}

	/**
	 * Carries the position and two tags to the listener; a click does nothing while no listener is
	 * set.
	 */
	class clickItem implements View.OnClickListener {
		int position;
		String tab;
		String tag1;

		clickItem(int index, String type, String tag1) {
			position = index;
			tab = type;
			this.tag1 = tag1;
		}

		@Override
		public void onClick(View v) {
			if (adapterListener != null) {
				adapterListener.operate(position, tab, tag1);
			}
		}
	}
}
