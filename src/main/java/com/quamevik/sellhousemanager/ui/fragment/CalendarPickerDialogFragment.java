/*
 * Shows a bottom-anchored month calendar that opens on a given date, disables days outside an
 * allowed range and reports the chosen day as epoch milliseconds. The factory methods store the
 * start date and an optional upper bound in the arguments. onCreate turns these into calendarDay
 * and maxCalendar. onViewCreated wires the calendar and the two buttons. The decorator reads those
 * same fields to disable days, and the confirm click hands calendarDay to the listener before
 * dismissing.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.util.Calendar;

/**
 * <p>日历Dialog</p>
 */
public class CalendarPickerDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvCommit;

    /**
     * Starts as the argument date and is replaced on each selection; it is both the value reported
     * on commit and the decorator's lower bound.
     */
    private CalendarDay calendarDay;
    //月份选择器
    private MaterialCalendarView calendarView;
    private static final String KEY_DATE = "key_date";

    private OnDatePickedListener datePickedListener;
    private String maxData;
    /**
     * Null means no upper bound, in which case the decorator disables no day at all.
     */
    private CalendarDay maxCalendar = null;
    /**
     * When true, only days after maxCalendar are disabled, so earlier days stay selectable.
     */
    private boolean canBefore;

    /**
     * The bound is a date string parsed later by TimeUtils.parseData; canBefore is not set, so
     * days before the start date are disabled.
     */
    public static CalendarPickerDialogFragment newInstance(long date,String maxdata){
        CalendarPickerDialogFragment pickerDialogFragment = new CalendarPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_DATE,date);
        bundle.putString("maxData",maxdata);
        pickerDialogFragment.setArguments(bundle);
        return pickerDialogFragment;
    }

    /**
     * A bound of zero or less is ignored in onCreate, leaving the calendar unbounded.
     */
    public static CalendarPickerDialogFragment newInstance(long date,long maxdata,boolean canBefore){
        CalendarPickerDialogFragment pickerDialogFragment = new CalendarPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_DATE,date);
        bundle.putLong("maxData",maxdata);
        bundle.putBoolean("canBefore",canBefore);
        pickerDialogFragment.setArguments(bundle);
        return pickerDialogFragment;
    }

    /**
     * With no bound stored, maxCalendar stays null and every day is enabled.
     */
    public static CalendarPickerDialogFragment newInstance(long date){
        CalendarPickerDialogFragment pickerDialogFragment = new CalendarPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_DATE,date);
        pickerDialogFragment.setArguments(bundle);
        return pickerDialogFragment;
    }

    public void setOnDatePickedListener(OnDatePickedListener datePickedListener) {
        this.datePickedListener = datePickedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MOptionSelectDialog);
        // A missing date falls back to 0, which is the epoch start.
        long date = getArguments().getLong(KEY_DATE, 0);
        maxData = getArguments().getString("maxData");
        // The same key holds either a String or a long; Bundle.getString returns null for a long
        // entry, so the long and date-only factories fall through to the else branch.
        if (!TextUtils.isEmpty(maxData)) {
            try {
                maxCalendar = CalendarDay.from(TimeUtils.parseData(maxData));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // This local shadows the String field and reads the long form of the bound.
            long maxData = getArguments().getLong("maxData");
            canBefore = getArguments().getBoolean("canBefore", false);
            if (maxData > 0) {
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(maxData);
                maxCalendar = CalendarDay.from(instance.getTime());
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendarDay = CalendarDay.from(calendar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Anchors the dialog to the bottom at full width with no decor padding.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return inflater.inflate(R.layout.fragment_calendar_picker_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCommit = (TextView) view.findViewById(R.id.tv_commit);

        tvCancel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        calendarView.setCurrentDate(calendarDay);
        calendarView.addDecorator(new EnableOneToTenDecorator());
        // Each selection overwrites calendarDay, so Commit reports the last tapped day or the
        // initial date if none was tapped.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                calendarDay = date;
            }
        });


    }


    class EnableOneToTenDecorator implements DayViewDecorator {
        public EnableOneToTenDecorator() {

        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Example: with a start date on the 10th and a bound on the 20th, only the 21st onward
            // is disabled here.
            if (canBefore) {
                return maxCalendar != null && day.isAfter(maxCalendar);
            }
            // Example: with the same dates, the 9th and the 21st are disabled, while the 10th
            // through the 20th stay enabled.
            return maxCalendar != null && (day.isBefore(calendarDay) || day.isAfter(maxCalendar));
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_commit:
                if (datePickedListener != null) {
                    // The day is converted through its Calendar, so the reported millis fall on
                    // that date in the default time zone.
                    datePickedListener.onDatePicked(calendarDay.getCalendar().getTimeInMillis());
                }
                dismiss();
                break;
        }
    }

    public interface OnDatePickedListener {
        void onDatePicked(long date);
    }
}
