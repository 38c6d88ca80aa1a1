package com.jalbevio.roulette.billing;

import com.jalbevio.commons.billing.Purchase;
import com.jalbevio.commons.billing.PurchaseReporter;
import com.jalbevio.commons.notifications.NotificationUtils;
import com.jalbevio.commons.scene.dialogs.AppNotification;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.account.AccountData;
import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.events.Events;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.util.AppUtils;
import com.jalbevio.roulette.util.NumberFormatUtils;

import java.util.HashSet;
import java.util.Set;

import org.robovm.pods.Platform;
import org.robovm.pods.billing.BillingError;
import org.robovm.pods.billing.Product;
import org.robovm.pods.billing.ProductType;
import org.robovm.pods.billing.Store;
import org.robovm.pods.billing.Transaction;

/**
 * <i>ShopManager</i> runs the shop: it sets up the store with the credit packs, buys and restores
 * them, has every paid transaction verified by the ShopService and rewards the verified ones.
 */
public final class ShopManager {

    private static final ShopManager instance = new ShopManager();

    private Store store;
    /** Identifiers of the transactions in verification here, so that none is rewarded twice. */
    private final Set<String> verifying = new HashSet<>();

    private ShopManager() {
    }

    public static ShopManager getInstance() {
        return instance;
    }

    public void setupStore() {
        store = Platform.getPlatform().getInstance(Store.class);
        for (ShopProduct product : ShopProduct.values()) {
            store.addProduct(new Product(product.getIdentifier(), ProductType.CONSUMABLE, product.getDefaultPrice(),
                    ShopProduct.DEFAULT_CURRENCY));
        }
        store.setVerifier((transaction, callback) -> ShopService.getInstance().verifyTransaction(transaction, callback));
        TransactionList.start();
    }

    public Store getStore() {
        return store;
    }

    public Product getProduct(ShopProduct product) {
        return store.getProduct(product.getIdentifier());
    }

    public void requestProductData() {
        store.requestProductData();
    }

    /**
     * Buys the product; the completion runs once the purchase has failed or its verification has
     * ended.
     */
    public void purchaseProduct(ShopProduct product, Runnable completion) {
        store.purchaseProduct(getProduct(product), (transaction, error) -> {
            if (transaction != null) {
                verifyPurchase(transaction, completion);
            } else {
                showMessage(error.getErrorType() == BillingError.ErrorType.NETWORK ? "shop.purchase.error.connection"
                        : "shop.purchase.error.authorization");
                completion.run();
            }
        });
    }

    /**
     * Restores the paid transactions that were never finished and verifies them like new purchases.
     */
    public void restoreTransactions(Runnable completion) {
        store.restoreTransactions((transactions, error) -> {
            if (transactions != null) {
                showMessage("shop.restore.success");
                for (Transaction transaction : transactions) {
                    // The TransactionList already retries the ones it holds.
                    if (!TransactionList.getInstance().contains(transaction)) {
                        verifyPurchase(transaction, () -> {
                        });
                    }
                }
            } else {
                showMessage("shop.restore.error");
            }
            completion.run();
        });
    }

    private void verifyPurchase(Transaction transaction, Runnable completion) {
        if (!verifying.add(transaction.getIdentifier())) {
            completion.run();
            return;
        }
        store.verifyTransaction(transaction, (t, verified, error) -> {
            verifying.remove(t.getIdentifier());
            if (verified) {
                rewardPurchase(t);
                TransactionList.getInstance().finishTransactionIfNecessary(t);

            } else if (error.getErrorType() == BillingError.ErrorType.NETWORK) {
                // The TransactionList verifies it later.
                TransactionList.getInstance().addUnverifiedTransaction(t);
                showMessage("shop.purchase.error.wait");

            } else {
                showMessage("shop.purchase.error.fraud");
            }
            completion.run();
        });
    }

    /**
     * Gives the credits of a verified purchase, makes the account premium (no ads) and reports the
     * purchase.
     */
    void rewardPurchase(Transaction transaction) {
        ShopProduct product = ShopProduct.forIdentifier(transaction.getProduct().getIdentifier());
        PlayerStatus.getInstance().addCredits(product.getCredits());
        AccountData.getInstance().addPurchase();
        AdManager.getInstance().removeAds();
        Events.purchaseCompleted(transaction);
        PurchaseReporter.reportPurchase(new Purchase(transaction));
        NotificationUtils.showNotification(AppNotification.NotificationType.Credits,
                L.loc("notification.shop.purchase.credits.success", NumberFormatUtils.formatNumber(product.getCredits(), 0)));
    }

    /**
     * Shows the message of the given key prefix, with its ".title" and ".message".
     */
    private static void showMessage(String key) {
        DialogManager.getInstance().showConfirm(L.loc(key + ".title"), L.loc(key + ".message"), L.loc("dialog.cancel"),
                L.loc("dialog.ok"), null, null);
    }

    static void writePurchaseFailedMail(Transaction transaction, BillingError error) {
        AppUtils.writeEmail(AppUtils.SUPPORT_MAIL, AppUtils.getDefaultEmailSubject(),
                String.format("Product: %s\nTransaction: %s\nError: %s", transaction.getProduct().getIdentifier(),
                        transaction.getIdentifier(), error.getMessage()));
    }
}
