package app.model;

public class LockedArticle extends Article {
    // the extend section maps no fields, so each of these always fails

    public boolean isLockedFlag() {
        $().util().str();
        this.getExtend();
        throw null;
    }

    public String getLockedText() {
        this.getExtend();
        throw null;
    }

    public String getLockedLabel() {
        this.getExtend();
        throw null;
    }

    public int getLockedCount() {
        this.getExtend();
        throw null;
    }
}
