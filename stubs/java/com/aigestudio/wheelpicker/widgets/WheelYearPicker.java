// Stand-in for AigeStudio's WheelPicker library (cn.aigestudio.wheelpicker), which no registry here
// serves: a wheel of years (Integer) from 1000 to its end year, starting at the current year or
// the end year, whichever is earlier.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelYearPicker extends WheelPicker {
    private static final int YEAR_START = 1000;

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setYearEnd(3000);
    }

    public void setYearEnd(int end) {
        List<Integer> years = new ArrayList<>();
        for (int year = YEAR_START; year <= end; year++) {
            years.add(year);
        }
        setData(years);
        setSelectedItemPosition(Calendar.getInstance().get(Calendar.YEAR) - YEAR_START);
    }

    public int getSelectedYear() {
        return (Integer) getData().get(getCurrentItemPosition());
    }
}
