/*
 * Loads the mall's status, start data sets, floor maps and feedback types, and sends feedback and
 * route queries. Every start data set goes through loadStartData. It enqueues the request with a
 * BaseHandler around a router, lets a StartData parse and write the answer, marks the set's
 * Status.TAG loaded, and counts the caller's latch down with an AtomicBoolean guard. Errors are
 * logged and, when a LiveData is given, posted to it. loadStatus uses a similar guard so its
 * listener answers only once. The other methods post events on the default EventBus.
 */
package com.allator.repository.http;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.allator.beans.AMap;
import com.allator.beans.Bonus;
import com.allator.beans.FeedBackType;
import com.allator.beans.Offer;
import com.allator.beans.OfferCategory;
import com.allator.beans.OfferType;
import com.allator.beans.Place;
import com.allator.beans.PlaceCategory;
import com.allator.beans.PlaceType;
import com.allator.beans.RoutePoint;
import com.allator.beans.Status;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.events.FeedBackEvent;
import com.allator.events.NetworkErrorEvent;
import com.allator.network.BaseHandler;
import com.allator.network.HandleRouter;
import com.allator.repository.dao.DaoUtils;
import com.allator.viemodels.LoadListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The mall's catalogue and start data, feedback and routes. The start data loaders count their
 * latch down exactly once, after the data is written, whether the call succeeds or fails.
 */
public class MainLoaders {
    /**
     * Log tag shared by report and the stream and encoding failures in this class.
     */
    private static final String TAG = MainLoaders.class.getName();

