/*
 * Scans a parking ticket barcode with the camera and routes the user by the ticket's payment
 * status. onCreateView builds a ZXingScannerView limited to ITF codes and adds it to
 * layoutScanner. onResume starts the camera once CAMERA permission is held, and onPause stops it.
 * handleResult pauses the preview, checks the code, stores it and asks Loaders for the parking
 * cost. The reply comes back as a PARKING_COST event on the main thread, which either shows an
 * error or navigates by status. The preview stays stopped until a bad code or a dismissed error
 * resumes it.
 */
package com.allator.ui.fragments;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.PaidStatus;
import com.allator.beans.ParkingCost;
import com.allator.events.BaseEvent;
import com.allator.repository.http.Loaders;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ParkingScanFragment extends BaseFragment implements ZXingScannerView.ResultHandler {
    private static final String TAG = ParkingScanFragment.class.getName();
    private Unbinder unbinder;
    private NavController navController;
    private ZXingScannerView mScannerView;
    private String QR;
    private final int RC_CAMERA_PERM = 11111;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_parking_scan, container, false);
        unbinder = ButterKnife.bind(this, v);
        // The controller comes from the host activity's nav_host_fragment, not from this
        // fragment's own view.
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        mScannerView = new ZXingScannerView(getContext());
        mScannerView.setResultHandler(this);
        List<BarcodeFormat> formats = new ArrayList<>();
        // With ITF as the only format, any other barcode type in the frame produces no result.
        formats.add(BarcodeFormat.ITF);
        mScannerView.setFormats(formats);
        ViewGroup viewGroup = v.findViewById(R.id.layoutScanner);
        viewGroup.addView(mScannerView);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks the permission again: if held, the camera starts now; if not, the
        // request is shown and a grant reruns requestPermissions.
        requestPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void handleResult(Result result) {
        // Stopping the preview first keeps further frames from being decoded while this result is
        // handled.
        mScannerView.stopCameraPreview();
        String ticket = result.getText();
        // a parking ticket code is exactly 18 characters long
        if (ticket == null || ticket.length() != 18) {
            // Passing this registers the handler again, so the next decoded frame reaches
            // handleResult.
            mScannerView.resumeCameraPreview(this);
            Log.i(TAG, "----- wrong ticket------   " + ticket);
        } else {
            Log.i(TAG, "----- ticket------   " + ticket);
            // The ticket is saved under the key "ticket" before the cost request, so it is kept
            // even if the request fails.
            Utils.storeString(getContext(), "ticket", ticket);
            // The progress shown here is hidden in onEvent, which hides it before looking at the
            // event type.
            parentActivity.showProgress();
            Loaders.loadParkingCost(ticket);
        }
    }

    @OnClick(R.id.buttonPassScan)
    public void passScan() {
        // Pops every destination above menuFragment and leaves menuFragment itself on top, because
        // inclusive is false.
        navController.popBackStack(R.id.menuFragment, false);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        parentActivity.hideProgress();
        switch (event.getType()) {
            case PARKING_COST: {
                // An "error" string in the bundle takes precedence; the "data" parcelable is read
                // only when no error is present.
                String error = event.getBundle().getString("error");
                if (error != null) {
                    parentActivity.showError(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing the error resumes scanning, because the preview was
                            // stopped in handleResult.
                            mScannerView.resumeCameraPreview(ParkingScanFragment.this);
                        }
                    });
                } else {
                    ParkingCost cost = event.getBundle().getParcelable("data");
                    // PaidStatus.valueOf needs the status text to match a constant name exactly;
                    // for example "refill" goes to parkingPayFragment, and unknown text throws
                    // IllegalArgumentException. The whole event bundle becomes the next screen's
                    // arguments.
                    switch (PaidStatus.valueOf(cost.getStatus())) {
                        case paid:
                            navController.navigate(R.id.parkingPaidFragment, event.getBundle());
                            break;
                        case refill:
                            navController.navigate(R.id.parkingPayFragment, event.getBundle());
                            break;
                        case pending:
                            parentActivity.showMessage(getString(R.string.pay_pending), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // For a pending payment, the message's click leaves this
                                    // screen instead of resuming the scanner.
                                    navController.popBackStack();
                                }
                            });
                    }
                }
            }
            break;
        }
    }

    @OnClick(R.id.imageViewBack)
    public void back() {
        navController.popBackStack();
    }

    /**
     * EasyPermissions calls this method again after the user grants the request made with
     * RC_CAMERA_PERM, and that call starts the camera.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void requestPermissions() {
        String[] perms = { Manifest.permission.CAMERA };
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            mScannerView.startCamera();
        } else {
            // The string given here is the rationale text shown with the permission request.
            EasyPermissions.requestPermissions(this, getString(R.string.cam_not_availabled) , RC_CAMERA_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers the @AfterPermissionGranted
        // rerun.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
