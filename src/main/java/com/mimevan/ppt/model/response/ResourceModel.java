/*
 * Extends the article model for downloadable resources. It reads the file URL, file size and coin
 * prices from the extend data. It ties each resource to a locally stored download record keyed by
 * the resource id, creating the record on first access and optionally refreshing its URL.
 */
package com.mimevan.ppt.model.response;

import com.mimevan.ppt.model.realm.DownloadResourceModel;

import m.query.main.MQManager;

public class ResourceModel extends ArticleModel {
    public ResourceModel(MQManager $) {
        super($);
    }

    /**
     * Returns the extend's coin value as is, with no scaling, unlike LessonModel which multiplies
     * by 100.
     */
    public int getConsumeCoin() {
        return getExtend().getConsumeCoin();
    }

    public DownloadResourceModel getDownloadModel() {
        return getDownloadModel(true);
    }

    /**
     * Looks up the stored download record by resource id. When none exists it creates one, seeding
     * the URL only if a file URL is present, and adds it. Then, when updateUrl is true and a file
     * URL is present, it saves that URL again, so a new record gets it both at creation and
     * through saveUrl.
     */
    public DownloadResourceModel getDownloadModel(boolean updateUrl) {
        DownloadResourceModel model = DownloadResourceModel.get(getId());
        if(model == null) {
            model = new DownloadResourceModel();
            model.setId(getId());
            String fileUrl = getFileUrl();
            if(fileUrl != null) {
                model.setUrl(fileUrl);
            }
            DownloadResourceModel.add(model);
        }

        if(updateUrl && getFileUrl() != null) {
            model.saveUrl(getFileUrl());
        }

        return model;
    }

    /**
     * Falls back to an empty string when there is no extend data, while getFileUrl falls back to
     * null.
     */
    public String getFileSize() {
        if(getExtend() != null) {
            return getExtend().getFilesize();
        }

        return "";
    }

    public String getFileUrl() {
        if(getExtend() != null) {
            return getExtend().getFile();
        }
        return null;
    }

    public int getVipConsumeCoin() {
        return getExtend().getVipConsumeCoin();
    }

    /**
     * True when the extend's file value is blank, that is, when no file URL has been provided.
     */
    public boolean isNeedConsumeResource() {
        return $().util().str().isBlank(getExtend().getFile());
    }
}
