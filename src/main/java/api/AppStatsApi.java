/*
 * A contract only: which events are sent, and where, is left to implementers.
 */
package api;


/**
 * Usage statistics.
 */
public interface AppStatsApi {
    void onAppLaunch();

    void logEvent(String event, String label);

    void onHomeEnter();

    void logPageEvent(String event, String label);

    void logCustomEvent(String type, String data);
}
