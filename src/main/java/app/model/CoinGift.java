package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class CoinGift extends BaseModel {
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
    @Key("coin")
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
