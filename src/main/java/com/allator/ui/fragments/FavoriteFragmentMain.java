/*
 * Lets the user sort favorite items into three lists on one screen (available choices, liked and
 * disliked) by dragging a row's image sideways onto another list. On resume it fills the lists
 * from DaoUtils, asks StartLoaders for any list that is empty, and waits for the matching EventBus
 * events. It counts `loaded` down until all three have arrived, then strips liked and disliked ids
 * from the choices and hides the progress indicator. Touch listeners on each row image store the
 * row position, source list and row view in shared fields and start a platform drag. One
 * FavOnDragListener on all three lists reads those fields on drop, updates the lists, local
 * storage and StartLoaders, and plays bounce animations.
 */
package com.allator.ui.fragments;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.AvailableFavorite;
import com.allator.beans.Favorite;
import com.allator.events.BaseEvent;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.StartLoaders;
import com.allator.ui.activities.BaseActivity;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteFragmentMain extends Fragment {
    private final static String TAG = "com.allator.ui.fragments.FavoriteFragmentMain";

    /**
     * Cast from getActivity in onCreateView, so the fragment must be hosted by a BaseActivity; it
     * supplies the progress indicator, the row inflater and the adapters' context.
     */
    private BaseActivity parentActivity;

    private View rootView;

    private ListView listViewChoice;
    private ListView listViewAccepted;
    private ListView listViewRejected;

    /**
     * Loaded once and shared: the same Animation object can run on several rows at once, as
     * animateSourceMovingView does with the floor bounce.
     */
    private Animation bounceFromCeilAnimation;
    private Animation bounceFromFloorAnimation;
    private Animation bounceFromLeftAnimation;
    private Animation bounceFromRightAnimation;

    /**
     * Position of the row whose image was last pressed, within the list named by dragSrc; set on
     * ACTION_DOWN and read on drop as an index into favList, acceptedList or rejectedList.
     */
    private int pos;
    /**
     * Number of lists still waiting for data; onResume resets and lowers it, and each load event
     * lowers it in tryHideProgress until 0 finishes loading.
     */
    private int loaded = 3;

    /**
     * A single instance serves all three lists, so its drag-start state is shared among them.
     */
    private FavOnDragListener dragListener;


    /**
     * True when the pointer has moved right of where it started; set when a drag begins and
     * updated on each drag location, it picks the star image and the side a returned row bounces
     * in from.
     */
    private boolean moveFromLeft = false;

    /**
     * The adapters hold these same List objects, so items added or removed here appear after
     * notifyDataSetChanged; replacing a field needs a new adapter.
     */
    private List<AvailableFavorite> favList;

    private List<Favorite> acceptedList;

    private List<Favorite> rejectedList;

    /**
     * Parent of the pressed image, the row content: drawn as the drag shadow, hidden during a
     * choice drag and bounced back when a drop is cancelled.
     */
    private View choiceLayout;
    /**
     * Only set for drags that start in the choice list, as is imageViewChoiceBg.
     */
    private View itemLayout;

    private ImageView imageViewChoiceBg;

    /**
     * Which list a drag began in: Like for the accepted list, Neutral for the choice list, Dislike
     * for the rejected list.
     */
    private enum DRAG_SRC {
        Like, Neutral, Dislike
    }

    private DRAG_SRC dragSrc;

    /**
     * Reads the three lists from local storage once per view; they then live across pause and
     * resume, and onResume binds them to adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);


        rootView = inflater.inflate(R.layout.fragment_fav_main, container, false);


        parentActivity = (BaseActivity) this.getActivity();

        bounceFromCeilAnimation = AnimationUtils.loadAnimation(parentActivity, R.anim.bounce_from_ceil);
        bounceFromFloorAnimation = AnimationUtils.loadAnimation(parentActivity, R.anim.bounce_from_floor);
        bounceFromLeftAnimation = AnimationUtils.loadAnimation(parentActivity, R.anim.bounce_from_left);
        bounceFromRightAnimation = AnimationUtils.loadAnimation(parentActivity, R.anim.bounce_from_right);

        // After the drop-in bounce on a choice drag, the row background goes back to the filled
        // star, since a leftward move had set the empty one.
        bounceFromCeilAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (dragSrc == DRAG_SRC.Neutral) {
                    imageViewChoiceBg.setImageResource(R.drawable.star_filled_big);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Shared by the left and right bounces that play when a row returns to its place; resets
        // the star the same way.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (dragSrc == DRAG_SRC.Neutral) {
                    imageViewChoiceBg.setImageResource(R.drawable.star_filled_big);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        bounceFromLeftAnimation.setAnimationListener(listener);
        bounceFromRightAnimation.setAnimationListener(listener);


        listViewChoice = rootView.findViewById(R.id.listViewFavChoice);
        listViewAccepted = rootView.findViewById(R.id.listViewAccepted);
        listViewRejected = rootView.findViewById(R.id.listViewRejected);

        favList = DaoUtils.readAvailabledFavorites();
        acceptedList = DaoUtils.readLikedFavorites();
        rejectedList = DaoUtils.readDislikedFavorites();

        dragListener = new FavOnDragListener();

        // Each list returns true for every drag event, so all three keep receiving location, drop
        // and end events during a drag.
        listViewAccepted.setOnDragListener(dragListener);
        listViewRejected.setOnDragListener(dragListener);
        listViewChoice.setOnDragListener(dragListener);

        return rootView;


    }

    /**
     * Starts a load count for each list on every resume; lists already holding data are filtered
     * and counted as done at once.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Registered before any StartLoaders call so completion events reach onEvent; onPause
        // unregisters, and EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        // Each resume counts the three lists anew.
        loaded = 3;

        // The progress indicator is shown only when the choice list is empty. Example: choices
        // present, liked empty, disliked present leaves loaded at 1, so one LOAD_ACCEPTED event
        // finishes loading.
        if (favList.size() == 0) {
            parentActivity.showProgress();
            StartLoaders.loadAvailableFavorites();
        } else {
            loaded--;
        }

        if (acceptedList.size() > 0) {
            loaded--;
            // On the first resume the choice adapter is still null here, so filter only edits
            // favList.
            filter(acceptedList);
        } else {
            StartLoaders.loadUserFavorites();
        }

        if (rejectedList.size() > 0) {
            loaded--;
            filter(rejectedList);
        } else {
            StartLoaders.loadUserDisliked();
        }

        // Binds adapters now even to empty lists; tryHideProgress binds the liked and disliked
        // lists again once every load is in.
        setAvAdapter();
        setAdapter(acceptedList, listViewAccepted);
        setAdapter(rejectedList, listViewRejected);

    }


    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }


    /**
     * Runs on the main thread. LOAD_FAVS rebinds the choice list at once; the other two replace
     * their list fields, so their adapters show the old lists until tryHideProgress rebinds them
     * at zero. Event types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {

        switch (event.getType()) {
            case LOAD_FAVS:
                favList = DaoUtils.readAvailabledFavorites();
                setAvAdapter();
                tryHideProgress();
                break;
            case LOAD_ACCEPTED:
                acceptedList = DaoUtils.readLikedFavorites();
                tryHideProgress();
                break;
            case LOAD_DISLIKED:
                rejectedList = DaoUtils.readDislikedFavorites();
                tryHideProgress();
                break;

        }
    }

    /**
     * Removes every available item whose id matches an id in userFavorites, so an item never shows
     * both as a choice and as liked or disliked. Costs |userFavorites|×|favList| comparisons.
     */
    private synchronized void filter(List<Favorite> userFavorites) {

        for (Favorite f : userFavorites) {
            Iterator<AvailableFavorite> iter = favList.iterator();
            while (iter.hasNext()) {
                AvailableFavorite favorite = iter.next();
                // Ids are compared with ==, item by item.
                if (f.getId() == favorite.getId())
                    iter.remove();
            }
        }

        // Null until setAvAdapter has run, as on the first resume.
        if (listViewChoice.getAdapter() != null) {
            ((FavChoiceAdapter) listViewChoice.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Builds a new adapter over the current favList, so a replaced list shows up, and scrolls to
     * its last row.
     */
    private synchronized void setAvAdapter() {
        listViewChoice.setAdapter(new FavChoiceAdapter(parentActivity, R.layout.item_favorite, favList));
        listViewChoice.setSelection(favList.size() - 1);
    }

    private void setAdapter(List<Favorite> list, ListView listView) {
        listView.setAdapter(new FavAdapter(this.getContext(), R.layout.item_favorite_blank, list));
    }

    /**
     * Called once per load event. When the count reaches 0, ids from both user lists are removed
     * from the choices and both user lists are bound again, since onEvent swapped in new List
     * objects. Example: starting from 3 with all lists empty, the third event of the three does
     * this.
     */
    private void tryHideProgress() {
        loaded--;
        if (loaded == 0) {
            filter(acceptedList);
            filter(rejectedList);
            setAdapter(acceptedList, listViewAccepted);
            setAdapter(rejectedList, listViewRejected);
            parentActivity.hideProgress();
        }
    }

    /**
     * Items are always inserted at index 0, so the row Utils.getViewByPosition gives for position
     * 0 gets the drop-from-ceiling bounce.
     */
    private void animateTargetMovingView(ListView lw) {

        Utils.getViewByPosition(0, lw).startAnimation(bounceFromCeilAnimation);

    }

    /**
     * Bounces up to six rows with indices below the removed position, counting down from pos-1.
     * Example: pos=10 animates rows 9 to 4, pos=2 rows 1 and 0, pos=0 none.
     */
    private void animateSourceMovingView(ListView lw) {

        int index = pos;
        int posOffset = 6;
        int firstPos = Math.max(0, pos - posOffset);


        for (int i = index - 1; i >= firstPos; i--) {
            Utils.getViewByPosition(i, lw).startAnimation(bounceFromFloorAnimation);
        }
    }

    //bounce the view back into its place from the side it was dragged to
    private void animateSourceReturnView(View view, boolean fromLeft) {

        Animation animate = null;

        // fromLeft is moveFromLeft, so a row dragged right comes back with the left bounce.
        if (fromLeft) {
            animate = bounceFromLeftAnimation;
        } else {
            animate = bounceFromRightAnimation;
        }

        view.startAnimation(animate);
    }

    /**
     * Works out a move from the view's on-screen spot toward the horizontal center of the liked or
     * disliked list, which `like` picks.
     */
    private void animateDraggedView(View view, boolean like) {
        ListView lw = null;
        int[] destPos = new int[2];
        int[] fromPos = new int[2];
        int xDelta = 0;

        if (like) {
            lw = listViewAccepted;
            lw.getLocationOnScreen(destPos);
            xDelta = lw.getWidth();
        } else {
            lw = listViewRejected;
            lw.getLocationOnScreen(destPos);
            xDelta = lw.getWidth();
        }

        view.getLocationOnScreen(fromPos);
        // Example: list left edge 600 and width 300 gives a center of 750; a view at x=100 gives
        // dx=650, and dy is the list's top on screen.
        xDelta = destPos[0] + xDelta / 2;
        float dx = xDelta - fromPos[0];
        float dy = destPos[1];

        // TranslateAnimation takes (fromX, toX, fromY, toY), so here the x offset stays 0 and dx
        // and dy are the start and end of the y offset; the 1 ms duration makes it end almost at
        // once.
        TranslateAnimation anim = new TranslateAnimation(0, 0, dx, dy);
        anim.setDuration(1);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }


    /**
     * Takes its size and touch point from the view passed in, which both callers set to
     * choiceLayout, but paints whatever choiceLayout holds when the shadow is drawn.
     */
    private class FavoriteDragShadowBuilder extends View.DragShadowBuilder {
        public FavoriteDragShadowBuilder(View draggView) {
            super(draggView);
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            super.onProvideShadowMetrics(size, touch);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            choiceLayout.draw(canvas);
        }
    }


    /**
     * Attached to row images in the liked and disliked lists. A new instance is made on each
     * getView, so x and dragged belong to one bound row.
     */
    private final class FavoriteTouchListener implements View.OnTouchListener {
        float x;
        boolean dragged = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 5 px of sideways movement starts a drag from a user list; the choice list needs 15.
            float threshold = 5.f;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // getPositionForView returns -1 (INVALID_POSITION) for a view not in the list,
                    // which is how a row of the disliked list is told apart.
                    pos = (listViewAccepted).getPositionForView(v);
                    dragSrc = DRAG_SRC.Like;
                    if (pos < 0) {
                        pos = (listViewRejected).getPositionForView(v);
                        dragSrc = DRAG_SRC.Dislike;
                    }
                    choiceLayout = (View) v.getParent();

                    x = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i(TAG, "MotionEvent.ACTION_MOVE");
                    float dx = event.getX() - x;
                    Log.i(TAG, "dx= " + dx);

                    // dragged makes a drag start only once per gesture; moveFromLeft records a
                    // rightward move.
                    if (!dragged && Math.abs(dx) > threshold) {
                        moveFromLeft = dx > 0;
                        dragged = true;
                        v.startDrag(ClipData.newPlainText("", ""), new FavoriteDragShadowBuilder(choiceLayout), new Object(), 0);
                    }
                    break;

                // Up, cancel and other actions end the gesture: the flag is cleared and the event
                // is left unhandled.
                default:
                    dragged = false;
                    return false;

            }
            // Returning true for ACTION_DOWN is what lets this listener receive the MOVE events
            // that follow.
            return true;
        }
    }

    /**
     * Attached to row images in the choice list; unlike the other listener it also records the
     * row's background image so the star can follow the drag direction.
     */
    private final class AvFavoriteTouchListener implements View.OnTouchListener {
        float x;
        boolean dragged = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float threshold = 15.f;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    dragSrc = DRAG_SRC.Neutral;
                    pos = listViewChoice.getPositionForView(v);
                    choiceLayout = (View) v.getParent();
                    // Row layout is image, then choiceLayout, then itemLayout, whose background
                    // image shows the star.
                    itemLayout = (View) choiceLayout.getParent();
                    imageViewChoiceBg = itemLayout.findViewById(R.id.imageViewBg);

                    x = event.getX();
                    Log.i(TAG, "MotionEvent.ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i(TAG, "MotionEvent.ACTION_MOVE");
                    float dx = event.getX() - x;
                    Log.i(TAG, "dx= " + dx);

                    if (!dragged && Math.abs(dx) > threshold) {
                        dragged = true;
                        // Past the threshold dx cannot be 0, so one of the two stars is always
                        // set: filled for right, empty for left.
                        if (dx > 0) {
                            imageViewChoiceBg.setImageResource(R.drawable.star_filled_big);
                        } else if (dx < 0) {
                            imageViewChoiceBg.setImageResource(R.drawable.star_empty_big);
                        }

                        moveFromLeft = dx > 0;
                        // Hides the row while its shadow is dragged. Every neutral drop and the
                        // drag's end make it visible again.
                        choiceLayout.setVisibility(View.INVISIBLE);
                        v.startDrag(ClipData.newPlainText("", ""), new FavoriteDragShadowBuilder(choiceLayout), new Object(), 0);

                    }
                    break;

                default:
                    dragged = false;
                    return false;

            }

            return true;
        }
    }

    /**
     * Handles drops for all three lists, using pos, dragSrc, choiceLayout and moveFromLeft set by
     * the touch listeners.
     */
    private class FavOnDragListener implements View.OnDragListener {

        private float dragStartX;
        private boolean dragStarted;

        @Override
        public boolean onDrag(View view, DragEvent event) {

            final int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.i(TAG, "DragEvent.ACTION_DRAG_STARTED");
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    Log.i(TAG, "DragEvent.ACTION_DRAG_ENTERED");
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    Log.i(TAG, "DragEvent.ACTION_DRAG_EXITED");
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.i(TAG, "DragEvent.ACTION_DRAG_ENDED");
                    // ENDED reaches every list that returned true on STARTED, so the start point
                    // is cleared for the next drag. A row let go outside the three lists gets no
                    // drop, so it is shown again here.
                    dragStarted = false;
                    choiceLayout.setVisibility(View.VISIBLE);
                    break;
                // The destination is the list that received the drop; the source and item come
                // from the fields set when the drag began.
                case DragEvent.ACTION_DROP:
                    Log.i(TAG, "DragEvent.ACTION_DROP");

                    ListView destination = null;
                    ListView source = null;
                    ArrayAdapter destAdapter = null;
                    List<Favorite> sourceList = null;


                    // The listener is only set on the three lists, so the else branch means the
                    // disliked list.
                    if (view == listViewChoice) {
                        destination = listViewChoice;
                    } else if (view == listViewAccepted) {
                        destination = listViewAccepted;
                    } else {
                        destination = listViewRejected;
                    }

                    Favorite acceptedFav = null;
                    Favorite rejectedFav = null;

                    switch (dragSrc) {
                        case Neutral:
                            source = listViewChoice;
                            break;
                        case Like:
                            // pos came from the same list on ACTION_DOWN, so it indexes
                            // acceptedList here and rejectedList below.
                            acceptedFav = acceptedList.get(pos);
                            source = listViewAccepted;
                            sourceList = acceptedList;
                            break;
                        case Dislike:
                            rejectedFav = rejectedList.get(pos);
                            source = listViewRejected;
                            sourceList = rejectedList;
                            break;
                    }

                    switch (dragSrc) {
                        case Neutral:

                            Favorite fav = null;
                            // Read before any list changes so pos still points at the dragged
                            // item.
                            AvailableFavorite choicedFav = favList.get(pos);

                            if (destination == listViewAccepted) {
                                // Stored locally, put at the top of the liked list and sent
                                // through StartLoaders; the last constructor argument is true for
                                // liked and false for disliked.
                                fav = new Favorite(choicedFav.getId(), choicedFav.getTitle(), choicedFav.getFavLogo(), true);
                                DaoUtils.addFavorite(fav);
                                acceptedList.add(0, fav);
                                StartLoaders.addUserFavorite(fav.getId(), 0);
                            } else if (destination == listViewRejected) {
                                fav = new Favorite(choicedFav.getId(), choicedFav.getTitle(), choicedFav.getFavLogo(), false);
                                DaoUtils.addFavorite(fav);
                                rejectedList.add(0, fav);
                                StartLoaders.addUserDisliked(fav.getId(), 0);
                            } else {
                                // Dropped back on the choice list: the row reappears and bounces
                                // back in from the side it was dragged to.
                                choiceLayout.setVisibility(View.VISIBLE);
                                animateSourceReturnView(choiceLayout, moveFromLeft);
                            }

                            // Both branches put back the filled star whatever the drag direction.
                            if (moveFromLeft) {
                                imageViewChoiceBg.setImageResource(R.drawable.star_filled_big);
                            } else {
                                imageViewChoiceBg.setImageResource(R.drawable.star_filled_big);
                            }


                            choiceLayout.setVisibility(View.VISIBLE);

                            // The else chain above makes view == listViewRejected mean a drop on
                            // the disliked list, so this covers a move to either user list.
                            if (destination == listViewAccepted || view == listViewRejected) {

                                destAdapter = (FavAdapter) destination.getAdapter();
                                destAdapter.notifyDataSetChanged();

                                // The item is removed from favList only after the destination has
                                // been updated and animated, keeping pos valid until then.
                                animateTargetMovingView(destination);
                                favList.remove(pos);

                                ((FavChoiceAdapter) listViewChoice.getAdapter()).notifyDataSetChanged();
                                animateSourceMovingView(listViewChoice);

                            }
                            break;

                        case Like:
                            // Only a drop on the choice list moves a liked item; it is removed by
                            // object, from local storage and through StartLoaders, then stored and
                            // shown again as an available choice at the top.
                            if (destination == listViewChoice) {
                                sourceList.remove(acceptedFav);
                                DaoUtils.removeFavorite(acceptedFav.getId());
                                StartLoaders.removeUserFavorite(acceptedFav.getId());

                                choicedFav = new AvailableFavorite(acceptedFav.getId(), acceptedFav.getTitle(), acceptedFav.getFavLogo());
                                favList.add(0, choicedFav);

                                DaoUtils.createOrUpdateAvailableFavorite(choicedFav);

                                ((FavChoiceAdapter) destination.getAdapter()).notifyDataSetChanged();
                                ((FavAdapter) source.getAdapter()).notifyDataSetChanged();


                                animateTargetMovingView(destination);
                                animateSourceMovingView(source);
                            } else if (source == listViewAccepted && dragSrc == DRAG_SRC.Like) {
                                //cancel dragging, return view to a source position
                                animateSourceReturnView(choiceLayout, moveFromLeft);
                            }
                            break;

                        case Dislike:
                            // Mirrors the liked case: a disliked item goes back to the top of the
                            // choices, and any other drop bounces it back.
                            if (destination == listViewChoice) {
                                sourceList.remove(rejectedFav);
                                DaoUtils.removeFavorite(rejectedFav.getId());
                                StartLoaders.removeUserFavorite(rejectedFav.getId());

                                choicedFav = new AvailableFavorite(rejectedFav.getId(), rejectedFav.getTitle(), rejectedFav.getFavLogo());
                                favList.add(0, choicedFav);

                                DaoUtils.createOrUpdateAvailableFavorite(choicedFav);

                                ((FavChoiceAdapter) destination.getAdapter()).notifyDataSetChanged();
                                ((FavAdapter) source.getAdapter()).notifyDataSetChanged();

                                animateTargetMovingView(destination);
                                animateSourceMovingView(source);
                            } else if (source == listViewRejected && dragSrc == DRAG_SRC.Dislike) {
                                //cancel dragging, return view to a source position
                                animateSourceReturnView(choiceLayout, moveFromLeft);
                            }
                            break;
                    }

                    break;
                // The first location event of a drag records the start x; later ones compare
                // against it, which sets moveFromLeft and, over the choice list during a choice
                // drag, flips the star.
                case DragEvent.ACTION_DRAG_LOCATION:

                    if (!dragStarted) {
                        dragStartX = event.getX();
                        dragStarted = true;
                    } else {
                        moveFromLeft = event.getX() > dragStartX;

                        if (view == listViewChoice) {
                            if (dragSrc == DRAG_SRC.Neutral) {
                                imageViewChoiceBg.setImageResource(moveFromLeft ? R.drawable.star_filled_big : R.drawable.star_empty_big);
                            }
                        }
                    }
                    break;
            }

            // Indicates if the drag listener handled this event or not
            return true;
        }
    }

    /**
     * Binds each available item to an item_favorite row, with a touch listener that starts choice
     * drags and a Glide load of its logo.
     */
    private class FavChoiceAdapter extends ArrayAdapter<AvailableFavorite> {
        List<AvailableFavorite> list;

        public FavChoiceAdapter(Context context,
                                int textViewResourceId, List<AvailableFavorite> objects) {
            super(context, textViewResourceId, objects);
            // The same List object the base adapter counts, so getView and getCount agree.
            list = objects;

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) parentActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A reused row keeps its old views, which is why the old image load is cleared below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_favorite, null, false);
            }

            ImageView image = convertView.findViewById(R.id.imageViewItem);

            // A fresh listener per bind resets that row's drag state.
            image.setOnTouchListener(new AvFavoriteTouchListener());

            AvailableFavorite fav = list.get(position);

            int imageSize = getResources().getDimensionPixelSize(R.dimen.favImageSize);

            // A recycled row drops the load and the image of the item it showed before.
            Glide.with(FavoriteFragmentMain.this).clear((FavTarget) image.getTag());
            // With no logo nothing is loaded and the cleared image stays empty.
            if (fav.getFavLogo() != null) {
                FavTarget target = new FavTarget(imageSize, imageSize, image, convertView.findViewById(R.id.progressBarLoad));
                image.setTag(target);
                Glide.with(FavoriteFragmentMain.this)
                        .asBitmap()
                        .load(fav.getFavLogo())
                        .into(target);
            }

            return convertView;

        }

    }


    /**
     * Binds liked or disliked items to item_favorite_blank rows, with touch listeners that start
     * drags out of these lists.
     */
    private class FavAdapter extends ArrayAdapter<Favorite> {
        List<Favorite> list;

        public FavAdapter(Context context,
                          int textViewResourceId, List<Favorite> objects) {
            super(context, textViewResourceId, objects);
            list = objects;

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) parentActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_favorite_blank, null, false);
            }


            ImageView image = convertView.findViewById(R.id.imageViewItem);

            image.setOnTouchListener(new FavoriteTouchListener());


            // Only fills the image when the position has an item; a row past the end keeps its
            // listener but gets no image.
            if (position < list.size()) {

                Favorite fav = list.get(position);

                int imageSize = getResources().getDimensionPixelSize(R.dimen.favImageSize);

                // Same clearing as in FavChoiceAdapter: a reused row drops the load and image of
                // its previous item.
                Glide.with(FavoriteFragmentMain.this).clear((FavTarget) image.getTag());
                if (fav.getFavLogo() != null) {
                    FavTarget target = new FavTarget(imageSize, imageSize, image, convertView.findViewById(R.id.progressBarLoad));
                    image.setTag(target);
                    Glide.with(FavoriteFragmentMain.this)
                            .asBitmap()
                            .load(fav.getFavLogo())
                            .into(target);
                }
            }


            return convertView;
        }

    }

    /**
     * Glide target for a row image: fixed size from favImageSize, plus the row's progress view
     * that is hidden once the bitmap arrives.
     */
    private class FavTarget extends CustomTarget<Bitmap> {

        private ImageView imageView;
        private View progressView;

        public FavTarget(int width, int height, ImageView iv, View progressBar) {
            super(width, height);
            imageView = iv;
            progressView = progressBar;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            imageView.setImageBitmap(resource);
            // The progress view stays hidden for later loads into the same row.
            progressView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // Called when Glide clears this target, for example from getView when a row is reused.
            imageView.setImageDrawable(placeholder);
        }

    }


}
