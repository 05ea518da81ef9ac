/*
 * Keeps the app's local ORMLite database in step with data received from the server, and reads
 * that data back for the rest of the app. It does this through static methods that all go through
 * one shared DatabaseHelper. initDataBaseHelper has to run before anything else, and
 * releaseDataBaseHelper clears the helper again. A sync round starts with checkStatus, which
 * compares stored and received timestamps, clears stale tables and returns the sections to fetch;
 * the write methods then store each section, and updateStatus marks it done. Lists and coordinates
 * with no column of their own are packed into delimited strings or byte arrays on write and
 * unpacked on read. Most methods record failures to Crashlytics and return a fallback such as
 * null, false, zero or an empty list instead of throwing.
 */
package com.allator.repository.dao;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.allator.beans.AMap;
import com.allator.beans.AvailableFavorite;
import com.allator.beans.Bonus;
import com.allator.beans.BonusDetails;
import com.allator.beans.Child;
import com.allator.beans.DiscountCard;
import com.allator.beans.Favorite;
import com.allator.beans.FeedBackType;
import com.allator.beans.ImgUrl;
import com.allator.beans.MapOverlay;
import com.allator.beans.Offer;
import com.allator.beans.OfferCategory;
import com.allator.beans.OfferDetails;
import com.allator.beans.OfferType;
import com.allator.beans.Place;
import com.allator.beans.PlaceCategory;
import com.allator.beans.PlaceDetails;
import com.allator.beans.PlaceMap;
import com.allator.beans.PlaceType;
import com.allator.beans.Point;
import com.allator.beans.ReceiptStatus;
import com.allator.beans.ServiceData;
import com.allator.beans.Status;
import com.allator.beans.Transaction;
import com.allator.beans.TransactionEvent;
import com.allator.beans.TransactionType;
import com.allator.beans.UserInfo;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Holds no instance state: every field and method is static, so all callers share the same helper
 * and the same single status row.
 */
public class DaoUtils {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static String TAG = DaoUtils.class.getName();

    /**
     * The one helper every DAO call goes through. It is null until initDataBaseHelper runs and
     * again after releaseDataBaseHelper. Only the synchronized methods take the class lock when
     * touching it.
     */
    private static DatabaseHelper dbHelper = null;

    /**
     * Synchronized so two threads starting at once cannot both create a helper. The null check
     * turns repeat calls into no-ops, so a single releaseDataBaseHelper matches the single
     * acquisition. The helper class is registered with OpenHelperManager before getHelper, so the
     * manager knows which class to build.
     */
    public static synchronized void initDataBaseHelper(Context context) {
        if (dbHelper == null) {
            OpenHelperManager.setOpenHelperClass(DatabaseHelper.class);
            dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            Log.w(TAG, "dbHelper is created");
        }
    }

    /**
     * Releases the helper through OpenHelperManager and nulls the field. Until init runs again,
     * methods that reach dbHelper inside a catch-all record the resulting NullPointerException and
     * return their fallback. readMap and the three search methods fetch the DAO outside any catch
     * that covers it, so they throw to the caller instead.
     */
    public static synchronized void releaseDataBaseHelper() {
        OpenHelperManager.releaseHelper();
        dbHelper = null;
        Log.w(TAG, "dbHelper is released. it is null now.");
    }

