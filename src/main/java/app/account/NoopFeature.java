package app.account;

import app.repository.AdService;
import app.request.BaseService;

import m.query.main.MQManager;

/**
 * An AdService that does nothing: prefetch and showAd have no effect and isSupported always returns false.
 */
public class NoopFeature extends BaseService implements AdService {

    public NoopFeature(MQManager manager) {
        super(manager);
    }

    @Override
    public void prefetch() {
        // No-op
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void showAd() {
        // No-op: ads are not part of this build
    }
}
