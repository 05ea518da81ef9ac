package com.allator.ui.components;

import com.allator.beans.Place;

/**
 * The map screen's route state: the two ends A and B, the place shown in the place panel, and
 * which step the route is at. Every change is reported to the listener at once, on the caller's
 * thread.
 */
public class MapStateHandler {

    /**
     * EMPTY: no route ends. FILL_STARTED: one end set. FILLED: both ends set, the route can be
     * asked for. ROUTE_PROCESS: a route is shown.
     */
    public enum State {
        EMPTY,
        FILL_STARTED,
        FILLED,
        ROUTE_PROCESS
    }

    public enum PlaceMark {
        A,
        B
    }

    public interface onStateChanged {
        void stateChanged(State state);

        void currentPlaceChanged(Place place);
    }

    private State state = State.EMPTY;
    private Place placeA;
    private Place placeB;
    private Place currentPlace;
    private onStateChanged stateListener;

    public void setStateListener(onStateChanged stateListener) {
        this.stateListener = stateListener;
    }

    public State getState() {
        return state;
    }

    public Place getCurrentPlace() {
        return currentPlace;
    }

    public void setCurrentPlace(Place place) {
        currentPlace = place;
        if (stateListener != null) {
            stateListener.currentPlaceChanged(place);
        }
    }

    public Place getPlaceA() {
        return placeA;
    }

    public Place getPlaceB() {
        return placeB;
    }

    public boolean isANotNull() {
        return placeA != null;
    }

    public boolean isBNotNull() {
        return placeB != null;
    }

    public void setPlaceA(Place place) {
        placeA = place;
        updateFill();
    }

    public void setPlaceB(Place place) {
        placeB = place;
        updateFill();
    }

    /**
     * Makes the current place end A or end B.
     */
    public void setFromCurrent(PlaceMark mark) {
        if (mark == PlaceMark.A) {
            setPlaceA(currentPlace);
        } else {
            setPlaceB(currentPlace);
        }
    }

    public void setRouteStarted() {
        setState(State.ROUTE_PROCESS);
    }

    /**
     * Drops both ends; the listener has seen EMPTY when this returns.
     */
    public void clearRoute() {
        placeA = null;
        placeB = null;
        setState(State.EMPTY);
    }

    /**
     * Reports the current state again, so the screen can lay itself out for it anew.
     */
    public void resumeState() {
        setState(state);
    }

    /**
     * FILLED once both ends are set; otherwise the ends are still being filled.
     */
    private void updateFill() {
        setState(placeA != null && placeB != null ? State.FILLED : State.FILL_STARTED);
    }

    private void setState(State state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.stateChanged(state);
        }
    }
}
