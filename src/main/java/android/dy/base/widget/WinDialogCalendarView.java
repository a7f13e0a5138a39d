/*
 * Shows a bottom dialog with year, month and day wheels, plus an hour wheel in "时" mode, and
 * reports the picked date through WinCalendarListener when OK is tapped. The constructor calls
 * dialogInit, which reads today's date and has getDataPick build the wheels and preselect today.
 * The selection lives in the strYear, strMonth and strDay strings. getDataPick sets them first,
 * and scrollListener rewrites them after each scroll, also rebuilding the day wheel to fit the
 * month. Mode "before" offers the hundred years up to this year and skips the date check on OK;
 * other modes offer one year back and thirteen ahead.
 */
package android.dy.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.base.widget.wheel.NumericWheelAdapter;
import android.dy.base.widget.wheel.OnWheelScrollListener;
import android.dy.base.widget.wheel.WheelView;
import android.dy.util.ToastUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.R;

import java.util.Calendar;

public class WinDialogCalendarView {
	private Context mCtx;
	private Dialog mDialog;

	private WinCalendarListener mSelectListener;

	/**
	 * Mode string from the constructor: "before" and "时" change the year range, the OK check and
	 * the hour wheel, and any other value gets the default behaviour.
	 */
	private String dataType = "";

	public void setSelectListener(WinCalendarListener selectListener) {
		mSelectListener = selectListener;
	}

	public WinDialogCalendarView(Context ctx, String types) {
		mCtx = ctx;
		dataType = types;
		dialogInit();
	}

