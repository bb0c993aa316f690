package app.model;

public class LockedArticle extends Article {
    // a tip video: the server leaves its video url blank until the user may watch it

    /**
     * True when the video may be watched (its url is there).
     */
    public boolean isLockedFlag() {
        return $().util().str().isNotBlank(getLockedText());
    }

    public String getLockedText() {
        return this.getExtend() == null ? "" : this.getExtend().getFile();
    }

    /**
     * The cover of the video.
     */
    public String getLockedLabel() {
        return getImage();
    }

    /**
     * The coins that unlock the video.
     */
    public int getLockedCount() {
        return this.getExtend() == null ? 0 : this.getExtend().getConsumeCoin();
    }
}
