/*
 * Shows a list of image URLs in a RecyclerView, followed by extra upload slots whose number comes
 * from the constructor's type. getItemCount sizes the rows, and onBindViewHolder fills each row
 * either from the list or with the upload icon. Each row's clickItem forwards the click to the
 * listener set by setAdapterClick, or, if none is set, opens a preview of the whole list.
 */
package android.dy.util;

import android.app.Activity;
import android.content.Context;
import android.dy.base.widget.WinPreviewPhoto;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.util.OnAdapterListener;

import java.util.List;

public class ImgRecyclerAdapter extends RecyclerView.Adapter<ImgRecyclerAdapter.ViewHolder> {
	private Context mCtx;
	private List<String> mList;
	/**
	 * Number of upload slots appended after the images; it is also the whole row count when the
	 * list is null or empty.
	 */
	private int dataType = 0;

	public ImgRecyclerAdapter(Context context, List<String> list, int type) {
		this.mCtx = context;
		this.mList = list;
		this.dataType = type;
	}

	/**
	 * Slots are added only below five images: with dataType 1, three URLs give 4 rows and five
	 * URLs give 5.
	 */
	@Override
	public int getItemCount() {
		int size = 0;
		if(null==mList){
			size = dataType;
		}else if(mList.size()==0){
			size = dataType;
		}else{
			size = mList.size();
			if(size<5){
				size = size+dataType;
			}
		}
		return size;
	}

	// 1: image item, 2: add item
	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether the list has entries, not on the position, so every row
		// of a non-empty list is type 1.
		if (mList != null && mList.size() != 0) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == 2) {
			view = LayoutInflater.from(mCtx).inflate(R.layout.common_img_recycler_item, parent, false);
		} else {
			view = LayoutInflater.from(mCtx).inflate(R.layout.common_img_recycler_item, parent, false);

		}
		return new ViewHolder(view, viewType);
	}

	/**
	 * While a listener is set, row clicks go to it instead of opening the preview.
	 */
	public void setAdapterClick(OnAdapterListener listener){
		this.adapterClick = listener;
	}
	private OnAdapterListener adapterClick ;
	@Override
	public void onBindViewHolder(ViewHolder holder, int position){
		// Positions past the end of the list are the upload slots, and their click carries an
		// empty string instead of a URL.
		if(mList!=null && mList.size()>position){
			String bean = mList.get(position);
			holder.itemView.setOnClickListener(new clickItem(bean, position));
			ConstantImg.load(mCtx, holder.imgG, bean, R.mipmap.z_img_ic_def);
		}else{
			holder.imgG.setImageResource(R.mipmap.shangchuan);
			holder.itemView.setOnClickListener(new clickItem("",position));
		}
	}


	class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imgG;

		ViewHolder(View vi, int type) {
			super(vi);
			if (type == 2) {
				imgG = (ImageView) vi.findViewById(R.id.item_img);
			} else {
				imgG = (ImageView) vi.findViewById(R.id.item_img);
			}

		}
	}

	class clickItem implements View.OnClickListener {
		int index;
		String type;

		clickItem(String type, int position) {
			this.index = position;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			if(adapterClick!=null){
				adapterClick.click(v,index,type);
			}else if (mList != null) {
				// Without a listener, the preview needs mCtx to be an Activity, since it is cast
				// here.
				WinPreviewPhoto winDialogPhoto = new WinPreviewPhoto(mCtx, (Activity) mCtx);
				winDialogPhoto.setDataPicture(mList);
				winDialogPhoto.show(true);
			}
		}
	}

}
