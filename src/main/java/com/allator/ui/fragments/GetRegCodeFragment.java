/*
 * Phone entry screen for registering or logging in. The phone field gets a Russian phone mask.
 * doReg parses the text into msisdn and calls Loaders.register, and a GET_CODE event then
 * navigates to sendRegCodeFragment with that number. enter navigates to loginFragment with the
 * parsed number directly. msisdn is shared by the parse, the register call and the event handler,
 * so the event carries the last parsed number.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.http.Loaders;
import com.allator.ui.activities.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;
import ru.tinkoff.decoro.watchers.MaskFormatWatcher;

public class GetRegCodeFragment extends BaseFragment {

    public GetRegCodeFragment() {
        // Required empty public constructor
    }

    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    private Unbinder unbinder;
    private NavController navController;
    /**
     * Last number parsed from the field; 0 when the input gave no digits.
     */
    private long msisdn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_reg_getcode, container, false);
        unbinder = ButterKnife.bind(this,v);
        // The terminated mask shapes typing into the RUS_PHONE_NUMBER slots and stops accepting
        // input once the slots are full.
        new MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)).installOn(editTextPhone);
        editTextPhone.requestFocus();
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound phone field and the click listeners.
        unbinder.unbind();
    }

    @OnClick(R.id.buttonReg)
    public void doReg(){
        Utils.hideKeyboardFrom(getContext(),editTextPhone);
        getMsisdn();
        // Only a positive number is sent; the outcome comes back later as a GET_CODE event handled
        // in onEvent.
        if(msisdn>0){
            Loaders.register(msisdn,null);
        } else {
            ((BaseActivity)getLifecycleActivity()).showMessage(getString(R.string.attention),getString(R.string.no_tel));
        }

    }
    @OnClick(R.id.buttonEnter)
    public void enter(){
        Utils.hideKeyboardFrom(getContext(),editTextPhone);
        // There is no positive check here, so a 0 msisdn can be passed on to the login screen.
        getMsisdn();
        Bundle b = new Bundle();
        b.putLong("msisdn",msisdn);
        navController.navigate(R.id.loginFragment,b);

    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Other event types are ignored.
        if(event.getType() == EventEnum.GET_CODE){
            Bundle b = new Bundle();
            b.putLong("msisdn",msisdn);
            navController.navigate(R.id.sendRegCodeFragment,b);
        }
    }
    @OnClick(R.id.imageViewBack)
    public void back(){
        navController.popBackStack();
    }

    /**
     * Drops the first three characters, then every non-digit. Example: "+7 (912) 345-67-89"
     * becomes "(912) 345-67-89" and then 9123456789. With three or fewer characters, or no digits
     * left, msisdn is 0.
     */
    private void getMsisdn(){
        String phone = editTextPhone.getText().toString();
        msisdn = 0;

        // Length must exceed three, or substring(3) would leave nothing worth parsing.
        if(phone.length()>3){
            String not_formatted_phone = phone.substring(3, phone.length());
            not_formatted_phone=not_formatted_phone.replaceAll("[^0-9]", "");
            if(not_formatted_phone.length()>0) {
                msisdn = Long.valueOf(not_formatted_phone);
            }
        }
    }
}
