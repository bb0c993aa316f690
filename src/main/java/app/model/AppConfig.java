package app.model;

import m.query.main.MQManager;
import m.query.main.MQUtility;
import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class AppConfig extends BaseModel {
    @Bindable
    @Key("wechat_app_id")
    String wechatAppId;

    @Bindable
    @Key("wechat_pay_notify")
    String wechatPayNotify;

    @Bindable
    @Key("service_wechat")
    String serviceWechat;

    @Bindable
    @Key("is_review")
    String review;

    @Bindable
    @Key("is_show_ad")
    String showAd;

    @Bindable
    @Key("service_qq")
    String serviceQq;

    @Bindable
    @Key("is_support_app_store_review")
    String supportAppStoreReview;

    @Bindable
    @Key("openexcel_count")
    String openexcelCount;

    @Bindable
    @Key("vip_order_video_url")
    String vipOrderVideoUrl;

    public AppConfig(MQManager q) {
        super(q);
    }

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
