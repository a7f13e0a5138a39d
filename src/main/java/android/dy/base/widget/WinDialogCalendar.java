/*
 * Shows a dialog with three wheels for year, month and day and hands the confirmed choice to a
 * WinCalendarListener as strings. The constructor reads today's date and builds the year list by
 * dataType, then inflates the layout and fills the wheels. Type "1" offers today through ten years
 * ahead, "0" offers ten years back through today, and any other value offers both spans with whole
 * months. When a year scroll finishes, the month and day lists are rebuilt, and when a month
 * scroll finishes, the day list is rebuilt. All of these rebuilds work on the shared dataYear,
 * dataMonth and dataDay lists.
 */
package android.dy.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.dy.base.widget.wheel.AbstractWheelTextAdapter;
import android.dy.base.widget.wheel.OnWheelChangedListener;
import android.dy.base.widget.wheel.OnWheelScrollListener;
import android.dy.base.widget.wheel.WheelView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The dialog is built once in the constructor and reused by every later show call, so wheel
 * positions carry over between showings.
 */
public class WinDialogCalendar {

    private Dialog mDialog;
    private Context mContext;
    private WheelView mWheel0;
    private WheelView mWheel1;
    private WheelView mWheel2;
    /**
     * Both sizes go to each adapter, and setTextViewSize draws the matching item at sizeMax + 2
     * (18) and the others at sizeMin (13).
     */
    private int sizeMax= 16;
    private int sizeMin = 13;
    private WidgetWlAdapter mAdapter0;
    private WidgetWlAdapter mAdapter1;
    private WidgetWlAdapter mAdapter2;
    /**
     * Today's date as set by getCurrentDay, with a one-based month, so index mCurM - 1 in a full
     * twelve-month list is the current month.
     */
    private int mCurY;
    private int mCurM;
    private int mCurD;
    /**
     * Range mode compared with TextUtils.equals: "1" limits choices to today onward, "0" to today
     * and before, and any other value, null included, allows both.
     */
    private String dataType;
    private WinCalendarListener mSelectListener;
    /**
     * createMonthList and createDayList clear and refill dataMonth and dataDay in place and return
     * the same objects, so an adapter built earlier sees the new contents; dataYear is filled once
     * and never cleared.
     */
    private ArrayList<String> dataYear = new ArrayList<>();
    private ArrayList<String> dataMonth = new ArrayList<>();
    private ArrayList<String> dataDay = new ArrayList<>();


    /**
     * dataType must be set before getCurrentDay, because createYear reads it along with mCurY, and
     * WinDialogInit needs the year list already built.
     */
    public WinDialogCalendar(Context context, String type) {
        mContext = context;
        dataType = type;
        getCurrentDay();
        WinDialogInit();
    }

    public void setSelectListener(WinCalendarListener selectListener) {
        mSelectListener = selectListener;
    }

