/*
 * A contract with no code; all behaviour lives in the implementer.
 */
package app.repository;

/**
 * Ads of the word half (implemented by app.account.NoopFeature).
 */
public interface AdService {
    void prefetch();

    boolean isSupported();

    void showAd();
}
