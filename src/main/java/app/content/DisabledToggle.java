/*
 * An AdManager that is always off: isAvailable returns false, and onReset and showAd do nothing,
 * so no ad is ever shown.
 */
package app.content;

import m.query.main.MQManager;

import api.BaseApi;
import api.AdManager;

public class DisabledToggle extends BaseApi implements AdManager {
    public DisabledToggle(MQManager manager) {
        super(manager);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void onReset() {

    }

    /**
     * No ad is shown.
     */
    @Override
    public void showAd() {

    }
}
