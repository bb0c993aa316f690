/*
 * Declares the customer-service contact actions: copying the two contact IDs and opening the help
 * center.
 */
package app.repository;

/**
 * Customer-service contact of the word half (implemented by app.account.ContactService).
 */
public interface ContactService {
    void copyWeChatId();

    void copyQQId();

    void openHelpCenter();
}
