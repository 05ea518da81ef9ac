/*
 * Loads a map by id through a new repository on each call, caches the result so getMap can return
 * it, and posts it for observers.
 */
package com.allator.viemodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.allator.beans.AMap;
import com.allator.repository.Callback;
import com.allator.repository.RepositoryMap;

public class ViewModelMap extends ViewModel {
    private AMap map;
    private final SingleLiveEvent<AMap> mapLife = new SingleLiveEvent<>();


    public MutableLiveData<AMap> getMapLife() {
        return mapLife;
    }

    public AMap getMap() {
        return map;
    }

    public void loadMap(int map_id){
        RepositoryMap repository = new RepositoryMap();
        repository.loadMap(map_id, new Callback<AMap>() {
            @Override
            public void onDataStored() {

            }

            @Override
            public void onDataLoaded(AMap object) {
                // The field is set before the post, so code that reacts to the posted map can
                // already read the same map through getMap.
                map = object;
                mapLife.postValue(object);
            }
        });
    }
}
