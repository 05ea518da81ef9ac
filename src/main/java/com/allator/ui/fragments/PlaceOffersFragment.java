/*
 * Shows one place's offers in a vertical list and opens either an offer's details or a place's
 * details when an item reports a click. onCreateView inflates and binds the layout, gets the
 * activity's navigation controller and wires an adapter to the offersList instance. onResume
 * refills that same list from DaoUtils for the placeId argument each time the fragment resumes.
 * Clicks come back through a ResultReceiver run on the base class's mHandler, which picks the
 * destination by whether the result bundle is null. The binder from onCreateView is released in
 * onDestroyView.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.FBAEnum;
import com.allator.beans.Offer;
import com.allator.beans.Place;
import com.allator.repository.dao.DaoUtils;
import com.allator.ui.adapters.OffersGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlaceOffersFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.PlaceOffersFragment";
    /**
     * Created in onCreateView and afterwards only cleared and refilled, so it stays the same
     * instance that was handed to the adapter.
     */
    private List<Offer> offersList;

    @BindView(R.id.recyclerViewBonus)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private NavController navController;
    private OffersGridAdapter gridAdapter;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_bonuses, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Looked up through the hosting activity's nav_host_fragment, so the activity must host
        // that navigation container before this view is created.
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        offersList = new ArrayList<>();

        // Every click logs CLICK_OFFER first. With a null bundle, resultCode is a position in
        // offersList: code 2 opens offer details with the third offer's id, and the code must be
        // in range. A non-null bundle carries a place name under place, which DaoUtils resolves
        // before place details opens with fromMap false.
        gridAdapter = new OffersGridAdapter(offersList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_OFFER);
                if (resultData == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("offerId", offersList.get(resultCode).getId());
                    navController.navigate(R.id.offerDetailsFragment, bundle);
                } else {
                    Place place = DaoUtils.readPlaceByName(resultData.getString("place"));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("place", place);
                    bundle.putBoolean("fromMap", false);
                    navController.navigate(R.id.placeDetailsFragment, bundle);
                }
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(gridAdapter);

        textViewTitle.setText(getString(R.string.place_offers));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        parentActivity.showProgress();

        offersList.clear();
        // The read runs between showProgress and hideProgress; getArguments must not be null, and
        // a missing placeId reads as 0 from Bundle.getInt.
        offersList.addAll(DaoUtils.readOffers(getArguments().getInt("placeId")));
        gridAdapter.notifyDataSetChanged();

        parentActivity.hideProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }
}
