package com.allator.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.allator.events.BaseEvent;
import com.allator.ui.activities.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens. It takes events only while resumed, so pages of a pager and screens on the
 * back stack don't act on the events of the screen in front.
 */
public class BaseFragment extends Fragment {
    protected BaseActivity parentActivity;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        parentActivity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
    }

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public void showMessage(String message, View.OnClickListener okListener) {
        parentActivity.showMessage(message, okListener);
    }
}
