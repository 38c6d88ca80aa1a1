package org.robovm.pods.mobile;

/**
 * Networks an item can be shared on. Other lets the user pick any app that takes text.
 */
public enum SocialNetwork {
    Facebook,
    Twitter,
    WhatsApp,
    SMS,
    Other
}
