/*
 * Lists the user's bonus transactions, which arrive from two separate loads, and opens a details
 * screen when one is tapped. onResume resets the list and counter, shows progress and starts
 * Loaders.loadTransactionBonus with true and with false. Each result comes back on the main thread
 * as a LOAD_MY_BONUSES event. The event handler appends the items and counts down. When the count
 * reaches zero, the list is sorted and the adapter refreshed, and the progress indicator is
 * hidden. bonusList is shared by the adapter, the tap handler and the event handler.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.beans.BonusTransaction;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.http.Loaders;
import com.allator.ui.adapters.MyBonusesAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBonusesFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.MyBonusesFragment";

    @BindView(R.id.recyclerViewBonus)
    RecyclerView recyclerView;
    private Unbinder unbinder;


    private NavController navController;
    private MyBonusesAdapter bonusesAdapter;
    private List<BonusTransaction> bonusList;

    // Number of transaction loads still pending
    private int pendingLoads = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_bonuses, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        navController = Navigation.findNavController(
                getLifecycleActivity(), R.id.nav_host_fragment);
        bonusList = new ArrayList<>();
        bonusesAdapter = new MyBonusesAdapter(bonusList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Bundle bundle = new Bundle();
                // resultCode is the tapped position, so the transaction at that index is passed to
                // the details screen under "transaction".
                bundle.putParcelable("transaction", bonusList.get(resultCode));
                navController.navigate(R.id.bonusDetailsFragment, bundle);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(bonusesAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        pendingLoads = 2;
        // Clearing on each resume keeps reloaded data from being added to the previous contents.
        bonusList.clear();
        bonusesAdapter.notifyDataSetChanged();
        parentActivity.showProgress();
        Loaders.loadTransactionBonus(true);
        Loaders.loadTransactionBonus(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if (event.getType() == EventEnum.LOAD_MY_BONUSES) {
            pendingLoads--;
            ArrayList<BonusTransaction> data = event.getBundle().getParcelableArrayList("bonuses");
            // Items from the first load are added here but not shown until the second load
            // finishes and the adapter is notified.
            bonusList.addAll(data);
            if (pendingLoads == 0) {
                Collections.sort(bonusList, new Comparator<BonusTransaction>() {
                    @Override
                    public int compare(BonusTransaction o1, BonusTransaction o2) {
                        // Sorts ascending by getActivated. For example, values 5, 3 and 9 end up
                        // ordered 3, 5 and 9.
                        return o1.getActivated() - o2.getActivated();
                    }
                });
                bonusesAdapter.notifyDataSetChanged();
                // The progress shown in onResume is hidden only once both loads are merged.
                parentActivity.hideProgress();
            }
        }
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        // Returns to the previous destination on the navigation back stack.
        navController.popBackStack();
    }
}
