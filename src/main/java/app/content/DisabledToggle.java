package app.content;

import m.query.main.MQManager;

import base.BaseApi;
import api.AdManager;

/**
 * Always reports unavailable, and resetting does nothing.
 */
public class DisabledToggle extends BaseApi implements AdManager {
    public DisabledToggle(MQManager mq) {
        super(mq);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void onReset() {

    }
}
