/*
 * Shows the stored parking spot ("parkingNumber") and how long the car has been parked since the
 * stored "parkingStart", with buttons to go on to the ticket scan or back. The view is built once
 * in onCreateView. The elapsed time is worked out again in every onResume, so it is current
 * whenever the screen comes back to the front.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.Utils;

/**
 * The saved parking spot ("parkingNumber") and how long the car has stood there since
 * "parkingStart"; leads to the ticket scan.
 */
public class ParkingCurrentFragment extends BaseFragment {
    private NavController navController;
    private ImageView imageViewTitle;
    private TextView textViewTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_current, container, false);
        // The NavController is looked up from the activity's nav host, not from this view, so both
        // click handlers below can use it.
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        imageViewTitle = view.findViewById(R.id.imageViewTitle);
        textViewTime = view.findViewById(R.id.textViewTime);
        ((TextView) view.findViewById(R.id.textViewNumber)).setText(Utils.loadString(getContext(), "parkingNumber"));
        view.findViewById(R.id.textViewPay).setOnClickListener(v -> navController.navigate(R.id.parkingScanFragment));
        view.findViewById(R.id.imageViewBack).setOnClickListener(v -> navController.popBackStack());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).load(R.drawable.parking_title).into(imageViewTitle);
        // Integer division keeps whole minutes and drops the rest: 8,100,000 ms gives 135 minutes,
        // which the next line passes as 2 hours (135 / 60) and 15 minutes (135 % 60).
        long minutes = (System.currentTimeMillis() - Utils.loadLong(getContext(), "parkingStart")) / DateUtils.MINUTE_IN_MILLIS;
        textViewTime.setText(getString(R.string.parking_duration, minutes / 60, minutes % 60));
    }
}
