package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Full description of one offer, keyed by the offer id. The table name and the columns added by
 * the upgrade SQL in DatabaseHelper (notificationSent, imageSmall, catsPack, notification,
 * redeemedOnce, notificationTime, productSizes, galleryPack, requested, price, priceBefore) are
 * fixed; the INTEGER ones are NULL in rows from before the upgrade, so their fields are nullable.
 * The gallery and the categories are stored packed in galleryPack and catsPack.
 */
@DatabaseTable(tableName = "offer_details")
public class OfferDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String text;
    @DatabaseField
    private String image;
    @DatabaseField
    private String imageSmall;
    @DatabaseField
    private String trailer;
    @DatabaseField
    private String trailerUrl;
    @DatabaseField
    private String buylink;
    @DatabaseField
    private String productSizes;
    @DatabaseField
    private Integer requested;
    @DatabaseField
    private Integer price;
    @DatabaseField
    private Integer priceBefore;
    @DatabaseField
    private Integer notification;
    @DatabaseField
    private String notificationSent;
    @DatabaseField
    private String notificationTime;
    @DatabaseField
    private Integer redeemedOnce;
    /**
     * Gallery packed as "url|image|url|image".
     */
    @DatabaseField
    private String galleryPack;
    /**
     * Category ids packed as "3|7".
     */
    @DatabaseField
    private String catsPack;

    // not stored
    private List<ImgUrl> gallery;
    private List<OfferCategory> cats;
    private List<CinemaScheduleItem> schedule;

    public OfferDetails() {
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getBuylink() {
        return buylink;
    }

    public String getGalleryPack() {
        return galleryPack;
    }

    public void setGalleryPack(String galleryPack) {
        this.galleryPack = galleryPack;
    }

    public String getCatsPack() {
        return catsPack;
    }

    public void setCatsPack(String catsPack) {
        this.catsPack = catsPack;
    }

    public List<ImgUrl> getGallery() {
        return gallery;
    }

    public void setGallery(List<ImgUrl> gallery) {
        this.gallery = gallery;
    }

    public List<OfferCategory> getCats() {
        return cats;
    }

    public void setCats(List<OfferCategory> cats) {
        this.cats = cats;
    }

    public List<CinemaScheduleItem> getSchedule() {
        return schedule;
    }
}
