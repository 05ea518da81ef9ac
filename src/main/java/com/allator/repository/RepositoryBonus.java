/*
 * Reads bonuses through DaoUtils inside an interactor handed to the executor and passes the result
 * to the callback's onDataLoaded.
 */
package com.allator.repository;

import com.allator.beans.Bonus;
import com.allator.beans.Place;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.executor.Executor;
import com.allator.repository.executor.impl.ThreadExecutor;
import com.allator.repository.interactor.AbstractInteractor;

import java.util.List;

public class RepositoryBonus {
    Executor executor = ThreadExecutor.getInstance();

    public void loadBonuses(int placeId, int size, final Callback<List<Bonus>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<Bonus> bonuses;
                // A placeId of zero or less skips the place lookup and uses the size-based read;
                // otherwise bonuses are read by the place's title, and an unknown place yields
                // null.
                if(placeId <= 0){
                    bonuses = DaoUtils.readBonuses(size);
                } else {
                    Place place = DaoUtils.readPlace(placeId);
                    bonuses = place != null? DaoUtils.readBonuses(place.getTitle()) : null;
                }
                callback.onDataLoaded(bonuses);
            }
        }.execute();
    }
}
