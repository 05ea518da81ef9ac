package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.ParkingCost;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The paid parking ticket of the "data" argument (a ParkingCost). Back, here and on the device,
 * returns to the menu (MainActivity.onBackPressed).
 */
public class ParkingPaidFragment extends BaseFragment {
    private ImageView imageViewTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_paid, container, false);
        imageViewTitle = view.findViewById(R.id.imageViewTitle);
        ParkingCost cost = getArguments().getParcelable("data");
        ((TextView) view.findViewById(R.id.textViewTicket)).setText(
                getString(R.string.parking_ticket, Utils.loadString(getContext(), "ticket")));
        ((TextView) view.findViewById(R.id.textViewSum)).setText(getString(R.string.parking_paid_sum, cost.getCost()));
        if (cost.getEntered() != null) {
            ((TextView) view.findViewById(R.id.textViewDate)).setText(
                    new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(cost.getEntered()));
        }
        view.findViewById(R.id.imageViewBack).setOnClickListener(v -> parentActivity.onBackPressed());
        // The parking ends here: the spot is forgotten, so the menu's parking records a new one.
        Utils.removeKey(getContext(), "parkingNumber");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).load(R.drawable.parking_title).into(imageViewTitle);
    }
}
