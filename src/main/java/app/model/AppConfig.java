/*
 * Holds the app settings decoded from JSON, keeping every value as a string and converting it on
 * read. The flag getters treat only the exact string "1" as true, so null, "0", "true" or any
 * other text reads as false.
 */
package app.model;

import m.query.main.MQManager;
import m.query.main.MQUtility;
import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig extends BaseModel {
    @Expose
    @SerializedName("wechat_app_id")
    String wechatAppId;

    @Expose
    @SerializedName("wechat_pay_notify")
    String wechatPayNotify;

    @Expose
    @SerializedName("service_wechat")
    String serviceWechat;

    @Expose
    @SerializedName("is_review")
    String review;

    @Expose
    @SerializedName("is_show_ad")
    String showAd;

    @Expose
    @SerializedName("service_qq")
    String serviceQq;

    @Expose
    @SerializedName("is_support_app_store_review")
    String supportAppStoreReview;

    @Expose
    @SerializedName("openexcel_count")
    String openexcelCount;

    @Expose
    @SerializedName("vip_order_video_url")
    String vipOrderVideoUrl;

    /**
     * Unlike most models here, this one is built with a manager passed in.
     */
    public AppConfig(MQManager q) {
        super(q);
    }

    /**
     * Returns 0 for a missing or non-numeric value: "5" gives 5, while "abc" or "" gives 0, so
     * callers never see a parse exception.
     */
    public int getOpenexcelCount() {
        try {
            if (openexcelCount == null) {
                return 0;
            }

            return Integer.parseInt(openexcelCount);
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * A blank QQ value comes back as the empty string rather than as stored.
     */
    public String getServiceQq() {
        if (MQUtility.instance().str().isBlank(serviceQq)) {
            return "";
        }
        return serviceQq;
    }

    public String getServiceWechat() {
        return serviceWechat;
    }

    public String getVipOrderVideoUrl() {
        return vipOrderVideoUrl;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWechatPayNotify() {
        return wechatPayNotify;
    }

    public boolean isReview() {
        if (this.review == null) {
            return false;
        }
        return this.review.equals("1");
    }

    public boolean isShowAd() {
        if (this.showAd == null) {
            return false;
        }
        return this.showAd.equals("1");
    }

    public boolean isSupportAppStoreReview() {
        if (this.supportAppStoreReview == null) {
            return false;
        }
        return this.supportAppStoreReview.equals("1");
    }
}
