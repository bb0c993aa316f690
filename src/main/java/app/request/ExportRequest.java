/*
 * Collects a document upload's fields and turns them into the form map sent with the request.
 */
package app.request;

import com.mimevan.ppt.model.BaseModel;

import java.util.HashMap;

import m.query.main.MQManager;

/**
 * The form body of a document upload (DOC_UPLOAD): the content is the file as Base64.
 */
public class ExportRequest extends BaseModel {
    String title;
    String name;
    String type;
    String content;
    long time;

    public ExportRequest(MQManager manager) {
        super(manager);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The document's name: a template's upload gives only its title, which names it then. */
    public String getName() {
        // Only this getter falls back to the title; toParams sends the name key only when name
        // itself was set.
        return name != null ? name : title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * time is always sent, as a decimal string that is "0" when never set. Every other field is
     * added only when it is non-null, so an upload with only title and content set gives the keys
     * time, title and content.
     */
    public HashMap<String, String> toParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("time", String.valueOf(time));
        // Pairs each form key with its value so that one loop can skip the nulls.
        String[][] fields = {{"title", title}, {"name", name}, {"type", type}, {"content", content}};
        for (String[] field : fields) {
            if (field[1] != null) {
                params.put(field[0], field[1]);
            }
        }
        return params;
    }
}
