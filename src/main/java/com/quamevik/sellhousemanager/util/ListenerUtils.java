/*
 * Attaches click listeners that open either a date picker or a single-choice list dialog and pass
 * the user's pick to a callback. Both list variants keep the selected index in the clicked view's
 * tag, seeding it with -1 on the first click, so reopening the dialog preselects the last choice
 * and getTagValue can read it back. Dialogs are shown through the activity's support
 * FragmentManager under the caller's tag, via VdsAgent so the GrowingIO SDK records them. Binding
 * the same view again replaces its previous click listener.
 */
package com.quamevik.sellhousemanager.util;

import android.support.annotation.ArrayRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.service.ICalenderCallback;
import com.quamevik.sellhousemanager.service.IOptionListCallback;
import com.quamevik.sellhousemanager.ui.fragment.CalendarPickerDialogFragment;
import com.quamevik.sellhousemanager.ui.fragment.SimpleOptionListDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

public class ListenerUtils {


    /**
     * Captured once when the class is initialized, so every date picker opened here starts from
     * that same instant, not from the moment of the click.
     */
    private static final long date= Calendar.getInstance().getTimeInMillis();

    /**
     * 绑定选日期的Dialog
     */
    public static void bindCalenderListener(final View view, final FragmentActivity activity, final String tag, final ICalenderCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                CalendarPickerDialogFragment calendarPickerDialogFragment =  CalendarPickerDialogFragment.newInstance(date);
                // The picker's listener is adapted to ICalenderCallback, and the chosen time in
                // milliseconds is passed through unchanged.
                calendarPickerDialogFragment.setOnDatePickedListener(new CalendarPickerDialogFragment.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(long timeMillis) {
                        callback.onDatePicked(timeMillis);
                    }
                });
                VdsAgent.showDialogFragment(calendarPickerDialogFragment, activity.getSupportFragmentManager(), tag);
            }
        });
    }

    /**
     * 绑定选日期的Dialog
     */
    public static void bindCalenderListener(final View view, final FragmentActivity activity, final String tag, final TextView endData, final ICalenderCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // This variant also passes endData's tag, read as a String at click time, so the
                // dialog gets whatever value the caller last stored on that view.
                CalendarPickerDialogFragment calendarPickerDialogFragment =  CalendarPickerDialogFragment.newInstance(date,(String) endData.getTag());
                calendarPickerDialogFragment.setOnDatePickedListener(new CalendarPickerDialogFragment.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(long timeMillis) {
                        callback.onDatePicked(timeMillis);
                    }
                });
                VdsAgent.showDialogFragment(calendarPickerDialogFragment, activity.getSupportFragmentManager(), tag);
            }
        });
    }

    /**
     * 绑定选单个条目的Dialog
     *
     * @param rawId     字符串数组资源id
     */
    public static void bindOptionListDialogListener(final View view, final FragmentActivity activity, final String viewTitle, final
    String tag, @ArrayRes final int rawId, final IOptionListCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Object tagValue = view.getTag();
                // An untagged view gets -1, meaning nothing is selected yet, so the int unboxing
                // on the next call never meets null.
                if (tagValue == null) {
                    view.setTag(new Integer(-1));
                }
                // The options are loaded from resources on each click rather than once at bind
                // time.
                final String[] data = activity.getResources().getStringArray(rawId);
                SimpleOptionListDialogFragment listDialogFragment = SimpleOptionListDialogFragment.newInstance(viewTitle, data, (int) view.getTag());
                listDialogFragment.setSelectedListener(new SimpleOptionListDialogFragment.OnItemSelctedListener() {
                    @Override
                    public void onItemSelected(int candidateIndex) {

                        // The index is stored before the callback runs, so a callback that calls
                        // getTagValue already sees the new choice.
                        view.setTag(new Integer(candidateIndex));
                        // The callback receives the option text, not its index.
                        callback.onOptionListChecked(data[candidateIndex]);
                    }
                });
                VdsAgent.showDialogFragment(listDialogFragment, activity.getSupportFragmentManager(), tag);
            }

        });
    }

    public static void bindOptionListDialogListener(final View view, final FragmentActivity activity, final String
            viewTitle, final String tag, final SimpleOptionListDialogFragment.ISimpleListEntity[] entityList, final IOptionListCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no entities yet, the click shows a toast and opens nothing, leaving the tag
                // unchanged.
                if (entityList == null || entityList.length == 0) {
                    VdsAgent.showToast(Toast.makeText(activity, "正在加载银行数据，请稍后", Toast.LENGTH_SHORT));
                    return;
                }

                Object tagValue = view.getTag();
                if (tagValue == null) {
                    view.setTag(new Integer(-1));
                }
                SimpleOptionListDialogFragment listDialogFragment = SimpleOptionListDialogFragment.newInstance(viewTitle,
                        entityList, (int) view.getTag()
                );
                listDialogFragment.setSelectedListener(new SimpleOptionListDialogFragment.OnItemSelctedListener() {
                    @Override
                    public void onItemSelected(int candidateIndex) {
                        view.setTag(new Integer(candidateIndex));
                        // The callback receives the entity's display value rather than the index.
                        callback.onOptionListChecked(entityList[candidateIndex].getDisplayValue());
                    }
                });
                VdsAgent.showDialogFragment(listDialogFragment, activity.getSupportFragmentManager(), tag);
            }
        });
    }

    /**
     * Returns the index stored by the list dialogs, or -1 when nothing has been chosen; a tag that
     * is not an Integer throws ClassCastException.
     */
    public static Integer getTagValue(View view) {
        Object tag = view.getTag();
        tag = tag == null ? -1 : (Integer) tag;
        return (Integer) tag;
    }
}
