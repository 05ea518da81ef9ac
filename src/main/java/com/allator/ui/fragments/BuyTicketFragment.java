/*
 * Opens a purchase page in the app's own web view. The screen needs the "offerDetails" argument;
 * without arguments, getArguments() returns null and the screen fails before its view is returned.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.navigation.Navigation;

import com.allator.R;
import com.allator.beans.OfferDetails;

/**
 * The ticket seller's page for a film: opens the "offerDetails" argument's buy link in a web view.
 */
public class BuyTicketFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_ticket, container, false);
        OfferDetails offerDetails = (OfferDetails) getArguments().getSerializable("offerDetails");
        WebView webView = view.findViewById(R.id.webView);
        // A plain WebViewClient keeps followed links inside this view instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(offerDetails.getBuylink());
        view.findViewById(R.id.imageViewBack).setOnClickListener(v ->
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).popBackStack());
        return view;
    }
}
