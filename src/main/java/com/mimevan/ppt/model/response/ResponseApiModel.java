/*
 * Wraps the server's common reply envelope: an integer code, a message and a data string. The data
 * string is later parsed into typed models or lists. It builds from a raw response or from a
 * string cached under a key, can write itself back to that cache, and routes results to an API
 * callback depending on the code.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import api.BaseApi;
import callback.ResultCallback;

import java.util.List;

import m.query.main.MQManager;

import org.json.JSONObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseApiModel extends BaseModel {
    @Expose
    @SerializedName("code")
    int code;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("data")
    String data;

    public ResponseApiModel(MQManager $) {
        super($);
    }

    /**
     * Reads code, then data, then message. Any exception is printed and swallowed, so fields read
     * before the failure stay set: a reply with no "message" still yields the code and data, and
     * one with no "code" leaves the code at 0.
     */
    public static ResponseApiModel create(MQManager $, String response) {
        JSONObject jsonObject = $.util().json().parse(response);
        ResponseApiModel model = new ResponseApiModel($);
        try {
            model.setCode(jsonObject.getInt("code"));
            model.setData(jsonObject.getString("data"));
            model.setMessage(jsonObject.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * Returns null when nothing non-blank is stored under the key. Otherwise it rebuilds the model
     * with the same parsing as create.
     */
    public static ResponseApiModel createForCache(MQManager $, String key) {
        String json = $.prop(key, String.class);
        if ($.util().str().isNotBlank(json)) {
            return ResponseApiModel.create($, json);
        }
        return null;
    }

    /**
     * On code 1 it parses the data as a list of clazz and passes it to the success callback. Any
     * other code sends the message to the error callback.
     */
    public void callResultList(BaseApi api, Class clazz, ResultCallback callbackResult) {
        if (isSuccess()) {
            api.callbackSuccessData(callbackResult, getDataList(clazz));
        } else {
            api.callbackError(callbackResult, getMessage());
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Parses the data string into clazz, then hands the parsed model this model's MQManager, which
     * the parser does not set.
     */
    public <T extends BaseModel> T getData(Class<T> clazz) {
        T t = $().util().json().parse(clazz, getData());
        t.set$($());
        return t;
    }

    public String getData() {
        return data;
    }

    /**
     * Each parsed element receives this model's MQManager, for the same reason as getData(Class).
     */
    public <T extends BaseModel> List<T> getDataList(Class<T> clazz) {
        List<T> list = $().util().json().parseList(clazz, getData());
        for(BaseModel model: list) {
            model.set$($());
        }

        return list;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The three checks cover codes 0, 1 and -1 only; any other code makes all three false.
     */
    public boolean isError() {
        return this.code == 0;
    }

    public boolean isSuccess() {
        return this.code == 1;
    }

    public boolean isWarning() {
        return this.code == -1;
    }

    /**
     * Stores this whole envelope as JSON under the key, which is the form createForCache reads
     * back.
     */
    public void setCache(String key) {
        $().prop(key, $().util().json().stringify(this));
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
