/*
 * Shows the place categories as a list for picking one, with an extra "all categories" row at the
 * top. onCreateView sets up the recycler, the adapter and a selection callback. Each onResume
 * observes the fragment-scoped ViewModel, asks it to load the categories and posts a HIDE_NAVBAR
 * event. When a row is chosen, the category is sent as a sticky CATEGORY event and the fragment
 * pops itself off the back stack, so the choice travels over the event bus rather than as a
 * navigation argument.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.allator.beans.PlaceCategory;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.ui.adapters.PlaceCatsAdapter;
import com.allator.viemodels.ViewModelPlaces;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaceCatsFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.PlaceCatsFragment";
    private Unbinder unbinder;
    @BindView(R.id.recyclerViewCats)
    RecyclerView recyclerViewCats;
    private List<PlaceCategory> catsList;
    private PlaceCatsAdapter catsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_place_cats, container, false);
        unbinder =  ButterKnife.bind(this, view);
        catsList = new ArrayList<>();
        // resultCode is an index into catsList, which starts with the added row. If the loaded
        // categories are [A, B], the list is [all, A, B], and code 2 selects B.
        catsAdapter = new PlaceCatsAdapter(catsList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                NavController navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
                Bundle bundle = new Bundle();
                bundle.putParcelable("cat", catsList.get(resultCode));
                // A sticky post keeps the event on the bus after delivery, so a subscriber that
                // registers after the back-stack pop still receives the last chosen category.
                EventBus.getDefault().postSticky(new BaseEvent(EventEnum.CATEGORY, bundle));
                navController.popBackStack();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewCats.setLayoutManager(layoutManager);
        recyclerViewCats.setAdapter(catsAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ViewModel is scoped to this fragment. The observer is tied to the fragment's
        // lifecycle, so updates stop once it is destroyed; the one of an earlier resume is
        // dropped first, as catsLife hands each value to every observer.
        ViewModelPlaces viewModelPlaces = new ViewModelProvider(this).get(ViewModelPlaces.class);
        viewModelPlaces.getCatsLife().removeObservers(this);
        viewModelPlaces.getCatsLife().observe(this, new Observer<List<PlaceCategory>>() {
            @Override
            public void onChanged(List<PlaceCategory> placeCategories) {
                // A null list leaves catsList empty. Otherwise the synthetic row with id 0 goes
                // first, ahead of the loaded categories.
                catsList.clear();
                if (placeCategories != null) {
                    PlaceCategory tmp = new PlaceCategory();
                    tmp.setId(0);
                    tmp.setTitle(getString(R.string.allcat));
                    catsList.add(tmp);
                    catsList.addAll(placeCategories);
                    catsAdapter.notifyDataSetChanged();
                }
            }
        });
        // Requests the categories again on every resume; the result reaches the observer attached
        // above.
        viewModelPlaces.loadCats();
        // The event is not sticky, so only subscribers registered at this moment receive
        // HIDE_NAVBAR.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        NavController navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        navController.popBackStack();
    }
}
