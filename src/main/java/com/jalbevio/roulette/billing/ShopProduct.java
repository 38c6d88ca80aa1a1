package com.jalbevio.roulette.billing;

/**
 * The credit packs of the shop, smallest first. The price is the one shown until the store
 * sends its own.
 */
public enum ShopProduct {
    CreditsS("credits_s", 200, 1.99),
    CreditsL("credits_l", 1200, 9.99),
    CreditsXXL("credits_xxl", 3000, 19.99);

    static final String DEFAULT_CURRENCY = "USD";

    private final String identifier;
    private final long credits;
    private final double defaultPrice;

    ShopProduct(String identifier, long credits, double defaultPrice) {
        this.identifier = identifier;
        this.credits = credits;
        this.defaultPrice = defaultPrice;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getCredits() {
        return credits;
    }

    double getDefaultPrice() {
        return defaultPrice;
    }

    static ShopProduct forIdentifier(String identifier) {
        for (ShopProduct product : values()) {
            if (product.identifier.equals(identifier)) {
                return product;
            }
        }
        return null;
    }
}