    private void WinDialogInit() {
        View promptView = LayoutInflater.from(mContext).inflate(R.layout.zbase_win_dialog_calendar, null);
        TextView txtTitle = promptView.findViewById(R.id.win_date_title);
        // The title numbers are not padded, so a month of 3 and a day of 7 appear as "-3-7".
        String strTitle = "选择日期\n 当前日期:" + mCurY + "-" + mCurM + "-" + mCurD;
        txtTitle.setText(strTitle);
        initWheel(promptView);
        promptView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values come from the data lists by wheel index. The leap February marker is
                // trimmed, and months and days are zero-padded.
                String year = dataYear.get(mWheel0.getCurrentItem());
                String month = dataMonth.get(mWheel1.getCurrentItem()).trim();
                String day = dataDay.get(mWheel2.getCurrentItem());
                if (mSelectListener != null) {
                    mSelectListener.onSelect(year, month, day);
                }
                // The listener runs before the dialog is dismissed.
                show(false);
            }
        });
        promptView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(false);
            }
        });

        // Back and outside touches also dismiss the dialog, and neither path calls the listener.
        mDialog = new Dialog(mContext, R.style.Dialog_Dy);
        mDialog.setCancelable(true);
        mDialog.setContentView(promptView);
        mDialog.setCanceledOnTouchOutside(true);
    }

    private void getCurrentDay() {
        //获取系统时间
        Calendar c = Calendar.getInstance();
        mCurY = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so the +1 makes January 1 to match the month strings
        // built later.
        mCurM = (c.get(Calendar.MONTH) + 1);
        mCurD = c.get(Calendar.DAY_OF_MONTH);
        // Fills dataYear now, so every later createYear call returns this same list unchanged.
        createYear();
    }


    public interface WinCalendarListener {
        void onSelect(String year, String month, String day);
    }

    public void show(boolean isShow) {
        if (isShow) mDialog.show();
        else mDialog.dismiss();
    }


    private void initWheel(View view) {
        mWheel0 = view.findViewById(R.id.wheel_view1);
        mWheel1 = view.findViewById(R.id.wheel_view2);
        mWheel2 = view.findViewById(R.id.wheel_view3);
        // Fires during scrolling and only re-highlights the year item; the month and day lists
        // keep their old data until scrolling finishes.
        mWheel0.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter0, "年");

            }
        });
        mWheel0.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                // The month and day wheels are rebuilt here and reset to their first entries.
                mAdapter1 = new WidgetWlAdapter(mContext, createMonthList(currentText));
                mWheel1.setVisibleItems(7);
                mWheel1.setViewAdapter(mAdapter1);
                mWheel1.setCyclic(true);
                mWheel1.setCurrentItem(0);
                // dataMonth was just refilled by createMonthList, so index 0 is the first month of
                // the new year; in mode "1" for the current year that is the current month, and
                // the days then start at today.
                mAdapter2 = new WidgetWlAdapter(mContext, createDayList(currentText, dataMonth.get(0)));
                mWheel2.setViewAdapter(mAdapter2);
                mWheel2.setCurrentItem(0);
                setTextViewSize(currentText, mAdapter0, "年");
            }
        });

        mWheel1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter1.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter1, "月");
                String selectY = dataYear.get(mWheel0.getCurrentItem());
                // Read from dataMonth untrimmed so a leap February keeps its "02\r" marker and
                // createDayList yields 29 days.
                String selectM = dataMonth.get(wheel.getCurrentItem());
                mAdapter2 = new WidgetWlAdapter(mContext, createDayList(selectY, selectM));
                mWheel2.setVisibleItems(7);
                mWheel2.setViewAdapter(mAdapter2);
                mWheel2.setCyclic(true);
                mWheel2.setCurrentItem(0);
            }
        });

        mWheel2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter2.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mAdapter2, "日");
            }
        });

        // createYear only returns the list built in the constructor, so every call here gives the
        // same object.
        mAdapter0 = new WidgetWlAdapter(mContext, createYear());
        mWheel0.setVisibleItems(7);
        mWheel0.setViewAdapter(mAdapter0);
        mWheel0.setCyclic(true);
        mWheel0.setCurrentItem(0);

        mAdapter1 = new WidgetWlAdapter(mContext, createMonthList(createYear().get(0)));
        mWheel1.setVisibleItems(7);
        mWheel1.setViewAdapter(mAdapter1);
        mWheel1.setCyclic(true);
        mWheel1.setCurrentItem(0);


        String selectY = createYear().get(0);
        // This second createMonthList call for the same year clears and refills the same dataMonth
        // list with identical contents.
        String selectM = createMonthList(selectY).get(0);
        mAdapter2 = new WidgetWlAdapter(mContext, createDayList(selectY, selectM));
        mWheel2.setVisibleItems(7);
        mWheel2.setViewAdapter(mAdapter2);
        mWheel2.setCyclic(true);
        mWheel2.setCurrentItem(0);

        // In mode "1" the first entry of each list is already today, since the years, months and
        // days all start from the current values.
        if (TextUtils.equals("1", dataType)) {
            mWheel0.setCurrentItem(0);
            mWheel1.setCurrentItem(0);
            mWheel2.setCurrentItem(0);
        } else if (TextUtils.equals("0", dataType)) {
            // Index 10 is the current year in mode "0" (last of 11 entries) and in the other mode
            // (middle of 21).
            mWheel0.setCurrentItem(10);
            mAdapter1 = new WidgetWlAdapter(mContext, createMonthList(dataYear.get(10)));
            mWheel1.setViewAdapter(mAdapter1);
            // In mode "0" the month list for the current year runs from 01 to the current month,
            // so index mCurM - 1 is its last entry; in the other mode it is the current month
            // within all twelve.
            mWheel1.setCurrentItem(mCurM-1);
            mAdapter2 = new WidgetWlAdapter(mContext, createDayList(dataYear.get(10), dataMonth.get(mCurM-1)));
            mWheel2.setViewAdapter(mAdapter2);
            // In mode "0" the day list stops at today, so with mCurD = 15 it has 15 entries and
            // index 14 holds "15".
            mWheel2.setCurrentItem(mCurD-1);

        } else {
            mWheel0.setCurrentItem(10);
            mAdapter1 = new WidgetWlAdapter(mContext, createMonthList(dataYear.get(10)));
            mWheel1.setViewAdapter(mAdapter1);
            mWheel1.setCurrentItem(mCurM-1);
            mAdapter2 = new WidgetWlAdapter(mContext, createDayList(dataYear.get(10), dataMonth.get(mCurM-1)));
            mWheel2.setViewAdapter(mAdapter2);
            mWheel2.setCurrentItem(mCurD-1);

        }
    }

    private List<String> createYear() {
        if (dataYear != null && dataYear.isEmpty()) {
            if (TextUtils.equals("1", dataType)) {
                // Mode "1" yields 11 entries, from mCurY through mCurY + 10.
                for (int i = mCurY; i < mCurY + 11; i++) {
                    dataYear.add(i + "");
                }

            } else if (TextUtils.equals("0", dataType)) {
                int mStartY = mCurY - 10;
                for (int i = mStartY; i <= mCurY; i++) {
                    dataYear.add(i + "");
                }

            } else {
                int mStartY = mCurY - 10;
                // The other mode yields 21 entries, from mCurY - 10 through mCurY + 10.
                for (int i = mStartY; i < mCurY + 11; i++) {
                    dataYear.add(i + "");
                }
            }
        }
        return dataYear;
    }

    private List<String> createMonthList(String year) {
        dataMonth.clear();
        int selectY = Integer.parseInt(year);
        // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, is leap; a
        // year divisible by 100 but not by 400 gets a 28-day February.
        if ((selectY % 4 == 0 && selectY % 100 != 0) || selectY % 400 == 0) {
            dataMonth = getDataMonth(selectY, true);
        } else {
            dataMonth = getDataMonth(selectY, false);
        }
        return dataMonth;
    }

    // February of a leap year is marked as "02\r" so that createDayList gives it 29 days
    private ArrayList<String> getDataMonth(int sY, boolean blis) {
        // Month lists are cut short only for the current year in modes "0" and "1"; every other
        // year, and every year in the other mode, gets all twelve months.
        if ((TextUtils.equals("0", dataType) || TextUtils.equals("1", dataType)) && sY == mCurY) {
            if (TextUtils.equals("1", dataType)) {
                // Months run from the current month to December, so mCurM = 11 gives two entries,
                // "11" and "12".
                String[] aryM = new String[13 - mCurM];
                for (int iM = 0; iM < (13 - mCurM); iM++) {
                    int iMM = iM + mCurM;
                    if (iMM < 10) {
                        if (iMM == 2) {
                            aryM[iM] = blis ? "02\r" : "02";
                        } else {
                            aryM[iM] = "0" + iMM;
                        }
                    } else {
                        aryM[iM] = iMM + "";
                    }
                }
                dataMonth.addAll(Arrays.asList(aryM));
            } else if (TextUtils.equals("0", dataType)) {
                // Months run from January through the current month, so mCurM = 3 gives "01", "02"
                // and "03".
                String[] aryM = new String[mCurM];
                for (int iM = 0; iM < mCurM; iM++) {
                    int iMM = iM + 1;
                    if (iMM < 10) {
                        if (iMM == 2) {
                            aryM[iM] = blis ? "02\r" : "02";
                        } else {
                            aryM[iM] = "0" + iMM;
                        }
                    } else {
                        aryM[iM] = iMM + "";
                    }
                }
                dataMonth.addAll(Arrays.asList(aryM));
            }

        } else {
            if (blis) {
                String[] month = new String[]{"01", "02\r", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                dataMonth.addAll(Arrays.asList(month));
            } else {
                String[] month = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                dataMonth.addAll(Arrays.asList(month));
            }
        }

        return dataMonth;
    }

    /**
     * Unknown month strings fall through with dayNum 2. A leap February arrives as "02\r" and is
     * trimmed before it is compared with systemM.
     */
    private List<String> createDayList(String year, String month) {
        dataDay.clear();
        // Month strings always arrive zero-padded, so the chain below matches the literals
        // exactly.
        int dayNum = 2;
        if (TextUtils.equals("02\r", month)) {
            dayNum = 29;
        } else if (TextUtils.equals("02", month)) {
            dayNum = 28;
        } else if (TextUtils.equals("01", month) || TextUtils.equals("03", month) || TextUtils.equals("05", month)) {
            dayNum = 31;
        } else if (TextUtils.equals("07", month) || TextUtils.equals("08", month) || TextUtils.equals("10", month)) {
            dayNum = 31;
        } else if (TextUtils.equals("12", month)) {
            dayNum = 31;
        } else if (TextUtils.equals("04", month) || TextUtils.equals("06", month) || TextUtils.equals("09", month)) {
            dayNum = 30;
        } else if (TextUtils.equals("11", month)) {
            dayNum = 30;
        }
        String systemM;
        // Padded to the list format, so month 7 becomes "07" and compares equal to a list entry.
        if (mCurM < 10) {
            systemM = "0" + mCurM;
        } else {
            systemM = "" + mCurM;
        }
        String systemY = "" + mCurY;
        // Only the current month of the current year is cut short; any other year or month gets
        // days 01 through dayNum.
        if (TextUtils.equals(year, systemY) && TextUtils.equals(month.trim(), systemM)) {
            if (TextUtils.equals("0", dataType)) {
                // Mode "0" stops at today, giving mCurD entries.
                for (int iDd = 0; iDd < mCurD; iDd++) {
                    int iDay = iDd + 1;
                    if (iDay < 10) {
                        dataDay.add("0" + iDay);
                    } else {
                        dataDay.add(iDay + "");
                    }
                }
            } else if (TextUtils.equals("1", dataType)) {
                // The bound is inclusive, giving dayNum - mCurD + 1 entries: with dayNum 30 and
                // mCurD 28 the list is "28", "29", "30".
                for (int iDd = 0; iDd <= dayNum - mCurD; iDd++) {
                    int iDay = iDd + mCurD;
                    if (iDay < 10) {
                        dataDay.add("0" + iDay);
                    } else {
                        dataDay.add(iDay + "");
                    }
                }
            } else {
                // The other mode keeps the whole current month, so the preset index mCurD - 1
                // lands on today.
                for (int iDd = 0; iDd < dayNum; iDd++) {
                    int iDay = iDd + 1;
                    if (iDay < 10) {
                        dataDay.add("0" + iDay);
                    } else {
                        dataDay.add(iDay + "");
                    }
                }
            }
        } else {
            for (int iDd = 0; iDd < dayNum; iDd++) {
                int iDay = iDd + 1;
                if (iDay < 10) {
                    dataDay.add("0" + iDay);
                } else {
                    dataDay.add(iDay + "");
                }
            }
        }

        return dataDay;
    }


    /**
     * Wheel adapter over a list of strings, inflating the item layout and writing each string into
     * the calendar_it view.
     */
    private class WidgetWlAdapter extends AbstractWheelTextAdapter {
        List<String> list;

        private WidgetWlAdapter(Context context, List<String> list) {
            super(context, R.layout.zbase_win_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            this.list = list;
            super.setItemTextResource(R.id.calendar_it);
        }


        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // A null list shows as an empty wheel instead of throwing.
            return list != null ? list.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return list.get(index);
        }
    }


    /**
     * Goes through the item views the adapter hands back and enlarges and blackens the one whose
     * text equals currentText while shrinking the rest to sizeMin.
     */
    private void setTextViewSize(String currentText, WidgetWlAdapter wlAdapter, final String strWhat) {
        ArrayList<View> arrayList = wlAdapter.getTestViews();
        int size = arrayList.size();
        String currentItemText = currentText;
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String txtInfo = textView.getText().toString();
            // The match is exact, so a leap February "02\r" matches because both texts come from
            // the same month list.
            if (TextUtils.equals(txtInfo, currentItemText)) {
                textView.setTextSize(sizeMax + 2);
                String selectD = currentText;
                textView.setText(selectD);
                textView.setTextColor(0xFF000000);
            } else {
                textView.setTextSize(sizeMin);
                textView.setText(txtInfo);
            }
        }
    }
}
