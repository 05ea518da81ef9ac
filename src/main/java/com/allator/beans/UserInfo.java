package com.allator.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * The local user record, keyed by the device id. The static fields hold the current session
 * values; they are not persisted and not serialized by Gson.
 */
@DatabaseTable(tableName = "user_info")
public class UserInfo {

    // session values
    public static String AUTH_KEY;
    public static String DEVICE_ID;
    public static String AVA;
    public static long MSISDN;
    public static int USER_ID;
    public static int GUEST_ID;

    @DatabaseField(id = true)
    private String deviceId;
    @DatabaseField
    private String authKey;
    @DatabaseField
    private int guestId;
    @DatabaseField
    private int userId;
    @DatabaseField
    private long msisdn;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String appid;
    @DatabaseField
    private String fullname;
    @DatabaseField
    private String email;
    @DatabaseField
    private String emailNew;
    @DatabaseField
    private int emailConfirm;
    @DatabaseField
    private int gender;
    @DatabaseField
    private Date birthday;
    @DatabaseField
    private int balance;
    @DatabaseField
    private int bonusNew;
    @DatabaseField
    private int vtype;

    /**
     * Kept in its own table (see Child); not a column of this one.
     */
    public List<Child> children;

    public UserInfo() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public int getGuestId() {
        return guestId;
    }

    public void setGuestId(int guestId) {
        this.guestId = guestId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(long msisdn) {
        this.msisdn = msisdn;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailNew() {
        return emailNew;
    }

    public void setEmailNew(String emailNew) {
        this.emailNew = emailNew;
    }

    public int getEmailConfirm() {
        return emailConfirm;
    }

    public void setEmailConfirm(int emailConfirm) {
        this.emailConfirm = emailConfirm;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBonusNew() {
        return bonusNew;
    }

    public void setBonusNew(int bonusNew) {
        this.bonusNew = bonusNew;
    }

    public int getVtype() {
        return vtype;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }
}
