/*
 * A single boolean "free" flag decoded from JSON; a missing field keeps the default false.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreeFlag extends BaseModel {
    @Expose
    @SerializedName("free")
    boolean free;

    public boolean isFree() {
        return free;
    }

    protected FreeFlag() {
        super(null);
    }
}
