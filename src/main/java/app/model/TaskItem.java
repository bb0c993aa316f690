/*
 * A reward task decoded from JSON whose getters rename the fields. getType returns action,
 * getTitle returns name and getIcon returns image. getRewardCoins returns coin, getMaxTimes
 * returns reward_number and getFinishedTimes returns complete. Only the finish flag can be changed
 * after decoding.
 */
package app.model;

import com.mimevan.ppt.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskItem extends BaseModel {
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
    @SerializedName("reward_number")
    int rewardNumber;

    @Expose
    @SerializedName("finish")
    boolean finish;

    @Expose
    @SerializedName("complete")
    int complete;

    public String getType() {
        return action;
    }

    public int getRewardCoins() {
        return coin;
    }

    public int getFinishedTimes() {
        return complete;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return image;
    }

    public String getTitle() {
        return name;
    }

    public int getMaxTimes() {
        return rewardNumber;
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * Changes only this in-memory instance.
     */
    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    protected TaskItem() {
        super(null);
    }

}
