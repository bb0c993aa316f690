/*
 * Holds one saved entry from a collection response, linking a user id and post id with a time and
 * the full post. toPosts reduces a list of such entries to their posts for code that works on
 * ArticleModel lists.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionModel extends BaseModel {

	@Expose
	@SerializedName("post_id")
	String postId;

	@Expose
	@SerializedName("uid")
	String uid;

	@Expose
	@SerializedName("id")
	String id;

	@Expose
	@SerializedName("time")
	long time;

	@Expose
	@SerializedName("post")
	ArticleModel post;

	public CollectionModel(MQManager $) {
        super($);
    }

	/**
	 * Keeps input order and keeps null posts as null entries; returns null for null input and an
	 * empty list for an empty one, so callers must handle both cases.
	 */
	public static List<ArticleModel> toPosts(List<CollectionModel> collections) {
    	if(collections != null) {
    		List<ArticleModel> posts = new ArrayList<>();
    		for(CollectionModel collection : collections) {
    			posts.add(collection.getPost());
			}
    		return posts;
		}
    	return null;
	}

	public String getId() {
        return id;
    }

    public ArticleModel getPost() {
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPost(ArticleModel post) {
        this.post = post;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
