/*
 * A shop entry decoded from JSON with a name, an action, an image, a description, a coin amount
 * and two prices, cost and old_cost, all as whole numbers. Nothing here compares cost with
 * oldCost; the getters return decoded values as they are, and a missing number reads as 0.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopItem extends BaseModel {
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
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("coin")
    int coin;

    @Expose
    @SerializedName("cost")
    int cost;

    @Expose
    @SerializedName("old_cost")
    int oldCost;

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public int getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getOldCost() {
        return oldCost;
    }

    protected ShopItem() {
        super(null);
    }
}
