/*
 * Builds a date-time picker overlay: a dimmed full-screen FrameLayout holding the inflated panel
 * at the bottom, with six text wheels shown or hidden by the builder's type flags. Each wheel's
 * adapter shows min plus index followed by its label, and mMins keeps each min so an index maps
 * back to a field value. Scrolling the year or month wheel rebuilds the day range. Any click
 * dismisses the overlay; Submit first passes getTime's clamped date and the view given to show to
 * the listener.
 */
package android.dy.pickerview;

import android.app.Activity;
import android.content.Context;
import android.dy.AppConfig;
import android.dy.base.widget.wheel.AbstractWheelTextAdapter;
import android.dy.base.widget.wheel.OnWheelScrollListener;
import android.dy.base.widget.wheel.WheelView;
import android.dy.pickerview.utils.PickerViewAnimateUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器: year, month, day, hour, minute and second wheels (setType picks which show), shown
 * from the bottom over the decor view; submit hands the chosen date, kept inside the range, to the listener.
 */
public class TimePickerView implements View.OnClickListener {
    /**
     * These are the Calendar fields in wheel order; index i here matches mWheels[i], mMins[i],
     * type[i] and labels[i].
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Builder mBuilder;
    private final ViewGroup mRootView;
    private final WheelView[] mWheels = new WheelView[6];
    /**
     * Each wheel's smallest value, so a wheel's value is mMins[i] plus its current index.
     */
    private final int[] mMins = new int[6];
    /**
     * The view passed to the last show call, handed back to the listener on submit.
     */
    private View mClickView;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        mRootView = new FrameLayout(context);
        mRootView.setBackgroundColor(0x60000000);
        // Clicks on the dimmed area reach onClick, which dismisses the picker without submitting.
        mRootView.setOnClickListener(this);
        View content = LayoutInflater.from(context).inflate(AppConfig.idPick("layout_time"), mRootView, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.BOTTOM;
        // A clickable panel consumes its own taps, so taps inside it do not fall through to the
        // root and dismiss the picker.
        content.setClickable(true);
        mRootView.addView(content);
        content.findViewById(AppConfig.idPick("btnSubmit")).setOnClickListener(this);
        content.findViewById(AppConfig.idPick("btnCancel")).setOnClickListener(this);
        LinearLayout timePicker = (LinearLayout) content.findViewById(AppConfig.idPick("timepicker"));
        Calendar start = builder.startDate, end = builder.endDate;
        for (int i = 0; i < 6; i++) {
            mWheels[i] = new WheelView(context);
            mWheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            // Zero width with equal weight splits the row evenly among the visible wheels; GONE
            // wheels take no space.
            timePicker.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The year range comes from the range dates, or 1900 to 2100 when they are absent. The day
        // range is set later by initDays, once the year and month are placed.
        setRange(0, start != null ? start.get(Calendar.YEAR) : 1900, end != null ? end.get(Calendar.YEAR) : 2100);
        // The month wheel shows 1 to 12, so its index equals the zero-based Calendar month: index
        // 2 shows 03.
        setRange(1, 1, 12);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        mWheels[0].setCurrentItem(date.get(Calendar.YEAR) - mMins[0]);
        mWheels[1].setCurrentItem(date.get(Calendar.MONTH));
        // This must run after the year and month are placed and before the loop below, because it
        // creates the day adapter and sets mMins[2] to 1, which the loop's day index uses.
        initDays();
        // The day index is the day minus 1; hour, minute and second start at 0, so their index
        // equals their value.
        for (int i = 2; i < 6; i++) mWheels[i].setCurrentItem(date.get(FIELDS[i]) - mMins[i]);
        OnWheelScrollListener dayUpdater = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                initDays();
            }
        };
        // Only the year and month change how many days exist, so only those two wheels refresh the
        // day wheel when scrolling stops.
        mWheels[0].addScrollingListener(dayUpdater);
        mWheels[1].addScrollingListener(dayUpdater);
    }

    private void setRange(int i, final int min, final int max) {
        mMins[i] = min;
        final String label = mBuilder.labels[i];
        mWheels[i].setViewAdapter(new AbstractWheelTextAdapter(mBuilder.context, AbstractWheelTextAdapter.TEXT_VIEW_ITEM_RESOURCE,
                0, -1, mBuilder.contentSize, mBuilder.contentSize) {
            @Override
            protected CharSequence getItemText(int index) {
                // For example, min 1, index 4 and label 月 give 05月; values above 99 print in full,
                // as in 2024年.
                return String.format("%02d", min + index) + label;
            }

            @Override
            public int getItemsCount() {
                // The range is inclusive, so 0 to 59 gives 60 items.
                return max - min + 1;
            }
        });
        mWheels[i].setCyclic(false);
    }

    /** The day wheel follows the chosen year and month. */
    private void initDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // Clearing first and fixing the day at 1 leaves only the year and month to decide the
        // result; the month index is passed as the zero-based Calendar month.
        month.set(mMins[0] + mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), 1);
        // This counts leap years, so February 2024 gives 29.
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = mWheels[2].getCurrentItem();
        setRange(2, 1, days);
        // The old index is kept but capped at the new last index: day 31 (index 30) moving to a
        // 30-day month becomes index 29, the 30th.
        mWheels[2].setCurrentItem(Math.min(current, days - 1));
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, so hidden time wheels contribute 0 rather than the current
        // clock time.
        calendar.clear();
        for (int i = 0; i < 6; i++) {
            // Year, month and day are always set; hour, minute and second only when their wheel is
            // shown. The month subtracts 1 because its wheel starts at 1: index 5 gives 1 + 5 - 1
            // = 5, which is June.
            if (mBuilder.type[i] || i < 3) calendar.set(FIELDS[i], mMins[i] + mWheels[i].getCurrentItem() - (i == 1 ? 1 : 0));
        }
        // A result outside the range is replaced by the range's own start or end date.
        if (mBuilder.startDate != null && calendar.before(mBuilder.startDate)) return mBuilder.startDate.getTime();
        if (mBuilder.endDate != null && calendar.after(mBuilder.endDate)) return mBuilder.endDate.getTime();
        return calendar.getTime();
    }

    public void show(View v) {
        mClickView = v;
        // A second show while attached only updates mClickView.
        if (mRootView.getParent() != null) return;
        mBuilder.decorView.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Child 0 is the content panel added in the constructor, so only the panel slides in while
        // the dimmed root appears at once.
        mRootView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(mBuilder.context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public boolean isShowing() {
        return mRootView.getParent() != null;
    }

    public void dismiss() {
        if (mRootView.getParent() != null) ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    @Override
    public void onClick(View v) {
        // Both buttons and the root share this handler; only Submit reports a date, and every
        // click then dismisses.
        if (v.getId() == AppConfig.idPick("btnSubmit") && mBuilder.timeSelectListener != null) {
            mBuilder.timeSelectListener.onTimeSelect(getTime(), mClickView);
        }
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        /**
         * Order is year, month, day, hour, minute, second, and the array needs six entries because
         * the constructor and getTime index it up to 5.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int contentSize;
        private Calendar date, startDate, endDate;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
            // Divides the pixel dimension by scaledDensity: 48 px at a scaledDensity of 3 gives
            // 16.
            contentSize = (int) (context.getResources().getDimension(AppConfig.idPick("textSize"))
                    / context.getResources().getDisplayMetrics().scaledDensity);
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Labels always follow each item and the wheel draws its own divider, so these two keep the defaults. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Either date may be null, which leaves that side unclamped and makes the year wheel fall
         * back to 1900 or 2100.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** null shows the picker over the activity's content view. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            // When no decor view was set, the context must be an Activity, and the picker then
            // covers the android.R.id.content view.
            if (decorView == null)
                decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            return new TimePickerView(this);
        }
    }
}
