/*
 * Static calls for the signed-in user's account, bonuses, invitations, receipts and parking, plus
 * the details and dictionaries those screens use. Each method builds a JSON map through Api.json
 * or a multipart form, hands it to Api.get or Api.post, and gets its result back only as an event
 * on the default EventBus. Many methods also write the parsed answer through DaoUtils before
 * posting. The static UserInfo fields are the shared session state: login and loadAccount set
 * them, and the other calls rely on AUTH_KEY. Four router factories at the end (ErrorRouter, post,
 * bonusResult, idRouter) hold the answer handling that several calls share.
 */
package com.allator.repository.http;

import android.os.Bundle;
import android.util.Log;

import com.allator.beans.BonusDetails;
import com.allator.beans.BonusResult;
import com.allator.beans.BonusTransaction;
import com.allator.beans.DiscountCard;
import com.allator.beans.Gift;
import com.allator.beans.OfferDetails;
import com.allator.beans.ParkingCost;
import com.allator.beans.PayConfirmation;
import com.allator.beans.PlaceDetails;
import com.allator.beans.RecWrapper;
import com.allator.beans.ReceiptStatus;
import com.allator.beans.Transaction;
import com.allator.beans.TransactionEvent;
import com.allator.beans.TransactionType;
import com.allator.beans.UserInfo;
import com.allator.events.BaseEvent;
import com.allator.events.BonusEvent;
import com.allator.events.EventEnum;
import com.allator.events.ListTransactionsEvent;
import com.allator.events.NetworkErrorEvent;
import com.allator.events.OfferDetailsEvent;
import com.allator.events.OfferEvent;
import com.allator.network.HandleRouter;
import com.allator.repository.dao.DaoUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Calls of the signed-in user (Authorization: Bearer UserInfo.AUTH_KEY), plus the details and
 * dictionaries that the same screens need. A wrong or missing key ends as a NetworkErrorEvent
 * with code 401 (see BaseHandler).
 */
public class Loaders {
    /**
     * Log tag for the stream read failures in updateUserInfo and sendReceipt.
     */
    private static final String TAG = Loaders.class.getName();

    // ---- sign in

    /**
     * The server sends an SMS code to msisdn; GET_CODE follows. password may be null.
     */
    public static void register(long msisdn, String password) {
        // Api.json turns this map into the request body. When password is null its key is left out
        // entirely rather than sent as a null value.
        Map<String, Object> body = new HashMap<>();
        body.put("msisdn", msisdn);
        if (password != null) body.put("password", password);
        // The post router reads the body and then posts GET_CODE without a bundle. It does not
        // override onError, so a refused number takes the HandleRouter default path rather than a
        // GET_CODE event.
        Api.post("auth/register", Api.json(body), post(EventEnum.GET_CODE));
    }

    /**
     * Sends the code again; RESTORE_PASS follows.
     */
    public static void restorePassword(long msisdn) {
        Map<String, Object> body = new HashMap<>();
        body.put("msisdn", msisdn);
        Api.post("auth/restore", Api.json(body), post(EventEnum.RESTORE_PASS));
    }

    /**
     * On success the auth key, user id and msisdn go to the device's UserInfo row and the static
     * fields, and SEND_CODE comes with a null bundle. A refused code gives SEND_CODE with {error}.
     */
    public static void login(long msisdn, String code) {
        Map<String, Object> body = new HashMap<>();
        body.put("msisdn", msisdn);
        body.put("code", code);
        // GUEST_ID goes with the request, and a newly created UserInfo row below also takes it as
        // its guest id.
        body.put("guestId", UserInfo.GUEST_ID);
        // With ErrorRouter, success and failure both arrive as SEND_CODE. Subscribers tell them
        // apart by the bundle: it is null on success and holds "error" on failure.
        Api.post("auth/login", Api.json(body), new ErrorRouter(EventEnum.SEND_CODE) {
            @Override
            protected void handle(Response response) throws Exception {
                // If a field is absent, get returns null and the getAs call throws. The method
                // then stops before any state changes, so no success SEND_CODE is posted.
                JsonObject answer = Api.parse(response, JsonObject.class);
                String authKey = answer.get("authKey").getAsString();
                int userId = answer.get("userId").getAsInt();
                // This local shadows the msisdn parameter, so the number that is stored is the one
                // the server returns.
                long msisdn = answer.get("msisdn").getAsLong();
                // Without a DEVICE_ID there is no key to store a row under, so persistence is
                // skipped and only the static fields below change.
                UserInfo userInfo = UserInfo.DEVICE_ID == null ? null : DaoUtils.loadUserInfo(UserInfo.DEVICE_ID);
                // A known device with no stored row gets a fresh row seeded with the device and
                // guest ids before the keys are added.
                if (userInfo == null && UserInfo.DEVICE_ID != null) {
                    userInfo = new UserInfo();
                    userInfo.setDeviceId(UserInfo.DEVICE_ID);
                    userInfo.setGuestId(UserInfo.GUEST_ID);
                }
                if (userInfo != null) {
                    userInfo.setAuthKey(authKey);
                    userInfo.setUserId(userId);
                    userInfo.setMsisdn(msisdn);
                    DaoUtils.storeUserInfo(userInfo);
                }
                // The statics are set even when no row was stored, so the session still works for
                // the rest of this run.
                UserInfo.AUTH_KEY = authKey;
                UserInfo.USER_ID = userId;
                UserInfo.MSISDN = msisdn;
                // This is posted only after AUTH_KEY and the ids are set, so a subscriber that
                // makes further calls already has the new key.
                EventBus.getDefault().post(new BaseEvent(EventEnum.SEND_CODE));
            }
        });
    }

