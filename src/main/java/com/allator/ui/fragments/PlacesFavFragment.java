/*
 * Lists the user's favourite places and opens a place's details when one is clicked. onCreateView
 * inflates and binds the layout, gets the activity's navigation controller and installs an adapter
 * whose ResultReceiver, run on the base class's mHandler, receives the clicked position. Each
 * onResume shows progress, observes the places LiveData of a fragment-scoped ViewModelPlaces and
 * then asks it to load favourites. The observer copies each list into placesList and pushes it to
 * the adapter. onDestroyView releases the view bindings.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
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
import com.allator.beans.Place;
import com.allator.ui.adapters.PlacesAdapter;
import com.allator.viemodels.ViewModelPlaces;

import java.util.ArrayList;
import java.util.List;

public class PlacesFavFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.PlacesFavFragment";
    /**
     * Filled only by the observer in onResume; click handling reads positions from the adapter
     * instead.
     */
    private List<Place> placesList;

    @BindView(R.id.recyclerViewPlaces)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private NavController navController;
    private PlacesAdapter placesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_place_fav, container, false);
        unbinder = ButterKnife.bind(this, view);

        placesList = new ArrayList<>();
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        placesAdapter = new PlacesAdapter(new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Saves the clicked position under pPosition before navigating, so tapping the
                // fourth row stores 3.
                Utils.storeInt(getContext(), "pPosition", resultCode);

                Bundle bundle = new Bundle();
                // resultCode indexes the adapter's current places, not placesList.
                bundle.putParcelable("place", placesAdapter.getPlaces().get(resultCode));
                navController.navigate(R.id.placeDetailsFragment, bundle);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(placesAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        parentActivity.showProgress();

        // ViewModelProvider(this) scopes the ViewModel to this fragment, so repeated resumes get
        // the same instance while the fragment lives.
        ViewModelPlaces viewModel = new ViewModelProvider(this).get(ViewModelPlaces.class);
        viewModel.getPlacesLife().observe(this, new Observer<List<Place>>() {
            @Override
            public void onChanged(@Nullable List<Place> places) {
                // A null list is ignored, which leaves the progress indicator shown until a
                // non-null list arrives.
                if (places != null) {
                    placesList.clear();
                    placesList.addAll(places);
                    populatePlacesList(placesList);
                    parentActivity.hideProgress();
                }
            }
        });
        // Called after observe, so the observer is registered before the load is requested.
        viewModel.loadFavPlaces();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void populatePlacesList(List<Place> placesList) {
        placesAdapter.setNewPlaces(placesList);
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }
}
