/*
 * Lists the user's transactions in a vertical RecyclerView and reloads them each time the screen
 * resumes. One list is created per view and shared with the adapter. onEvent replaces the list's
 * contents in place when a ListTransactionsEvent arrives on the main thread, then tells the
 * adapter to redraw. View creation also reads the transaction types from local storage into a map
 * keyed by id, and asks for the navigation bar to be hidden.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.allator.beans.Transaction;
import com.allator.beans.TransactionType;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.events.ListTransactionsEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.adapters.TransactionsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionsFragment extends BaseFragment {

    private static final String TAG = TransactionsFragment.class.getName();

    @BindView(R.id.recyclerViewTransactions)
    RecyclerView recyclerView;
    private Unbinder unbinder;
    /**
     * The adapter holds this same list object, so new data must be written into it, not assigned
     * as a new list.
     */
    private List<Transaction> transactionList;
    private TransactionsAdapter transactionsAdapter;
    private List<TransactionType> transactionTypes;
    private Map<Integer, TransactionType> typesMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_transactions, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        transactionList = new ArrayList<>();
        transactionsAdapter = new TransactionsAdapter(transactionList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(transactionsAdapter);

        // Types are read from local storage each time the view is created. If two types share an
        // id, the one read last wins in the map.
        transactionTypes = DaoUtils.readTransactionTypes();
        typesMap = new HashMap<>();
        for (TransactionType type : transactionTypes)
            typesMap.put(type.getId(), type);

        // Posted on the default EventBus once per view creation, not on each resume.
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new load. The result comes back as a ListTransactionsEvent.
        Loaders.loadTransactions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListTransactionsEvent event) {
        // Clearing before adding replaces the old rows rather than appending to them, so an event
        // with an empty list leaves the screen empty.
        transactionList.clear();
        transactionList.addAll(event.transactions);
        // Redraws every row, because the list may have changed in length and content.
        transactionsAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        // The controller is looked up on each click from the activity's nav host.
        NavController navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        navController.popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls recyclerView and removes the back-button listener. It throws if called twice.
        unbinder.unbind();
    }
}
