package org.robovm.pods.billing;

/**
 * A product of the store. Price and currency start with the given defaults and are replaced by
 * the store's details once they arrive.
 */
public class Product {
    private String identifier;
    private ProductType type;
    private double price;
    private String currencyCode;
    private String title;
    private String description;

    Product() {
    }

    public Product(String identifier, ProductType type, double price, String currencyCode) {
        this.identifier = identifier;
        this.type = type;
        this.price = price;
        this.currencyCode = currencyCode;
    }

    void setDetails(double price, String currencyCode, String title, String description) {
        this.price = price;
        this.currencyCode = currencyCode;
        this.title = title;
        this.description = description;
    }

    public String getIdentifier() {
        return identifier;
    }

    public ProductType getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
