package app.model;

import base.BaseModel;
import binding.Bindable;
import binding.Key;

public class IdRef extends BaseModel {
    @Bindable
    @Key("id")
    String id;

    public String getId() {
        return id;
    }

    protected IdRef() {
        super(null);
    }
}
