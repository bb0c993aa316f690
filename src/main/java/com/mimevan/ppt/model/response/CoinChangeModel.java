/*
 * Holds one coin change or purchase option parsed from JSON: its action code, coin amount, score,
 * description, name and image. The static constants give action codes of the form download_coin_N
 * and buy_vip_N, where the number in each constant's name matches the suffix of its value.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoinChangeModel extends BaseModel {

	/**
	 * Download coin action codes; keep the number in each name and the suffix of its value in step
	 * when adding one.
	 */
	public final static String ActionDownloadCoin30 = "download_coin_30";
	public final static String ActionDownloadCoin13 = "download_coin_13";
	public final static String ActionDownloadCoin6 = "download_coin_6";
	public final static String ActionDownloadCoin50 = "download_coin_50";
	public final static String ActionDownloadCoin1 = "download_coin_1";

	/**
	 * VIP purchase action codes, named the same way, the number in the name matching the value's
	 * suffix.
	 */
	public final static String ActionVip30 = "buy_vip_30";
	public final static String ActionVip90 = "buy_vip_90";
	public final static String ActionVip7 = "buy_vip_7";
	public final static String ActionVip365 = "buy_vip_365";

	@Expose
	@SerializedName("description")
	String description;

	@Expose
	@SerializedName("coin")
	int coin;

	@Expose
	@SerializedName("id")
	String id;

	@Expose
	@SerializedName("action")
	String action;

	@Expose
	@SerializedName("image")
	String image;

	@Expose
	@SerializedName("name")
	String name;

	/**
	 * Filled from the JSON key score, not from a key named after the field.
	 */
	@Expose
	@SerializedName("score")
	int downloadScore;

	public CoinChangeModel(MQManager $) {
        super($);
    }

	public String getAction() {
		return action;
	}

	public int getCoin() {
        return coin;
    }

    public String getDescription() {
        return description;
    }

	public int getDownloadScore() {
		return downloadScore;
	}

	public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

	public void setAction(String action) {
		this.action = action;
	}

	public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDescription(String description) {
        this.description = description;
    }

	public void setDownloadScore(int downloadScore) {
		this.downloadScore = downloadScore;
	}

	public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }
}
