/*
 * Fills one offer's screen in two passes. onCreateView reads the stored details for the "offerId"
 * argument. onResume shows them if any were found and then asks Loaders for a fresh copy.
 * onOfferEvent repaints with what the event carries and hides the progress shown in onResume. The
 * event arrives only while this screen is resumed, since BaseFragment registers with the bus in
 * onResume.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.beans.OfferDetails;
import com.allator.events.OfferEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One offer ("offerId"): the stored details at once, then the server's when its OfferEvent comes.
 */
public class OfferDetailsFragment extends BaseFragment {
    private NavController navController;
    private ImageView imageViewTitle;
    private TextView textViewTitle;
    private TextView textViewText;
    private OfferDetails offerDetails;
    private int offerId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_offer_details, container, false);
        imageViewTitle = view.findViewById(R.id.imageViewTitle);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        textViewText = view.findViewById(R.id.textViewText);
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        view.findViewById(R.id.imageViewBack).setOnClickListener(v -> navController.popBackStack());
        offerId = getArguments().getInt("offerId");
        // May be null when nothing is stored for this id. onResume then skips the first fill and
        // waits for the event.
        offerDetails = DaoUtils.readOfferDetails(offerId);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (offerDetails != null) fillUI(offerDetails);
        parentActivity.showProgress();
        // Runs on every resume, so returning to this screen requests the details again.
        Loaders.loadOfferDetails(offerId, false);
    }

    private void fillUI(OfferDetails details) {
        // The image is optional. Without one, imageViewTitle keeps what the layout gave it.
        if (details.getImage() != null) {
            Glide.with(this).load(details.getImage()).into(imageViewTitle);
        }
        textViewTitle.setText(details.getTitle());
        // The text is HTML. LinkMovementMethod makes its links tappable, and Linkify then adds
        // links for web addresses, emails and phone numbers written as plain text.
        textViewText.setText(Html.fromHtml(details.getText()));
        textViewText.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(textViewText, Linkify.ALL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfferEvent(OfferEvent event) {
        // The event's details replace the stored copy held in offerDetails, so a later resume
        // shows them first.
        offerDetails = event.offerDetails;
        fillUI(offerDetails);
        parentActivity.hideProgress();
    }
}
