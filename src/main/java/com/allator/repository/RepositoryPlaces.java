/*
 * Loads places and favorites through DaoUtils, each request wrapped in a new interactor run on the
 * executor. The read result goes unchanged to the callback's onDataLoaded.
 */
package com.allator.repository;

import com.allator.beans.Favorite;
import com.allator.beans.Place;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.executor.Executor;
import com.allator.repository.executor.impl.ThreadExecutor;
import com.allator.repository.interactor.AbstractInteractor;

import java.util.List;

public class RepositoryPlaces {

    Executor executor = ThreadExecutor.getInstance();

    public void loadPlaces(final int catId, final Callback<List<Place>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<Place> places;
                // A catId of exactly 0 selects the unfiltered read; any other value, negative ones
                // included, is treated as a category to filter by.
                if(catId == 0){
                    places = DaoUtils.readPlaces();
                } else {
                    places = DaoUtils.readPlacesIncludedCategoryOnly(catId);
                }

                callback.onDataLoaded(places);
            }
        }.execute();
    }

    /**
     * Returns Favorite records, while loadFavPlaces below returns Place objects; neither takes a
     * filter argument.
     */
    public void loadFavs(final Callback<List<Favorite>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<Favorite> favorites = DaoUtils.readLikedFavorites();
                callback.onDataLoaded(favorites);
            }
        }.execute();
    }

    public void loadFavPlaces(final Callback<List<Place>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<Place> places = DaoUtils.readFavPlaces();
                callback.onDataLoaded(places);
            }
        }.execute();
    }

}
