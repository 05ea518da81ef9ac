// Stand-in for AigeStudio's WheelPicker library (cn.aigestudio.wheelpicker), which no registry here
// serves: a wheel of the days (Integer) of the current month, starting at today, or of the month
// setYearAndMonth names.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelDayPicker extends WheelPicker {

    public WheelDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        setYearAndMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        setSelectedItemPosition(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /** Takes the days of that month (1-12) of that year; a selected day past its end moves to the last day. */
    public void setYearAndMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            days.add(day);
        }
        setData(days);
    }

    public int getSelectedDay() {
        return (Integer) getData().get(getCurrentItemPosition());
    }
}