    /**
     * The listener gets the status or, for any failure, an error message.
     */
    public static void loadStatus(final LoadListener<Status> listener) {
        // handle, onError and both BaseHandler callbacks can each try to answer. compareAndSet
        // lets only the first one through.
        final AtomicBoolean answered = new AtomicBoolean();
        HandleRouter router = new HandleRouter() {
            @Override
            protected boolean isOnErrorOverridden() {
                return true;
            }

            @Override
            protected void onError(int code, String error) {
                if (answered.compareAndSet(false, true)) {
                    listener.error(error);
                }
            }

            @Override
            protected void handle(Response response) throws Exception {
                Status status = Api.parse(response, Status.class);
                if (answered.compareAndSet(false, true)) {
                    listener.loaded(status);
                }
            }
        };
        // Unlike Api.get, this goes through Api.enqueue with a BaseHandler subclass whose
        // onFailure and onResponse are overridden here.
        Api.enqueue(Api.request("status").get().build(), new BaseHandler<HandleRouter>(router) {
            @Override
            public void onFailure(Call call, IOException e) {
                // The base handling runs first, then the listener gets the IOException's message
                // unless an answer was already given.
                super.onFailure(call, e);
                if (answered.compareAndSet(false, true)) {
                    listener.error(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The finally block covers a response that neither handle nor onError answered.
                // For example, if parsing a 200 answer throws before compareAndSet, the listener
                // gets "status: HTTP 200".
                try {
                    super.onResponse(call, response);
                } finally {
                    if (answered.compareAndSet(false, true)) {
                        listener.error("status: HTTP " + response.code());
                    }
                }
            }
        });
    }

    public static void loadPlaceCats(CountDownLatch latch) {
        // A null exceptionLife means failures of this set are only logged by report, while the
        // latch is still counted down.
        loadStartData("place/categories", Status.TAG.PLACE_CATEGORY, null, latch, new StartData() {
            @Override
            void write(Response response) throws Exception {
                List<PlaceCategory> cats =
                        Api.parse(response, new TypeToken<List<PlaceCategory>>() {}.getType());
                DaoUtils.writePlaceCategories(cats);
            }
        });
    }

    /**
     * The offers come with the offer categories, which the offer details refer to.
     */
    public static void loadOffers(MutableLiveData<String> exceptionLife, CountDownLatch latch) {
        loadStartData("offers", Status.TAG.OFFERS, exceptionLife, latch, new StartData() {
            @Override
            void write(Response response) throws Exception {
                // One answer holds both lists under "offers" and "categories".
                JsonObject answer = Api.parse(response, JsonObject.class);
                List<Offer> offers = Api.GSON.fromJson(answer.get("offers"),
                        new TypeToken<List<Offer>>() {}.getType());
                List<OfferCategory> cats = Api.GSON.fromJson(answer.get("categories"),
                        new TypeToken<List<OfferCategory>>() {}.getType());
                // Categories are written before offers.
                DaoUtils.writeOfferCats(cats);
                int[] changed = DaoUtils.writeOffers(offers);
                if (changed == null) {
                    // This is thrown inside write, so the catch in loadStartData reports it.
                    // DaoUtils.updateStatus is then skipped and OFFERS is not marked loaded.
                    throw new IllegalStateException("offers are not written");
                }
                // details of changed offers are loaded again when opened
                for (int id : changed) {
                    DaoUtils.deleteOfferDetails(id);
                }
            }
        });
    }

    public static void loadPlaces(MutableLiveData<String> exceptionLife, CountDownLatch latch) {
        loadStartData("places", Status.TAG.PLACES, exceptionLife, latch, new StartData() {
            @Override
            void write(Response response) throws Exception {
                List<Place> places = Api.parse(response, new TypeToken<List<Place>>() {}.getType());
                // Written as one list. Nothing else is done here, unlike loadOffers with its
                // detail cleanup.
                DaoUtils.writePlaces(places);
            }
        });
    }

    public static void loadPlaceTypes(MutableLiveData<String> exceptionLife, CountDownLatch latch) {
        loadStartData("place/types", Status.TAG.PLACE_TYPE, exceptionLife, latch, new StartData() {
            @Override
            void write(Response response) throws Exception {
                List<PlaceType> types =
                        Api.parse(response, new TypeToken<List<PlaceType>>() {}.getType());
                DaoUtils.writePlaceTypes(types);
            }
        });
    }

    public static void loadOfferTypes(MutableLiveData<String> exceptionLife, CountDownLatch latch) {
        loadStartData("offer/types", Status.TAG.OFFER_TYPE, exceptionLife, latch, new StartData() {
            @Override
            void write(Response response) throws Exception {
                List<OfferType> types =
                        Api.parse(response, new TypeToken<List<OfferType>>() {}.getType());
                DaoUtils.writeOfferTypes(types);
            }
        });
    }

    public static void loadBonuses(MutableLiveData<String> exceptionLife, CountDownLatch latch) {
        loadStartData("bonuses", Status.TAG.BONUS, exceptionLife, latch, new StartData() {
            @Override
            void write(Response response) throws Exception {
                List<Bonus> bonuses = Api.parse(response, new TypeToken<List<Bonus>>() {}.getType());
                DaoUtils.writeBonuses(bonuses);
            }
        });
    }

    /**
     * One floor's map (the FLOOR1.. tags), written with its overlays and place shapes.
     */
    public static void loadMap(int floor, MutableLiveData<String> exceptionLife, CountDownLatch latch) {
        // The tag name is built from the floor, so floor 2 gives FLOOR2. A floor without such a
        // constant makes valueOf throw IllegalArgumentException in the caller's thread before any
        // request is made.
        loadStartData("map/" + floor, Status.TAG.valueOf("FLOOR" + floor), exceptionLife, latch, new StartData() {
            @Override
            void write(Response response) throws Exception {
                AMap map = Api.parse(response, AMap.class);
                DaoUtils.writeMap(map);
            }
        });
    }

    public static void loadFeedbackTypes() {
        Api.get("feedback/types", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                List<FeedBackType> types =
                        Api.parse(response, new TypeToken<List<FeedBackType>>() {}.getType());
                DaoUtils.writeFeedbackTypes(types);
                // The types are written first, then FeedBackEvent carries the same list.
                EventBus.getDefault().post(new FeedBackEvent(types));
            }
        });
    }