	private void dialogInit() {

		// currentY/M/D must be set here before getDataPick, which uses them for the year range and
		// the initial selection; Calendar months start at 0, hence the +1.
		Calendar c = Calendar.getInstance();
		currentY = c.get(Calendar.YEAR);
		currentM = c.get(Calendar.MONTH) + 1;
		currentD = c.get(Calendar.DAY_OF_MONTH);

		// Unpadded placeholders; getDataPick replaces all three with its preselection, with month
		// and day zero-padded.
		strYear = "" + currentY;
		strMonth = "" + currentM;
		strDay = "" + currentD;

		LayoutInflater inflater = LayoutInflater.from(mCtx);
		View promptView = inflater.inflate(R.layout.lib_win_calendar_view,
				null);

		TextView txtTitle = (TextView) promptView
				.findViewById(R.id.win_date_title);
		String strTitle = "选择日期";
		txtTitle.setText(strTitle);

		getDataPick(promptView);

		promptView.findViewById(R.id.tv_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hour defaults to "00". In "时" mode it is the wheel index plus 9, since
						// the hour adapter runs from 9 to 16, so index 0 gives "9" and index 7
						// gives "16".
						String hh = "00";
						if (TextUtils.equals("时", dataType)) {
							try {
								hh = "" + (time.getCurrentItem() + 9);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (TextUtils.equals("before", dataType)) {
							show(false);
							if (mSelectListener != null)
								mSelectListener.onSelect(strYear, strMonth,
										strDay, hh, "00", "00");
						} else {
							// On a parse failure the remaining values stay 0.
							int resultY = 0, resultM = 0, resultD = 0;
							try {
								resultY = Integer.parseInt(strYear);
								resultM = Integer.parseInt(strMonth);
								resultD = Integer.parseInt(strDay);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Only a year before the current one with a month no later than the
							// current one is checked. With current month 6 and day 15, an earlier
							// year's 6/20 passes, while 6/10 or 5/20 shows the toast; an earlier
							// year's 7/01, and any date in the current or a later year, pass
							// without a check.
							if (resultY < currentY && resultM <= currentM) {
								if (resultM == currentM
										&& resultD > currentD) {
									if (mSelectListener != null)
										mSelectListener.onSelect(strYear, strMonth,
												strDay, hh, "00", "00");
									show(false);
								} else {
									ToastUtils.getInstance().msg("时间有误,请核对");
								}
							} else {
								if (mSelectListener != null)
									mSelectListener.onSelect(strYear, strMonth,
											strDay, hh, "00", "00");
								show(false);
							}
						}

					}
				});

		promptView.findViewById(R.id.tv_no).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						show(false);
					}
				});

		// No dismiss listener is set, so closing by back or outside touch never calls
		// mSelectListener.
		mDialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
		mDialog.setCancelable(true);
		mDialog.setContentView(promptView);

		mDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Shows the dialog when flag is true, otherwise dismisses it; the OK and cancel handlers both
	 * pass false.
	 */
	public void show(boolean flag) {
		if (flag) {
			mDialog.show();
		} else {
			mDialog.dismiss();
		}
	}

	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView time;
	/**
	 * Today's date, read once in dialogInit. yearMin is the year at wheel index 0, so index i
	 * means year yearMin + i.
	 */
	private int currentY, currentM, currentD;
	private int yearMin;

	/**
	 * Field initializers run before the constructor body, so these empty strings never overwrite
	 * the values set from dialogInit.
	 */
	private String strYear = "", strMonth = "", strDay = "";

	private View getDataPick(View view) {
		View dialogWindow = view;

		year = (WheelView) dialogWindow.findViewById(R.id.year);
		// Default range is currentY-1 to currentY+13, 15 entries; "before" gives currentY-100 to
		// currentY, 101 entries.
		yearMin = currentY - 1;
		int yearMax = currentY + 13;

		if (TextUtils.equals("before", dataType)) {
			yearMin = currentY - 100;
			yearMax = currentY;
		}
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				mCtx, yearMin, yearMax);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) dialogWindow.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(
				mCtx, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) dialogWindow.findViewById(R.id.day);
		// Sizes the day wheel for the current month so that the index currentD - 1 set below
		// exists.
		initDay(currentY, currentM);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);

		time = (WheelView) dialogWindow.findViewById(R.id.time);
		// Made visible only in "时" mode; otherwise it keeps its layout visibility. It gets no
		// scroll listener because only the OK handler reads it.
		if (TextUtils.equals("时", dataType))
			time.setVisibility(View.VISIBLE);
		NumericWheelAdapter adapterH = new NumericWheelAdapter(mCtx, 9, 16,
				"%02d");
		adapterH.setLabel("时");
		time.setViewAdapter(adapterH);
		time.setCyclic(false);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		time.setVisibleItems(7);

		if (TextUtils.equals("before", dataType)) {
			// yearMax - yearMin is 100, the last index, which is the current year.
			int indexY = yearMax - yearMin;
			year.setCurrentItem(indexY);
			month.setCurrentItem(currentM - 1);
			day.setCurrentItem(currentD - 1);

			strYear = String.valueOf(yearMin + indexY);
			strMonth = currentM < 10 ? "0" + currentM : "" + currentM;
			int selectDay = day.getCurrentItem() + 1;
			strDay = selectDay < 10 ? "0" + selectDay : "" + selectDay;

		} else {
			// Index 1 is yearMin + 1, the current year.
			year.setCurrentItem(1);
			month.setCurrentItem(currentM - 1);
			day.setCurrentItem(currentD - 1);

			strYear = String.valueOf(yearMin + 1);
			strMonth = currentM < 10 ? "0" + currentM : "" + currentM;
			int selectDay = day.getCurrentItem() + 1;
			strDay = selectDay < 10 ? "0" + selectDay : "" + selectDay;
		}

		return dialogWindow;
	}

	/**
	 * Registered on the year, month and day wheels. As an instance field initializer it is
	 * assigned before the constructor body runs, so getDataPick sees it non-null.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Recomputes the date from wheel positions; for example, index 3 in default mode is
			// currentY + 2. The day wheel is rebuilt before its index is read.
			int n_year = yearMin + year.getCurrentItem();
			int n_month = month.getCurrentItem() + 1;
			initDay(n_year, n_month);

			strYear = "" + n_year;
			strMonth = n_month < 10 ? "0" + n_month : "" + n_month;

			int selectDay = day.getCurrentItem() + 1;
			strDay = selectDay < 10 ? "0" + selectDay : "" + selectDay;
		}
	};

	/**
	 * 确定某年某月的天数
	 * 
	 * @param year
	 * @param month
	 * @return 天数
	 */
	private int getDay(int year, int month) {
		// Exactly the years divisible by 4 count as leap, giving month 2 29 days and other years
		// 28; months 4, 6, 9 and 11 fall to the default 30.
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * arg1 is a year and arg2 a 1-based month; the day wheel gets a new zero-padded adapter from 1
	 * to getDay(arg1, arg2), e.g. month 2 of a year not divisible by 4 gives 01 to 28.
	 */
	private void initDay(int arg1, int arg2) {
		NumericWheelAdapter adapterDay = new NumericWheelAdapter(mCtx, 1,
				getDay(arg1, arg2), "%02d");
		adapterDay.setLabel("日");
		day.setViewAdapter(adapterDay);
	}

	/**
	 * 日期选择回调
	 */
	public interface WinCalendarListener {
		/**
		 * 选择日期
		 * 
		 * @param year
		 *            年
		 * @param month
		 *            月
		 * @param day
		 *            日
		 */
		void onSelect(String year, String month, String day, String hour,
				String minute, String second);
	}
}
