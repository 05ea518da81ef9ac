/*
 * Lets the user pick a date from month, day and year wheels, with the latest year limited to the
 * current year minus a minimum age. Each wheel's listener updates its own field. Month and year
 * changes also run fitDay. Every change then rebuilds result as day.month.year text. Ok sends
 * result under "date" through the receiver from the arguments with code 0, then dismisses.
 */
package com.allator.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDayPicker;
import com.aigestudio.wheelpicker.widgets.WheelYearPicker;
import com.allator.R;
import com.allator.Utils;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    /**
     * This is the argument key for the minimum age; when it is absent, 18 is used.
     */
    public static String MIN_AGE = "min_age";

    private int minAge = 18;
    private ResultReceiver receiver;
    private int day;
    private int month;
    private int year;
    /**
     * Holds the last formatted date and is kept current by the wheel listeners and by the initial
     * setup at the end of onCreateView.
     */
    private String result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        receiver = bundle.getParcelable("receiver");

        minAge = bundle.getInt(MIN_AGE, 18);

        View view = inflater.inflate(R.layout.dialog_date_picker, null, false);

        View.OnClickListener clickListener = v -> {
            // The returned string is discarded here, so what is sent is result as last set by a
            // listener or by the setup.
            calcDate();
            Bundle b = new Bundle();
            b.putString("date", result);
            receiver.send(0, b);
            dismiss();
        };

        TextView ok = view.findViewById(R.id.buttonOK);
        ok.setOnClickListener(clickListener);

        WheelPicker pickerMonth = view.findViewById(R.id.pickerMonth);
        WheelDayPicker pickerDay = view.findViewById(R.id.pickerDay);
        WheelYearPicker pickerYear = view.findViewById(R.id.pickerYear);

        String[] arrayMonth = getResources().getStringArray(R.array.months);
        // Only the wheel's position is set to the current month; the month field itself is read
        // from the wheel's text further down.
        pickerMonth.setSelectedItemPosition(Calendar.getInstance().get(Calendar.MONTH));
        pickerMonth.setOnItemSelectedListener((picker, data, position) -> {
            // The month comes from matching the selected item's text against the months array,
            // plus one, so the first entry gives 1; the wheel's items must match that array.
            month = Utils.getPosByValue(arrayMonth, (String) data) + 1;
            fitDay(pickerDay);
            result = calcDate();
        });

        pickerDay.setOnItemSelectedListener((picker, data, position) -> {
            day = (Integer) data;
            result = calcDate();
        });

        pickerYear.setOnItemSelectedListener((picker, data, position) -> {
            year = (Integer) data;
            fitDay(pickerDay);
            result = calcDate();
        });

        // For example, in 2024 with minAge 18 the latest selectable year is 2006.
        pickerYear.setYearEnd(Calendar.getInstance().get(Calendar.YEAR) - minAge);

        // The fields are seeded from the wheels' current selections, so ok gives a full date even
        // if no wheel was moved.
        month = Utils.getPosByValue(arrayMonth, (String) pickerMonth.getData().get(pickerMonth.getSelectedItemPosition()));
        month += 1;
        day = pickerDay.getSelectedDay();
        year = pickerYear.getSelectedYear();
        fitDay(pickerDay);
        result = calcDate();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        final Dialog dialog = getDialog();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = Math.min(size.x, size.y) * 3 / 4;

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /** The day wheel takes the month's days; a day past its end becomes the last one. */
    private void fitDay(WheelDayPicker pickerDay) {
        pickerDay.setYearAndMonth(year, month);
        // For example, day 31 after switching to a month whose wheel holds 30 items becomes 30.
        day = Math.min(day, pickerDay.getData().size());
    }

    private String calcDate() {
        // Day and month are zero-padded to two digits and the year is not, so day 5, month 3 and
        // year 1999 give "05.03.1999".
        String dayStr = day < 10 ? "0" : "";
        dayStr += day;
        String monthStr = month < 10 ? "0" : "";
        monthStr += month;

        return dayStr + "." + monthStr + "." + year;
    }
}
