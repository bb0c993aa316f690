/*
 * Holds only a "name" string decoded from JSON and returns it through getName.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NamedItem extends BaseModel {
    @Expose
    @SerializedName("name")
    String name;

    public String getName() {
        return name;
    }

    protected NamedItem() {
        super(null);
    }
}