    // ---- account

    /**
     * The server's profile is merged into the device's UserInfo row (the keys and the guest id
     * stay); LOAD_ACCOUNT follows.
     */
    public static void loadAccount() {
        Api.get("account", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                UserInfo account = Api.parse(response, UserInfo.class);
                // The lookup is skipped when DEVICE_ID is null. In that case a new row is built
                // from the statics, and it is never stored because the deviceId check below fails.
                UserInfo userInfo = UserInfo.DEVICE_ID == null ? null : DaoUtils.loadUserInfo(UserInfo.DEVICE_ID);
                if (userInfo == null) {
                    userInfo = new UserInfo();
                    userInfo.setDeviceId(UserInfo.DEVICE_ID);
                    userInfo.setGuestId(UserInfo.GUEST_ID);
                    userInfo.setAuthKey(UserInfo.AUTH_KEY);
                }
                // Only these profile fields are copied from the server's answer. The auth key,
                // device id and guest id already on the row keep their values.
                userInfo.setUserId(account.getUserId());
                userInfo.setMsisdn(account.getMsisdn());
                userInfo.setAvatar(account.getAvatar());
                userInfo.setFullname(account.getFullname());
                userInfo.setEmail(account.getEmail());
                userInfo.setEmailNew(account.getEmailNew());
                userInfo.setEmailConfirm(account.getEmailConfirm());
                userInfo.setGender(account.getGender());
                userInfo.setBirthday(account.getBirthday());
                userInfo.setBalance(account.getBalance());
                userInfo.setBonusNew(account.getBonusNew());
                userInfo.setVtype(account.getVtype());
                // A null children list from the server is replaced by an empty list, so the row
                // never holds null children.
                userInfo.children = account.children != null ? account.children : new ArrayList<>();
                if (userInfo.getDeviceId() != null) {
                    DaoUtils.storeUserInfo(userInfo);
                }
                // The statics are refreshed from the merged row, so they match what was just
                // stored, or would have been stored.
                UserInfo.USER_ID = userInfo.getUserId();
                UserInfo.MSISDN = userInfo.getMsisdn();
                UserInfo.AVA = userInfo.getAvatar();
                EventBus.getDefault().post(new BaseEvent(EventEnum.LOAD_ACCOUNT));
            }
        });
    }

    /**
     * Sends the profile with its children, and the new avatar when avatarStream is not null.
     * UPDATE_ACCOUNT tells whether the server took it.
     */
    public static void updateUserInfo(UserInfo userInfo, InputStream avatarStream) {
        // The bean is serialised with Api.GSON, and the device-local fields are then removed so
        // they are not sent.
        JsonObject info = Api.GSON.toJsonTree(userInfo).getAsJsonObject();
        info.remove("authKey");
        info.remove("deviceId");
        info.remove("appid");
        // The whole profile, children included, goes as one JSON string in the "info" form part.
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("info", info.toString());
        try {
            // The avatar is read into memory before the request is made. A read failure posts
            // UPDATE_ACCOUNT false and sends nothing at all.
            if (avatarStream != null) {
                body.addFormDataPart("avatar", "avatar.jpg",
                        RequestBody.create(Api.readAll(avatarStream), Api.IMAGE));
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            EventBus.getDefault().post(new BaseEvent(EventEnum.UPDATE_ACCOUNT, false));
            return;
        }
        Api.post("account", body.build(), new HandleRouter() {
            @Override
            protected boolean isOnErrorOverridden() {
                return true;
            }

            @Override
            protected void onError(int code, String error) {
                Log.e(TAG, "account not updated: " + error);
                EventBus.getDefault().post(new BaseEvent(EventEnum.UPDATE_ACCOUNT, false));
            }

            @Override
            protected void handle(Response response) throws Exception {
                // The body is read through Api.body before success is posted. If that call throws,
                // UPDATE_ACCOUNT true is not posted.
                Api.body(response);
                EventBus.getDefault().post(new BaseEvent(EventEnum.UPDATE_ACCOUNT, true));
            }
        });
    }

    /**
     * No event follows.
     */
    public static void sendPushToken(String token) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        // post(null) reads the body and posts nothing, so a caller gets no confirmation that the
        // token arrived.
        Api.post("push/token", Api.json(body), post(null));
    }

    /**
     * SUBSCR carries the flags email, sms and push.
     */
    public static void loadUserSubscriptions() {
        Api.get("subscriptions", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                JsonObject answer = Api.parse(response, JsonObject.class);
                Bundle bundle = new Bundle();
                // Each flag must be present and boolean, or getAsBoolean throws and SUBSCR is not
                // posted.
                bundle.putBoolean("email", answer.get("email").getAsBoolean());
                bundle.putBoolean("sms", answer.get("sms").getAsBoolean());
                bundle.putBoolean("push", answer.get("push").getAsBoolean());
                EventBus.getDefault().post(new BaseEvent(EventEnum.SUBSCR, bundle));
            }
        });
    }

    /**
     * Sends all three flags at once. UPD_SUBSCR carries true once the body is read, and false for
     * a server error.
     */
    public static void updateUserSubscriptions(boolean email, boolean sms, boolean push) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("sms", sms);
        body.put("push", push);
        Api.post("subscriptions", Api.json(body), new HandleRouter() {
            @Override
            protected boolean isOnErrorOverridden() {
                return true;
            }

            @Override
            protected void onError(int code, String error) {
                EventBus.getDefault().post(new BaseEvent(EventEnum.UPD_SUBSCR, false));
            }

            @Override
            protected void handle(Response response) throws Exception {
                Api.body(response);
                EventBus.getDefault().post(new BaseEvent(EventEnum.UPD_SUBSCR, true));
            }
        });
    }

    /**
     * Stores the discount card; no event follows.
     */
    public static void loadCard() {
        Api.get("card", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                // The card only goes to storage, so screens have to read it back through DaoUtils.
                DaoUtils.writeDiscountCard(Api.parse(response, DiscountCard.class));
            }
        });
    }

    // ---- catalogue details

    public static void loadPlaceDetails(int placeId) {
        Api.get("places/" + placeId, new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                // The details are stored before LOAD_PLACE is posted. The event has no bundle, so
                // listeners read the place from storage.
                DaoUtils.storePlaceDetails(Api.parse(response, PlaceDetails.class));
                EventBus.getDefault().post(new BaseEvent(EventEnum.LOAD_PLACE));
            }
        });
    }

    /**
     * Posts an OfferDetailsEvent when details is true, an OfferEvent otherwise.
     */
    public static void loadOfferDetails(int offerId, final boolean details) {
        Api.get("offers/" + offerId, new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                OfferDetails offerDetails = Api.parse(response, OfferDetails.class);
                // The details are stored first, then the same object is passed to whichever event
                // the details flag selects.
                DaoUtils.storeOfferDetails(offerDetails);
                EventBus.getDefault().post(details
                        ? new OfferDetailsEvent(offerDetails)
                        : new OfferEvent(offerDetails));
            }
        });
    }

    // ---- points and dictionaries

    public static void loadTransactions() {
        Api.get("transactions", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                // The TypeToken keeps the element type of the generic list for parsing. Each
                // transaction is stored one at a time, and only then is the full list posted.
                List<Transaction> transactions =
                        Api.parse(response, new TypeToken<List<Transaction>>() {}.getType());
                for (Transaction transaction : transactions) {
                    DaoUtils.storeTransaction(transaction);
                }
                EventBus.getDefault().post(new ListTransactionsEvent(transactions));
            }
        });
    }

    public static void loadReceiptStatusList() {
        Api.get("receipt/statuses", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                List<ReceiptStatus> statuses =
                        Api.parse(response, new TypeToken<List<ReceiptStatus>>() {}.getType());
                // The dictionary is written with no event, so nothing is told when it arrives.
                DaoUtils.writeReceiptStatusList(statuses);
            }
        });
    }

    public static void loadTransactionEvents() {
        Api.get("transaction/events", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                List<TransactionEvent> events =
                        Api.parse(response, new TypeToken<List<TransactionEvent>>() {}.getType());
                // Written without an event, like the other dictionaries here.
                DaoUtils.writeTransactionEvents(events);
            }
        });
    }

    public static void loadTransactionTypes() {
        Api.get("transaction/types", new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                List<TransactionType> types =
                        Api.parse(response, new TypeToken<List<TransactionType>>() {}.getType());
                // Written without an event, like the other dictionaries here.
                DaoUtils.writeTransactionTypes(types);
            }
        });
    }

    // ---- bonuses

    /**
     * Posts a BonusEvent with the details, then LOAD_BONUS.
     */
    public static void loadBonusDetails(int bonusId) {
        Api.get("bonuses/" + bonusId, new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                BonusDetails bonusDetails = Api.parse(response, BonusDetails.class);
                // The details are stored, then BonusEvent carries them. LOAD_BONUS follows as a
                // plain signal with no bundle.
                DaoUtils.storeBonusDetails(bonusDetails);
                EventBus.getDefault().post(new BonusEvent(bonusDetails));
                EventBus.getDefault().post(new BaseEvent(EventEnum.LOAD_BONUS));
            }
        });
    }

    /**
     * Pays the bonus with points. BONUS_REQUEST carries the BonusResult: result 1 when paid,
     * activated 1 when no confirm code is needed.
     */
    public static void requestBonus(int bonusId) {
        // The body is an empty JSON object; the bonus id travels in the path.
        Api.post("bonuses/" + bonusId + "/request", Api.json(new HashMap<>()),
                bonusResult(EventEnum.BONUS_REQUEST));
    }

    /**
     * Confirms a paid bonus with the code of the place. BONUS_ACTIVATE carries the BonusResult.
     */
    public static void activateBonus(String code, int bonusId) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        // Only the code goes in the body; the bonus id is in the path, as in requestBonus.
        Api.post("bonuses/" + bonusId + "/activate", Api.json(body), bonusResult(EventEnum.BONUS_ACTIVATE));
    }

    /**
     * Spins the lucky wheel. LOAD_FORTUNE carries the Gift (id 0: nothing won) or the server's
     * error.
     */
    public static void loadLuckyBonus() {
        // A refused spin arrives as LOAD_FORTUNE with "error" and no "gift". A successful one
        // arrives with "gift" and no "error".
        Api.post("lucky", Api.json(new HashMap<>()), new ErrorRouter(EventEnum.LOAD_FORTUNE) {
            @Override
            protected void handle(Response response) throws Exception {
                Bundle bundle = new Bundle();
                // The explicit type argument makes parse return a Gift, which putParcelable
                // accepts.
                bundle.putParcelable("gift", Api.<Gift>parse(response, Gift.class));
                EventBus.getDefault().post(new BaseEvent(EventEnum.LOAD_FORTUNE, bundle));
            }
        });
    }

    /**
     * One bonus transaction; LOAD_BONUS_TRANSACTION carries it under "transaction".
     */
    public static void loadTransactionBonus(int transactionId) {
        // This overload takes an int transaction id. The boolean overload below loads a whole list
        // instead.
        Api.get("bonus-transactions/" + transactionId, new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putParcelable("transaction",
                        Api.<BonusTransaction>parse(response, BonusTransaction.class));
                EventBus.getDefault().post(new BaseEvent(EventEnum.LOAD_BONUS_TRANSACTION, bundle));
            }
        });
    }

    /**
     * The user's activated or not yet activated bonuses; LOAD_MY_BONUSES carries them under
     * "bonuses".
     */
    public static void loadTransactionBonus(boolean activated) {
        // String concatenation puts activated into the query as "true" or "false".
        Api.get("bonus-transactions?activated=" + activated, new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                // The answer is parsed as an ArrayList because putParcelableArrayList needs that
                // type, not a plain List.
                ArrayList<BonusTransaction> bonuses =
                        Api.parse(response, new TypeToken<ArrayList<BonusTransaction>>() {}.getType());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("bonuses", bonuses);
                EventBus.getDefault().post(new BaseEvent(EventEnum.LOAD_MY_BONUSES, bundle));
            }
        });
    }

    // ---- invitations

    /**
     * CHECK_INVITE carries the text of the invitation under "message".
     */
    public static void checkInvite(long msisdn) {
        // The number is put into the query as its decimal digits without encoding.
        Api.get("invite/check?msisdn=" + msisdn, new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                JsonObject answer = Api.parse(response, JsonObject.class);
                Bundle bundle = new Bundle();
                bundle.putString("message", answer.get("message").getAsString());
                EventBus.getDefault().post(new BaseEvent(EventEnum.CHECK_INVITE, bundle));
            }
        });
    }

    public static void invite(long msisdn, String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("msisdn", msisdn);
        body.put("message", message);
        Api.post("invite", Api.json(body), post(EventEnum.INVITE));
    }

    // ---- receipts

    /**
     * VERIFY_QR carries "res": 1 when the receipt can be sent as it is, 0 when a photo must
     * confirm it.
     */
    public static void verifyQRData(String qrdata) throws UnsupportedEncodingException {
        // qrdata is URL-encoded as UTF-8. The checked exception is declared here, whereas
        // loadParkingCost wraps it.
        Api.get("qr/verify?qr=" + URLEncoder.encode(qrdata, "UTF-8"), new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                // res must be present and numeric, or getAsInt throws and VERIFY_QR is not posted.
                JsonObject answer = Api.parse(response, JsonObject.class);
                Bundle bundle = new Bundle();
                bundle.putInt("res", answer.get("res").getAsInt());
                EventBus.getDefault().post(new BaseEvent(EventEnum.VERIFY_QR, bundle));
            }
        });
    }

    /**
     * SEND_QR carries the id of the registered receipt.
     */
    public static void sendQRData(String qrdata) {
        Map<String, Object> body = new HashMap<>();
        body.put("qr", qrdata);
        // idRouter posts SEND_QR with the receipt id as a string under "id".
        Api.post("qr", Api.json(body), idRouter(EventEnum.SEND_QR));
    }

    /**
     * url is a full address under the default server (receipt/send or receipt/update); it goes to
     * the configured server. receiptId and qrdata may be null. SEND_RECEIPT carries the receipt's
     * id.
     */
    public static void sendReceipt(InputStream stream, String url, String receiptId, String qrdata) {
        // The image is read into memory first. A read failure posts a NetworkErrorEvent instead of
        // SEND_RECEIPT and makes no request.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            body.addFormDataPart("image", "receipt.png", RequestBody.create(Api.readAll(stream), Api.IMAGE));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            EventBus.getDefault().post(new NetworkErrorEvent(e.getMessage()));
            return;
        }
        // Optional parts that are null are left out of the form rather than sent empty.
        if (receiptId != null) body.addFormDataPart("receiptId", receiptId);
        if (qrdata != null) body.addFormDataPart("qrdata", qrdata);
        // url is passed to Api.post as the path, in the same way the relative paths elsewhere in
        // this file are.
        Api.post(url, body.build(), idRouter(EventEnum.SEND_RECEIPT));
    }

    /**
     * VALIDATE_RECEIPT carries the RecWrapper under "data".
     */
    public static void validateReceipt(String receiptId, String data) {
        Map<String, Object> body = new HashMap<>();
        // The receipt id is sent under the key "id" and not "receiptId".
        body.put("id", receiptId);
        body.put("data", data);
        Api.post("receipt/validate", Api.json(body), new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", Api.<RecWrapper>parse(response, RecWrapper.class));
                EventBus.getDefault().post(new BaseEvent(EventEnum.VALIDATE_RECEIPT, bundle));
            }
        });
    }

    // ---- parking

    /**
     * PARKING_COST carries the ParkingCost under "data", or the server's error under "error".
     */
    public static void loadParkingCost(String ticket) {
        // Every Java platform must support UTF-8, so the catch is not expected to run. It rethrows
        // unchecked, so callers need no throws clause.
        String path;
        try {
            path = "parking/cost?ticket=" + URLEncoder.encode(ticket, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // ErrorRouter puts a server error under "error" on PARKING_COST. Success puts the
        // ParkingCost under "data" on the same event.
        Api.get(path, new ErrorRouter(EventEnum.PARKING_COST) {
            @Override
            protected void handle(Response response) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", Api.<ParkingCost>parse(response, ParkingCost.class));
                EventBus.getDefault().post(new BaseEvent(EventEnum.PARKING_COST, bundle));
            }
        });
    }

    /**
     * Pays the ticket with points from the balance. PARK_PAID carries the ticket's ParkingCost
     * after the payment under "data", or the server's error under "error".
     */
    public static void payParkingBalls(String ticket) {
        Map<String, Object> body = new HashMap<>();
        body.put("ticket", ticket);
        // The same parking/pay endpoint is used for both kinds of payment. "points" here, or
        // "money" in payParkingMoney, selects what comes back: a ParkingCost or a PayConfirmation.
        body.put("method", "points");
        Api.post("parking/pay", Api.json(body), new ErrorRouter(EventEnum.PARK_PAID) {
            @Override
            protected void handle(Response response) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", Api.<ParkingCost>parse(response, ParkingCost.class));
                EventBus.getDefault().post(new BaseEvent(EventEnum.PARK_PAID, bundle));
            }
        });
    }

    /**
     * Starts a payment by money on the payment service. PARK_PAY_CONFIRM carries the
     * PayConfirmation, whose page the user pays on, under "confirmation", or the server's error
     * under "error".
     */
    public static void payParkingMoney(String ticket) {
        Map<String, Object> body = new HashMap<>();
        body.put("ticket", ticket);
        // With "money" the answer is parsed as a PayConfirmation, not the ParkingCost that the
        // points payment parses.
        body.put("method", "money");
        Api.post("parking/pay", Api.json(body), new ErrorRouter(EventEnum.PARK_PAY_CONFIRM) {
            @Override
            protected void handle(Response response) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putParcelable("confirmation", Api.<PayConfirmation>parse(response, PayConfirmation.class));
                EventBus.getDefault().post(new BaseEvent(EventEnum.PARK_PAY_CONFIRM, bundle));
            }
        });
    }

    // ---- routers

    /**
     * For screens that read {error} from their event: the server's error is posted under "error".
     */
    private abstract static class ErrorRouter extends HandleRouter {
        /**
         * The event is used for error posts. The success post in each subclass's handle builds its
         * own event, and every caller in this file passes the same enum value to both.
         */
        private final EventEnum event;

        ErrorRouter(EventEnum event) {
            this.event = event;
        }

        @Override
        protected boolean isOnErrorOverridden() {
            return true;
        }

        @Override
        protected void onError(int code, String error) {
            // Only the message is passed on under "error"; the HTTP code is dropped.
            Bundle bundle = new Bundle();
            bundle.putString("error", error);
            EventBus.getDefault().post(new BaseEvent(event, bundle));
        }
    }

    /**
     * Posts the event without a bundle, or nothing when event is null.
     */
    private static HandleRouter post(final EventEnum event) {
        // This router has no onError override, so errors follow the HandleRouter default rather
        // than posting the event.
        return new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                // The body is read before the event is posted. If Api.body throws, the event is
                // not posted.
                Api.body(response);
                if (event != null) {
                    EventBus.getDefault().post(new BaseEvent(event));
                }
            }
        };
    }

    /**
     * Wraps the parsed BonusResult under "bonusResult". This router has no onError override, so a
     * refusal does not arrive as this event.
     */
    private static HandleRouter bonusResult(final EventEnum event) {
        return new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bonusResult", Api.<BonusResult>parse(response, BonusResult.class));
                EventBus.getDefault().post(new BaseEvent(event, bundle));
            }
        };
    }

    /**
     * Posts the event with the answer's id as a string under "id".
     */
    private static HandleRouter idRouter(final EventEnum event) {
        // Uses the HandleRouter default for errors, so SEND_QR and SEND_RECEIPT only ever carry an
        // id.
        return new HandleRouter() {
            @Override
            protected void handle(Response response) throws Exception {
                JsonObject answer = Api.parse(response, JsonObject.class);
                Bundle bundle = new Bundle();
                // getAsString also accepts a numeric id, so {"id":42} gives the string "42".
                bundle.putString("id", answer.get("id").getAsString());
                EventBus.getDefault().post(new BaseEvent(event, bundle));
            }
        };
    }
}
