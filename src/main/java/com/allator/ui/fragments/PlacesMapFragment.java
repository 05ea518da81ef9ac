/*
 * Shows a searchable, category-filterable list of places and hands the place the user taps back to
 * the previous screen. onCreateView binds the views, builds the adapter, whose ResultReceiver
 * reports the tapped row, and wires the search box. onResume observes the places view model and
 * keeps placesList as the full unfiltered copy, which both search and the empty-query reset read.
 * A sticky CATEGORY event read by populateByCategory sets selectedCategory, which filters the next
 * places update. Picking a place posts a sticky GET_ROUTE_PLACE event and pops the back stack, so
 * a subscriber on the returning screen can still receive it.
 */
package com.allator.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Editable;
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
import com.allator.beans.PlaceCategory;
import com.allator.beans.Status;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.dao.DaoUtils;
import com.allator.ui.adapters.PlacesAdapter;
import com.allator.ui.components.SearchComponent;
import com.allator.viemodels.ViewModelPlaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class PlacesMapFragment extends BaseFragment {

    private static final String TAG = "com.allator.ui.fragments.PlacesMapFragment";

    @BindView(R.id.recyclerViewPlace)
    RecyclerView recyclerView;
    @BindView(R.id.layoutSearchRoot)
    View layoutSearch;
    /**
     * Full list from the latest view model emission; searches scan it, and it is handed to the
     * adapter as is when no category or query applies.
     */
    private List<Place> placesList;
    private NavController navController;
    private PlacesAdapter placesAdapter;
    private SearchComponent searchComponent;
    /**
     * Null until a CATEGORY event arrives and then kept for the fragment's life; a category with
     * id 0 lets every place through.
     */
    private PlaceCategory selectedCategory;
    private Unbinder unbinder;

    @SuppressLint("DefaultLocale")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_places_map, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        placesList = new ArrayList<>();
        // Looks the controller up through the activity's nav host, so the fragment must be
        // attached to an activity that contains nav_host_fragment.
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        // actionCode is a row index into the adapter's current list, which may be a search or
        // category subset, so it is resolved through getPlaces() and not through placesList.
        placesAdapter = new PlacesAdapter(new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int actionCode, Bundle bundle) {
                Bundle placeBundle = new Bundle();
                placeBundle.putParcelable("place", placesAdapter.getPlaces().get(actionCode));
                // False when the fragment has no arguments or the flag is absent.
                placeBundle.putBoolean("searchOnMap", getArguments() != null && getArguments().getBoolean("searchOnMap"));
                // Sticky, so the event stays available after this screen closes until a subscriber
                // takes it; popBackStack then returns to the previous destination.
                EventBus.getDefault().postSticky(new BaseEvent(EventEnum.GET_ROUTE_PLACE, placeBundle));
                navController.popBackStack();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(placesAdapter);

        // doSearch runs an explicit search, while afterTextChange only reacts to an empty box or
        // to three or more characters, so typing "ca" leaves the list unchanged, "caf" searches,
        // and clearing the box restores the full list.
        searchComponent = new SearchComponent(getContext(), layoutSearch) {
            @Override
            public void doSearch(String string) {
                PlacesMapFragment.this.search(string);
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChange(Editable editable) {
                String s = editable.toString();
                if (editable.length() == 0) {
                    populatePlacesList(placesList);
                } else if (editable.length() > 2) {
                    search(s);
                }
            }
        };
        searchComponent.init();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ViewModelProvider(this) scopes the view model to this fragment; each non-null emission
        // refills placesList and then shows it either whole or filtered by selectedCategory, while
        // null emissions are ignored.
        ViewModelPlaces viewModelPlaces = new ViewModelProvider(this).get(ViewModelPlaces.class);
        viewModelPlaces.getPlacesLife().observe(this, new Observer<List<Place>>() {
            @Override
            public void onChanged(List<Place> places) {
                if (places != null) {
                    placesList.clear();
                    placesList.addAll(places);

                    if (selectedCategory != null) {
                        populatePlacesList(filterByCategory(selectedCategory, placesList));
                    } else {
                        populatePlacesList(placesList);
                    }
                }
            }
        });
        // Asks the view model for places with argument 0; RestaurantsFragment passes 1.
        viewModelPlaces.loadPlaces(0);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view references and click listeners; unbinder is only set once
        // onCreateView has run.
        unbinder.unbind();
    }


    /**
     * The adapter receives every list through this method: full, filtered by category or searched.
     */
    private void populatePlacesList(List<Place> placeList) {
        placesAdapter.setNewPlaces(placeList);
    }

    @SuppressLint({"SetTextI18n"})
    private void search(String string) {
        try {
            Status status = DaoUtils.readStatus();
            if (status != null && status.isPlacesUpdatedDone()) {
                List<Place> searchPlaces = new ArrayList<>();
                Locale RU = new Locale("ru");
                // The query and the tag tokens are lowercased, using Russian rules. Tag tokens are
                // untrimmed: "cafe, bar" yields " bar".
                String lowerText = string.toLowerCase(RU);
                boolean hasTags;
                // Example: the query "Bar" becomes "bar"; for a place titled "Sushi" with tags
                // "cafe, bar", the token " bar" contains "bar", so the place is added.
                for (Place p: placesList
                ) {
                    // Reset for each place; the tag loop keeps reading tokens after a match, which
                    // does not change the result.
                    hasTags = false;
                    if (p.getTags() != null) {
                        StringTokenizer stringTokenizer = new StringTokenizer(p.getTags(), ",");
                        while (stringTokenizer.hasMoreTokens()) {
                            if (stringTokenizer.nextToken().toLowerCase(RU).contains(lowerText)) {
                                hasTags = true;
                            }
                        }
                    }
                    if (p.getTitle().toLowerCase(RU).contains(lowerText) || hasTags) {
                        searchPlaces.add(p);
                    }
                }
                populatePlacesList(searchPlaces);
            } else {
                // Reached when no Status is stored or the place update is not finished; the list
                // is left as it was.
                parentActivity.showMessage(getString(R.string.attention), getString(R.string.places_not_loaded));
            }
        } catch (Exception ex) {
            // Any exception in the search, for example from a null title, ends it without updating
            // the list.
            ex.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("DefaultLocale")
    public void populateByCategory(@NonNull BaseEvent event) {
        // Only CATEGORY events are handled and removed; other sticky events stay for other
        // subscribers. The category is not applied here but at the next places emission.
        if (event.getType() == EventEnum.CATEGORY) {
            EventBus.getDefault().removeStickyEvent(event);
            selectedCategory = event.getBundle().getParcelable("cat");
        }
    }

    /**
     * Keeps every place when the category id is 0; otherwise it keeps each place whose category
     * ids include the category's id, dropping places with no category list. Example: category 5
     * keeps a place with cats [2, 5] and drops one with [3].
     */
    public List<Place> filterByCategory(PlaceCategory category, List<Place> list) {
        List<Place> filteredList = new ArrayList<>();
        if (category.getId() == 0) {
            filteredList.addAll(list);
        } else {
            for (Place pl: list
            ) {
                if (pl.getCats() != null) {
                    for (Integer id: pl.getCats()
                    ) {
                        if (id == category.getId()) {
                            filteredList.add(pl);
                            // Stops at the first matching id, so a place listing the same id twice
                            // is added only once.
                            break;
                        }
                    }
                }
            }
        }
        return filteredList;
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }

    @OnClick(R.id.imageViewCats)
    public void onCats() {
        // Opens the category screen; a chosen category arrives through populateByCategory.
        navController.navigate(R.id.catsFragment);
    }
}
