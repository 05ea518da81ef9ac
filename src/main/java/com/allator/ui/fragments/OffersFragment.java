/*
 * Lists offers and routes taps from their cards. It reuses the bonuses layout, whose list id is
 * recyclerViewBonus, and sets the title and back arrow itself. onResume requests type-1 offers
 * from ViewModelOffers. On each emission it rebuilds offersList, giving every offer its place's
 * title before adding it. The adapter reports taps through a ResultReceiver run on the main-thread
 * handler.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.FBAEnum;
import com.allator.beans.Offer;
import com.allator.beans.Place;
import com.allator.repository.dao.DaoUtils;
import com.allator.ui.adapters.OffersGridAdapter;
import com.allator.viemodels.ViewModelOffers;

import java.util.ArrayList;
import java.util.List;

/**
 * All stored offers of type 1. A card opens the offer's details, its place title the place.
 */
public class OffersFragment extends BaseFragment {
    private List<Offer> offersList;
    private OffersGridAdapter gridAdapter;
    private NavController navController;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Same layout as the bonuses tab, but here the back arrow stays visible and pops the
        // stack.
        View view = inflater.inflate(R.layout.fragment_my_bonuses, container, false);
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(getString(R.string.offers));
        view.findViewById(R.id.imageViewBack).setOnClickListener(v -> navController.popBackStack());
        offersList = new ArrayList<>();
        gridAdapter = new OffersGridAdapter(offersList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_OFFER);
                Bundle bundle = new Bundle();
                // A null bundle is a tap on the card, with resultCode as its position; a bundle
                // with "place" is a tap on its place title.
                if (resultData == null) {
                    // resultCode indexes offersList. For example, 0 opens the offer of the first
                    // card by its id.
                    bundle.putInt("offerId", offersList.get(resultCode).getId());
                    navController.navigate(R.id.offerDetailsFragment, bundle);
                } else {
                    // The place is looked up by the name in the bundle and passed whole as a
                    // parcelable.
                    Place place = DaoUtils.readPlaceByName(resultData.getString("place"));
                    bundle.putParcelable("place", place);
                    bundle.putBoolean("fromMap", false);
                    navController.navigate(R.id.placeDetailsFragment, bundle);
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewBonus);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(gridAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        parentActivity.showProgress();
        // The view model is scoped to this fragment, so each resume gets the same instance.
        ViewModelOffers viewModelOffers = new ViewModelProvider(this).get(ViewModelOffers.class);
        viewModelOffers.getOffersLife().observe(getViewLifecycleOwner(), offers -> {
            // Each emission rebuilds the list from scratch, so offers missing from the new data
            // disappear.
            offersList.clear();
            for (Offer offer : offers) {
                // Offers don't store their place's title: it comes from the place.
                Place place = DaoUtils.readPlace(offer.getPlaceId());
                // An offer whose place is not found is still listed, with whatever place title it
                // already had.
                if (place != null) offer.setPlaceTitle(place.getTitle());
                offersList.add(offer);
            }
            // One full refresh after the loop rather than one per item.
            gridAdapter.notifyDataSetChanged();
            // Pairs with showProgress above; it hides only once data arrives.
            parentActivity.hideProgress();
        });
        // Type 1 are the shops' offers (type 2 the cinema's); no limit.
        viewModelOffers.loadOffers(1, 0);
    }
}
