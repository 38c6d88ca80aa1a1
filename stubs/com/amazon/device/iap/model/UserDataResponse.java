// Stand-in for the Amazon In-App Purchasing SDK's UserDataResponse (the response to a user data
// request): used as a type only; no Appstore runs here.
package com.amazon.device.iap.model;

public final class UserDataResponse {
}
