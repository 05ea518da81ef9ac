// Stand-in for AigeStudio's WheelPicker library (cn.aigestudio.wheelpicker), which no registry here
// serves: a wheel of the days (Integer) of the current month, starting at today.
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
        List<Integer> days = new ArrayList<>();
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            days.add(day);
        }
        setData(days);
        setSelectedItemPosition(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public int getSelectedDay() {
        return (Integer) getData().get(getCurrentItemPosition());
    }
}