    /**
     * images may be null. The FEED_SEND event carries the ticket code the server gives.
     */
    public static void sendFeedback(String email, String message, List<InputStream> images,
                                    int typeId, int placeId) {
        // The ids are sent as their decimal strings in text form parts.
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", email)
                .addFormDataPart("message", message)
                .addFormDataPart("typeId", String.valueOf(typeId))
                .addFormDataPart("placeId", String.valueOf(placeId));
        try {
            if (images != null) {
                // All images share the part name "images" and get numbered file names: image0.png,
                // image1.png, and so on.
                int index = 0;
                for (InputStream image : images) {
                    body.addFormDataPart("images", "image" + (index++) + ".png",
                            RequestBody.create(Api.readAll(image), Api.IMAGE));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            EventBus.getDefault().post(new NetworkErrorEvent(e.getMessage()));
            return;
        }
        Api.post("feedback", body.build(), new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                JsonObject answer = Api.parse(response, JsonObject.class);
                Bundle bundle = new Bundle();
                bundle.putString("code", answer.get("code").getAsString());
                EventBus.getDefault().post(new BaseEvent(EventEnum.FEED_SEND, bundle));
            }
        });
    }

    /**
     * One route point per floor passed; the ROUTE event carries them under "route".
     */
    public static void loadRoute(String fromMapcode, String toMapcode) {
        String path;
        // Both codes are URL-encoded as UTF-8. The broad catch also takes the NullPointerException
        // that URLEncoder throws for a null code, so the method then only logs and returns without
        // any event.
        try {
            path = "route?from=" + URLEncoder.encode(fromMapcode, "UTF-8")
                    + "&to=" + URLEncoder.encode(toMapcode, "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return;
        }
        Api.get(path, new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                ArrayList<RoutePoint> route =
                        Api.parse(response, new TypeToken<ArrayList<RoutePoint>>() {}.getType());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("route", route);
                EventBus.getDefault().post(new BaseEvent(EventEnum.ROUTE, bundle));
            }
        });
    }

    /**
     * One set's parse-and-write step. Whatever it throws is caught in loadStartData's handle.
     */
    private abstract static class StartData {
        abstract void write(Response response) throws Exception;
    }

    /**
     * Writes one start data set, marks it loaded in the status row and counts the latch down.
     * Failures go to exceptionLife when given; the latch is counted down for them too.
     */
    private static void loadStartData(final String path, final Status.TAG tag,
                                      final MutableLiveData<String> exceptionLife,
                                      final CountDownLatch latch, final StartData data) {
        // Both BaseHandler callbacks call countDown. This flag keeps it to at most one latch
        // countdown per loader.
        final AtomicBoolean counted = new AtomicBoolean();
        final HandleRouter router = new HandleRouter() {
            @Override
            protected boolean isOnErrorOverridden() {
                return true;
            }

            @Override
            protected void onError(int code, String error) {
                // A server error is reported with the path in front, for example "places:
                // <error>". The tag is not marked loaded.
                report(exceptionLife, path + ": " + error);
            }

            @Override
            protected void handle(Response response) throws Exception {
                // updateStatus runs only after write returns. A failed write therefore leaves the
                // tag unmarked, and the exception is reported instead of being passed on.
                try {
                    data.write(response);
                    DaoUtils.updateStatus(tag);
                    Log.i(TAG, tag.name() + " loaded");
                } catch (Exception e) {
                    report(exceptionLife, path + ": " + e.getMessage());
                }
            }
        };
        Api.enqueue(Api.request(path).get().build(), new BaseHandler<HandleRouter>(router) {
            @Override
            public void onFailure(Call call, IOException e) {
                // Counting down in finally keeps the latch moving even if the base handling or
                // report throws.
                try {
                    super.onFailure(call, e);
                    report(exceptionLife, path + ": " + e.getMessage());
                } finally {
                    countDown();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The latch is counted down only after the base handling, and through it the
                // router, has returned or thrown.
                try {
                    super.onResponse(call, response);
                } finally {
                    countDown();
                }
            }

            private void countDown() {
                if (counted.compareAndSet(false, true)) {
                    latch.countDown();
                }
            }
        });
    }

    /**
     * Every message is logged. It goes to the LiveData only when one is given. postValue can be
     * called from a background thread, and if several messages are posted before the main thread
     * runs, only the last one is delivered.
     */
    private static void report(MutableLiveData<String> exceptionLife, String message) {
        Log.e(TAG, message);
        if (exceptionLife != null) {
            exceptionLife.postValue(message);
        }
    }
}
