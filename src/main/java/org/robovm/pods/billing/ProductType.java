/*
 * Kind of a Product, fixed when the product is created.
 */
package org.robovm.pods.billing;

public enum ProductType {
    CONSUMABLE,
    NON_CONSUMABLE
}
