/*
 * Base of the ppt models, giving each one an MQManager that is available on demand.
 */
package com.mimevan.ppt.model;

import java.io.Serializable;

import m.query.application.MQApplication;
import m.query.main.MQManager;

/**
 * Base of the ppt models: holds the manager the model was made with (not part of its JSON).
 */
public class BaseModel implements Serializable {

    /**
     * transient keeps the manager out of Java serialization and out of Gson's default output.
     */
    transient MQManager $;

    public BaseModel(MQManager $) {
        this.$ = $;
    }

    /**
     * A model Gson builds inside another one (author, extend, more) is handed no manager; it uses
     * one of the application.
     */
    public MQManager $() {
        if ($ == null) {
            // The manager is created once and kept, so later calls reuse it.
            $ = new MQManager(MQApplication.getAppContext());
        }
        return $;
    }

    public void set$(MQManager $) {
        this.$ = $;
    }
}
