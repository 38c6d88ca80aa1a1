// Stand-in for the Amazon In-App Purchasing SDK's internal fulfillment status.
package com.amazon.device.iap.a.c;

public enum FulfillmentStatus {
    DELIVERED
}
