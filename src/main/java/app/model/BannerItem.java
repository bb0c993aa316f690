package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class BannerItem extends BaseModel {
    @Bindable
    @Key("image")
    String image;

    @Bindable
    @Key("url")
    String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    protected BannerItem() {
        super(null);
    }
}
