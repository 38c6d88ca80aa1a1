package org.robovm.pods.billing;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robovm.pods.Callback2;

/**
 * The platform's in-app store: product details, purchases, restoring and finishing of
 * transactions. Verification is handed on to the verifier that the app sets. Obtained through
 * Platform.getInstance(Store.class).
 */
public abstract class Store {
    private final Map<String, Product> products = new LinkedHashMap<>();
    private Callback2<Transaction, VerificationCallback> verifier;

    public void addProduct(Product product) {
        products.put(product.getIdentifier(), product);
    }

    public Product getProduct(String identifier) {
        return products.get(identifier);
    }

    protected Collection<Product> getProducts() {
        return products.values();
    }

    public void setVerifier(Callback2<Transaction, VerificationCallback> verifier) {
        this.verifier = verifier;
    }

    public void verifyTransaction(Transaction transaction, VerificationCallback callback) {
        verifier.invoke(transaction, callback);
    }

    /**
     * Updates price, currency, title and description of the added products from the store.
     */
    public abstract void requestProductData();

    /**
     * The callback gets the paid transaction, or null and the error.
     */
    public abstract void purchaseProduct(Product product, Callback2<Transaction, BillingError> callback);

    /**
     * The callback gets the paid transactions that are not finished yet, or null and the error.
     */
    public abstract void restoreTransactions(Callback2<List<Transaction>, BillingError> callback);

    public abstract void finishTransaction(Transaction transaction);
}
