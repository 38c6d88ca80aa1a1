/*
 * Runs the Heyzap offerwall through Fyber requesters and polls for rewards after it closes. load
 * asks the shared OfferWallRequester for an offer, and its callback stores the returned intent.
 * show starts that intent for a result; on the matching request code, the lifecycle listener
 * reports the hide, resets the retry counter and checks the virtual currency. The currency
 * callback compares the latest transaction id with the one saved in the activity's preferences. It
 * reports a positive coin delta to the reward listener and otherwise retries a limited number of
 * times.
 */
package org.robovm.pods.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;

import org.robovm.pods.android.ActivityLifecycleListener;
import org.robovm.pods.android.AndroidConfig;

final class AndroidOfferwallHeyzapFyber {
    /**
     * Fixed request code that ties the activity result back to the offerwall started in show.
     */
    private static final int REQUEST_CODE = 914273472;
    /**
     * Preferences key holding the last seen transaction id, used to skip responses already
     * handled.
     */
    private static final String TRANSACTION_ID_KEY = "fyber_transaction_id_key";
    /**
     * Offer intent from the last successful request; it is never cleared here, so after the first
     * offer arrives isReady stays true.
     */
    private static Intent intent;
    private static OfferWallRequester requester; 
    
    /**
     * Counts empty, unchanged or failed reward checks; a retry is issued only while it is below 3.
     * Closing the offerwall starts the count again.
     */
    private static int requestCounter = 0;
    
    private static VirtualCurrencyCallback currencyCallback = new VirtualCurrencyCallback() {

        @Override
        public void onSuccess(VirtualCurrencyResponse response) {
            String previousTransactionId = getLastTransactionId();
            // A null response or an unchanged transaction id means nothing new. After a close the
            // counter goes 0, 1, 2, 3, giving the first check plus two retries before polling
            // stops.
            if (response == null || response.getLatestTransactionId().equals(previousTransactionId)) {
                requestCounter++;
                if (requestCounter < 3) {
                    requestRewards(null);
                }
            } else {
                // The id is saved before the coin check, so a response with a new id but no coins
                // is treated as handled on the next check.
                storeLastTransactionId(response.getLatestTransactionId());
                if (response.getDeltaOfCoins() > 0) {
                    if (rewardListener() != null) {
                        // The reward is reported with a null tag because the currency callback is
                        // not tied to any particular load or show call.
                        rewardListener().onRewardReceived(AdNetwork.Heyzap, null, response.getDeltaOfCoins());
                    }
                } else {
                    requestCounter++;
                    if (requestCounter < 3) {
                        requestRewards(null);
                    }
                }
            }
        }

        @Override
        public void onRequestError(RequestError e) {
            // Request errors count toward the same limit as empty responses and retry before the
            // error is logged.
            requestCounter++;
            if (requestCounter < 3) {
                requestRewards(null);
            }
            if (e != null) {
                System.err.println(e);
            }
        }

        @Override
        public void onError(VirtualCurrencyErrorResponse error) {
            requestCounter++;
            if (requestCounter < 3) {
                requestRewards(null);
            }
            if (error != null) {
                System.err.println(error.getErrorMessage());
            }
        }
    };

    static {
        requester = OfferWallRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                AndroidOfferwallHeyzapFyber.intent = intent;
                if (listener() != null) {
                    listener().onLoad(AdNetwork.Heyzap, null);
                }
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
            }

            @Override
            public void onRequestError(RequestError e) {
                if (listener() != null) {
                    listener().onLoadError(AdNetwork.Heyzap, null);
                }
                if (e != null) {
                    System.err.println(e);
                }
            }
        });
        
        AndroidConfig.registerActivityLifecycleListener(new ActivityLifecycleListener() {
            @Override
            public void onDestroy() {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_CODE) {
                    // Reset before the check so each close of the offerwall gets its own three
                    // attempts.
                    requestCounter = 0;
                    if (listener() != null) {
                        listener().onHide(AdNetwork.Heyzap, null);
                    }
                    // Check for rewards earned in the closed offerwall
                    requestRewards(null);
                }
            }
        });
    }
    
    
    public static void requestRewards(String tag) {
        // A new VirtualCurrencyRequester is created on each call, all sharing currencyCallback;
        // the tag is ignored.
        VirtualCurrencyRequester.create(currencyCallback).request(activity());
    }

    public static void load(String tag) {
        requester.request(activity());
    }

    public static boolean isReady(String tag) {
        return intent != null;
    }

    public static void show(String tag) {
        if (isReady(tag)) {
            // The result for REQUEST_CODE is handled by the lifecycle listener registered in the
            // static block, which reports the hide and checks for rewards.
            activity().startActivityForResult(intent, REQUEST_CODE);
            if (listener() != null) {
                listener().onShow(AdNetwork.Heyzap, tag);
            }
        }
    }

    private static void storeLastTransactionId(String transactionId) {
        SharedPreferences preferences = activity().getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TRANSACTION_ID_KEY, transactionId);
        // commit writes synchronously, so the id is stored before the next check reads it.
        editor.commit();
    }
    
    private static String getLastTransactionId() {
        // Returns null until an id has been stored, so the first response with an id counts as
        // new.
        SharedPreferences preferences = activity().getPreferences(Activity.MODE_PRIVATE);
        return preferences.getString(TRANSACTION_ID_KEY, null);
    }

    private static AdListener listener() {
        return Offerwall.getListener();
    }
    
    private static OfferwallRewardListener rewardListener() {
        return Offerwall.getRewardListener();
    }

    private static Activity activity() {
        return AndroidConfig.getActivity(Offerwall.class);
    }
}
