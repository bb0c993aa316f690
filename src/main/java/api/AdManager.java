/*
 * A contract with no code: availability, reset and showing are left to implementers.
 */
package api;


/**
 * Ads (none are shown).
 */
public interface AdManager {
    boolean isAvailable();

    void onReset();

    void showAd();
}
