/*
 * Reads the map for one floor through DaoUtils inside an interactor run by the executor and hands
 * whatever comes back to onDataLoaded; onDataStored is never called.
 */
package com.allator.repository;

import com.allator.beans.AMap;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.executor.Executor;
import com.allator.repository.executor.impl.ThreadExecutor;
import com.allator.repository.interactor.AbstractInteractor;

public class RepositoryMap {

    Executor executor = ThreadExecutor.getInstance();

    public void loadMap(int floor, final Callback<AMap> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                AMap map = DaoUtils.readMap(floor);
                callback.onDataLoaded(map);
            }
        }.execute();
    }

}
