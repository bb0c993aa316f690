/*
 * Share task data decoded from JSON: how many clicks the share has drawn and whether the task is
 * finished. It also holds the image, title, description and url to share, plus a separate step
 * image. Every value is read-only here, and missing numbers or flags keep their defaults of 0 and
 * false.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareInfo extends BaseModel {
    @Expose
    @SerializedName("share_click")
    int shareClick;

    @Expose
    @SerializedName("finish")
    boolean finish;

    @Expose
    @SerializedName("step_image")
    String stepImage;

    @Expose
    @SerializedName("share_image")
    String shareImage;

    @Expose
    @SerializedName("share_title")
    String shareTitle;

    @Expose
    @SerializedName("share_description")
    String shareDescription;

    @Expose
    @SerializedName("share_url")
    String shareUrl;

    public int getShareClick() {
        return shareClick;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStepImage() {
        return stepImage;
    }

    public boolean isFinish() {
        return finish;
    }

    protected ShareInfo() {
        super(null);
    }
}
