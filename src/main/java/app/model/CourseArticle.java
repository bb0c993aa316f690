/*
 * An Article that also carries sessions of video lessons and an is_need_buy flag. Its price comes
 * from the extend section's coin value, which drives isPurchasable. getOrCreateProgress ties the
 * course id to a locally stored play-history record, creating one on first use.
 */
package app.model;

import java.util.List;

import m.query.main.MQUtility;
import app.request.AppServices;
import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseArticle extends Article {
    @Expose
    @SerializedName("sessions")
    List<CourseSession> sessions;

    @Expose
    @SerializedName("is_need_buy")
    boolean needBuy;

    /**
     * The coins that unlock the course.
     */
    public int getExtendCount() {
        return this.getExtend() == null ? 0 : this.getExtend().getConsumeCoin();
    }

    /**
     * Sums lesson counts over all sessions and skips sessions with no item list: sessions of 3,
     * null and 2 items give 5. Null or empty sessions give 0.
     */
    public int countItems() {
        if (this.sessions == null || this.sessions.size() == 0) {
            return 0;
        }

        int n = 0;
        for (CourseSession s: this.sessions) {
            List<VideoLesson> l = s.getItems();
            if (l != null) {
                n += l.size();
            }
        }

        return n;
    }

    /**
     * Storage is initialised first, ahead of both the lookup and the insert. A course with no
     * record gets one at session 0, item 0 and position 0, with user "0" and the current time, and
     * it is stored before being returned.
     */
    public LessonPlayHistoryModel getOrCreateProgress() {
        AppServices.get($()).storage().init();

        LessonPlayHistoryModel p = LessonPlayHistoryModel.get(this.getId());

        if (p == null) {
            p = new LessonPlayHistoryModel();
            p.setId(this.getId());
            p.setCurrTime(0L);
            p.setPlayTime(MQUtility.instance().date().time());
            p.setItem(0);
            p.setSession(0);
            p.setUserId("0");
            p.setItemTitle("");
            LessonPlayHistoryModel.add(p);
        }

        return p;
    }

    public List<CourseSession> getSessions() {
        return sessions;
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    /**
     * A course with a coin price can be bought.
     */
    public boolean isPurchasable() {
        // For example, consume_resource "3" gives 300 coins and true, while a blank price gives 0
        // and false.
        return getExtendCount() > 0;
    }

    /**
     * The course's file (the download link in the extend section) is there.
     */
    public boolean isDownloaded() {
        return this.getExtend() != null && MQUtility.instance().str().isNotBlank(this.getExtend().getFile());
    }

}
