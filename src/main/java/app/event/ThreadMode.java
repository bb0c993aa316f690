/*
 * Selects the scheduler EventBus delivers a subscriber method's events on.
 */
package app.event;

public enum ThreadMode {
    CURRENT_THREAD,
    MAIN,
    NEW_THREAD
}
