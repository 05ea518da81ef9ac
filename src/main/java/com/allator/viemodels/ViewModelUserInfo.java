/*
 * Loads the user's info for the device id held in UserInfo.DEVICE_ID through a new repository on
 * each call, caches it for getUserInfo, and posts it to a LiveData.
 */
package com.allator.viemodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.allator.beans.UserInfo;
import com.allator.repository.Callback;
import com.allator.repository.RepositoryUser;

public class ViewModelUserInfo extends ViewModel {
    UserInfo userInfo;
    /**
     * A plain MutableLiveData keeps the last posted info, so observers that attach later still
     * receive it.
     */
    private final MutableLiveData<UserInfo> userInfoLife = new MutableLiveData<>();


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MutableLiveData<UserInfo> getUserInfoLife() {
        return userInfoLife;
    }

    public void loadUserInfo(){
        RepositoryUser repository = new RepositoryUser();
        repository.loadUserInfo(UserInfo.DEVICE_ID, new Callback<UserInfo>() {
            @Override
            public void onDataStored() {
            }

            @Override
            public void onDataLoaded(UserInfo object) {
                userInfo = object;
                userInfoLife.postValue(object);
            }
        });
    }
}
