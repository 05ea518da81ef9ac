/*
 * Lists cinema offers in a two-column grid and opens the details screen for the one tapped. The
 * adapter reports a tap through a ResultReceiver, with the item's position as the result code. The
 * handler saves the current scroll offset under "cPosition" and navigates with that offer's id.
 * When the view is laid out again, the offset is read back and scrolled to after a short delay.
 * onResume observes the cinema list in ViewModelOffers and starts a load, and the back button
 * forgets the saved offset.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.Utils;
import com.allator.beans.FBAEnum;
import com.allator.beans.Offer;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.ui.adapters.OffersGridAdapter;
import com.allator.viemodels.ViewModelOffers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CinemaFragment extends BaseFragment {

    private static final String TAG = CinemaFragment.class.getName();
    private Unbinder unbinder;
    @BindView(R.id.recyclerViewOffers)
    RecyclerView recyclerViewOffers;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    private NavController navController;
    /**
     * Created here and shared with offerAdapter. It is changed in place and the adapter notified,
     * rather than being replaced.
     */
    private List<Offer> offerList;
    private OffersGridAdapter offerAdapter;


    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cinema, container, false);
        unbinder = ButterKnife.bind(this, view);
        // parentActivity comes from the base class, and the nav host is looked up in that
        // activity.
        navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment);
        offerList = new ArrayList<>();
        // resultCode is the tapped item's position in offerList, so resultCode 3 opens the details
        // of the fourth offer.
        offerAdapter = new OffersGridAdapter(offerList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_CINEMA);
                // Saved before leaving, so that coming back to this screen can scroll to the same
                // offset.
                Utils.storeInt(getContext(), "cPosition", scrollView.getScrollY());
                Bundle bundle = new Bundle();
                bundle.putInt("offerId", offerList.get(resultCode).getId());
                navController.navigate(R.id.cinemaDetailsFragment, bundle);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        recyclerViewOffers.setLayoutManager(gridLayoutManager);
        recyclerViewOffers.setAdapter(offerAdapter);
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        // restore the saved scroll position once the layout is ready
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int pos = Utils.loadInt(getContext(), "cPosition");
                // The 500 ms delay gives the grid time to fill before scrolling.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been left during the delay, so the scroll runs
                        // only while it is still visible.
                        if (isVisible()) scrollView.smoothScrollTo(0,pos);
                    }
                }, 500);
                // The listener is removed after the first layout, so the restore runs once per
                // view.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        parentActivity.showProgress();
        // The ViewModel is scoped to this fragment, so each onResume gets the same instance.
        ViewModelOffers viewModelOffers = new ViewModelProvider(this).get(ViewModelOffers.class);
        // The observer is tied to the view lifecycle, so updates stop once the view is destroyed.
        viewModelOffers.getCinemaLife().observe(getViewLifecycleOwner(), new Observer<List<Offer>>() {
            @Override
            public void onChanged(@Nullable List<Offer> cinemas) {
                Log.i(TAG, "loaded");
                // An empty result keeps the current grid but still hides the progress indicator.
                if (cinemas.size() > 0) {
                    offerList.clear();
                    offerList.addAll(cinemas);
                    offerAdapter.notifyDataSetChanged();
                }
                parentActivity.hideProgress();
            }
        });
        viewModelOffers.loadOffers(-1, 2, -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and click listeners through CinemaFragment_ViewBinding.
        unbinder.unbind();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        // Forgets the offset, so the next visit to this list does not scroll to it.
        Utils.removeKey(getContext(), "cPosition");
        navController.popBackStack();
    }

    @OnClick(R.id.imageButtonSearch)
    public void onSearch() {
        navController.navigate(R.id.searchFragment);
    }

}
