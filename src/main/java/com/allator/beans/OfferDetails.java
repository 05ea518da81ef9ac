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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    public String getBuylink() {
        return buylink;
    }

    public void setBuylink(String buylink) {
        this.buylink = buylink;
    }

    public String getProductSizes() {
        return productSizes;
    }

    public void setProductSizes(String productSizes) {
        this.productSizes = productSizes;
    }

    public Integer getRequested() {
        return requested;
    }

    public void setRequested(Integer requested) {
        this.requested = requested;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getPriceBefore() {
        return priceBefore;
    }

    public void setPriceBefore(Integer priceBefore) {
        this.priceBefore = priceBefore;
    }

    public Integer getNotification() {
        return notification;
    }

    public void setNotification(Integer notification) {
        this.notification = notification;
    }

    public String getNotificationSent() {
        return notificationSent;
    }

    public void setNotificationSent(String notificationSent) {
        this.notificationSent = notificationSent;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public Integer getRedeemedOnce() {
        return redeemedOnce;
    }

    public void setRedeemedOnce(Integer redeemedOnce) {
        this.redeemedOnce = redeemedOnce;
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

    public void setSchedule(List<CinemaScheduleItem> schedule) {
        this.schedule = schedule;
    }
}
