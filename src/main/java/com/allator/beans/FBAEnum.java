package com.allator.beans;

/**
 * Firebase Analytics events sent through Utils.sendFAMessage.
 */
public enum FBAEnum {
    ACTIVATE,
    CHANGE_BALL,
    CLICK_BONUS,
    CLICK_CINEMA,
    CLICK_OFFER,
    MAP_SEARCH,
    PROFILE,
    PROMO,
    RECEIPT,
    REG,
    ROUTE,
    SCAN,
    SEARCH
}
