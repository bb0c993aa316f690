package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class TaskItem extends BaseModel {
    @Bindable
    @Key("name")
    String name;

    @Bindable
    @Key("action")
    String action;

    @Bindable
    @Key("image")
    String image;

    @Bindable
    @Key("description")
    String description;

    @Bindable
    @Key("coin")
    int coin;

    @Bindable
    @Key("reward_number")
    int rewardNumber;

    @Bindable
    @Key("finish")
    boolean finish;

    @Bindable
    @Key("complete")
    int complete;

    public String getAction() {
        return action;
    }

    public int getCoin() {
        return coin;
    }

    public int getComplete() {
        return complete;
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

    public int getRewardNumber() {
        return rewardNumber;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    protected TaskItem() {
        super(null);
    }

}
