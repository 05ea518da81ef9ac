/*
 * Lets a user send feedback made of an email, a message, a chosen feedback type and any number of
 * attached images. onCreateView binds the views, fills in the email from stored user info when a
 * session exists, and sets up a popup list of types and a horizontal image strip. onResume asks
 * MainLoaders for the types, which arrive in onLoadEvent. Adding a photo first checks permissions,
 * then opens a chooser that offers camera apps and a document picker, and onActivityResult appends
 * the returned Uris. sendFeed opens a stream for each Uri and passes them to MainLoaders, and a
 * FEED_SEND event then shows a thank-you dialog that goes back. uriList is shared by the image
 * adapter, its removal callback, the picker result and sending.
 */
package com.allator.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.beans.FeedBackType;
import com.allator.beans.UserInfo;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.events.FeedBackEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.MainLoaders;
import com.allator.ui.adapters.FeedImageAdapter;
import com.allator.ui.components.ContentUriProvider;
import com.allator.ui.dialogs.AppmallDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class FeedbackFragment extends BaseFragment {
    /**
     * Log tag used by the error paths in chooseSource.
     */
    private final String TAG = "FeedbackFragment";

    private Unbinder unbinder;

    @BindView(R.id.editTextEmail)
    EditText editTextEmail;
    @BindView(R.id.editTextMessage)
    EditText editTextMessage;
    @BindView(R.id.textPickerType)
    TextView textPickerType;
    @BindView(R.id.textViewMessageType)
    TextView textViewMessageType;
    @BindView(R.id.recyclerViewImages)
    RecyclerView recyclerView;
    @BindView(R.id.buttonSend)
    View buttonSend;

    /**
     * The ArrayAdapter below is built over this same list, so onLoadEvent refills it in place and
     * then notifies the adapter instead of replacing the reference.
     */
    private List<FeedBackType> types;
    private ListPopupWindow listPopupWindow;
    private ArrayAdapter<FeedBackType> adapter;
    private NavController navController;

    /**
     * Uris of the attached images in display order; FeedImageAdapter is built on this list, so an
     * index here equals an adapter position.
     */
    private List<Uri> uriList;
    private List<Bitmap> bitmapList;
    private FeedImageAdapter imageAdapter;

    /**
     * Type id sent with the feedback; 0 means nothing chosen yet, and onLoadEvent then replaces it
     * with the first loaded type.
     */
    private int selectedFeedTypeId;



    @Override
    public void onDestroyView() {
        // Clears the bound view fields and click listeners before the view is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v =  inflater.inflate(R.layout.fragment_feedback, container, false);
        unbinder = ButterKnife.bind(this,v);
        // Found through the host activity's nav_host_fragment; onBack uses it to pop this screen.
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        uriList = new ArrayList<>();

           try {
               // The email is prefilled only when an auth key is held and the MSISDN is positive;
               // the stored user info is looked up by device id.
               if(UserInfo.AUTH_KEY!=null && UserInfo.MSISDN>0){
                   UserInfo userInfo = DaoUtils.loadUserInfo(UserInfo.DEVICE_ID);
                   editTextEmail.setText(userInfo.getEmailNew());
               }

               listPopupWindow = new ListPopupWindow(getContext());
               types = new ArrayList<>();

               // Each type is shown by its toString in a one-line row, the same text that is
               // copied to textPickerType on selection.
               adapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_list_item_1,types);
               listPopupWindow.setAdapter(adapter);
               listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                   @Override
                   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                       // The id is what gets sent, and the label only shows the choice.
                       selectedFeedTypeId = adapter.getItem(position).getId();
                       textPickerType.setText(adapter.getItem(position).toString());
                       listPopupWindow.dismiss();
                   }
               });

               LinearLayoutManager llm = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
               recyclerView.setLayoutManager(llm);
               // The ResultReceiver is how the adapter asks for a removal: resultCode carries the
               // position, so the list and the adapter drop the same index. For example, with
               // three images a resultCode of 1 removes the second one.
               imageAdapter = new FeedImageAdapter(uriList, new ResultReceiver(mHandler) {
                   @Override
                   protected void onReceiveResult(int resultCode, Bundle resultData) {
                       uriList.remove(resultCode);
                       imageAdapter.notifyItemRemoved(resultCode);
                       buttonSend.setBackgroundColor(getResources()
                               .getColor(R.color.colorAccent));
                   }
               });
               recyclerView.setAdapter(imageAdapter);
        } catch (Exception e) {
               parentActivity.showMessage(getString(R.string.error),getString(R.string.request_to_developer));
        }
        // Created here for every new view; nothing else in this class reads it.
        bitmapList = new ArrayList<>();
        return v;
    }



    @Override
    public void onResume() {
        super.onResume();
        parentActivity.showProgress();
        // Types are reloaded on every resume, and the progress shown here stays until onLoadEvent
        // hides it.
        MainLoaders.loadFeedbackTypes();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack(){
        navController.popBackStack();

    }

    @OnClick(R.id.textPickerType)
    public void onPicker(View v){
        // Anchoring to the tapped view makes the popup open next to the picker text.
        listPopupWindow.setAnchorView(v);
        listPopupWindow.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(FeedBackEvent event){
        // clear followed by addAll keeps the list object that the adapter holds.
        types.clear();
        types.addAll(event.types);
        adapter.notifyDataSetChanged();
        parentActivity.hideProgress();
        // Requires at least one type; the first becomes the default until the user picks another,
        // and a reload on resume keeps the user's pick.
        if (selectedFeedTypeId == 0) selectedFeedTypeId = types.get(0).getId();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if(event.getType() == EventEnum.FEED_SEND){
            parentActivity.hideProgress();
            // The code taken from the event bundle under key "code" is inserted into the
            // feedback_uploaded_message format.
            String code = event.getBundle().getString("code");
            String description = String.format(getString(R.string.feedback_uploaded_message),code);
            AppmallDialog dialog = new AppmallDialog();
            Bundle b = new Bundle();
            b.putString("caption",getString(R.string.thanks));
            b.putString("description",description);
            dialog.setArguments(b);
            // OK closes the dialog and then leaves the screen the same way the back arrow does.
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBack();
                }
            });
            dialog.show(getChildFragmentManager(),"dialog");
        }
    }

    @OnClick(R.id.buttonSend)
    public void sendFeed(){
        String email = editTextEmail.getText().toString();
        String message = editTextMessage.getText().toString();
        // Both checks reject only empty text; a message of spaces passes.
        if(email.length()==0){
            parentActivity.showMessage(getString(R.string.attention),getString(R.string.feedback_email_empty));
            return;
        }

        if(message.length()==0){
            parentActivity.showMessage(getString(R.string.attention),getString(R.string.feedback_message_empty));
            return;
        }
        parentActivity.showProgress();
        List<InputStream> inputStreamList = new ArrayList<>();
        try {
            // With no attachments a null stream list is sent; the last argument is 0 in both
            // calls.
            if(uriList.size()==0){
                MainLoaders.sendFeedback(email,message,null,selectedFeedTypeId,0);
            } else {
                // Streams are opened in uriList order, so the stream order matches the order shown
                // on screen.
                for (Uri uri : uriList) {
                    inputStreamList.add(getContext().getContentResolver().openInputStream(uri));
                }
                MainLoaders.sendFeedback(email,message,inputStreamList,selectedFeedTypeId,0);
            }
        }catch (Exception e){
            e.printStackTrace();
            // An image that can't be opened stops the send: the streams opened so far are closed.
            for (InputStream stream : inputStreamList) {
                try { stream.close(); } catch (IOException ignored) { }
            }
            parentActivity.hideProgress();
            parentActivity.showError(e.getMessage(), true);
        }
    }
    File mPhotoFile;

    /**
     * The annotation makes EasyPermissions call this method again once every permission for
     * RC_PERM is granted, so the chooser opens right after the user allows access.
     */
    @AfterPermissionGranted(RC_PERM)
    private void requestPermissions() {
        String[] perms = { Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            chooseSource();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.perm_error),
                    RC_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers the annotated requestPermissions
        // after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    private static final int RC_PERM = 11111;

    private File createImageFile() throws IOException{
        // Create an image file name
        String imageFileName = "temp";
        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts random characters between "temp" and ".jpg", so each chooser launch
        // gets a new file in the app's external Pictures folder. The file is also kept in
        // mPhotoFile.
        mPhotoFile = File.createTempFile(imageFileName,".jpg",storageDir);
        return mPhotoFile;
    }

    /**
     * Content Uri of mPhotoFile; camera apps get it as EXTRA_OUTPUT, and getPickImageResultUri
     * returns it for a camera result.
     */
    private Uri outputFileUri;

    private void chooseSource(){
        try {
            // A failure is reported but the method continues; the mPhotoFile check below decides
            // whether the chooser opens.
            createImageFile();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            parentActivity.showError(e.getMessage(),true);
        }
        if(mPhotoFile!=null){
            try {
                // The provider authority is the package name followed by ".fileprovider".
                outputFileUri = ContentUriProvider.getUriForFile(getContext(), getContext().getPackageName()+".fileprovider",mPhotoFile);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                parentActivity.showError(e.getMessage(),true);
            }
            List<Intent> cameraIntents = new ArrayList<>();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // One explicit intent is made per camera activity, so each camera app shows up as its
            // own entry in the chooser.
            List<ResolveInfo> listCam = getContext().getPackageManager().queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                String packageName = res.activityInfo.packageName;
                Intent cameraIntent = new Intent(captureIntent);
                cameraIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                cameraIntent.setPackage(packageName);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                cameraIntents.add(cameraIntent);
            }

            // The picker allows several images, offers only local ones and grants read access to
            // the returned Uris.
            Intent intentBrowseImage = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intentBrowseImage.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intentBrowseImage.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intentBrowseImage.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intentBrowseImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentBrowseImage.setType("image/*");

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(intentBrowseImage, "Выберите изображение");

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            // 112 is the request code that onActivityResult checks for.
            startActivityForResult(chooserIntent, 112);
        }
    }

    /**
     * Get the URI of the image picked from the chooser started in {@link #chooseSource()}.<br/>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    private Uri getPickImageResultUri(Intent data) {
        // A result counts as from the camera unless data carries a Uri whose action is not
        // ACTION_IMAGE_CAPTURE. For example, a picked image with a null action gives false, so
        // data.getData() is returned, while null data gives outputFileUri.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        if(!isCamera){
            // A picker result has no use for the camera file, so the reference is dropped.
            mPhotoFile = null;
        }
        return isCamera ? outputFileUri : data.getData();
    }

    @OnClick(R.id.buttonAddPhoto)
    public void addPhoto(){
       requestPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==Activity.RESULT_OK && requestCode==112){
            // Several images picked at once come only in the clip data, one Uri per item.
            ClipData clip = data != null && data.getData() == null ? data.getClipData() : null;
            for (int i = 0; i < (clip != null ? clip.getItemCount() : 1); i++) {
                Uri uri = clip != null ? clip.getItemAt(i).getUri() : getPickImageResultUri(data);
                if(uri!=null){
                    uriList.add(uri);
                    // The new item's position is the last index, size minus one.
                    imageAdapter.notifyItemInserted(uriList.size()-1);
                    buttonSend.setBackgroundColor(getResources()
                            .getColor(R.color.colorAccent));
                }
            }
        }
    }
}
