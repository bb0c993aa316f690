package app.model;

import java.util.List;

import m.query.main.MQUtility;
import m.query.utils.StringUtils;
import base.BaseModel;
import api.ApiUrls;
import binding.Bindable;
import binding.Key;

public class Article extends BaseModel {
    @Bindable
    @Key("id")
    String id;

    @Bindable
    @Key("post_title")
    String title;

    @Bindable
    @Key("post_excerpt")
    String excerpt;

    @Bindable
    @Key("post_type")
    int type;

    @Bindable
    @Key("image")
    String image;

    @Bindable
    @Key("update_time")
    String updateTime;

    @Bindable
    @Key("published_time")
    String publishedTime;

    @Bindable
    @Key("post_hits")
    int hits;

    @Bindable
    @Key("post_content")
    String content;

    @Bindable
    @Key("collected")
    boolean collected;

    @Bindable
    @Key("is_vip")
    int vip;

    @Bindable
    @Key("category_id")
    int categoryId;

    @Bindable
    @Key("more")
    ArticleMore more;

    @Bindable
    @Key("extend")
    ArticleExtend extend;

    @Bindable
    @Key("author")
    ArticleAuthor author;

    @Bindable
    @Key("recommends")
    List<Article> recommends;

    @Bindable
    @Key("share_free")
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

    public class ArticleExtend extends BaseModel {
        protected ArticleExtend() {
            super(null);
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

    public String getHitsText() {
        if (hits < 10000) {
            return hits + "";
        }

        if (hits < 100000000) {
            String f = getManager().util().str().parse(hits / 10000.0, "0.0");
            String [] parts = f.split("\\.");
            if (parts[1].equals("0")) {
                return parts[0] + "";
            }
            else {
                return f + "";
            }
        }

        String f = getManager().util().str().parse(hits / 100000000.0, "0.0");
        String [] parts = f.split("\\.");
        if (parts[1].equals("0")) {
            return parts[0] + "";
        }
        else {
            return getManager().util().str().parse(hits / 100000000.0, "0.0")  + "";
        }
    }

    public String getId() {
        return id;
    }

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

    protected Article() {
        super(null);
    }
}
