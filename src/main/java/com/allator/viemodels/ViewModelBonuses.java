/*
 * Loads a place's bonuses through a new repository on each call, keeps the latest list in a field
 * and posts it to a LiveData that screens observe.
 */
package com.allator.viemodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.allator.beans.Bonus;
import com.allator.repository.Callback;
import com.allator.repository.RepositoryBonus;

import java.util.List;

public class ViewModelBonuses extends ViewModel {
    List<Bonus> bonuses;
    private final SingleLiveEvent<List<Bonus>> bonusLife = new SingleLiveEvent<>();


    public MutableLiveData<List<Bonus>> getBonusLife() {
        return bonusLife;
    }

    public void loadBonuses(int placeId, int page_size){
        RepositoryBonus repository = new RepositoryBonus();
        repository.loadBonuses(placeId, page_size, new Callback<List<Bonus>>() {
            @Override
            public void onDataStored() {
            }

            @Override
            public void onDataLoaded(List<Bonus> object) {
                bonuses = object;
                // postValue may be called from any thread; if several lists are posted before the
                // main thread runs, observers get only the last one.
                bonusLife.postValue(object);
            }
        });
    }
}
