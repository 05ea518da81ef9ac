/*
 * Lets the user sort favourites between three vertical lists by dragging rows: an available list,
 * a liked list and a disliked list. The lists are read from DaoUtils when the view is built and
 * refilled in place by EventBus load events. The available list is filtered so that no id already
 * liked or disliked stays in it. A touch listener on a row records the drag source, the row's
 * adapter position and the view to draw, then starts a platform drag. One drag listener on all
 * three lists reads that shared state on drop, moves the item, stores it through DaoUtils and
 * reports it through StartLoaders.
 */
package com.allator.ui.fragments;

import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allator.R;
import com.allator.beans.AvailableFavorite;
import com.allator.beans.Favorite;
import com.allator.events.BaseEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.StartLoaders;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.adapters.AvailableFavAdapter;
import com.allator.ui.adapters.FavAdapter;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeFavFragment extends BaseFragment {

    private NavController navController;
    private static final String TAG = ChangeFavFragment.class.getName();

    private Unbinder unbinder;

    @BindView(R.id.rootLayout)
    View rootView;

    @BindView(R.id.listViewFavChoice) RecyclerView recyclerViewChoice;
    @BindView(R.id.listViewAccepted)    RecyclerView recyclerViewAccepted;
    @BindView(R.id.listViewRejected) RecyclerView recyclerViewRejected;
    private AvailableFavAdapter adapter;
    private FavAdapter acAdapter;
    private FavAdapter rejAdapter;
    private List<Favorite> acceptedList;
    private List<Favorite> rejectedList;
    private List<AvailableFavorite> favList;

    private FavOnDragListener dragListener;

    private Animation bounceFromCeilAnimation;
    private Animation bounceFromFloorAnimation;
    private Animation bounceFromLeftAnimation;
    private Animation bounceFromRightAnimation;

    /**
     * Number of the three lists still to be loaded. onResume and tryHideProgress count it down,
     * and at zero the filter runs and the progress indicator is hidden.
     */
    private int loadListCount = 3;
    /**
     * Direction of the current drag: true when the pointer is right of where it started. The touch
     * listeners set it and each drag location updates it; it picks the star image and the bounce
     * animation.
     */
    private boolean moveFromLeft = false;
    /**
     * View drawn as the drag shadow and shown or bounced back after a drop. For an available row
     * it is the row's inner choiceLayout; for a liked or disliked row it is the whole row view.
     */
    private View choiceLayout;
    private ImageView imageViewChoiceBg;
    private View itemLayout;
    /**
     * Adapter position, in the list named by dragSrc, of the row being dragged; the drop reads it
     * to pick the item.
     */
    private int pos;
    /**
     * Which list the current drag started from. The touch listeners set it on ACTION_DOWN, and it
     * is null until the first touch.
     */
    private DRAG_SRC dragSrc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_change_fav, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Navigation controller of the activity's host fragment, used by onBack to pop the back
        // stack.
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        parentActivity = (BaseActivity) getLifecycleActivity();

        bounceFromCeilAnimation = android.view.animation.AnimationUtils.loadAnimation(parentActivity, R.anim.bounce_from_ceil);
        bounceFromFloorAnimation = android.view.animation.AnimationUtils.loadAnimation(parentActivity, R.anim.bounce_from_floor);

        bounceFromLeftAnimation = android.view.animation.AnimationUtils.loadAnimation(parentActivity, R.anim.bounce_from_left);
        bounceFromRightAnimation = android.view.animation.AnimationUtils.loadAnimation(parentActivity, R.anim.bounce_from_right);

        // When the bounce from the top ends on an available row, the background goes back to the
        // filled star so the row looks at rest.
        bounceFromCeilAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (dragSrc == DRAG_SRC.Neutral) imageViewChoiceBg.setImageResource(R.drawable.star_filled_big);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // One listener serves both side bounces and resets the star the same way once a returning
        // available row settles.
        Animation.AnimationListener bounceListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (dragSrc == DRAG_SRC.Neutral) imageViewChoiceBg.setImageResource(R.drawable.star_filled_big);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        bounceFromLeftAnimation.setAnimationListener(bounceListener);
        bounceFromRightAnimation.setAnimationListener(bounceListener);

        // These list objects go to the adapters below, and onEvent later clears and refills them
        // in place, so the adapters keep seeing the same lists.
        favList = DaoUtils.readAvailabledFavorites();
        acceptedList = DaoUtils.readLikedFavorites();
        rejectedList = DaoUtils.readDislikedFavorites();

        // A single listener instance serves all three lists, so its drag-start state is shared by
        // them and reset only on ACTION_DRAG_ENDED.
        dragListener = new FavOnDragListener ();
        recyclerViewAccepted.setOnDragListener(dragListener);
        recyclerViewRejected.setOnDragListener(dragListener);
        recyclerViewChoice.setOnDragListener(dragListener);

        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewChoice.setLayoutManager(lm);
        // Available rows get a touch listener that hides the row while it is dragged; each side
        // list gets its own listener that knows which list it belongs to.
        adapter = new AvailableFavAdapter(favList, new AvFavoriteTouchListener());
        recyclerViewChoice.setAdapter(adapter);

        lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewAccepted.setLayoutManager(lm);
        acAdapter = new FavAdapter(acceptedList, new FavoriteTouchListener(true));
        recyclerViewAccepted.setAdapter(acAdapter);

        lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewRejected.setLayoutManager(lm);
        rejAdapter = new FavAdapter(rejectedList, new FavoriteTouchListener(false));
        recyclerViewRejected.setAdapter(rejAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume counts the three loads anew.
        loadListCount = 3;
        // An empty available list starts a load behind the progress indicator; a filled one counts
        // as already loaded. Example: with available empty and liked and disliked filled, the
        // count goes 3, then 2 and 1 after the two tryHideProgress calls. The LOAD_FAVS event then
        // brings it to 0, filters both lists and hides the progress.
        if (favList.size() == 0) {
            parentActivity.showProgress();
            StartLoaders.loadAvailableFavorites();
        } else {
            loadListCount--;
        }
        // A filled liked list counts down through tryHideProgress; an empty one waits for the
        // LOAD_ACCEPTED event, which counts down when it arrives.
        if (acceptedList.size() > 0) {
            tryHideProgress ();
        } else {
            StartLoaders.loadUserFavorites();
        }
        if (rejectedList.size() > 0) {
            tryHideProgress ();
            // Disliked items are taken out of the available list at once, without waiting for the
            // count to reach zero.
            filter(rejectedList);
        } else {
            StartLoaders.loadUserDisliked();
        }
        parentActivity.showMessage("Тестовое сообщение", "параметр mallId= -1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Replays the fav_layout_animattion layout animation on the next layout pass of the list that
     * gains an item.
     */
    private void animateTargetMovingView (RecyclerView targetView) {
        targetView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.fav_layout_animattion));
        targetView.scheduleLayoutAnimation();
    }

    private void animateSourceMovingView (RecyclerView sourceView) {
        sourceView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.fav_layout_animattion));
        sourceView.scheduleLayoutAnimation();
    }

    /**
     * Bounces a row back into place: moveFromLeft true picks bounce_from_left, false picks
     * bounce_from_right.
     */
    private void animateSourceReturnView(View sourceView, boolean fromLeft) {
        sourceView.startAnimation(fromLeft ? bounceFromLeftAnimation : bounceFromRightAnimation);
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        navController.popBackStack();
    }

    /**
     * Shadow builder whose size and touch point come from the view given to it, but whose picture
     * is drawn from choiceLayout. Both touch listeners pass choiceLayout itself, so the two match.
     */
    private class FavoriteDragShadowBuilder extends View.DragShadowBuilder {

        public FavoriteDragShadowBuilder(View view) {
            super(view);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            choiceLayout.draw(canvas);
        }

    }

    /**
     * EventBus delivers these on the main thread. Each load event refills its list in place from
     * DaoUtils and counts one load down; other event types are ignored.
     */
    @Override
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            case LOAD_ACCEPTED:
                acceptedList.clear();
                acceptedList.addAll(DaoUtils.readLikedFavorites());
                tryHideProgress();
                break;
            case LOAD_FAVS:
                favList.clear();
                favList.addAll(DaoUtils.readAvailabledFavorites());
                tryHideProgress();
                break;
            case LOAD_DISLIKED:
                rejectedList.clear();
                rejectedList.addAll(DaoUtils.readDislikedFavorites());
                tryHideProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Removes from the available list every entry whose id equals the id of any item in
     * listForFilter, so a liked or disliked favourite does not show as available. Duplicates of
     * one id are all removed, and the cost is the product of the two list sizes.
     */
    private synchronized void filter(List <Favorite> listForFilter) {
        for (Favorite fav : listForFilter) {
            Iterator <AvailableFavorite> it = favList.iterator();
            while (it.hasNext()) {
                AvailableFavorite availableFavorite = it.next();
                if (fav.getId() == availableFavorite.getId()) {
                    it.remove();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts one finished load. Only the call that brings the count to exactly 0 filters and hides
     * the progress; later calls that push it below 0 do nothing.
     */
    private void tryHideProgress () {
        loadListCount--;
        if (loadListCount == 0) {
            filter(acceptedList);
            filter(rejectedList);
            parentActivity.hideProgress();
        }
    }

    /**
     * Source of a drag: Like is the liked list, Neutral the available list and Dislike the
     * disliked list.
     */
    private enum DRAG_SRC {
        Like,
        Neutral,
        Dislike;
    }

    /**
     * Handles drags over the three lists. Location events track the direction, and on a drop
     * dragSrc and the list dropped on decide whether the item moves. It returns true for every
     * event so the lists keep receiving the drag.
     */
    private class FavOnDragListener implements View.OnDragListener {

        private boolean dragStarted;
        private float dragStartX;

        public boolean onDrag(View v, DragEvent eve) {
            int action = eve.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.i (TAG, "DragEvent.ACTION_DRAG_STARTED");
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // the first location only remembers where the drag began
                    if (!dragStarted) {
                        dragStartX = eve.getX();
                        dragStarted = true;
                        break;
                    }
                    // Example: a start at x 100 and a position of 130 give true; a position of 100
                    // or below gives false.
                    moveFromLeft = (eve.getX() > dragStartX) ? true : false;
                    // While an available row moves over its own list, the star shows the
                    // direction: filled for rightward, empty for leftward.
                    if (v == recyclerViewChoice && dragSrc == DRAG_SRC.Neutral)
                        imageViewChoiceBg.setImageResource(moveFromLeft
                                ? R.drawable.star_filled_big : R.drawable.star_empty_big);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    Log.i (TAG, "DragEvent.ACTION_DRAG_ENTERED");
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    Log.i (TAG, "DragEvent.ACTION_DRAG_EXITED");
                    break;
                case DragEvent.ACTION_DROP:
                    Log.i (TAG, "DragEvent.ACTION_DROP");
                    // Get the item containing the dragged data

                    RecyclerView targetView = (RecyclerView)v;
                    Favorite favorite = null;
                    RecyclerView sourceView = null;
                    List <Favorite> sourceList = null;
                    // Looks up the dragged item and its list from the shared state set on
                    // ACTION_DOWN. An available item is fetched later because its type differs.
                    switch (dragSrc) {
                        case Like:
                            favorite = acceptedList.get(pos);
                            sourceView = recyclerViewAccepted;
                            sourceList = acceptedList;
                            break;
                        case Neutral:
                            sourceView = recyclerViewChoice;
                            break;
                        case Dislike:
                            favorite = rejectedList.get(pos);
                            sourceView = recyclerViewRejected;
                            sourceList = rejectedList;
                            break;
                    }

                    switch (dragSrc) {

                        case Neutral:
                            AvailableFavorite sourceFav = favList.get(pos);

                            // Dropped on the liked list: a liked Favorite is built from the
                            // available one, stored, put at the top of the list and passed to
                            // StartLoaders with 0 as the second argument.
                            if (targetView == recyclerViewAccepted) {
                                Favorite newFavorite = new Favorite(sourceFav.getId(),
                                        sourceFav.getTitle(), sourceFav.getFavLogo(), true);
                                DaoUtils.addFavorite(newFavorite);
                                acceptedList.add(0, newFavorite);
                                StartLoaders.addUserFavorite(newFavorite.getId(), 0);
                                acAdapter.notifyDataSetChanged();
                            } else if (targetView == recyclerViewRejected) {
                                Favorite newFavorite = new Favorite(sourceFav.getId(),
                                        sourceFav.getTitle(), sourceFav.getFavLogo(), false);
                                DaoUtils.addFavorite(newFavorite);
                                rejectedList.add(0, newFavorite);
                                StartLoaders.addUserDisliked(newFavorite.getId(), 0);
                                rejAdapter.notifyDataSetChanged();
                            } else {
                                choiceLayout.setVisibility(View.VISIBLE);
                                animateSourceReturnView(choiceLayout, moveFromLeft);
                            }
                            // The star is set from the last drag direction, whatever the target.
                            if (moveFromLeft) imageViewChoiceBg.setImageResource(R.drawable.star_filled_big);
                            else imageViewChoiceBg.setImageResource(R.drawable.star_empty_big);
                            choiceLayout.setVisibility(View.VISIBLE);
                            // targetView is v cast, so this holds for either side list. The item
                            // then leaves the available list by pos and both lists animate.
                            if (targetView == recyclerViewAccepted || v == recyclerViewRejected) {
                                animateTargetMovingView(targetView);
                                favList.remove(pos);
                                adapter.notifyDataSetChanged();
                                animateSourceMovingView(recyclerViewChoice);
                            }
                            break;

                        case Like:
                        case Dislike:
                            // Dropped on the available list: the item leaves its side list and
                            // storage and returns as an AvailableFavorite at the top of the
                            // available list. Both lists are then refreshed and animated.
                            if (targetView == recyclerViewChoice) {
                                sourceList.remove(favorite);
                                DaoUtils.removeFavorite(favorite.getId());
                                StartLoaders.removeUserFavorite(favorite.getId());
                                AvailableFavorite af = new AvailableFavorite(favorite.getId(),
                                        favorite.getTitle(), favorite.getFavLogo());
                                favList.add(0, af);
                                DaoUtils.createOrUpdateAvailableFavorite(af);
                                adapter.notifyDataSetChanged();
                                sourceView.getAdapter().notifyDataSetChanged();
                                animateTargetMovingView(targetView);
                                animateSourceMovingView(sourceView);
                            } else if ( (sourceView == recyclerViewAccepted && dragSrc == DRAG_SRC.Like)
                                    || (sourceView == recyclerViewRejected && dragSrc == DRAG_SRC.Dislike) )
                                animateSourceReturnView(choiceLayout, moveFromLeft);
                            break;
                    }
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    Log.i (TAG, "DragEvent.ACTION_DRAG_ENDED");
                    // Resets the drag so the next drag's first location event records a new start
                    // point. A row let go outside the three lists gets no drop, so it is shown here.
                    dragStarted = false;
                    choiceLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private final class AvFavoriteTouchListener implements View.OnTouchListener {
        boolean dragged = false;
        float x;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // A press on an available row records everything the drop will need: the source,
                // the position, the inner layout to draw and the star background to change.
                case MotionEvent.ACTION_DOWN:
                    dragSrc = DRAG_SRC.Neutral;
                    pos = recyclerViewChoice.getChildAdapterPosition(v);
                    choiceLayout = v.findViewById(R.id.choiceLayout);
                    itemLayout = (View) choiceLayout.getParent();
                    imageViewChoiceBg = itemLayout.findViewById(R.id.imageViewBg);
                    Log.i(TAG, "MotionEvent.ACTION_DOWN");
                    x = event.getX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    Log.i(TAG, "MotionEvent.ACTION_MOVE");
                    float dx = event.getX() - x;
                    Log.i(TAG, "dx= " + dx);
                    // Horizontal movement over 15 pixels starts one drag per gesture, and the
                    // dragged flag blocks further starts until the gesture ends. A dx of 0 cannot
                    // pass the threshold, so one of the two stars is always set.
                    if (!dragged && Math.abs(dx) > 15) {
                        dragged = true;
                        if (dx > 0) imageViewChoiceBg.setImageResource(R.drawable.star_filled_big);
                        else if (dx < 0) imageViewChoiceBg.setImageResource(R.drawable.star_empty_big);
                        moveFromLeft = dx > 0;
                        // The real row is hidden while its shadow is dragged. Drop or drag end
                        // makes it visible again.
                        choiceLayout.setVisibility(View.INVISIBLE);
                        // The clip data is empty and the local state is a plain Object; the drop
                        // reads the shared fields instead.
                        v.startDrag(ClipData.newPlainText("", ""), new FavoriteDragShadowBuilder(choiceLayout), new Object(), 0);
                    }
                    return true;

                // Any other action resets the flag and returns false.
                default:
                    dragged = false;
                    return false;
            }
        }
    }

    /**
     * Touch listener for liked or disliked rows; fromAccepted tells which list the row belongs to.
     */
    private final class FavoriteTouchListener implements View.OnTouchListener {
        boolean dragged = false, fromAccepted;
        float x;

        public FavoriteTouchListener(boolean fromAccepted) {
            this.fromAccepted = fromAccepted;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (fromAccepted) {
                        pos = recyclerViewAccepted.getChildAdapterPosition(v);
                        dragSrc = DRAG_SRC.Like;
                    } else {
                        pos = recyclerViewRejected.getChildAdapterPosition(v);
                        dragSrc = DRAG_SRC.Dislike;
                    }
                    // The whole row is the drag shadow, and it stays visible during the drag.
                    choiceLayout = v;
                    x = event.getX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    Log.i(TAG, "MotionEvent.ACTION_MOVE");
                    float dx = event.getX() - x;
                    Log.i(TAG, "dx= " + dx);
                    // A smaller threshold of 5 pixels starts the drag here. The direction is
                    // recorded, but no star image changes.
                    if (!dragged && Math.abs(dx) > 5) {
                        dragged = true;
                        moveFromLeft = dx > 0;
                        v.startDrag(ClipData.newPlainText("", ""), new FavoriteDragShadowBuilder(choiceLayout), new Object(), 0);
                    }
                    return true;
                default:
                    dragged = false;
                    return false;
            }
        }
    }
}
