/*
 * A banner entry decoded from JSON, holding an image and its url as plain strings exposed only
 * through getters.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerItem extends BaseModel {
    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("url")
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
