/*
 * Shows three subscription switches (email, SMS, push), loads their server values each time the
 * screen resumes, and sends all three flags back whenever one is toggled. Requests go out through
 * Loaders, and their results arrive on the main thread as BaseEvents in onReceive. A SUBSCR event
 * fills both the boolean fields and the switches, and an UPD_SUBSCR event shows either a thank-you
 * dialog or an error. The boolean fields always hold what doSave will send, so they must be
 * updated before any save fires. A progress indicator is shown before each request and hidden when
 * any BaseEvent arrives.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.events.BaseEvent;
import com.allator.repository.http.Loaders;
import com.allator.ui.dialogs.AppmallDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switchPush)
    SwitchCompat switchPush;
    @BindView(R.id.switchSMS)
    SwitchCompat switchSms;
    @BindView(R.id.switchEmail)
    SwitchCompat switchEmail;
    private Unbinder unbinder;
    private NavController navController;
    /**
     * These mirror the switch states and are what doSave sends. onCheckedChanged updates only one
     * of them, so the other two keep their last loaded or toggled values. All three stay false
     * until the first SUBSCR event.
     */
    private boolean sms, push, email;

    @Override
    public void onDestroyView() {
        // Clears the bound switch fields and the back-button listener. The Unbinder throws if it
        // is called a second time.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // This is looked up from the activity's nav host rather than from this fragment's view, so
        // the activity layout must contain nav_host_fragment or the lookup throws.
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden again in onReceive as soon as any BaseEvent arrives, not only a SUBSCR one.
        parentActivity.showProgress();
        // Runs on every resume, so the switches show the server state again after returning to
        // this screen.
        Loaders.loadUserSubscriptions();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }

    private void doSave() {
        parentActivity.showProgress();
        // The argument order is email, sms, push, which differs from the order the fields are
        // declared in.
        Loaders.updateUserSubscriptions(email, sms, push);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(BaseEvent event) {
        // Runs before the type check, so an event of any type ends the progress display.
        parentActivity.hideProgress();
        switch (event.getType()) {
            case SUBSCR:
                Bundle bundle = event.getBundle();
                // keep the saved state in sync with the loaded values
                email = bundle.getBoolean("email");
                sms = bundle.getBoolean("sms");
                push = bundle.getBoolean("push");
                switchEmail.setOnCheckedChangeListener(null);
                switchPush.setOnCheckedChangeListener(null);
                switchSms.setOnCheckedChangeListener(null);
                switchEmail.setChecked(bundle.getBoolean("email"));
                switchSms.setChecked(bundle.getBoolean("sms"));
                switchPush.setChecked(bundle.getBoolean("push"));
                // Listeners are detached while the switches take the loaded values and attached
                // after, so filling them in on any load does not fire onCheckedChanged and a save.
                switchEmail.setOnCheckedChangeListener(this);
                switchPush.setOnCheckedChangeListener(this);
                switchSms.setOnCheckedChangeListener(this);
                break;
            case UPD_SUBSCR:
                if (event.isSuccess()) {
                    // The bundle is attached before it is filled. The dialog holds the same Bundle
                    // object, so the later putString calls still reach it.
                    AppmallDialog dialog = new AppmallDialog();
                    Bundle args = new Bundle();
                    dialog.setArguments(args);
                    args.putString("caption", getString(R.string.thanks));
                    args.putString("description", getString(R.string.settings_stored));
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getChildFragmentManager(), "dialog");
                } else {
                    // On a failed save the switches keep the toggled state, even though it was not
                    // stored.
                    parentActivity.showError(getString(R.string.settings_not_stored), true);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A view id that matches none of the cases leaves all three fields unchanged, but a save
        // is still sent.
        switch (compoundButton.getId()) {
            case R.id.switchEmail:
                this.email = isChecked;
                break;
            case R.id.switchSMS:
                this.sms = isChecked;
                break;
            case R.id.switchPush:
                this.push = isChecked;
                break;
        }
        // Every toggle sends one request carrying all three flags. For example, turning SMS on
        // with email true and push false sends (true, true, false).
        doSave();
    }
}
