/*
 * A payment entry naming the paying user, the item title and the pay time, which stays a raw
 * string.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayRecord extends BaseModel {
    @Expose
    @SerializedName("user")
    UserInfo user;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("paytime")
    String payTime;

    /**
     * Returns "" when no user came with the record; otherwise it returns the nickname cut to 10
     * through this record's own $() helpers.
     */
    public String getShortNickname() {
        if (user != null) {
            return $().util().str().cut(user.getNickname(), 10);
        }
        else {
            return "";
        }
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTitle() {
        return title;
    }

    protected PayRecord() {
        super(null);
    }

}
