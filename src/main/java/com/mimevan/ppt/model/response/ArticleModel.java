/*
 * Models a post read from JSON, whether article, video, lesson, file or product, with its author,
 * extra media, file price and related posts as nested models. Static category ids, list ids and
 * type codes let other code pick feeds, and the type code drives labels, the detail URL and the
 * is... checks. Image lookup falls back from the post's own image to the thumbnail in its extra
 * media. Prices come from ArticleExtendModel, which reads the current user's VIP state to choose
 * between two prices, and toCollectionModel copies the fields a saved entry needs into a realm
 * model.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.BaseModel;

import h6.ApiUrls;

import app.request.AppServices;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;
import m.query.utils.StringUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleModel extends BaseModel {
	public static final String CATE_ID_GQ_QUPU = "53";//谱子
	public static final String CATE_ID_GT_QUPU = "43";//谱子

	public static final String CATE_ID_GQ_JINGYAN = "51";//经验技巧
	public static final String CATE_ID_GQ_LESSONS = "52";//课程
	public static final String CATE_ID_GQ_RESOURCE = "54";//资源素材

	public static final String CATE_ID_GT_JINGYAN = "38";//经验技巧
	public static final String CATE_ID_GT_LESSONS = "41";//课程
	public static final String CATE_ID_GT_RESOURCE = "42";//资源素材

	public static final String CATE_ID_PPT_JINGYAN = "63";//经验技巧
	public static final String CATE_ID_PPT_JIQIAO = "67";//实用技巧
	public static final String CATE_ID_PPT_RESOURCE = "65";//资源素材
	public static final String CATE_ID_PPT_MUBAN = "66";//ppt模板
	public static final String CATE_ID_PPT_LESSONS = "64";//课程

	public static final String CATE_ID_SP_RESOURCE = "84";//资源素材
	public static final String CATE_ID_SP_LESSONS = "80";//课程
	public static final String CATE_ID_SP_JIQIAO = "81";//实用技巧
	public static final String CATE_ID_SP_PR_JINGYAN = "82";//pr经验技巧
	public static final String CATE_ID_SP_AE_JINGYAN = "83";//ae经验技巧

	public static final String CATE_ID_EXCEL_RESOURCE = "77";//资源素材
	public static final String CATE_ID_EXCEL_LESSONS = "75";//课程
	public static final String CATE_ID_EXCEL_JINGYAN = "76";//经验技巧
	public static final String CATE_ID_EXCEL_JIQIAO = "78";//实用技巧

	public static final String CATE_ID_WORD_JIQIAO = "87";//实用技巧
	public static final String CATE_ID_WORD_JINGYAN = "88";//经验技巧

	public static final String CATE_ID_CAD_LESSONS = "95";//课程
	public static final String CATE_ID_CAD_RESOURCE = "96";//资源素材
	public static final String CATE_ID_CAD_JIQIAO = "97";//实用技巧
	public static final String CATE_ID_CAD_JINGYAN = "98";//经验技巧

	public static final String CATE_ID_GP = "13";
	public static final String CATE_ID_GP_ZAOPAN = "14";

	public static final String CATE_ID_PS = "16";//PS设计
	public static final String CATE_ID_PS_LESSONS = "17";//PS课程
	public static final String CATE_ID_PS_FILES = "40";//PS素材库
	public static final String CATE_ID_PS_NAV = "27";//PS导读
	public static final String CATE_ID_PS_NAV_JICHU = "26";


	/**
	 * Several list ids repeat category ids above: "65" equals CATE_ID_PPT_RESOURCE, "66"
	 * CATE_ID_PPT_MUBAN, "67" CATE_ID_PPT_JIQIAO and "27" CATE_ID_PS_NAV, while "3" is shared with
	 * LESSON_LIST_ID, so changing one constant does not change its twin.
	 */
	public static final String HOME_RECOMMEND_FILE_ID = "65";
	public static final String HOME_RECOMMEND_LESSON_ID = "3";

	public static final String HOME_LIST_ID = "4";
	public static final String LESSON_LIST_ID = "3";
	public static final String RESOURCE_LIST_ID = "65";
	public static final String FAXIAN_LIST_ID = "27";
	public static final String MUBAN_LIST_ID = "66";
	public static final String JIQIAO_LIST_ID = "67";




	/**
	 * TYPE_ALL and TYPE_ZAO fall outside the codes listed in the comment on TYPE_ARTICLE, and code
	 * 5 has no constant but is tested directly by isCreator.
	 */
	public static final int TYPE_ALL = -1;
	public static final int TYPE_ARTICLE = 0;//0=文章 1=视频 2=视频集合 3=文件 4=商品 5=创作者
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_LESSON = 2;
	public static final int TYPE_FILE = 3;
	public static final int TYPE_TAO = 4;

	public static final int TYPE_ZAO = 100;

	/**
	 * Picks a section heading for a type code; any code without its own branch, including
	 * TYPE_ALL, TYPE_ZAO and 5, gets the same heading as TYPE_ARTICLE.
	 */
	public static String getRecommendTypeName(int type) {

		if(type == TYPE_ARTICLE) {
			return "热门攻略";
		}else if(type == TYPE_LESSON) {
			return "推荐课程";
		}else if(type == TYPE_FILE) {
			return "资源下载";
		}else if(type == TYPE_VIDEO) {
			return "精彩视频";
		}else if(type == TYPE_TAO) {
			return "精选商品";
		}

		return "热门攻略";
	}

	/**
	 * Same branch order as getRecommendTypeName but returns the short label; unknown codes also
	 * fall back to the article label.
	 */
	public static String getTypeName(int type) {

		if(type == TYPE_ARTICLE) {
			return "攻略";
		}else if(type == TYPE_LESSON) {
			return "课程";
		}else if(type == TYPE_FILE) {
			return "秘籍";
		}else if(type == TYPE_VIDEO) {
			return "视频";
		}else if(type == TYPE_TAO) {
			return "商品";
		}

		return "攻略";
	}

	@Expose
	@SerializedName("id")
	String id;

	@Expose
	@SerializedName("is_vip")
	int isVip;

	/**
	 * Read from post_type; every type check, label and detail URL choice below is based on this
	 * value.
	 */
	@Expose
	@SerializedName("post_type")
	int type;

	@Expose
	@SerializedName("category_id")
	int cid;

	@Expose
	@SerializedName("post_title")
	String title;

	@Expose
	@SerializedName("post_excerpt")
	String excerpt;

	@Expose
	@SerializedName("post_content")
	String content;

	/**
	 * Related posts are parsed as full ArticleModel objects, so each can carry its own recommends
	 * list in turn.
	 */
	@Expose
	@SerializedName("recommends")
	List<ArticleModel> recommends;

	@Expose
	@SerializedName("author")
	AuthorModel author;

	@Expose
	@SerializedName("collected")
	boolean collected;

	@Expose
	@SerializedName("extend")
	ArticleExtendModel extend;

	@Expose
	@SerializedName("image")
	String image;

	@Expose
	@SerializedName("update_time")
	String updateTime;

	@Expose
	@SerializedName("published_time")
	String publishedTime;

	@Expose
	@SerializedName("post_hits")
	int hits;

	@Expose
	@SerializedName("post_like")
	int like;

	@Expose
	@SerializedName("is_private")
	int is_private;

	@Expose
	@SerializedName("more")
	ArticleMoreModel more;

	public ArticleModel(MQManager $) {
        super($);
    }

    public AuthorModel getAuthor() {
        return author;
    }

	public int getCid() {
		return cid;
	}

	public boolean isCollected() {
		return collected;
	}

	public String getContent() {
        return content;
    }

	/**
	 * Formats the id into one of three URL templates: the file template for TYPE_FILE, the lesson
	 * template for TYPE_LESSON, and the article template for every other code, videos and products
	 * included.
	 */
	public String getDetailUrl() {

    	if(getType() == TYPE_FILE) {
    		return MQUtility.instance().str().format(ApiUrls.FILE_DETAIL_URL, getId());
		}else if(getType() == TYPE_LESSON) {
    		return MQUtility.instance().str().format(ApiUrls.LESSON_DETAIL_URL, getId());
		}

		return MQUtility.instance().str().format(ApiUrls.ARTICLE_DETAIL_URL, getId());
	}

    public String getExcerpt() {
        return excerpt;
    }

	public ArticleExtendModel getExtend() {
		return extend;
	}

	public int getHits() {
        return hits;
    }

    public String getId() {
        return id;
    }

    /**
     * Integer.parseInt throws NumberFormatException when id is null or not a plain integer, so
     * callers need a numeric id.
     */
    public int getIdInt() {
		return Integer.parseInt(id);
	}

	/**
	 * Uses the thumbnail from more only when image is blank and more exists; otherwise image is
	 * returned as it is, even if blank.
	 */
	public String getImage() {
        if(StringUtils.instance().isBlank(image) && getMore() != null) {
        	return getMore().getThumbnail();
		}

		return image;
    }

	/**
	 * Appends the marker "#round" to the resolved image, so the thumbnail fallback of getImage
	 * applies here too.
	 */
	public String getImageRound() {
		return getImage() + "#round";
	}

	public int getLike() {
        return like;
    }

	public ArticleMoreModel getMore() {
		return more;
	}

	public int getPrivate() {
        return is_private;
    }

	public String getPublishedTime() {
		return publishedTime;
	}

	public List<ArticleModel> getRecommends() {
		return recommends;
	}

	public String getTitle() {
        return title;
    }

	/**
	 * Passes the title and a limit of 30 to the utility's cut; how the text is shortened depends
	 * on that utility.
	 */
	public String getTitleEllipsis() {
		return MQUtility.instance().str().cut(title, 30);
	}

	public int getType() {
        return type;
    }

	/**
	 * Delegates to the static getTypeName with this post's type code, so unknown codes get the
	 * article label.
	 */
	public String getTypeName() {
		return getTypeName(type);
	}

	public String getUpdateTime() {
        return updateTime;
    }

	public boolean isArticle() {
		return getType() == TYPE_ARTICLE;
	}

	/**
	 * 5=创作者
	 */
	public boolean isCreator() {
    	return getType() == 5;
	}

	public boolean isFile() {
		return getType() == TYPE_FILE;
	}

	public boolean isLesson() {
		return getType() == TYPE_LESSON;
	}

	public boolean isTao() {
		return getType() == TYPE_TAO;
	}

	/**
	 * Only the value 1 counts as VIP; 0 or any other number gives false.
	 */
	public boolean isVip() {
        return isVip == 1;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	public void setContent(String content) {
        this.content = content;
    }

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public void setExtend(ArticleExtendModel extend) {
		this.extend = extend;
	}

	public void setHits(int hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

	public void setLike(int like) {
        this.like = like;
    }

	public void setMore(ArticleMoreModel more) {
		this.more = more;
	}

	public void setPrivate(int is_private) {
        this.is_private = is_private;
    }

	public void setPublishedTime(String publishedTime) {
		this.publishedTime = publishedTime;
	}

	public void setRecommends(List<ArticleModel> recommends) {
		this.recommends = recommends;
	}

	public void setTitle(String title) {
        this.title = title;
    }

	public void setType(int type) {
        this.type = type;
    }

	public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

	/**
	 * Builds a new realm CollectionModel, a different class from the response CollectionModel,
	 * from the id, excerpt, hits, resolved image, title and type; author, content and price are
	 * not copied.
	 */
	public com.mimevan.ppt.model.realm.CollectionModel toCollectionModel() {
		com.mimevan.ppt.model.realm.CollectionModel collectionModel = new com.mimevan.ppt.model.realm.CollectionModel();
		collectionModel.setId(getId());
		collectionModel.setDescript(getExcerpt());
		collectionModel.setHits(getHits());
		collectionModel.setPic(getImage());
		collectionModel.setTitle(getTitle());
		collectionModel.setType(getType());

		return collectionModel;
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing ArticleModel; the JSON
	 * key id is stored in uid.
	 */
	public class AuthorModel extends BaseModel {

		@Expose
		@SerializedName("id")
		String uid;

		@Expose
		@SerializedName("avatar")
		String avatar;

		@Expose
		@SerializedName("user_nickname")
		String name;

		public AuthorModel(MQManager $) {
			super($);
		}

		public String getAvatar() {
			return avatar;
		}

		public String getName() {
			return name;
		}

		public String getUid() {
			return uid;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}

	/**
	 * Extra media for a post: a thumbnail with its width and height, and a list of photos whose
	 * URLs getImages collects.
	 */
	public class ArticleMoreModel extends BaseModel {

		@Expose
		@SerializedName("thumbnail")
		String thumbnail;

		@Expose
		@SerializedName("thumbnail_width")
		int thumbnail_width;

		@Expose
		@SerializedName("thumbnail_height")
		int thumbnail_height;

		@Expose
		@SerializedName("photos")
		List<ArticlePhotoModel> photos;

		/**
		 * Returns a new list of photo URLs in photo order; it is empty when photos is null or
		 * empty, and a photo without a url adds a null entry.
		 */
		public List<String> getImages() {
			List<String> imgs = new ArrayList<>();
			if(getPhotos() != null && getPhotos().size() > 0) {
				for(ArticlePhotoModel item : getPhotos()) {
					imgs.add(item.getUrl());
				}
			}
			return imgs;
		}

		public ArticleMoreModel(MQManager $) {
			super($);
		}

		public List<ArticlePhotoModel> getPhotos() {
			return photos;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public int getThumbnail_height() {
			return thumbnail_height;
		}

		public int getThumbnail_width() {
			return thumbnail_width;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public void setThumbnail_height(int thumbnail_height) {
			this.thumbnail_height = thumbnail_height;
		}

		public void setThumbnail_width(int thumbnail_width) {
			this.thumbnail_width = thumbnail_width;
		}

		public class ArticlePhotoModel extends BaseModel {
			@Expose
			@SerializedName("url")
			String url;

			@Expose
			@SerializedName("name")
			String name;

			public ArticlePhotoModel(MQManager $) {
				super($);
			}

			public String getName() {
				return name;
			}

			public String getUrl() {
				return url;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}

	//资源消费积分
	public class ArticleExtendModel extends BaseModel {
		/**
		 * Holds a file's URL, size and price in resource units; each price string parses to 0 when
		 * blank or not an integer, and each coin value below is that unit count times 100.
		 */
		public ArticleExtendModel(MQManager $) {
			super($);
		}

		@Expose
		@SerializedName("fileurl")
		String file;

		@Expose
		@SerializedName("filesize")
		String filesize;

		@Expose
		@SerializedName("consume_resource")
		String consumeResource;

		//最终消费积分
		public int getFinalConsumeCoin() {
			// Example: consume_resource "3" and vip_consume_resource "1" give 300 for a user who
			// is not VIP and 100 for a VIP user.
			return getFinalConsumeResource() * 100;
		}

		public int getConsumeCoin() {
			return getConsumeResource() * 100;
		}

		public int getVipConsumeCoin() {
			return getVipConsumeResource() * 100;
		}



		//最终消费积分，vip用户按vip价格
		public int getFinalConsumeResource() {
			// Reads the current user on each call, so the price follows login and VIP changes;
			// with no user the normal price applies.
			UserModel userModel = AppServices.get($()).user().getUser();
			return userModel != null && userModel.isVip() ? getVipConsumeResource() : getConsumeResource();
		}

		public int getConsumeResource() {
			if(MQUtility.instance().str().isBlank(consumeResource)) {
				return 0;
			}

			// A parse failure, such as "2.5" or "abc", yields 0 rather than an exception, the same
			// result as a blank price.
			try {
				return Integer.parseInt(consumeResource);
			}catch (Exception e) {
				return 0;
			}
		}

		@Expose
		@SerializedName("vip_consume_resource")
		String vipConsumeResource;

		/**
		 * Same parsing as getConsumeResource but for the VIP price; blank or unparsable text gives
		 * 0.
		 */
		public int getVipConsumeResource() {
			if(MQUtility.instance().str().isBlank(vipConsumeResource)) {
				return 0;
			}

			try {
				return Integer.parseInt(vipConsumeResource);
			}catch (Exception e) {
				return 0;
			}
		}

		public String getFile() {
			return file;
		}

		public String getFilesize() {
			return filesize;
		}

		public void setFile(String file) {
			this.file = file;
		}

		public void setFilesize(String filesize) {
			this.filesize = filesize;
		}
	}
}
