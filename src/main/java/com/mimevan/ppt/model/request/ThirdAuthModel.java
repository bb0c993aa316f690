/*
 * Holds the profile a third-party login returns and turns it into a string map for an auth
 * request. toBody copies four of the set fields, then adds the channel name and install time read
 * through AppServices, plus a fixed app value.
 */
package com.mimevan.ppt.model.request;

import com.mimevan.ppt.model.BaseModel;

import app.request.AppServices;

import java.util.HashMap;
import java.util.Map;

import m.query.main.MQManager;

public class ThirdAuthModel extends BaseModel {
	String unionid;
	String third_party;
	String avatar;
	String nickname;
	int sex;
	
	public ThirdAuthModel(MQManager $) {
		super($);
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public String getThird_party() {
		return third_party;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setThird_party(String third_party) {
		this.third_party = third_party;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
	
	/**
	 * Values are put as the getters return them, so an unset field becomes a null map value; sex
	 * is not part of the body.
	 */
	public Map<String, String> toBody() {
		Map<String, String> body = new HashMap<>();
		body.put("third_party", getThird_party());
		body.put("unionid", getUnionid());
		body.put("nickname", getNickname());
		body.put("avatar", getAvatar());

		body.put("channel", AppServices.get($()).appManager().getChannelName());
		body.put("app", "2");

		// A stored value of 0 is treated as unset in the next step, and the long is turned into
		// its decimal string by the "" + concatenation.
		long installTime = AppServices.get($()).storage().getOpenTime();

		// 未记录安装时间时使用当前时间
		body.put("install_time", "" + (installTime == 0 ? $().util().date().time() : installTime));

		return body;
	}
}
