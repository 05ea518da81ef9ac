package com.allator.beans;

/**
 * Parking ticket states, as sent in ParkingCost.status.
 */
public enum PaidStatus {
    paid,
    pending,
    refill
}
