/*
 * Reads offers and offer categories through DaoUtils, each request wrapped in a new interactor
 * that runs on the executor. Each method passes its read result unchanged to the callback's
 * onDataLoaded and never calls onDataStored.
 */
package com.allator.repository;

import com.allator.beans.Offer;
import com.allator.beans.OfferCategory;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.executor.Executor;
import com.allator.repository.executor.impl.ThreadExecutor;
import com.allator.repository.interactor.AbstractInteractor;

import java.util.List;

public class RepositoryOffers {

    Executor executor = ThreadExecutor.getInstance();

    /**
     * The three-int overload filters by place, type and category together; the two-int overload
     * below is chosen only by argument count, so swapping the arguments silently changes the
     * query.
     */
    public void loadOffers(int placeId, int typeId, int catId, final Callback<List<Offer>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<Offer> offers = DaoUtils.readOffers(placeId, typeId, catId);
                callback.onDataLoaded(offers);
            }
        }.execute();
    }

    public void loadOfferCats(final Callback<List<OfferCategory>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<OfferCategory> catList = DaoUtils.readOfferCats();
                callback.onDataLoaded(catList);
            }
        }.execute();
    }

    /**
     * With two ints the read uses only the type and the size, without any place or category
     * filter.
     */
    public void loadOffers(int typeId, int size, final Callback<List<Offer>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<Offer> offers = DaoUtils.readOffers(typeId, size);
                callback.onDataLoaded(offers);
            }
        }.execute();
    }

    /**
     * Unlike the loadOffers overloads, this uses DaoUtils.readSalesSpecOffers, passing requested
     * and size through as given.
     */
    public void loadOffersOnly(int requested, int size, final Callback<List<Offer>> callback){
        new AbstractInteractor(executor) {
            @Override
            public void run() {
                List<Offer> offers = DaoUtils.readSalesSpecOffers(requested, size);
                callback.onDataLoaded(offers);
            }
        }.execute();
    }

}
