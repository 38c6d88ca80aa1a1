// Stand-in for the Amazon In-App Purchasing SDK's ProductDataResponse (the response to a product
// data request): used as a type only; no Appstore runs here.
package com.amazon.device.iap.model;

public final class ProductDataResponse {
}
