package com.allator.repository.http;

import android.os.Bundle;
import android.util.Log;

import com.allator.beans.AvailableFavorite;
import com.allator.beans.Favorite;
import com.allator.beans.ServiceData;
import com.allator.beans.UserInfo;
import com.allator.events.BaseEvent;
import com.allator.events.EventEnum;
import com.allator.network.HandleRouter;
import com.allator.repository.dao.DaoUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Guest-level calls: the guest itself, the service data and the guest's favourite places. Results
 * are stored through DaoUtils before the event is posted, since the screens re-read the database.
 */
public class StartLoaders {
    private static final String TAG = StartLoaders.class.getName();

    /**
     * The server gives the same guest id for the same device. The id is stored in the device's
     * UserInfo row, which is created when missing.
     */
    public static void createGuest(final String deviceId) {
        Map<String, Object> body = new HashMap<>();
        body.put("deviceId", deviceId);
        Api.post("guest", Api.json(body), new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                JsonObject answer = Api.parse(response, JsonObject.class);
                int guestId = answer.get("guestId").getAsInt();
                UserInfo userInfo = DaoUtils.loadUserInfo(deviceId);
                if (userInfo == null) {
                    userInfo = new UserInfo();
                    userInfo.setDeviceId(deviceId);
                }
                userInfo.setGuestId(guestId);
                DaoUtils.storeUserInfo(userInfo);
                UserInfo.DEVICE_ID = deviceId;
                UserInfo.GUEST_ID = guestId;
                Log.i(TAG, "guest id " + guestId);
                EventBus.getDefault().post(new BaseEvent(EventEnum.LOAD_USER_INFO));
            }
        });
    }

    public static void loadServiceData() {
        Api.get("service", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                ServiceData serviceData = Api.parse(response, ServiceData.class);
                DaoUtils.storeServiceData(serviceData);
                EventBus.getDefault().post(new BaseEvent(EventEnum.LOAD_SERVICE_DATA));
            }
        });
    }

    /**
     * The places that can be liked or disliked.
     */
    public static void loadAvailableFavorites() {
        Api.get("favorites/available", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                List<AvailableFavorite> favorites =
                        Api.parse(response, new TypeToken<List<AvailableFavorite>>() {}.getType());
                DaoUtils.writeAvailabledFavorites(favorites);
                EventBus.getDefault().post(new BaseEvent(EventEnum.LOAD_FAVS));
            }
        });
    }

    public static void loadUserFavorites() {
        loadUserFavorites(true, EventEnum.LOAD_ACCEPTED);
    }

    public static void loadUserDisliked() {
        loadUserFavorites(false, EventEnum.LOAD_DISLIKED);
    }

    /**
     * Replaces the stored rows of one kind only: DaoUtils.writeUserFavorites would clear the
     * other kind as well.
     */
    private static void loadUserFavorites(final boolean like, final EventEnum event) {
        Api.get(like ? "favorites/liked" : "favorites/disliked", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                List<Favorite> favorites =
                        Api.parse(response, new TypeToken<List<Favorite>>() {}.getType());
                Set<Integer> received = new HashSet<>();
                for (Favorite favorite : favorites) {
                    favorite.setLike(like);
                    received.add(favorite.getId());
                }
                List<Favorite> stored = like ? DaoUtils.readLikedFavorites() : DaoUtils.readDislikedFavorites();
                for (Favorite favorite : stored) {
                    if (!received.contains(favorite.getId())) {
                        DaoUtils.removeFavorite(favorite.getId());
                    }
                }
                for (Favorite favorite : favorites) {
                    DaoUtils.addFavorite(favorite);
                }
                EventBus.getDefault().post(new BaseEvent(event));
            }
        });
    }

    /**
     * pos is handed back in the ADD_FAV event, so the screen can update the same row.
     */
    public static void addUserFavorite(int placeId, int pos) {
        changeFavorite("favorites/like", placeId, pos, EventEnum.ADD_FAV);
    }

    /**
     * pos is handed back in the REM_FAV event.
     */
    public static void addUserDisliked(int placeId, int pos) {
        changeFavorite("favorites/dislike", placeId, pos, EventEnum.REM_FAV);
    }

    /**
     * The place is neither liked nor disliked afterwards. No event is posted.
     */
    public static void removeUserFavorite(int placeId) {
        changeFavorite("favorites/remove", placeId, 0, null);
    }

    private static void changeFavorite(String path, int placeId, final int pos, final EventEnum event) {
        Map<String, Object> body = new HashMap<>();
        body.put("placeId", placeId);
        Api.post(path, Api.json(body), new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                Api.body(response);
                if (event != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", pos);
                    EventBus.getDefault().post(new BaseEvent(event, bundle));
                }
            }
        });
    }
}
