/*
 * Takes a photo of a receipt, uploads it, and reacts to the server's replies. A tap on the camera
 * button checks CAMERA permission through permissionsLauncher. Once it is granted,
 * chooseReceiptImage points the camera at a temp file and starts the capture with request code
 * 112. onActivityResult then runs sendReceiptAndStartRecognize, which scales and rotates the image
 * on a worker thread, encodes it as PNG and passes it to Loaders.sendReceipt with the qrdata and
 * receiptId from the arguments. The SEND_RECEIPT and VALIDATE_RECEIPT events arrive on the main
 * thread; they hide the progress, record the returned id and show messages.
 */
package com.allator.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.FBAEnum;
import com.allator.beans.RecWrapper;
import com.allator.events.BaseEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.components.ContentUriProvider;
import com.allator.ui.components.GlideApp;
import com.allator.ui.dialogs.AppmallDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoTutorialFragment extends BaseFragment {
    private static final String TAG = PhotoTutorialFragment.class.getSimpleName();
    private Unbinder unbinder;
    private NavController navController;
    /**
     * Read from the stored status when the view is created; only a value of 1 makes SEND_RECEIPT
     * count toward validation.
     */
    private int venabled;
    /**
     * Starts from the "repeat" argument and is set by the nothing-recognized dialog; true selects
     * the update endpoint, and in validate it selects the second message.
     */
    private boolean repeat = false;
    private String qrdata;
    private String recdata;
    private String receiptId;
    private Bitmap bitmap;
    /**
     * validate acts only when this reaches 2, and then resets it to 0.
     */
    private int validateCounter = 0;

    @BindView(R.id.imageViewCheck)
    ImageView imageViewCheck;
    /**
     * Holds the file URI handed to the camera, then the URI chosen in onActivityResult; the worker
     * thread reads it while decoding.
     */
    private Uri outputFileUri;
    String mCurrentPhotoPath;

    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    private ActivityResultLauncher<String[]> permissionsLauncher = this.registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            map -> {
                boolean permissionsGranted = true;
                // Access counts as refused only when CAMERA is not granted and a rationale should
                // be shown. If CAMERA was already held, the launch gets an empty array and an
                // empty map; the rationale check is then false and the camera starts.
                if (map.getOrDefault(Manifest.permission.CAMERA, false) == false &&
                (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))) {
                    permissionsGranted = false;
                    showRationale();
                }
                if (permissionsGranted) {
                    chooseReceiptImage();
                }
            }
    );

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_photo_tutorial, container, false);
        unbinder = ButterKnife.bind(this, v);
        Glide.with(this)
                .load(R.drawable.check)
                .into(imageViewCheck);
        Bundle bundle = getArguments();
        if (bundle != null) {
            qrdata = bundle.getString("qrdata");
            repeat = bundle.getBoolean("repeat", false);
            receiptId = bundle.getString("receiptId");
        }
        // The status is read once per view creation, so a change takes effect only when the view
        // is created again.
        venabled = DaoUtils.readStatus().getVenabled();
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        return v;
    }

    private void showRationale() {
        // Clicking the rationale message asks again, which leads back to permissionsLauncher.
        showMessage(getString(R.string.cam_not_availabled), view -> requestPermissions());
    }

    @Override
    public void onDestroyView() {
        // The bitmap is freed before the views are unbound, since nothing shows it once the view
        // is gone.
        recycle();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.imageViewBack)
    public void back() {
        Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment).popBackStack();
    }

    @OnClick(R.id.buttonCameraPhoto)
    public void makePhoto() {
        requestPermissions();
    }

    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        // With no data URI in the result, the photo is taken to be in outputFileUri. With one,
        // outputFileUri is kept only when the action is ACTION_IMAGE_CAPTURE; any other action
        // returns data.getData().
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? outputFileUri : data.getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 112 matches the code used in chooseReceiptImage; a cancelled capture is not
            // RESULT_OK and does nothing.
            if (requestCode == 112) {
                outputFileUri = getPickImageResultUri(data);
                sendReceiptAndStartRecognize();
            }
        }
    }

    private File createImageFile() throws IOException {
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique part between "temp" and ".jpg" inside the app's external
        // pictures folder, so earlier photos are not overwritten.
        File image = File.createTempFile("temp", ".jpg", storageDir);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void chooseReceiptImage() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = createImageFile();
            // The authority is the package name plus ".fileprovider"; the resulting content URI is
            // what the camera app writes the photo to.
            outputFileUri = ContentUriProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", imageFile);
            // If no URI could be made, no capture starts and no message is shown.
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intent, 112);
            }
        } catch (Exception e) {
            // Any failure, such as an IOException creating the file, is logged and shown, and no
            // capture is started.
            Log.e(TAG, e.getMessage(), e);
            parentActivity.showMessage(getString(R.string.error), e.getMessage());
        }
    }

    private void sendReceiptAndStartRecognize() {
        parentActivity.showProgress();
        // Decoding, rotating and PNG encoding run off the main thread. Only the preview load and
        // a failure's message are posted through mHandler.
        new Thread(() -> {
            try {
                Bitmap thumb = Utils.getThumbnail(getContext(), outputFileUri, Utils.getMinDisplaySize(getContext()));
                Bitmap rotated = Utils.rotateImageIfRequired(getContext(), thumb, outputFileUri);
                // rotateImageIfRequired may return the same bitmap; the first one is recycled only
                // when a new one was made, so the kept bitmap is never a recycled one.
                if (!rotated.equals(thumb)) {
                    thumb.recycle();
                }
                bitmap = rotated;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the encoded bytes.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // repeat chooses between the update and send endpoints; receiptId and qrdata come
                // from the arguments or an earlier reply.
                Loaders.sendReceipt(new ByteArrayInputStream(stream.toByteArray()), repeat ? "https://api.mall.example/receipt/update" : "https://api.mall.example/receipt/send", receiptId, qrdata);
                // On success the progress is not hidden here; the SEND_RECEIPT event hides it. The
                // visibility and null checks skip the preview if the view is already gone.
                mHandler.post(() -> {
                    if (isVisible() && imageViewCheck != null) {
                        GlideApp.with(getContext())
                                .load(outputFileUri)
                                .into(imageViewCheck);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An unreadable photo ends the progress with an error, and the photo can be taken
                // again.
                mHandler.post(() -> {
                    parentActivity.hideProgress();
                    parentActivity.showMessage(parentActivity.getString(R.string.error),
                            parentActivity.getString(R.string.bill_sending_error));
                });
            }
        }).start();
    }

    private void validate() {
        // Example: with venabled 1, the first SEND_RECEIPT raises the counter to 1 and nothing
        // happens; the second raises it to 2, the block runs, and the counter returns to 0.
        if (validateCounter == 2) {
            if (recdata == null || recdata.length() == 0) {
                if (!repeat) {
                    AppmallDialog dialog = new AppmallDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("caption", getString(R.string.message));
                    bundle.putString("description", getString(R.string.rec_nothing));
                    dialog.setArguments(bundle);
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming sets repeat, so the next upload goes to the update
                            // endpoint.
                            repeat = true;
                        }
                    });
                    dialog.show(getChildFragmentManager(), "dialog");
                } else {
                    parentActivity.showMessage(getString(R.string.message), getString(R.string.photo_sent_twice));
                }
            } else {
                Loaders.validateReceipt(receiptId, recdata);
                // Both values are cleared after validation is requested, so the next round starts
                // empty.
                recdata = null;
                receiptId = null;
            }
            validateCounter = 0;
        }
    }

    private void recycle() {
        // The null check lets both SEND_RECEIPT and onDestroyView call this; a second call does
        // nothing.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {

        switch (event.getType()) {
            case SEND_RECEIPT: {
                parentActivity.hideProgress();
                recycle();
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.RECEIPT);
                // The id from the reply replaces receiptId; a missing id is reported as a sending
                // error.
                receiptId = event.getBundle().getString("id");
                if (receiptId != null) {
                    if (venabled == 1) {
                        validateCounter++;
                        validate();
                    }
                    AppmallDialog dialog = new AppmallDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("caption", getString(R.string.message));
                    bundle.putString("description", getString(R.string.bill_sent_message));
                    dialog.setArguments(bundle);
                    dialog.setOkListener(view -> {
                        // OK closes the dialog at once and, one second later, pops back to
                        // scanFragment and removes it as well, because inclusive is true.
                        mHandler.postDelayed(() -> {
                            navController.popBackStack(R.id.scanFragment, true);
                            }, 1000
                        );
                        dialog.dismiss();
                    });
                    dialog.show(getChildFragmentManager(), "dialog");
                } else {
                    parentActivity.showMessage(getString(R.string.error), getString(R.string.bill_sending_error));
                }
            } break;
            case VALIDATE_RECEIPT: {
                parentActivity.hideProgress();
                RecWrapper recWrapper = event.getBundle().getParcelable("data");
                if (recWrapper != null) {
                    // A needConfirm of 0 reports success and 2 reports nothing recognized; any
                    // other value only hides the progress.
                    switch (recWrapper.getNeedConfirm()) {
                        case 0: {
                            parentActivity.showMessage(getString(R.string.message), getString(R.string.photo_sent));
                            break;
                        }
                        case 2:
                            parentActivity.showMessage(getString(R.string.error), getString(R.string.rec_nothing_2));
                            break;
                    }
                }
            } break;
        }
    }

    private void requestPermissions() {
        String[] perms = new String[] { Manifest.permission.CAMERA };
        ArrayList<String> perm4req = new ArrayList<>();
        for (String perm: perms) {
            // Only permissions not yet granted are requested; if all are held, the array is empty
            // and the launcher's callback gets an empty map.
            if (ContextCompat.checkSelfPermission(requireContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                perm4req.add(perm);
            }
        }
        String[] permsForRequest = new String[perm4req.size()];
        perm4req.toArray(permsForRequest);
        permissionsLauncher.launch(permsForRequest);
    }
}
