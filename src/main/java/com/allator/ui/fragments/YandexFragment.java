/*
 * Shows a payment confirmation page in a WebView, loaded from the URL in the "confirmation"
 * argument. Each resource the page loads is inspected, and the first one whose URL contains
 * "success" starts a parking-cost request for the ticket stored under "ticket". The checking flag
 * blocks further requests until the PARKING_COST event returns on the main thread. If the returned
 * status is refill, the screen pops back; if it is paid or pending, the app navigates to
 * parkingPaidFragment with the cost.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.PaidStatus;
import com.allator.beans.ParkingCost;
import com.allator.beans.PayConfirmation;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.http.Loaders;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YandexFragment extends BaseFragment {

    private static final String TAG = YandexFragment.class.getName();

    @BindView(R.id.webView)
    WebView webView;
    private NavController navController;
    private Unbinder unbinder;
    /**
     * Read from local storage when the view is created. checkStatus sends it with each cost
     * request.
     */
    private String ticket;
    /**
     * Set while a status request is out, so the other resources of the success page ask no
     * second time.
     */
    private boolean checking;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_yandex, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        // The confirmation page may run scripts and open windows without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.i(TAG, "override " + request.getUrl().toString());
                // Returning false lets the WebView follow every navigation itself. This override
                // only logs the URL.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.i(TAG, "on load " + url);
                // Any resource whose URL contains "success" starts a status check, unless one is
                // out already, and the default handling is skipped for that resource.
                if (url.contains("success")) checkStatus();
                else super.onLoadResource(view, url);
            }
        });

        ticket = Utils.loadString(getContext(), "ticket");
        // Requires a non-null arguments bundle. If it has no "confirmation" entry, no URL is
        // loaded and the WebView stays blank.
        PayConfirmation confirmation = getArguments().getParcelable("confirmation");
        if (confirmation != null) {
            webView.loadUrl(confirmation.getConfirmationUrl());
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the navigation bar stays hidden when returning to this
        // screen.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }

    private void checkStatus() {
        // checking is cleared only when a PARKING_COST event arrives. For example, if the success
        // page loads two matching resources, only one request is sent.
        if (checking) return;
        checking = true;
        // The progress display and the request are posted to mHandler rather than run inside the
        // WebView callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                parentActivity.showProgress();
                Loaders.loadParkingCost(ticket);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Runs before the type check, so an event of any type ends the progress display.
        parentActivity.hideProgress();
        Bundle bundle = new Bundle();
        switch (event.getType()) {
            case PARKING_COST:
                // The flag is cleared before the error check, so even a failed check lets the next
                // "success" resource try again.
                checking = false;
                String error = event.getBundle().getString("error");
                // When the response carries an error, it is shown and no navigation happens.
                if (error != null) {
                    parentActivity.showError(error, true);
                    return;
                }
                ParkingCost cost = event.getBundle().getParcelable("data");
                bundle.putParcelable("data", cost);
                // The status string must exactly match the name of a PaidStatus constant.
                // Constants other than the three listed here fall through and do nothing.
                PaidStatus paidStatus = PaidStatus.valueOf(cost.getStatus());
                switch (paidStatus) {
                    case refill:
                        // refill returns to the previous screen.
                        navController.popBackStack();
                        break;
                    case paid:
                    case pending:
                        // The next screen reads the cost from the "data" key in this bundle.
                        navController.navigate(R.id.parkingPaidFragment, bundle);
                        break;
                }
                break;
        }
    }
}
