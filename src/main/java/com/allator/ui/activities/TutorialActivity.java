/*
 * Shows a paged tutorial whose page count and titles come from the tutorials string array, while
 * creating a guest and loading service data in the background. A progress indicator stays up until
 * the counter in tryHideProgress is exhausted by user-info updates and service-data events.
 * Finishing the tutorial opens MainActivity; going back posts a sticky EXIT event that
 * MainActivity also handles by finishing.
 */
package com.allator.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allator.R;
import com.allator.beans.Status;
import com.allator.beans.UserInfo;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.StartLoaders;
import com.allator.ui.components.BgSlideViewPager;
import com.allator.ui.fragments.TutorialFragment;
import com.allator.viemodels.ViewModelUserInfo;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TutorialActivity extends BaseActivity {
    private LiveData<UserInfo> userInfoLife;
    private ViewModelUserInfo viewModelUserInfo;
    /**
     * Countdown for tryHideProgress; starting at 2, the progress is hidden on the third call.
     */
    private int loaded = 2;
    @BindView(R.id.btnBegin)
    View btnBegin;
    @BindView(R.id.circleIndicator)
    CircleIndicator indicator;
    @BindView(R.id.pager)
    BgSlideViewPager viewPager;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        final String[] tutors = getResources().getStringArray(R.array.tutorials);
        viewPager.setMaxPages(tutors.length);
        viewPager.setBackgroundAsset(R.raw.bg_tut);
        ScreenSlidePagerAdapter slidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tutors.length);
        viewPager.setAdapter(slidePagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 4 titles, pages 0 to 2 show the skip link and indicator, and page 3 hides
                // both and shows the begin button.
                textViewTitle.setText(tutors[position]);
                showSkipButton(position != tutors.length - 1);
                btnBegin.setVisibility(position < tutors.length - 1 ? View.GONE : View.VISIBLE);
                indicator.setVisibility(position > tutors.length - 2 ? View.GONE : View.VISIBLE);
            }
        });
        textViewTitle.setText(tutors[0]);


        viewModelUserInfo = new ViewModelProvider(this).get(ViewModelUserInfo.class);
        userInfoLife = viewModelUserInfo.getUserInfoLife();
        userInfoLife.observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                tryHideProgress();
            }
        });

        // Stores a Status record with id 1 each time the activity is created.
        Status status = new Status();
        status.setId(1);
        DaoUtils.storeStatus(status);

    }

    private void tryHideProgress() {
        // Post-decrement compares the old value: calls take it 2→1, 1→0, then 0→-1, and only that
        // third call hides the progress; later calls never reach 0 again.
        if ((loaded--) == 0) {
            hideProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows progress and repeats the guest creation and service data load.
        showProgress();
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        StartLoaders.createGuest(deviceId);
        StartLoaders.loadServiceData();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            // Completion of the service data load counts as one step toward hiding the progress.
            case LOAD_SERVICE_DATA:
                tryHideProgress();
                break;
            // The user info is reloaded only when this event arrives, and its LiveData observer
            // then counts another step.
            case LOAD_USER_INFO:
                viewModelUserInfo.loadUserInfo();
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Posted sticky so MainActivity's EXIT handler can pick it up later and finish as well.
        EventBus.getDefault().postSticky(new BaseEvent(EventEnum.EXIT));
        finish();
    }

    @OnClick({R.id.textViewPass, R.id.btnBegin})
    public void next(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void showSkipButton(boolean flag) {
        // INVISIBLE keeps the link's layout space, unlike GONE.
        findViewById(R.id.textViewPass).setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    // hides the navigation bar in sticky immersive mode
    protected void setFullScreen() {
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // keep hidden

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Builds one tutorial page per position; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
     * visible page is resumed.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        private final int totalCount;

        public ScreenSlidePagerAdapter(FragmentManager fm, int behavior, int totalCount) {
            super(fm, behavior);
            this.totalCount = totalCount;
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = new TutorialFragment();
            Bundle args = new Bundle();
            // Pages get 1-based numbers: position 0 becomes num 1.
            args.putInt("num", pos + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return totalCount;
        }
    }


}
