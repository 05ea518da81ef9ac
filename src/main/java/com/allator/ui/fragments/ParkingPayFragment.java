/*
 * Shows an unpaid parking ticket: the sum and entry time come from the ParkingCost passed as
 * "data", and the ticket and spot come from stored values. The user pays it with points or with
 * money. Both buttons show the activity's progress and send the stored ticket through Loaders. The
 * result arrives as a bus event in onEvent on the main thread, which hides the progress and then
 * either shows the bundle's error or moves to the next screen with that same bundle.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.ParkingCost;
import com.allator.events.BaseEvent;
import com.allator.repository.http.Loaders;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The unpaid parking ticket of the "data" argument (a ParkingCost): what is to pay, when the car
 * came in and the saved spot. Points pay at once and open the paid screen; money opens the
 * payment page (YandexFragment) with the server's PayConfirmation.
 */
public class ParkingPayFragment extends BaseFragment {
    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView, so the bound views are not
     * held once the view is destroyed.
     */
    private Unbinder unbinder;
    private NavController navController;
    /**
     * Read once each time the view is created and shared by both pay requests, so a payment names
     * the ticket that was stored when this view was built.
     */
    private String ticket;

    @BindView(R.id.imageViewTitle)
    ImageView imageViewTitle;
    @BindView(R.id.textViewSum)
    TextView textViewSum;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.textViewTime)
    TextView textViewTime;
    @BindView(R.id.textViewMark)
    TextView textViewMark;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_parking_pay, container, false);
        // Binding must come before any use of the @BindView fields below, or they are still null.
        unbinder = ButterKnife.bind(this, v);
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        // ParkingScanFragment stored the ticket before it asked for the cost.
        ticket = Utils.loadString(getContext(), "ticket");
        ParkingCost cost = getArguments().getParcelable("data");
        textViewSum.setText(getString(R.string.parking_sum, cost.getToPay()));
        // Date and time are filled only when the cost has an entry time; otherwise both fields
        // keep what the layout gives them.
        if (cost.getEntered() != null) {
            textViewDate.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(cost.getEntered()));
            textViewTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(cost.getEntered()));
        }
        textViewMark.setText(Utils.loadString(getContext(), "parkingNumber"));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).load(R.drawable.parking_title).into(imageViewTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.textViewPayMoney)
    public void payMoney() {
        // The progress stays up until onEvent handles PARK_PAID or PARK_PAY_CONFIRM, and both of
        // those cases hide it.
        parentActivity.showProgress();
        Loaders.payParkingMoney(ticket);
    }

    @OnClick(R.id.textViewPayBalls)
    public void payBalls() {
        parentActivity.showProgress();
        Loaders.payParkingBalls(ticket);
    }

    @OnClick(R.id.imageViewBack)
    public void back() {
        navController.popBackStack();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        // Only the two payment results are handled here; any other event type passes through the
        // switch and is ignored.
        switch (event.getType()) {
            case PARK_PAID: {
                parentActivity.hideProgress();
                String error = event.getBundle().getString("error");
                // A non-null "error" string in the bundle marks a failed payment. The screen does
                // not navigate in that case, so it stays where it is.
                if (error != null) {
                    parentActivity.showError(error, true);
                } else {
                    // {data}: the ticket's ParkingCost after the payment
                    navController.navigate(R.id.parkingPaidFragment, event.getBundle());
                }
            }
            // Without this break, PARK_PAID would fall into the PARK_PAY_CONFIRM case, hide the
            // progress again and navigate a second time.
            break;
            case PARK_PAY_CONFIRM: {
                parentActivity.hideProgress();
                String error = event.getBundle().getString("error");
                if (error != null) {
                    parentActivity.showError(error, true);
                } else {
                    // {confirmation}: the PayConfirmation whose page YandexFragment opens
                    navController.navigate(R.id.yandexFragment, event.getBundle());
                }
            }
            // Ends the last case, so control leaves the switch here.
            break;
        }
    }
}
