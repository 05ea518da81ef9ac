/*
 * Shows one cinema offer: a trailer or picture, the title, an HTML description, today's showtimes
 * and a buy-ticket link. The views are first filled from a stored copy that DaoUtils reads.
 * onResume then asks Loaders for fresh details, and the OfferDetailsEvent that arrives refills the
 * same views through fillUI and hides the progress indicator. fillUI picks one media mode: a
 * direct trailer URL plays in the VideoView, a YouTube trailer plays in a player view owned by the
 * parent activity, and otherwise the image is shown. The playerInitialized flag is kept across
 * fillUI passes and cleared in onDestroyView.
 */
package com.allator.ui.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.CinemaScheduleItem;
import com.allator.beans.OfferDetails;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.events.OfferDetailsEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.activities.BaseActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class CinemaDetailsFragment extends BaseFragment {

    private static final String TAG = CinemaDetailsFragment.class.getName();
    @BindView(R.id.youtubeView)
    View youtubeView;

    @BindView(R.id.videoView)
    VideoView videoView;
    private NavController navController;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.textViewPlan)
    TextView textViewPlan;
    @BindView(R.id.textViewBuyTicket)
    TextView textViewBuyTicket;
    @BindView(R.id.textViewInfo)
    TextView textViewInfo;
    @BindView(R.id.videoViewContainer)
    View videoViewContainer;
    @BindView(R.id.imageViewTitle)
    ImageView imageViewTitle;
    @BindView(R.id.imageViewPreview)
    ImageView imageViewPreview;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.spinnerDay)
    TextView spinnerDay;
    private BaseActivity parentActivity;
    /**
     * Latest details for offerId. Each OfferDetailsEvent replaces it, and gotoBuy passes it on to
     * the buy screen.
     */
    private OfferDetails offerDetails;
    private Unbinder unbinder;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Read from the "offerId" argument, which CinemaFragment puts in the bundle when an offer is
     * tapped.
     */
    private int offerId;
    /**
     * Set once this view's YouTube player is initialized; the player refuses a second initialize.
     */
    private boolean playerInitialized;
    /**
     * Parses each schedule item's full date-time. timeFormat reads and writes bare "HH:mm" showtimes.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cinema_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Used to show progress and errors and to find the YouTube player view, which is looked up
        // in the activity rather than in this fragment's view.
        parentActivity = (BaseActivity) getLifecycleActivity();
        offerId = getArguments().getInt("offerId");
        // Can be null when nothing is stored for this id. onResume then skips the first fill and
        // waits for the loaded details.
        offerDetails = DaoUtils.readOfferDetails(offerId);
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        navController = Navigation.findNavController(parentActivity, R.id.nav_host_fragment);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the views at once from the stored copy, so the screen has content while the fresh
        // load runs.
        if(offerDetails!=null) fillUI(offerDetails);
        // The progress indicator stays up until onEvent receives the loaded details and hides it.
        parentActivity.showProgress();
        Loaders.loadOfferDetails(offerId, true);
    }

    private void fillUI(OfferDetails offerDetails) {

        // A null or empty trailer URL falls through to the YouTube check, and then to the image.
        if (offerDetails.getTrailerUrl()!=null && offerDetails.getTrailerUrl().length()>0) {
            imageViewTitle.setVisibility(View.GONE);
            youtubeView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            MediaController mediaController=new MediaController(getContext());
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(offerDetails.getTrailerUrl());

            videoView.requestFocus();

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.w(TAG,"what= "+what);
                    Log.w(TAG,"extra= "+extra);
                    // Returning false leaves the error unhandled, so after the codes are logged
                    // VideoView goes on to its own default error handling.
                    return false;
                }
            });
            // The preview image shows the offer picture along with the video player. It is loaded
            // only when an image is set.
            imageViewPreview.setVisibility(View.VISIBLE);
            if(offerDetails.getImage()!=null)
                Glide.with(this).load(offerDetails.getImage()).into(imageViewPreview);


        } else if (offerDetails.getTrailer() != null && offerDetails.getTrailer().length()>0) {
            imageViewTitle.setVisibility(View.GONE);
            videoViewContainer.setVisibility(View.GONE);
            youtubeView.setVisibility(View.VISIBLE);
            // The toolbar is hidden only in the YouTube mode.
            toolBar.setVisibility(View.GONE);
            YouTubePlayerView youTubePlayerView  = parentActivity.findViewById(R.id.youtube_player_view);
            // Automatic initialization is turned off, so the explicit initialize call below is the
            // one that sets up the player.
            youTubePlayerView.setEnableAutomaticInitialization(false);
            // The player refuses a second initialize, so only the view's first pass makes it.
            if (!playerInitialized) youTubePlayerView .initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    // the video id follows the first '=' of the trailer link
                    String url = offerDetails.getTrailer();
                    // For a link like "watch?v=abc" this gives "abc". With no '=' in the link,
                    // indexOf returns -1, so the substring starts at 0 and the whole link is cued.
                    String videoId = url.substring(url.indexOf("=")+1);
                    // cueVideo loads the video at second 0 without starting playback.
                    youTubePlayer.cueVideo(videoId, 0);
                }

                @Override
                public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError playerError) {
                    super.onError(youTubePlayer, playerError);
                    parentActivity.showError("Невозможно запустить видео", false);
                }
            },
                    true);
            playerInitialized = true;
            // Makes the player view follow this view's lifecycle events, so it is released with
            // the view. Adding it again changes nothing.
            getViewLifecycleOwner().getLifecycle().addObserver(youTubePlayerView);
        } else if (offerDetails.getImage() != null) {
            videoViewContainer.setVisibility(View.GONE);
            youtubeView.setVisibility(View.GONE);
            imageViewTitle.setVisibility(View.VISIBLE);
            Glide.with(this).load(offerDetails.getImage()).into(imageViewTitle);
        }
        // The buy link is shown when the buy URL is non-empty. The schedule branches below hide it
        // again when nothing plays today.
        if (offerDetails.getBuylink()!=null && offerDetails.getBuylink().length()>0) textViewBuyTicket.setVisibility(View.VISIBLE);
        if (offerDetails.getImage() != null)
            Glide.with(this).load(offerDetails.getImage()).into(imageViewTitle);
        textViewTitle.setText(offerDetails.getTitle());
        // The description is HTML. LinkMovementMethod makes its link spans tappable, and Linkify
        // adds spans for plain web addresses, emails and phone numbers.
        textViewInfo.setText(Html.fromHtml(offerDetails.getText()));
        textViewInfo.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(textViewInfo, Linkify.ALL);

        // Shown again here, since a former pass may have hidden it; the branches below hide it
        // where there is nothing to show.
        textViewPlan.setVisibility(View.VISIBLE);
        // Without dated schedule items, today's weekday plan from Utils.getDay is shown. Otherwise
        // the dated items are filtered down to today.
        if(offerDetails.getSchedule()==null || offerDetails.getSchedule().size()==0) {
            // Monday = 1 ... Sunday = 7
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            if (day == 0) day = 7;
            String plan = Utils.getDay(offerDetails,day);
            List<String> timesList = new ArrayList<>();
            // The plan is split on commas, so "10:00,14:30" gives two tokens. An empty plan gives
            // none and takes the else branch.
            StringTokenizer st = new StringTokenizer(plan, ",");
            while (st.hasMoreTokens()) timesList.add(st.nextToken());
            if (timesList.size() > 0) {
                for (String s : timesList) {
                    try {
                        // A token that doesn't parse as HH:mm is logged and skipped.
                        long time = timeFormat.parse(s).getTime();
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date(time));
                        // Each parsed token replaces the text, so the last one wins: "10:00,14:30"
                        // shows "14:30".
                        textViewPlan.setText(s);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no times listed for today, the buy link is hidden.
                textViewBuyTicket.setVisibility(View.GONE);
                // Sunday goes back to 0 here, so both the second getDay lookup and the with_day
                // array index use 0 for it.
                if (day == 7) day = 0;
                // If that lookup has times, the plan line shows the starts-with string plus the
                // with_day entry at that index. Otherwise the line is hidden.
                if (Utils.getDay(offerDetails,day).length() > 0) {
                    String startsWithStr = getString(R.string.cinema_starts_with) + " " + getResources().getStringArray(R.array.with_day)[day];
                    textViewPlan.setText(startsWithStr);
                } else textViewPlan.setVisibility(View.GONE);
            }
        } else {
            List<CinemaScheduleItem> cinemaScheduleItemList = offerDetails.getSchedule();
            if (cinemaScheduleItemList==null || cinemaScheduleItemList.size()<=0) return;
            // The current moment, compared below with each showing.
            DateTime nowDateTime = new DateTime(System.currentTimeMillis());
            String timeStr="";
            for (CinemaScheduleItem cinemaScheduleItem :cinemaScheduleItemList){
                try {
                    // Each item's millis is set by parsing its "yyyy-MM-dd HH:mm:ss" text. If
                    // parsing fails, the item keeps whatever millis it had.
                    cinemaScheduleItem.setMillis(dateTimeFormat.parse(cinemaScheduleItem.getDateTime()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Items with zero or negative millis are skipped.
                if(cinemaScheduleItem.getMillis()<=0) continue;
                DateTime filmDateTime = new DateTime(cinemaScheduleItem.getMillis());
                // Only the day of the year is compared. Each matching showing adds "HH:mm " to the
                // string, building for example "10:00 13:30 ".
                if(nowDateTime.getDayOfYear()==filmDateTime.getDayOfYear()) {
                    timeStr = timeStr + timeFormat.format(new Date(cinemaScheduleItem.getMillis())) + " ";
                }
            }
            if(timeStr.length()>0){
                // Cuts off the trailing space, so "10:00 13:30 " becomes "10:00 13:30".
                String times = timeStr.substring(0,timeStr.lastIndexOf(" "));
                textViewPlan.setText(times);
            }
            else {
                // With no showing today, both the plan line and the buy link are hidden.
                textViewPlan.setVisibility(View.GONE);
                textViewBuyTicket.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Events are delivered on the main thread, so the views can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OfferDetailsEvent offerDetailsEvent) {
        // Stored so that gotoBuy sends the freshly loaded details.
        offerDetails = offerDetailsEvent.offerDetails;
        fillUI(offerDetails);
        parentActivity.hideProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and click listeners set by CinemaDetailsFragment_ViewBinding. A
        // second unbind on the same binding throws.
        unbinder.unbind();
        // A new view brings a new player.
        playerInitialized = false;
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        // Returns to the previous destination on the navigation back stack.
        navController.popBackStack();
    }

    @OnClick(R.id.textViewBuyTicket)
    public void gotoBuy() {
        // A tap before any details are known does nothing.
        if(offerDetails!=null){
            Bundle bundle = new Bundle();
            // The whole OfferDetails goes to the buy screen under the "offerDetails" key.
            bundle.putSerializable("offerDetails", offerDetails);
            navController.navigate(R.id.buyTicketFragment, bundle);
        }
    }

    @OnClick(R.id.imageViewMap)
    public void onMap() {
    }
}
