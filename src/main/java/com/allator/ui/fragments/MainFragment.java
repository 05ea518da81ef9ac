/*
 * Builds a home screen with three horizontal rows (bonuses, offers and cinema) and a promo banner.
 * onResume registers LiveData observers on three view models and, once the parent activity has
 * started, init reads the promo from the local store and requests the loads. The offers row is
 * rebuilt only when both offers and places have arrived, counted down in pendingLoads by
 * tryPopulateOffers. Every navigation first calls saveRvPositions, which stores the outer scroll
 * and each row's first visible item and pixel offset. On the next onCreateView a one-shot layout
 * listener reads those values back and deletes the keys.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.Bonus;
import com.allator.beans.FBAEnum;
import com.allator.beans.Offer;
import com.allator.beans.Place;
import com.allator.beans.UserInfo;
import com.allator.events.BonusEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.adapters.BonusesAdapterMain;
import com.allator.ui.adapters.OffersAdapter;
import com.allator.ui.components.GlideApp;
import com.allator.viemodels.ViewModelBonuses;
import com.allator.viemodels.ViewModelOffers;
import com.allator.viemodels.ViewModelPlaces;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses mHandler, parentActivity and getLifecycleActivity from BottomNavFragment.
 */
public class MainFragment extends BottomNavFragment {

