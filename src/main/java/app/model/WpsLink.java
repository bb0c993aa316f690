/*
 * Wraps a single "wpsurl" string decoded from JSON and returns it unchanged through getWpsUrl.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WpsLink extends BaseModel {
    @Expose
    @SerializedName("wpsurl")
    String wpsUrl;

    public String getWpsUrl() {
        return wpsUrl;
    }

    protected WpsLink() {
        super(null);
    }
}
