// Stand-in for the Amazon In-App Purchasing SDK's RequestId (the id of a request): used as a type
// only; no Appstore runs here.
package com.amazon.device.iap.model;

public final class RequestId {
}
