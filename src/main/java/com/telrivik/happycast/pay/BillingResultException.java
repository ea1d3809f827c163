/*
 * Keeps the numeric response code next to the message, so callers can branch on getResponseCode()
 * instead of parsing text; the code is fixed at construction.
 */
package com.telrivik.happycast.pay;

/**
 * A billing call that failed, with the billing response code it reported.
 */
public class BillingResultException extends Exception {
    private final int mResponseCode;

    public BillingResultException(int responseCode, String message) {
        super(message);
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
