/*
 * Shows the details of the place passed in the "place" argument and links to its map, route,
 * offers, bonuses and feedback screens. onCreateView reads the details from local storage. If they
 * are found, onResume fills the screen at once; otherwise it shows progress and starts a network
 * load for the place id. onEvent runs on the main thread: on a LOAD_PLACE event it reads the
 * details again and fills the screen, and it hides the progress for any event it gets. fillUI sets
 * the text and visibility of each row, so the same views can be filled again.
 */
package com.allator.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.allator.R;
import com.allator.beans.Place;
import com.allator.beans.PlaceDetails;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.activities.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaceDetailsFragment extends BaseFragment {
    private static final String TAG = "com.allator.ui.fragments.PlaceDetailsFragment";

    private Unbinder unbinder;
    @BindView(R.id.imageViewTitle)
    ImageView imageViewTitle;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.textViewPhone)
    TextView textViewPhone;

    @BindView(R.id.clVk)
    ConstraintLayout clVk;

    @BindView(R.id.clInstagram)
    ConstraintLayout clInstagram;

    @BindView(R.id.tvVkSite)
    TextView tvVkSite;

    @BindView(R.id.tvInstagramSite)
    TextView tvInstagramSite;

    @BindView(R.id.textViewSite)
    TextView textViewSite;
    @BindView(R.id.textViewPlaceTitle)
    TextView textViewPlaceTitle;
    @BindView(R.id.textViewText)
    TextView textViewText;
    /**
     * A parcelable taken from the arguments. Its id keys the details lookup and load, and the
     * object itself goes on to the map screens.
     */
    private Place place;
    @BindView(R.id.textViewWhere)
    TextView textViewWhere;
    /**
     * Stays null until the local read finds a record or a LOAD_PLACE event reads it again.
     */
    private PlaceDetails placeDetails;
    @BindView(R.id.imageButtonMap)
    View imageButtoMap;
    @BindView(R.id.textViewRoute)
    TextView textViewRoute;
    @BindView(R.id.layoutWhere)
    View layoutWhere;
    @BindView(R.id.layoutPhone)
    View layoutPhone;
    @BindView(R.id.layoutSite)
    View layoutSite;
    @BindView(R.id.mapContainer)
    FrameLayout mapContainer;
    private NavController navController;
    /**
     * Set to the host activity in onCreateView and used to show and hide progress. Within this
     * class it hides the inherited parentActivity field.
     */
    private BaseActivity parentActivity;
    /**
     * True only when the caller passed "fromMap"; if the key is absent, getBoolean returns false.
     */
    private boolean fromMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_place_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        parentActivity = (BaseActivity)getLifecycleActivity();
        place = getArguments().getParcelable("place");
        fromMap = getArguments().getBoolean("fromMap");
        // Only a local read happens here; no network load starts before onResume.
        if (place != null) placeDetails = DaoUtils.readPlaceDetails(place.getId());
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (placeDetails != null) fillUI(placeDetails);
        else {
            parentActivity.showProgress();
            // onEvent reads the details again on LOAD_PLACE and hides this progress.
            Loaders.loadPlaceDetails(place.getId());
        }
    }

    /**
     * Can run more than once, from onResume and from onEvent. An optional contact row is hidden
     * when its value is null or empty, and shown again when a later run has one.
     */
    private void fillUI(PlaceDetails placeDetails) {
        // The map button starts hidden on every run. Only the fromMap branch below changes it, to
        // INVISIBLE, which keeps its space in the layout.
        imageButtoMap.setVisibility(View.GONE);
        String[] floors = getResources().getStringArray(R.array.floors);
        // The preview is never written to Glide's disk cache, so each new screen loads it again
        // unless it is still held in memory.
        Glide
                .with(this)
                .load(placeDetails.getPreview())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageViewTitle);
        textViewTitle.setText(placeDetails.getTitle());
        // Linkify turns phone numbers in the text into links, and the movement method lets taps on
        // them open.
        if (placeDetails.getPhones() != null && placeDetails.getPhones().length() > 0) {
            textViewPhone.setText(placeDetails.getPhones());
            layoutPhone.setVisibility(View.VISIBLE);
            textViewPhone.setMovementMethod(LinkMovementMethod.getInstance());
            Linkify.addLinks(textViewPhone, Linkify.PHONE_NUMBERS);
        }
        else layoutPhone.setVisibility(View.GONE);
        if (placeDetails.getSite() != null && placeDetails.getSite().length() > 0){
            textViewSite.setText(placeDetails.getSite());
            layoutSite.setVisibility(View.VISIBLE);

            textViewSite.setMovementMethod(LinkMovementMethod.getInstance());
            Linkify.addLinks(textViewSite, Linkify.WEB_URLS);
        } else layoutSite.setVisibility(View.GONE);


        if (TextUtils.isEmpty(placeDetails.vk)) {
            clVk.setVisibility(View.GONE);
        } else {
            tvVkSite.setText(placeDetails.vk);
            tvVkSite.setMovementMethod(LinkMovementMethod.getInstance());
            Linkify.addLinks(tvVkSite, Linkify.WEB_URLS);
            clVk.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(placeDetails.instagram)) {
            clInstagram.setVisibility(View.GONE);
        } else {
            tvInstagramSite.setText(placeDetails.instagram);
            tvInstagramSite.setMovementMethod(LinkMovementMethod.getInstance());
            Linkify.addLinks(tvInstagramSite, Linkify.WEB_URLS);
            clInstagram.setVisibility(View.VISIBLE);
        }

        textViewPlaceTitle.setText(placeDetails.getCategoryTitle());
        // With a null description the text view keeps whatever it held before, so a second run
        // does not clear it.
        if (placeDetails.getDescription() != null) {
            textViewText.setText(Html.fromHtml(placeDetails.getDescription()));
        }
        textViewText.setMovementMethod(LinkMovementMethod.getInstance());
        // Linkify drops the link spans the text has, so the description's own anchors are set
        // again after it.
        Spanned anchors = new SpannableString(textViewText.getText());
        Linkify.addLinks(textViewText, Linkify.ALL);
        for (URLSpan span : anchors.getSpans(0, anchors.length(), URLSpan.class))
            ((Spannable) textViewText.getText()).setSpan(span, anchors.getSpanStart(span), anchors.getSpanEnd(span), 0);
        if (fromMap) {
            imageButtoMap.setVisibility(View.INVISIBLE);
            textViewRoute.setVisibility(View.GONE);
        }
        // Floors are numbered from 1 into the floors array. With three entries, floor 3 shows
        // floors[2], while 0, a negative value or 4 hides the row.
        int where = placeDetails.getFloor();
        if (where >= 1 && where <= floors.length) {
            textViewWhere.setText(floors[where -1] );
            layoutWhere.setVisibility(View.VISIBLE);
        }
        else layoutWhere.setVisibility(View.GONE);
        // The map container and the route link end up hidden on every run, whatever was set above.
        mapContainer.setVisibility(View.GONE);
        textViewRoute.setVisibility(View.GONE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Any other event type still hides the progress below without touching the screen.
        if (event.getType() == EventEnum.LOAD_PLACE) {
            placeDetails = DaoUtils.readPlaceDetails(place.getId());
            fillUI(placeDetails);
        }
        parentActivity.hideProgress();
    }

    /**
     * Opens the map for this place with "routeTo" set to true; gotoMap below sends only the place.
     */
    @OnClick(R.id.textViewRoute)
    public void routeTo() {
        Bundle b = new Bundle();
        b.putParcelable("place", place);
        b.putBoolean("routeTo", true);
        navController.navigate(R.id.mapFragment, b);
    }

    @OnClick(R.id.imageButtonMap)
    public void gotoMap() {
        Bundle b = new Bundle();
        b.putParcelable("place", place);
        navController.navigate(R.id.mapFragment, b);
    }

    /**
     * Offers are keyed by the place id, passed under "placeId".
     */
    @OnClick(R.id.textViewOffers)
    public void toOffers() {
        Bundle b = new Bundle();
        b.putInt("placeId", place.getId());
        navController.navigate(R.id.placeOffersFragment, b);
    }

    /**
     * Passes the title, not the id: PlaceBonusesFragment reads "placeTitle" to look up the
     * bonuses.
     */
    @OnClick(R.id.textViewBonuses)
    public void toBonuses() {
        Bundle b = new Bundle();
        b.putString("placeTitle", place.getTitle());
        navController.navigate(R.id.placeBonusesFragment, b);
    }

    @OnClick(R.id.textViewFed)
    public void toFeed() {
        navController.navigate(R.id.feedbackFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, since the fragment can outlive its view while it sits on the
        // back stack.
        unbinder.unbind();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }
}
