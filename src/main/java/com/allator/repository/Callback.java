package com.allator.repository;

/**
 * It is repository data background callback
 */
public interface Callback<T> {

    /**
     * The value may be null, for example bonuses for an unknown place.
     */
    void onDataLoaded(T data);

    void onDataStored();
}
