/*
 * A single-call contract; opening the chat is left wholly to implementers.
 */
package api;


/**
 * The QQ customer service.
 */
public interface QqApi {
    void openQqChat();
}
