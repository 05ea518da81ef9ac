/*
 * Runs the SMS-code step of registration: it shows the phone number the code was sent to, checks
 * the entered code and the rules consent, and asks Loaders to log in with the number and code.
 * Results arrive on the event bus as SEND_CODE events, which hide the progress indicator and then
 * either show the server's error or leave the registration pages. The number comes from the msisdn
 * argument and is shared by enter and resendSms. Consent is the selected state of a plain View
 * that onClickEula toggles.
 */
package com.allator.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.FBAEnum;
import com.allator.beans.ServiceData;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.activities.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Класс фрагмента "Страница ввода кода, отправленного в SMS на указанный номер телефона"
 */

public class SendRegCodeFragment extends BaseFragment {
    /**
     * Поле ввода кода из SMS
     */
    @BindView(R.id.editTextPassword)
    EditText editTextPassword;
    
    @BindView(R.id.cbConfirmEula)
    View cbConfirmEula;
    
    @BindView(R.id.textViewEula)
    TextView textViewEula;
    
    @BindView(R.id.textViewInputCode)
    TextView textViewInputCode;

    /***
     * Номер телефона пользователя
     * */
    private long msisdn;

    /**
     * Привязка View-компонентов
     * */
    private Unbinder unbinder;

    private NavController navController;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_reg_sendcode, container, false);
        unbinder = ButterKnife.bind(this, v);
        parentActivity = (BaseActivity) getLifecycleActivity();
        // The arguments must carry a long "msisdn"; a missing key reads as 0, and a null arguments
        // bundle throws here.
        msisdn = getArguments().getLong("msisdn");
        textViewInputCode.setText(String.format(getString(R.string.sms_sent_text), msisdn));
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        Spannable wordtoSpan = new SpannableString("Согласен с правилами");
        int color = getResources().getColor(R.color.colorAccent);        
        // Index 11 is where "правилами" starts in the 20-character "Согласен с правилами", so only
        // that word, characters 11 to 19, takes the accent color.
        wordtoSpan.setSpan(new ForegroundColorSpan(color), 11, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textViewEula.setText(wordtoSpan);
        return v;
    }

    /**
     * Метод, который обрабатывает свои события и соответствующие сообщения из шины
     * @param event событие шины
     * */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        parentActivity.hideProgress();
        switch (event.getType()) {
            case SEND_CODE:
                // A SEND_CODE event that carries a bundle is a failure, and one without a bundle
                // is a success; a bundle with no "error" key only hides the progress indicator.
                if (event.getBundle() != null) {
                    String error = event.getBundle().getString("error");
                    if (error != null)
                        parentActivity.showError(error, true);

                } else {
                    // Успешный вход: выход из цепочки страниц регистрации
                    Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.REG);
                    // Pops back to unauthorizedFragment and removes it too, which takes every
                    // registration page above it off the stack.
                    navController.popBackStack(R.id.unauthorizedFragment, true);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.buttonResendSms)
    public void resendSms(){
        parentActivity.showProgress();
        // Reuses restorePassword with the same number; onEvent hides the progress indicator on any
        // event it receives.
        Loaders.restorePassword(msisdn);
    }

    /**
     * Метод проверяет введенный код из SMS и согласие с правилами, после чего выполняет вход
     */
    @OnClick(R.id.buttonEnter)
    public void enter() {
        String smsCode = editTextPassword.getText().toString();  
        // Codes shorter than five characters are rejected, so "1234" shows a prompt while "12345"
        // goes on; no upper bound or digit check is applied.
        if(smsCode.length() < 5) {
            parentActivity.showMessage(getString(R.string.notify), getString(R.string.please_enter_code));
            return;
        }

        // Reads the selected state that onClickEula flips, so the user can go on only after
        // tapping the consent view an odd number of times.
        if(!cbConfirmEula.isSelected()) {
            parentActivity.showMessage(getString(R.string.notify), getString(R.string.please_get_agreement));
            return;
        }

        parentActivity.showProgress();

        // Входить в систему необходимо с паролем из SMS
        Loaders.login(msisdn, smsCode);
    }

    /**
     * Вкл/Выкл. отображение рисунка "галочка" в чек-боксе
     * */
    @OnClick(R.id.cbConfirmEula)
    public void onClickEula() {
        cbConfirmEula.setSelected(!cbConfirmEula.isSelected());
    }

    /**
     * Переход на страницу правил использования
    */
    @OnClick(R.id.textViewEula)
    public void onClickTextEula() {
        ServiceData sd = DaoUtils.readServiceData();
        // With no service data the link is empty, and the URIs built below then carry no address.
        String link = (sd == null) ? "" : sd.getRulesLink();
        // Tries Chrome first through its googlechrome scheme, with the rules link appended as it
        // is.
        Uri uri = Uri.parse("googlechrome://navigate?url=" +
                link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // check if Chrome is install, if not use default browser // Start activity
        if (intent.resolveActivity(getContext().getPackageManager()) == null) {
            // resolveActivity returning null means no app takes the Chrome URI, so the intent
            // falls back to the plain link for any app that handles it.
            intent.setData(Uri.parse(link));
        }
        // With no app for the link either (or no link), an error is shown instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            parentActivity.showError(getString(R.string.request_to_developer), true);
        }
    }

    @OnClick(R.id.imageViewBack)
    public void back(){
        navController.popBackStack();
    }
}
