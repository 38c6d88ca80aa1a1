/*
 * Persists transactions whose verification has not succeeded yet and retries them on a repeating
 * timer. addUnverifiedTransaction stores a transaction unless the same one is already held. start
 * schedules onVerify, which requests verification for each idle entry and then schedules itself
 * again. Verified entries are rewarded, removed and finished; failures other than network failures
 * are removed with a warning; network failures stay for the next round. Entries past their
 * lifetime are dropped. Additions, removals and scans synchronize on the list itself, and each
 * change is written out with storeNow.
 */
package com.jalbevio.roulette.billing;

import com.jalbevio.commons.notifications.NotificationUtils;
import com.jalbevio.commons.scene.dialogs.AppNotification;
import com.jalbevio.commons.storage.Storage;
import com.jalbevio.commons.storage.StorageManager;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.TimerUtils;
import com.jalbevio.roulette.localization.L;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import org.robovm.pods.billing.BillingError;
import org.robovm.pods.billing.ProductType;
import org.robovm.pods.billing.Store;
import org.robovm.pods.billing.Transaction;

/**
 * <i>TransactionList</i> keeps track of transactions that have not been verified yet, stores them
 * and periodically retries their verification.
 */
public class TransactionList extends Storage<TransactionList> {

    private static final String TAG = TransactionList.class.getSimpleName();

    /**
     * 259,200,000 milliseconds, which is three days, counted from an entry's creationTime; the
     * product stays below the int maximum, so the int arithmetic does not overflow.
     */
    private static final long TRANSACTION_LIFETIME = 3 * 24 * 60 * 60 * 1000;
    private static final float VERIFY_INTERVAL = 60;

    private static TransactionList instance;

    public static TransactionList getInstance() {
        if (instance == null) {
            instance = StorageManager.getInstance().get(TransactionList.class);
        }
        return instance;
    }

    /**
     * Only the first round is scheduled here; each onVerify run schedules the next one.
     */
    public static void start() {
        Debug.log(TAG, "Starting transaction verifying service with %d unverified transactions...", getInstance().unverifiedTransactions.size());
        TimerUtils.schedule(getInstance()::onVerify, VERIFY_INTERVAL);
    }

    private final List<UnverifiedTransaction> unverifiedTransactions = new ArrayList<>();

    /**
     * Retries verification of the stored transactions and drops expired ones.
     */
    final void onVerify() {
        synchronized (unverifiedTransactions) {
            List<UnverifiedTransaction> transactionsForRemoval = new ArrayList<>();
            int toVerify = unverifiedTransactions.size();
            if (toVerify > 0) {
                Debug.log(TAG, "Trying to verify %d unverified transactions...", toVerify);
            }

            Store store = ShopManager.getInstance().getStore();
            for (UnverifiedTransaction transaction : unverifiedTransactions) {
                // The verifying flag keeps a transaction from getting a second request while one
                // is pending. It is cleared only on a network error, so that entry is retried next
                // round; the other outcomes remove the entry.
                if (!transaction.verifying) {
                    transaction.verifying = true;
                    store.verifyTransaction(transaction.transaction, (n, verified, error) -> {
                        if (verified) {
                            ShopManager.getInstance().rewardPurchase(n);
                            removeUnverifiedTransaction(transaction);
                            finishTransactionIfNecessary(n);

                        } else if (error.getErrorType() != BillingError.ErrorType.NETWORK) {
                            // A definitive failure removes the entry and shows a warning
                            // notification whose action writes a purchase-failed mail containing
                            // the error.
                            removeUnverifiedTransaction(transaction);
                            NotificationUtils.showNotification(AppNotification.NotificationType.Warning, L.loc("notification.shop.purchase.error"),
                                    () -> ShopManager.writePurchaseFailedMail(n, error), 7);

                        } else {
                            transaction.verifying = false;
                        }
                    });
                }

                // If verification is not possible for long time, the process is finished.
                if (System.currentTimeMillis() >= transaction.creationTime + TRANSACTION_LIFETIME) {
                    // Expiry is checked for every entry, even one with a request in flight, so an
                    // entry can be dropped while its verification is still running.
                    transactionsForRemoval.add(transaction);
                }
            }

            // Remove old transactions.
            if (transactionsForRemoval.size() > 0) {
                // Expired entries are collected first and removed after the loop, because removing
                // from the list inside the for-each would throw ConcurrentModificationException.
                unverifiedTransactions.removeAll(transactionsForRemoval);
                storeNow();
            }
            // The next round is scheduled even when the list is empty, which keeps the loop alive
            // for transactions added later.
            TimerUtils.schedule(this::onVerify, VERIFY_INTERVAL);
        }
    }

    /**
     * Called only after a successful verification. On non-Android platforms a non-consumable is
     * finished too, while on Android it is left unfinished here.
     */
    void finishTransactionIfNecessary(Transaction transaction) {
        Store store = ShopManager.getInstance().getStore();
        if (Gdx.app.getType() != Application.ApplicationType.Android || transaction.getProduct().getType() == ProductType.CONSUMABLE) {
            // On Android, only consumable transactions are finished here.
            store.finishTransaction(transaction);
        }
    }

    /**
     * Adds a new transaction into the list.
     *
     * @param transaction   Transaction.
     */
    public void addUnverifiedTransaction(Transaction transaction) {
        // Duplicates, matched by identifier or by equals, are ignored without storing, so an entry
        // keeps its original creationTime and expiry.
        synchronized (unverifiedTransactions) {
            for (UnverifiedTransaction t : unverifiedTransactions) {
                if(t.transaction.getIdentifier().equals(transaction.getIdentifier()) || t.transaction.equals(transaction)) {
                    return;
                }
            }
            unverifiedTransactions.add(new UnverifiedTransaction(transaction));
            storeNow();
        }
    }

    /**
     * @return Whether the transaction awaits verification here.
     */
    boolean contains(Transaction transaction) {
        synchronized (unverifiedTransactions) {
            for (UnverifiedTransaction t : unverifiedTransactions) {
                // Matches by identifier only, unlike addUnverifiedTransaction, which also accepts
                // equals.
                if (t.transaction.getIdentifier().equals(transaction.getIdentifier())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Removes transaction from the list.
     *
     * @param transaction   Transaction to remove.
     */
    private void removeUnverifiedTransaction(UnverifiedTransaction transaction) {
        synchronized (unverifiedTransactions) {
            // UnverifiedTransaction does not override equals, so this removes the exact wrapper
            // object passed from onVerify.
            unverifiedTransactions.remove(transaction);
            storeNow();
        }
    }

    /**
     * <i>UnverifiedTransaction</i> is a stored transaction awaiting verification.
     */
    static class UnverifiedTransaction {
        long creationTime = System.currentTimeMillis();
        Transaction transaction;
        transient boolean verifying;

        private UnverifiedTransaction() {
        }

        private UnverifiedTransaction(Transaction transaction) {
            this.transaction = transaction;
        }
    }
}
