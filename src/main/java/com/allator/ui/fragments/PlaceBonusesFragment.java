/*
 * Lists the bonuses of one place and opens the details of the bonus that is tapped. onCreateView
 * binds the views, builds an empty list with its adapter and recycler, and gives the adapter a
 * callback. onResume then refills that list from local storage, using the "placeTitle" argument. A
 * tap arrives as the callback's result code, which picks a row of the list; the callback logs an
 * analytics click and navigates with that bonus's id.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.allator.beans.Bonus;
import com.allator.beans.FBAEnum;
import com.allator.repository.dao.DaoUtils;
import com.allator.ui.adapters.BonusesAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlaceBonusesFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.PlaceBonusesFragment";
    private Unbinder unbinder;

    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    private NavController navController;
    private BonusesAdapter bonusesAdapter;
    private List<Bonus> bonusList;
    @BindView(R.id.recyclerViewBonus)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_bonuses, container, false);
        unbinder =  ButterKnife.bind(this, view);
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        bonusList = new ArrayList<>();
        // The receiver posts results to mHandler. resultCode is used as a list index, so a code of
        // 2 opens bonusList.get(2), the third row.
        bonusesAdapter = new BonusesAdapter(bonusList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_BONUS);
                Bundle b = new Bundle();
                b.putInt("bonusId", bonusList.get(resultCode).getId());
                navController.navigate(R.id.bonusDetailsFragment, b);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(bonusesAdapter);
        textViewTitle.setText(getString(R.string.place_presents));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        parentActivity.showProgress();
        // This runs on every resume, so returning from a bonus's details reloads the list. The
        // list is cleared and refilled in place rather than replaced, and then the adapter is told
        // that all rows changed.
        bonusList.clear();
        bonusList.addAll(DaoUtils.readBonuses(getArguments().getString("placeTitle")));
        bonusesAdapter.notifyDataSetChanged();
        parentActivity.hideProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment keeps no references into a destroyed view.
        unbinder.unbind();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }
}
