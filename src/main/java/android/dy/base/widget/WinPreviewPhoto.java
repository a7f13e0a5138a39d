/*
 * Shows images in a full-screen dialog: one URL goes in a zoomable PhotoView, and a list goes in a
 * paged ViewPager with an "n/total" counter. The constructor inflates the layout, where
 * initContentView looks up the views, then builds the dialog sized to the activity's display.
 * setDataPicture must be called afterwards to fill it. Each overload makes one of the two views
 * visible and hides the other, and Glide loads every picture with the default image as placeholder
 * and error. Pager pages share one loading indicator.
 */
package android.dy.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.dy.base.view.ViewPageLock;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.dy.hsd.credit.R;

import java.util.Calendar;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 */
public class WinPreviewPhoto {
	private Context mContext;
	private Dialog mDialog;
	private Activity activity;

	private TextView txtCount;

	private ViewPageLock mViewPager;
	private PhotoView viewPhoto;
	private View mLoadView;

	/**
	 * defaultImg is the placeholder and error image; sizeImg holds the list size shown in the
	 * counter.
	 */
	private int defaultImg = R.mipmap.z_img_ic_def, sizeImg;// 显示张数

	private final Handler handler = new Handler();

	private boolean rotating = false;

	public WinPreviewPhoto(Context context, Activity activity) {
		this.mContext = context;
		this.activity = activity;

		WinDialogInit();
		defaultImg = R.mipmap.z_img_ic_def;
	}

	private void WinDialogInit() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// 获取自定义布局文件.xml的视图
		View promptView = inflater.inflate(
				R.layout.zbase_win_preview_picture, null);

		// 初始化控件
		initContentView(promptView);

		promptView.findViewById(R.id.picture_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						show(false);
					}
				});

		mDialog = new Dialog(mContext, R.style.Dialog_Dy);
		mDialog.setCancelable(true);

		// Display width and height make the content fill the screen; the activity is needed only
		// for this.
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
				height);
		mDialog.setContentView(promptView, layoutParams);

		mDialog.setCanceledOnTouchOutside(true);
	}

	public void show(boolean flag) {
		if (flag) {
			mDialog.show();
		} else {
			mDialog.dismiss();
		}
	}

	private void getCurrentDay() {
		Calendar c = Calendar.getInstance();
		c.get(Calendar.YEAR);
		c.get(Calendar.MONTH);
		c.get(Calendar.DAY_OF_MONTH);
	}

	private void initContentView(View view) {
		txtCount = (TextView) view.findViewById(R.id.picture_txt);
		String txtDefImage = "图片";
		// Plain label shown until a list sets the counter text.
		txtCount.setText(txtDefImage);

		viewPhoto = (PhotoView) view.findViewById(R.id.picture_view);
		mViewPager = (ViewPageLock) view.findViewById(R.id.picture_pager);
		mLoadView = view.findViewById(R.id.picture_load);
		// Hidden until a pager page starts loading.
		mLoadView.setVisibility(View.GONE);
	}

	public void setDataPicture(String urlImg) {
		// Single-image mode hides the pager and loads straight into viewPhoto, caching both the
		// source and the resized result on disk.
		mViewPager.setVisibility(View.GONE);
		if (viewPhoto != null) {
			viewPhoto.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(urlImg)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(defaultImg).error(defaultImg).into(viewPhoto);
		}
	}

	public void setDataPicture(List<String> urlImg) {
		// For a null or empty list, viewPhoto gets the default image and both views keep their
		// visibility.
		if (urlImg == null || urlImg.size() <= 0) {
			viewPhoto.setImageResource(defaultImg);
			return;
		}

		sizeImg = urlImg.size();

		viewPhoto.setVisibility(View.GONE);
		if (null != mViewPager) {
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager.setAdapter(new PagerPhotoAdapter(urlImg));
			// rotating is never changed in this class, so this passes false.
			mViewPager.setLocked(rotating);

			String txtTitle = "图片";
			// Counter starts at page 1 of sizeImg; the three \r characters separate it from the
			// title.
			txtCount.setText(txtTitle + " \r\r\r1/" + sizeImg);

			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int position, float arg1,
											   int arg2) {

				}

				@Override
				public void onPageSelected(int pip) {
					// The selected index is 0-based, so with 5 pictures, selecting index 2 shows
					// 3/5.
					pip += 1;
					txtCount.setText(txtTitle + " \r\r\r" + pip + "/" + sizeImg);
				}
			});
		}
	}

	/**
	 * 图片预览适配器
	 */
	class PagerPhotoAdapter extends PagerAdapter {

		/**
		 * URLs in page order; getCount treats null as zero pages.
		 */
		private List<String> listPic;

		public PagerPhotoAdapter(List<String> list) {
			listPic = list;
		}

		@Override
		public int getCount() {
			return listPic != null ? listPic.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int pip) {
			// Each page gets its own PhotoView. The loading view is shared, so any page whose load
			// succeeds or fails hides it for all.
			final PhotoView photoView = new PhotoView(container.getContext());
			mLoadView.setVisibility(View.VISIBLE);

			// Loads as a Bitmap into a SimpleTarget that sets it on photoView; the URL is the
			// cache signature, and only the transformed result is cached on disk.
			Glide.with(mContext).load(listPic.get(pip)).asBitmap()
					.placeholder(defaultImg).error(defaultImg)
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.signature(new StringSignature(listPic.get(pip)))
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {
							photoView.setImageBitmap(resource);
							mLoadView.setVisibility(View.GONE);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							mLoadView.setVisibility(View.GONE);
						}
					});
			// Added filling the container; the same view is returned as the page key and matched
			// by identity in isViewFromObject.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup viewGroup, int index, Object view) {
			// Removes the view that instantiateItem added and returned for this page.
			viewGroup.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

	}
}
