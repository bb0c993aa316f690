/*
 * Collects a registration's nickname, username and password and builds the request body from them.
 */
package com.mimevan.ppt.model.request;

import com.mimevan.ppt.model.BaseModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * The form body of a registration.
 */
public class UserResgisterModel extends BaseModel {
	String nickname;
	String username;
	String password;

	public UserResgisterModel(MQManager $) {
		super($);
	}

	public String getNickname() {
		return nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * All three keys are always present, and a field that was never set goes in as null. The
	 * password leaves the object only through this map.
	 */
	public HashMap<String, String> toBody() {
		HashMap<String, String> body = new HashMap<>();
		body.put("nickname", nickname);
		body.put("username", username);
		body.put("password", password);
		return body;
	}
}
