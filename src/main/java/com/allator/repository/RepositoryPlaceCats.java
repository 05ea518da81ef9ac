package com.allator.repository;

import com.allator.beans.PlaceCategory;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.executor.Executor;
import com.allator.repository.executor.impl.ThreadExecutor;
import com.allator.repository.interactor.AbstractInteractor;

import java.util.List;

public class RepositoryPlaceCats {

    Executor executor = ThreadExecutor.getInstance();

    /**
     * Despite its name, this delivers place categories, not places, passed on unchanged from
     * DaoUtils.
     */
    public void loadPlaces(final Callback<List<PlaceCategory>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<PlaceCategory> cats = DaoUtils.readPlaceCategories();

                callback.onDataLoaded(cats);
            }
        }.execute();
    }

}
