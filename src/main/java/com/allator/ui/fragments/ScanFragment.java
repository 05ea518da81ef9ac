package com.allator.ui.fragments;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.FBAEnum;
import com.allator.beans.UserInfo;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.dialogs.AppmallDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Фрагмент сканирования QR-кодов. В качестве источника данных использует камеру, установленную на устройстве
 * При распознавании QR-кода, в зависимости от типа пользователя, либо вызывает диалог с переходом на страницу с фото-инструкцией,
 * либо отправляет QR-код на проверку на сервер
 * После проверки QR-кода выводит диалог, после подтверждения которого открывает страницу с фото-инструкцией
 * или отправляет QR-код на сервер
 * После отправки QR-кода выводит информационный диалог и возвращает на предыдущую страницу
 * */
public class ScanFragment extends BaseFragment implements ZXingScannerView.ResultHandler {
    private static final String TAG = ScanFragment.class.getName();

    /**
     * Код запроса разрешения на использование камеры
     * */
    private final int RC_CAMERA_PERM = 11111;

    /**
     * Связь с View-компонентом "Сканнер штрих-кодов"
     * */
    private ZXingScannerView mScannerView;

    /**
     * Данные распознанного QR-кода
     * */
    private String scannedQr;

    /**
     * Привязка View-компонентов
     * */
    private Unbinder unbinder;

    private NavController navController;

    /**
     * Set while the camera runs, so that a grant and a resume do not start it twice.
     */
    private boolean cameraStarted;
    /**
     * Hides the nav bar on every creation, including when the user is sent to registration.
     * Without AUTH_KEY no scanner view is created and mScannerView stays null, which is why
     * onPause checks it for null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_scan, container, false);
        unbinder = ButterKnife.bind(this, v);
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        if(UserInfo.AUTH_KEY == null){
            Bundle bundle = new Bundle();
            //навигируемся на страницу регистрации
            navController.navigate(R.id.unauthorizedFragment, bundle);
        } else {
            mScannerView = new ZXingScannerView(getContext());   // Programmatically initialize the scanner view
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            // Only these 2D formats are decoded; codes in any other format are never passed to
            // handleResult.
            List<BarcodeFormat> barCodeFormats = new ArrayList<>();
            barCodeFormats.add(BarcodeFormat.QR_CODE);
            barCodeFormats.add(BarcodeFormat.AZTEC);
            barCodeFormats.add(BarcodeFormat.DATA_MATRIX);
            barCodeFormats.add(BarcodeFormat.MAXICODE);
            mScannerView.setFormats(barCodeFormats);
            ViewGroup contentFrame = v.findViewById(R.id.layoutScanner);
            contentFrame.addView(mScannerView);

            // Runs after the scanner is attached to layoutScanner. If the camera permission is
            // already granted, the camera starts at once; otherwise it starts when EasyPermissions
            // calls this method again after the grant.
            requestPermissions();
        }

        return v;
    }

    public void onResume() {
        super.onResume();
        // Starts the camera again that onPause released. Without the permission nothing is asked
        // here; the grant starts it through requestPermissions.
        if (mScannerView != null && EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA))
            requestPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mScannerView != null) {
            // Releases the camera while the fragment is paused. onResume starts it again.
            mScannerView.stopCamera();           // Stop camera on pause
            cameraStarted = false;
        }

    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void handleResult(Result rawResult) {
        // Stops further results from arriving while the dialog or the server check is pending.
        mScannerView.stopCameraPreview();
        final String qrdata = rawResult.getText();
        if(qrdata != null) {
            // Kept in a field because the VERIFY_QR event carries only a result code; the OK
            // handler in onEvent reads the code from here.
            scannedQr = qrdata;
            AppmallDialog dialog;
            Bundle bundle;
            dialog = new AppmallDialog();
            bundle = new Bundle();
            bundle.putString("caption", getString(R.string.message));
            bundle.putString("description", getString(R.string.scan_success));
            dialog.setArguments(bundle);
            // For vtype 1 the code is confirmed on the device and the user goes to the photo
            // tutorial. For any other vtype it is sent to the server for checking, and the answer
            // arrives as VERIFY_QR in onEvent, which hides the progress shown here.
            if (DaoUtils.loadUserInfo(UserInfo.DEVICE_ID).getVtype() == 1) {
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPhotoFragment(qrdata);
                    }
                });
                dialog.show(getChildFragmentManager(), "dialog");
            } else {
                parentActivity.showProgress();
                try {
                    Loaders.verifyQRData(qrdata);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, rawResult.getText()); // Prints scan results
        Log.i(TAG, rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)


    }

    /**
     * Метод для пропуска сканирования
     * */
    @OnClick(R.id.buttonPassScan)
    public void passScan() {
        navController.navigate(R.id.photoTutorialFragment);
    }