    private static final String TAG = MainFragment.class.getName();
    private Unbinder unbinder;
    @BindView(R.id.scrollMain)
    NestedScrollView scrollMain;
    @BindView(R.id.recyclerViewBonus)
    RecyclerView recyclerViewBonus;
    @BindView(R.id.recyclerViewOffers)
    RecyclerView recyclerViewOffers;
    @BindView(R.id.recyclerViewCinema)
    RecyclerView recyclerViewCinema;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.textViewSubtitle)
    TextView textViewSubtitle;
    @BindView(R.id.imageViewPromo)
    ImageView imageViewPromo;
    @BindView(R.id.textViewLucky)
    TextView textViewLucky;
    @BindView(R.id.layoutTitleCinema)
    LinearLayout layoutTitleCinema;

    private List<Bonus> bonusList;
    private BonusesAdapterMain bonusesAdapter;
    private List<Offer> offerList;
    private OffersAdapter offerAdapter;
    private List<Offer> cinemaList;
    private OffersAdapter cinemasAdapter;
    private ViewModelBonuses viewModelBonuses;
    private ViewModelOffers viewModelOffers;
    private ViewModelPlaces viewModelPlaces;
    /**
     * Maps place id to place for the offers row; entries are only ever added or overwritten, never
     * removed here.
     */
    private Map<Integer, Place> placesById = new HashMap<>();
    /**
     * Counts the sources (offers and places) still awaited by tryPopulateOffers; onResume sets it
     * back to 2.
     */
    private int pendingLoads = 2;

    /**
     * promo is read by init and is kept out of the offers row; lucky is the last bonus of type 3
     * the bonus observer has seen.
     */
    private Offer promo;
    private Bonus lucky;
    private NavController navController;

    /**
     * Preference keys for each row's first visible position and pixel offset; the outer scroll
     * uses the separate key "mPosition".
     */
    private static final String BONUS_POS = "mbPosition";
    private static final String BONUS_OFFSET_POS = "mbPositionOffset";
    private static final String OFFERS_POS = "moPosition";
    private static final String OFFERS_OFFSET_POS = "moPositionOffset";
    private static final String CINEMA_POS = "mcPosition";
    private static final String CINEMA_OFFSET_POS = "mcPositionOffset";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);

        bonusList = new ArrayList<>();
        offerList = new ArrayList<>();
        cinemaList = new ArrayList<>();

        // The controller belongs to the activity's nav_host_fragment, so it stays usable from the
        // adapters' callbacks.
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);

        // A negative position opens the full bonus list, a null bundle means the bonus at that
        // position was tapped, and any other bundle carries a place name.
        bonusesAdapter = new BonusesAdapterMain(bonusList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int position, Bundle data) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_BONUS);
                saveRvPositions();
                if (position < 0) navController.navigate(R.id.bonusesFragment);
                else if (data == null) {
                    Bonus bonus = bonusList.get(position);
                    // A type 3 bonus needs an auth key. The lucky bonus loads its details here
                    // instead of navigating, and every other bonus opens its details screen by id.
                    if (UserInfo.AUTH_KEY == null && bonus.getBonusTypeId() == 3) navController.navigate(R.id.unauthorizedFragment);
                    else if (bonus != null && lucky != null && lucky.getId() == bonus.getId()) Loaders.loadBonusDetails(lucky.getId());
                    else {
                        Bundle args = new Bundle();
                        args.putInt("bonusId", bonus.getId());
                        navController.navigate(R.id.bonusDetailsFragment, args);
                    }
                } else {
                    // The place is looked up by the name the adapter sent and passed as a
                    // parcelable with fromMap false.
                    Place place = DaoUtils.readPlaceByName(data.getString("place"));
                    Bundle args = new Bundle();
                    args.putParcelable("place", place);
                    args.putBoolean("fromMap", false);
                    navController.navigate(R.id.placeDetailsFragment, args);
                }
            }
        });
        offerAdapter = new OffersAdapter(offerList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int position, Bundle data) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_OFFER);
                saveRvPositions();
                if (position < 0) navController.navigate(R.id.offersFragment);
                else if (data == null) {
                    Bundle args = new Bundle();
                    args.putInt("offerId", offerList.get(position).getId());
                    navController.navigate(R.id.offerDetailsFragment, args);
                } else {
                    Place place = DaoUtils.readPlaceByName(data.getString("place"));
                    Bundle args = new Bundle();
                    args.putParcelable("place", place);
                    args.putBoolean("fromMap", false);
                    navController.navigate(R.id.placeDetailsFragment, args);
                }
            }
        });
        // Cinema items have no place branch, so any position of zero or more opens that cinema's
        // details.
        cinemasAdapter = new OffersAdapter(cinemaList, new ResultReceiver(mHandler) {
            @Override
            protected void onReceiveResult(int position, Bundle data) {
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CLICK_CINEMA);
                saveRvPositions();
                if (position < 0) navController.navigate(R.id.cinemaFragment);
                else {
                    Bundle args = new Bundle();
                    args.putInt("offerId", cinemaList.get(position).getId());
                    navController.navigate(R.id.cinemaDetailsFragment, args);
                }
            }
        });

        LinearLayoutManager bonusLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewBonus.setLayoutManager(bonusLayoutManager);
        recyclerViewBonus.setAdapter(bonusesAdapter);

        LinearLayoutManager offersLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewOffers.setLayoutManager(offersLayoutManager);
        recyclerViewOffers.setAdapter(offerAdapter);

        // The cinema row and its title start hidden, although the cinema observer still fills
        // cinemaList.
        recyclerViewCinema.setVisibility(View.GONE);
        layoutTitleCinema.setVisibility(View.GONE);

        // Restore the saved scroll positions once the first layout pass is done
        recyclerViewBonus.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reads the outer scroll offset that saveRvPositions stored before the last
                // navigation.
                int scrollY = Utils.loadInt(getContext(), "mPosition");
                // The 100 ms delay lets the rows lay out their items first. If the fragment is not
                // visible by then, nothing is restored and the keys stay for a later pass.
                recyclerViewBonus.postDelayed(() -> {
                    if (isVisible()) {
                        scrollMain.smoothScrollTo(0, scrollY);
                        Utils.removeKey(getContext(), "mPosition");
                        scrollRecyclerViewAndClearKeys(BONUS_POS, BONUS_OFFSET_POS, recyclerViewBonus);
                        scrollRecyclerViewAndClearKeys(OFFERS_POS, OFFERS_OFFSET_POS, recyclerViewOffers);
                        scrollRecyclerViewAndClearKeys(CINEMA_POS, CINEMA_OFFSET_POS, recyclerViewCinema);
                    }
                }, 100);
                // Removing the listener makes the restore run only after the first layout pass,
                // not after every relayout.
                recyclerViewBonus.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return view;
    }

    private void scrollRecyclerViewAndClearKeys(String positionKey, String offsetKey, RecyclerView recycler) {
        // Returns without touching the keys when the row has no layout manager, as
        // recyclerViewCinema does here.
        if (recycler.getLayoutManager() == null) return;
        int position = Utils.loadInt(getContext(), positionKey);
        int offset = Utils.loadInt(getContext(), offsetKey);
        // Puts the saved item at the saved offset. For example, position 3 with offset -40 shows
        // item 3 with 40 px of it scrolled off the start edge.
        Objects.requireNonNull((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(position, offset);
        // The keys are removed so a later layout or visit does not scroll the rows back again.
        Utils.removeKey(getContext(), positionKey);
        Utils.removeKey(getContext(), offsetKey);
    }

    private void saveRvPositions() {
        // Must run before navigating away, because the stored values are what the layout listener
        // in onCreateView restores.
        Utils.storeInt(getContext(), "mPosition", scrollMain.getScrollY());
        storeRvState(BONUS_POS, BONUS_OFFSET_POS, recyclerViewBonus);
        storeRvState(OFFERS_POS, OFFERS_OFFSET_POS, recyclerViewOffers);
        storeRvState(CINEMA_POS, CINEMA_OFFSET_POS, recyclerViewCinema);
    }

    private void storeRvState(String positionKey, String offsetKey, RecyclerView recycler) {
        if (recycler.getLayoutManager() == null) return;
        // findFirstVisibleItemPosition gives RecyclerView.NO_POSITION for an empty row, and that
        // value is stored unchanged.
        Utils.storeInt(getContext(), positionKey, Objects.requireNonNull((LinearLayoutManager) recycler
                .getLayoutManager()).findFirstVisibleItemPosition());
        Utils.storeInt(getContext(), offsetKey, getOffset(recycler));
    }

    /**
     * Returns the left edge of the first visible child. It is 0 when the item is flush with the
     * start and negative when it is partly scrolled out, for example -40 after 40 px.
     */
    private int getOffset(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager =
                ((LinearLayoutManager) recyclerView.getLayoutManager());
        View topView = layoutManager.findViewByPosition
                (layoutManager.findFirstVisibleItemPosition());
        // An empty list has no visible item
        return topView != null ? topView.getLeft() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume waits again for both offers and places before the offers row is rebuilt.
        pendingLoads = 2;
        viewModelBonuses = new ViewModelProvider(this).get(ViewModelBonuses.class);
        viewModelBonuses.getBonusLife().observe(getViewLifecycleOwner(), new Observer<List<Bonus>>() {
            @Override
            public void onChanged(List<Bonus> bonuses) {
                // The list is cleared even when bonuses is null, but the adapter is notified only
                // in the non-null branch.
                bonusList.clear();
                if (bonuses != null) {
                    for (Bonus b : bonuses) {
                        // If several bonuses have type 3, the last one wins. The lucky label is
                        // shown here and never hidden by this code.
                        if (b.getBonusTypeId() == 3) {
                            lucky = b;
                            textViewLucky.setVisibility(View.VISIBLE);
                        }
                    }
                    // Keeps at most the first 10 bonuses plus one empty Bonus at the end. For
                    // example, 14 bonuses give 11 items, and 4 give 5.
                    bonusList.addAll(bonuses.subList(0, Math.min(10, bonuses.size())));
                    bonusList.add(new Bonus());
                    bonusesAdapter.notifyDataSetChanged();
                }
            }
        });

        viewModelOffers = new ViewModelProvider(this).get(ViewModelOffers.class);
        LiveData<List<Offer>> offersLiveData = viewModelOffers.getOffersLife();
        LiveData<List<Offer>> cinemasLiveData = viewModelOffers.getCinemaLife();
        offersLiveData.observe(getViewLifecycleOwner(), new Observer<List<Offer>>() {
            @Override
            public void onChanged(@Nullable List<Offer> offers) {
                Log.i(TAG, "loaded");
                // An empty list leaves the previous row as it was.
                if (offers.size() > 0) {
                    offerList.clear();
                    offerList.addAll(offers);
                    // Drops the first offer whose id matches the promo, so the banner item does
                    // not also appear in the row.
                    if (promo != null) {
                        int i = -1, j = 0;
                        for (Offer offer : offerList) {
                            if (promo.getId() == offer.getId()) {
                                i = j;
                                break;
                            } else j++;
                        }
                        if (i >= 0) offerList.remove(i);
                    }
                    // Offers that come again after both sources have reported rebuild the row at
                    // once, since the list has just been replaced.
                    if (pendingLoads < 1) pendingLoads = 1;
                    tryPopulateOffers();
                }
            }
        });

        cinemasLiveData.observe(getViewLifecycleOwner(), new Observer<List<Offer>>() {
            @Override
            public void onChanged(@Nullable List<Offer> offers) {
                // An empty cinema list is ignored, and a filled one gets one empty Offer appended.
                if (offers.size() > 0) {
                    cinemaList.clear();
                    cinemaList.addAll(offers);
                    cinemaList.add(new Offer());
                    cinemasAdapter.notifyDataSetChanged();
                }
            }
        });

        viewModelPlaces = new ViewModelProvider(this).get(ViewModelPlaces.class);
        viewModelPlaces.getPlacesLife().observe(getViewLifecycleOwner(), new Observer<List<Place>>() {
            @Override
            public void onChanged(@Nullable List<Place> places) {
                Log.i(TAG, "loaded");
                // A later list overwrites entries with the same id, and each arrival counts down
                // pendingLoads once.
                for (Place place : places) placesById.put(place.getId(), place);
                tryPopulateOffers();
            }
        });

        // When parentActivity has not started, no loads are requested from here.
        if (parentActivity.isStarted()) init();
    }

    public void init() {
        // promo is set before any load is requested, so the offers observer can filter it out.
        promo = DaoUtils.readPromoOffer();
        if (promo != null) {
            // With DiskCacheStrategy.NONE, Glide keeps no disk copy of the banner, so a changed
            // image on the same address is loaded again.
            GlideApp.with(this).load(promo.getImagePromo()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViewPromo);
            textViewSubtitle.setText(promo.getTitle());
            // The period is formatted as day and full month name in the Russian locale, joined by
            // " - ".
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM", new Locale("ru"));
            String from = sdf.format(promo.getPeriodFrom());
            String to = sdf.format(promo.getPeriodTo());
            textViewDate.setText(from + " - " + to);
        } else
            GlideApp.with(this).load(R.drawable.main_title).into(imageViewPromo);

        viewModelOffers.loadOffers(1, 10);
        viewModelOffers.loadOffers(2, 10);
        viewModelBonuses.loadBonuses(-1, -1);
        viewModelPlaces.loadPlaces(0);
        // Account data is loaded only for a user with an auth key.
        if (UserInfo.AUTH_KEY != null) Loaders.loadAccount();
    }

    // Runs once both the offers and the places have arrived
    private void tryPopulateOffers() {
        // The pre-decrement makes the first arrival leave 1 and the second reach 0. Further
        // places drive the counter below 0 and leave the row as it is; further offers set it
        // back to 1 first, so the replaced list is rebuilt.
        if (--pendingLoads == 0) {
            // Copies the title of each offer's place onto the offer; offers whose place id is not
            // in the map keep their title as it was.
            for (Offer offer : offerList) {
                Place place = placesById.get(offer.getPlaceId());
                if (place != null) offer.setPlaceTitle(place.getTitle());
            }
            // Appends one empty Offer at the end of the row, in the same way as the bonus and
            // cinema lists.
            offerList.add(new Offer());
            offerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; they stay null until the next
        // onCreateView binds them again.
        unbinder.unbind();
    }

    @OnClick(R.id.textViewCinemaAll)
    public void onCinema() {
        saveRvPositions();
        navController.navigate(R.id.cinemaFragment);
    }

    @OnClick(R.id.textViewOffersAll)
    public void onOffers() {
        saveRvPositions();
        navController.navigate(R.id.offersFragment);
    }

    @OnClick(R.id.textViewBonusAll)
    public void onBonuses() {
        saveRvPositions();
        navController.navigate(R.id.bonusesFragment);
    }

    @OnClick(R.id.imageViewPromo)
    public void onPromo() {
        // Does nothing when there is no promo; otherwise it records an analytics event and opens
        // the promo's offer details.
        if (promo != null) {
            saveRvPositions();
            Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.PROMO);
            Bundle args = new Bundle();
            args.putInt("offerId", promo.getId());
            navController.navigate(R.id.offerDetailsFragment, args);
        }
    }

    @OnClick(R.id.textViewMore)
    public void onMore() {
        if (promo != null) {
            saveRvPositions();
            Bundle args = new Bundle();
            args.putInt("offerId", promo.getId());
            navController.navigate(R.id.offerDetailsFragment, args);
        }
    }

    @OnClick(R.id.textViewLucky)
    public void onLucky() {
        // Without an auth key it opens the unauthorized screen. With a key and a known lucky bonus
        // it only starts loading that bonus's details, with no navigation here.
        if (UserInfo.AUTH_KEY == null) {
            saveRvPositions();
            navController.navigate(R.id.unauthorizedFragment);
        } else if (lucky != null) Loaders.loadBonusDetails(lucky.getId());
    }

    /**
     * Delivered on the main thread, so it may navigate directly. It opens the lucky screen with
     * pay_bonus true only for an event about the current lucky bonus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBonusEvent(BonusEvent event) {
        if (event.bonus.getId() == lucky.getId()) {
            saveRvPositions();
            Bundle args = new Bundle();
            args.putInt("bonus_id", lucky.getId());
            args.putBoolean("pay_bonus", true);
            navController.navigate(R.id.luckyFragment, args);
        }
    }
}
