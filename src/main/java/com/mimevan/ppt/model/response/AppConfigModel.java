/*
 * Holds the app configuration parsed from JSON and turns its string flags and version strings into
 * answers. Every flag arrives as a string and is true only when it equals "1"; null or any other
 * value reads as false. isAppNewVersion compares two dotted version strings part by part, and
 * getServiceQQ substitutes a fixed value when its field is blank.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfigModel extends BaseModel {
	@Expose
	@SerializedName("current_version")
	String currentVersion;

	@Expose
	@SerializedName("min_version")
	String minVersion;

	@Expose
	@SerializedName("download_url")
	String downloadUrl;

	@Expose
	@SerializedName("enable_start_app_agree_privacy")
	String enableStartAppAgreePrivacy;

	@Expose
	@SerializedName("is_review")
	String isReview;

	@Expose
	@SerializedName("is_support_app_store_review")
	String isSupportAppStoreReview;

	@Expose
	@SerializedName("service_qq")
	String serviceQQ;

	@Expose
	@SerializedName("service_email")
	String serviceEmail;

	@Expose
	@SerializedName("is_show_ad")
	String isShowAd;

    public AppConfigModel(MQManager $) {
        super($);
    }

	/**
	 * Example: "1" gives true, while "0", "true" or null all give false.
	 */
	public boolean enableStartAppAgreePrivacy() {
		return enableStartAppAgreePrivacy == null ? false : enableStartAppAgreePrivacy.equals("1");
	}

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMinVersion() {
        return minVersion;
    }

	public String getServiceEmail() {
		return serviceEmail;
	}

	public String getServiceQQ() {
		// When isBlank reports the field blank, a fixed fallback string is returned instead, so
		// callers get a non-blank value either way.
		if(MQUtility.instance().str().isBlank(serviceQQ)) {
			return "123456789";
		}

		return serviceQQ;
	}

	/**
     * 是否是新版本
     * 例如：
     * version 1.1
     * device 2.0 true
     */
    public boolean isAppNewVersion(String version, String device) {
    	// Any exception, such as a null argument or a non-numeric part like "1.a", is caught and
    	// reported as false, meaning not newer.
    	try {
			if(version.equals(device)) {
				return false;
			}

			String[] s1 = version.split("\\.");
			String[] s2 = device.split("\\.");

			// All parts are compared, a missing part counting as zero, so "1.1" against "1.1.0",
			// or the reverse, count as equal and give false.
			int size = s1.length > s2.length ? s1.length : s2.length;
			// Scans from the leftmost part and the first unequal part decides; example: version
			// "1.9", device "1.10" tie at part 0 and give 10 > 9 at part 1, so true, since parts
			// are compared as numbers, not text.
			for(int i=0;i<size;i++) {
				int p1 = i < s1.length ? Integer.parseInt(s1[i]) : 0;
				int p2 = i < s2.length ? Integer.parseInt(s2[i]) : 0;
				if(p2 > p1) {//s2最新版本
					return true;
				}else if(p2 < p1) {//s2旧版本
					return false;
				}
			}

			return false;
		}catch (Exception e) {
    		return false;
		}
    }

	public boolean isReview() {
		return isReview == null ? false : isReview.equals("1");
	}

	public boolean isShowAd() {
		return isShowAd == null ? false : isShowAd.equals("1");
	}

	public boolean isSupportAppStoreReview() {
		return isSupportAppStoreReview == null ? false : isSupportAppStoreReview.equals("1");
	}

	public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
