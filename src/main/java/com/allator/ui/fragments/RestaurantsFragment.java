/*
 * Lists places that the places view model loads with argument 1 and opens the details screen for a
 * tapped place. onCreateView binds the list, builds the adapter, whose ResultReceiver reports the
 * tapped row index, and posts a HIDE_NAVBAR event. onResume observes the view model, copies each
 * non-null emission into placesList and passes that list to the adapter. The back button pops the
 * stack and the search button opens the search screen.
 */
package com.allator.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.allator.beans.Place;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.ui.adapters.PlacesAdapter;
import com.allator.viemodels.ViewModelPlaces;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class RestaurantsFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.RestaurantsFragment";

    @BindView(R.id.recyclerViewPlace)
    RecyclerView recyclerView;
    /**
     * Holds the latest emission; it is the only list the adapter is given here.
     */
    private List<Place> placesList;
    private NavController navController;
    private PlacesAdapter placesAdapter;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_restaurants, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        placesList = new ArrayList<>();
        // actionCode is the row index in the adapter's list; the place there is passed under
        // "place" to placeDetailsFragment.
        placesAdapter = new PlacesAdapter(new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int actionCode, Bundle bundle) {
                Bundle placeBundle = new Bundle();
                placeBundle.putParcelable("place", placesAdapter.getPlaces().get(actionCode));
                navController.navigate(R.id.placeDetailsFragment, placeBundle);

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(placesAdapter);
        // Sent as a plain post, not a sticky one, so only subscribers registered at that moment
        // receive it.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A view model scoped to this fragment; null emissions leave the list unchanged.
        ViewModelPlaces viewModelPlaces = new ViewModelProvider(this).get(ViewModelPlaces.class);
        viewModelPlaces.getPlacesLife().observe(this, new Observer<List<Place>>() {
            @Override
            public void onChanged(List<Place> places) {
                if (places != null) {
                    placesList.clear();
                    placesList.addAll(places);
                    populatePlacesList(placesList);
                }
            }
        });
        // Argument 1, where PlacesMapFragment passes 0 to the same method.
        viewModelPlaces.loadPlaces(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views and listeners bound in onCreateView.
        unbinder.unbind();
    }

    @SuppressLint("DefaultLocale")
    private void populatePlacesList(List<Place> placeList) {
        placesAdapter.setNewPlaces(placeList);
    }


    @OnClick(R.id.imageViewBack)
    public void back() {
        // Repeats the lookup from onCreateView before popping, through the activity's
        // nav_host_fragment.
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        navController.popBackStack();
    }

    @OnClick(R.id.imageButtonSearch)
    public void onSearch() {
        // Uses the controller stored in onCreateView.
        navController.navigate(R.id.searchFragment);
    }
}
