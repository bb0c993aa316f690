package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class ShopItem extends BaseModel {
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
    @Key("cost")
    int cost;

    @Bindable
    @Key("old_cost")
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
