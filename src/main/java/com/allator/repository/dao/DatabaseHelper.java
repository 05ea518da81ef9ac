package com.allator.repository.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.allator.beans.AMap;
import com.allator.beans.AvailableFavorite;
import com.allator.beans.Bonus;
import com.allator.beans.BonusDetails;
import com.allator.beans.Child;
import com.allator.beans.DiscountCard;
import com.allator.beans.Favorite;
import com.allator.beans.FeedBackType;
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
import com.allator.beans.PushMessage;
import com.allator.beans.ReceiptStatus;
import com.allator.beans.ServiceData;
import com.allator.beans.Status;
import com.allator.beans.Transaction;
import com.allator.beans.TransactionEvent;
import com.allator.beans.TransactionType;
import com.allator.beans.UserInfo;

import java.sql.SQLException;

/**
 * Used to create and upgrade the database tables and provides access to the DAOs.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "vesna.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 35;

    /**
     * Each DAO below is created on first request by its getter and then cached here. A field stays
     * null until its getter succeeds.
     */
    private RuntimeExceptionDao<Status, Integer> statusRuntimeDao = null;
    private RuntimeExceptionDao<Place, Integer> placeRuntimeDao = null;
    private RuntimeExceptionDao<PlaceDetails, Integer> placeDetailsRuntimeDao = null;
    private RuntimeExceptionDao<PlaceCategory, Integer> placeCategoryRuntimeDao = null;
    private RuntimeExceptionDao<PlaceType, Integer> placeTypeRuntimeDao = null;
    private RuntimeExceptionDao<Offer, Integer> offerRuntimeDao = null;
    private RuntimeExceptionDao<OfferDetails, Integer> offerDetailsRuntimeDao = null;
    private RuntimeExceptionDao<OfferType, Integer> offerTypeRuntimeDao = null;
    private RuntimeExceptionDao<AMap, Integer> mapRuntimeDao = null;
    private RuntimeExceptionDao<PlaceMap, Integer> placeMapRuntimeDao = null;
    private RuntimeExceptionDao<MapOverlay, String> overlayRuntimeDao = null;
    private RuntimeExceptionDao<UserInfo, String> userInfoRuntimeDao = null;
    private RuntimeExceptionDao<Child, String> childRuntimeDao = null;
    private RuntimeExceptionDao<FeedBackType, Integer> feedRuntimeDao = null;
    private RuntimeExceptionDao<Bonus, Integer> bonusRuntimeDao = null;
    private RuntimeExceptionDao<BonusDetails, Integer> bonusDetailsRuntimeDao = null;
    private RuntimeExceptionDao<TransactionEvent, Integer> transactionEventRuntimeDao = null;
    private RuntimeExceptionDao<TransactionType, Integer> transactionTypeRuntimeDao = null;
    private RuntimeExceptionDao<ReceiptStatus, Integer> receiptStatusRuntimeDao = null;
    private RuntimeExceptionDao<AvailableFavorite, Integer> favoritesRuntimeDao = null;
    private RuntimeExceptionDao<Favorite, Integer> userFavoritesRuntimeDao = null;
    private RuntimeExceptionDao<Transaction, Integer> transactionDao = null;
    private RuntimeExceptionDao<ServiceData, Integer> serviceDataDao = null;
    private RuntimeExceptionDao<DiscountCard, Integer> cardDao = null;
    private RuntimeExceptionDao<PushMessage, Integer> pushDao = null;
    private RuntimeExceptionDao<OfferCategory, Integer> offcatDao = null;

    /**
     * The upgrade steps log under this tag. onCreate and onUpgrade log under the class name
     * instead.
     */
    private static final String TAG = DatabaseHelper.class.getCanonicalName();

    /**
     * Lets the caller choose the file name, cursor factory and schema version instead of the
     * built-in constants.
     */
    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Opens the default database file at the current schema version. The null factory makes SQLite
     * use its standard cursors.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // SQLiteOpenHelper runs onCreate inside a transaction. If any table fails, the rethrow
        // below rolls back every table created so far, and the database is not marked as created.
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            // createTableIfNotExists skips a table that already exists, so this sequence can run
            // again on a partly built file without failing.
            TableUtils.createTableIfNotExists(connectionSource, Offer.class);
            TableUtils.createTableIfNotExists(connectionSource, OfferDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, OfferType.class);
            TableUtils.createTableIfNotExists(connectionSource, Place.class);
            TableUtils.createTableIfNotExists(connectionSource, PlaceDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, PlaceCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, PlaceType.class);
            TableUtils.createTableIfNotExists(connectionSource, Status.class);
            TableUtils.createTableIfNotExists(connectionSource, AMap.class);
            TableUtils.createTableIfNotExists(connectionSource, PlaceMap.class);
            TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, FeedBackType.class);
            TableUtils.createTableIfNotExists(connectionSource, Bonus.class);
            TableUtils.createTableIfNotExists(connectionSource, BonusDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, MapOverlay.class);
            TableUtils.createTableIfNotExists(connectionSource, TransactionEvent.class);
            TableUtils.createTableIfNotExists(connectionSource, TransactionType.class);
            TableUtils.createTableIfNotExists(connectionSource, ReceiptStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, AvailableFavorite.class);
            TableUtils.createTableIfNotExists(connectionSource, Favorite.class);
            TableUtils.createTableIfNotExists(connectionSource, ServiceData.class);
            TableUtils.createTableIfNotExists(connectionSource, Transaction.class);
            TableUtils.createTableIfNotExists(connectionSource, PushMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, DiscountCard.class);
            TableUtils.createTableIfNotExists(connectionSource, OfferCategory.class);
            TableUtils.createTableIfNotExists(connectionSource, Child.class);
        } catch (SQLException e) {
            // The SQLException is wrapped because onCreate cannot declare checked exceptions.
            // Opening the database then fails instead of continuing with a partial schema.
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Runs each time a connection is opened, before onCreate or onUpgrade. SQLite keeps foreign
     * key enforcement off per connection unless it is enabled.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Any exception that reaches the catch below is rethrown. The upgrade transaction then
        // rolls back and the stored version stays at oldVersion.
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");
            db.setForeignKeyConstraintsEnabled(true);
            // TODO: при обновлении приложения нужно адекватно по версиям прокинуть обновление в БД от самой первой версии
            switch(newVersion) {
                // The switch uses newVersion, not oldVersion, and its cases fall through. With
                // newVersion 35, upd_35, upd_33, upd_28, upd_27, upd_26, upd_25 and upd_24 all run
                // in that order, whatever the old version was. A newVersion with no case here,
                // such as 34 or 30, runs no step. A new schema version needs its own case placed
                // above 35 so that the older steps still follow it.
                case 35:
                    upd_35();
                case 33:
                    upd_33();
                case 28:
                    upd_28();
                case 27:
                    upd_27();
                case 26:
                    upd_26();
                case 25:
                    upd_25();
                case 24:
                    upd_24();
            }
        } catch (Exception e) {
            Log.e(DatabaseHelper.class.getName(), "onUpgrade", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds the vk and instagram text columns to placeDetails. SQLite fills existing rows with
     * NULL.
     */
    private void upd_35() {
        // Each step catches everything itself, so a failed step never stops the steps after it.
        // For example, an upgrade from 27 to 35 re-runs upd_27 through upd_24. Their ALTER
        // statements hit columns that already exist. The first ALTER that fails in a step skips
        // the rest of that step, and the following step still runs.
        try {
            Log.w(TAG, "upgrade place details");
            // The step assigns the cached field, so getPlaceDetailsDao returns this same instance
            // afterwards.
            placeDetailsRuntimeDao = getPlaceDetailsDao();
            // Raw SQL names the table directly. The name must match the table that PlaceDetails is
            // mapped to, or the ALTER fails and is swallowed below.
            placeDetailsRuntimeDao.executeRaw("ALTER TABLE `placeDetails` ADD COLUMN vk TEXT;");
            placeDetailsRuntimeDao.executeRaw("ALTER TABLE `placeDetails` ADD COLUMN instagram TEXT;");

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Creates the Child table for databases that were built before it was added to onCreate.
     */
    private void upd_33() {
        try {
            Log.w(TAG, "upgrade children");
            // This uses the helper's own connectionSource field, not the one passed to onUpgrade.
            TableUtils.createTableIfNotExists(connectionSource, Child.class);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Adds notificationSent and imageSmall to offer_details. Both are TEXT, and existing rows get
     * NULL.
     */
    private void upd_28() {
        try {
            Log.w(TAG, "upgrade offer_details");
            offerDetailsRuntimeDao = getOfferDetailsDao();
            // If notificationSent already exists, this throws, and the imageSmall column in the
            // next statement is not added.
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN notificationSent TEXT;");
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN imageSmall TEXT;");

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Adds four columns to offer_details and creates the OfferCategory table. The statements run
     * in order, and the first failure skips everything after it in this step.
     */
    private void upd_27() {
        try {
            Log.w(TAG, "upgrade offer_details");
            offerDetailsRuntimeDao = getOfferDetailsDao();
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN catsPack TEXT;");
            // This INTEGER column is NULL, not 0, for rows that existed before the upgrade.
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN notification INTEGER;");
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN redeemedOnce INTEGER;");
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN notificationTime TEXT;");
            // upd_25 also creates this table. createTableIfNotExists makes the second call a
            // no-op.
            TableUtils.createTableIfNotExists(connectionSource, OfferCategory.class);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Adds categoryTitle to placeDetails. The table name must match the one used in upd_35.
     */
    private void upd_26() {
        try {
            Log.w(TAG, "upgrade service_data");
            placeDetailsRuntimeDao = getPlaceDetailsDao();
            placeDetailsRuntimeDao.executeRaw("ALTER TABLE `placeDetails` ADD COLUMN categoryTitle TEXT;");

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Adds price and request columns to both offers and offer_details, then creates OfferCategory.
     * A failure on the offers table skips the offer_details changes as well, because they share
     * one try block.
     */
    private void upd_25() {
        try {
            Log.w(TAG, "upgrade service_data");
            offerRuntimeDao = getOfferDao();
            // Old rows get NULL in these INTEGER columns, so entity fields that read them must
            // allow a missing value.
            offerRuntimeDao.executeRaw("ALTER TABLE `offers` ADD COLUMN requested INTEGER;");
            offerRuntimeDao.executeRaw("ALTER TABLE `offers` ADD COLUMN price INTEGER;");
            offerRuntimeDao.executeRaw("ALTER TABLE `offers` ADD COLUMN priceBefore INTEGER;");
            offerRuntimeDao.executeRaw("ALTER TABLE `offers` ADD COLUMN packedCats TEXT;");
            offerDetailsRuntimeDao = getOfferDetailsDao();
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN productSizes TEXT;");
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN galleryPack TEXT;");
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN requested INTEGER;");
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN price INTEGER;");
            offerDetailsRuntimeDao.executeRaw("ALTER TABLE `offer_details` ADD COLUMN priceBefore INTEGER;");
            // Placed last, so this table is only created here if every ALTER above succeeded.
            // Otherwise upd_27 creates it later in the same pass.
            TableUtils.createTableIfNotExists(connectionSource, OfferCategory.class);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The oldest step and the last in the chain. It adds parkingEnabled to service_data.
     */
    private void upd_24() {
        try {
            Log.w(TAG, "upgrade service_data");
            serviceDataDao = getServiceDataDao();
            serviceDataDao.executeRaw("ALTER TABLE `service_data` ADD COLUMN parkingEnabled INTEGER;");

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the FeedBackType class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<FeedBackType, Integer> getFeedTypeDao() {
        // The DAO is created lazily and reused. There is no locking, so two threads calling at the
        // same time may each create one, and the last write wins.
        if (feedRuntimeDao == null) {
            try {
                // OrmLite caches DAOs per class and connection source, so repeated creation
                // returns an equivalent DAO.
                feedRuntimeDao = getRuntimeExceptionDao(FeedBackType.class);
            } catch (Exception e) {
                // A failure is only printed. The field stays null, so this call returns null and
                // the next call tries again.
                e.printStackTrace();
            }
        }
        // Callers must handle a null return when creation has failed.
        return feedRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the Bonus class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<Bonus, Integer> getBonusDao() {
        if (bonusRuntimeDao == null) {
            try {
                bonusRuntimeDao = getRuntimeExceptionDao(Bonus.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bonusRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the BonusDetails class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<BonusDetails, Integer> getBonusDetailsDao() {
        if (bonusDetailsRuntimeDao == null) {
            try {
                bonusDetailsRuntimeDao = getRuntimeExceptionDao(BonusDetails.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bonusDetailsRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the Status class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<Status, Integer> getStatusDao() {
        if (statusRuntimeDao == null) {
            try {
                statusRuntimeDao = getRuntimeExceptionDao(Status.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the Offer class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<Offer, Integer> getOfferDao() {
        if (offerRuntimeDao == null) {
            try {
                offerRuntimeDao = getRuntimeExceptionDao(Offer.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return offerRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the OfferDetails class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<OfferDetails, Integer> getOfferDetailsDao() {
        if (offerDetailsRuntimeDao == null) {
            try {
                offerDetailsRuntimeDao = getRuntimeExceptionDao(OfferDetails.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return offerDetailsRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the OfferType class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<OfferType, Integer> getOfferTypeDao() {
        if (offerTypeRuntimeDao == null) {
            try {
                offerTypeRuntimeDao = getRuntimeExceptionDao(OfferType.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return offerTypeRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the Place class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<Place, Integer> getPlaceDao() {
        if (placeRuntimeDao == null) {
            try {
                placeRuntimeDao = getRuntimeExceptionDao(Place.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return placeRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the PlaceDetails class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<PlaceDetails, Integer> getPlaceDetailsDao() {
        if (placeDetailsRuntimeDao == null) {
            try {
                placeDetailsRuntimeDao = getRuntimeExceptionDao(PlaceDetails.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return placeDetailsRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the PlaceCategory class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<PlaceCategory, Integer> getPlaceCategoryDao() {
        if (placeCategoryRuntimeDao == null) {
            try {
                placeCategoryRuntimeDao = getRuntimeExceptionDao(PlaceCategory.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return placeCategoryRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the PlaceType class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<PlaceType, Integer> getPlaceTypeDao() {
        if (placeTypeRuntimeDao == null) {
            try {
                placeTypeRuntimeDao = getRuntimeExceptionDao(PlaceType.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return placeTypeRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the PlaceMap class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<PlaceMap, Integer> getPlaceMapDao() {
        if (placeMapRuntimeDao == null) {
            try {
                placeMapRuntimeDao = getRuntimeExceptionDao(PlaceMap.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return placeMapRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the AMap class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<AMap, Integer> getMapDao() {
        if (mapRuntimeDao == null) {
            try {
                mapRuntimeDao = getRuntimeExceptionDao(AMap.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mapRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the MapOverlay class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<MapOverlay, String> getOverlayDao() {
        if (overlayRuntimeDao == null) {
            try {
                overlayRuntimeDao = getRuntimeExceptionDao(MapOverlay.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return overlayRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the UserInfo class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<UserInfo, String> getUserDao() {
        if (userInfoRuntimeDao == null) {
            try {
                userInfoRuntimeDao = getRuntimeExceptionDao(UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfoRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the Child class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<Child, String> getChildDao() {
        if (childRuntimeDao == null) {
            try {
                childRuntimeDao = getRuntimeExceptionDao(Child.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return childRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the TransactionEvent class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<TransactionEvent, Integer> getTransactionEventDao() {
        if (transactionEventRuntimeDao == null) {
            try {
                transactionEventRuntimeDao = getRuntimeExceptionDao(TransactionEvent.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return transactionEventRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the TransactionType class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<TransactionType, Integer> getTransactionTypeDao() {
        if (transactionTypeRuntimeDao == null) {
            try {
                transactionTypeRuntimeDao = getRuntimeExceptionDao(TransactionType.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return transactionTypeRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the ReceiptStatus class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<ReceiptStatus, Integer> getReceiptStatusDao() {
        if (receiptStatusRuntimeDao == null) {
            try {
                receiptStatusRuntimeDao = getRuntimeExceptionDao(ReceiptStatus.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return receiptStatusRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the AvailableFavorite class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<AvailableFavorite, Integer> getFavoriteDao() {
        if (favoritesRuntimeDao == null) {
            try {
                favoritesRuntimeDao = getRuntimeExceptionDao(AvailableFavorite.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return favoritesRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the Favorite class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<Favorite, Integer> getUserFavoriteDao() {
        if (userFavoritesRuntimeDao == null) {
            try {
                userFavoritesRuntimeDao = getRuntimeExceptionDao(Favorite.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userFavoritesRuntimeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the ServiceData class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<ServiceData, Integer> getServiceDataDao() {
        if (serviceDataDao == null) {
            try {
                serviceDataDao = getRuntimeExceptionDao(ServiceData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return serviceDataDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the Transaction class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<Transaction, Integer> getTransactionDao() {
        if (transactionDao == null) {
            try {
                transactionDao = getRuntimeExceptionDao(Transaction.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return transactionDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the PushMessage class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<PushMessage, Integer> getPushDao() {
        if (pushDao == null) {
            try {
                pushDao = getRuntimeExceptionDao(PushMessage.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pushDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the DiscountCard class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<DiscountCard, Integer> getCardDao() {
        if (cardDao == null) {
            try {
                cardDao = getRuntimeExceptionDao(DiscountCard.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cardDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for the OfferCategory class. It will
     * create it or just give the cached value.
     */
    public RuntimeExceptionDao<OfferCategory, Integer> getOffCatsDao() {
        if (offcatDao == null) {
            try {
                offcatDao = getRuntimeExceptionDao(OfferCategory.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return offcatDao;
    }

    /**
     * Close the database connections and clear the cached offer DAO.
     */
    @Override
    public void close() {
        // Releases the connection source held by OrmLiteSqliteOpenHelper.
        super.close();
        // Only the offer DAO cache is reset here. Every other getter keeps returning the instance
        // it cached before close.
        offerRuntimeDao = null;
    }
}
