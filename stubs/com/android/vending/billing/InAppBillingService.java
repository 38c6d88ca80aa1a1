// Stand-in for the Play Store app's in-app billing service (Google Play billing API 3, which apps
// bind through "com.android.vending.billing.InAppBillingService.BIND"). No Play Store runs here:
// this local stand-in keeps the device's owned items and answers with the API's response codes,
// bundle keys and purchase JSON; its buy intent opens the stand-in purchase screen
// (PurchaseActivity). It has no product catalogue, and nobody pays: a purchase ends unpaid unless a
// test sets paymentAccepted.
package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class InAppBillingService {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = 6;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Whether the buyer pays for a purchase. Only tests set it. */
    public static boolean paymentAccepted;

    private static final InAppBillingService instance = new InAppBillingService();

    /** Purchase JSON of the owned (not consumed) items, by product id. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private int orders;

    public static InAppBillingService getInstance() {
        return instance;
    }

    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", new ArrayList<>());
        return result;
    }

    /** The purchase screen for the item, as a pending intent under BUY_INTENT; an owned item is refused. */
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", owned.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_OK);
        Context context = ActivityThread.currentApplication();
        Intent screen = new Intent(context, PurchaseActivity.class).putExtra("packageName", packageName)
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /**
     * The purchase screen's work: the result data it hands back.
     */
    synchronized Intent buy(String packageName, String sku, String developerPayload) {
        Intent data = new Intent();
        if (!paymentAccepted) {
            return data.putExtra("RESPONSE_CODE", RESULT_ERROR);
        }
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", "standin." + (++orders))
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(sku, purchase);
        String json = purchase.toString();
        return data.putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", sign(json));
    }

    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : owned.entrySet()) {
            String json = entry.getValue().toString();
            items.add(entry.getKey());
            data.add(json);
            signatures.add(sign(json));
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, JSONObject> entry : owned.entrySet()) {
            if (purchaseToken.equals(entry.getValue().optString("purchaseToken"))) {
                owned.remove(entry.getKey());
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    /** No Google key here: the signature is the data's SHA-256 digest. */
    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
