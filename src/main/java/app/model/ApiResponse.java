/*
 * Wraps a server reply of code, message and data, where data stays a JSON string until a caller
 * decodes it into models. parseResponse builds a reply from raw JSON text, and loadResponse builds
 * one from a stored property. dispatch then hands either the decoded list or the message to a
 * callback through a BaseService. getObject and getList decode data with the manager's JSON helper
 * and pass this reply's manager to each model they build through set$.
 */
package app.model;

import java.util.List;

import m.query.main.MQManager;

import org.json.JSONObject;

import app.request.BaseService;
import app.callback.ResponseCallback;
import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse extends BaseModel {
    @Expose
    @SerializedName("code")
    int code;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("data")
    String data;

    public ApiResponse(MQManager q) {
        super(q);
    }

    /**
     * Fields are read in the order code, data, message. Any exception stops the reads and is
     * printed and swallowed, so a reply lacking "data" returns with code set but data and message
     * null. A reply lacking "code" keeps code 0, which is neither success nor error.
     */
    public static ApiResponse parseResponse(MQManager q, String d) {
        JSONObject o = q.util().json().parse(d);
        ApiResponse r = new ApiResponse(q);

        try {
            r.setCode(o.getInt("code"));
            r.setData(o.getString("data"));
            r.setMessage(o.getString("message"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return r;
    }

    /**
     * Returns null when nothing non-blank is stored under key, so callers must check for null.
     */
    public static ApiResponse loadResponse(MQManager q, String key) {
        String data = q.prop(key, String.class);

        if (q.util().str().isNotBlank(data)) {
            return ApiResponse.parseResponse(q, data);
        }

        return null;
    }




    /**
     * Any code other than 1 goes to deliverError, not only -1. The list is decoded before
     * deliverData runs, so a decoding exception escapes before the callback is reached.
     */
    public void dispatch(BaseService service, Class itemClass, ResponseCallback callback) {
        if (this.isSuccess()) {
            service.deliverData(callback, this.getList(itemClass));
        }
        else {
            service.deliverError(callback, this.getMessage());
        }
    }

    public int getCode() {
        return code;
    }

    public <T extends BaseModel> T getObject(Class<T> clazz) {
        BaseModel m = this.$().util().json().parse(clazz, this.getData());
        m.set$($());
        return (T)m;
    }

    public String getData() {
        return data;
    }

    public <T extends BaseModel> List<T> getList(Class<T> clazz) {
        List<T> m = this.$().util().json().parseList(clazz, this.getData());
        // Only the top-level items get the manager; models nested inside them are not passed to
        // set$ here.
        for (BaseModel mm: m) {
            mm.set$($());
        }
        return m;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Success is code 1 here, whereas Result uses state 0 for success.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public boolean isError() {
        return code == -1;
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
