package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.allator.R;

/**
 * A screen of the bottom bar; it navigates with the activity's controller.
 */
public class BottomNavFragment extends BaseFragment {
    protected NavController navController;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
    }
}
