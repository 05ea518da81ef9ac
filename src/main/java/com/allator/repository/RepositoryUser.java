/*
 * Stores and loads user info through DaoUtils, each call wrapped in an interactor run on the
 * executor, reporting back through the matching callback method.
 */
package com.allator.repository;

import com.allator.beans.UserInfo;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.executor.Executor;
import com.allator.repository.executor.impl.ThreadExecutor;
import com.allator.repository.interactor.AbstractInteractor;

public class RepositoryUser {

    Executor executor = ThreadExecutor.getInstance();

    /**
     * Completion is signalled through onDataStored with no data, and only after storeUserInfo
     * returns, so an exception there skips the callback.
     */
    public void storeUserInfo(final UserInfo userInfo, final Callback<UserInfo> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                DaoUtils.storeUserInfo(userInfo);
                callback.onDataStored();
            }
        }.execute();
    }

    /**
     * The user is looked up by device token, and whatever DaoUtils returns is handed to
     * onDataLoaded.
     */
    public void loadUserInfo(final String deviceToken, final Callback<UserInfo> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                UserInfo user = DaoUtils.loadUserInfo(deviceToken);
                callback.onDataLoaded(user);
            }
        }.execute();
    }

}