    /**
     * Метод для переключения на страницу с фото-инструкцией
     * @param qrData данные QR-кода
     * */
    private void startPhotoFragment(String qrData) {
        // These arguments are set only after a scan; passScan opens the same page with no
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putString("qrdata", qrData);
        bundle.putBoolean("afterScan", true);
        navController.navigate(R.id.photoTutorialFragment, bundle);
    }

    /**
     * Метод, который обрабатывает свои события и соответствующие сообщения из шины
     * @param event событие шины
     * */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Hides progress for every bus event, including types this switch ignores.
        parentActivity.hideProgress();
        switch (event.getType()) {
            // Событие проверки QR-кода
            case VERIFY_QR:
                // A missing "res" counts as 0. 0 means confirmation is needed, so the user goes to
                // the photo tutorial; any other value sends the stored QR straight to the server.
                final int res = event.getBundle().getInt("res", 0);
                AppmallDialog dialog = new AppmallDialog();
                Bundle bundle = new Bundle();
                bundle.putString("caption", getString(R.string.message));
                bundle.putString("description", res == 0 ? getString(R.string.scan_success_w_confirm) : getString(R.string.scan_success_wout_confirm));
                dialog.setArguments(bundle);
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (res == 0)
                            // В случае необходимости подтверждения переключаемся на страницу с фото-инструкцией
                            startPhotoFragment(scannedQr);
                        else {
                            // иначе отправляем QR-код на сервер
                            parentActivity.showProgress();
                            if (scannedQr != null)
                                Loaders.sendQRData(scannedQr);
                        }

                    }
                });
                dialog.show(getChildFragmentManager(), "dialog");
                break;
            // Событие отправки QR-кода
            case SEND_QR:
                // A returned id means the send succeeded: analytics are logged, then a dialog
                // whose OK returns to the previous page. No id shows an error instead.
                String qrcode_id = event.getBundle().getString("id");
                if (qrcode_id != null) {
                    Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.SCAN);
                    dialog = new AppmallDialog();
                    bundle = new Bundle();
                    bundle.putString("caption", getString(R.string.message));
                    bundle.putString("description", getString(R.string.qr_sent_message));
                    dialog.setArguments(bundle);
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // После успешной отправки возвращаемся на предыдущую страницу
                            navController.popBackStack();
                        }
                    });
                    dialog.show(getChildFragmentManager(), "dialog");

                } else {
                    parentActivity.showError(getString(R.string.qr_sent_error), true);
                }
                break;
            default:
                //do nothing
                break;
        }
    }

    @OnClick(R.id.imageViewBack)
    public void back(){
        navController.navigateUp();
    }

    /**
     * Метод для проверки разрешения на использование устройства захвата изображений (камеры)
     * */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void requestPermissions() {
        // проверка истоников захвата изображения
        String[] perms = { Manifest.permission.CAMERA };
        // @AfterPermissionGranted re-runs this method after a grant only for RC_CAMERA_PERM, so
        // the request must use that same code.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // Have permission, do the thing!
            if (!cameraStarted) mScannerView.startCamera();          // Start camera
            cameraStarted = true;

        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this, getString(R.string.cam_not_availabled),
                    RC_CAMERA_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result must be forwarded, or the @AfterPermissionGranted callback never fires.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
