/*
 * Extends the article model with the list of lesson sessions and a need-to-buy flag. It computes a
 * coin price from the extend data and counts all items across sessions. It finds the first item
 * that has a video to play by default. It also fetches or creates the locally stored play history
 * for this lesson id, and that lookup must run after storage initialisation.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.realm.LessonPlayHistoryModel;

import app.request.AppServices;

import java.util.List;

import m.query.main.MQManager;
import m.query.main.MQUtility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonModel extends ArticleModel {
    @Expose
    @SerializedName("sessions")
    List<LessonSessionModel> sessions;

    @Expose
    @SerializedName("is_need_buy")
    boolean isNeedBuy;

    public LessonModel(MQManager $) {
        super($);
    }

    /**
     * Scales the consume-resource value from the extend data by 100, so a value of 3 gives 300
     * coins.
     */
    public int getConsumeCoin() {
        return getExtend().getConsumeResource() * 100;
    }

    public int getConsumeResource() {
        return getExtend().getConsumeResource();
    }

    /**
     * Returns {section, item} as 1-based positions of the first item, in list order, whose video
     * URL is not blank, and {0, 0} when there is none or sessions is null or empty. Sessions whose
     * item list is null are skipped but still advance the section counter, so with sessions [null
     * items, [blank, url]] the result is {2, 2}.
     */
    public int[] getDefaultPlay() {
        int[] p = new int[]{0, 0}; //section, item

        if (sessions == null || sessions.size() == 0) {
            return p;
        }

        int section = 0;
        for (LessonSessionModel session : sessions) {
            section++;
            List<LessonItemModel> items = session.getItems();
            if (items == null) {
                continue;
            }
            int index = 0;
            for (LessonItemModel item : items) {
                index++;
                if ($().util().str().isNotBlank(item.getVideoUrl())) {
                    p[0] = section;
                    p[1] = index;
                    return p;
                }
            }
        }

        return p;
    }

    /**
     * Sums the sizes of every session's item list, counting a null list as zero, and returns 0 for
     * a null or empty session list.
     */
    public int getLessonItemCount() {
        if (sessions == null || sessions.size() == 0) {
            return 0;
        }

        int count = 0;
        for (LessonSessionModel session : sessions) {
            List<LessonItemModel> items = session.getItems();
            if (items == null) {
                continue;
            }

            count += items.size();
        }

        return count;
    }

    public LessonPlayHistoryModel getPlayHistoryModel() {
        // prepare local storage before reading the play history
        AppServices.get($()).storage().init();
        // The history record is looked up by this lesson's id. When none exists, a fresh record
        // starts at time 0 on session 0, item 0, with user "0" and an empty title, and is stamped
        // with the current time. It is added to storage, so later calls find it instead of
        // creating another.
        LessonPlayHistoryModel model = LessonPlayHistoryModel.get(getId());
        if (model == null) {
            model = new LessonPlayHistoryModel();
            model.setId(getId());
            model.setCurrTime(0L);
            model.setPlayTime(MQUtility.instance().date().time());
            model.setItem(0);
            model.setSession(0);
            model.setUserId("0");
            model.setItemTitle("");
            LessonPlayHistoryModel.add(model);
        }

        return model;
    }

    public List<LessonSessionModel> getSessions() {
        return sessions;
    }

    public boolean isNeedBuy() {
        return isNeedBuy;
    }

    public void setNeedBuy(boolean needBuy) {
        isNeedBuy = needBuy;
    }

    public void setSessions(List<LessonSessionModel> sessions) {
        this.sessions = sessions;
    }
}
