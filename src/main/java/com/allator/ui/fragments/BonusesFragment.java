/*
 * Shows the bonus list in the bonuses tab and routes taps from it. onCreateView builds an empty
 * list and hands it to BonusesAdapter. onResume asks ViewModelBonuses to load, and each emission
 * of its live data refills that same list in place and hides the progress shown before loading.
 * The adapter reports a tap through a ResultReceiver on the main-thread handler.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.Bonus;
import com.allator.beans.FBAEnum;
import com.allator.beans.Place;
import com.allator.repository.dao.DaoUtils;
import com.allator.ui.adapters.BonusesAdapter;
import com.allator.viemodels.ViewModelBonuses;

import java.util.ArrayList;
import java.util.List;

/**
 * The bonuses tab: every stored bonus. A row opens its details, its place title the place.
 */
public class BonusesFragment extends BottomNavFragment {
    private List<Bonus> bonusList;
    private BonusesAdapter bonusesAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_bonuses, container, false);
        // A tab of the bottom bar: there is nothing to go back to.
        view.findViewById(R.id.imageViewBack).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(getString(R.string.bonuses));
        // Passed to the adapter, then only cleared and refilled, never reassigned.
        bonusList = new ArrayList<>();
        bonusesAdapter = new BonusesAdapter(bonusList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_BONUS);
                Bundle args = new Bundle();
                // A null bundle means the row itself was tapped; a bundle means the row's place
                // title was tapped.
                if (resultData == null) {
                    // resultCode is the row's position in bonusList. For example, code 2 opens the
                    // details of the third bonus by its id.
                    args.putInt("bonusId", bonusList.get(resultCode).getId());
                    navController.navigate(R.id.bonusDetailsFragment, args);
                } else {
                    // The bundle carries the place's name, not an id; readPlaceByName turns it
                    // back into a Place.
                    Place place = DaoUtils.readPlaceByName(resultData.getString("place"));
                    args.putParcelable("place", place);
                    args.putBoolean("fromMap", false);
                    navController.navigate(R.id.placeDetailsFragment, args);
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewBonus);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(bonusesAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown here and hidden only in the observer, once data arrives.
        parentActivity.showProgress();
        // The view model is scoped to this fragment, so each resume gets the same instance.
        ViewModelBonuses viewModelBonuses = new ViewModelProvider(this).get(ViewModelBonuses.class);
        // Observed with the view's lifecycle, so updates stop once the view is destroyed.
        viewModelBonuses.getBonusLife().observe(getViewLifecycleOwner(), bonuses -> {
            bonusList.clear();
            bonusList.addAll(bonuses);
            // A full refresh, since the whole list was replaced.
            bonusesAdapter.notifyDataSetChanged();
            parentActivity.hideProgress();
        });
        // No place and no limit: all bonuses.
        viewModelBonuses.loadBonuses(0, 0);
    }
}
