/*
 * Shows an about page: when the view is created it reads stored service data and renders its about
 * HTML in a WebView. Each time it resumes it hides the navigation bar through an event, and
 * tapping the back image pops the navigation back stack. View fields are bound when the view is
 * created and released when it is destroyed.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.beans.ServiceData;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.dao.DaoUtils;

import org.greenrobot.eventbus.EventBus;

public class AboutFragment extends BaseFragment {
    private final static String TAG = AboutFragment.class.getName();

    @BindView(R.id.webView)WebView webView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The Unbinder is kept so onDestroyView can drop the bound view references.
        unbinder = ButterKnife.bind(this, view);
        ServiceData serviceData;
        // Any failure while reading the data or loading the page, such as a null about text, is
        // only printed, so the inflated view is still returned with an empty WebView.
        try {
            serviceData = DaoUtils.readServiceData();
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            // Loaded as text, not as a data URL, so '#' and '%' in the HTML stay as they are; the
            // encoding lets non-ASCII text show as UTF-8.
            webView.loadDataWithBaseURL(null, serviceData.getAbout(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is posted on every resume, not only the first, so the bar stays hidden after
        // returning from another screen.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must run only once per bound view; a second unbind call throws.
        unbinder.unbind();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        NavController navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        navController.popBackStack();
    }
}
