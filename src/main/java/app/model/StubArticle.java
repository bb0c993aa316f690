package app.model;

public class StubArticle extends Article {
    public boolean isStubFlag() {
        this.getExtend();
        return false;
    }

    public String getStubText() {
        this.getExtend();
        return null;
    }

    public boolean isStubState() {
        $().util().str();
        // the extend section maps no fields, so this always fails
        this.getExtend();
        throw null;
    }
}
