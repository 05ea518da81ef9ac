/*
 * Loads places, favorites and place categories, each call through a new repository, and caches
 * each result in a field before posting it to its LiveData. loadPlaces and loadFavPlaces share
 * both the places field and placesLife, so whichever result arrives last replaces the other.
 * Places use a SingleLiveEvent, while favorites and categories use plain MutableLiveData.
 */
package com.allator.viemodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.allator.beans.Favorite;
import com.allator.beans.Place;
import com.allator.beans.PlaceCategory;
import com.allator.repository.Callback;
import com.allator.repository.RepositoryPlaceCats;
import com.allator.repository.RepositoryPlaces;

import java.util.List;

public class ViewModelPlaces extends ViewModel {
    List<Place> places;
    List<Favorite> favorites;
    List<PlaceCategory> cats;
    /**
     * Shared by loadPlaces and loadFavPlaces, so an observer cannot tell from the value alone
     * which of the two produced it.
     */
    private final SingleLiveEvent<List<Place>> placesLife = new SingleLiveEvent<>();
    /**
     * Plain MutableLiveData keeps its latest value, so an observer that attaches later still
     * receives the last favorites or categories posted.
     */
    private final MutableLiveData<List<Favorite>> favLife = new MutableLiveData<>();
    private final MutableLiveData<List<PlaceCategory>> catsLife = new MutableLiveData<>();


    public MutableLiveData<List<Place>> getPlacesLife() {
        return placesLife;
    }
    public MutableLiveData<List<PlaceCategory>> getCatsLife() {
        return catsLife;
    }

    public MutableLiveData<List<Favorite>> getFavLife() {
        return favLife;
    }

    public void loadPlaces(int id){
        RepositoryPlaces repo = new RepositoryPlaces();
        repo.loadPlaces(id, new Callback<List<Place>>() {
            @Override
            public void onDataStored() {
            }

            @Override
            public void onDataLoaded(List<Place> object) {
               places = object;
               placesLife.postValue(object);
            }
        });
    }

    public void loadFavs(){
        RepositoryPlaces repo = new RepositoryPlaces();
        repo.loadFavs(new Callback<List<Favorite>>() {
            @Override
            public void onDataStored() {
            }

            @Override
            public void onDataLoaded(List<Favorite> object) {
                favorites = object;
                favLife.postValue(object);
            }
        });
    }

    public void loadFavPlaces(){
        RepositoryPlaces repo = new RepositoryPlaces();
        repo.loadFavPlaces(new Callback<List<Place>>() {
            @Override
            public void onDataStored() {
            }

            @Override
            public void onDataLoaded(List<Place> object) {
                // Overwrites the list cached by loadPlaces, just as loadPlaces overwrites this
                // one.
                places = object;
                placesLife.postValue(object);
            }
        });
    }

    public void loadCats(){
        RepositoryPlaceCats repo = new RepositoryPlaceCats();
        repo.loadPlaceCategories(new Callback<List<PlaceCategory>>() {
            @Override
            public void onDataStored() {
            }

            @Override
            public void onDataLoaded(List<PlaceCategory> object) {
                cats = object;
                // Posts the field that was just assigned, which is the same list as the callback
                // argument.
                catsLife.postValue(cats);
            }
        });
    }
}
