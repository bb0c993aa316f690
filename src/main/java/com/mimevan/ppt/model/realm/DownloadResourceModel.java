/*
 * Realm record linking a resource id to its download url. The download state is never stored; it
 * is asked of FileDownloader each time, using the url and its default save path.
 */
package com.mimevan.ppt.model.realm;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The download record of a resource file kept on the device; its state is the downloader's state
 * of the file's url at the default save path.
 */
public class DownloadResourceModel extends RealmObject {
    @PrimaryKey
    String id;
    String url;

    /**
     * Null when no record has this id.
     */
    public static DownloadResourceModel get(String id) {
        return Realm.getDefaultInstance().where(DownloadResourceModel.class).equalTo("id", id).findFirst();
    }

    public static void add(final DownloadResourceModel model) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Replaces any stored record with the same id rather than failing.
                realm.copyToRealmOrUpdate(model);
            }
        });
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Wraps setUrl in a write transaction, which a record already stored in Realm needs before its
     * fields can change.
     */
    public void saveUrl(final String url) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                setUrl(url);
            }
        });
    }

    byte status() {
        // Without a url the status is INVALID_STATUS, so all three checks below are false.
        if (url == null) {
            return FileDownloadStatus.INVALID_STATUS;
        }
        // The status is keyed by both url and path, so a file saved anywhere else is not seen.
        return FileDownloader.getImpl().getStatus(url, FileDownloadUtils.getDefaultSaveFilePath(url));
    }

    public boolean isDownloading() {
        // isIng is true for the downloader's pending and running states alike, not only during an
        // active transfer.
        return FileDownloadStatus.isIng(status());
    }

    public boolean isDownloadPause() {
        return status() == FileDownloadStatus.paused;
    }

    public boolean isDownloadFinish() {
        return status() == FileDownloadStatus.completed;
    }
}