    /**
     * Exposes the shared helper, which is null before init and after release. deleteOfferDetails
     * and readOfferDetails reach their DAO through it.
     */
    public static DatabaseHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Reads the user row keyed by device id and copies its fields into UserInfo's static fields,
     * which serve as the app-wide current user. If no row matches, queryForId gives null, the
     * first getter throws, the exception is recorded, and null is returned instead of the fresh
     * UserInfo made on the first line.
     */
    public static UserInfo loadUserInfo(String deviceId) {
        UserInfo ui = new UserInfo();
        try {
            ui = dbHelper.getUserDao().queryForId(deviceId);
            // The static fields are filled before the children are read, so a failure while
            // reading children leaves the statics set but ui.children unset.
            UserInfo.AUTH_KEY = ui.getAuthKey();
            UserInfo.GUEST_ID = ui.getGuestId();
            UserInfo.MSISDN = ui.getMsisdn();
            UserInfo.USER_ID = ui.getUserId();
            UserInfo.AVA = ui.getAvatar();
            UserInfo.DEVICE_ID = ui.getDeviceId();
            // queryForAll takes every stored child with no filter by user; storeChildren keeps the
            // table holding just the last saved user's children.
            ui.children = dbHelper.getChildDao().queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return ui;
    }

    /**
     * Upserts the user row, then replaces the stored children through storeChildren. If writing
     * the user fails, the children are not touched.
     */
    public static void storeUserInfo(final UserInfo userInfo) {
        try {
            Log.i(TAG, "create or update user info");
            dbHelper.getUserDao().createOrUpdate(userInfo);
            storeChildren(userInfo.children);
            Log.i(TAG, "user info is updated");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Replaces rather than merges: a deleteBuilder with no where clause empties the child table,
     * then each child is upserted. If children is null, the loop throws after the delete, so the
     * table is left empty and the exception is recorded.
     */
    public static void storeChildren(final Collection<Child> children) {
        try {
            RuntimeExceptionDao<Child, String> dao = dbHelper.getChildDao();
            DeleteBuilder<Child, String> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
            // createOrUpdate keys on each child's id. Two children with the same id in the
            // collection end as one row holding the later one.
            for (Child child : children) {
                dao.createOrUpdate(child);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Service data lives in one row. Forcing id 1 makes every call overwrite the same row that
     * readServiceData reads. The caller's object keeps the changed id.
     */
    public static void storeServiceData(ServiceData sd) {
        sd.setId(1);
        try {
            dbHelper.getServiceDataDao().createOrUpdate(sd);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reads that single row; null when nothing has been stored yet or the read fails.
     */
    public static ServiceData readServiceData() {
        try {
            return dbHelper.getServiceDataDao().queryForId(1);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Upserts each available favorite. Rows not in avs are kept, unlike writeUserFavorites, which
     * clears its table first.
     */
    public static void writeAvailabledFavorites(List<AvailableFavorite> avs) {
        try {
            RuntimeExceptionDao<AvailableFavorite, Integer> dao =
                    dbHelper.getFavoriteDao();
            for (AvailableFavorite fav : avs) {
                dao.createOrUpdate(fav);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Empties the user favorite table first, so after success it holds exactly the given list. A
     * failure midway leaves only the favorites written before it.
     */
    public static void writeUserFavorites(List<Favorite> favorites) {
        try {
            RuntimeExceptionDao<Favorite, Integer> dao =
                    dbHelper.getUserFavoriteDao();
            DeleteBuilder<Favorite, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();

            for (Favorite fav : favorites) {
                dao.createOrUpdate(fav);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * result starts as an empty list, so a failure returns an empty list rather than null.
     */
    public static List<AvailableFavorite> readAvailabledFavorites() {
        List<AvailableFavorite> result = new ArrayList<>();
        try {
            result = dbHelper.getFavoriteDao().queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * Selects user favorites whose like column is true; an empty list on failure.
     */
    public static List<Favorite> readLikedFavorites() {
        List<Favorite> result = new ArrayList<>();
        try {
            result = dbHelper.getUserFavoriteDao().queryForEq("like", true);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * Counterpart of readLikedFavorites, selecting rows whose like column is false.
     */
    public static List<Favorite> readDislikedFavorites() {
        List<Favorite> result = new ArrayList<>();
        try {
            result = dbHelper.getUserFavoriteDao().queryForEq("like", false);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * Single upsert keyed by the favorite's id; failures are recorded and otherwise ignored.
     */
    public static void createOrUpdateAvailableFavorite(AvailableFavorite fav) {
        try {
            dbHelper.getFavoriteDao().createOrUpdate(fav);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Upserts one user favorite; removeFavorite deletes by the same integer id.
     */
    public static void addFavorite(Favorite fav) {
        try {
            dbHelper.getUserFavoriteDao().createOrUpdate(fav);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Deleting an id that is not stored removes nothing and raises no error.
     */
    public static void removeFavorite(int id) {
        try {
            dbHelper.getUserFavoriteDao().deleteById(id);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds a user favorite from the place details' id, title and fav logo, with true as the last
     * constructor argument, and upserts it into the user favorite table.
     */
    public static void createFavorite(PlaceDetails pd) {
        try {
            dbHelper.getUserFavoriteDao().createOrUpdate(
                    new Favorite(pd.getId(),
                            pd.getTitle(),
                            pd.getFavLogo(), true));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Null when no row has the id, or when the read fails.
     */
    public static Favorite readFavorite(int id) {
        try {
            return dbHelper.getUserFavoriteDao().queryForId(id);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * The status is a single row with id 1, the same row that checkStatus, checkStatusByTag and
     * updateStatus read and write.
     */
    public static Status readStatus() {
        try {
            return dbHelper.getStatusDao().queryForId(1);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Upserts by the status's own id. Unlike checkStatus, it does not force id 1, so the caller's
     * object must already carry it for this to replace the row readStatus reads.
     */
    public static void storeStatus(Status status) {
        try {
            dbHelper.getStatusDao().createOrUpdate(status);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Compares the stored status row with the received one, section by section, and returns the
     * tags to refetch. A section is stale when its stored timestamp is null, compares as older
     * than the received one, or its done flag is false. Then its cached rows are deleted and its
     * tag added; otherwise its done flag is set true on the received status. Example: stored
     * offersUpdated T1 with done true and received T2 later returns OFFERS and clears offer
     * details; equal times with done false reload too.
     */
    public static List<Status.TAG> checkStatus(Status status) throws SQLException {

        // LinkedList so tags can be appended one by one. The first-run branch replaces it with the
        // fixed-size list from Arrays.asList.
        List<Status.TAG> needsToReload = new LinkedList<>();
        try {
            RuntimeExceptionDao<Status, Integer> statusDao =
                    dbHelper.getStatusDao();

            RuntimeExceptionDao<AMap, Integer> mapDao =
                    dbHelper.getMapDao();

            Status oldStatus = statusDao.queryForId(1);
            // Forcing id 1 makes the upsert at the end replace the single status row instead of
            // adding a second one.
            status.setId(1);
            if (oldStatus != null) {
                // A Crashlytics record used as a trace marker rather than a failure; the later
                // reload messages work the same way.
                FirebaseCrashlytics.getInstance().recordException(new Exception("old status is not null"));
                // hideMaster is carried over from the stored row, so the received status cannot
                // reset it.
                status.setHideMaster(oldStatus.isHideMaster());
                Log.i(TAG, "old status exists");

                // The category table is cleared before the tag is returned, so the later
                // writePlaceCategories fills an empty table and no removed category lingers.
                if (oldStatus.getPlacecatUpd() == null ||
                        oldStatus.getPlacecatUpd().compareTo(status.getPlacecatUpd()) < 0
                        || !oldStatus.isPlacecatUpdatedDone()) {
                    dbHelper.getPlaceCategoryDao().deleteBuilder().delete();
                    needsToReload.add(Status.TAG.PLACE_CATEGORY);
                    Log.i(TAG, "place categories have to be reloaded");
                } else {
                    status.setPlacecatUpdatedDone(true);
                }

                // Only offer details are deleted here. The offer rows themselves stay, and
                // writeOffers compares them with the received list and prunes the ones missing
                // from it.
                if (oldStatus.getOffersUpdated() == null
                        || oldStatus.getOffersUpdated().compareTo(status.getOffersUpdated()) < 0
                        || !oldStatus.isOffersUpdatedDone()) {
                    needsToReload.add(Status.TAG.OFFERS);
                    dbHelper.getOfferDetailsDao().deleteBuilder().delete();
                    Log.i(TAG, "offers have to be reloaded");
                    FirebaseCrashlytics.getInstance().recordException(new Exception("offers have to be reloaded"));
                } else {
                    status.setOffersUpdatedDone(true);
                }

                // Places have no timestamp of their own. They follow mapUpdated but keep their own
                // placesUpdatedDone flag, and both the place table and the place details table are
                // cleared.
                if (oldStatus.getMapUpdated() == null
                        || oldStatus.getMapUpdated().compareTo(status.getMapUpdated()) < 0
                        || !oldStatus.isPlacesUpdatedDone()) {
                    RuntimeExceptionDao<Place, Integer> placeDao =
                            dbHelper.getPlaceDao();

                    RuntimeExceptionDao<PlaceDetails, Integer> placeDetailsDao =
                            dbHelper.getPlaceDetailsDao();

                    placeDao.deleteBuilder().delete();
                    placeDetailsDao.deleteBuilder().delete();
                    needsToReload.add(Status.TAG.PLACES);
                    Log.i(TAG, "places have to be reloaded");
                    FirebaseCrashlytics.getInstance().recordException(new Exception("places have to be reloaded"));
                } else {
                    status.setPlacesUpdatedDone(true);
                }

                // Bonuses clear both the bonus details and the bonus rows, so the next
                // writeBonuses starts from empty.
                if (oldStatus.getBonusUpdated() == null
                        || oldStatus.getBonusUpdated().compareTo(status.getBonusUpdated()) < 0
                        || !oldStatus.isBonusUpdatedDone()) {

                    needsToReload.add(Status.TAG.BONUS);
                    dbHelper.getBonusDetailsDao().deleteBuilder().delete();
                    dbHelper.getBonusDao().deleteBuilder().delete();
                    Log.i(TAG, "bonuses have to be reloaded");
                    FirebaseCrashlytics.getInstance().recordException(new Exception("bonuses have to be reloaded"));
                } else {
                    status.setBonusUpdatedDone(true);
                }

                // Each of floors 1 to 7 has its own timestamp and done flag. deleteFloor removes
                // only the AMap rows with that floor number, so the other floors stay cached.
                if (oldStatus.getMapFloor1() == null
                        || oldStatus.getMapFloor1().compareTo(status.getMapFloor1()) < 0
                        || !oldStatus.isMap1UpdatedDone()) {
                    needsToReload.add(Status.TAG.FLOOR1);
                    deleteFloor(mapDao, 1);
                    Log.i(TAG, "map on the floor 1 has to be reloaded");
                } else {
                    status.setMap1UpdatedDone(true);
                }

                if (oldStatus.getMapFloor2() == null
                        || oldStatus.getMapFloor2().compareTo(status.getMapFloor2()) < 0
                        || !oldStatus.isMap2UpdatedDone()) {
                    needsToReload.add(Status.TAG.FLOOR2);
                    deleteFloor(mapDao, 2);
                    Log.i(TAG, "map on the floor 2 has to be reloaded");
                } else {
                    status.setMap2UpdatedDone(true);
                }

                if (oldStatus.getMapFloor3() == null
                        || oldStatus.getMapFloor3().compareTo(status.getMapFloor3()) < 0
                        || !oldStatus.isMap3UpdatedDone()) {
                    needsToReload.add(Status.TAG.FLOOR3);
                    deleteFloor(mapDao, 3);
                    Log.i(TAG, "map on the floor 3 has to be reloaded");
                } else {
                    status.setMap3UpdatedDone(true);
                }

                if (oldStatus.getMapFloor4() == null
                        || oldStatus.getMapFloor4().compareTo(status.getMapFloor4()) < 0
                        || !oldStatus.isMap4UpdatedDone()) {
                    needsToReload.add(Status.TAG.FLOOR4);
                    deleteFloor(mapDao, 4);
                    Log.i(TAG, "map on the floor 4 has to be reloaded");
                } else {
                    status.setMap4UpdatedDone(true);
                }

                 if (oldStatus.getMapFloor5() == null
                        || oldStatus.getMapFloor5().compareTo(status.getMapFloor5()) < 0
                        || !oldStatus.isMap5UpdatedDone()) {
                    needsToReload.add(Status.TAG.FLOOR5);
                    deleteFloor(mapDao, 5);
                    Log.i(TAG, "map on the floor 5 has to be reloaded");
                } else {
                    status.setMap5UpdatedDone(true);
                }

                 if (oldStatus.getMapFloor6() == null
                        || oldStatus.getMapFloor6().compareTo(status.getMapFloor6()) < 0
                        || !oldStatus.isMap6UpdatedDone()) {
                    needsToReload.add(Status.TAG.FLOOR6);
                    deleteFloor(mapDao, 6);
                    Log.i(TAG, "map on the floor 6 has to be reloaded");
                } else {
                    status.setMap6UpdatedDone(true);
                }

                 if (oldStatus.getMapFloor7() == null
                        || oldStatus.getMapFloor7().compareTo(status.getMapFloor7()) < 0
                        || !oldStatus.isMap7UpdatedDone()) {
                    needsToReload.add(Status.TAG.FLOOR7);
                    deleteFloor(mapDao, 7);
                    Log.i(TAG, "map on the floor 7 has to be reloaded");
                } else {
                    status.setMap7UpdatedDone(true);
                }
            } else {
                // No stored status means a first run: every TAG value is returned, including
                // GEOMES, which the checks above never return. Nothing is deleted, and the
                // received status is written with whatever done flags it carries.
                needsToReload = Arrays.asList(Status.TAG.values());
                FirebaseCrashlytics.getInstance().recordException(new Exception("reload all"));
            }
            // Written last, so a failure in any earlier step leaves the old row in place and
            // returns only the tags gathered up to that point.
            statusDao.createOrUpdate(status);
            Log.i(TAG, "new status object is written but substatuses perhaps are not");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return needsToReload;
    }

    /**
     * Deletes the AMap rows whose floor column equals floor. Exceptions go up to checkStatus's
     * catch, which ends the whole check.
     */
    private static void deleteFloor(RuntimeExceptionDao<AMap, Integer> mapDao, int floor) throws Exception {
        DeleteBuilder deleteBuilder = mapDao.deleteBuilder();
        deleteBuilder.where().eq("floor", floor);
        deleteBuilder.delete();
    }

    /**
     * Single-section variant that returns true when the given section must be reloaded. It first
     * sets every done flag true on the received status, and keeps hideMaster only when a stored
     * row holds true. Only OFFERS and BONUS are compared; any other tag, or a missing stored row,
     * just writes the status and returns false. A failure while reading the stored row returns
     * false and writes nothing.
     */
    public static boolean checkStatusByTag(Status status, Status.TAG tag) throws SQLException {
        Log.i(TAG, "check status object by tag");
        boolean reloadNeeded = false;
        RuntimeExceptionDao<Status, Integer> statusDao;
        try {
            statusDao = dbHelper.getStatusDao();

            Status oldStatus = statusDao.queryForId(1);
            status.setId(1);
            // With no stored row, hideMaster becomes false.
            status.setHideMaster(
                    oldStatus != null && oldStatus.isHideMaster());

            status.setPlacecatUpdatedDone(true);
            status.setMap1UpdatedDone(true);
            status.setMap2UpdatedDone(true);
            status.setMap3UpdatedDone(true);
            status.setMap4UpdatedDone(true);
            status.setMap5UpdatedDone(true);
            status.setMap6UpdatedDone(true);
            status.setMap7UpdatedDone(true);
            status.setPlacecatUpdatedDone(true);
            status.setPlacesUpdatedDone(true);
            status.setOffersUpdatedDone(true);
            status.setBonusUpdatedDone(true);

            if (oldStatus != null) {
                switch (tag) {
                    case OFFERS: {
                        // Same staleness test as checkStatus, but without the null timestamp case.
                        // Only offer details are cleared, and the offer rows stay.
                        if (oldStatus.getOffersUpdated().compareTo(status.getOffersUpdated()) < 0
                                || !oldStatus.isOffersUpdatedDone()) {
                            dbHelper.getOfferDetailsDao().deleteBuilder().delete();
                            Log.i(TAG, "offers have to be reloaded");
                            reloadNeeded = true;
                        }
                        break;
                    }
                    case BONUS: {
                        // Clears bonus details only; unlike checkStatus, the bonus rows stay until
                        // writeBonuses replaces them.
                        if (oldStatus.getBonusUpdated().compareTo(status.getBonusUpdated()) < 0
                                || !oldStatus.isBonusUpdatedDone()) {
                            try {
                                dbHelper.getBonusDetailsDao().deleteBuilder().delete();
                                Log.i(TAG, "bonuses have to be reloaded");
                            } catch (Exception e) {
                                // the status is not written when clearing the bonus details fails
                                FirebaseCrashlytics.getInstance().recordException(e);
                                return true;
                            }
                            reloadNeeded = true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // A failure before the write returns false, so the caller sees no reload and the
            // stored row stays as it was.
            return false;
        }
        // statusDao is always assigned by this point, because every failure in the try above has
        // already returned.
        try {
            statusDao.createOrUpdate(status);
            Log.i(TAG, "new status object is written but substatuses may need to be updated");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return reloadNeeded;
    }

    /**
     * Reconciles the offer table with the received list and returns the ids of new or changed
     * offers, in received order; null if a failure comes before the array is made. Stored offers
     * that were not received are deleted, new or changed ones are fully upserted, and unchanged
     * ones have their columns overwritten. Example: stored 1, 2, 3 and received 2 unchanged, 3
     * changed and 4 new gives 1 deleted, 3 and 4 upserted, result [3, 4], and 2 updated column by
     * column.
     */
    public static int[] writeOffers(List<Offer> receivedOffers) {
        List<Offer> changed = new LinkedList<>();
        int[] result = null;
        try {
            Log.i(TAG, "write offers. received size= " + receivedOffers.size());
            RuntimeExceptionDao<Offer, Integer> daoOffers = dbHelper.getOfferDao();
            QueryBuilder<Offer, Integer> builder = daoOffers.queryBuilder();
            // Only the title column is requested. ORMLite still fills the id, which the maps below
            // are keyed on.
            builder.selectColumns("title");
            PreparedQuery<Offer> preparedQuery = builder.prepare();
            List<Offer> existingOffers = daoOffers.query(preparedQuery);
            // changed or new offers are written completely, unchanged ones only get their columns updated
            SparseArray<Offer> existingOffersArray = new SparseArray<>(existingOffers.size());
            // Received offers are keyed by id so the deletion pass can test membership with
            // indexOfKey. With duplicate ids, the last one received is the one kept in the map.
            SparseArray<Offer> receivedOffersArray = new SparseArray<>(receivedOffers.size());

            //map to array
            for (Offer o : existingOffers) {
                existingOffersArray.put(o.getId(), o);
            }

            for (Offer o : receivedOffers) {
                receivedOffersArray.put(o.getId(), o);
            }

            for (Offer o : receivedOffers) {
                //existing offer by received offer id
                Offer eo = existingOffersArray.get(o.getId());
                // An id missing from the stored rows counts as new; otherwise eo.compare(o)
                // decides whether the stored copy differs from the received offer.
                if (eo == null || !eo.compare(o)) {
                    changed.add(o);
                }
            }
            //remove stored offers that were not received
            for (Offer o : existingOffers) {
                // indexOfKey below zero means this stored id was not received.
                if (receivedOffersArray.indexOfKey(o.getId()) < 0) {
                    daoOffers.deleteById(o.getId());
                }
            }
            // Removes the new and changed offers from the caller's own list, leaving only
            // unchanged ones for the column-update pass. The caller sees its list shrink.
            receivedOffers.removeAll(changed);
            result = new int[changed.size()];
            int counter = 0;
            for (Offer o : changed) {
                daoOffers.createOrUpdate(o);
                // result follows the order of changed, which follows the received order.
                result[counter] = o.getId();
                counter++;
            }
            // One update builder is reused for every unchanged offer; its column values and id
            // filter are set again before each update.
            UpdateBuilder<Offer, Integer> updateBuilder = daoOffers.updateBuilder();
            for (Offer f : receivedOffers) {
                // title and text go through SelectArg, so they are bound as statement arguments
                // rather than placed in the SQL text, and quotes inside them cannot break the
                // statement.
                updateBuilder.updateColumnValue("title", new SelectArg(f.getTitle()));
                updateBuilder.updateColumnValue("created", f.getCreated());
                updateBuilder.updateColumnValue("periodFrom", f.getPeriodFrom());
                updateBuilder.updateColumnValue("periodTo", f.getPeriodTo());
                updateBuilder.updateColumnValue("image", f.getImage());
                updateBuilder.updateColumnValue("width", f.getWidth());
                updateBuilder.updateColumnValue("height", f.getHeight());
                updateBuilder.updateColumnValue("campaignId", f.getCampaignId());
                updateBuilder.updateColumnValue("text", new SelectArg(f.getText()));
                updateBuilder.updateColumnValue("placeId", f.getPlaceId());
                updateBuilder.updateColumnValue("imageLarge", f.getImageLarge());
                updateBuilder.updateColumnValue("widthLarge", f.getWidthLarge());
                updateBuilder.updateColumnValue("heightLarge", f.getHeightLarge());
                updateBuilder.updateColumnValue("priority", f.getPriority());
                updateBuilder.updateColumnValue("offerTypeId", f.getOfferTypeId());
                updateBuilder.updateColumnValue("onmap", f.getOnmap());
                updateBuilder.updateColumnValue("promo", f.getPromo());
                updateBuilder.updateColumnValue("imagePromo", f.getImagePromo());
                updateBuilder.where().idEq(f.getId());
                updateBuilder.update();
            }
            Log.i(TAG, "offers are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * Full replacement: deletes every offer, then upserts the given ones. Reading the whole table
     * back only feeds the count in the log. A failure midway leaves only the offers written so
     * far.
     */
    public static void writeOffersWithClear(List<Offer> offers) {
        try {
            Log.i(TAG, "write offers. received size= " + offers.size());
            RuntimeExceptionDao<Offer, Integer> dao =
                    dbHelper.getOfferDao();
            DeleteBuilder<Offer, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
            for (Offer offer : offers) {
                dao.createOrUpdate(offer);
            }
            int writtenOffers = dao.queryForAll().size();
            Log.i(TAG, writtenOffers + " offers are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Upserts each event by id; stored events not in the list remain.
     */
    public static void writeTransactionEvents(List<TransactionEvent> events) {
        try {
            Log.i(TAG, "write transaction events");
            RuntimeExceptionDao<TransactionEvent, Integer> dao =
                    dbHelper.getTransactionEventDao();
            for (TransactionEvent e : events) {
                dao.createOrUpdate(e);
            }
            Log.i(TAG, "transaction events are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Upserts each receipt status by id; statuses not in the list remain.
     */
    public static void writeReceiptStatusList(List<ReceiptStatus> statusList) {
        try {
            Log.i(TAG, "write receipt statuses");
            RuntimeExceptionDao<ReceiptStatus, Integer> dao =
                    dbHelper.getReceiptStatusDao();
            for (ReceiptStatus rs : statusList) {
                dao.createOrUpdate(rs);
            }
            Log.i(TAG, "receipt statuses are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Upserts each transaction type by id without clearing the table first.
     */
    public static void writeTransactionTypes(List<TransactionType> types) {
        try {
            Log.i(TAG, "write transaction types");
            RuntimeExceptionDao<TransactionType, Integer> dao =
                    dbHelper.getTransactionTypeDao();
            for (TransactionType type : types) {
                dao.createOrUpdate(type);
            }
            Log.i(TAG, "transaction types are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns every stored transaction type, or an empty list on failure.
     */
    public static List<TransactionType> readTransactionTypes() {
        List<TransactionType> result = new ArrayList<>();
        try {
            Log.i(TAG, "write transaction types");
            RuntimeExceptionDao<TransactionType, Integer> dao =
                    dbHelper.getTransactionTypeDao();
            result = dao.queryForAll();
            Log.i(TAG, "transaction types are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * Reads offers filtered by place, offer type and place category, each filter applying only
     * when its argument is positive. Results are sorted with higher priority first and, within the
     * same priority, newer created first. Example: priorities 5, 2, 5, where the second 5 was
     * created later, come out as the later 5, the earlier 5, then 2.
     */
    public static List<Offer> readOffers(final int placeId, final int typeId, final int placeCatId) {
        List<Offer> all = new ArrayList<>();
        try {
            QueryBuilder<Offer, Integer> builderOffer = dbHelper.getOfferDao().queryBuilder();
            Where<Offer, Integer> whereOffer = builderOffer.where();
            Where<Offer, Integer> placeEq = null;
            Where<Offer, Integer> typeEq = null;
            if (placeId > 0) {
                placeEq = whereOffer.eq("placeId", placeId);
            }
            if (typeId > 0) {
                typeEq = whereOffer.eq("offerTypeId", typeId);
            }
            // With only one filter given, its single eq already is the whole where clause; both
            // together are joined with and; with none, the empty where is dropped and all are read.
            if (placeEq != null && typeEq != null) {
                whereOffer.and(placeEq, typeEq);
            } else if (placeEq == null && typeEq == null) {
                builderOffer.setWhere(null);
            }
            // Runs with the where clause decided above: place and type joined with and, one of
            // them alone, or no filter at all.
            List<Offer> matchedOffers = builderOffer.query();

            //keep only offers of places in the given place category
            if (placeCatId > 0) {
                // Works in three steps: offers are mapped by place id, the category's places are
                // removed from the map, and offers whose place id is still in the map are dropped.
                // Example: offers at places 5, 7 and 9, with places 5 and 9 in the category, leave
                // 7 in the map, so only the offer at 7 is removed.
                List<Place> placesMatchedByCat = dbHelper.getPlaceDao().
                        queryForEq("catId", placeCatId);
                HashMap<Integer, Offer> offersMappedByPlaceId = new HashMap<>();

                for (Offer o : matchedOffers) {
                    // Several offers at one place overwrite each other here; only the key matters
                    // for the removal test below.
                    offersMappedByPlaceId.put(o.getPlaceId(), o);
                }

                for (Place p : placesMatchedByCat) {
                    offersMappedByPlaceId.remove(p.getId());
                }
                for (Iterator<Offer> it = matchedOffers.iterator(); it.hasNext(); ) {
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked.
                    if (offersMappedByPlaceId.containsKey(it.next().getPlaceId())) it.remove();
                }
            }

            all = matchedOffers;
            Collections.sort(all, new Comparator<Offer>() {
                @Override
                public int compare(Offer offer1, Offer offer2) {
                    // Subtracting priorities gives descending order: priority 3 against 1 yields 1
                    // - 3 = -2, so the priority 3 offer sorts first. Ties compare created dates,
                    // newest first, and equal dates give 0.
                    int priorityDiff = offer2.getPriority() - offer1.getPriority();
                    if (priorityDiff == 0) {
                        //from newest to oldest
                        if (offer1.getCreated().after(offer2.getCreated()))
                            return -1;
                        else
                            return offer1.getCreated().before(offer2.getCreated()) ? 1 : 0;
                    }
                    return priorityDiff;
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return all;
    }

    /**
     * offerTypeId filters only when positive. A positive size limits the sorted result to
     * its first size entries, e.g. 3 keeps 3 of 10. subList returns a view backed by the
     * sorted list.
     */
    public static List<Offer> readOffers(final int offerTypeId, final int size) {
        List<Offer> all = new ArrayList<>();
        try {
            QueryBuilder<Offer, Integer> builderOffer = dbHelper.getOfferDao().queryBuilder();
            Where<Offer, Integer> whereOffer = builderOffer.where();
            if (offerTypeId > 0) {
                // With a type filter, the single eq is the whole where clause. Without one, the
                // where is dropped so all offers are read.
                whereOffer = whereOffer.eq("offerTypeId", offerTypeId);
            } else {
                builderOffer.setWhere(null);
            }
            // The count is logged before sorting and before the size cap is applied.
            List<Offer> matchedOffers = builderOffer.query();
            Log.i(TAG, "offers size= " + matchedOffers.size());
            all = matchedOffers;

            Collections.sort(all, new Comparator<Offer>() {
                @Override
                public int compare(Offer offer1, Offer offer2) {
                    int priorityDiff = offer2.getPriority() - offer1.getPriority();
                    if (priorityDiff == 0) {
                        //from newest to oldest
                        if (offer1.getCreated().after(offer2.getCreated()))
                            return -1;
                        else
                            return offer1.getCreated().before(offer2.getCreated()) ? 1 : 0;
                    }
                    return priorityDiff;
                }
            });

            if (size > 0)
                all = all.subList(0, Math.min(size, all.size()));
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return all;
    }

    /**
     * Selects offers whose offerTypeId is 1 and whose requested column equals the requested
     * argument. A positive size caps the count as in readOffers.
     */
    public static List<Offer> readSalesSpecOffers(final int requested, final int size) {
        List<Offer> all = new ArrayList<>();
        try {
            QueryBuilder<Offer, Integer> builderOffer = dbHelper.getOfferDao().queryBuilder();
            Where<Offer, Integer> whereOffer = builderOffer.where();
            // Both conditions are joined with and in chained form; offerTypeId is fixed at 1 here.
            whereOffer = whereOffer.eq("offerTypeId", 1).and().eq("requested", requested);

            all = builderOffer.query();

            Collections.sort(all, new Comparator<Offer>() {
                @Override
                public int compare(Offer offer1, Offer offer2) {
                    int priorityDiff = offer2.getPriority() - offer1.getPriority();
                    if (priorityDiff == 0) {
                        //from newest to oldest
                        if (offer1.getCreated().after(offer2.getCreated()))
                            return -1;
                        else
                            return offer1.getCreated().before(offer2.getCreated()) ? 1 : 0;
                    }
                    return priorityDiff;
                }
            });

            // The cap is applied before categories are filled, so only the offers kept are
            // unpacked.
            if (size > 0)
                all = all.subList(0, Math.min(size, all.size()));

            //fill categories
            for (Offer o : all) {
                // packedCats holds category ids separated by |. For example, "2|7" adds
                // OfferCategory objects with ids 2 and 7 after any categories the offer already
                // has. A non-numeric token ends the call in the catch, returning the list with
                // categories filled up to that point.
                String catsPack = o.getPackedCats();
                if (catsPack != null) {
                    List<OfferCategory> categoryIds = o.getCategories();
                    if (categoryIds == null) {
                        categoryIds = new ArrayList<>();
                        o.setCategories(categoryIds);
                    }
                    StringTokenizer stringTokenizer = new StringTokenizer(catsPack, "|");
                    while (stringTokenizer.hasMoreTokens()) {
                        String catId = stringTokenizer.nextToken();
                        OfferCategory category = new OfferCategory(Integer.parseInt(catId));
                        categoryIds.add(category);
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return all;
    }

    /**
     * Sorted the same way as the other offer reads. The sort runs outside the try, so a failed
     * query sorts and returns the empty list.
     */
    public static List<Offer> readOffers(final int placeId) {
        List<Offer> all = new ArrayList<>();
        try {
            //find offers for place
            QueryBuilder<Offer, Integer> builderOffer = dbHelper.getOfferDao().queryBuilder();
            Where<Offer, Integer> whereOffer = builderOffer.where();
            whereOffer.eq("placeId", placeId);
            all = builderOffer.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        Collections.sort(all, new Comparator<Offer>() {
            @Override
            public int compare(Offer offer1, Offer offer2) {
                int priorityDiff = offer2.getPriority() - offer1.getPriority();
                if (priorityDiff == 0) {
                    //from newest to oldest
                    if (offer1.getCreated().after(offer2.getCreated()))
                        return -1;
                    else
                        return offer1.getCreated().before(offer2.getCreated()) ? 1 : 0;
                }
                return priorityDiff;
            }
        });
        return all;
    }

    /**
     * First stored offer whose promo column is 1; null when none matches or the read fails. The
     * database decides which offer comes first when several match.
     */
    public static Offer readPromoOffer() {
        Offer result = null;
        try {
            QueryBuilder<Offer, Integer> builderOffer = dbHelper.getOfferDao().queryBuilder();
            builderOffer.where().eq("promo", 1);
            result = builderOffer.queryForFirst();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * The onmap column must equal 1 as well as the place matching; there is no sorting.
     */
    public static List<Offer> readBubbles(final int placeId) {
        List<Offer> all = new ArrayList<>();
        try {
            //find offers for place shown on the map
            QueryBuilder<Offer, Integer> builderOffer = dbHelper.getOfferDao().queryBuilder();
            builderOffer.where().eq("placeId", placeId)
                    .and().eq("onmap", 1);
            all = builderOffer.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return all;
    }

    /**
     * Each bonus's priority is rewritten to its position in the received list, so readBonuses,
     * which sorts by ascending priority, gives back the received order; the third bonus gets
     * priority 2. The table is emptied before the inserts, which is why create rather than
     * createOrUpdate is used.
     */
    public static void writeBonuses(List<Bonus> bonuses) {
        int index = 0;
        for (Bonus b : bonuses) {
            b.setPriority(index);
            index++;
        }
        try {
            Log.i(TAG, "write bonuses. received size= " + bonuses.size());
            RuntimeExceptionDao<Bonus, Integer> daoBonuses =
                    dbHelper.getBonusDao();
            daoBonuses.deleteBuilder().delete();

            for (Bonus b : bonuses) {
                // A failure after the delete leaves only the bonuses inserted so far.
                daoBonuses.create(b);
            }
            Log.i(TAG, "bonuses are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Ascending priority here, unlike offers: b1 - b2 puts priority 0 first, with ties ordered
     * newest created first. A positive size keeps only the first size bonuses, as a subList view.
     */
    public static List<Bonus> readBonuses(final int size) {
        List<Bonus> all = new ArrayList<>();
        try {
            all = dbHelper.getBonusDao().queryForAll();

            Collections.sort(all, new Comparator<Bonus>() {
                @Override
                public int compare(Bonus b1, Bonus b2) {
                    int priorityDiff = b1.getPriority() - b2.getPriority();
                    if (priorityDiff == 0) {
                        //from newest to oldest
                        if (b1.getCreated().after(b2.getCreated()))
                            return -1;
                        else
                            return b1.getCreated().before(b2.getCreated()) ? 1 : 0;
                    }
                    return priorityDiff;
                }
            });

            if (size > 0)
                all = all.subList(0, Math.min(size, all.size()));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return all;
    }

    /**
     * Bonuses whose placeTitle equals title exactly, with the title bound as a SelectArg. They are
     * ordered as in readBonuses(int), without a cap.
     */
    public static List<Bonus> readBonuses(final String title) {
        List<Bonus> all = new ArrayList<>();
        try {
            all = dbHelper.getBonusDao().queryForEq("placeTitle", new SelectArg(title));

            Collections.sort(all, new Comparator<Bonus>() {
                @Override
                public int compare(Bonus b1, Bonus b2) {
                    int priorityDiff = b1.getPriority() - b2.getPriority();
                    if (priorityDiff == 0) {
                        //from newest to oldest
                        if (b1.getCreated().after(b2.getCreated()))
                            return -1;
                        else
                            return b1.getCreated().before(b2.getCreated()) ? 1 : 0;
                    }
                    return priorityDiff;
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return all;
    }

    /**
     * Row count as a long. Returns 0 on failure, which looks the same to the caller as an empty
     * table.
     */
    public static long countBonuses() {
        long result = 0;
        try {
            result = dbHelper.getBonusDao().countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * Upserts each feedback type by id; stored types not in the list remain.
     */
    public static void writeFeedbackTypes(List<FeedBackType> receivedFeedBackTypes) {
        try {
            RuntimeExceptionDao<FeedBackType, Integer> dao =
                    dbHelper.getFeedTypeDao();
            for (FeedBackType feedBackType : receivedFeedBackTypes) {
                dao.createOrUpdate(feedBackType);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Packs each place's category list into a comma string and keeps the last category as catId
     * before upserting. Example: cats [3, 5, 8] give "3,5,8" and catId 8. A null list leaves both
     * fields as they were, and an empty list leaves catId unchanged.
     */
    public static void writePlaces(List<Place> placesReceived) {
        try {
            Log.i(TAG, "write places. received size= " + placesReceived.size());
            RuntimeExceptionDao<Place, Integer> daoPlaces =
                    dbHelper.getPlaceDao();

            for (Place place : placesReceived) {
                String packedCats = "";
                if (place.getCats() != null) {
                    for (int cat : place.getCats()) {
                        packedCats += cat + ",";
                        place.setCatId(cat);
                    }
                    // Trims the trailing comma. Any non-empty pack is at least two characters
                    // long, so "4," becomes "4".
                    if (packedCats.length() > 1) {
                        packedCats = packedCats.substring(0, packedCats.length() - 1);

                    }

                    place.setCategories(packedCats);
                }
                daoPlaces.createOrUpdate(place);
            }
            Log.i(TAG, "places are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Unpacks each place's comma string back into its cats list. A place with a null categories
     * string or a non-numeric token ends the read in the catch, which returns an empty list rather
     * than the places parsed so far.
     */
    public static List<Place> readPlaces() {
        try {
            List<Place> result = dbHelper.getPlaceDao().queryForAll();
            for (Place p : result) {
                List<Integer> catIds = new ArrayList<>();
                String catsPack = p.getCategories();
                StringTokenizer stringTokenizer = new StringTokenizer(catsPack, ",");
                while (stringTokenizer.hasMoreTokens()) {
                    String catId = stringTokenizer.nextToken();
                    catIds.add(Integer.parseInt(catId));
                }
                p.setCats(catIds);
            }
            return result;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return new ArrayList<>();
    }

    /**
     * Unpacks categories like readPlaces, then drops places whose ids do not include categoryId.
     * Removal goes through the iterator so the list can shrink while it is walked.
     */
    public static List<Place> readPlacesIncludedCategoryOnly(int categoryId) {
        try {
            List<Place> all = dbHelper.getPlaceDao().queryForAll();
            for (Iterator<Place> iterator = all.iterator(); iterator.hasNext(); ) {
                Place p = iterator.next();
                List<Integer> catIds = new ArrayList<>();
                String catsPack = p.getCategories();
                StringTokenizer stringTokenizer = new StringTokenizer(catsPack, ",");
                while (stringTokenizer.hasMoreTokens()) {
                    String catId = stringTokenizer.nextToken();
                    catIds.add(Integer.parseInt(catId));
                }
                p.setCats(catIds);

                boolean isAllowed = false;
                for (int cid : catIds) {
                    if (cid == categoryId) {
                        isAllowed = true;
                        break;
                    }
                }
                if (!isAllowed)
                    iterator.remove();
            }
            return all;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return new ArrayList<>();
    }

    /**
     * Places whose favorite column equals 1; an empty list on failure.
     */
    public static List<Place> readFavPlaces() {
        try {
            return dbHelper.getPlaceDao().queryForEq("favorite", 1);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return new ArrayList<>();
    }

    /**
     * Inverse of readPlacesIncludedCategoryOnly, collecting into a new list. contains boxes
     * categoryId, so values rather than references are compared.
     */
    public static List<Place> readPlacesExcludedCategory(int categoryId) {
        try {
            List<Place> all = dbHelper.getPlaceDao().queryForAll();
            List<Place> result = new ArrayList<>();
            for (Place p : all) {
                List<Integer> catIds = new ArrayList<>();
                String catsPack = p.getCategories();
                StringTokenizer stringTokenizer = new StringTokenizer(catsPack, ",");
                while (stringTokenizer.hasMoreTokens()) {
                    String catId = stringTokenizer.nextToken();
                    catIds.add(Integer.parseInt(catId));
                }
                p.setCats(catIds);
                if (!catIds.contains(categoryId)) {
                    result.add(p);
                }
            }
            return result;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns null when the place is missing, because reading its categories then throws, and on
     * any other failure.
     */
    public static Place readPlace(int placeId) {
        try {
            Place result = dbHelper.getPlaceDao().queryForId(placeId);
            List<Integer> catIds = new ArrayList<>();
            String catsPack = result.getCategories();
            StringTokenizer stringTokenizer = new StringTokenizer(catsPack, ",");
            while (stringTokenizer.hasMoreTokens()) {
                String catId = stringTokenizer.nextToken();
                catIds.add(Integer.parseInt(catId));
            }
            result.setCats(catIds);
            return result;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * update rather than createOrUpdate, so a place that is not stored yet is not inserted.
     */
    public static void updatePlace(Place place) {
        try {
            dbHelper.getPlaceDao().update(place);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Upserts each place type by id without clearing the table first.
     */
    public static void writePlaceTypes(List<PlaceType> placesTypes) {
        try {
            Log.i(TAG, "write place types");
            RuntimeExceptionDao<PlaceType, Integer> dao =
                    dbHelper.getPlaceTypeDao();
            for (PlaceType placeType : placesTypes) {
                dao.createOrUpdate(placeType);
            }
            Log.i(TAG, "place types are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Upserts each offer type by id without clearing the table first.
     */
    public static void writeOfferTypes(List<OfferType> offerTypes) {
        try {
            Log.i(TAG, "write offer types");
            RuntimeExceptionDao<OfferType, Integer> dao =
                    dbHelper.getOfferTypeDao();
            for (OfferType offerType : offerTypes) {
                dao.createOrUpdate(offerType);
            }
            Log.i(TAG, "offer types are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Upserts each offer category by id; readOfferDetails later resolves category ids against this
     * table.
     */
    public static void writeOfferCats(List<OfferCategory> offerCats) {
        try {
            Log.i(TAG, "write offer types");
            RuntimeExceptionDao<OfferCategory, Integer> dao =
                    dbHelper.getOffCatsDao();
            for (OfferCategory offerCat : offerCats) {
                dao.createOrUpdate(offerCat);
            }
            Log.i(TAG, "offer types are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * All stored offer categories, or an empty list on failure.
     */
    public static List<OfferCategory> readOfferCats() {
        try {
            return dbHelper.getOffCatsDao().queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return new ArrayList<>();
    }

    /**
     * Null when the id is not stored. readOfferDetails relies on this to skip unknown category
     * ids.
     */
    public static OfferCategory readOfferCat(int id) {
        try {
            return dbHelper.getOffCatsDao().queryForId(id);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Upserts each place category. checkStatus clears this table when categories are stale, so
     * after a reload the table holds only the received ones.
     */
    public static void writePlaceCategories(List<PlaceCategory> placesCategories) {
        try {
            Log.i(TAG, "write place categories. received size= " + placesCategories.size());
            RuntimeExceptionDao<PlaceCategory, Integer> dao =
                    dbHelper.getPlaceCategoryDao();
            for (PlaceCategory placeCategory : placesCategories) {
                dao.createOrUpdate(placeCategory);
            }
            Log.i(TAG, "place categories are written");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * All stored place categories, or an empty list on failure.
     */
    public static List<PlaceCategory> readPlaceCategories() {
        try {
            return dbHelper.getPlaceCategoryDao().queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return new ArrayList<>();
    }

    /**
     * Null when the id is not stored or the read fails.
     */
    public static PlaceCategory readPlaceCategory(int catId) {
        try {
            return dbHelper.getPlaceCategoryDao().queryForId(catId);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Sets the login fields to null or 0, both in UserInfo's static fields and on ui, then writes
     * ui back. GUEST_ID and DEVICE_ID stay set, so the row keeps its device id key, and the stored
     * children are not touched.
     */
    public static void clearUserInfo(UserInfo ui) {
        try {
            UserInfo.MSISDN = 0;
            UserInfo.AUTH_KEY = null;
            UserInfo.USER_ID = 0;
            UserInfo.AVA = null;

            ui.setAuthKey(null);
            ui.setUserId(0);
            ui.setAvatar(null);
            ui.setMsisdn(0);

            RuntimeExceptionDao<UserInfo, String> daoUser =
                    dbHelper.getUserDao();
            daoUser.createOrUpdate(ui);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Marks one section done after its reload has been written, the counterpart of checkStatus.
     * Each call reads, changes and writes back the single status row, and the class lock keeps two
     * sections finishing on different threads from overwriting each other's flag.
     */
    public static synchronized void updateStatus(final Status.TAG tag) {
        try {
            Log.i(TAG, "update status for " + tag.name());

            RuntimeExceptionDao<Status, Integer> daoStatus =
                    dbHelper.getStatusDao();
            Status s = daoStatus.queryForId(1);
            // A missing row is created first, with hideMaster true, so that the update at the end
            // has a row to change.
            if (s == null) {
                s = new Status();
                s.setId(1);
                s.setHideMaster(true);
                daoStatus.createOrUpdate(s);
            }
            switch (tag) {
                case PLACE_CATEGORY: {
                    s.setPlacecatUpdatedDone(true);
                    Log.i(TAG, "setPlacecatUpdatedDone");
                    break;
                }
                case PLACES: {
                    s.setPlacesUpdatedDone(true);
                    Log.i(TAG, "setPlacesUpdatedDone");
                    break;
                }
                case OFFERS: {
                    s.setOffersUpdatedDone(true);
                    Log.i(TAG, "setOffersUpdatedDone");
                    break;
                }
                case BONUS: {
                    s.setBonusUpdatedDone(true);
                    Log.i(TAG, "setBonusUpdatedDone");
                    break;
                }
                // GEOMES gets a done flag here, though checkStatus never compares it.
                case GEOMES:
                    s.setGeomesUpdatedDone(true);
                    Log.i(TAG, "setGeomesUpdatedDone");
                    break;
                case FLOOR1: {
                    s.setMap1UpdatedDone(true);
                    Log.i(TAG, "setMap1UpdatedDone");
                    break;
                }
                case FLOOR2: {
                    s.setMap2UpdatedDone(true);
                    Log.i(TAG, "setMap2UpdatedDone");
                    break;
                }
                case FLOOR3: {
                    s.setMap3UpdatedDone(true);
                    Log.i(TAG, "setMap3UpdatedDone");
                    break;
                }
                case FLOOR4: {
                    s.setMap4UpdatedDone(true);
                    Log.i(TAG, "setMap4UpdatedDone");
                    break;
                }
                case FLOOR5: {
                    s.setMap5UpdatedDone(true);
                    Log.i(TAG, "setMap5UpdatedDone");
                    break;
                }
                case FLOOR6: {
                    s.setMap6UpdatedDone(true);
                    Log.i(TAG, "setMap6UpdatedDone");
                    break;
                }
                case FLOOR7: {
                    s.setMap7UpdatedDone(true);
                    Log.i(TAG, "setMap7UpdatedDone");
                    break;
                }
                // Tags not listed leave every flag unchanged, but the row is still written.
                default:
                    break;
            }
            // update rather than createOrUpdate, which works because the row is known to exist by
            // this point.
            daoStatus.update(s);
            Log.i(TAG, "status for " + tag.name() + " is updated");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("DaoUtils", e.getMessage(), e);
        }
    }

    /**
     * Packs the gallery as url|image pairs and the category ids as a |-list, then upserts the
     * details. Example: two images give "u1|i1|u2|i2", and categories 4 and 9 give "4|9". An empty
     * or null gallery or category list leaves the stored pack as it was.
     */
    public static void storeOfferDetails(OfferDetails offerDetails) {
        try {
            RuntimeExceptionDao<OfferDetails, Integer> dao =
                    dbHelper.getOfferDetailsDao();
            String galleryPack = "";
            if (offerDetails.getGallery() != null) {
                for (ImgUrl iu : offerDetails.getGallery()) {
                    galleryPack += iu.getUrl() + "|" + iu.getImage() + "|";
                }
            }
            // The trailing | is stripped only when something was packed.
            if (galleryPack.length() > 0)
                offerDetails.setGalleryPack(galleryPack.substring(0, galleryPack.length() - 1));
            String catsPack = "";
            if (offerDetails.getCats() != null) {
                for (OfferCategory category : offerDetails.getCats()) {
                    catsPack += category.getId() + "|";
                }
            }
            if (catsPack.length() > 0)
                offerDetails.setCatsPack(catsPack.substring(0, catsPack.length() - 1));

            // Failures here are both logged and recorded.
            dao.createOrUpdate(offerDetails);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Errors here are only printed, not recorded to Crashlytics.
     */
    public static void deleteOfferDetails(int offerId) {
        try {
            DeleteBuilder builder = getDbHelper().getOfferDetailsDao().deleteBuilder();
            builder.where().idEq(offerId);
            builder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses storeOfferDetails. Gallery tokens are read two at a time as url and image, which
     * needs each value non-empty and free of |: StringTokenizer skips empty tokens, and an odd
     * count makes the second nextToken throw. Category ids are resolved through readOfferCat, and
     * ids with no stored category are dropped. On failure, the details are returned as far as they
     * were filled.
     */
    public static OfferDetails readOfferDetails(int offerId) {
        OfferDetails details = null;
        try {
            details = getDbHelper().getOfferDetailsDao().queryForId(offerId);
            if (details != null && details.getGalleryPack() != null) {
                StringTokenizer stringTokenizer = new StringTokenizer(details.getGalleryPack(), "|");
                List<ImgUrl> gallery = new ArrayList<ImgUrl>();
                details.setGallery(gallery);
                while (stringTokenizer.hasMoreTokens()) {
                    ImgUrl iu = new ImgUrl(
                            stringTokenizer.nextToken(),
                            stringTokenizer.nextToken());
                    gallery.add(iu);
                }
            }
            if (details != null && details.getCatsPack() != null) {
                List<OfferCategory> cats = new ArrayList<OfferCategory>();
                StringTokenizer catsTokenizer = new StringTokenizer(details.getCatsPack(), "|");
                details.setCats(cats);
                while (catsTokenizer.hasMoreTokens()) {
                    int id = Integer.parseInt(catsTokenizer.nextToken());
                    OfferCategory category = readOfferCat(id);
                    if (category != null) {
                        cats.add(category);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * Upserts bonus details by id; checkStatus and checkStatusByTag clear this table when bonuses
     * are stale.
     */
    public static void storeBonusDetails(BonusDetails bonusDetails) {
        try {
            RuntimeExceptionDao<BonusDetails, Integer> dao =
                    dbHelper.getBonusDetailsDao();
            dao.createOrUpdate(bonusDetails);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void storePlaceDetails(PlaceDetails placeDetails) {
        try {
            RuntimeExceptionDao<PlaceDetails, Integer> dao =
                    dbHelper.getPlaceDetailsDao();
            // The first category's title is copied into the flat categoryTitle column. An empty or
            // null list leaves it as it was.
            if (placeDetails.getCategories() != null && placeDetails.getCategories().size() > 0)
                placeDetails.setCategoryTitle(placeDetails.getCategories().get(0).getTitle());
            dao.createOrUpdate(placeDetails);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Stores one floor map together with its overlays and place outlines, converting coordinates
     * into packed float bytes. The map is written first, and each overlay and place map is pointed
     * at it before being upserted, so the children refer to the stored map. Synchronized so that
     * two map writes do not interleave. Stored overlays and place maps that are not part of this
     * map are not removed.
     */
    public static synchronized void writeMap(AMap map) {
        try {
            Log.i(TAG, "write map, floor: " + map.getFloor());

            RuntimeExceptionDao<AMap, Integer> mapDao =
                    dbHelper.getMapDao();

            RuntimeExceptionDao<PlaceMap, Integer> placeMapDao =
                    dbHelper.getPlaceMapDao();

            RuntimeExceptionDao<MapOverlay, String> overlayDao =
                    dbHelper.getOverlayDao();

            Log.i(TAG, "start convert map border coords");
            byte[] newCoords = convertMapData(map.getBorderCoords());
            Log.i(TAG, "end convert map border coords");

            map.setDbcoords(newCoords);
            // A failure after this write leaves the map stored with only some of its overlays and
            // place maps.
            mapDao.createOrUpdate(map);

            for (MapOverlay o : map.getOverlay()) {
                o.setMap(map);
                overlayDao.createOrUpdate(o);
            }

            Log.i(TAG, "start convert placemaps coords");
            // Each place map's own coordinates are converted separately, the same way as the map
            // border.
            for (PlaceMap pm : map.getPlaces()) {
                pm.setMap(map);
                newCoords = convertMapData(pm.getCoords());
                pm.setDbcoords(newCoords);
                placeMapDao.createOrUpdate(pm);
            }
            Log.i(TAG, "end convert placemaps coords");
            Log.i(TAG, "map is written, floor: " + map.getFloor());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Looks the map up by id using the floor number, and returns null when that floor is not
     * stored. There is no catch, so failures reach the caller.
     */
    public static AMap readMap(int floor) {

        RuntimeExceptionDao<AMap, Integer> mapDao =
                dbHelper.getMapDao();
        return mapDao.queryForId(floor);
    }

    /**
     * Unlike writeMap, this neither sets the map reference nor converts coordinates: each place
     * map is upserted as it stands.
     */
    public static void updatePlaceMapWithPlaceLogo(AMap map) {
        try {
            Log.i(TAG, "update placeMaps with logo images, floor: " + map.getFloor());

            RuntimeExceptionDao<PlaceMap, Integer> placeMapDao =
                    dbHelper.getPlaceMapDao();

            for (PlaceMap pm : map.getPlaces()) {
                placeMapDao.createOrUpdate(pm);
            }
            Log.i(TAG, "placeMaps are updated, floor: " + map.getFloor());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Single upsert of one place map, as given.
     */
    public static void updatePlaceMap(PlaceMap pm) {
        try {
            dbHelper.getPlaceMapDao().createOrUpdate(pm);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Packs points as x,y float pairs: 4 bytes per float and 8 per point, so 3 points give 24
     * bytes. An empty list gives an empty array.
     */
    private static byte[] convertMapData(List<Point> coords) {
        byte[] newCoords = new byte[coords.size() * 8];
        // wrap the byte array with a FloatBuffer view
        ByteBuffer byteBuffer = ByteBuffer.wrap(newCoords);
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();

        // put our float values into the FloatBuffer,
        // which populates the underlying byte array
        for (Point p : coords) {
            floatBuffer.put(p.getX());
            floatBuffer.put(p.getY());
        }
        return newCoords;
    }

    /**
     * Substring LIKE on title: the text is wrapped in % on both sides, so "caf" matches any title
     * containing it, and any % or _ typed in the text acts as a wildcard. Only SQLException is
     * caught, and the DAO lookup happens before the try.
     */
    public static List<Place> searchByTitle(String text) {
        List<Place> result = new ArrayList<>();
        final String preparedKey = "%" + text + "%";
        RuntimeExceptionDao<Place, Integer> daoPlaces =
                dbHelper.getPlaceDao();
        try {
            QueryBuilder<Place, Integer> qb = daoPlaces.queryBuilder();
            qb.where().like("title", new SelectArg(preparedKey));
            PreparedQuery<Place> q = qb.prepare();

            result.addAll(daoPlaces.query(q));
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * Same substring LIKE as searchByTitle, applied to the tags column.
     */
    public static List<Place> searchByTags(String text) {
        List<Place> result = new ArrayList<>();
        final String preparedKey = "%" + text + "%";
        RuntimeExceptionDao<Place, Integer> daoPlaces =
                dbHelper.getPlaceDao();
        try {
            QueryBuilder<Place, Integer> qb = daoPlaces.queryBuilder();
            qb.where().like("tags", new SelectArg(preparedKey));
            PreparedQuery<Place> q = qb.prepare();

            result.addAll(daoPlaces.query(q));
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * Keying by id removes duplicates; a later query's object replaces an earlier one with the
     * same id.
     */
    private static void addPlace(HashMap<Integer, Place> tmp, List<Place> queryResultSet) {
        for (Place o : queryResultSet) {
            tmp.put(o.getId(), o);
        }
    }

    /**
     * Merges four queries into one set of places: places whose title or tags contain the text, and
     * places with an offer whose title or text contains it. The HashMap keyed by place id removes
     * duplicates, so the returned order follows the map rather than any query. A failure in a
     * later query still returns the places found before it.
     */
    public static List<Place> search(String text) {
        List<Place> result = new ArrayList<>();
        CloseableIterator<Offer> iterator;
        HashMap<Integer, Place> tmp = new HashMap<>();
        final String preparedKey = "%" + text + "%";
        RuntimeExceptionDao<Place, Integer> daoPlaces =
                dbHelper.getPlaceDao();
        RuntimeExceptionDao<Offer, Integer> daoOffers =
                dbHelper.getOfferDao();
        try {
            QueryBuilder<Place, Integer> qb = daoPlaces.queryBuilder();
            qb.where().like("title", new SelectArg(preparedKey));
            PreparedQuery<Place> q = qb.prepare();
            addPlace(tmp, daoPlaces.query(q));

            // where() starts a new clause on the same builder, so this query matches on tags
            // alone.
            qb.where().like("tags", new SelectArg(preparedKey));
            PreparedQuery<Place> q2 = qb.prepare();
            addPlace(tmp, daoPlaces.query(q2));


            QueryBuilder<Offer, Integer> qb1 = daoOffers.queryBuilder();
            qb1.where().like("title", new SelectArg(preparedKey));
            PreparedQuery<Offer> pq = qb1.prepare();
            // Each matching offer costs one place lookup by id, and offers whose place is not
            // stored are skipped.
            iterator = daoOffers.iterator(pq);
            while (iterator.hasNext()) {
                Offer tmpOffer = iterator.next();
                Place placeO = daoPlaces.queryForId(tmpOffer.getPlaceId());
                if (placeO != null) {
                    tmp.put(placeO.getId(), placeO);
                }
            }

            // Same builder again with a new clause, now matching the offer's text column.
            qb1.where().like("text", new SelectArg(preparedKey));
            PreparedQuery<Offer> pq1 = qb1.prepare();
            iterator = daoOffers.iterator(pq1);
            while (iterator.hasNext()) {
                Offer tmpOffer = iterator.next();
                Place placeO = daoPlaces.queryForId(tmpOffer.getPlaceId());
                if (placeO != null) {
                    tmp.put(placeO.getId(), placeO);
                }
            }

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Copies the collected places out of the map into the returned list.
        result.addAll(tmp.values());
        return result;
    }

    /**
     * Upserts the transaction by its id; isTransactionExists checks the same key.
     */
    public static void storeTransaction(Transaction transaction) {
        try {
            RuntimeExceptionDao<Transaction, Integer> daoTransactions =
                    dbHelper.getTransactionDao();
            daoTransactions.createOrUpdate(transaction);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns true only when a row with this id exists. A failed read also gives false.
     */
    public static boolean isTransactionExists(int cashTransactionId) {
        boolean isExist = false;
        try {
            RuntimeExceptionDao<Transaction, Integer> daoTransactions =
                    dbHelper.getTransactionDao();
            Transaction transaction = daoTransactions.queryForId(cashTransactionId);
            if (transaction != null) isExist = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return isExist;
    }

    /**
     * Null when the place details are not stored or the read fails.
     */
    public static PlaceDetails readPlaceDetails(int placeId) {
        PlaceDetails pd = null;
        try {
            RuntimeExceptionDao<PlaceDetails, Integer> daoPlaceDetails =
                    dbHelper.getPlaceDetailsDao();
            pd = daoPlaceDetails.queryForId(placeId);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return pd;
    }

    /**
     * Null when the bonus details are not stored or the read fails.
     */
    public static BonusDetails readBonusDetails(int bonusId) {
        BonusDetails bd = null;
        try {
            RuntimeExceptionDao<BonusDetails, Integer> daoBonusDetails =
                    dbHelper.getBonusDetailsDao();
            bd = daoBonusDetails.queryForId(bonusId);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return bd;
    }

    /**
     * Joins the category titles with | into strcat and upserts the card. A title containing |
     * would come back as two categories on read. With no categories, the stored value is the
     * string as built, with nothing to strip.
     */
    public static void writeDiscountCard(DiscountCard card) {
        try {
            String strCats = "";
            for (DiscountCard.Cat c : card.getCats()) {
                strCats += c.title + "|";
            }
            card.setStrcat(strCats.length() > 0 ? strCats.substring(0, strCats.length() - 1) : strCats);
            RuntimeExceptionDao<DiscountCard, Integer> dao =
                    dbHelper.getCardDao();
            dao.createOrUpdate(card);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Looks the card up by its subscriberId column, not its id, and takes the first match. strcat
     * is split back into Cat objects that carry only their titles. Returns null when nothing
     * matches.
     */
    public static DiscountCard getDiscountCard(int cardId) {
        DiscountCard result = null;
        try {
            List<DiscountCard> cards =
                    dbHelper.getCardDao().queryForEq("subscriberId", cardId);
            if (cards != null && cards.size() > 0) {
                result = cards.get(0);
                StringTokenizer stringTokenizer = new StringTokenizer(result.getStrcat(), "|");
                List<DiscountCard.Cat> catList = new ArrayList<>();
                while (stringTokenizer.hasMoreTokens()) {
                    String cat = stringTokenizer.nextToken();
                    DiscountCard.Cat c = new DiscountCard.Cat();
                    c.title = cat;
                    catList.add(c);
                }
                result.setCats(catList);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }


    /**
     * Exact title match bound as a SelectArg. When several places share the name, the first
     * returned is used; null when none match.
     */
    public static Place readPlaceByName(String name) {
        Place result = null;
        try {
            List<Place> found = dbHelper.getPlaceDao().queryForEq("title", new SelectArg(name));
            if (found != null && found.size() > 0) {
                result = found.get(0);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

}
