package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class WpsLink extends BaseModel {
    @Bindable
    @Key("wpsurl")
    String wpsUrl;

    public String getWpsUrl() {
        return wpsUrl;
    }

    protected WpsLink() {
        super(null);
    }
}
