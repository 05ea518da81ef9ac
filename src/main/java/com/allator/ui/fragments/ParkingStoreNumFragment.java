/*
 * Lets the user pick a parking spot on four wheels and saves it with the start time before opening
 * the current-parking screen. The wheels are a level from P1 to P3, a letter from A to Z, and two
 * digits from 1 to 9. onCreateView fills the three lists and hands them to the pickers. park reads
 * each picker's position back through the same lists.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aigestudio.wheelpicker.WheelPicker;
import com.allator.R;
import com.allator.Utils;
import com.allator.ui.components.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class ParkingStoreNumFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.ParkingStoreNumFragment";
    private NavController navController;
    private Unbinder unbinder;

    @BindView(R.id.pickerLevel)
    WheelPicker pickerLevel;
    @BindView(R.id.pickerLetter)
    WheelPicker pickerLetter;
    @BindView(R.id.pickerNum1)
    WheelPicker pickerNum1;
    @BindView(R.id.pickerNum2)
    WheelPicker pickerNum2;
    @BindView(R.id.imageViewTitle)
    ImageView imageViewTitle;

    /**
     * These lists are both the pickers' data and the lookup used in park, so index i in a list is
     * always the item at picker position i.
     */
    private List<String> levels = new ArrayList<>();
    private List<String> letters = new ArrayList<>();
    private List<String> nums = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_parking_choose, container, false);
        unbinder = ButterKnife.bind(this, v);
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        // A view made again for the same fragment fills the lists anew.
        levels.clear();
        letters.clear();
        nums.clear();
        // A single loop fills nums with "1" to "9" and, for i from 1 to 3, levels with "P1" to
        // "P3"; zero is never offered as a digit.
        for (int i = 1; i <= 9; i++) {
            nums.add(i + "");
            if (i < 4) {
                levels.add("P" + i);
            }
        }
        // letters 'A'..'Z'
        for (int i = 65; (char)i < 91; i++) {
            letters.add(new String(new char[]{(char)i}));
        }
        pickerLevel.setData(levels);
        pickerLetter.setData(letters);
        pickerNum1.setData(nums);
        pickerNum2.setData(nums);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title image is loaded again on every resume, not only when the view is created.
        GlideApp.with(this).load(R.drawable.parking_title).into(imageViewTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.textViewPark)
    public void park() {
        // Example: positions 1, 2, 0 and 4 give "P2" + two spaces + "C" + "1" + "5", which is "P2
        // C15".
        String parkingnum = levels.get(pickerLevel.getCurrentItemPosition()) + "  " +
                letters.get(pickerLetter.getCurrentItemPosition()) +
                nums.get(pickerNum1.getCurrentItemPosition()) +
                nums.get(pickerNum2.getCurrentItemPosition());
        Utils.storeString(getContext(), "parkingNumber", parkingnum);
        // The start time is stored as milliseconds since the epoch, next to the spot number,
        // before navigating.
        Utils.storeLong(getContext(), "parkingStart", System.currentTimeMillis());
        navController.navigate(R.id.parkingCurrentFragment);
    }

    @OnClick(R.id.imageViewBack)
    public void back() {
        navController.popBackStack();
    }
}
