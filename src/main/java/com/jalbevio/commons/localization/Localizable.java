/*
 * Receives a language change from the actor tree it belongs to.
 */
package com.jalbevio.commons.localization;

public interface Localizable {
    void onLanguageChanged(Language language);
}
