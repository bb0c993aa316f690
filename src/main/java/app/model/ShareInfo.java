package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class ShareInfo extends BaseModel {
    @Bindable
    @Key("share_click")
    int shareClick;

    @Bindable
    @Key("finish")
    boolean finish;

    @Bindable
    @Key("step_image")
    String stepImage;

    @Bindable
    @Key("share_image")
    String shareImage;

    @Bindable
    @Key("share_title")
    String shareTitle;

    @Bindable
    @Key("share_description")
    String shareDescription;

    @Bindable
    @Key("share_url")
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
