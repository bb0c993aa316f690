package app.model;

import base.BaseModel;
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
