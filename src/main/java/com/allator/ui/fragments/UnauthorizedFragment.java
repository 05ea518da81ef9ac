/*
 * Shows a background image with a join link and a close button. Join navigates to
 * getRegCodeFragment. Close pops one back-stack entry, or two when the fragment was opened with
 * arguments. On every resume the background is loaded again and the navigation bar is asked to
 * hide.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.ui.components.GlideApp;

import org.greenrobot.eventbus.EventBus;

public class UnauthorizedFragment extends BaseFragment {

    @BindView(R.id.imageViewBackground)
    ImageView imageViewBackground;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_not_authorized, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Glide's with(this) ties the load to this fragment's lifecycle, and the image is loaded
        // again on every resume.
        GlideApp.with(this)
                .load(R.drawable.bg_splash)
                .into(imageViewBackground);
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.textViewJoin)
    public void join() {
        // Navigates by destination id through the activity's nav host.
        Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment).navigate(R.id.getRegCodeFragment);
    }

    @OnClick(R.id.imageViewClose)
    public void onClose() {
        NavController navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        // Any arguments bundle, even an empty one, adds an extra pop. A fragment opened with
        // arguments therefore pops twice and also leaves the screen below it, while one opened
        // without arguments pops once.
        if (getArguments() != null) {
            navController.popBackStack();
        }
        navController.popBackStack();
    }
}
