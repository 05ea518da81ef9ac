/*
 * Lets the user invite a friend by phone number and shows the invite rules and bonus from locally
 * stored service data. The number comes from the masked phone field once 11 digits are typed, or
 * from a contact picked in the address book after READ_CONTACTS is granted. setNumber turns it
 * into friendMsisdn, and check() asks the server about it through Loaders.checkInvite. The reply
 * arrives as a CHECK_INVITE event on the main thread and fills message, which the invite button
 * needs before Loaders.invite runs. The INVITE event then shows a thank-you dialog.
 */
package com.allator.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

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
import com.allator.beans.ServiceData;
import com.allator.events.BaseEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.dialogs.AppmallDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import ru.tinkoff.decoro.FormattedTextChangeListener;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.watchers.FormatWatcher;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class InviteFragment extends BaseFragment {

    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.textViewRules)
    TextView textViewRules;
    @BindView(R.id.textViewInviteTitle)
    TextView textViewInviteTitle;

    private final int RC_CONTACT_PERM = 11111;
    /**
     * National part of the friend's number with a leading 7 or 8 removed; check() and invite()
     * both send it.
     */
    private long friendMsisdn;
    /**
     * Null until a CHECK_INVITE event supplies it and again while a new check runs; invite() does
     * nothing while it is null.
     */
    private String message;
    private Unbinder unbinder;
    private NavController navController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_invite, container, false);
        unbinder = ButterKnife.bind(this, view);
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        // Terminated mask, so the field takes no characters beyond a full Russian phone number.
        FormatWatcher formatWatcher = new MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER));
        formatWatcher.setCallback(new FormattedTextChangeListener() {
            @Override
            public boolean beforeFormatting(String oldValue, String newValue) {
                return false;
            }

            @Override
            public void onTextFormatted(FormatWatcher watcher, String newFormattedText) {
                // Eleven digits is a full number with its country digit, e.g. "+7 (912)
                // 345-67-89"; the keyboard is hidden and the server check starts with the value
                // setNumber just stored.
                if (newFormattedText.replaceAll("[^0-9]", "").length() == 11){
                    setNumber(newFormattedText);
                    Utils.hideKeyboardFrom(getContext(), editTextPhone);
                    check();

                }
            }
        });
        formatWatcher.installOn(editTextPhone);

        ServiceData serviceData = DaoUtils.readServiceData();
        String rulesLink = "";

        if (serviceData == null){

        } else {
            rulesLink = serviceData.getRulesLink();
        }

        if (rulesLink != null && !rulesLink.startsWith("http")){
            rulesLink = "http://" + rulesLink;
        }

        // The anchor text is inserted into the invite_friends_rules string through String.format,
        // then rendered as HTML.
        String link = "<a href=" +
                "\"" + rulesLink + "\"" +
                ">" + "здесь" + "</a>";

        textViewRules.setText(Html.fromHtml(String.format(getString(R.string.invite_friends_rules), link)));
        // Without this movement method the anchor would show as styled text but not respond to
        // taps.
        textViewRules.setMovementMethod(LinkMovementMethod.getInstance());

        // Without service data the title keeps the text set in the layout.
        if (serviceData != null){
            textViewInviteTitle.setText(String.format(getString(R.string.invite_text), serviceData.getBonusFriend()));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields and click listeners; the fields are null after this.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Opens the system contact picker when contacts may be read, otherwise asks for the
     * permission; a later grant runs this method again.
     */
    @AfterPermissionGranted(RC_CONTACT_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.READ_CONTACTS};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Request code 57 is what onActivityResult matches to recognise the picker's result.
            startActivityForResult(contactPickerIntent, 57);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.cam_not_availabled),
                    RC_CONTACT_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions needs the raw result to call the @AfterPermissionGranted method on a
        // grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @OnClick(R.id.textViewFromContact)
    public void onContact(){
        requestPermissions();
    }

    @OnClick(R.id.textViewInvite)
    public void invite(){
        // Until a check reply has stored message, taps do nothing. After a sent invite message
        // stays set, so another tap invites the same number again.
        if (message != null){
            parentActivity.showProgress();
            Loaders.invite(friendMsisdn, message);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Progress is hidden for every event type, including ones no case below handles.
        parentActivity.hideProgress();
        switch (event.getType()){

            case CHECK_INVITE:
                Bundle bundle = event.getBundle();
                // A reply without a "message" entry leaves message null, so the invite button
                // stays inert.
                message = bundle.getString("message");
                break;
            case INVITE: {
                AppmallDialog dialog = new AppmallDialog();
                Bundle args = new Bundle();

                args.putString("caption", getString(R.string.thanks));
                args.putString("description", getString(R.string.invite_sent));
                args.putString("okTitle", getString(R.string.invite_again));
                args.putString("cancelTitle", getString(R.string.done));
                dialog.setArguments(args);

                // "Invite again" only closes the dialog, so the user stays on this screen with the
                // current number.
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // "Done" leaves the invite screen as well as closing the dialog.
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navController.popBackStack();
                        dialog.dismiss();
                    }
                });
                dialog.show(getChildFragmentManager(), "dialog");
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 57){
            if (resultCode == Activity.RESULT_OK) {
                List<String> phones = new ArrayList<>();
                // Reads the picked contact's row to get its _ID and whether it has any phone
                // number.
                Uri contactUri = data.getData();
                Cursor cursor = getContext().getContentResolver().query(contactUri,
                        null, null, null, null);
                if (cursor.moveToFirst()) {

                    int column = cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
                    String id = cursor.getString(column);

                    int phoneIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
                    if (cursor.getString(phoneIdx).equalsIgnoreCase("1")) {
                        // Collects every phone number stored for that contact ID; a contact can
                        // have several.
                        Cursor phoneCursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        while (phoneCursor.moveToNext()) {
                            int i = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            phones.add(phoneCursor.getString(i));
                        }
                        phoneCursor.close();
                    }
                }
                cursor.close();

                // Several numbers show a list anchored under the phone field at its width; one is
                // used directly; none shows a warning.
                if (phones.size() > 1){
                    ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
                    listPopupWindow.setAnchorView(editTextPhone);
                    listPopupWindow.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_contact, phones));
                    listPopupWindow.setContentWidth(editTextPhone.getWidth());
                    listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The server check starts only when the chosen number parses.
                            if (setNumber(phones.get(position))){
                                handleFromBook();
                            };
                            listPopupWindow.dismiss();
                        }
                    });
                    listPopupWindow.show();

                } else if(phones.size() == 1){
                    if (setNumber(phones.get(0))){
                        handleFromBook();
                    };
                } else {
                    parentActivity.showMessage(getString(R.string.attention), getString(R.string.no_number));
                }
            }
        }
    }

    private void handleFromBook(){
        // Writes the parsed national number back into the masked field so the user sees which
        // number will be checked.
        editTextPhone.setText(String.valueOf(friendMsisdn));
        parentActivity.showProgress();
        check();
    }

    private void check(){
        // The message of an earlier number is dropped, so invite() waits for this check.
        message = null;
        parentActivity.showProgress();
        Loaders.checkInvite(friendMsisdn);
    }

    private boolean setNumber(String phone){

        // Non-digits are removed, then a leading 7 or 8 is dropped, e.g. "+7 (912) 345-67-89" →
        // "79123456789" → 9123456789. A number with no other first digit is kept whole.
        phone = phone.replaceAll("[^0-9]", "");
        try {
            friendMsisdn = Long.valueOf(phone.startsWith("7") || phone.startsWith("8") ? phone.substring(1, phone.length()) : phone);
            return true;
        } catch (Exception e) {
            parentActivity.showMessage(getString(R.string.attention), getString(R.string.wrong_number));
            return false;
        }
    }

    @OnClick(R.id.imageViewBack)
    public void back(){
        navController.popBackStack();
    }
}
