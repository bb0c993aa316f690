/*
 * A content item decoded from JSON, with inner models for the "more", "extend" and "author"
 * objects and a list of recommended articles of the same type. Besides plain getters, it derives
 * display text: a status string chosen by post type, a compact hit count and a shortened title.
 * Numeric flags such as is_vip and share_free count as set only when equal to 1. post_type drives
 * the isTypeX predicates and getStatusText. CourseArticle, LockedArticle and StubArticle extend it
 * and read the extend section for file links and coin prices.
 */
package app.model;

import java.util.List;

import m.query.main.MQUtility;
import m.query.utils.StringUtils;
import com.mimevan.ppt.model.BaseModel;
import api.ApiUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Article extends BaseModel {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("post_title")
    String title;

    @Expose
    @SerializedName("post_excerpt")
    String excerpt;

    @Expose
    @SerializedName("post_type")
    int type;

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
    @SerializedName("post_content")
    String content;

    /**
     * Besides JSON decoding, this can also be changed locally through setCollected.
     */
    @Expose
    @SerializedName("collected")
    boolean collected;

    @Expose
    @SerializedName("is_vip")
    int vip;

    @Expose
    @SerializedName("category_id")
    int categoryId;

    @Expose
    @SerializedName("more")
    ArticleMore more;

    @Expose
    @SerializedName("extend")
    ArticleExtend extend;

    @Expose
    @SerializedName("author")
    ArticleAuthor author;

    /**
     * Recommended entries are Articles themselves, so the same getters apply to them.
     */
    @Expose
    @SerializedName("recommends")
    List<Article> recommends;

    @Expose
    @SerializedName("share_free")
    int shareFree;

    public static String typeLabel(int t) {

        if (t == 0) {
            return "";
        }
        else if (t == 2) {
            return "";
        }
        else if (t == 3) {
            return "";
        }
        else if (t == 1) {
            return "";
        }
        else if (t == 4) {
            return "";
        }
        else {
            return "";
        }
    }

    public class ArticleMore extends BaseModel {
        protected ArticleMore() {
            super(null);
        }
    }

    /**
     * Carries the file link and the resource price that getConsumeCoin turns into coins;
     * CourseArticle, LockedArticle and StubArticle read both.
     */
    public class ArticleExtend extends BaseModel {
        @Expose
        @SerializedName("fileurl")
        String file;

        @Expose
        @SerializedName("consume_resource")
        String consumeResource;

        protected ArticleExtend() {
            super(null);
        }

        /**
         * The file or video; blank while the user may not use it.
         */
        public String getFile() {
            return file;
        }

        /**
         * The unlock price: resources times 100 coins; a blank or unparsable price is 0, that is, free.
         */
        public int getConsumeCoin() {
            try {
                return Integer.parseInt(consumeResource) * 100;
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public class ArticleAuthor extends BaseModel {
        protected ArticleAuthor() {
            super(null);
        }
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public ArticleAuthor getAuthor() {
        return author;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getContent() {
        return content;
    }
    
    /**
     * Checks type 3 first, then 2, and falls back to the default format; each format is filled
     * with the article id.
     */
    public String getStatusText() {
        if (getType() == 3) {
            return MQUtility.instance().str().format(ApiUrls.STATUS_FORMAT_THREE, getId());
        }
        if (getType() == 2) {
            return MQUtility.instance().str().format(ApiUrls.STATUS_FORMAT_TWO, getId());
        }
        return MQUtility.instance().str().format(ApiUrls.STATUS_FORMAT, getId());
    }

    public String getExcerpt() {
        return excerpt;
    }

    public ArticleExtend getExtend() {
        return extend;
    }

    /**
     * Below 10000 the raw count is shown. Below 100000000 the count is divided by 10000, and
     * otherwise by 100000000, then formatted with one decimal. A trailing ".0" is dropped by
     * splitting on the dot: 20000 gives "2", 12345 gives "1.2" and 150000000 gives "1.5". No unit
     * is appended to the number.
     */
    public String getHitsText() {
        if (hits < 10000) {
            return hits + "";
        }

        if (hits < 100000000) {
            String f = $().util().str().parse(hits / 10000.0, "0.0");
            String [] parts = f.split("\\.");
            if (parts[1].equals("0")) {
                return parts[0] + "";
            }
            else {
                return f + "";
            }
        }

        String f = $().util().str().parse(hits / 100000000.0, "0.0");
        String [] parts = f.split("\\.");
        if (parts[1].equals("0")) {
            return parts[0] + "";
        }
        else {
            return $().util().str().parse(hits / 100000000.0, "0.0")  + "";
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Integer.parseInt throws NumberFormatException when id is null or not a plain integer.
     */
    public int getIdNumber() {
        return Integer.parseInt(id);
    }

    public String getImage() {
        if (StringUtils.instance().isBlank(image)) {
            this.getMore();
        }

        return image;
    }

    public ArticleMore getMore() {
        return more;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public List<Article> getRecommends() {
        return recommends;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Delegates to the library's cut with a limit of 30.
     */
    public String getShortTitle() {
        return MQUtility.instance().str().cut(title, 30);
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isTypeFive() {
        return getType() == 5;
    }

    public boolean isTypeFour() {
        return getType() == 4;
    }

    public boolean isTypeSeven() {
        return getType() == 7;
    }

    public boolean isTypeOne() {
        return getType() == 1;
    }

    public boolean isTypeThree() {
        return getType() == 3;
    }

    public boolean isTypeTwo() {
        return getType() == 2;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public boolean isShareFree() {
        return shareFree == 1;
    }

    /**
     * Passes a null manager; methods that call $(), such as getHitsText, use the one supplied
     * later through set$, as ApiResponse.getObject and getList do.
     */
    protected Article() {
        super(null);
    }
}
