/*
 * A coin reward entry decoded from JSON, with a name, an action string, an image and a
 * whole-number coin amount. The action string is kept as decoded, and a missing coin field reads
 * as 0.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoinGift extends BaseModel {
    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("coin")
    int coin;

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }


    protected CoinGift() {
        super(null);
    }
}
