// Stand-in for the Amazon In-App Purchasing SDK's UserData (the Appstore user of a response): used
// as a type only; no Appstore runs here.
package com.amazon.device.iap.model;

public final class UserData {
}
