/*
 * Drives app start-up. startLoading fires a set of loads and then starts a StartLoader thread.
 * That thread asks for the server status and waits on a latch of six counts handed to
 * ListenerPlaceOffer. It then posts the splash signal and loads the floor maps the status check
 * asked for, using a second latch with one count per floor. Failures travel as messages through
 * exceptionLife, which LoadListener also posts to.
 */
package com.allator.viemodels;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.allator.beans.Status;
import com.allator.beans.UserInfo;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.repository.http.MainLoaders;
import com.allator.repository.http.StartLoaders;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ViewModelStart extends ViewModel {
    private static String TAG = "ViewModelStart";

    private final MutableLiveData<String> exceptionLife = new MutableLiveData<>();
    private final MutableLiveData<Boolean> splashLife = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mapLife = new MutableLiveData<>();

    /**
     * Null until startLoading runs; each call to startLoading replaces it with a new thread.
     */
    private Thread startLoader;

    public MutableLiveData<String> getExceptionLife() {
        return exceptionLife;
    }

    public MutableLiveData<Boolean> getSplashLife() {
        return splashLife;
    }

    public MutableLiveData<Boolean> getMapLife() {
        return mapLife;
    }

    public Thread getStartLoader() {
        return startLoader;
    }

    public void startLoading(){
        // None of these loads is counted by the latches below. Account and card are requested only
        // when an auth key is set.
        StartLoaders.loadServiceData();
        if(UserInfo.AUTH_KEY != null){
            Loaders.loadAccount();
            Loaders.loadCard();
        }
        MainLoaders.loadFeedbackTypes();
        Loaders.loadReceiptStatusList();
        Loaders.loadTransactionEvents();
        Loaders.loadTransactionTypes();
        // The three LiveData are passed to a static nested thread class, so the thread holds no
        // reference to the view model itself.
        startLoader = new StartLoader(exceptionLife, splashLife, mapLife);
        startLoader.start();
    }

    private static class StartLoader extends Thread{
        private MutableLiveData<String> exceptionLife;
        private MutableLiveData<Boolean> splashLife;
        private MutableLiveData<Boolean> mapLife;

        StartLoader(MutableLiveData<String> exceptionLife, MutableLiveData<Boolean> splashLife, MutableLiveData<Boolean> mapLife)  {
            this.exceptionLife = exceptionLife;
            this.splashLife = splashLife;
            this.mapLife = mapLife;
        }

        @Override
        public void run() {
            try {
                Log.w(TAG, "run runnable");
                // one count per start data group checked in ListenerPlaceOffer
                CountDownLatch latch = new CountDownLatch(6);
                LoadListener<Status> listener = new ListenerPlaceOffer(exceptionLife, latch);
                MainLoaders.loadStatus(listener);
                // Blocks this thread, not the caller of startLoading, until all six counts are
                // gone; the listener's checkResult is read only after this point.
                latch.await();

                // Posts null; the value itself carries no data.
                splashLife.postValue(null);

                // The floor maps the status check asks for load after the splash, one latch count
                // each; mapLife tells a shown map screen that they are in.
                List<Integer> floors = new ArrayList<>();
                // Maps each FLOOR1 to FLOOR7 tag to its floor number and ignores every other tag;
                // for example, a result of [OFFERS, FLOOR2, FLOOR5] yields floors [2, 5].
                for(Status.TAG tag: listener.checkResult){
                    switch (tag){
                        case FLOOR1:
                            floors.add(1);
                            break;
                        case FLOOR2:
                            floors.add(2);
                            break;
                        case FLOOR3:
                            floors.add(3);
                            break;
                        case FLOOR4:
                            floors.add(4);
                            break;
                        case FLOOR5:
                            floors.add(5);
                            break;
                        case FLOOR6:
                            floors.add(6);
                            break;
                        case FLOOR7:
                            floors.add(7);
                            break;
                        default:
                            break;
                    }
                }
                // With no floor tags, no map load starts and mapLife is not posted at all.
                if (floors.size() > 0) {
                    // Sized to the floor list and handed to every map load, so the await below
                    // ends only once all of those counts are gone.
                    CountDownLatch mapLatch = new CountDownLatch(floors.size());
                    for (int floor : floors) {
                        MainLoaders.loadMap(floor, exceptionLife, mapLatch);
                    }
                    mapLatch.await();
                    mapLife.postValue(true);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Throwable e) {
               exceptionLife.postValue(e.getMessage());
            }
        }
    }

    /**
     * Receives the server status and stores the tags returned by DaoUtils.checkStatus in
     * checkResult. For each of six data groups, it either starts that group's load with the shared
     * latch or counts the latch down at once, so each group takes one count either way.
     */
    protected static class ListenerPlaceOffer extends LoadListener<Status>{
        private static String TAG = "ListenerPlaceOffer";
        private CountDownLatch latch;
        ListenerPlaceOffer(MutableLiveData<String> exceptionLife, CountDownLatch latch) {
            super(exceptionLife);
            this.latch = latch;
        }

        @Override
        public void loaded(Status object) {
            // Set before the check so that, if checkStatus throws, checkResult is left as an empty
            // list.
            checkResult = new ArrayList<>();
            try {
                checkResult = DaoUtils.checkStatus(object);
                if (checkResult != null) {
                    Log.i(TAG, "start updating by check result");
                    // For example, a result holding only PLACES and BONUS starts those two loads
                    // with the latch and counts the latch down directly for the other four groups.
                    if (checkResult.contains(Status.TAG.PLACE_CATEGORY)) {
                        Log.i(TAG, "start place categories update");
                        MainLoaders.loadPlaceCats(latch);
                    }
                    else latch.countDown();
                    if (checkResult.contains(Status.TAG.OFFERS)) {
                        Log.i(TAG, "start offers update 1");
                        MainLoaders.loadOffers(exceptionLife, latch);
                    }
                    else latch.countDown();
                    if (checkResult.contains(Status.TAG.PLACES)) {
                        Log.i(TAG, "start places update");
                        MainLoaders.loadPlaces(exceptionLife, latch);
                    }
                    else latch.countDown();
                    if (checkResult.contains(Status.TAG.PLACE_TYPE)) {
                        Log.i(TAG, "start place type update");
                        MainLoaders.loadPlaceTypes(exceptionLife, latch);
                    }
                    else latch.countDown();
                    if (checkResult.contains(Status.TAG.OFFER_TYPE)) {
                        Log.i(TAG, "start offer types update");
                        MainLoaders.loadOfferTypes(exceptionLife, latch);
                    }
                    else latch.countDown();
                    if (checkResult.contains(Status.TAG.BONUS)) {
                        Log.i(TAG, "start bonus update");
                        MainLoaders.loadBonuses(exceptionLife, latch);
                    }
                    else latch.countDown();

                } else exceptionLife.postValue("Ошибка загрузки стартовых данных с сервера");

            } catch (Throwable e) {
                exceptionLife.postValue(e.getMessage());
            }
        }
    }

}
