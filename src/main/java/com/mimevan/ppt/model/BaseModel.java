package com.mimevan.ppt.model;

import java.io.Serializable;

import m.query.main.MQManager;

/**
 * Base of the ppt models: holds the manager the model was made with (not part of its JSON).
 */
public class BaseModel implements Serializable {

    transient MQManager $;

    public BaseModel(MQManager $) {
        this.$ = $;
    }

    public MQManager $() {
        return $;
    }

    public void set$(MQManager $) {
        this.$ = $;
    }
}
