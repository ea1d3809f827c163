/*
 * Copies a billing purchase from its JSON and signature and lets the app override the acknowledged
 * flag; until setAcknowledged is called, the flag from the JSON is used.
 */
package com.telrivik.happycast;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/**
 * A purchase whose acknowledged state can be set by the app once the acknowledgement went
 * through, before the billing library reports it.
 */
public class PurchaseWrap extends Purchase {
    /**
     * null means never set; the field is boxed so that case differs from false.
     */
    private volatile Boolean mAcknowledged;

    public PurchaseWrap(Purchase purchase, String payload) throws JSONException {
        super(purchase.getOriginalJson(), purchase.getSignature());
    }

    public void setAcknowledged(boolean acknowledged) {
        mAcknowledged = acknowledged;
    }

    @Override
    public boolean isAcknowledged() {
        // Read once into a local so the null check and the return see the same value.
        Boolean acknowledged = mAcknowledged;
        if (acknowledged != null) {
            return acknowledged;
        }
        return super.isAcknowledged();
    }
}
