/*
 * Reads place categories through DaoUtils in an interactor submitted to the executor and reports
 * them to the callback, keeping no state besides the executor.
 */
package com.allator.repository;

import com.allator.beans.PlaceCategory;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.executor.Executor;
import com.allator.repository.executor.impl.ThreadExecutor;
import com.allator.repository.interactor.AbstractInteractor;

import java.util.List;

public class RepositoryPlaceCats {

    /**
     * Taken from ThreadExecutor.getInstance() when the repository is created, and every load here
     * runs through it.
     */
    Executor executor = ThreadExecutor.getInstance();

    /**
     * Delivers the place categories, passed on unchanged from DaoUtils.
     */
    public void loadPlaceCategories(final Callback<List<PlaceCategory>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<PlaceCategory> cats = DaoUtils.readPlaceCategories();

                callback.onDataLoaded(cats);
            }
        }.execute();
    }

}
