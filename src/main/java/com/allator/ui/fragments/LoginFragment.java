/*
 * Logs a user in with a phone number and a confirmation code. The phone field carries a Russian
 * phone mask and is prefilled from the "msisdn" argument when that is nonzero. enter() checks the
 * code length, takes the number from the field and calls Loaders.login with progress shown. The
 * result comes back as a SEND_CODE event on the main thread. A bundle with an "error" entry shows
 * that error, while a null bundle counts as success: an analytics REG event is sent and navigation
 * pops back past unauthorizedFragment.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.FBAEnum;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.http.Loaders;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.watchers.FormatWatcher;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.editTextCode)
    EditText editTextCode;

    /**
     * Number sent to the server; starts as the navigation argument, 0 when that key is absent, and
     * is replaced by a number typed in the field.
     */
    private long msisdn;
    private Unbinder unbinder;
    private View view;
    private NavController navController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        msisdn = getArguments().getLong("msisdn");
        FormatWatcher formatWatcher = new MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER));
        // Installs the mask and fills its fixed characters at once, so the field text starts with
        // the mask's prefix.
        formatWatcher.installOnAndFill(editTextPhone);
        if (msisdn != 0){
            editTextPhone.setText(""+msisdn);
        }

        return view;

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if (event.getType() == EventEnum.SEND_CODE) {
            parentActivity.hideProgress();
            // A bundle without an "error" entry shows nothing and leaves the user on this screen.
            if (event.getBundle() != null){
                String error = event.getBundle().getString("error");
                if (error != null){
                    parentActivity.showMessage(getString(R.string.error),error);
                }

            } else {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.REG);
                // Inclusive pop removes unauthorizedFragment too, leaving the login flow entirely.
                navController.popBackStack(R.id.unauthorizedFragment, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.buttonReg)
    public void enter(){
        Utils.hideKeyboardFrom(getContext(), editTextCode);
        String code = editTextCode.getText().toString();
        String phone = editTextPhone.getText().toString();
        // Codes shorter than five characters are refused before the phone is examined.
        if (code.length()<5){
            parentActivity.showMessage(getString(R.string.notify),getString(R.string.please_enter_code));
        } else {
            if (phone.length()>3) {
                // The first three characters, the mask's country prefix, are cut off, e.g. "+7
                // (912) 345-67-89" → "(912) 345-67-89" → "9123456789". If no digits remain, msisdn
                // keeps its earlier value.
                phone = phone.substring(3, phone.length());
                phone = phone.replaceAll("[^0-9]", "");
                if (phone.length()>0){
                    msisdn = Long.valueOf(phone);
                }

                // With no typed number and no argument number, login is refused.
                if (msisdn == 0){
                    parentActivity.showMessage(getString(R.string.notify),getString(R.string.no_tel));
                    return;
                }
            }
            parentActivity.showProgress();
            Loaders.login(msisdn, code);
        }
    }

    @OnClick(R.id.imageViewBack)
    public void back(){
        navController.popBackStack();
    }


}
