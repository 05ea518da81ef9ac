/*
 * Hosts the app's main navigation screen: it shows a splash overlay, checks the stored user record
 * on each resume, and either opens the tutorial or starts loading through ViewModelStart while
 * sending the Firebase token. LiveData from that view model drives the rest: an error interrupts
 * the loader thread, the splash signal marks the activity started and hides the overlay after a
 * delay, and the map signal initialises the map screen. EventBus events finish the activity, route
 * push messages through PushRouteManager, or toggle the bottom bar. The back key is redirected for
 * two destinations.
 */
package com.allator.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.PushActionsEnum;
import com.allator.beans.PushMessage;
import com.allator.beans.UserInfo;
import com.allator.events.BaseEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.components.GlideApp;
import com.allator.ui.fragments.BonusDetailsFragment;
import com.allator.ui.fragments.MainFragment;
import com.allator.ui.fragments.MapFragment;
import com.allator.viemodels.ViewModelStart;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.rootLayout)
    View sceneRoot;
    @BindView(R.id.navigation)
    BottomNavigationView navigationView;
    @BindView(R.id.imageViewBackground)
    ImageView imageViewBackground;
    @BindView(R.id.imageViewLogo)
    ImageView imageViewLogo;
    @BindView(R.id.layoutSplash)
    View layoutSplash;
    @BindView(R.id.tabCenter)
    View tabCenter;
    /**
     * Taken from the nav host fragment in onCreate; onBackPressed and push routing both depend on
     * it being set there first.
     */
    private NavController navController;
    private ViewModelStart viewModelStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Opened here and released in onDestroy, so the database helper lives exactly as long as
        // this activity.
        DaoUtils.initDataBaseHelper(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        GlideApp.with(this).load(R.drawable.bg_splash).into(imageViewBackground);
        GlideApp.with(this).load(R.drawable.logo).into(imageViewLogo);
        layoutSplash.setVisibility(View.VISIBLE);

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();


        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                // The bar and centre tab appear only on the four top-level destinations; any other
                // destination hides both.
                boolean showNavbar = (destination.getId() == R.id.mainFragment ||
                        destination.getId() == R.id.bonusesFragment ||
                        destination.getId() == R.id.placesFragment || destination.getId() == R.id.menuFragment);
                tabCenter.setVisibility(showNavbar ? View.VISIBLE : View.GONE);
                navigationView.setVisibility(showNavbar ? View.VISIBLE : View.GONE);
            }
        });

        NavigationUI.setupWithNavController(navigationView, navController);

        viewModelStart = new ViewModelProvider(this).get(ViewModelStart.class);
        // On a load error the message is shown and the start loader thread is interrupted if still
        // running, so loading stops.
        viewModelStart.getExceptionLife().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showError(s, true);
                Thread thread = viewModelStart.getStartLoader();
                if (thread.isAlive()) {
                    thread.interrupt();
                }
            }
        });
        viewModelStart.getSplashLife().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Marking the activity started stops onResume from showing the splash and starting
                // the load again on later resumes.
                setStarted(true);
                // The posted runnable runs 2000 ms later; onDestroy clears the handler so it never
                // touches views after destruction.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TransitionManager.beginDelayedTransition((ViewGroup) sceneRoot);
                        List<Fragment> fragments = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments();
                        if (fragments.size() > 0) {
                            Fragment fragment = fragments.get(0);
                            if (fragment != null) {
                                // Only the first child of the nav host is checked, and only an
                                // exact MainFragment class match is initialised.
                                if (fragment.getClass().equals(MainFragment.class)) {
                                    ((MainFragment) fragment).init();
                                }
                            }
                        }
                        layoutSplash.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
        viewModelStart.getMapLife().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Same lookup as the splash handler, but for MapFragment, and with no delay.
                List<Fragment> fragments = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments();
                if (fragments.size() > 0) {
                    Fragment fragment = fragments.get(0);
                    if (fragment != null) {
                        if (fragment.getClass().equals(MapFragment.class)) {
                            ((MapFragment) fragment).init();
                        }
                    }
                }
            }
        });

        // Looks up the platform status bar height by resource name; a result of 0 means not found,
        // and the value is only logged.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int result = getResources().getDimensionPixelSize(resourceId);
            Log.i(TAG, "status bar height= " + result);
        }

    }


    @Override
    protected void onDestroy() {
        // Removing every pending callback cancels the delayed splash runnable if the activity dies
        // within its 2000 ms window.
        mHandler.removeCallbacksAndMessages(null);
        // Resets the static session fields so a later activity instance does not see the previous
        // user's values.
        UserInfo.MSISDN = 0L;
        UserInfo.AUTH_KEY = null;
        UserInfo.USER_ID = 0;

        UserInfo.AVA = null;
        DaoUtils.releaseDataBaseHelper();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ANDROID_ID is the key for the locally stored user record; a missing record is
        // created and stored at once.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        UserInfo userInfo = DaoUtils.loadUserInfo(deviceId);
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setDeviceId(deviceId);
            UserInfo.DEVICE_ID = deviceId;
            DaoUtils.storeUserInfo(userInfo);
        }
        // A guest id of 0 means no guest has been created yet, so the tutorial is opened, and its
        // own screen later starts MainActivity again.
        if (userInfo.getGuestId() == 0) {
            //go to TutorialActivity
            startActivity(new Intent(this, TutorialActivity.class));
        } else {
            if (!isStarted()) {
                Log.w(TAG, "start loading...");
                layoutSplash.setVisibility(View.VISIBLE);
                // The token request runs asynchronously; a failed task is logged and nothing is
                // sent, while loading starts regardless.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "getInstanceId failed", task.getException());
                                    return;
                                }
                                String token = task.getResult().getToken();
                                sendTokenToServer(token);
                            }
                        });
                viewModelStart.startLoading();
            }
        }
    }

    /**
     * Reads the record keyed by the static DEVICE_ID, saves the token as its app id, sends it, and
     * stores a gcmUpdated flag; any exception in these steps shows a generic error instead of
     * crashing.
     */
    private void sendTokenToServer(String token) {
        try {
            UserInfo userInfo = DaoUtils.loadUserInfo(UserInfo.DEVICE_ID);
            if (token != null) {
                userInfo.setAppid(token);
                Loaders.sendPushToken(userInfo.getAppid());
                DaoUtils.storeUserInfo(userInfo);
                Utils.storeBoolean(MainActivity.this, "gcmUpdated", true);
            }
        } catch (Exception e) {
            showError(getString(R.string.request_to_developer), false);
        }
    }

    /**
     * Sticky delivery hands over the last posted event even if it arrived before this subscriber;
     * each handled case removes it so it is not handled again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent(BaseEvent event) {
        switch (event.getType()) {
            case EXIT:
                EventBus.getDefault().removeStickyEvent(event);
                finish();
                break;
            case PUSH:
                // Only a message that passes validate() is routed; the sticky event is removed
                // either way.
                PushMessage pushMessage = new PushMessage(event.getBundle());
                Log.i(TAG, "pushMessage created");
                if (pushMessage.validate()) {
                    new PushRouteManager(navController, pushMessage).routeTo();
                }
                EventBus.getDefault().removeStickyEvent(event);
                break;
            default:
        }
    }

    /**
     * Unlike the destination listener, these events toggle only the bottom bar, not the centre
     * tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(BaseEvent event) {
        switch (event.getType()) {
            case HIDE_NAVBAR:
                navigationView.setVisibility(View.GONE);
                break;
            case SHOW_NAVBAR:
                navigationView.setVisibility(View.VISIBLE);
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // For example, leaving bonus details opened from the lucky screen pops past luckyFragment
        // inclusively, and the parking payment screen returns to the menu, keeping the menu on the
        // stack.
        int destinationId = navController.getCurrentDestination().getId();
        switch (destinationId) {
            case R.id.bonusDetailsFragment:
                if (BonusDetailsFragment.FROM_LUCKY) {
                    BonusDetailsFragment.FROM_LUCKY = false;
                    navController.popBackStack(R.id.luckyFragment, true);
                } else super.onBackPressed();
                break;
            case R.id.parkingPaidFragment:
                navController.popBackStack(R.id.menuFragment, false);
                break;
            default:
                super.onBackPressed();
                break;

        }
    }


    /**
     * Turns a validated push message into one navigation call; it holds the controller only for
     * that call.
     */
    private static class PushRouteManager {
        private final String TAG = PushRouteManager.class.getName();
        private PushMessage pushMessage;
        private NavController navController;

        public PushRouteManager(NavController navController, PushMessage pushMessage) {
            this.pushMessage = pushMessage;
            this.navController = navController;
        }

        public void routeTo() {
            String action = pushMessage.getAction();
            String offer = pushMessage.getOffer();
            String bonus = pushMessage.getBonus();
            String myCompliment = pushMessage.getMyCompliment();

            // Fields are checked in fixed priority: action, then offer, then bonus, then
            // myCompliment. A non-null action that matches no enum value, or an enum value without
            // a case, navigates nowhere and does not fall through to the later fields.
            if (action != null) {
                PushActionsEnum pushActionsEnum = PushActionsEnum.findByName(action);
                if (pushActionsEnum != null) {
                    Log.i(TAG, "action= " + action);
                    Log.i(TAG, "pushActionsEnum= " + pushActionsEnum);
                    switch (pushActionsEnum) {
                        case ShowProfile:
                            navController.navigate(R.id.profileFragment);
                            break;
                        case ShowBonus:
                            navController.navigate(R.id.bonusesFragment);
                            break;
                        case ShowMyBonus:
                            navController.navigate(R.id.transactionsFragment);
                            break;
                        case OfferList:
                            navController.navigate(R.id.offersFragment);
                            break;
                    }
                }

            } else if (offer != null) {
                Bundle bundle = new Bundle();
                // The offer id string must be numeric: "42" opens offer details with offerId 42,
                // while a non-numeric value makes Integer.valueOf throw NumberFormatException.
                bundle.putInt("offerId", Integer.valueOf(offer));
                navController.navigate(R.id.offerDetailsFragment, bundle);
            } else if (bonus != null) {
                Bundle bundle = new Bundle();
                // The bonus id follows the same rule as the offer id, passed under the key
                // bonusId.
                bundle.putInt("bonusId", Integer.valueOf(bonus));
                navController.navigate(R.id.bonusDetailsFragment, bundle);
            } else if (myCompliment != null) {
                navController.navigate(R.id.myBonusesFragment);
            }
        }
    }


}
