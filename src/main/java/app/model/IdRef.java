/*
 * Holds only an "id" string decoded from JSON and returns it through getId.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdRef extends BaseModel {
    @Expose
    @SerializedName("id")
    String id;

    public String getId() {
        return id;
    }

    protected IdRef() {
        super(null);
    }
}
