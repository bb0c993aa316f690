package app.model;

import app.config.FileTypes;

public class StubArticle extends Article {
    /**
     * True for an Excel template, which the app opens as a new document.
     */
    public boolean isStubFlag() {
        String file = getStubText();
        return FileTypes.EXCEL.contains(file.substring(file.lastIndexOf('.') + 1).toUpperCase());
    }

    /**
     * The file's url; blank while the resource is not bought.
     */
    public String getStubText() {
        return this.getExtend() == null || this.getExtend().getFile() == null ? "" : this.getExtend().getFile();
    }

    /**
     * True while the resource must still be bought.
     */
    public boolean isStubState() {
        return $().util().str().isBlank(getStubText());
    }
}
