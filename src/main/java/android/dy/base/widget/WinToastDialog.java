/*
 * Shows a small bottom dialog with an icon and a message as a toast-like notice. show and showHint
 * fill in the image and text, then toggle the dialog: if it is showing it is dismissed, otherwise
 * it is shown and, while auto-hide is on, closed by a one-second timer. Every dismissal, whether
 * by timer, tap, back or outside touch, calls the OnDyClickListener with a null view and 1.
 */
package android.dy.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.dy.util.OnDyClickListener;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.hsd.credit.R;

public class WinToastDialog {
	private ImageView imgIc;
	private TextView tvPrompt;
	private Context mCtx;
	private Dialog dialog;

	private OnDyClickListener onDyClickListener;
	/**
	 * Starts true; showHint turns it off for this instance, and only isAuto sets it back.
	 */
	private boolean isAutoHide = true;

	public WinToastDialog(Context ctx) {
		this.mCtx = ctx;
		initDialog();
	}

	public void isAuto(boolean autoHide) {
		isAutoHide = autoHide;
	}

	public void setOnDyClickListener(OnDyClickListener onDyClickListener) {
		this.onDyClickListener = onDyClickListener;
	}

	public void show(String info, int imgId) {
		if (dialog == null) {
			initDialog();
		}

		imgIc.setImageResource(imgId);
		tvPrompt.setText(info);

		// Calling show while the dialog is visible closes it instead of updating it.
		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
			if (isAutoHide) {
				loadingTime.start();
			}
		}
	}
	
	public void showHint(String info, int imgId) {
		// Hints stay up until closed, and this also turns auto-hide off for later show calls.
		isAutoHide = false;

		if (dialog == null) {
			initDialog();
		}
		
		imgIc.setImageResource(imgId);
		if (TextUtils.isEmpty(info))
			info = "操作成功!";
		tvPrompt.setText(info+"\n\n点此关闭");
		// The tap listener stays on tvPrompt afterwards, so dialogs opened later by show also
		// close on tap.
		tvPrompt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// info.length() marks where the message ends. The default "操作成功!" is 5 characters, so
		// characters 0 to 5 get the black 14 style and the 6-character close hint gets the gray 12
		// style.
		setTextStyle(tvPrompt, info.length());

		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
			if (isAutoHide) {
				loadingTime.start();
			}
		}
	}

	private void setTextStyle(TextView txt,int size){
		SpannableString styledText = new SpannableString(txt.getText());
		styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_black14), 0, size, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(mCtx, R.style.style_text_gray12), size, txt.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		txt.setText(styledText);
	}

	/**
	 * A single 1000 ms tick; only onFinish acts, dismissing the dialog if it exists.
	 */
	private CountDownTimer loadingTime = new CountDownTimer(1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	private void initDialog() {
		LayoutInflater inflater = LayoutInflater.from(mCtx);
		// 获取自定义布局文件.xml的视图
		View promptView = inflater.inflate(R.layout.z_toast_win_custom,
				null);
		dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
		dialog.setCancelable(true);
		dialog.setContentView(promptView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (onDyClickListener != null)
					onDyClickListener.onClick(null, 1);
			}
		});

		tvPrompt = (TextView) promptView.findViewById(R.id.toast_txt);
		imgIc = (ImageView) promptView.findViewById(R.id.toast_img);
	}
}
