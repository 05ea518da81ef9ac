/*
 * Loads offers through one shared repository and splits the results by type: type 1 goes to the
 * offers field and offersLife, and any other type goes to the cinema field and cinemaLife. There
 * are two overloads, one filtered by place and category and one by page size, and both route
 * results the same way.
 */
package com.allator.viemodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.allator.beans.Offer;
import com.allator.repository.Callback;
import com.allator.repository.RepositoryOffers;

import java.util.List;

public class ViewModelOffers extends ViewModel {
    private List<Offer> offers;
    private List<Offer> cinema;
    private RepositoryOffers repo;
    private final SingleLiveEvent<List<Offer>> offersLife = new SingleLiveEvent<>();
    private final SingleLiveEvent<List<Offer>> cinemaLife = new SingleLiveEvent<>();

    /**
     * One repository is built with the view model and reused by both loadOffers overloads.
     */
    public ViewModelOffers(){
        repo = new RepositoryOffers();
    }

    public MutableLiveData<List<Offer>> getOffersLife() {
        return offersLife;
    }

    public MutableLiveData<List<Offer>> getCinemaLife() {
        return cinemaLife;
    }

    public void loadOffers(int placeId, int type_id, int catId){
        repo.loadOffers(placeId, type_id, catId, new Callback<List<Offer>>() {
            @Override
            public void onDataStored() {
            }

            @Override
            public void onDataLoaded(List<Offer> object) {
                // The callback captures the requested type id, so a result is routed by the type
                // it was asked for: loadOffers(3, 2, 5) ends in cinemaLife, while loadOffers(3, 1,
                // 5) ends in offersLife.
                if (type_id == 1) {
                    offers = object;
                    offersLife.postValue(object);
                } else {
                    cinema = object;
                    cinemaLife.postValue(cinema);
                }
            }
        });
    }

    /**
     * Same routing as the overload with place and category filters. Both overloads share repo and
     * write the same fields, so the last callback to arrive wins.
     */
    public void loadOffers(int typeId, int page_size){
        repo.loadOffers(typeId, page_size, new Callback<List<Offer>>() {
            @Override
            public void onDataStored() {
            }

            @Override
            public void onDataLoaded(List<Offer> object) {
                if (typeId == 1) {
                    offers = object;
                    offersLife.postValue(object);
                } else {
                    cinema = object;
                    cinemaLife.postValue(cinema);
                }
            }
        });
    }
}
