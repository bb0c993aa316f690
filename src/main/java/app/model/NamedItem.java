package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class NamedItem extends BaseModel {
    @Bindable
    @Key("name")
    String name;

    public String getName() {
        return name;
    }

    protected NamedItem() {
        super(null);
    }
}
