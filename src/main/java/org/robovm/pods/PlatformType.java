/*
 * The three platform kinds that Platform.getType can report.
 */
package org.robovm.pods;

public enum PlatformType {
    iOS, Android, Headless
}
